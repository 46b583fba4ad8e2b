// Stand-in for the unserved Maps SDK v3 beta interface com.google.android.libraries.maps.ey.zze
// (the response callback), written only from fg.zzn's call on it.
package com.google.android.libraries.maps.ey;

import com.google.android.libraries.maps.lv.zzcd;

public interface zze {
    void zza(zzi<?> info, zzcd response);
}
