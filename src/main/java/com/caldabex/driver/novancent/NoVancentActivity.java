/*
 * Shows the result of a request passed in the "status" extra and, once the driver confirms, posts
 * a status update to updatenonet.php. The Yes button reads the "balance" extra, starts
 * updatestatus and clears the booking preferences. The server reply then decides the next step.
 * "vacant" or "break" set the Global ride and driver flags, rewrite the stored user data and
 * restart HomeActivity as a new task. "failed" shows a toast, and any other reply leaves the
 * screen as it is. The back key is disabled, so leaving goes through the confirm flow.
 */
package com.caldabex.driver.novancent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.home.BookingAppPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;

import java.util.HashMap;

/**
 * Class is used to show the outcome of a request (denied, refused or no response)
 * and let the driver send the status update to the server
 **/

public class NoVancentActivity extends AppCompatActivity {

    private Button button;
    private TextView textView;
    private String status;
    private BookingAppPreference bookingAppPreference;
    private SocketAppAppPreference socketAppAppPreference;
    private String appBaseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_vacant);
        bookingAppPreference = MapApplication.getInstance().getBookingAppPreference();
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        // Compared below ignoring case: "deny" gives Denied, "drm" gives Trip Refused, and any
        // other value, for example "timeout", gives No Response.
        status = getIntent().getStringExtra("status");
        button = findViewById(R.id.button);
        textView = findViewById(R.id.textView);
        appBaseUrl = socketAppAppPreference.getAppBaseurl();
        if (status.equalsIgnoreCase("deny")) {
            textView.setText("Denied");
        } else if (status.equalsIgnoreCase("drm")) {
            textView.setText("Trip Refused");
        } else {
            textView.setText("No Response");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoVancentActivity.this);
                builder.setMessage("Are you sure?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Defaults to true when the launching intent has no balance extra, so the
                        // server then receives "true".
                        boolean balance=getIntent().getBooleanExtra("balance",true);
                        updatestatus(NoVancentActivity.this, balance, appBaseUrl);
                        // Runs right after the task is started, not after the reply arrives. The
                        // booking preferences are therefore gone even if the server answers
                        // "failed" or returns nothing useful.
                        bookingAppPreference.clearPreferences();

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }

        });
    }

    /**
     * The balance flag is sent to the server as the status, the text true or false.
     */
    public void updatestatus(final Context context, final Boolean balance, final String appBaseUrl){
        // onPreExecute blocks the screen with a dialog, doInBackground posts the update, and
        // onPostExecute dismisses the dialog and acts on the reply text.
        class serverhit extends AsyncTask<Void,Void,String>{
            private ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog=new ProgressDialog(context);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.d("sssssNoVancent", s);
                dialog.dismiss();
                // Replies are matched after trimming and ignoring case, so "Vacant\n" counts as
                // vacant. An empty reply or any unmatched text only dismisses the dialog and
                // leaves the driver on this screen.
                if (!s.equals("")) {
                    if (s.trim().equalsIgnoreCase("failed")) {
                        new Global().showtoast(NoVancentActivity.this, "Unable to complete the request. Try again later.");
                    } else if (s.trim().equalsIgnoreCase("vacant")) {
                        // Vacant means no ride is in progress and driver status is on; the break
                        // branch sets the opposite pair.
                        Global.ridestatus = false;
                        Global.driverstatus = true;
                        Log.d("current_balance", String.valueOf(Global.current_balance));
                        // Rewrites the stored user data with its current vehicle, driver and
                        // channel values, changing only the last field, here to "active". The
                        // break branch writes an empty string there instead.
                        UserPreference.setUserData(NoVancentActivity.this, UserPreference.getUserData(NoVancentActivity.this).vehicle_id,
                                UserPreference.getUserData(NoVancentActivity.this).driver_id,
                                UserPreference.getUserData(NoVancentActivity.this).channel, "active");
                        Intent intent=new Intent(NoVancentActivity.this,HomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes this activity and everything
                        // beneath it. The driver lands on a fresh HomeActivity and cannot navigate
                        // back here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (s.trim().equalsIgnoreCase("break")) {
                        Global.driverstatus = false;
                        Global.ridestatus=true;
                        Log.d("current_balance", String.valueOf(Global.current_balance));
                        UserPreference.setUserData(NoVancentActivity.this, UserPreference.getUserData(NoVancentActivity.this).vehicle_id,
                                UserPreference.getUserData(NoVancentActivity.this).driver_id,
                                UserPreference.getUserData(NoVancentActivity.this).channel,"");
                        Intent intent=new Intent(NoVancentActivity.this,HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                Requesthandler requesthandler = new Requesthandler();
                HashMap<String, String> hash = new HashMap<>();
                hash.put("status", String.valueOf(balance));
                hash.put("vehicle_id", Global.vehicleid);
                hash.put("driver_id", Global.driverid);
                // The reply string is passed unchanged to onPostExecute, which does all the
                // matching.
                return requesthandler.sendPostRequest(appBaseUrl+"updatenonet.php", hash, context);
            }
        }
        serverhit serverhit=new serverhit();
        serverhit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Left empty, so the system back key does nothing. The driver leaves by confirming and getting
     * a vacant or break reply.
     */
    @Override
    public void onBackPressed() {

    }


}
