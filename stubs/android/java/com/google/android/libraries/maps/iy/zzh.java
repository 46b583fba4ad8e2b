// Stand-in for the unserved Maps SDK v3 beta class com.google.android.libraries.maps.iy.zzh
// (a per-call config), written only from fg.zzn's reads of it.
package com.google.android.libraries.maps.iy;

public final class zzh {
    public final Object zzj;

    public zzh(Object zzj) {
        this.zzj = zzj;
    }
}
