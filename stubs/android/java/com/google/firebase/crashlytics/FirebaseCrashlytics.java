/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose SDK needs a
 * configured Firebase project and Google's servers. It keeps the collection setting and sends
 * nothing.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
