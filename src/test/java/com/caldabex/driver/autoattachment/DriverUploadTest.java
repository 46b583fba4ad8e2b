/*
 * Tests the driver step of the attachment flow. The form's checks run one toast at a time in a
 * fixed order, and each photo uploads as soon as it is picked or taken, showing its result line. A
 * full form moves the step to "3" and opens the vehicle step. Other tests cover an upload for a
 * temp id the store does not know, and a camera photo whose result reaches a screen rebuilt from
 * saved state.
 */
package com.caldabex.driver.autoattachment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldabex.driver.R;
import com.caldabex.driver.autoattachment.adddriver.AutoUploadActivity;
import com.caldabex.driver.autoattachment.adddriver.DirverUploadActivity;
import com.caldabex.driver.splash.Session;
import com.google.gson.JsonObject;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DriverUploadTest extends Fms {

    @Before
    public void setUp() {
        Session.device();
    }

    private static DirverUploadActivity open(String tempId) {
        return Robolectric.buildActivity(DirverUploadActivity.class,
                DirverUploadActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication(), tempId)).setup().get();
    }

    private static void submit(DirverUploadActivity screen, int expected) {
        screen.findViewById(R.id.textView7).performClick();
        assertEquals(screen.getString(expected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosUploadAtOnceAndTheCheckedFormOpensTheVehicleStep() throws Exception {
        loggedIn("3101", "9876500001", "2");
        prefs().putfmsvehicleoption("cab");
        DirverUploadActivity screen = open("3101");
        // The mobile number from the login preferences appears on the form.
        assertEquals("9876500001", ((TextView) screen.findViewById(R.id.textView42)).getText().toString());

        // Checks run in this order: name, photo, licence front, licence number, expiry and ID
        // number; each step fills just enough to reach the next message.
        submit(screen, R.string.please_enter_driver_name);
        ((EditText) screen.findViewById(R.id.editTextTextPersonName3)).setText("Karthik R");
        submit(screen, R.string.please_enter_driver_photo_upload);

        // The taken photo's result line reports success before any submit.
        takePhoto(screen, R.id.editTextTextPersonName4, R.id.textView13);
        assertEquals("Driver photo upload Successful", ((TextView) screen.findViewById(R.id.textView13)).getText().toString());
        submit(screen, R.string.please_enter_driver_license_upload_front);
        pickPhoto(screen, R.id.editTextTextPersonName5, R.id.textView11);
        pickPhoto(screen, R.id.editTextTextPersonName6, R.id.textView12);
        submit(screen, R.string.please_enter_driver_license_number);
        ((EditText) screen.findViewById(R.id.editTextTextPersonName7)).setText("TN0120190001234");
        submit(screen, R.string.please_enter_driver_license_expiry_date);
        screen.findViewById(R.id.editTextTextPersonName8).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickPhoto(screen, R.id.editTextTextPersonNameadhaar, R.id.textView_adhaar_front);
        pickPhoto(screen, R.id.editTextTextPersonNameadhaarback, R.id.textView_adhaar_back);
        pickPhoto(screen, R.id.editTextTextPersonNamepancard, R.id.textView_pan_card);
        // All three ID photos are in, so only the typed ID number is still missing.
        submit(screen, R.string.Please_enter_adhaar_pan_card_no);
        ((EditText) screen.findViewById(R.id.editTextTextPersonName12)).setText("234567890123");

        screen.findViewById(R.id.textView7).performClick();
        assertEquals(AutoUploadActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The saved details keep the typed name and the "cab" option stored before the screen
        // opened.
        assertEquals("3", prefs().getfmsscreen());
        JsonObject saved = attachment("9876500001");
        assertEquals("Karthik R", saved.getAsJsonObject("details").get("driver_name").getAsString());
        assertEquals("cab", saved.getAsJsonObject("details").get("vehicle_mode").getAsString());
        // Six files: one photo taken and five picked, one for each upload field.
        assertEquals(6, saved.getAsJsonObject("files").size());
    }

    @Test
    public void uploadTheServerRefusesAsksToTryAgain() {
        // Temp id 3999 has no attachment in the store, so the upload fails. The result line asks
        // to try again, and the toast carries the reply's message.
        loggedIn("3999", "9876500001", "2");
        DirverUploadActivity screen = open("3999");
        pickPhoto(screen, R.id.editTextTextPersonName4, R.id.textView13);
        assertEquals("Please try again", ((TextView) screen.findViewById(R.id.textView13)).getText().toString());
        assertEquals("No attachment found for this temp id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraPhotoOutlivesTheScreen() throws Exception {
        loggedIn("3101", "9876500001", "2");
        DirverUploadActivity screen = open("3101");
        screen.findViewById(R.id.editTextTextPersonName5).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStarted();
        // The app hands the camera a URI in EXTRA_OUTPUT; the test writes the JPEG there, as a
        // camera app would.
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The system ends the app while the camera is open, and restores the screen for its result.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        // The rebuilt screen reuses the original intent and the saved bundle. The result carries
        // no data, so the restored screen must find the photo on its own.
        DirverUploadActivity restored = Robolectric.buildActivity(DirverUploadActivity.class, screen.getIntent()).setup(state).get();
        shadowOf(restored).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> restored.findViewById(R.id.textView11).getVisibility() == View.VISIBLE);
        assertEquals("Driver License Upload Front Upload Successful", ((TextView) restored.findViewById(R.id.textView11)).getText().toString());
        // Only the licence front file is stored, so the photo reached the store through the
        // rebuilt screen.
        assertEquals("[driver_licence_front]", attachment("9876500001").getAsJsonObject("files").keySet().toString());
    }
}
