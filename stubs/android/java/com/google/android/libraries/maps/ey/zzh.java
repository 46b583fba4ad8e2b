// Stand-in for the unserved Maps SDK v3 beta class com.google.android.libraries.maps.ey.zzh
// (a call timer), written only from fg.zzn's use of it.
package com.google.android.libraries.maps.ey;

public final class zzh {
    /** Start time. */
    public long zza;
    /** End time, set by zza(long). */
    public long zzb;

    public zzh(long start) {
        this.zza = start;
        this.zzb = start;
    }

    public void zza(long now) {
        this.zzb = now;
    }
}
