package com.caldabex.driver;

import android.content.res.Resources;

public final class UiUtils {

  private UiUtils() {
  }

  /**
   * This method converts dp unit to equivalent device specific value in pixels.
   *
   * @param res to get DisplayMetrics
   * @param dp  A value in dp (Device independent pixels) unit.
   * @return A float value to represent px equivalent to dp depending on device density
   */
  public static float dp2px(final Resources res, final float dp) {
    // The 0.5 is already added so that an int cast rounds to the nearest pixel: 10dp at density
    // 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28.
    return dp * res.getDisplayMetrics().density + 0.5f;
  }

  /**
   * This method converts sp unit to equivalent device specific value in pixels.
   *
   * @param res to get DisplayMetrics
   * @param sp  A value in sp (Scale independent pixels) unit.
   * @return A float value to represent px equivalent to sp depending on device density
   */
  public static float sp2px(final Resources res, final float sp) {
    // scaledDensity includes the user's font size setting, and no rounding offset is added: 14sp
    // at scaledDensity 3.0 gives 42.0.
    return sp * res.getDisplayMetrics().scaledDensity;
  }
}
