/*
 * Runs the trip-completion screen from the extras the trip-ending screen sends, then checks each
 * way it can close a trip. A test builds CompletedActivity from trip(), changing single extras
 * where needed, then picks a star rating and presses cash collected. Closing can pass through an
 * OTP dialog, an extra-amount dialog followed by a stops bottom sheet, or an update screen. The
 * result is read from the next started activity and from the booking saved in the trip area of
 * Store. Toasts and dialogs that appear after a reply are awaited with waitFor.
 */
package com.caldabex.driver.ride;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.R;
import com.caldabex.driver.account.UpdateActivity;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CompletedActivityTest extends SignedInTest {
    /**
     * The application context serves as the Intent's context when the tests build
     * CompletedActivity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The extras the trip-ending screen sends for a plain cash trip. */
    private Intent trip(String bookingId) {
        // Every extra is passed as a string. A test changes one by chaining putExtra with the same
        // key, which replaces the earlier value.
        return new Intent(context, CompletedActivity.class).putExtra("booking_id", bookingId)
                .putExtra("price", "249.5").putExtra("showtripkm", "1").putExtra("tripkms", "8.2")
                .putExtra("cashbooking", "1").putExtra("paymentmode", "cash").putExtra("request", "request_now")
                .putExtra("bookedfrom", "app").putExtra("bookingtype", "local")
                .putExtra("showextraamount", "0").putExtra("extraamount", "").putExtra("showDiscountMessage", "0")
                .putExtra("tripclosingotponoff", "0").putExtra("splituptotolamount", "").putExtra("customerextracharge", "")
                .putExtra("totalextracharge", "").putExtra("target_achived", "0").putExtra("jsonArray", "[]")
                .putExtra("latitude", "13.08").putExtra("longitude", "80.27");
    }

    /**
     * Searches the bookings in the trip area in order and returns the first with a matching
     * booking_id. A missing id throws AssertionError carrying that id, so the test fails and names
     * the booking.
     */
    private static JsonObject booking(String bookingId) {
        for (JsonElement e : Store.area("trip").getAsJsonArray("bookings")) {
            if (e.getAsJsonObject().get("booking_id").getAsString().equals(bookingId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(bookingId);
    }

    /**
     * Polls until the latest toast has exactly this text, because toasts shown after a reply can
     * come after the click returns.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStarIsRequiredThenTheRatingClosesTheTripAndGoesHome() {
        CompletedActivity screen = Robolectric.buildActivity(CompletedActivity.class, trip("B4001")).setup().get();
        // The price extra "249.5" is shown rounded to a whole rupee, so the field reads "₹ 250".
        assertEquals("₹ 250", ((TextView) screen.findViewById(R.id.price_amount)).getText().toString());
        // Pressing cash collected before any star is picked only shows the rating toast and leaves
        // the trip open.
        screen.findViewById(R.id.cash_collected).performClick();
        toast("Enter your Rating.");

        screen.findViewById(R.id.rate4_completed).performClick();
        screen.findViewById(R.id.cash_collected).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The trip is closed in the store with the chosen rating, saved as the string "4", and the
        // balance in Global is updated.
        assertEquals("completed", booking("B4001").get("status").getAsString());
        assertEquals("4", booking("B4001").get("rating").getAsString());
        assertEquals(750.0, Global.current_balance, 0);
    }

    @Test
    public void theClosingOtpIsAskedAndChecked() {
        CompletedActivity screen = Robolectric.buildActivity(CompletedActivity.class,
                trip("B4002").putExtra("tripclosingotponoff", "1")).setup().get();
        screen.findViewById(R.id.rate5_completed).performClick();
        screen.findViewById(R.id.cash_collected).performClick();
        Dialog otp = ShadowDialog.getLatestDialog();
        EditText code = otp.findViewById(R.id.ed_owner_id);
        // Submitting an empty code is rejected first, then a wrong code; only "4321" closes
        // booking B4002 and goes home.
        otp.findViewById(R.id.button3).performClick();
        toast("Otp should not be empty!");

        code.setText("1111");
        otp.findViewById(R.id.button3).performClick();
        toast("Invalid OTP.");
        code.setText("4321");
        otp.findViewById(R.id.button3).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("completed", booking("B4002").get("status").getAsString());
    }

    @Test
    public void theExtraAmountThenTheRemainingStopsInTheBottomSheet() {
        // The two stops are pending, and only the first has a customer name.
        String stops = "[{\"id\":\"1\",\"reached_place\":\"Guindy\",\"stop_lat\":\"13.0067\",\"stop_long\":\"80.2206\","
                + "\"customer_name\":\"Anitha\",\"mobile\":\"9840000011\",\"reached_status\":\"pending\"},"
                + "{\"id\":\"2\",\"reached_place\":\"Airport\",\"stop_lat\":\"12.9941\",\"stop_long\":\"80.1709\","
                + "\"customer_name\":\"\",\"mobile\":\"9840000012\",\"reached_status\":\"pending\"}]";
        CompletedActivity screen = Robolectric.buildActivity(CompletedActivity.class, trip("B4001")
                .putExtra("showextraamount", "1").putExtra("extraamount", "50").putExtra("jsonArray", stops)).setup().get();
        screen.findViewById(R.id.rate3_completed).performClick();
        screen.findViewById(R.id.cash_collected).performClick();
        // The extra-amount dialog appears only after the reply, so the test polls for a dialog
        // containing its amount field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_amou) != null);
        Dialog extra = ShadowDialog.getLatestDialog();
        assertEquals("₹ 50", ((TextView) extra.findViewById(R.id.tv_amou)).getText().toString());

        extra.findViewById(R.id.tv_ok).performClick();
        // Pressing OK in the extra-amount dialog opens the bottom sheet tagged "ModalBottomSheet",
        // which lists the stops and is added asynchronously.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        View sheet = screen.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").requireView();
        RecyclerView list = laidOut((RecyclerView) sheet.findViewById(R.id.rv_stops));
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Guindy", ((TextView) first.findViewById(R.id.text_place_title)).getText().toString());
        // The first stop has a customer name and mobile, and its contact row is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.contactLay).getVisibility());

        // Continue in the sheet finishes the close and goes home.
        sheet.findViewById(R.id.btn_continue).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aReachedTargetShowsConfettiAndCongratulations() {
        CompletedActivity screen = Robolectric.buildActivity(CompletedActivity.class, trip("B4001")
                .putExtra("target_achived", "1").putExtra("target_message", "Today's target reached")).setup().get();
        // The congratulations dialog appears during setup, with no click, and shows the
        // target_message extra as its body.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations!", ((TextView) dialog.findViewById(R.id.textView22)).getText().toString());
        assertEquals("Today's target reached", ((TextView) dialog.findViewById(R.id.tv_amou)).getText().toString());
        // Two confetti systems are active on the screen while the dialog shows.
        assertEquals(2, ((KonfettiView) screen.findViewById(R.id.konfettiView)).getActiveSystems().size());
    }

    @Test
    public void anOutdatedVersionOpensTheUpdateScreen() {
        // Once this version string is listed as outdated in the version area, closing the trip
        // opens the update screen instead of home.
        Store.area("version").getAsJsonArray("outdated").add("1.26.7.3");
        CompletedActivity screen = Robolectric.buildActivity(CompletedActivity.class, trip("B4001")).setup().get();
        screen.findViewById(R.id.rate1_completed).performClick();
        screen.findViewById(R.id.cash_collected).performClick();
        assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
