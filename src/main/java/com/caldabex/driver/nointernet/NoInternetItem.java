/*
 * Holds one mutable network-enabled flag; the constructor sets its first value and the getter and
 * setter read or replace it.
 */
package com.caldabex.driver.nointernet;

public class NoInternetItem {
    boolean isNetweorkEnable;

    public NoInternetItem(boolean isNetweorkEnable) {
        this.isNetweorkEnable = isNetweorkEnable;
    }
    public boolean isNetweorkEnable() {
        return isNetweorkEnable;
    }
    public void setNetweorkEnable(boolean netweorkEnable) {
        isNetweorkEnable = netweorkEnable;
    }


}
