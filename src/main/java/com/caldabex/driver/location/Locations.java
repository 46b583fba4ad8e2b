package com.caldabex.driver.location;

import android.location.Location;

/**
 * Bus event carrying one location fix from LocationUpdatesBroadcastReceiver and
 * LocationUpdatesIntentService. It is a Location, so subscribers to Location (KmServices) get it.
 */
public class Locations extends Location {

    public Locations() {
        super("fused");
    }

    public void setLat(double lat) {
        setLatitude(lat);
    }

    public void setLon(double lon) {
        setLongitude(lon);
    }
}
