/*
 * Payment screen with two tabs, make payment and payment history. Before the tabs are built, it
 * fetches the history. In onCreate it posts the vehicle id to payment_history.php on a background
 * thread, parses the returned JSON array into a new PaymentData list, and swaps that list into
 * Global.paymentData. Once the reply is back, the tabs are built right away if the screen is
 * visible; otherwise onResume builds them later through tabsPending. It also receives the Razorpay
 * payment callbacks and forwards each result to the first fragment in the fragment manager. Back
 * opens HomeActivity as the root of a fresh task.
 */
package com.caldabex.driver.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;
import com.google.android.material.tabs.TabLayout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {


    ViewPager viewpager;
    TabLayout tabbar;
    ImageView back;
    /**
     * Boxed flag that is set to true in onStart and onResume, and to false in onPause, onStop and
     * onDestroy.
     */
    Boolean available = false;
    /** The progress dialog of the history fetch; dismissed when its reply arrives, or at destroy. */
    ProgressDialog dialog;
    /** True when the history fetch finished while the screen was paused: onResume builds the tabs. */
    boolean tabsPending = false;
    private SocketAppAppPreference socketAppAppPreference;
    private String appBaseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();

        //Change Statusbar to black
        new Global().blackstatusbar(this);

        back = (ImageView)findViewById(R.id.back);
        viewpager =(ViewPager)findViewById(R.id.viewpager);
        tabbar = (TabLayout)findViewById(R.id.tabbar);
        appBaseUrl = socketAppAppPreference.getAppBaseurl();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The tabs do not exist until this fetch returns, so the pager stays empty while the
        // dialog is showing.
        paymenthistorytask(appBaseUrl);


    }

    /**
     * Creates a new adapter each time it is called. The two addFrag calls fix the page count at 2
     * and set the tab titles, while getItem makes its own fragment instances through newInstance.
     */
    private void setuptabs(ViewPager viewPager) {
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        PaymentFragment paymentfragment = new PaymentFragment();
        pagerAdapter.addFrag(paymentfragment, "Make Payment");

        HistoryFragment historyfragment = new HistoryFragment();
        pagerAdapter.addFrag(historyfragment, "Payment History");
        viewPager.setAdapter(pagerAdapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for that position is already held
         * by the FragmentManager. Position 0 gives PaymentFragment.newInstance(0), and any other
         * position, for example 1, gives HistoryFragment.newInstance(1).
         */
        @Override
        public Fragment getItem(int position) {
            if(position==0)
            {
                return PaymentFragment.newInstance(position);
            }
            else {
                return HistoryFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            // The count is 2 after setuptabs, one for each addFrag call.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed in addFrag order: 0 is "Make Payment" and 1 is "Payment History".
            // setupWithViewPager reads them as the tab labels.
            return mFragmentTitleList.get(position);
        }

    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        try {
            // This assumes the first fragment in the manager's list is the PaymentFragment. If the
            // list is empty or the type does not match, the exception is caught below and shown in
            // a toast.
            PaymentFragment paymentFragment = (PaymentFragment) getSupportFragmentManager().getFragments().get(0);
            if(paymentFragment!=null){
                paymentFragment.getValue(razorpayPaymentId,true);
            }
            Toast.makeText(this, "Payment Successful " + razorpayPaymentId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            PaymentFragment paymentFragment = (PaymentFragment) getSupportFragmentManager().getFragments().get(0);
            if(paymentFragment!=null){
                // The error response text is passed in the slot the payment id uses on success,
                // with false marking a failure.
                paymentFragment.getValue(response,false);
            }
            Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public void paymenthistorytask(final String baseUrl) {
        class server_hit extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Kept in a field so that onDestroy can dismiss it if the activity is destroyed
                // before the reply arrives.
                dialog = new ProgressDialog(PaymentActivity.this);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String jsonstr) {
                super.onPostExecute(jsonstr);
                // available is true only between onStart/onResume and onPause. A result arriving
                // while paused dismisses the dialog (a no-op once onDestroy dismissed it), and the
                // tabs are built when the screen resumes.
                dialog.dismiss();
                if (available) {
                        setuptabs(viewpager);
                        tabbar.setupWithViewPager(viewpager);

                } else {
                    tabsPending = true;
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                Requesthandler requesthandler = new Requesthandler();
                HashMap<String, String> param = new HashMap<>();
                  param.put("vehicle_id",Global.vehicleid);
                String jsonstr = requesthandler.sendPostRequest(baseUrl + "payment_history.php", param, PaymentActivity.this);
                // The tabs are built whatever the reply is. After an empty or unparsable body, the
                // history tab shows the Global.paymentData list that was there before.
                if (!jsonstr.equals("")) {
                    Log.d("TAG", jsonstr.toString());
                    try {
                        // The body must be a top-level JSON array. Anything else throws here,
                        // so the previous history is kept.
                        JSONArray historyArray = new JSONArray(jsonstr);
                        // Filled into a new list that then replaces Global.paymentData, so the
                        // list a restored history tab shows is never changed from this thread.
                        ArrayList<PaymentData> paymentData = new ArrayList<>();
                           for (int i = 0; i < historyArray.length(); i++) {
                                // Each element is read as an object, and optString returns "" for
                                // a missing key. For example, {"datetime":"x"} yields a row whose
                                // four amount and remark fields are empty.
                                JSONObject jsonobject = (JSONObject) historyArray.get(i);

                                String datetime = jsonobject.optString("datetime");
                                String ft_old_amount = jsonobject.optString("ft_old_amount");
                                String accounts_amount = jsonobject.optString("accounts_amount");
                                String ft_new_amount = jsonobject.optString("ft_new_amount");
                                String accounts_remarks = jsonobject.optString("accounts_remarks");
                                paymentData.add(new PaymentData(datetime, ft_old_amount, accounts_amount, ft_new_amount, accounts_remarks));
                            }
                           // The swap happens only after the whole array has been parsed, so an
                           // exception partway through leaves the old list in place.
                           Global.paymentData = paymentData;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonstr;
            }
        }

        server_hit serverhit = new server_hit();
        serverhit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);


    }
    @Override
    protected void onStop() {
        super.onStop();
        available = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        available = false;
        // The dialog field is null only if the fetch task has not yet run onPreExecute.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        available = false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        available = true;
    }

    /**
     * Set again on resume so a fetch that finishes after a pause/resume cycle can still build the
     * tabs; a fetch that finished while paused builds them here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        available = true;
        if (tabsPending) {
            tabsPending = false;
            setuptabs(viewpager);
            tabbar.setupWithViewPager(viewpager);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. The intent that follows uses CLEAR_TASK with NEW_TASK,
        // which clears the whole task and starts HomeActivity as its new root.
        super.onBackPressed();

        Intent in = new Intent(PaymentActivity.this,HomeActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
}
