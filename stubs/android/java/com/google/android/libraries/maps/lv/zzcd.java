// Stand-in for the unserved Maps SDK v3 beta class com.google.android.libraries.maps.lv.zzcd
// (an RPC request/response message), written only from fg.zzn's use of it.
package com.google.android.libraries.maps.lv;

public class zzcd {
}
