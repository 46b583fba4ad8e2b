/*
 * Shows the driver's vehicle attachment status, fetched once on creation, and offers exit and
 * logout, each behind a confirmation dialog. onCreate sets up the window and toolbar, reads the
 * login preferences and then calls getVehicleDetails. That method's background task posts the
 * stored mobile number, device id and screen value, then writes the server's message and a status
 * colour into the status text. The preference object must be assigned before that call, because
 * the task reads it.
 */
package com.caldabex.driver.autoattachment.vehicledetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.splash.SplashActivity;
import com.caldabex.driver.supportive.Requesthandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListActivity extends AppCompatActivity {
   ImageView img_back;
   TextView txt_autostatus,txt_toolbartitle, txt_skp;
   private LoginAppPreference appPreference;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // These flags let the screen appear over the lock screen, dismiss a non-secure keyguard,
      // wake the display and keep it on while this activity is visible.
      Window window=getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
      window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
      setContentView(R.layout.activity_vehiclelist);
      appPreference = MapApplication.getInstance().getLoginAppPreference();
      txt_autostatus=findViewById(R.id.autostatus);

      txt_toolbartitle= findViewById(R.id.txt_toolbartitle);
      txt_toolbartitle.setText("Vehicle Attachment");
      txt_skp = findViewById(R.id.skp);
      // The toolbar's right-hand text is made visible and reused as a logout button.
      txt_skp.setVisibility(View.VISIBLE);
      txt_skp.setText("Logout");

      txt_skp.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            logoutmethods();
         }
      });

      img_back =  findViewById(R.id.back);
      img_back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            exitmethods();
         }
      });
      getVehicleDetails(this);

   }
   /**
    * Back icon handler: the dialog can't be dismissed by tapping outside, and only Yes performs
    * the normal back navigation; No just closes the dialog.
    */
   public void exitmethods() {
      new AlertDialog.Builder(this)
              .setMessage("Are you sure you want to exit?")
              .setCancelable(false)
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialogInterface, int i) {
                    VehicleListActivity.super.onBackPressed();
                 }
              })
              .setNegativeButton("No", null)
              .show();
   }
   public void logoutmethods() {
      new AlertDialog.Builder(this)
              .setMessage("Are you sure you want to logout?")
              .setCancelable(false)
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialogInterface, int i) {
                    // Both stored flags are cleared before the splash screen is started, and
                    // finish removes this screen so back does not return to it.
                    appPreference.setisFmsLoggedIn(false);
                    appPreference.setisFmsChooseVehicle(false);
                    startActivity(new Intent(VehicleListActivity.this, SplashActivity.class));
                    finish();
                 }
              })
              .setNegativeButton("No", null)
              .show();

   }
   public void getVehicleDetails(Context context){
      // Local task class that captures the context argument and reads appPreference from the
      // activity; each getVehicleDetails call runs one request.
      class serverhit extends AsyncTask<Void, Void, String>
      {
         /**
          * The progress dialog is tied to the passed context; it is shown before the request and
          * dismissed after it.
          */
         private ProgressDialog dialogs = new ProgressDialog(context);

         @Override
         protected void onPreExecute()
         {
            super.onPreExecute();
            dialogs.setMessage("Logging in...");
            dialogs.setCancelable(false);
            dialogs.show();
         }

         @Override
         protected void onPostExecute(String s)
         {
            super.onPostExecute(s);
            Log.d("TEMP_TAG",s);
            // An empty response skips parsing and leaves the status text as it was; text that
            // isn't valid JSON is caught and only logged.
            if (!s.equals(""))
            {
               try {
                  JSONObject respObj = new JSONObject(s);
                  txt_autostatus.setText(respObj.optString("message"));
                  // The status value picks the colour: "1" green, "2" blue, "0" red, and anything
                  // else, including a missing status, which optString returns as an empty string,
                  // the accent colour.
                  if (respObj.optString("status").equals("1")) {
                     txt_autostatus.setTextColor(getResources().getColor(R.color.green));
                  } else if (respObj.optString("status").equals("2")) {
                     txt_autostatus.setTextColor(getResources().getColor(R.color.blue));
                  } else if (respObj.optString("status").equals("0")) {
                     txt_autostatus.setTextColor(getResources().getColor(R.color.red));
                  } else {
                     txt_autostatus.setTextColor(getResources().getColor(R.color.colorAccent));
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }

            // The dialog is dismissed only while the activity is not finishing, so a task that
            // completes after the user leaves does not touch a closing window.
            if (!isFinishing() && dialogs !=null)
               if (dialogs.isShowing()) {
                  dialogs.dismiss();
               }
         }

         @Override
         protected String doInBackground(Void... params)
         {
            Requesthandler requestHandler = new Requesthandler();
            HashMap<String, String> postDataParams = new HashMap<String, String>();;

            // All three values come from the login preferences; the request runs on a worker
            // thread and its result string goes to onPostExecute.
            postDataParams.put("mobno",appPreference.getfmsmobno());
            postDataParams.put("temp_id",appPreference.getFmsDeviceId());
            postDataParams.put("screen",appPreference.getfmsscreen());
            Log.d("TEMP_TAG  >>>", "https://portal.example/api/addDriverDataFromDriverApp"+postDataParams.toString());

            return requestHandler.sendPostRequest("https://portal.example/api/addDriverDataFromDriverApp", postDataParams, context);
         }
      }
      serverhit go = new serverhit();
      // The thread pool executor lets this task run alongside other AsyncTasks instead of waiting
      // in the default serial queue.
      go.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   }


}
