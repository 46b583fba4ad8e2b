package com.caldabex.driver.home;

// Interface to handle home button pressed event in parent class
public interface OnHomePressedListener {
    /**
     * Long and short presses arrive through separate callbacks.
     */
    void onHomeLongPressed();

    void onHomePressed();
}
