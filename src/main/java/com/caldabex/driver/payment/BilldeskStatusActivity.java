/*
 * Shows the outcome of a recharge after a payment. It takes the "status" extra from the launching
 * intent and posts it as transaction_id, together with the global driver and vehicle ids, to the
 * checksum_response.php endpoint on a background thread. The JSON reply fills in the title, the
 * balance message and the amount, and it also updates Global.current_balance. While the request
 * runs, a progress overlay is visible. Back presses are swallowed, so the done button, which
 * returns to HomeActivity, is the way off this screen.
 */
package com.caldabex.driver.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BilldeskStatusActivity extends AppCompatActivity {

    private RelativeLayout progressView;
    private TextView title,information,price_amount;
    private Button done;
    private SocketAppAppPreference socketAppAppPreference;
    private String orderid,status,amount,appBaseUrl,razorpayPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();

        title = (TextView)findViewById(R.id.title);
        information = (TextView)findViewById(R.id.information);
        price_amount = (TextView)findViewById(R.id.price_amount);
        done = (Button)findViewById(R.id.done);

        progressView = (RelativeLayout)findViewById(R.id.progressView);
        appBaseUrl = socketAppAppPreference.getAppBaseurl();

        // If the extras exist but have no "status" key, String.valueOf turns the null into the
        // text "null", and that text is sent as transaction_id. If there are no extras at all,
        // status stays null.
        if (getIntent().getExtras() != null) {
            status = String.valueOf(getIntent().getExtras().getString("status"));
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(BilldeskStatusActivity.this, HomeActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task is brought
                // to the top: the activities above it, this one included, are finished, and it
                // receives the intent without being recreated. REORDER_TO_FRONT has no effect when
                // CLEAR_TOP is also set.
                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(it);
            }
        });

        // The request starts immediately in onCreate, so the layout's default texts stay visible
        // until the reply arrives.
        paymenttask(this);
    }

    void paymenttask(final Context context) {
        // A local task class that reads the activity's views and the status field directly. A new
        // instance is created and run once for each paymenttask call.
        class serverhit extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String jsonStr) {
                super.onPostExecute(jsonStr);
                progressView.setVisibility(View.GONE);
                Log.e("ssssschecksumresponse",jsonStr);

                // An empty reply changes nothing except hiding the progress overlay.
                if (!jsonStr.equals("")) {
                   try {
                       JSONObject jobj = new JSONObject(jsonStr);
                       // Only the statuses "success" and "failed" update the screen; any other
                       // value leaves the screen as it was.
                       if (jobj.optString("status").equals("success")) {
                           title.setText(getString(R.string.recharge_successfull));
                           if (!jobj.optString("balance").equals("")) {
                               information.setText(getString(R.string.you_have_successfully_completed_your_recharge_nplease_collect_the_amount_from_the_customer,jobj.optString("balance")));
                               Global.current_balance=jobj.optDouble("balance");
                               price_amount.setText("₹ " + jobj.optString("rcamount"));
                               // The colour is picked from the numeric balance, with 100 as the
                               // threshold. For example, "99.5" shows red and "100" shows green.
                               if(Double.valueOf(jobj.optString("balance"))>=100){
                                   information.setTextColor(context.getResources().getColor(R.color.green));
                               }else{
                                   information.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                               }
                           }
                       } else if (jobj.optString("status").equals("failed")) {
                          // The alert cannot be cancelled; only its Ok button closes it. The title
                          // and the amount are updated behind it.
                          showAlert(BilldeskStatusActivity.this,"Alert!",jobj.optString("message"));
                           title.setText(getString(R.string.recharge_failed));
                           // On failure, the message line is hidden and the amount is reset to
                           // zero only when the reply includes a balance.
                           if (!jobj.optString("balance").equals("")) {
                               information.setVisibility(View.GONE);
                               price_amount.setText("₹ 0");
                               Global.current_balance=jobj.optDouble("balance");
                           }
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                 Requesthandler requesthandler = new Requesthandler();
                 HashMap<String,String> param = new HashMap<>();
                 param.put("driver_id", Global.driverid);
                 param.put("vehicle_id", Global.vehicleid);
                 // The transaction id sent here is whatever value arrived in the "status" extra.
                 param.put("transaction_id", status);
                 Log.e("ssssschecksumresponse",appBaseUrl+"checksum_response.php"+param.toString());
                 String response = requesthandler.sendPostRequest(appBaseUrl+"checksum_response.php", param, context);
                 return response;
            }
        }

        serverhit serverhit = new serverhit();
        // Running on THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead
        // of waiting in the default serial queue.
        serverhit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    void showAlert(Context context, String title, String msg){
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    /**
     * Left empty on purpose, so the system back action neither finishes this screen nor goes back.
     */
    @Override
    public void onBackPressed() {
    }
}
