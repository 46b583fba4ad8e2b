/*
 * Application subclass created once per process. onCreate stores it as a static singleton, then
 * creates the main-thread event bus, five preference stores and the network-change receiver. It
 * opens the socket when a URL is stored and starts StatusService. Other code reaches these shared
 * objects through getInstance and the getters, which recreate a preference store if it is still
 * null; the SocketManger object is only created on first request.
 */
package com.caldabex.driver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.caldabex.driver.home.AppPreference;
import com.caldabex.driver.home.BookingAppPreference;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.home.SocketAppPreference;
import com.caldabex.driver.location.SocketManger;
import com.caldabex.driver.location.StatusService;
import com.caldabex.driver.nointernet.MainThreadBus;
import com.caldabex.driver.nointernet.NetworkChangeReceiver;
import com.caldabex.driver.socket.SocketManager;

public class MapApplication extends Application {
  private static MapApplication instance;
  private MainThreadBus bus;
  private AppPreference preferences;
  private LoginAppPreference loginAppPreference;
  private BookingAppPreference bookingAppPreference;
  private SocketAppPreference socketAppPreference;
  private SocketAppAppPreference socketAppAppPreference;
  private NetworkChangeReceiver networkChangeReceiver;
  private  SocketManger socketManger;

  /**
   * Null until onCreate has run, since only onCreate assigns instance.
   */
  public static MapApplication getInstance() {
    return instance;
  }

  /**
   * Calls through getInstance without a null check, so using it before onCreate throws a
   * NullPointerException.
   */
  public static Context getStaticContext() {
    return getInstance().getApplicationContext();
  }

  @Override
  protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
      // when onCreate uses them.
      MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first so getInstance already works for anything onCreate triggers below.
    instance = this;

    bus = new MainThreadBus();
    preferences = new AppPreference(this);
    loginAppPreference = new LoginAppPreference(this);
    bookingAppPreference = new BookingAppPreference(this);
    socketAppPreference = new SocketAppPreference(this);
    socketAppAppPreference = new SocketAppAppPreference(this);
    networkChangeReceiver = new NetworkChangeReceiver();
    // Reads socketAppAppPreference, so this call must stay after that field is created above.
    configureSocket();
    if (Build.VERSION.SDK_INT >= 26) {
      Log.d("startForegroundService", "startForegroundService");
      try {
        // From API 26 a background process cannot start a service with plain startService, which
        // throws IllegalStateException, so startForegroundService is used there.
        getApplicationContext().startForegroundService(new Intent(getBaseContext(), StatusService.class));
      } catch (IllegalStateException e) {
        // From API 31 a process started in the background (a broadcast or a job) may not start a
        // foreground service; the app then starts without StatusService instead of crashing.
        Log.e("startForegroundService", "not allowed while the app is in the background", e);
      }
    } else {
      Log.d("startService", "startService");
      getApplicationContext().startService(new Intent(getBaseContext(), StatusService.class));

    }

  }

  private void configureSocket() {
    // An empty stored URL skips the connect call, so the app starts without a socket connection.
    if (!socketAppAppPreference.getSocketUrl().isEmpty()) {
      SocketManager.INSTANCE.connect(socketAppAppPreference.getSocketUrl(), this);
    }
  }

  public MainThreadBus getBus() {
    return bus;
  }

  public NetworkChangeReceiver getNetworkChangeReceiver() {
    return networkChangeReceiver;
  }

  /**
   * Normally returns the store created in onCreate; the null check only rebuilds it if this is
   * called before onCreate has run. The four preference getters below follow the same pattern.
   */
  public AppPreference getAppPreference() {
    if (preferences == null) {
      preferences = new AppPreference(this);
    }
    return preferences;
  }

  public LoginAppPreference getLoginAppPreference() {
    if (loginAppPreference == null) {
      loginAppPreference = new LoginAppPreference(this);
    }
    return loginAppPreference;
  }

  public BookingAppPreference getBookingAppPreference() {
    if (bookingAppPreference == null) {
      bookingAppPreference = new BookingAppPreference(this);
    }
    return bookingAppPreference;
  }

  public SocketAppPreference getSocketAppPreference() {
    if (socketAppPreference == null) {
      socketAppPreference = new SocketAppPreference(this);
    }
    return socketAppPreference;
  }

  public SocketAppAppPreference getSocketAppAppPreference() {
    if (socketAppAppPreference == null) {
      socketAppAppPreference = new SocketAppAppPreference(this);
    }
    return socketAppAppPreference;
  }

  /**
   * Not created in onCreate; the first call takes the object from SocketManger's static factory
   * and keeps it. It is separate from SocketManager.INSTANCE, which configureSocket uses.
   */
  public  SocketManger getSocketManger() {
    if (socketManger == null) {
      socketManger = SocketManger.getSocketManger();
    }
    return socketManger;
  }

}
