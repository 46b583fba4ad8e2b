/*
 * Tests the document upload screen. It loads document types into a spinner and each document's
 * verification status into a list. An Add Image dialog lets the user take a photo with the camera
 * or choose one from the gallery. The upload sends the image with the selected type, then returns
 * to HomeActivity with a toast. open grants camera and storage permissions and waits for five
 * types. choose selects a type, taps the image area, picks a dialog item and returns the intent
 * that was started for a result. Tests hand a result back through receiveResult before pressing
 * button4.
 */
package com.caldabex.driver.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DocumentActivityTest extends SignedInTest {

    private static DocumentActivity open() {
        // Granting these before setup keeps the permission request out of the way; the first test
        // shows that without them no dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.editTextTextPersonName13);
        // Five entries means the types have loaded. When the types are missing, the adapter holds
        // only one entry.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        return activity;
    }

    /** Selects the document type, then picks the image source in the "Add Image" dialog; returns its intent. */
    private static Intent choose(DocumentActivity activity, int type, int source) {
        Spinner types = activity.findViewById(R.id.editTextTextPersonName13);
        // The wait lets the selection take effect before the dialog is opened.
        types.setSelection(type, false);
        waitFor(() -> types.getSelectedItemPosition() == type);
        activity.findViewById(R.id.view4).performClick();
        // The item index chooses the source. As the action assertions show, 0 is the camera and 1
        // is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        // The started-for-result intent is returned so that the same request can be answered with
        // receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void anInterruptedPermissionRequestOpensNoPicker() {
        // No permissions are granted here, so tapping view4 leads to a permission request rather
        // than the picker dialog.
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        activity.findViewById(R.id.view4).performClick();
        // The system answers a cancelled request with empty arrays.
        activity.onRequestPermissionsResult(161, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void listsTypesAndStatusesThenUploadsACameraPhoto() throws Exception {
        DocumentActivity activity = open();
        RecyclerView statuses = laidOut((RecyclerView) activity.findViewById(R.id.rv_ver));
        // Two status rows are expected; each reads as the type name, a colon and the status.
        waitFor(() -> statuses.getAdapter().getItemCount() == 2);
        assertEquals("Driving Licence : Verified",
                text(laidOut(statuses).findViewHolderForAdapterPosition(0).itemView, R.id.textView106));

        // Type 4 with source 0 yields ACTION_IMAGE_CAPTURE. By then the screen has created a file
        // under FTDriver in its external files directory. The test writes a 40x30 JPEG into it as
        // the captured photo.
        Intent camera = choose(activity, 4, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File[] taken = new File(activity.getExternalFilesDir(null), "FTDriver").listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data is null, as in a camera result whose photo is in the file and not in the
        // intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Clearing the started activities drops the camera intent, so nextStarted then returns the
        // HomeActivity launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        activity.findViewById(R.id.button4).performClick();

        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Pan Card uploaded", ShadowToast.getTextOfLatestToast());
        // The upload is the third entry, after the two existing documents. Spinner position 4 is
        // stored as document_type 7, with vehicle 501.
        JsonObject stored = Store.area("driver").getAsJsonArray("documents").get(2).getAsJsonObject();
        assertEquals("7", stored.get("document_type").getAsString());
        assertEquals("501", stored.get("vehicle_id").getAsString());
    }

    @Test
    public void uploadsAnImagePickedFromTheGallery() {
        DocumentActivity activity = open();
        // Type 2 with source 1 yields ACTION_PICK. The content resolver is then primed to serve
        // the JPEG bytes for the picked URI.
        Intent gallery = choose(activity, 2, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        activity.findViewById(R.id.button4).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Spinner position 2 gives the "RC Book" toast.
        assertEquals("RC Book uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDriverWithoutDocumentsGetsTheServersMessage() {
        // Signing in as another driver, one with no documents, makes the reply's message appear as
        // a toast.
        signIn("103", "503");
        Robolectric.buildActivity(DocumentActivity.class).setup();
        waitFor(() -> "No documents uploaded yet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReplyWithoutTypesLeavesThePlaceholder() {
        // With document_types removed, the spinner ends up with a single entry, the placeholder.
        Store.area("driver").remove("document_types");
        Spinner types = Robolectric.buildActivity(DocumentActivity.class).setup().get().findViewById(R.id.editTextTextPersonName13);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 1);
    }

    @Test
    public void aFailedUploadHidesTheSpinner() {
        DocumentActivity activity = open();
        Intent gallery = choose(activity, 2, 1);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The base URL is changed after the image is picked, so only the upload request goes to
        // the failing host. The progress bar must still end up GONE.
        MapApplication.getInstance().getSocketAppAppPreference().putAppBaseurl("https://down.example/api/");
        activity.findViewById(R.id.button4).performClick();
        waitFor(() -> activity.findViewById(R.id.progressBar_cyclic).getVisibility() == View.GONE);
    }

    @Test
    public void aCameraPhotoOutlivesTheScreen() throws Exception {
        DocumentActivity activity = open();
        Intent camera = choose(activity, 4, 0);
        File[] taken = new File(activity.getExternalFilesDir(null), "FTDriver").listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The system ends the app while the camera is open, and restores the screen for its result.
        Bundle state = new Bundle();
        // The state comes from the first screen and is used to build a new one. The restored
        // screen creates no capture file itself, so a working upload means the file path came
        // through the Bundle.
        new Instrumentation().callActivityOnSaveInstanceState(activity, state);
        DocumentActivity restored = Robolectric.buildActivity(DocumentActivity.class).setup(state).get();
        Spinner types = restored.findViewById(R.id.editTextTextPersonName13);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        // The type is chosen again on the restored screen before the result arrives.
        types.setSelection(4, false);
        waitFor(() -> types.getSelectedItemPosition() == 4);
        // The intent started by the first screen is answered on the restored one.
        shadowOf(restored).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        restored.findViewById(R.id.button4).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Pan Card uploaded", ShadowToast.getTextOfLatestToast());
    }
}
