/*
 * Tests the phone login of the attachment flow. A number is submitted, the OTP the store keeps for
 * that number's attachment is typed back, and the attachment's stored state picks the next screen.
 * A new number leads to the vehicle choice at step "2", one with driver details to the vehicle
 * step, and one already submitted to the status list with no OTP. Other tests cover a number
 * registered as a driver, a failing request and input refused before sending.
 */
package com.caldabex.driver.autoattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.caldabex.driver.R;
import com.caldabex.driver.autoattachment.adddriver.AutoUploadActivity;
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity;
import com.caldabex.driver.fragment.OnboardingFragment;
import com.caldabex.driver.splash.Session;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FmsLoginTest extends Fms {

    @Before
    public void setUp() {
        Session.device();
    }

    private static FmsLoginActivityV1 requestOtp(String mobno) {
        FmsLoginActivityV1 screen = Robolectric.buildActivity(FmsLoginActivityV1.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtphoneno)).setText(mobno);
        screen.findViewById(R.id.btnsubmit).performClick();
        return screen;
    }

    private static void verify(FmsLoginActivityV1 screen, String otp) {
        ((EditText) screen.findViewById(R.id.otp_view)).setText(otp);
        screen.findViewById(R.id.btnotpsubmit).performClick();
    }

    @Test
    public void newNumberGetsAnOtpAndTheTypedOtpOpensTheVehicleChoice() {
        // With Global.otpLogin at "1", the onboarding phone button opens FmsLoginActivityV1.
        Global.otpLogin = "1";
        Robolectric.buildActivity(OnboardingFragment.class).setup().get()
                .findViewById(R.id.btn_att_phone_login).performClick();
        Intent login = nextStarted();
        assertEquals(FmsLoginActivityV1.class.getName(), login.getComponent().getClassName());

        FmsLoginActivityV1 screen = requestOtp("9876511111");
        waitFor(() -> screen.findViewById(R.id.otp_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.countDownView).getVisibility());
        String otp = attachment("9876511111").get("otp").getAsString();

        // Typing "2222" when the real OTP is "1111", and "1111" otherwise, makes sure the wrong
        // code never matches by chance.
        verify(screen, otp.equals("1111") ? "2222" : "1111");
        assertEquals("Otp not Success.", ShadowToast.getTextOfLatestToast());

        verify(screen, otp);
        assertEquals(ChooseVehicleActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(prefs().isFmsLoggedIn());
        // The saved device id, number and step are those of the new attachment.
        assertEquals("3104", prefs().getFmsDeviceId());
        assertEquals("9876511111", prefs().getfmsmobno());
        assertEquals("2", prefs().getfmsscreen());
    }

    @Test
    public void countdownEndOffersAResendThatSendsANewOtp() {
        FmsLoginActivityV1 screen = requestOtp("9876500002");
        waitFor(() -> screen.findViewById(R.id.otp_view).getVisibility() == View.VISIBLE);
        // Idling 35 s of the looper's clock runs the countdown out, and the resend text then
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView55).getVisibility());

        screen.findViewById(R.id.textView55).performClick();
        waitFor(() -> screen.findViewById(R.id.countDownView).getVisibility() == View.VISIBLE);
        // The OTP is read after the resend, so the code typed is the one the resend stored.
        verify(screen, attachment("9876500002").get("otp").getAsString());
        // This attachment already has its driver details: the vehicle step opens.
        Intent next = nextStarted();
        assertEquals(AutoUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3102", next.getStringExtra("class"));
    }

    @Test
    public void submittedAttachmentNeedsNoOtpAndOpensTheStatus() {
        // This number's attachment is already submitted, so the reply opens the status list
        // directly and saves its device id.
        requestOtp("9123450000");
        assertEquals(VehicleListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(prefs().isFmsLoggedIn());
        assertEquals("3100", prefs().getFmsDeviceId());
    }

    @Test
    public void registeredDriverIsToldTheServersMessage() {
        FmsLoginActivityV1 screen = requestOtp("9000000001");
        // The message comes from the reply, so the test waits for any toast. The OTP field stays
        // hidden and submit stays available.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This number is already registered as a driver. Please log in.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.otp_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnsubmit).getVisibility());
    }

    @Test
    public void serverErrorAsksToTryAgain() {
        // Without the "drivers" entry the request fails; once the spinner is GONE, "Please try
        // again" shows and submit is offered again.
        Store.area("fms").remove("drivers");
        FmsLoginActivityV1 screen = requestOtp("9876522222");
        waitFor(() -> screen.findViewById(R.id.progressBar_cyclic1).getVisibility() == View.GONE);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnsubmit).getVisibility());
    }

    @Test
    public void emptyOrInvalidNumberIsNotSent() {
        // An empty number shows two toasts, "Enter Your Mobile Number." then "Invalid Mobile
        // Number."; the letters add one more, for the three counted below. The spinner never
        // leaves GONE, so nothing is sent.
        FmsLoginActivityV1 screen = requestOtp("");
        assertTrue(ShadowToast.showedToast("Enter Your Mobile Number."));
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edtphoneno)).setText("98765abcde");
        screen.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar_cyclic1).getVisibility());
    }
}
