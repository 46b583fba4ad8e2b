package com.caldabex.driver.notification;

/**
 * Class is used to store one notification entry returned by notifications.php
 * **/

public class NotificationData {
    public String id;
    public String datetime;
    public String message;

    /**
     * The fields are public and set exactly as given; parsing supplies empty strings for missing
     * keys.
     */
    public NotificationData(String id, String datetime, String message) {
        this.id = id;
        this.datetime = datetime;
        this.message = message;
    }
}
