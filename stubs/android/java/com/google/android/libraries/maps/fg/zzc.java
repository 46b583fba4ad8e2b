// Stand-in for the unserved Maps SDK v3 beta class com.google.android.libraries.maps.fg.zzc
// (the network implementation), written only from the calls fg.zzn makes on it.
package com.google.android.libraries.maps.fg;

import com.google.android.libraries.maps.ey.zze;
import com.google.android.libraries.maps.ey.zzh;
import com.google.android.libraries.maps.fi.zzp;
import com.google.android.libraries.maps.go.zzam;
import com.google.android.libraries.maps.lv.zzcd;

public class zzc {
    /** Clock reading that zzn hands to the timer when a call succeeds. */
    public long zza;

    /** What the last zza(...) call was given. */
    public zzcd request;
    public long durationMillis;
    public zzam outcome;
    public Object config;

    /** What the last access$3600 call was given. */
    public Throwable failure;

    public void zza(zzcd request, long durationMillis, zzam outcome, Object config) {
        this.request = request;
        this.durationMillis = durationMillis;
        this.outcome = outcome;
        this.config = config;
    }

    static void access$3600(zzc networkImpl, Throwable throwable, zzcd request, zzp tracker,
            Object config, zze responseCallback, zzh timer) {
        networkImpl.failure = throwable;
    }
}
