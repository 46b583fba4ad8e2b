/*
 * Tests the withdrawal request screen against the wallet area of Store for vehicle 501. It covers
 * the balance, the withdrawable maximum, recent withdrawals, the checks the screen makes on an
 * amount, refusal and error replies from the server, and handing the new balance back to
 * PaymentActivity. open() and request() wrap the two asynchronous steps, loading the balance and
 * sending a request, and each waits until the screen shows the outcome.
 */
package com.caldabex.driver.withdrawrequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.R;
import com.caldabex.driver.payment.PaymentActivity;
import com.caldabex.driver.payment.PaymentTest;
import com.caldabex.driver.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WithDrawRequestTest extends SignedInTest {

    private static WithDrawRequestActivity open(Intent intent) {
        WithDrawRequestActivity screen = Robolectric.buildActivity(WithDrawRequestActivity.class, intent).setup().get();
        // A non-empty balance means the balance reply arrived, so the limits shown with it are
        // ready too.
        waitFor(() -> text(screen, R.id.balance).length() > 0);
        return screen;
    }

    private static void request(Activity screen, String amount) {
        // Old toasts are cleared so the wait below ends on this request's toast and not on one
        // left by an earlier call.
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.withDrawAmount_Edt)).setText(amount);
        screen.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void withdrawalWithinTheLimitsIsPlacedListedAndReloadsTheWallet() {
        PaymentActivity wallet = PaymentTest.open("101", "501");
        // The screen is opened from the wallet's link so that the intent is the one
        // PaymentActivity started and later receives a result for.
        wallet.findViewById(R.id.request_rise_txt).performClick();
        Intent intent = nextStarted();
        WithDrawRequestActivity screen = open(intent);
        assertEquals("₹ 750", text(screen, R.id.balance));
        assertEquals(": Ravi Kumar", text(screen, R.id.beneficiary_title));
        // With a balance of 750 the maximum is 650, 100 below it; after withdrawing 300 the
        // balance is 450 and the maximum 350, again 100 apart.
        assertEquals("Maximum Amount to Withdraw ₹ 650 Rupees", text(screen, R.id.withdraw_txt));
        RecyclerView recent = screen.findViewById(R.id.recent_withdraw_recycler);
        // One earlier withdrawal is already in the store; the request placed below is WD2 and
        // makes the list two long.
        assertEquals(1, recent.getAdapter().getItemCount());

        request(screen, "300");
        assertEquals("Withdrawal request WD2 placed", ShadowToast.getTextOfLatestToast());
        assertEquals("₹ 450", text(screen, R.id.balance));
        assertEquals("Maximum Amount to Withdraw ₹ 350 Rupees", text(screen, R.id.withdraw_txt));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recent_withdraw_recycler)).getAdapter().getItemCount());

        screen.onBackPressed();
        // Robolectric does not pass results between activities by itself, so the screen's result
        // code and intent are handed to the wallet here; the wallet then reloads and shows 450.
        shadowOf(wallet).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> text(wallet, R.id.balance).equals("₹ 450"));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefusedWithTheirMessages() {
        WithDrawRequestActivity screen = open(WithDrawRequestActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication()));
        // Three amounts are tried in order: empty, below the minimum of 200, and above the maximum
        // of 650; the screen refuses each one, so the store still holds only the one earlier
        // withdrawal.
        request(screen, "");
        assertEquals("Please enter withdrawal amount", ShadowToast.getTextOfLatestToast());
        request(screen, "100");
        assertEquals("Minimum withdrawal amount is 200", ShadowToast.getTextOfLatestToast());
        request(screen, "700");
        assertEquals("You can withdraw 650 only", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.area("wallet").getAsJsonArray("withdrawals").size());
    }

    @Test
    public void balanceAtTheMinimumAllowsNoWithdrawal() {
        // With a balance of 100 the maximum, 100 below the balance, drops to zero, so even 300 is
        // refused as the balance being too low.
        Store.area("wallet").getAsJsonObject("accounts").getAsJsonObject("501").addProperty("balance", 100);
        WithDrawRequestActivity screen = open(WithDrawRequestActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication()));
        request(screen, "300");
        assertEquals("Your balance is too low to withdraw", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalRefusedByTheServerShowsItsMessage() {
        WithDrawRequestActivity screen = open(WithDrawRequestActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication()));
        // The balance fell after the screen loaded its limits.
        Store.area("wallet").getAsJsonObject("accounts").getAsJsonObject("501").addProperty("balance", 300);
        // The screen still holds the limits loaded for 750, so 500 passes its own check; the
        // server, now seeing 300, allows only 200, and the screen shows its message, clears the
        // field and keeps showing 750.
        request(screen, "500");
        assertEquals("You can withdraw ₹ 200 only", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.withDrawAmount_Edt));
        assertEquals("₹ 750", text(screen, R.id.balance));
    }

    @Test
    public void balanceAnsweredWithAnErrorShowsTheFailure() {
        Store.area("wallet").remove("accounts"); // the stand-in answers 500
        WithDrawRequestActivity screen = Robolectric.buildActivity(WithDrawRequestActivity.class).setup().get();
        // open() is not used because it waits for a balance that never arrives; the test waits for
        // the failure toast instead, and the progress bar must be hidden after it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to fetch credit balance. Please try after some time", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void withdrawalAnsweredWithAnErrorEndsTheProgress() {
        WithDrawRequestActivity screen = open(WithDrawRequestActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication()));
        // The accounts are removed after the screen has loaded, so only the withdrawal request
        // fails.
        Store.area("wallet").remove("accounts"); // the stand-in answers 500
        ((TextView) screen.findViewById(R.id.withDrawAmount_Edt)).setText("300");
        screen.findViewById(R.id.confirmBtn).performClick();
        // The progress bar shows while the request is in flight and must be hidden again after the
        // error, with no withdrawal added to the store.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(1, Store.area("wallet").getAsJsonArray("withdrawals").size());
    }
}
