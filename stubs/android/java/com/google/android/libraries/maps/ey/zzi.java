// Stand-in for the unserved Maps SDK v3 beta class com.google.android.libraries.maps.ey.zzi
// (a builder for the info passed to the response callback), written only from fg.zzn's use of it.
package com.google.android.libraries.maps.ey;

public final class zzi<T> {
    /** The request. */
    public T zza;
    /** The timer. */
    public zzh zzb;
    /** The config set by zza(Object). */
    public Object zzc;

    public zzi<T> zza(Object config) {
        this.zzc = config;
        return this;
    }

    /** Builds a copy of what has been set so far. */
    public zzi<T> zza() {
        zzi<T> built = new zzi<>();
        built.zza = zza;
        built.zzb = zzb;
        built.zzc = zzc;
        return built;
    }
}
