/*
 * Receives location fixes from LocationHelper: streamed updates and the last known one.
 */
package com.caldabex.driver.location;

import android.location.Location;

public interface LocationManagers {

    public void onLocationChanged(Location location);


    public void getLastKnownLocation(Location location);
}
