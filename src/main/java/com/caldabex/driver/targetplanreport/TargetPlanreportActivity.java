/*
 * Shows a vehicle's target-plan figures for a chosen date range. onCreate binds the views, fills
 * the from and to labels with three days ago and today, then clicks fetch itself so a report loads
 * at once. Fetch posts the vehicle id and both label texts to target_plan_track_report.php on the
 * thread pool. On a success reply, fields of the data object are copied into the text views.
 * Tapping either date row rebuilds a date picker that writes back into the matching label.
 */
package com.caldabex.driver.targetplanreport;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetPlanreportActivity extends AppCompatActivity {

    LinearLayout fromView,toView;
    Button fetch;
    TextView fromDate, toDate;
    private DatePickerDialog datePickerDialog;
    private Calendar calendarDateTime,calendarPrevDateTime;

    /**
     * Set only by a successful fetch; a failed or non-success reply leaves them showing earlier
     * values.
     */
    TextView mtxtplanamount,mtxttodaycollection,mtxtlogintime,mtxtlogouttime,mtxtfreehours,mtxtfreehoursamt,
            mtxtonehrtargetamt,mtxtworkinghours,mtxtbreakhours,mtxtbreakhrsamount,
            mtxtmonthcollection,mtxtreduceamt,mtxtbalanceamount;

    ImageView img_back;
    /**
     * Read once in onCreate; each request appends the endpoint file name to it.
     */
    private String BaseUrl;

    SocketAppAppPreference socketAppAppPreference;
    LoginAppPreference loginAppPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targetplanreport);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        loginAppPreference = MapApplication.getInstance().getLoginAppPreference();

        BaseUrl = socketAppAppPreference.getAppBaseurl();

        mtxtplanamount = findViewById(R.id.txtplanamount);
        mtxttodaycollection = findViewById(R.id.txttodaycollection);
        mtxtlogintime = findViewById(R.id.txtlogintime);
        mtxtlogouttime = findViewById(R.id.txtlogouttime);
        img_back = findViewById(R.id.back);

        mtxtfreehours = findViewById(R.id.txtfreehours);
        mtxtfreehoursamt = findViewById(R.id.txtfreehoursamt);
        mtxtonehrtargetamt = findViewById(R.id.txtonehrtargetamt);
        mtxtworkinghours = findViewById(R.id.txtworkinghours);
        mtxtbreakhours = findViewById(R.id.txtbreakhours);

        mtxtbreakhrsamount = findViewById(R.id.txtbreakhrsamount);
        mtxtmonthcollection = findViewById(R.id.txtmonthcollection);
        mtxtreduceamt = findViewById(R.id.txtreduceamt);
        mtxtbalanceamount = findViewById(R.id.txtbalanceamount);


        fromDate = findViewById(R.id.fromDate);
        toDate = findViewById(R.id.toDate);
        fromView = findViewById(R.id.fromView);
        toView = findViewById(R.id.toView);
        fetch = findViewById(R.id.fetch);


        calendarDateTime = Calendar.getInstance();
        calendarPrevDateTime = Calendar.getInstance();
        // Sets the default range. If today is the 10th, the from label shows the 7th and the to
        // label the 10th; on the 2nd, add rolls back into the previous month.
        calendarPrevDateTime.add(Calendar.DATE, -3);
        fromDate.setText(new Global().formattedDate(calendarPrevDateTime.getTime()));
        toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setDateTimeField(true);
                // setDateTimeField must run first, because it builds a new picker on each tap and
                // datePickerDialog stays null until then.
                datePickerDialog.show();

            }
        });

        toView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setDateTimeField(false);
                datePickerDialog.show();

            }
        });

        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dates are sent exactly as the labels show them, in the text format produced
                // by Global.formattedDate.
                targetplanapiRequest(fromDate.getText().toString().trim(),
                        toDate.getText().toString().trim());

            }
        });

        // Fires the fetch listener once so the default range loads without a tap; it must come
        // after the listener is set.
        fetch.performClick();


    }


    /**
     * Each call starts a separate task. If several are pending, each reply is applied as it
     * arrives, so the last one to come back decides what the views show.
     */
    @SuppressLint("StaticFieldLeak")
    public void targetplanapiRequest( final String fromdate,final String todate){

        class serverhit extends AsyncTask<Void, Void, String> {

            /**
             * Each task owns its dialog; it is shown in onPreExecute and dismissed in
             * onPostExecute, both on the main thread.
             */
            private final ProgressDialog progressDialog = new ProgressDialog(TargetPlanreportActivity.this);


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                progressDialog.dismiss();
                Log.e("address_info",response);


                // An empty reply leaves the views untouched. A reply that is not a JSON object
                // throws JSONException, which is caught and only printed.
                if(!response.equals("")){
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // Only status success, ignoring case, updates the screen; a missing status
                        // reads as empty and is skipped.
                        if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                            // A missing or non-object "data" throws, handled as a parse error.
                            JSONObject data_obj = jsonObject.getJSONObject("data");

                            // optString returns an empty string for a missing key, so an absent
                            // field blanks its view instead of throwing.
                            String vehicle_id = data_obj.optString("vehicle_id");
                             String vehicle_branch_code = data_obj.optString("vehicle_branch_code");
                             String login_time = data_obj.optString("login_time");
                             String logout_time = data_obj.optString("logout_time");
                             String working_hrs = data_obj.optString("working_hrs");
                             String plan_value = data_obj.optString("plan_value");
                             String one_day_hr = data_obj.optString("one_day_hr");
                             String break_hrs = data_obj.optString("break_hrs");
                             String login_late = data_obj.optString("login_late");
                             String login_late_yesterday = data_obj.optString("login_late_yesterday");
                             String one_month_free_hr = data_obj.optString("one_month_free_hr");
                             String break_hrs_amount = data_obj.optString("break_hrs_amount");
                             String peak_day_deduction = data_obj.optString("peak_day_deduction");
                             String call_not_take_deduction = data_obj.optString("call_not_take_deduction");
                             String trip_not_take_deduction = data_obj.optString("trip_not_take_deduction");
                             String busy_other_call_deduction = data_obj.optString("busy_other_call_deduction");
                             String switched_off_deduction = data_obj.optString("switched_off_deduction");
                             String month_collection = data_obj.optString("month_collection");
                             String day_collection = data_obj.optString("day_collection");
                             String freehr_amount = data_obj.optString("freehr_amount");
                             String fine_amount = data_obj.optString("fine_amount");
                             String balence_amount = data_obj.optString("balence_amount");
                             String one_hr_target_amount = data_obj.optString("one_hr_target_amount");


                            // Values are shown unformatted, as received. The reduce-amount view
                            // gets fine_amount, and the balance view gets balence_amount, spelled
                            // as that key is read.
                            mtxtplanamount.setText(plan_value);
                            mtxttodaycollection.setText(day_collection);
                            mtxtlogintime.setText(login_time);
                            mtxtlogouttime.setText(logout_time);
                            mtxtfreehours.setText(one_month_free_hr);
                            mtxtfreehoursamt.setText(freehr_amount);
                            mtxtonehrtargetamt.setText(one_hr_target_amount);
                            mtxtworkinghours.setText(working_hrs);
                            mtxtbreakhours.setText(break_hrs);

                            mtxtbreakhrsamount.setText(break_hrs_amount);
                            mtxtmonthcollection.setText(month_collection);
                            mtxtreduceamt.setText(fine_amount);
                            mtxtbalanceamount.setText(balence_amount);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> params = new HashMap<>();
                // The vehicle id comes from the login preference, not from the Global fields.
                params.put("vehicle_id", loginAppPreference.getVehicleId());
                params.put("from_date", fromdate);
                params.put("to_date", todate);
                Log.e("address_info", params.toString());


                return requesthandler.sendPostRequest(BaseUrl + "target_plan_track_report.php",params, TargetPlanreportActivity.this);
            }

        }

        serverhit task = new serverhit();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Rebuilds the picker on each tap. If isFromDate is true the from date is written, otherwise the to
     * date. calendarDateTime is reset first, so the picker always opens at today rather than at
     * the date already shown.
     */
    private void setDateTimeField(final Boolean isFromDate) {


        calendarDateTime  = Calendar.getInstance();

        // The listener writes into the calendarDateTime field itself, so a picked date replaces
        // the value onCreate left there.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based like Calendar's month, so it passes straight through.
                // Hour and minute become zero; seconds and milliseconds keep their values from
                // getInstance.
                calendarDateTime.set(year, monthOfYear, dayOfMonth,0,0);

                // isFromDate is captured when the picker is built, so each dialog writes only the
                // label of the row that opened it.
                if (isFromDate)
                    fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
                else
                    toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));

            }
        }, calendarDateTime.get(Calendar.YEAR), calendarDateTime.get(Calendar.MONTH), calendarDateTime.get(Calendar.DAY_OF_MONTH));

    }

}
