/*
 * Holds constants shared across the app. They are keys for passing data, request codes for pickers
 * and permission prompts, a geofence radius in meters and a failure message shown to users.
 */
package com.caldabex.driver.document;

public class AppConstant {
    public final static String AUTOCOMPLETE_DATA  = "AUTOCOMPLETE_DATA";
    public final static String DESTINATION  = "destination";
    public final static String ORIGIN  = "origin";
    public final static String SENSOR  = "sensor";
    /**
     * Each request code has a distinct value, so the result callback can tell which picker
     * returned.
     */
    public static final int REQUEST_CAMERA_PICK = 1234;
    public static final int REQUEST_GALLERY_PICK = 2345;
    public static final int REQUEST_DOCUMENT_PICK = 3456;
    public static final int REQUEST_AUDIO_PICK = 4567;
    public static final float GEOFENCE_RADIUS_IN_METERS = 25;
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private static final String CURRENT_LATITUDE = "CURRENT_LATITUDE";
    private static final String CURRENT_LONGITUDE = "CURRENT_LONGITUDE";
    /**
     * This text is shown to users when an API call fails.
     */
    public static final String API_FAILURE_MESSAGE = "Something Went Wrong";
}
