package com.caldabex.driver.autoattachment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /** Taps a photo field, picks "Gallery" and returns a JPEG; waits for the field's upload result line. */
    static void pickPhoto(Activity screen, int field, int result) {
        screen.findViewById(field).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = nextStarted();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        waitFor(() -> screen.findViewById(result).getVisibility() == View.VISIBLE);
    }

    private static File photo() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
