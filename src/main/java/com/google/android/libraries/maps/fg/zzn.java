/*
 * Handles the result of one request sent through zzc. Both zza overloads receive the outcome: the
 * Throwable overload handles a failure and the Object overload handles a success. Each call is
 * bracketed by ft.zza.zzc() and a zzd() call in finally, so the closing call runs even when the
 * work throws. Failures are passed whole to zzc with the request, tracker, timer and config.zzj.
 * Success updates the timer and tracker, reports a SUCCESS result with the timer difference to
 * zzc, and then, if a callback exists, passes it the built request data with the response. All six
 * fields are final and set once in the constructor.
 */
package com.google.android.libraries.maps.fg;

import com.google.android.libraries.maps.go.zzam;
import com.google.android.libraries.maps.jj.zzx;
import com.google.android.libraries.maps.lv.zzcd;

final class zzn implements zzx {
    private final com.google.android.libraries.maps.iy.zzh config;
    private final zzc networkImpl;
    private final com.google.android.libraries.maps.ey.zze responseCallback;
    private final zzcd request;
    private final com.google.android.libraries.maps.ey.zzh timer;
    private final com.google.android.libraries.maps.fi.zzp tracker;

    zzn(zzc networkImpl, zzcd request, com.google.android.libraries.maps.ey.zzh timer, com.google.android.libraries.maps.fi.zzp tracker, com.google.android.libraries.maps.iy.zzh config, com.google.android.libraries.maps.ey.zze responseCallback) {
        this.networkImpl = networkImpl;
        this.request = request;
        this.timer = timer;
        this.tracker = tracker;
        this.config = config;
        this.responseCallback = responseCallback;
    }

    @Override // com.google.android.libraries.maps.jj.zzx
    public final void zza(Throwable throwable) {
        // getSimpleName is empty for anonymous classes, so both branches are needed to build the
        // label text.
        String requestName = String.valueOf(this.request.getClass().getSimpleName());
        if (requestName.length() != 0) {
            "GmmNetworkImpl - Rpc onFailure ".concat(requestName);
        } else {
            new String("GmmNetworkImpl - Rpc onFailure ");
        }
        com.google.android.libraries.maps.ft.zza.zzc();
        try {
            // Every failure input, including the null-allowed callback, goes to this single zzc
            // routine, and this class adds no handling of its own.
            zzc.access$3600(this.networkImpl, throwable, this.request, this.tracker, this.config.zzj, this.responseCallback, this.timer);
        } finally {
            String requestNameAtEnd = String.valueOf(this.request.getClass().getSimpleName());
            if (requestNameAtEnd.length() != 0) {
                "GmmNetworkImpl - Rpc onFailure ".concat(requestNameAtEnd);
            } else {
                new String("GmmNetworkImpl - Rpc onFailure ");
            }
            com.google.android.libraries.maps.ft.zza.zzd();
        }
    }

    @Override // com.google.android.libraries.maps.jj.zzx
    public final void zza(Object obj) {
        // A result that is not a zzcd throws ClassCastException here, before zzc() runs.
        zzcd response = (zzcd) obj;
        String requestName = String.valueOf(this.request.getClass().getSimpleName());
        if (requestName.length() != 0) {
            "GmmNetworkImpl - Rpc onSuccess ".concat(requestName);
        } else {
            new String("GmmNetworkImpl - Rpc onSuccess ");
        }
        com.google.android.libraries.maps.ft.zza.zzc();
        try {
            // The timer is updated from networkImpl.zza first, because the next call reads
            // timer.zzb and timer.zza.
            this.timer.zza(this.networkImpl.zza);
            this.tracker.zza();
            // The second argument is timer.zzb minus timer.zza. For example, 1500 and 1200 pass
            // 300.
            this.networkImpl.zza(this.request, this.timer.zzb - this.timer.zza, zzam.SUCCESS, this.config.zzj);
            // The callback is optional, but the SUCCESS report to zzc above happens either way.
            if (this.responseCallback != null) {
                com.google.android.libraries.maps.ey.zzi builder = new com.google.android.libraries.maps.ey.zzi<>();
                builder.zza = this.request;
                com.google.android.libraries.maps.ey.zzi withConfig = builder.zza(this.config.zzj);
                withConfig.zzb = this.timer;
                // The builder carries the request, config.zzj and the timer, and its built value
                // goes to the callback together with the cast response.
                this.responseCallback.zza(withConfig.zza(), response);
            }
        } finally {
            String requestNameAtEnd = String.valueOf(this.request.getClass().getSimpleName());
            if (requestNameAtEnd.length() != 0) {
                "GmmNetworkImpl - Rpc onSuccess ".concat(requestNameAtEnd);
            } else {
                new String("GmmNetworkImpl - Rpc onSuccess ");
            }
            com.google.android.libraries.maps.ft.zza.zzd();
        }
    }
}
