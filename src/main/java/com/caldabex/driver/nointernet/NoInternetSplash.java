/*
 * Wraps a single mutable network-enabled flag; the constructor sets its first value and the
 * accessor pair reads or replaces it.
 */
package com.caldabex.driver.nointernet;

public class NoInternetSplash {

    boolean isNetweorkEnable;

    public NoInternetSplash(boolean isNetweorkEnable) {
        this.isNetweorkEnable = isNetweorkEnable;
    }




    public boolean isNetweorkEnable() {
        return isNetweorkEnable;
    }
    public void setNetweorkEnable(boolean netweorkEnable) {
        isNetweorkEnable = netweorkEnable;
    }


}
