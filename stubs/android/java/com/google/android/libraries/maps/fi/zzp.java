// Stand-in for the unserved Maps SDK v3 beta class com.google.android.libraries.maps.fi.zzp
// (a per-call tracker), written only from fg.zzn's call on it.
package com.google.android.libraries.maps.fi;

public final class zzp {
    /** How many times zza() was called. */
    public int calls;

    public void zza() {
        calls++;
    }
}
