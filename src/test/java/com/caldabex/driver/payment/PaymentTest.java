/*
 * Tests the wallet screen PaymentActivity and the screens it leads to: history and balance tabs,
 * loan offers, recharge through checkout or the BillDesk SDK, the status screens, and adding or
 * updating bank details. Most tests open the wallet through open, which signs in and waits for
 * both fragments and for no ProgressDialog to be showing. Later steps take the next started Intent
 * and build that activity with it, so the screens chain as on a device. Answers come from the
 * Store's "wallet" area, which some tests change mid-test to force a refusal. Holding the Store
 * class lock delays the answers until the block ends.
 */
package com.caldabex.driver.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;
import com.billdesk.sdk.PaymentOptions;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends SignedInTest {
    private static final String BASE = "https://driverapi.example/api/";

    /** Opens the wallet as HomeActivity's menu does, and waits for its requests. */
    public static PaymentActivity open(String driver, String vehicle) {
        // Public and static so other tests can open the wallet for any driver and vehicle; the two
        // fragments show the tabs were built.
        signIn(driver, vehicle);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2 && !loading());
        return activity;
    }

    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog that is still showing counts as a request in flight; dismissed
            // ones stay in the shown list.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The next dialog the app shows after a request (not a progress dialog). */
    private static AlertDialog answer() {
        // ProgressDialog is itself an AlertDialog, so the latest AlertDialog may be the spinner;
        // that case is waited out.
        waitFor(() -> !loading() && ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pick(PaymentActivity activity, boolean recharge) {
        // In recharge mode the group's button with id 1 is checked; loans use the default choice.
        if (recharge) {
            ((RadioGroup) activity.findViewById(R.id.type)).check(1);
        }
        ((GridView) activity.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.action).performClick();
    }

    @Test
    public void historyListsTheVehiclesPayments() {
        PaymentActivity activity = open("101", "501");
        // Tab 1 is the history tab.
        assertEquals("Payment History", ((TabLayout) activity.findViewById(R.id.tabbar)).getTabAt(1).getText());
        ListView list = activity.findViewById(R.id.historylist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Withdrawal WD1", ((PaymentData) list.getAdapter().getItem(0)).accountsRemarks);
    }

    @Test
    public void historyArrivingWhilePausedBuildsTheTabsOnResume() {
        final ActivityController<PaymentActivity> controller;
        // The request made during setup cannot be answered inside this block, so the screen is
        // paused before its history arrives.
        synchronized (Store.class) { // the stand-in answers only after this block
            controller = Robolectric.buildActivity(PaymentActivity.class).setup().pause();
        }
        waitFor(() -> !loading());
        // Resuming must build the tabs from the history that arrived while paused.
        controller.resume();
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2);
    }

    @Test
    public void leavingBeforeTheRechargeAmountsArriveDoesNotCrash() {
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2 && !loading());
        // Clears the log so the later search sees only entries written after the recreation.
        ShadowLog.reset();
        synchronized (Store.class) { // the stand-in answers only after this block
            // Turned, the screen asks again for the amounts; then it is left.
            controller.recreate().pause().stop().destroy();
        }
        // Success is a log line mentioning payment_gateway, written after the screen was
        // destroyed, with no crash in between.
        waitFor(() -> ShadowLog.getLogsForTag("ssssschecksum").stream().anyMatch(log -> log.msg.contains("payment_gateway")));
    }

    @Test
    public void noHistoryShowsTheMessage() {
        PaymentActivity activity = open("103", "503");
        assertEquals("No Payment History Available!", text(activity, R.id.no_items));
        // The history card is hidden when the history is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.his_card).getVisibility());
    }

    @Test
    public void creditBalanceIsGreenWithTheWithdrawPartForAnOwner() {
        PaymentActivity activity = open("101", "501");
        TextView balance = activity.findViewById(R.id.balance);
        // Driver 101 has 750, shown green, and the withdraw part is visible for this owner.
        assertEquals("₹ 750", balance.getText().toString());
        assertEquals(activity.getColor(R.color.green), balance.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.withDrawReqLay).getVisibility());
    }

    @Test
    public void creditBalanceBelowHundredIsRedWithoutWithdrawForADriver() {
        PaymentActivity activity = open("103", "503");
        TextView balance = activity.findViewById(R.id.balance);
        // Driver 103 has 99.5, below 100, so the balance is red and the withdraw part is hidden.
        assertEquals("₹ 99.5", balance.getText().toString());
        assertEquals(activity.getColor(android.R.color.holo_red_dark), balance.getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.withDrawReqLay).getVisibility());
    }

    @Test
    public void eligibleLoanIsCreditedWithTheNewBalance() {
        PaymentActivity activity = open("101", "501");
        assertEquals("500", ((AmountData) ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getItem(0)).value);
        pick(activity, false);
        AlertDialog dialog = answer();
        assertEquals("Success", shadowOf(dialog).getTitle().toString());
        assertEquals("Loan of ₹ 500 credited to your account.", shadowOf(dialog).getMessage().toString());
        // The new balance is the old 750 plus the 500 loan, so 1250.
        assertEquals("₹ 1250", text(activity, R.id.balance));
    }

    @Test
    public void loanNotEligibleShowsTheReason() {
        PaymentActivity activity = open("102", "502");
        assertEquals("Not eligible for loan: ₹ 500 of your last loan is due.", text(activity, R.id.tv_mess));
        assertEquals(View.GONE, activity.findViewById(R.id.action).getVisibility());
    }

    @Test
    public void continuingWithoutAnAmountAsksForOne() {
        PaymentActivity activity = open("101", "501");
        activity.findViewById(R.id.action).performClick();
        assertEquals("Select any one package amount to continue.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loanRefusedByTheServerShowsFailed() {
        PaymentActivity activity = open("101", "501");
        // The loan was taken elsewhere after the offer was listed.
        Store.area("wallet").getAsJsonObject("accounts").getAsJsonObject("501").addProperty("loan_due", 500);
        pick(activity, false);
        AlertDialog dialog = answer();
        assertEquals("Failed", shadowOf(dialog).getTitle().toString());
        assertEquals("Your last loan is still due.", shadowOf(dialog).getMessage().toString());
        // A refused loan leaves the balance at 750.
        assertEquals("₹ 750", text(activity, R.id.balance));
    }

    @Test
    public void razorpayRechargeFromTheHomeMenuOpensCheckoutAndShowsThePaymentOutcome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 10, 10);
        Intent wallet = nextStarted();
        assertEquals(PaymentActivity.class.getName(), wallet.getComponent().getClassName());
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, wallet).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2 && !loading());
        pick(activity, true);
        // Checkout opens with the stand-in's order and the picked amount; no payment can complete here.
        Intent checkout = nextStarted();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // The OPTIONS extra holds the checkout options as JSON; its order id and amount must match
        // the first order in the Store.
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        JsonObject order = Store.area("wallet").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(order.get("order_id").getAsString(), options.getString("order_id"));
        assertEquals("1000", order.get("amount").getAsString());
        assertEquals("1000", options.getString("amount"));

        // The success callback is called directly with payment id pay_1, since no real payment
        // completes in a test.
        activity.onPaymentSuccess("pay_1");
        Intent status = nextStarted();
        assertEquals(StatusActivity.class.getName(), status.getComponent().getClassName());
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class, status).setup().get();
        assertEquals("Recharge successful", text(screen, R.id.title));
        // The information text puts the order id and the payment id on two lines.
        assertEquals("Order order_1\nPayment pay_1", text(screen, R.id.information));
        assertEquals("₹ 1000", text(screen, R.id.price_amount));
    }

    @Test
    public void razorpayErrorShowsTheFailure() {
        PaymentActivity activity = open("101", "501");
        // Error code 0 with the message, which the status screen shows as the failure text.
        activity.onPaymentError(0, "Payment cancelled by user");
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class, nextStarted()).setup().get();
        assertEquals("Recharge failed", text(screen, R.id.title));
        assertEquals("Payment cancelled by user", text(screen, R.id.information));
    }

    @Test
    public void billdeskRechargeAnsweredUnpaidShowsFailed() {
        PaymentActivity activity = open("102", "502");
        pick(activity, true);
        Intent sdk = nextStarted();
        assertEquals(PaymentOptions.class.getName(), sdk.getComponent().getClassName());
        String msg = sdk.getStringExtra("msg");
        // Only the fixed prefix is checked, including transaction TXN1 and amount 1000; the tail
        // after it can differ.
        assertTrue(msg, msg.startsWith("CALDABEX|TXN1|NA|1000|NA|NA|NA|INR|NA|R|caldabex|"));
        // The full request message must not appear in any log entry.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(msg)));

        // Running the SDK screen gives an unpaid answer, which the next started Intent carries to
        // BilldeskStatusActivity.
        Robolectric.buildActivity(PaymentOptions.class, sdk).setup();
        BilldeskStatusActivity screen = Robolectric.buildActivity(BilldeskStatusActivity.class, nextStarted()).setup().get();
        AlertDialog alert = answer();
        assertEquals("Payment for transaction TXN1 was not completed.", shadowOf(alert).getMessage().toString());
        assertEquals("Recharge failed", text(screen, R.id.title));
    }

    @Test
    public void billdeskPaymentReportedPaidIsCredited() {
        PaymentActivity activity = open("102", "502");
        pick(activity, true);
        // The callback is the Parcelable the app put into the SDK Intent under "callback".
        LibraryPaymentStatusProtocol callback = (LibraryPaymentStatusProtocol) nextStarted().getParcelableExtra("callback");
        // Only a test reports a payment as made, through the callback the app passed.
        callback.paymentStatus("CALDABEX|TXN1|1000|PAID", activity);
        BilldeskStatusActivity screen = Robolectric.buildActivity(BilldeskStatusActivity.class, nextStarted()).setup().get();
        waitFor(() -> text(screen, R.id.title).equals("Recharge successful"));
        assertEquals("₹ 1000", text(screen, R.id.price_amount));
        // After the 1000 recharge is credited, the global balance must read 1080, within 0.001.
        assertEquals(1080.0, Global.current_balance, 0.001);
    }

    @Test
    public void bankDetailsAreAddedWithPanAndPassbookAndTheBalanceReloads() throws Exception {
        PaymentActivity activity = open("102", "502");
        activity.findViewById(R.id.request_rise_txt).performClick();
        // With no bank details, asking to withdraw shows this prompt in the dialog.
        assertEquals("Please add your bank details to raise a withdrawal request.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView98)).getText().toString());

        activity.findViewById(R.id.add_bankdtl_btn).performClick();
        Intent form = nextStarted();
        assertEquals("PaymentFrag", form.getStringExtra("class"));
        // No BankStatus extra means the form opens for a new entry; the last test sees "1" for an
        // update.
        assertNull(form.getStringExtra("BankStatus"));
        // Storage and camera permissions are granted before the form is built, so the photo picks
        // are not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity bank = Robolectric.buildActivity(com.caldabex.driver.autoattachment.adddriver.PaymentActivity.class, form).setup().get();
        pickFromGallery(bank, R.id.pencardupload_txt);
        // The PAN photo must finish uploading, shown by its label and no progress dialog, before
        // the passbook photo is picked.
        waitFor(() -> bank.findViewById(R.id.textView_pencard).getVisibility() == View.VISIBLE && !loading());
        pickFromGallery(bank, R.id.editTextTextPersonName8);
        // values and fields pair up by index: bank, branch, holder, account number and IFSC.
        String[] values = {"Indian Bank", "Anna Nagar", "Suresh Babu", "6001234567", "IDIB000A012"};
        int[] fields = {R.id.editTextTextPersonName3, R.id.editTextTextPersonName4, R.id.editTextTextPersonName5,
                R.id.editTextTextPersonName6, R.id.editTextTextPersonName7};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) bank.findViewById(fields[i])).setText(values[i]);
        }
        // Submitting finishes the form once the Store accepts the details.
        bank.findViewById(R.id.textView7).performClick();
        waitFor(bank::isFinishing);
        assertEquals("Bank details submitted for verification", ShadowToast.getTextOfLatestToast());

        // Hands the form's result code and Intent back to the wallet, whose reload changes what
        // the withdraw button shows.
        shadowOf(activity).receiveResult(form, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        waitFor(() -> !loading());
        activity.findViewById(R.id.request_rise_txt).performClick();
        // The same button now reports the details as under verification.
        assertEquals("Your bank details are under verification.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView98)).getText().toString());
    }

    /** Picks a photo from the gallery for the form field, as the user would. */
    @Test
    public void verifiedBankDetailsOpenPrefilledForUpdate() {
        PaymentActivity activity = open("101", "501");
        activity.findViewById(R.id.add_bankdtl_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The verified account number is shown after a ": " prefix.
        assertEquals(": 30012345678", ((TextView) dialog.findViewById(R.id.Txt_AccNum)).getText().toString());
        TextView update = dialog.findViewById(R.id.btnUpdate);
        assertEquals("Update", update.getText().toString());
        update.performClick();
        Intent form = nextStarted();
        // BankStatus "1" opens the form for an update, with the stored IFSC filled in.
        assertEquals("1", form.getStringExtra("BankStatus"));
        Activity bank = Robolectric.buildActivity(com.caldabex.driver.autoattachment.adddriver.PaymentActivity.class, form).setup().get();
        assertEquals("SBIN0000123", text(bank, R.id.editTextTextPersonName7));
    }
}
