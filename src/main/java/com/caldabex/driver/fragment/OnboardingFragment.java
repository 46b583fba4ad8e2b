package com.caldabex.driver.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.R;
import com.caldabex.driver.supportive.Global;

/**
 * The login screen (an activity despite its name). It hosts the phone login tab when the version
 * check turned OTP login on.
 */
public class OnboardingFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // This start's version check, not the stored flag: a logout's clearPreferences() drops that.
        if (savedInstanceState == null && Global.otpLogin.equals("1")) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_container, new PhoneLoginTabFragment())
                    .commit();
        }
    }
}
