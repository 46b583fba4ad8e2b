/*
 * Signs a driver in by phone number and a one-time code, then by driver and vehicle ids, and
 * stores the session the server returns. onCreateView wires the buttons. The login button posts
 * the number through logintask(Context, String), whose success shows the code panel and starts a
 * countdown, and verifyOtp then sends the finished code with GPS coordinates through
 * otpverifytask. A code accepted by the server chains into the five-argument logintask, which
 * saves the returned ids, URLs and feature flags into Global and three preference stores, connects
 * the socket and opens PermissionActivity. When that login answers unauthorized, smsdialog,
 * smsSend, otpSend and otpsSend run a device-clear exchange and then repeat the same login. The
 * view fields, preference stores and gpsTracker are shared by all these callbacks, so onCreateView
 * must run first and startGpsTracker must run before any coordinates are read.
 */
package com.caldabex.driver.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.iwgang.countdownview.CountdownView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.PermissionActivity;
import com.caldabex.driver.R;
import com.caldabex.driver.account.TokenPreferences;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.autoattachment.FmsLoginActivityV1;
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.home.SocketAppPreference;
import com.caldabex.driver.maphelper.GPSTracker;
import com.caldabex.driver.socket.SocketManager;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.NoGPS;
import com.caldabex.driver.supportive.Requesthandler;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginTabFragment extends Fragment {
     /**
      * The view fields below are looked up once in onCreateView and read later by click handlers
      * and network callbacks, so they stay null until the view has been created.
      */
     EditText edtPhoneNO;
     Button login, btn_attachment;
     OtpTextView edt_otp_view;
     TextView txt_resendotp;
     ConstraintLayout  otp_view;
     CountdownView count_timer_view;

     /**
      * Preference stores taken from the application singleton in onCreateView; the success branch
      * of the driver/vehicle login writes the session into all three.
      */
     private LoginAppPreference appPreference;
     private SocketAppPreference socketAppPreference;
     private SocketAppAppPreference socketAppAppPreference;
    /**
     * Assigned only by startGpsTracker; the OTP verification, its chained login and the
     * device-clear retry all read coordinates from this one tracker.
     */
    private GPSTracker gpsTracker;
    /**
     * Toll, permit and parking display flags from the last successful login, copied into
     * socketAppAppPreference right after they are read.
     */
    String mshow_toll,mshow_permit,mshow_parking;
     /**
      * Requested together at view creation when neither location permission is granted; request
      * code 1 is the same one checkLocationPermsission uses.
      */
     String [] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
             Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
             Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};
     PackageInfo pinfo = null;
     String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
             + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_phone_login,container,false);

         // MapApplication.getInstance() hands out shared stores, so values saved through them here
         // can be read back by other screens using the same getters.
         appPreference = MapApplication.getInstance().getLoginAppPreference();
         socketAppPreference = MapApplication.getInstance().getSocketAppPreference();
         socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
         edtPhoneNO = root.findViewById( R.id.edt_mobile_no );
         otp_view = root.findViewById( R.id.otp_view );
         edt_otp_view = root.findViewById( R.id.edt_otp_view );
         count_timer_view = root.findViewById( R.id.count_timer_view );
         txt_resendotp = root.findViewById( R.id.txt_resendotp );
         login=root.findViewById( R.id.btn_login );
         btn_attachment=root.findViewById( R.id.btn_att_phone_login );
         // When isFmsLoggedIn reports true the user goes straight to the vehicle list; otherwise
         // FmsLoginActivityV1 opens first.
         btn_attachment.setOnClickListener( new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (appPreference.isFmsLoggedIn()) {
                     startActivity(new Intent(getContext(), VehicleListActivity.class));
                 } else {
                     startActivity(new Intent(getContext(), FmsLoginActivityV1.class));
                 }
             }
         } );
         login.setOnClickListener( new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (edtPhoneNO.getText().toString().trim().length() == 0) {
                     new Global().showtoast(getActivity(),"Enter Your Mobile Number.");
                 }
                 // A trimmed entry shorter than 10 characters is rejected here, and one of 10 or
                 // more must still match Patterns.PHONE before logintask sends it. Example:
                 // "9876543210" has 10 characters, matches the pattern and is posted.
                 if (edtPhoneNO.getText().toString().trim().length() < 10) {
                     new Global().showtoast(getActivity(),"Invalid Mobile Number.");
                 } else if (!isValidMobile (edtPhoneNO.getText().toString().trim())) {
                     new Global().showtoast(getActivity(),"Invalid Mobile Number.");
                 } else {
                     logintask (getActivity(), edtPhoneNO.getText().toString().trim());
                 }
             }
         } );
         // The resend link is shown only after the countdown ends; it repeats the code request for
         // the current number through the same logintask, whose success restarts the countdown and
         // hides the link again.
         txt_resendotp.setOnClickListener( new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (edtPhoneNO.getText().toString().trim().length() == 0) {
                     new Global().showtoast(getActivity(),"Enter Your Mobile Number.");
                 }
                 if (edtPhoneNO.getText().toString().trim().length() < 10) {
                     new Global().showtoast(getActivity(),"Invalid Mobile Number.");
                 } else if (!isValidMobile (edtPhoneNO.getText().toString().trim())) {
                     new Global().showtoast(getActivity(),"Invalid Mobile Number.");
                 } else {
                     txt_resendotp.setVisibility( View.GONE );
                 }
                 logintask (getActivity(), edtPhoneNO.getText().toString().trim());
             }
         } );
         // When the countdown reaches zero the timer is hidden and the resend link shown; with the
         // success branch of logintask this alternates timer and link on every request.
         count_timer_view.setOnCountdownEndListener( new CountdownView.OnCountdownEndListener() {
             @Override
             public void onEnd(CountdownView cv) {
                 count_timer_view.setVisibility( View.GONE );
                 txt_resendotp.setVisibility( View.VISIBLE );
             }
         } );
         // Checked once when the view is built: the whole PERMISSIONS set is requested only if
         // neither fine nor coarse location is granted. The answer goes to
         // onRequestPermissionsResult, which only passes it to the superclass.
         if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                 ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
             ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
         }
         try {
             // Reads package info for the running app into pinfo; a NameNotFoundException only
             // prints the trace and leaves pinfo null.
             pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }
         return root;
     }
     /**
      * Attaches the completion listener to the OTP box; logintask calls this again after each
      * successful code request.
      */
     public void verifyOtp() {
         edt_otp_view.setOtpListener(new OTPListener() {
             @Override
             public void onInteractionListener() {
                 // fired when user types something in the Otpbox

             }

             @Override
             public void onOTPComplete(String otp) {
                 // fired when user has entered the OTP fully.
                 if (!checkGPS ()) {
                     // gpsTracker is assigned only in startGpsTracker. It must run before the
                     // coordinates are read on the next line, and before any later gpsTracker read
                     // in otpsSend or otpverifytask.
                     startGpsTracker ();
                     otpverifytask (getActivity(),edtPhoneNO.getText().toString().trim(),otp, String.valueOf (gpsTracker.getLatitude ()),
                             String.valueOf (gpsTracker.getLongitude ()));
                 }
                 else {
                     // checkGPS returned true, meaning both the network and GPS providers are off,
                     // so the entered code is not sent and the NoGPS screen is opened instead.
                     startActivity(new Intent(getActivity(),NoGPS.class));
                 }

             }
         });
     }
     /**
      * Matches the whole string against the platform phone pattern; reached only after the
      * 10-character length check has passed.
      */
     private boolean isValidMobile(String phone) {
         return Patterns.PHONE.matcher( phone ).matches();
     }
     /**
      * Requests a one-time code for phoneno. The post runs in the background and the JSON answer
      * is handled on the main thread, switching the fragment into its code-entry state on success.
      */
     public  void logintask(final Context context, final String phoneno) {
         class serverhit extends AsyncTask<Void, Void, String> {
             /**
              * The progress dialog is built with the passed context when the task object is
              * created, shown before the request and dismissed at the end of onPostExecute.
              */
             private ProgressDialog dialogs = new ProgressDialog( context);
             @Override
             protected void onPreExecute() {
                 super.onPreExecute();
                 dialogs.setMessage("Logging in...");
                 dialogs.setCancelable(false);
                 dialogs.show();
             }
             @Override
             protected void onPostExecute(String s) {
                 super.onPostExecute(s);
                 Log.d("sssssslogin", s);
                 // An empty response skips parsing and leaves the view as it was; a body that is
                 // not JSON is caught below, and in both cases the dialog is still dismissed.
                 if (!s.equals("")) {
                     try {
                         JSONObject jsonObject=new JSONObject(s);
                         if (jsonObject.optString("status").equals("success")) {
                             otp_view.setVisibility(View.VISIBLE);
                             login.setVisibility(View.GONE);
                             count_timer_view.setVisibility(View.VISIBLE);
                             // CountdownView counts in milliseconds, so 35000 gives a 35-second
                             // wait before the resend link reappears.
                             count_timer_view.start(35000);
                             txt_resendotp.setVisibility(View.GONE);
                             verifyOtp();
                         }
                         else {
                             // optString gives "" when app_msg is absent, so the toast can be
                             // blank; the phone-entry state is restored so the user can try again.
                             new Global().showtoast(getActivity(),jsonObject.optString("app_msg"));
                             otp_view.setVisibility(View.GONE);
                             login.setVisibility(View.VISIBLE);
                         }

                     }catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }
                 if (dialogs != null && dialogs.isShowing()) {
                     dialogs.dismiss();
                 }
             }
             @Override
             protected String doInBackground(Void... voids) {
                 Requesthandler requesthandler = new Requesthandler();
                 HashMap<String, String> hashMap = new HashMap<>( );
                 hashMap.put( "phone_number",phoneno);
                 // Global.deviceid identifies this handset in every request this fragment sends,
                 // including the device-clear exchange.
                 hashMap.put( "device_id", Global.deviceid);
                 Log.d("sssssslogin >>>",Global.baseloginurl +"phone_login_otp.php"+hashMap.toString());
                 // Whatever string sendPostRequest returns is handed to onPostExecute, where "" is
                 // treated as no answer.
                 return requesthandler.sendPostRequest( Global.baseloginurl +"phone_login_otp.php",hashMap,context );
             }
         }
         // THREAD_POOL_EXECUTOR lets this request run alongside other tasks instead of queuing on
         // the default serial executor.
         new serverhit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
     }

     /**
      * Opened when the driver/vehicle login answers unauthorized. Both ids must be non-empty
      * before smsSend is called; the dialog can be cancelled and stays open until that call
      * succeeds.
      */
     private void smsdialog() {
         final Dialog smsDialog;
         smsDialog = new Dialog(getActivity(), R.style.dialog_center);
         smsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         smsDialog.setContentView( R.layout.dialog_send_sms);
         smsDialog.setCancelable( true );
         smsDialog.show();
         final EditText  edveid= smsDialog.findViewById( R.id.ed_veid );
         final EditText  eddrid= smsDialog.findViewById( R.id.ed_drid );
         Button button= smsDialog.findViewById( R.id.button2 );
         button.setOnClickListener( new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 String vid=edveid.getText().toString();
                 String drid=eddrid.getText().toString();
                 if(TextUtils.isEmpty(vid)){
                     new Global().showtoast(getActivity(),"Vehicle Id should not be empty!");
                 } else if(TextUtils.isEmpty(drid)){
                     new Global().showtoast(getActivity(),"Driver Id should not be empty!");
                 }
                 else {
                     smsSend(getActivity(),vid,drid,smsDialog);
                 }
             }
         } );
     }
     /**
      * Posts the typed driver and vehicle ids to the SMS endpoint. On success the driver id used
      * from here on is the one in the response, while the vehicle id stays as typed; any other
      * answer leaves the dialog open with no message.
      */
     public  void smsSend(final Context context,final String vehicleid,final String drid,final Dialog smsDialog) {
         class serverhit extends AsyncTask<Void, Void, String> {
             @Override
             protected void onPreExecute() {
                 super.onPreExecute();
             }
             @Override
             protected void onPostExecute(String s) {
                 super.onPostExecute(s);
                 Log.e("ssssssend_sms", s);
                 if (!s.equals("")) {
                     try {
                         JSONObject jsonObject=new JSONObject(s);
                         if (jsonObject.optString("status").equals("success")) {
                             String driverid=jsonObject.optString( "driver_id");
                             smsDialog.dismiss();
                             otpSend(driverid,vehicleid);
                         }
                     }catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }
             }
             @Override
             protected String doInBackground(Void... voids) {
                 Requesthandler requesthandler = new Requesthandler();
                 HashMap<String, String> hashMap = new HashMap<>( );
                 hashMap.put( "driver_id",drid);
                 hashMap.put( "vehicle_id",vehicleid);
                 hashMap.put( "device_id", Global.deviceid);
                 Log.e("ssssssend_sms", String.valueOf (hashMap));
                 return requesthandler.sendPostRequest( Global.baseloginurl +"send_sms.php",hashMap,context );
             }
         }
         // execute() uses the default serial executor, so this request waits behind any other task
         // started the same way.
         new serverhit().execute();
     }
     /**
      * Non-cancelable dialog that collects the code sent by SMS; only a successful otpsSend
      * dismisses it, so the user stays here until a code is accepted.
      */
     private void otpSend(final String driverid,final String vehicleid) {
         final Dialog otpDialog;
         otpDialog = new Dialog(getActivity(), R.style.dialog_center);
         otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         otpDialog.setContentView( R.layout.dialog_device_clear);
         otpDialog.setCancelable( false );
         otpDialog.show();
         final EditText  edotp= otpDialog.findViewById( R.id.ed_owner_id );
         Button button= otpDialog.findViewById( R.id.button3 );
         button.setOnClickListener( new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 String otp=edotp.getText().toString();
                 if(TextUtils.isEmpty(otp)){
                     new Global().showtoast(getActivity(),"Otp should not be empty!");
                 } else {
                     otpsSend(getActivity(),otp,driverid,otpDialog,vehicleid);
                 }
             }
         } );
     }
     /**
      * Posts driver id, device id and code to the device-clear endpoint. Success closes the code
      * dialog and retries the driver/vehicle login; a rejected code shows a toast and keeps the
      * dialog open for another try.
      */
     private void otpsSend(final Context context, final String otp, final String driverid, final Dialog otpDialog, final String vehicleid) {
         class serverhit extends AsyncTask<Void, Void, String> {
             @Override
             protected void onPreExecute() {
                 super.onPreExecute();
             }
             @Override
             protected void onPostExecute(String s) {
                 super.onPostExecute(s);
                 Log.e("ssssssend_sms", s);
                 if (!s.equals("")) {
                     try {
                         JSONObject jsonObject=new JSONObject(s);
                         if (jsonObject.optString("status").equals("success")) {
                             otpDialog.dismiss();
                             // After the device clear succeeds, this repeats the driver/vehicle
                             // login with the ids from the SMS flow. The coordinates come from the
                             // tracker set by an earlier startGpsTracker call.
                             logintask (getActivity(),driverid,vehicleid,String.valueOf (gpsTracker.getLatitude ()),
                                     String.valueOf (gpsTracker.getLongitude ()));
                         }
                         else {
                             Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                         }
                     }catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }
             }
             @Override
             protected String doInBackground(Void... voids) {
                 Requesthandler requesthandler = new Requesthandler();
                 HashMap<String, String> hashMap = new HashMap<>( );
                 hashMap.put( "driver_id",driverid);
                 hashMap.put( "device_id", Global.deviceid);
                 hashMap.put( "otp",otp);
                 return requesthandler.sendPostRequest( Global.baseloginurl +"device_clear.php",hashMap,context );
             }
         }
         new serverhit().execute();
     }

     /**
      * Logs the driver into the vehicle and, on success, turns the response into the session state
      * the rest of the app reads before leaving this screen.
      */
     public void logintask(final Context context, final String driverid,final String vehicleid,final String lat,final String lon) {
         // The address is resolved in the background step, since the geocoder may wait on the
         // network. lat and lon must parse as doubles; String.valueOf(double) output does.
         class serverhit extends AsyncTask<Void, Void, String> {
             private ProgressDialog dialogs = new ProgressDialog( context );
             @Override
             protected void onPreExecute() {
                 super.onPreExecute();
                 dialogs.setMessage("Logging in...");
                 dialogs.setCancelable(false);
                 dialogs.show();
             }
             @Override
             protected void onPostExecute(String s) {
                 super.onPostExecute(s);
                 Log.d("sssssssplogin output", s);
                 if (!s.equals("")) {
                     try {
                         JSONObject jsonObject=new JSONObject(s);
                         if (jsonObject.optString("status").equals("success")) {
                             // Each value goes to Global for this process and to the preference
                             // stores; driver id, vehicle id, vehicle type and branch id are
                             // written to both appPreference and socketAppPreference.
                             Global.driverid = jsonObject.optString("driver_id");
                             appPreference.putDriverId(jsonObject.optString("driver_id"));
                             appPreference.putOdometerstatus(jsonObject.optString("odometer_option"));
                             socketAppPreference.putDriverId(jsonObject.optString("driver_id"));
                             Global.vehicleid = jsonObject.optString("vehicle_id");
                             appPreference.putVehicleId(jsonObject.optString("vehicle_id"));
                             socketAppPreference.putVehicleId(jsonObject.optString("vehicle_id"));
                             Global.drivername = jsonObject.optString("drivername");
                             Global.reg_no = jsonObject.optString("reg_no");
                             Global.profile = jsonObject.optString("driver_photo");
                             Global.vehicle_type = jsonObject.optString("vehicle_type");
                             socketAppPreference.putVehicletype(jsonObject.optString("vehicle_type"));
                             appPreference.putVehicletype(jsonObject.optString("vehicle_type"));
                             Global.plan_mode = jsonObject.optString("plan_mode");
                             // optBoolean yields false and optDouble NaN when a key is missing, so
                             // an answer without driverstatus is treated as inactive further down.
                             Global.driverstatus = jsonObject.optBoolean("driverstatus");
                             Global.cancelinsert = jsonObject.optBoolean("cancelinsert");
                             Global.channel = jsonObject.optString("channel");
                             Global.current_balance = jsonObject.optDouble("current_balance");
                             Global.branchid = jsonObject.optString("branch_id");
                             socketAppPreference.putBranchid(jsonObject.optString("branch_id"));
                             appPreference.putBranchid(jsonObject.optString("branch_id"));
                             Global.baseurl = jsonObject.optString("baseurl");
                             // The socket URL is stored here because SocketManager.connect further
                             // down reads it back from socketAppAppPreference instead of from the
                             // response.
                             socketAppAppPreference.putSocketUrl(jsonObject.optString("socketBaseURL"));
                             socketAppAppPreference.putAppBaseurl (jsonObject.optString("baseurl"));
                             appPreference.putBaseurl (jsonObject.optString("baseurl"));
                             Global.helpno = jsonObject.optString("helpno");
                             Global.groupType = jsonObject.optString("group_type");
                             // The rating is set to the fixed text 4.5 rather than read from the
                             // response.
                             Global.rating = "4.5";
                             appPreference.putVehicleIdCode(jsonObject.optString("vehicle_branch_code"));
                             appPreference.putDriverIdCode(jsonObject.optString("driver_branch_code"));
                             appPreference.putBranchCode(jsonObject.optString("branch_short"));
                             appPreference.putMapViewShow (jsonObject.optString ("show_map"));
                             appPreference.putPaymentOption(jsonObject.optString ("payment_option"));
                             mshow_toll =jsonObject.optString ("toll_show");
                             mshow_permit =jsonObject.optString ("permit_show");
                             mshow_parking =jsonObject.optString ("car_parking_show");
                             String automatic_toll_on_off=jsonObject.optString("automatic_toll_on_off");
                             String feeder_vehicle_status=jsonObject.optString("feeder_vehicle_status");
                             String departure_time=jsonObject.optString("departure_time");
                             // optInt gives 0 when show_feeder_in_menu is missing or not numeric,
                             // and that 0 is stored as it is.
                             int show_feeder_in_menu=jsonObject.optInt("show_feeder_in_menu");
                             String reached_button_show=jsonObject.optString("reached_button_show");
                             String location_update_during_logout=jsonObject.optString("location_update_during_logout");
                             // timers arrive in minutes and are stored in seconds. optLong reads
                             // numeric text ("5") and yields 0 when a timer is missing or not numeric.
                             long locationupdatesockettimer=jsonObject.optLong("location_update_socket_timer");
                             long locationupdateapitimer=jsonObject.optLong("location_update_api_timer");
                             // Worked example: a socket timer of "5" minutes is stored as 5 * 60 =
                             // 300 seconds. The values are long, so the product is too.
                             appPreference.putLocationupdatesockettimer(locationupdatesockettimer*60);
                             appPreference.putLocationupdateapitimer(locationupdateapitimer*60);
                             appPreference.putLocationupdateduringlogout(location_update_during_logout);
                             socketAppAppPreference.putshowreachedbutton(reached_button_show);
                             socketAppAppPreference.putdeparturetime(departure_time);
                             socketAppAppPreference.putshowfeedermenu(show_feeder_in_menu);
                             socketAppAppPreference.putfeedervehiclestatus(feeder_vehicle_status);
                             socketAppAppPreference.putshowautotoll(automatic_toll_on_off);
                             socketAppAppPreference.putshowtoll(mshow_toll);
                             socketAppAppPreference.putshowpermit(mshow_permit);
                             socketAppAppPreference.putshowparking(mshow_parking);
                             // Connects with the URL saved above and the host activity; this runs
                             // before the host activity is finished below.
                             SocketManager.INSTANCE.connect(socketAppAppPreference.getSocketUrl(),getActivity());
                             // UserPreference gets the status "active" only when driverstatus came
                             // back true, otherwise an empty status.
                             if (Global.driverstatus) {
                                 UserPreference.setUserData(getActivity(), Global.vehicleid, Global.driverid, Global.channel, "active");
                             } else {
                                 UserPreference.setUserData(getActivity(), Global.vehicleid, Global.driverid, Global.channel, "");
                             }
                             // The logged-in flag and the login view marker are stored before
                             // PermissionActivity starts, and finishing the host activity closes
                             // this login screen.
                             appPreference.setLoggedIn(true);
                             socketAppAppPreference.putLoginview("1");// 1 -loginview
                             startActivity(new Intent(getActivity(),PermissionActivity.class));
                             getActivity().finish();
                         }
                         else if (jsonObject.optString("status").equals("failed")) {
                             new Global().showtoast(getActivity(),jsonObject.optString("error_msg"));
                         }
                         else if (jsonObject.optString("status").equals("unauthorized")) {
                             smsdialog();
                         }
                         else if (jsonObject.optString("status").equals("using")) {
                             showAlert(getActivity(),"Alert!","Driver ID is already used by the another vehicle. Kindly contact Fasttrack administrator for more details.");
                         }
                         else if (jsonObject.optString("status").equals("lock")) {
                             String reason=jsonObject.optString("reason");
                             // The lock alert includes the server reason; optString yields an
                             // empty reason when it is absent.
                             new AlertDialog.Builder(getActivity())
                                     .setMessage("Your account has been locked.Due to the reason is "+reason+" Kindly contact Fasttrack administrator for more details.")
                                     .setCancelable( false)
                                     .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                         }
                                     })
                                     .create()
                                     .show();
                         }


                     }catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }
                 if (dialogs != null && dialogs.isShowing()) {
                     dialogs.dismiss();
                 }
             }
             @Override
             protected String doInBackground(Void... voids) {
                 Requesthandler requesthandler = new Requesthandler();
                 HashMap<String, String> hashMap = new HashMap<>( );
                 hashMap.put( "driver_id",driverid);
                 hashMap.put( "vehicle_id",vehicleid);
                 hashMap.put( "device_id", Global.deviceid);
                 hashMap.put( "Lat",lat);
                 hashMap.put( "Long",lon);
                 // The device token is sent only when one is stored; TokenPreferences is read
                 // twice, once for the check and once for the value.
                 if(TokenPreferences.getTokenData(context).token != null) {
                     hashMap.put( "device_token", TokenPreferences.getTokenData(context).token);
                 }
                 hashMap.put( "type","login");
                 hashMap.put( "new_login","login");
                 // Lat and Long are sent as received, and the same strings are parsed back to
                 // doubles to look up a readable address with getlocationname.
                 hashMap.put( "current_location",getlocationname (Double.parseDouble(lat), Double.parseDouble(lon)));
                 hashMap.put("version_tracking", "1.26.7.3");
                 Log.d("sssssssplogin input",Global.baseloginurl +"login.php");
                 return requesthandler.sendPostRequest( Global.baseloginurl +"login.php",hashMap,context );
             }
         }
         new serverhit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
     }

     /**
      * Checks the typed code for phoneno and, on success, goes straight into the driver/vehicle
      * login with the ids the server returns.
      */
     public void otpverifytask(final Context context, final String phoneno,final String otp,final String lat,final String lon) {
         // This resolves the address in the background step, the same as the driver/vehicle login.
         class serverhit extends AsyncTask<Void, Void, String> {
             private ProgressDialog dialogs = new ProgressDialog( context );
             @Override
             protected void onPreExecute() {
                 super.onPreExecute();
                 dialogs.setMessage("Logging in...");
                 dialogs.setCancelable(false);
                 dialogs.show();
             }
             @Override
             protected void onPostExecute(String s) {
                 super.onPostExecute(s);
                 Log.d("sssssslogin", s);
                 if (!s.equals("")) {
                     try {
                         JSONObject jsonObject=new JSONObject(s);
                         if (jsonObject.optString("status").equals("success")) {
                             // The chained login reads new coordinates from gpsTracker instead of
                             // reusing lat and lon, so a fix the tracker found after the code was
                             // sent is used.
                             logintask (getActivity(),jsonObject.optString("driver_id"),jsonObject.optString("vehicle_id"),
                                     String.valueOf (gpsTracker.getLatitude ()),
                                     String.valueOf (gpsTracker.getLongitude ()));
                         }
                         else if (jsonObject.optString("status").equals("failed")) {
                             // Every status other than success puts the screen back to phone entry
                             // by hiding the code panel and showing the login button, so a new
                             // code has to be requested.
                             otp_view.setVisibility(View.GONE);
                             login.setVisibility(View.VISIBLE);
                             new Global().showtoast(getActivity(),jsonObject.optString("error_msg"));
                         }
                         else if (jsonObject.optString("status").equals("unauthorized")) {
                             showAlert(getActivity(),"Unauthorized access!","You are using unauthenticated device. Kindly contact Fasttrack administrator for more details.");
                             otp_view.setVisibility(View.GONE);
                             login.setVisibility(View.VISIBLE);
                         }
                         else if (jsonObject.optString("status").equals("using")) {
                             otp_view.setVisibility(View.GONE);
                             login.setVisibility(View.VISIBLE);
                             showAlert(getActivity(),"Alert!","Driver ID is already used by the another vehicle. Kindly contact Fasttrack administrator for more details.");
                         }
                         else if (jsonObject.optString("status").equals("lock")) {
                             otp_view.setVisibility(View.GONE);
                             login.setVisibility(View.VISIBLE);
                             String reason=jsonObject.optString("reason");
                             new AlertDialog.Builder(getActivity())
                                     .setMessage("Your account has been locked.Due to the reason is "+reason+" Kindly contact Fasttrack administrator for more details.")
                                     .setCancelable( false)
                                     .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                         }
                                     })
                                     .create()
                                     .show();
                         }

                     }catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }
                 if (dialogs != null && dialogs.isShowing()) {
                     dialogs.dismiss();
                 }
             }
             @Override
             protected String doInBackground(Void... voids) {
                 Requesthandler requesthandler = new Requesthandler();
                 HashMap<String, String> hashMap = new HashMap<>( );
                 hashMap.put( "phone_number",phoneno);
                 hashMap.put( "otp",otp);
                 hashMap.put( "device_id", Global.deviceid);
                 hashMap.put( "Lat",lat);
                 hashMap.put( "Long",lon);
                 if(TokenPreferences.getTokenData(context).token != null) {
                     hashMap.put( "device_token", TokenPreferences.getTokenData(context).token );
                 }
                 hashMap.put( "type","login");
                 hashMap.put( "new_login","login");
                 hashMap.put( "current_location",getlocationname (Double.parseDouble(lat), Double.parseDouble(lon)));
                 hashMap.put("version_tracking", "1.26.7.3");
                 Log.d("sssssslogin >>>",Global.baseloginurl +"phone_login");
                 return requesthandler.sendPostRequest( Global.baseloginurl +"phone_login",hashMap,context );
             }
         }
         new serverhit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
     }
     /**
      * Returns true when location is off, so callers go on only on false. Example: permission
      * granted with both network and GPS providers disabled stores true in
      * Global.locationdisabled. Without fine location permission it asks for it and returns
      * whatever Global.locationdisabled already held.
      */
     public boolean checkGPS() {
         if(checkLocationPermsission()) {
             LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
             Global.locationdisabled = !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
         }
         return Global.locationdisabled;

     }
     // builds the tracker whose coordinates the login requests send
     private void startGpsTracker() {
         // Latitude and longitude read 0 while no fix is known. A fresh tracker built on this
         // thread would read the same last fix, so there is no retry: this tracker keeps listening,
         // and later reads (as in the chained driver/vehicle login) get its fix.
         gpsTracker = new GPSTracker(getActivity());
     }

     @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);

     }
     /**
      * Only fine location counts here; a grant of coarse location alone still triggers a new
      * request and returns false.
      */
     private boolean checkLocationPermsission() {
         int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
         if (result == PackageManager.PERMISSION_GRANTED){
             return true;
         } else {
             ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
             return false;
         }
     }
     /**
      * Asks the platform geocoder for at most one address and returns its first line. No result, a
      * null list or an IOException give an empty string, which is still sent as current_location.
      * The lookup blocks, so it is only called from doInBackground.
      */
     String getlocationname(double lat, double lng) {
         Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
         String address = "";
         try
         {
             List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
             if (addresses != null && !addresses.isEmpty()) {
                 address = addresses.get(0).getAddressLine(0);
             }
         }
         catch (IOException e) {
             e.printStackTrace();
         }
         return address;
     }

     /**
      * Builds a non-cancelable alert whose single Ok button only closes it; used for the using and
      * unauthorized answers.
      */
     void showAlert(Context context, String title, String message) {
         new AlertDialog.Builder(context)
                 .setTitle(title)
                 .setMessage(message)
                 .setCancelable(false)
                 .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                     }
                 })
                 .create()
                 .show();
     }
}
