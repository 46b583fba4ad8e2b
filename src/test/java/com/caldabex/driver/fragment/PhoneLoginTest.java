/*
 * Drives the phone-number and OTP login through Robolectric, from the splash and welcome screens
 * to OnboardingFragment, where a number is entered, the OTP panel appears and a code is typed. The
 * helpers onboarding, requestOtp and enterOtp build on one another: onboarding sets the globals
 * the screen reads, requestOtp fills the number and clicks login, and enterOtp waits for the OTP
 * panel before typing the code. Each test then checks which activity was started next, the toasts
 * and dialogs shown, and the driver record in Store's login area. Several tests edit that record
 * first to produce locked, busy or device-bound accounts.
 */
package com.caldabex.driver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.PermissionActivity;
import com.caldabex.driver.R;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.socket.SocketManager;
import com.caldabex.driver.splash.Session;
import com.caldabex.driver.splash.SplashActivity;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.welcome.WelcomeActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.aabhasjindal.otptextview.OtpTextView;

public class PhoneLoginTest extends AppTest {

    @Before
    public void setUp() {
        Session.device();
    }

    /**
     * Looks up the driver record by id under drivers in Store's login area. Tests read it to check
     * what a login wrote and add properties to it to shape the next reply.
     */
    private static JsonObject driver(String id) {
        return Store.area("login").getAsJsonObject("drivers").getAsJsonObject(id);
    }

    /** The login screen as the version check leaves it: OTP login on, the login URL known. */
    private static OnboardingFragment onboarding() {
        // Both globals must be set before buildActivity below, because the screen reads them as it
        // is set up.
        Global.baseloginurl = "https://driverapi.example/api/";
        Global.otpLogin = "1";
        // setup() runs the activity through create, start and resume, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(OnboardingFragment.class).setup().get();
    }

    /**
     * Number validation and the OTP request both follow from the click, so an empty or short
     * number ends in a toast and no request.
     */
    private static void requestOtp(OnboardingFragment screen, String phone) {
        ((EditText) screen.findViewById(R.id.edt_mobile_no)).setText(phone);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /**
     * The OTP panel only becomes visible once the reply to the request arrives, so typing the code
     * is deferred until then. Setting the code text is itself the submission, and no button is
     * clicked afterwards.
     */
    private static void enterOtp(OnboardingFragment screen, String phone, String otp) {
        requestOtp(screen, phone);
        waitFor(() -> screen.findViewById(R.id.otp_view).getVisibility() == View.VISIBLE);
        ((OtpTextView) screen.findViewById(R.id.edt_otp_view)).setText(otp);
    }

    @Test
    public void firstLoginByPhoneAndOtpReachesHomeAndConnectsTheSocket() {
        // With no stored login, starting the splash leads to WelcomeActivity, and its updates
        // button then leads to the login screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity welcomeScreen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeScreen.findViewById(R.id.updates).performClick();
        Intent login = nextStarted();
        assertEquals(OnboardingFragment.class.getName(), login.getComponent().getClassName());

        // Built from the intent the welcome screen started, so the screen receives whatever that
        // intent carries.
        OnboardingFragment screen = Robolectric.buildActivity(OnboardingFragment.class, login).setup().get();
        requestOtp(screen, "9876543210");
        waitFor(() -> screen.findViewById(R.id.otp_view).getVisibility() == View.VISIBLE);
        // The resend link comes back when the 35 s timer runs out.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_resendotp).getVisibility());
        // Advancing the main looper by 35 seconds lets the resend countdown finish; before that
        // the link is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_resendotp).getVisibility());

        ((OtpTextView) screen.findViewById(R.id.edt_otp_view)).setText("4321");
        Intent permission = nextStarted();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        // A completed login leaves three traces: driver id 101 held globally, this device's id
        // written into the driver record, and the login preference marked as logged in.
        assertEquals("101", Global.driverid);
        assertEquals(Session.DEVICE, driver("101").get("device_id").getAsString());
        assertTrue(MapApplication.getInstance().getLoginAppPreference().isLoggedIn());
        // Timers arrive in minutes and are kept in seconds (both under one key: the API timer, put last).
        assertEquals(120L, (long) MapApplication.getInstance().getLoginAppPreference().getLocationupdateapitimer());
        // The socket connects asynchronously after login, so the test waits for SocketManager to
        // hold a connected socket.
        waitFor(() -> SocketManager.INSTANCE.getSocket() != null && SocketManager.INSTANCE.getSocket().connected());

        // Setting up PermissionActivity from its intent completes the chain by starting
        // HomeActivity.
        Robolectric.buildActivity(PermissionActivity.class, permission).setup();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otpLoginWithNoFixYetGoesOn() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers report no last known location, so the login must carry on without any
        // fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        enterOtp(onboarding(), "9876543210", "4321");
        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginReplyWithoutASocketTimerGoesOn() {
        // Removing the socket timer from the settings the login reply carries checks that a reply
        // missing that key still logs the driver in.
        Store.area("login").getAsJsonObject("settings").remove("location_update_socket_timer");
        enterOtp(onboarding(), "9876543210", "4321");
        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(MapApplication.getInstance().getLoginAppPreference().isLoggedIn());
    }

    @Test
    public void phoneNumberAndOtpAreChecked() {
        OnboardingFragment screen = onboarding();
        // The checks run in order: an empty number toasts one message, five digits toast another,
        // and an unregistered number is refused only after the server replies. In every case the
        // OTP panel stays hidden.
        requestOtp(screen, "");
        assertTrue(ShadowToast.showedToast("Enter Your Mobile Number."));
        requestOtp(screen, "98765");
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        requestOtp(screen, "9000000000");
        waitFor(() -> "This mobile number is not registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.otp_view).getVisibility());

        // A wrong code such as 1111 toasts Invalid OTP and returns the screen to phone entry, with
        // the login button shown and the OTP panel hidden.
        enterOtp(screen, "9876543210", "1111");
        waitFor(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.otp_view).getVisibility());
    }

    @Test
    public void noReplyLeavesThePhoneEntry() {
        OnboardingFragment screen = onboarding();
        // The base URL is blanked after the screen is built, so the request gets no reply. The
        // test waits for the latest dialog to exist and be dismissed, then expects the phone entry
        // to still be showing.
        Global.baseloginurl = "";
        requestOtp(screen, "9876543210");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.otp_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void lockedOrBusyAccountIsRefused() {
        // Number 9876500000 ends in an alert whose message mentions a lock for pending dues.
        enterOtp(onboarding(), "9876500000", "4321");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("locked.Due to the reason is pending dues"));

        // Binding driver 101 to vehicle 502 makes the next login answer that the id is in use by
        // another vehicle.
        driver("101").addProperty("logged_vehicle", "502");
        enterOtp(onboarding(), "9876543210", "4321");
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("Driver ID is already used by the another vehicle."));
    }

    @Test
    public void accountBoundToAnotherDeviceIsLoggedOutAtStartThenUnboundBySmsOtp() {
        // The driver is logged in, bound to vehicle 501 and tied to another device id. With
        // otpLogin blank, the splash logs the driver out, opens the login screen and clears the
        // stored driver id.
        Session.loggedIn();
        driver("101").addProperty("logged_vehicle", "501");
        driver("101").addProperty("device_id", "old-phone");
        Global.otpLogin = "";
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent login = nextStarted();
        assertEquals(OnboardingFragment.class.getName(), login.getComponent().getClassName());
        assertEquals("", UserPreference.getUserData(RuntimeEnvironment.getApplication()).driver_id);
        // The logout cleared the stored settings; the phone login is offered all the same.
        enterOtp(Robolectric.buildActivity(OnboardingFragment.class, login).setup().get(), "9876543210", "4321");
        // Because the account is bound elsewhere, entering the OTP opens a dialog asking for
        // vehicle id and driver id instead of moving on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ed_veid) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        // Submitting empty fields is caught locally with a toast, and the vehicle id is checked
        // first.
        sms.findViewById(R.id.button2).performClick();
        assertEquals("Vehicle Id should not be empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.ed_veid)).setText("501");
        ((EditText) sms.findViewById(R.id.ed_drid)).setText("101");
        // With vehicle 501 and driver 101 filled in, submitting leads to a second dialog that has
        // the OTP field.
        sms.findViewById(R.id.button2).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ed_owner_id) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        // The OTP dialog repeats the empty check. The code 1111 is then refused after a reply, and
        // 4321 unbinds the old device, so PermissionActivity starts and the record holds this
        // device's id.
        otp.findViewById(R.id.button3).performClick();
        assertEquals("Otp should not be empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) otp.findViewById(R.id.ed_owner_id)).setText("1111");
        otp.findViewById(R.id.button3).performClick();
        waitFor(() -> "Please enter valid OTP".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) otp.findViewById(R.id.ed_owner_id)).setText("4321");
        otp.findViewById(R.id.button3).performClick();

        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Session.DEVICE, driver("101").get("device_id").getAsString());
    }
}
