/*
 * Holds shared string constants: three API base addresses, and the IDs, names and descriptions for
 * two notification channels. In this document, SplashActivity registers only the channel built
 * from CHANNEL_ID, CHANNEL_NAME and CHANNEL_DESCRIPTION.
 */
package com.caldabex.driver.splash;

public class Constants {

    public static final String AUTO_BASEURL = "https://driverapi.example/api/";
    public static final String AUTO_BASEURL_COLOR = "http://203.0.113.10:7021/appstage/city_branch/api/";
    public static final String AUTO_BASEURL_TEST = "http://203.0.113.10:7021/Laravel/app-v2/api/";

    public static final String CHANNEL_NAME = "Driver";
    public static final String CHANNEL_DESCRIPTION = "Driver";
    public static final String CHANNEL_ID = "Driver_01";
    public static final String CHANNEL_NAMES = "Driver1";
    public static final String CHANNEL_DESCRIPTIONS = "Driver1";
    public static final String CHANNEL_IDS = "Driver_02";
}
