package com.caldabex.driver.autoattachment;


import android.app.Activity;




import android.view.View;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;








/** The FMS state as the FMS login leaves it, the stand-in's attachments and a gallery pick. */
abstract class Fms extends AppTest {

    static LoginAppPreference prefs() {
        return MapApplication.getInstance().getLoginAppPreference();
    }

    /** Logged in to FMS for the attachment with this temp id, at the given step. */
    static void loggedIn(String tempId, String mobno, String screen) {
        prefs().setisFmsLoggedIn(true);
        prefs().putFmsDriverId(tempId);
        prefs().putfmsmobno(mobno);
        prefs().putfmsscreen(screen);
    }

    static JsonObject attachment(String mobno) {
        for (JsonElement e : Store.area("fms").getAsJsonArray("attachments")) {
            if (e.getAsJsonObject().get("mobno").getAsString().equals(mobno)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Picks a photo from the gallery for a field; waits for the field's upload result line. */
    static void pickPhoto(Activity screen, int field, int result) {
        pickFromGallery(screen, field);
        waitFor(() -> screen.findViewById(result).getVisibility() == View.VISIBLE);
    }
}
