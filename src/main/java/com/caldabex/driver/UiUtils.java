package com.caldabex.driver;

import android.content.res.Resources;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

  /** True when the text has the form of a phone number. */
  public static boolean isValidMobile(final CharSequence phone) {
    return Patterns.PHONE.matcher(phone).matches();
  }

  /** The date as the forms show and send it, e.g. 2024-05-31. */
  public static String formattedDate(final Date date) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
  }
}
