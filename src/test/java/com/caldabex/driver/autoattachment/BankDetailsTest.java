/*
 * Tests the bank step of the attachment flow for temp id 3103 at step "4". The fields are checked
 * one at a time by toast, and the passbook and PAN photos upload as they are picked. A submit
 * answered with "Invalid IFSC code" keeps the form; a valid submit or a skip opens the status
 * list. One test opens the same screen with "PaymentFrag" in place of a temp id, on a driver's
 * session, and breaks the store so that uploads and submit fail.
 */
package com.caldabex.driver.autoattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldabex.driver.R;
import com.caldabex.driver.autoattachment.adddriver.PaymentActivity;
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity;
import com.caldabex.driver.splash.Session;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonObject;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BankDetailsTest extends Fms {

    @Before
    public void setUp() {
        Session.device();
        loggedIn("3103", "9876500003", "4");
    }

    private static PaymentActivity open() {
        return Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication(), "3103")).setup().get();
    }

    private static void fill(PaymentActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void submit(PaymentActivity screen, int expected) {
        screen.findViewById(R.id.textView7).performClick();
        assertEquals(screen.getString(expected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkedBankDetailsAreSubmittedAndTheStatusListOpens() {
        PaymentActivity screen = open();
        assertEquals("Vehicle Id : 3103", ((TextView) screen.findViewById(R.id.textView29)).getText().toString());
        // On an empty form, the bank name is the first check.
        submit(screen, R.string.please_enter_bank_name);
        fill(screen, R.id.editTextTextPersonName3, "State Bank of India");
        fill(screen, R.id.editTextTextPersonName4, "Adyar");
        fill(screen, R.id.editTextTextPersonName5, "Anil P");
        fill(screen, R.id.editTextTextPersonName6, "30112233445");
        fill(screen, R.id.editTextTextPersonName7, "sbin0001234");
        // All five text fields are filled, the IFSC in lower case, yet the next message is about
        // the passbook photo, so no local check refuses the lower-case code.
        submit(screen, R.string.please_enter_bank_pass);
        pickPhoto(screen, R.id.editTextTextPersonName8, R.id.textView14);
        submit(screen, R.string.please_enter_pan_card);
        pickPhoto(screen, R.id.pencardupload_txt, R.id.textView_pencard);

        screen.findViewById(R.id.textView7).performClick();
        // The IFSC refusal comes only after the request, so the test waits for the toast instead
        // of reading it at once.
        waitFor(() -> "Invalid IFSC code".equals(ShadowToast.getTextOfLatestToast()));
        fill(screen, R.id.editTextTextPersonName7, "SBIN0001234");
        screen.findViewById(R.id.textView7).performClick();
        assertEquals(VehicleListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A good submit moves the step to "5" and stores the upper-case code and a review value of
        // "2".
        assertEquals("5", prefs().getfmsscreen());
        JsonObject saved = attachment("9876500003");
        assertEquals("SBIN0001234", saved.getAsJsonObject("details").get("driver_ifsc").getAsString());
        assertEquals("2", saved.get("review").getAsString());
    }

    @Test
    public void withdrawalFormSurvivesServerErrorsOnThePanAndTheSubmit() {
        // A driver's session is set beside the FMS login. Removing the stored documents and wallet
        // accounts makes both the PAN upload and the submit fail.
        prefs().putBaseurl("https://driverapi.example/api/");
        prefs().putDriverId("102");
        prefs().putVehicleId("502");
        Store.area("driver").remove("documents");
        Store.area("wallet").remove("accounts");
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication(), "PaymentFrag")).setup().get();
        pickPhoto(screen, R.id.pencardupload_txt, R.id.textView_pencard);
        assertEquals("Please try again", ((TextView) screen.findViewById(R.id.textView_pencard)).getText().toString());
        pickPhoto(screen, R.id.editTextTextPersonName8, R.id.textView14);
        String[] values = {"Indian Bank", "Anna Nagar", "Suresh Babu", "6001234567", "IDIB000A012"};
        int[] fields = {R.id.editTextTextPersonName3, R.id.editTextTextPersonName4, R.id.editTextTextPersonName5,
                R.id.editTextTextPersonName6, R.id.editTextTextPersonName7};
        for (int i = 0; i < fields.length; i++) {
            fill(screen, fields[i], values[i]);
        }
        screen.findViewById(R.id.textView7).performClick();
        waitFor(() -> screen.findViewById(R.id.progressBar_cyclic2).getVisibility() == View.GONE);
        // After the failed submit the spinner ends GONE, the toast asks to try again, and the
        // screen stays open with the form filled.
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void skipSubmitsTheAttachmentWithoutBankDetails() {
        open().findViewById(R.id.txt_skip).performClick();
        Intent list = nextStarted();
        assertEquals(VehicleListActivity.class.getName(), list.getComponent().getClassName());
        // Skip sends the attachment with no bank fields, so driver_bankname is absent.
        assertFalse(attachment("9876500003").getAsJsonObject("details").has("driver_bankname"));

        // A status screen built from the started intent shows the attachment as under review, in
        // blue.
        VehicleListActivity status = Robolectric.buildActivity(VehicleListActivity.class, list).setup().get();
        TextView text = status.findViewById(R.id.autostatus);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("Your attachment is under review", text.getText().toString());
        assertEquals(status.getResources().getColor(R.color.blue), text.getCurrentTextColor());
    }
}
