/*
 * Tests zzn, built from a network object, a request, a timer, a tracker, a config and an optional
 * callback, by calling its zza with a zzcd result, with a Throwable and with a value of another
 * type. For a result, the assertions expect the network object to receive the request, a duration,
 * zzam.SUCCESS and the config, the tracker to count one call, and the callback to get the response
 * with a zzi holding request, timer and config. A Throwable goes only to the network object's
 * failure. Each accepted call also adds one to both section counters of ft.zza.
 */
package com.google.android.libraries.maps.fg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.android.libraries.maps.ey.zze;
import com.google.android.libraries.maps.ey.zzh;
import com.google.android.libraries.maps.ey.zzi;
import com.google.android.libraries.maps.fi.zzp;
import com.google.android.libraries.maps.go.zzam;
import com.google.android.libraries.maps.lv.zzcd;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ZznTest {
    private final zzc network = new zzc();
    private final zzcd request = new zzcd();
    private final zzh timer = new zzh(100L);
    private final zzp tracker = new zzp();
    private final com.google.android.libraries.maps.iy.zzh config =
            new com.google.android.libraries.maps.iy.zzh("config");
    /**
     * The counters are static and shared across tests, so their values at construction are kept
     * and assertSections checks the change, not the totals.
     */
    private final int opened = com.google.android.libraries.maps.ft.zza.zzcCalls;
    private final int closed = com.google.android.libraries.maps.ft.zza.zzdCalls;

    /**
     * Both counters must have grown by the same expected count, so every section opened was also
     * closed.
     */
    private void assertSections(int expected) {
        assertEquals(expected, com.google.android.libraries.maps.ft.zza.zzcCalls - opened);
        assertEquals(expected, com.google.android.libraries.maps.ft.zza.zzdCalls - closed);
    }

    @Test
    public void successReportsDurationAndSuccessAndHandsResponseToCallback() {
        network.zza = 250L;
        List<zzi<?>> infos = new ArrayList<>();
        List<zzcd> responses = new ArrayList<>();
        zze callback = (info, response) -> {
            infos.add(info);
            responses.add(response);
        };
        zzcd response = new zzcd();

        new zzn(network, request, timer, tracker, config, callback).zza(response);

        assertSame(request, network.request);
        // The expected duration is the network's zza value less the timer's value: 250 - 100 =
        // 150.
        assertEquals(150L, network.durationMillis);
        assertSame(zzam.SUCCESS, network.outcome);
        assertSame("config", network.config);
        assertEquals(1, tracker.calls);
        assertEquals(1, responses.size());
        assertSame(response, responses.get(0));
        assertSame(request, infos.get(0).zza);
        assertSame(timer, infos.get(0).zzb);
        assertSame("config", infos.get(0).zzc);
        assertNull(network.failure);
        assertSections(1);

        // Without a callback the outcome and duration are still recorded.
        zzc other = new zzc();
        other.zza = 400L;
        new zzn(other, request, new zzh(300L), tracker, config, null).zza(response);
        // Here 400 - 300 = 100, with no callback to call.
        assertEquals(100L, other.durationMillis);
        assertSame(zzam.SUCCESS, other.outcome);
        assertSections(2);
    }

    @Test
    public void failureHandsThrowableToNetworkImpl() {
        Throwable boom = new IllegalStateException("boom");

        new zzn(network, request, timer, tracker, config, (info, response) -> { }).zza(boom);

        assertSame(boom, network.failure);
        // On failure no request is recorded and the tracker count stays 0.
        assertNull(network.request);
        assertEquals(0, tracker.calls);
        assertSections(1);
    }

    @Test
    public void sectionsStayPairedWhenCallbackThrows() {
        RuntimeException thrown = new RuntimeException("callback failed");
        zzn call = new zzn(network, request, timer, tracker, config, (info, response) -> {
            throw thrown;
        });

        // The callback's exception comes out of zza unchanged, yet the outcome was already
        // reported and the section was still closed.
        assertSame(thrown, assertThrows(RuntimeException.class, () -> call.zza(new zzcd())));
        assertSame(zzam.SUCCESS, network.outcome);
        assertSections(1);

        // A result that is not a zzcd fails the cast before any section is opened.
        assertThrows(ClassCastException.class, () -> call.zza((Object) "not a response"));
        assertSections(1);
    }
}
