// Stand-in for the unserved Maps SDK v3 beta enum com.google.android.libraries.maps.go.zzam
// (an RPC outcome), written only from fg.zzn's use of it.
package com.google.android.libraries.maps.go;

public enum zzam {
    SUCCESS
}
