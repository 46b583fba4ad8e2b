package com.caldabex.driver.autoattachment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.shadows.ShadowAlertDialog;

/** The FMS state as the FMS login leaves it, the stand-in's attachments, a gallery pick and a camera photo. */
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

    /** Picks "Camera" for a field; the camera writes a JPEG to the URI the app passed. Waits for the result line. */
    static void takePhoto(Activity screen, int field, int result) throws IOException {
        screen.findViewById(field).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStarted();
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> screen.findViewById(result).getVisibility() == View.VISIBLE);
    }
}
