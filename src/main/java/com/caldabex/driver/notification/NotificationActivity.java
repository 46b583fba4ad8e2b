/*
 * Fetches the notification list for the driver and vehicle held in Global, then shows it in a
 * ListView or shows an empty-state message instead. onCreate reads the base URL from the socket
 * preference and starts notificationtask. The task's background step posts to notifications.php
 * and refills the shared static Global.notificationdatas list. Its UI step then decides what to
 * show from that same list, not from the raw reply, so the screen reflects whatever the list holds
 * when the request finishes.
 */
package com.caldabex.driver.notification;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class is used to load and show the list of notifications for the current driver and vehicle
 * **/

public class NotificationActivity extends AppCompatActivity {

    /**
     * Shown when the shared list holds entries; it swaps visibility with no_items otherwise.
     */
    ListView notificationlist;
    TextView no_items;
    ImageView back;

    private SocketAppAppPreference socketAppAppPreference;
    private String appBaseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        new Global().blackstatusbar(this);
        notificationlist=findViewById(R.id.notificationlist);
        no_items=findViewById(R.id.no_items);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read once here and captured by the task; the file name notifications.php is appended
        // directly to it with no separator added.
        appBaseUrl = socketAppAppPreference.getAppBaseurl();
        notificationtask(appBaseUrl);
    }

    public void notificationtask(final String appBaseUrl){
        // onPreExecute shows a blocking dialog on the UI thread. doInBackground does the network
        // call and parsing off that thread. onPostExecute dismisses the dialog and binds the list
        // back on the UI thread.
        class server_hit extends AsyncTask<Void,Void,String>
        {
            ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog=new ProgressDialog(NotificationActivity.this);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
                // dialog.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
// Decided from the shared list rather than from s. An empty reply, or one that fails before the
// list is cleared, leaves the earlier entries in place, and those are what get shown.
if(Global.notificationdatas.isEmpty()){
    notificationlist.setVisibility(View.GONE);
    no_items.setVisibility(View.VISIBLE);
            no_items.setText("No Notifications Available!");
}else{
    notificationlist.setVisibility(View.VISIBLE);
    NotificationAdapter adapter=new NotificationAdapter(NotificationActivity.this,Global.notificationdatas);
    notificationlist.setAdapter(adapter);
    no_items.setVisibility(View.GONE);
}
            }

            @Override
            protected String doInBackground(Void... voids) {
                Requesthandler requesthandler=new Requesthandler();
                HashMap<String,String> hash=new HashMap<>();
                hash.put("driver_id", Global.driverid);
                hash.put("vehicle_id",Global.vehicleid);
                String response=requesthandler.sendPostRequest(appBaseUrl+"notifications.php",hash,NotificationActivity.this);
                // An empty reply skips parsing entirely, so Global.notificationdatas keeps
                // whatever it held before.
                if(!response.equals("")){
                    try {
                        JSONArray jsonArray=new JSONArray(response);
                        // Cleared only after the body parsed as a JSON array, so a non-array body
                        // leaves the old entries. If a later element fails to cast, the entries
                        // added before it remain in the list.
                        Global.notificationdatas.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                            // optString returns an empty string for a missing key, so an entry
                            // with absent fields is still added rather than dropped.
                            String id=jsonObject.optString("id");
                            String datetime=jsonObject.optString("datetime");
                            String message=jsonObject.optString("message");
                            Global.notificationdatas.add(new NotificationData(id,datetime,message));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        }
        server_hit hit=new server_hit();
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // queue behind other AsyncTasks.
        hit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
