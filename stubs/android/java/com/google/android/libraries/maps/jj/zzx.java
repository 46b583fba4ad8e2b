// Stand-in for the unserved Maps SDK v3 beta interface com.google.android.libraries.maps.jj.zzx
// (an RPC completion callback), written only from fg.zzn, which implements it.
package com.google.android.libraries.maps.jj;

public interface zzx {
    void zza(Throwable throwable);

    void zza(Object result);
}
