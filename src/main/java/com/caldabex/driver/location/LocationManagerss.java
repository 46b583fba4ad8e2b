/*
 * Listener for LocationChangeHelper; its last-known callback gets only non-null fixes.
 */
package com.caldabex.driver.location;

import android.location.Location;

public interface LocationManagerss {

    public void onLocationChangeds(Location location);


    public void getLastKnownLocations(Location location);
}
