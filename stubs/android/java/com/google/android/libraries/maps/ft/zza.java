// Stand-in for the unserved Maps SDK v3 beta class com.google.android.libraries.maps.ft.zza
// (begin/end section markers), written only from fg.zzn's calls on it.
package com.google.android.libraries.maps.ft;

public final class zza {
    /** How many times zzc() and zzd() were called. */
    public static int zzcCalls;
    public static int zzdCalls;

    private zza() {
    }

    public static void zzc() {
        zzcCalls++;
    }

    public static void zzd() {
        zzdCalls++;
    }
}
