package com.caldabex.driver.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DocumentActivityTest extends SignedInTest {

    @Test
    public void listsTypesAndStatusesThenUploadsACameraPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.editTextTextPersonName13);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        RecyclerView statuses = laidOut((RecyclerView) activity.findViewById(R.id.rv_ver));
        waitFor(() -> statuses.getAdapter().getItemCount() == 2);
        assertEquals("Driving Licence : Verified",
                text(laidOut(statuses).findViewHolderForAdapterPosition(0).itemView, R.id.textView106));

        types.setSelection(4, false);
        waitFor(() -> types.getSelectedItemPosition() == 4);
        activity.findViewById(R.id.view4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File[] taken = new File(activity.getExternalFilesDir(null), "FTDriver").listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        activity.findViewById(R.id.button4).performClick();

        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Pan Card uploaded", ShadowToast.getTextOfLatestToast());
        JsonObject stored = Store.area("driver").getAsJsonArray("documents").get(2).getAsJsonObject();
        assertEquals("7", stored.get("document_type").getAsString());
        assertEquals("501", stored.get("vehicle_id").getAsString());
    }

    @Test
    public void aDriverWithoutDocumentsGetsTheServersMessage() {
        signIn("102", "502");
        Robolectric.buildActivity(DocumentActivity.class).setup();
        waitFor(() -> "No documents uploaded yet".equals(ShadowToast.getTextOfLatestToast()));
    }
}
