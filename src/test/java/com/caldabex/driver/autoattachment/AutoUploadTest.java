/*
 * Tests the vehicle step of the attachment flow, where an attachment at step "3" enters a
 * registration number, two RC photos and, for a cab, a category, model and colour from lists the
 * store supplies. Each test opens the screen with a vehicle option, waits for the spinners to
 * fill, and drives them through real spinner selection. The model list is replaced whenever the
 * category changes, and a full submit moves the step to "4" and opens the bank step.
 */
package com.caldabex.driver.autoattachment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.caldabex.driver.R;
import com.caldabex.driver.autoattachment.adddriver.AutoUploadActivity;
import com.caldabex.driver.autoattachment.adddriver.PaymentActivity;
import com.caldabex.driver.splash.Session;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AutoUploadTest extends Fms {

    @Before
    public void setUp() {
        Session.device();
        // Selections go through the spinner's own layout, which hands the listener the selected view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // setSelection only posts the change; idling the main looper for 100 ms lets the spinner
        // lay out and call its listener before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static AutoUploadActivity open(String option) {
        // The option is stored before the activity is built, because the screen reads it when
        // created: "auto" hides the category and colour spinners.
        loggedIn("3102", "9876500002", "3");
        prefs().putfmsvehicleoption(option);
        return Robolectric.buildActivity(AutoUploadActivity.class,
                AutoUploadActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication(), "3102")).setup().get();
    }

    private static void submit(AutoUploadActivity screen, int expected) {
        screen.findViewById(R.id.textView7).performClick();
        assertEquals(screen.getString(expected), ShadowToast.getTextOfLatestToast());
    }

    private static Spinner spinner(AutoUploadActivity screen, int id, int count) {
        Spinner spinner = screen.findViewById(id);
        // Lists load in the background. The count includes the placeholder at position 0, so 3
        // means two entries from the store plus "Selected Vehicle Category".
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        return spinner;
    }

    @Test
    public void cabDetailsWithListsAndRcPhotosOpenTheBankStep() {
        AutoUploadActivity screen = open("cab");
        Spinner category = spinner(screen, R.id.selectcategory_spi, 3);
        Spinner colour = spinner(screen, R.id.selectvehiclecolour_spi, 4);
        assertEquals("Selected Vehicle Category", category.getItemAtPosition(0));

        ((EditText) screen.findViewById(R.id.editTextTextPersonName4)).setText("TN10AB9876");
        pickPhoto(screen, R.id.editTextTextPersonName5, R.id.textView9);
        pickPhoto(screen, R.id.editTextTextPersonName6, R.id.textView10);
        // The number and both photos are set but no category is chosen, so the category is the
        // first check that fails.
        submit(screen, R.string.please_enter_category);

        select(category, 2);
        // Picking a category fills the model list with three rows: the placeholder plus two
        // models, with "Innova" last.
        Spinner model = spinner(screen, R.id.selectmodel_spi, 3);
        assertEquals("Innova", model.getItemAtPosition(2));
        select(model, 1);
        select(colour, 3);

        screen.findViewById(R.id.textView7).performClick();
        assertEquals(PaymentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("4", prefs().getfmsscreen());
        // The saved details hold the store's values for the picked category, model and colour,
        // together with the typed registration number.
        JsonObject details = attachment("9876500002").getAsJsonObject("details");
        assertEquals("11", details.get("category").getAsString());
        assertEquals("111", details.get("models").getAsString());
        assertEquals("3", details.get("colour").getAsString());
        assertEquals("TN10AB9876", details.get("registration_no").getAsString());
    }

    @Test
    public void listsTheServerFailsToSendLeaveOnlyThePlaceholders() {
        JsonObject fms = Store.area("fms");
        JsonElement categories = fms.remove("categories");
        // A number where an array is expected makes each list request fail, so the category
        // spinner holds only the placeholder.
        fms.addProperty("categories", 0);
        fms.addProperty("colours", 0);
        fms.addProperty("models", 0);
        spinner(open("cab"), R.id.selectcategory_spi, 1);
        // The categories are restored for a second screen while colours and models still fail, so
        // those spinners keep one row even after a category is picked.
        fms.add("categories", categories);
        AutoUploadActivity screen = open("cab");
        spinner(screen, R.id.selectvehiclecolour_spi, 1);
        select(spinner(screen, R.id.selectcategory_spi, 3), 1);
        spinner(screen, R.id.selectmodel_spi, 1);
    }

    @Test
    public void changingTheCategoryDropsTheModelPickedBefore() {
        AutoUploadActivity screen = open("cab");
        Spinner category = spinner(screen, R.id.selectcategory_spi, 3);
        select(spinner(screen, R.id.selectvehiclecolour_spi, 4), 1);
        ((EditText) screen.findViewById(R.id.editTextTextPersonName4)).setText("TN10AB9876");
        pickPhoto(screen, R.id.editTextTextPersonName5, R.id.textView9);
        pickPhoto(screen, R.id.editTextTextPersonName6, R.id.textView10);
        select(category, 2);
        Spinner model = spinner(screen, R.id.selectmodel_spi, 3);
        select(model, 1);
        SpinnerAdapter models = model.getAdapter();
        select(category, 1);
        // The new category's models arrive as a new adapter. Waiting for it ensures the model
        // picked earlier is gone, so submit asks for a model.
        waitFor(() -> model.getAdapter() != models);
        submit(screen, R.string.please_enter_model);
    }

    @Test
    public void autoHidesCategoryAndColourButNeedsNumberAndRcPhotos() {
        AutoUploadActivity screen = open("auto");
        assertEquals(View.GONE, screen.findViewById(R.id.selectcategory_spi).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.selectvehiclecolour_spi).getVisibility());
        submit(screen, R.string.please_enter_vehicle_reg_number);
        ((EditText) screen.findViewById(R.id.editTextTextPersonName4)).setText("TN10AB9876");
        submit(screen, R.string.please_enter_vehicle_rc_book_front);
        pickPhoto(screen, R.id.editTextTextPersonName5, R.id.textView9);
        submit(screen, R.string.please_enter_vehicle_rc_book_back);
    }
}
