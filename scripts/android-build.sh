#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, generates R with Debian's aapt and makes the stand-in server's TLS key.
# Arguments: target directory, framework-res.apk.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)

# AARs: their classes go into target/classes, their resources to aapt.
mkdir -p "$target/classes" "$target/aar-x"
res_args=(); packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"

# TLS key of the stand-in server (stubs/), trusted by the test JVM.
if [ ! -f "$target/stub-tls.p12" ]; then
  san=$(sed -n 's/^127\.0\.0\.1[[:space:]]\+localhost[[:space:]]*//p' "$base/stubs/hosts" | tr ' ' '\n' | grep . | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -keystore "$target/stub-tls.p12" -storetype PKCS12 -storepass stubtls \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub" -ext "SAN=$san" >/dev/null 2>&1
fi

# Where Robolectric finds the resources and manifest (read from the test class path).
mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.caldabex.driver
PROPS
