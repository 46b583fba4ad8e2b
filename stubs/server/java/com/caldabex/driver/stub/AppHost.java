/*
 * Starts the program here: the stand-in server, then the app in Robolectric (its Android host)
 * from MapApplication and SplashActivity. Each screen the app reaches is started in turn and
 * printed with its visible texts. Run by the README's start command.
 */
package com.caldabex.driver.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldabex.driver.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Retrofit hands replies to the main thread, as the screens expect, only on Android, which it
     * knows by the VM's name: that name is shown to it while its platform is chosen (once per
     * run; OkHttp's own platform stays the JVM's).
     */
    public static void startHost() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        StubServer.start();
    }

    @Test
    public void run() throws Exception {
        startHost();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int screen = 0; screen < 10 && next != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            for (int wait = 0; wait < 100 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(50);
                }
            }
            System.out.println("== " + type.getName());
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
