/*
 * Shows the driver's credit balance and lets the driver pick either a loan amount or a prepaid
 * recharge amount from a grid, then starts the matching server or gateway flow. On creation it
 * starts three background requests (loan details, recharge list, balance). Their replies fill the
 * shared fields loandata, rechargedata, paymentgateway and the bank-detail strings, and
 * settypevalue redraws the grid from whichever list the checked radio button points to. The action
 * button reads the selected AmountData: a loan goes straight to payments.php, and a recharge goes
 * to BillDesk through checksumtask or to Razorpay through checkorder, depending on paymentgateway.
 * The bank-detail and withdraw taps read fields set by balancetask, and onActivityResult refreshes
 * the balance when those child screens return OK.
 */
package com.caldabex.driver.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.billdesk.sdk.PaymentOptions;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.autoattachment.adddriver.PaymentActivity;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;
import com.caldabex.driver.withdrawrequest.WithDrawRequestActivity;
import com.razorpay.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields that the AsyncTask callbacks change on the main thread, so
 * the click handlers always see whatever the latest reply left behind.
 */
public class PaymentFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the section number in the fragment arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private RadioGroup type;
    private GridView gridView;
    private TextView balance,tvmess;
    private Button action;
    /**
     * Sent to the BillDesk PaymentOptions screen as the user-email extra; strMobile below goes as
     * user-mobile.
     */
    String strEmail = "info@fleet.example";
    String strMobile = "9000000000";
    /**
     * Backing lists for the grid. Each AmountData carries a value string and a selected flag, and
     * the item click keeps one selected value per list by matching on value.
     */
    private List<AmountData> loandata = new ArrayList<>();
    private List<AmountData> rechargedata = new ArrayList<>();

    /**
     * Holds the text of the checked radio button. Every branch compares it with "Get Loan", so any
     * other text is treated as the recharge choice.
     */
    private String choosedtype = "";
    /**
     * amount keeps the last amount chosen with the action button; payment() and getValue read it
     * later. loanmess holds the first message from the loan-details reply and is shown when a list
     * is empty.
     */
    private String amount = "" , loanmess, loanmes;
    /**
     * 8dp converted to pixels with rounding; for example, density 2.0 gives 8*2+0.5 = 16.5, which
     * truncates to 16.
     */
    private int dp8 = 0;
    String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    /**
     * onActivityResult matches this code to route a Google Pay result to payment().
     */
    int GOOGLE_PAY_REQUEST_CODE =  123;

    private SocketAppAppPreference socketAppAppPreference;
    private String appBaseUrl;
    private TextView requestView, addBankDetailTxt;
    private RelativeLayout withDrawReqLayout;
    /**
     * Filled by balancetask from the credit_balance reply and stay null until that reply is
     * parsed; the bank dialogs and the withdraw tap read them.
     */
    String withDrawReqShow, accountDetails,ownerBankStatus, beneficiaryName, bankName, accountNo, branchName, ifscCode,paymentgateway, bankStatusMsg;
    /**
     * Both request codes cause a balance refresh in onActivityResult when the started screen
     * returns RESULT_OK with data.
     */
    private static final int RequestSuccess = 11;
    private static final int REQ_CODE_WITHDRAW = 25;
    /**
     * Razorpay order id from the razorpay_init reply, passed to Checkout and later to
     * StatusActivity by getValue.
     */
    private String orderid;
    /**
     * Sent as txn_id by payment().
     */
    private String trans;
    private boolean select;
    public PaymentFragment() {
    }

    /**
     * Factory that stores the section number in the arguments bundle so the value survives
     * fragment recreation by the framework.
     */
    public static PaymentFragment newInstance(int sectionNumber) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        // Computed before addradiobuttons runs, because the radio button margins are built from
        // dp8.
        dp8 = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        // Every request except the BillDesk checksum is posted under this base URL; checksumtask
        // uses Global.baseurl instead.
        appBaseUrl = socketAppAppPreference.getAppBaseurl();

        requestView = rootView.findViewById(R.id.request_rise_txt);
        addBankDetailTxt = rootView.findViewById(R.id.add_bankdtl_btn);
        withDrawReqLayout = rootView.findViewById(R.id.withDrawReqLay);
        balance = rootView.findViewById(R.id.balance);
        type = rootView.findViewById(R.id.type);
        gridView = rootView.findViewById(R.id.gridView);
        action = rootView.findViewById(R.id.action);
        tvmess = rootView.findViewById(R.id.tv_mess);


        // Loads the Razorpay checkout ahead of time so startPayment opens faster.
        Checkout.preload(getContext());
        // The requests only start here; their replies arrive on the main thread after onCreateView
        // returns. The lists are therefore still empty when addradiobuttons draws the first time,
        // and each reply calls settypevalue again to redraw.
        getLoanDetails(getActivity());
        getRecharegeDetails(getActivity());
        addradiobuttons();

        // Populates the balance view and the bank fields that the withdraw and bank-detail buttons
        // depend on.
        balancetask(getActivity());

        // Marks every entry whose value equals the clicked one as selected and clears the rest of
        // the active list, then redraws. For example, with recharge values 1000, 1500 and 2000,
        // tapping position 1 selects 1500 and clears 1000 and 2000.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (choosedtype.equals("Get Loan")) {
                    for (AmountData amountData : loandata) {
                        if (amountData.value.equals(loandata.get(position).value)) {
                            amountData.selected = true;
                        } else {
                            amountData.selected = false;
                        }
                    }
                } else {
                    for (AmountData amountData : rechargedata) {
                        if (amountData.value.equals(rechargedata.get(position).value)) {
                            amountData.selected = true;
                        } else {
                            amountData.selected = false;
                        }
                    }
                }
                settypevalue(choosedtype);
            }
        });

        // Takes the first selected entry of the active list as the package and sends it to the
        // loan or recharge flow.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // This local string shadows the RadioGroup field of the same name inside this
                    // handler.
                    String type = "";

                    if (choosedtype.equals("Get Loan")) {
                        for (AmountData amountData : loandata) {
                            if (amountData.selected) {
                                type = "loan";
                                amount = amountData.value;
                                break;
                            }
                        }
                    } else {
                        for (AmountData amountData : rechargedata) {
                            if (amountData.selected) {
                                type = "recharge";
                                amount = amountData.value;
                                break;
                            }
                        }
                    }

                    // When nothing is selected, type stays empty, so the toast shows even if
                    // amount still holds a value from an earlier click.
                    if (amount.equals("") || type.equalsIgnoreCase("")) {
                        new Global().showtoast(getActivity(), "Select any one package amount to continue.");
                    } else {
                        // A loan is handled entirely by the server. A recharge uses BillDesk only
                        // when the gateway named in the recharge-list reply equals "billdesk"
                        // (ignoring case), and Razorpay for any other value.
                        if (type.equalsIgnoreCase("loan")) {
                            paymenttask(getActivity(), type, amount);
                        } else {
                            if (paymentgateway.equalsIgnoreCase("billdesk")) {
                                checksumtask(getActivity(), amount);
                            } else {
                                checkorder(getActivity(), amount);
                            }
                        }
                    }
            }
        });

        // Requires a network connection. With saved details ("yes") it shows them in a dialog
        // whose button depends on the verification status; otherwise it opens PaymentActivity with
        // no bank extras so the driver can add details.
        addBankDetailTxt.setOnClickListener(v -> {
            if (isConnected(getContext())){

            if (accountDetails.equals("yes")){
                Dialog dialog = new Dialog(getContext(), R.style.dialog_center);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_bankdetails);
                dialog.setCancelable(false);
                dialog.show();

                TextView beneficiaryName_Txt = (TextView) dialog.findViewById(R.id.textView125);
                TextView bankName_Txt = (TextView) dialog.findViewById(R.id.textView80);
                TextView accountNo_Txt = (TextView) dialog.findViewById(R.id.Txt_AccNum);
                TextView branchName_Txt = (TextView) dialog.findViewById(R.id.textView146);
                TextView ifscCode_Txt = (TextView) dialog.findViewById(R.id.textView27);
                TextView statusTxt = (TextView) dialog.findViewById(R.id.tViewStatus);
                TextView verifyTxt = (TextView) dialog.findViewById(R.id.tViewVerifyStatus);
                ConstraintLayout layStatus = (ConstraintLayout) dialog.findViewById(R.id.layStatus);
                ImageView closeTxt = (ImageView) dialog.findViewById(R.id.close);
                Button updateBtn = (Button) dialog.findViewById(R.id.btnUpdate);

                // Status 2 (rejected) opens an empty form. Statuses 1 and 3 open the form
                // prefilled with the current details. Status 0 hides this button, so it has no
                // branch.
                updateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (ownerBankStatus.equals("2")){
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);
                            intent.putExtra("class", "PaymentFrag");
                            startActivityForResult(intent,REQ_CODE_WITHDRAW);
                            Log.d("TAG","BankStatus:" +ownerBankStatus);
                        }
                        else if (ownerBankStatus.equals("1")){
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);
                            intent.putExtra("class", "PaymentFrag");
                            intent.putExtra("BankStatus", ownerBankStatus);
                            intent.putExtra("BeneficiaryName", beneficiaryName);
                            intent.putExtra("BankName", bankName);
                            intent.putExtra("AccountNo", accountNo);
                            intent.putExtra("BranchName", branchName);
                            intent.putExtra("IfscCode", ifscCode);
                            startActivityForResult(intent,REQ_CODE_WITHDRAW);
                            Log.d("TAG","BankStatus:" +ownerBankStatus);
                        }
                        else if (ownerBankStatus.equals("3")){
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);
                            intent.putExtra("class", "PaymentFrag");
                            intent.putExtra("BankStatus", ownerBankStatus);
                            intent.putExtra("BeneficiaryName", beneficiaryName);
                            intent.putExtra("BankName", bankName);
                            intent.putExtra("AccountNo", accountNo);
                            intent.putExtra("BranchName", branchName);
                            intent.putExtra("IfscCode", ifscCode);
                            startActivityForResult(intent,REQ_CODE_WITHDRAW);
                            Log.d("TAG","BankStatus:" +ownerBankStatus);
                        }
                    }
                });

                closeTxt.setOnClickListener(view -> {
                    dialog.dismiss();
                });

                // The ": " prefix matches the label-and-value layout of the dialog rows.
                beneficiaryName_Txt.setText(": " + beneficiaryName);
                bankName_Txt.setText(": " + bankName);
                accountNo_Txt.setText(": " + accountNo);
                branchName_Txt.setText(": " + branchName);
                ifscCode_Txt.setText(": " + ifscCode);

                // Status 0 shows Pending with no button, 1 shows the verified text with an Update
                // button, 2 shows Rejected with an add button, and 3 shows Re-Verify. Any other
                // value leaves the layout's default visibility.
                switch (ownerBankStatus){
                    case "0":
                        layStatus.setVisibility(View.VISIBLE);
                        statusTxt.setText(": Pending");
                        updateBtn.setVisibility(View.GONE);
                        statusTxt.setTextColor(getResources().getColor(R.color.purple_dark));
                        break;
                    case "1":
                        layStatus.setVisibility(View.GONE);
                        verifyTxt.setVisibility(View.VISIBLE);
                        updateBtn.setVisibility(View.VISIBLE);
                        updateBtn.setText("Update");
                        break;
                    case "2":
                        layStatus.setVisibility(View.VISIBLE);
                        statusTxt.setText(": Rejected");
                        statusTxt.setTextColor(getResources().getColor(R.color.red));
                        updateBtn.setVisibility(View.VISIBLE);
                        updateBtn.setText("Add Bank Detail");
                        break;
                    case "3":
                        layStatus.setVisibility(View.VISIBLE);
                        statusTxt.setText(": Re-Verify");
                        statusTxt.setTextColor(getResources().getColor(R.color.blue));
                        updateBtn.setVisibility(View.VISIBLE);
                        updateBtn.setText("Re-Verify");
                        break;
                }
            }
            else {
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra("class", "PaymentFrag");
                startActivityForResult(intent, REQ_CODE_WITHDRAW);
            }
        }
            else {
                new Global().showtoast(getActivity(), "Please verify your internet connection");
            }

        });

        // Drivers without bank details, or with status 0, 2 or 3, get the server's status message
        // in a dialog. Only other statuses, such as 1, open the withdraw request screen, whose OK
        // result refreshes the balance.
        requestView.setOnClickListener(v -> {
            if (isConnected(getContext())){
                if (accountDetails.equals("no")) {
                    showStatusDialog(ownerBankStatus, getActivity(), bankStatusMsg);
                } else {
                    if (ownerBankStatus.equals("0")){
                        showStatusDialog(ownerBankStatus, getActivity(), bankStatusMsg);
                    }
                    else if (ownerBankStatus.equals("2")){
                        showStatusDialog(ownerBankStatus, getActivity(), bankStatusMsg);
                    }
                    else if (ownerBankStatus.equals("3")){
                        showStatusDialog(ownerBankStatus, getActivity(), bankStatusMsg);
                    }
                    else {
                        startActivityForResult(new Intent(getActivity(), WithDrawRequestActivity.class), RequestSuccess);
                    }
                }
            }
            else {
                new Global().showtoast(getActivity(), "Please verify your internet connection");
            }
        });


        // Reads the checked button's text and clears selection in both lists, so a choice made in
        // one list is not carried into the other, then redraws. This listener is registered after
        // addradiobuttons has run, so the initial check there does not reach it.
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = type.getCheckedRadioButtonId();
                RadioButton radioButton = getActivity().findViewById(selectedId);

                // The button is looked up through the activity's view tree, so the event is
                // skipped when it cannot be found there.
                if (null != radioButton) {
                    choosedtype = radioButton.getText().toString();
                    for (AmountData amountData : loandata) {
                        amountData.selected = false;
                    }
                    for (AmountData amountData : rechargedata) {
                        amountData.selected = false;
                    }
                    settypevalue(choosedtype);
                }
            }
        });
        type.setSelected(true);

        return rootView;
    }

    /**
     * Reports a Google Pay outcome to paymentgpay.php as a recharge, using the status text, trans
     * and the current amount field. Any non-empty reply returns the driver to HomeActivity and
     * finishes the host activity.
     */
    private void payment(Context context, String status) {

        class serverhit extends AsyncTask<Void, Void, String> {

            /**
             * The progress dialog is built from getActivity() when the task object is created, so
             * the fragment must be attached at that point.
             */
            private ProgressDialog pyDialog = new ProgressDialog(getActivity());

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pyDialog.setTitle("Loading...");
                pyDialog.setMessage("Please wait...");
                pyDialog.setCancelable(false);
                pyDialog.show();
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                pyDialog.dismiss();

                // The reply is not parsed; any non-empty text counts as done.
                if (!res.equals("")) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> senddata = new HashMap<>();

                senddata.put("driver_id", Global.driverid);
                senddata.put("vehicle_id", Global.vehicleid);
                senddata.put("type", "recharge");
                senddata.put("status", status);
                senddata.put("txn_id", trans);
                senddata.put("amount", amount);

                Log.d("req>>>", appBaseUrl + "paymentgpay.php " + senddata.toString());

                String result = requesthandler.sendPostRequest(appBaseUrl + "paymentgpay.php", senddata, context);

                return result;
            }
        }

        serverhit sh = new serverhit();
        // The thread-pool executor lets these tasks run in parallel instead of one after another,
        // so the startup requests overlap and their replies may arrive in any order.
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Adds the two choices as radio buttons with ids 0 and 1, equal to their index, then checks
     * the first and draws its grid.
     */
    void addradiobuttons() {

        List<String> list = new ArrayList<>();
        list.add("Get Loan");
        list.add("Prepaid Recharge");

        for (int nn = 0; nn < list.size(); nn++) {

            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(list.get(nn));
            radioButton.setId(nn);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.MATCH_PARENT);

            params.weight = 1.0f;
            // Bottom margin is dp8 minus 8 raw pixels; for example, at density 2.0 that is 16 - 8
            // = 8 px, and at density 1.0 it is 0.
            params.setMargins(dp8, 0, dp8, dp8 - 8);

            radioButton.setGravity(Gravity.START | Gravity.CENTER);
            radioButton.setLayoutParams(params);
            radioButton.setTextColor(getResources().getColor(android.R.color.black));
            radioButton.setTextSize(15);

            type.addView(radioButton);

            // The first button is chosen directly and settypevalue is called here, because the
            // checked-change listener is not registered yet.
            if (nn == 0) {
                choosedtype = radioButton.getText().toString();
                type.check(radioButton.getId());
                settypevalue(choosedtype);
            }
        }
    }

    /**
     * Fills fixed defaults: one loan entry of 500 and recharge entries from 1000 to 10000 in steps
     * of 500, which is 19 entries, all unselected.
     */
    void loaddata() {

        loandata.clear();
        loandata.add(new AmountData("500", false));

        rechargedata.clear();
        rechargedata.add(new AmountData("1000", false));
        rechargedata.add(new AmountData("1500", false));
        rechargedata.add(new AmountData("2000", false));
        rechargedata.add(new AmountData("2500", false));
        rechargedata.add(new AmountData("3000", false));
        rechargedata.add(new AmountData("3500", false));
        rechargedata.add(new AmountData("4000", false));
        rechargedata.add(new AmountData("4500", false));
        rechargedata.add(new AmountData("5000", false));
        rechargedata.add(new AmountData("5500", false));
        rechargedata.add(new AmountData("6000", false));
        rechargedata.add(new AmountData("6500", false));
        rechargedata.add(new AmountData("7000", false));
        rechargedata.add(new AmountData("7500", false));
        rechargedata.add(new AmountData("8000", false));
        rechargedata.add(new AmountData("8500", false));
        rechargedata.add(new AmountData("9000", false));
        rechargedata.add(new AmountData("9500", false));
        rechargedata.add(new AmountData("10000", false));

    }

    /**
     * Builds a new AmountAdapter on each call so the selected flags are redrawn. An empty list
     * hides the grid and button and shows loanmess in their place.
     */
    void settypevalue(String choosedtype) {

        if (choosedtype.equals("Get Loan")) {

            if (loandata.size() > 0) {
                gridView.setAdapter(new AmountAdapter(getActivity(), loandata));
                gridView.setVisibility(View.VISIBLE);
                action.setVisibility(View.VISIBLE);
                tvmess.setVisibility(View.GONE);
                action.setText("Get Loan");
            } else {
                tvmess.setVisibility(View.VISIBLE);
                tvmess.setText(""+loanmess);
                gridView.setVisibility(View.GONE);
                action.setVisibility(View.GONE);
            }
        } else {

            if (rechargedata.size() > 0) {
                gridView.setAdapter(new AmountAdapter(getActivity(), rechargedata));
                gridView.setVisibility(View.VISIBLE);
                action.setVisibility(View.VISIBLE);
                action.setText("Prepaid Recharge");
                tvmess.setVisibility(View.GONE);
            } else {
                tvmess.setVisibility(View.VISIBLE);
                tvmess.setText(""+loanmess);
                gridView.setVisibility(View.GONE);
                action.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the driver and vehicle ids to credit_balance.php and, from the reply, sets the balance
     * text, Global.current_balance and the bank-detail fields.
     */
    void balancetask(Context context) {

        class serverhit extends AsyncTask<Void, Void, String> {

            /**
             * Uses the context passed in, which must be a live activity for the dialog to show.
             */
            private ProgressDialog balanceDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                balanceDialog.setMessage("Fetching credit balance...");
                balanceDialog.setCancelable(false);
                balanceDialog.show();
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                // The dialog is dismissed before anything is parsed, so an empty or unparsable
                // reply still clears the spinner.
                if (balanceDialog != null) {
                    if (balanceDialog.isShowing()) {
                        balanceDialog.dismiss();
                    }
                }

                Log.e("ssssscredit_balance", res);

                if (!res.equals("")) {
                    try {
                        JSONObject json = new JSONObject(res);

                        // A missing "balance" key reads as "", so that reply only shows a toast
                        // and leaves the bank fields as they were.
                        if (!json.optString("balance").equals("")) {
                            balance.setText("₹ " + json.optString("balance"));
                            Global.current_balance = json.optDouble("balance");
                            // Balances of 100 or more show green and lower ones red; for example,
                            // "100" is green and "99.5" is red.
                            if (Double.parseDouble(json.optString("balance")) >= 100) {
                                balance.setTextColor(context.getResources().getColor(R.color.green));
                            } else {
                                balance.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                            }

                            withDrawReqShow = json.optString("ownercumdriver");
                            accountDetails = json.optString("account_details");
                            ownerBankStatus = json.optString("owner_bank_status");
                            beneficiaryName= json.optString("owner_beneficiaryname");
                            bankName = json.optString("owner_bankname");
                            branchName = json.optString("owner_branch");
                            accountNo = json.optString("owner_accno");
                            ifscCode = json.optString("owner_ifsc");
                            bankStatusMsg= json.optString("owner_bank_status_message");

                            // The withdraw layout is only made visible here and is never hidden
                            // again by this task.
                            if (withDrawReqShow.equals("yes")) {
                                withDrawReqLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            new Global().showtoast(getActivity(), "Unable to fetch credit balance. Please try after some time.");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> senddata = new HashMap<>();

                senddata.put("driver_id", Global.driverid);
                senddata.put("vehicle_id", Global.vehicleid);


                String result = requesthandler.sendPostRequest(appBaseUrl + "credit_balance.php", senddata, context);
                return result;
            }
        }

        serverhit sh = new serverhit();
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends a loan request to payments.php with the chosen type and amount. Success and failure
     * both refresh the balance when the reply carries one, and both show the server message in a
     * non-cancelable dialog; only the title differs.
     */
    void paymenttask(Context context, String type, String amount) {

        class serverhit extends AsyncTask<Void, Void, String> {

            private ProgressDialog pyDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pyDialog.setMessage("Loading...");
                pyDialog.setCancelable(false);
                pyDialog.show();
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                if (pyDialog != null) {
                    if (pyDialog.isShowing()) {
                        pyDialog.dismiss();
                    }
                }

                Log.e("ssssspayments", res);

                if (!res.equals("")) {
                    try {
                        JSONObject json = new JSONObject(res);

                        // Any status other than exactly "success" takes the failure branch,
                        // including a reply with no status key.
                        if (json.optString("status").equals("success")) {

                            if (!json.optString("balance").equals("")) {
                                balance.setText("₹ " + json.optString("balance"));
                                Global.current_balance = json.optDouble("balance");
                                if (Double.valueOf(json.optString("balance")) >= 100) {
                                    balance.setTextColor(context.getResources().getColor(R.color.green));
                                } else {
                                    balance.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                                }
                            }

                            new AlertDialog.Builder(context)
                                    .setTitle("Success")
                                    .setMessage(json.optString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();

                        } else {

                            if (!json.optString("balance").equals("")) {
                                balance.setText("₹ " + json.optString("balance"));
                                Global.current_balance = json.optDouble("balance");
                                if (Double.valueOf(json.optString("balance")) >= 100) {
                                    balance.setTextColor(context.getResources().getColor(R.color.green));
                                } else {
                                    balance.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                                }
                            }

                            new AlertDialog.Builder(context)
                                    .setTitle("Failed")
                                    .setMessage(json.optString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> senddata = new HashMap<>();

                senddata.put("driver_id", Global.driverid);
                senddata.put("vehicle_id", Global.vehicleid);
                senddata.put("type", type);
                senddata.put("amount", amount);


                String result = requesthandler.sendPostRequest(appBaseUrl + "payments.php", senddata, context);

                return result;
            }
        }

        serverhit sh = new serverhit();
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * BillDesk flow: checksum.php returns the merchant fields and the key, from which a signed
     * pipe-delimited message is built and handed to the PaymentOptions screen.
     */
    void checksumtask(Context context, String amount) {

        class serverhit extends AsyncTask<Void, Void, String> {

            private ProgressDialog sumDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                sumDialog.setMessage("Loading...");
                sumDialog.setCancelable(false);
                sumDialog.show();
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                sumDialog.dismiss();

                if (!res.equals("")) {
                    try {
                        JSONObject json = new JSONObject(res);

                        // Any status other than "success" shows a generic error toast instead of
                        // opening the gateway.
                        if (json.optString("status").equals("success")) {

                            String checksumkey = json.optString("checksum");
                            // The fields go in a fixed order: merchant id, transaction id, NA, the
                            // chosen amount, NA fillers, INR, NA, R, security id, more fillers, F,
                            // then the return URL. For example, an amount of "1500" is the fourth
                            // field.
                            String value = json.optString("merchantid") + "|" + json.optString("transactionid") + "|NA|" + amount + "|NA|NA|NA|INR|NA|R|" +
                                    json.optString("securityid") + "|NA|NA|F|NA|NA|NA|NA|NA|NA|NA|" + json.optString("returnurl");
                            // Signed payment message: fields followed by their HMAC-SHA256
                            String newvalue = value + "|" + HmacSHA256(value, checksumkey);
                            // Only the transaction is logged: the signed message is not.
                            Log.e("ssssschecksum", json.optString("transactionid"));

                            // The gateway screen is started with startActivity rather than for a
                            // result, so its outcome reaches this callback object and not
                            // onActivityResult.
                            SampleCallBack call = new SampleCallBack();

                            Intent intent = new Intent(getActivity(), PaymentOptions.class);

                            intent.putExtra("msg", newvalue);

                            intent.putExtra("user-email", strEmail);

                            intent.putExtra("user-mobile", strMobile);

                            intent.putExtra("orientation", 1);

                            intent.putExtra("callback", call);

                            startActivity(intent);

                        } else {

                            Toast.makeText(context, "Error while getting payment informations.", Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> senddata = new HashMap<>();

                senddata.put("driver_id", Global.driverid);
                senddata.put("vehicle_id", Global.vehicleid);
                senddata.put("amount", amount);
                senddata.put("apikey", "YOUR_API_KEY");


                String result = requesthandler.sendPostRequest(Global.baseurl + "checksum.php", senddata, context);

                return result;
            }
        }

        serverhit sh = new serverhit();
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Razorpay flow: razorpay_init.php creates an order, its id is stored in orderid, and then the
     * checkout opens for the same amount.
     */
    void checkorder(Context context, String amount) {

        class serverhit extends AsyncTask<Void, Void, String> {

            private ProgressDialog checkDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                checkDialog.setMessage("Loading...");
                checkDialog.setCancelable(false);
                checkDialog.show();
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                checkDialog.dismiss();

                Log.e("sssssrazorpayinit", res);

                if (!res.equals("")) {
                    try {
                        JSONObject json = new JSONObject(res);

                        // orderid is set only on success, so a failed init keeps any earlier order
                        // id.
                        if (json.optString("status").equals("success")) {
                            orderid = json.optString("order_id");
                            startPayment(orderid, amount);

                        } else {

                            Toast.makeText(context, "Error while getting payment informations.", Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> senddata = new HashMap<>();
                senddata.put("driver_id", Global.driverid);
                senddata.put("vehicle_id", Global.vehicleid);
                senddata.put("amount", amount);

                String result = requesthandler.sendPostRequest(appBaseUrl + "razorpay_init.php", senddata, context);

                return result;
            }
        }

        serverhit sh = new serverhit();
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the recharge amounts and the gateway name for the vehicle, replaces rechargedata and
     * redraws.
     */
    void getRecharegeDetails(Context context) {

        class serverhit extends AsyncTask<Void, Void, String> {

            private ProgressDialog rechargeDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                rechargeDialog.setMessage("Loading...");
                rechargeDialog.setCancelable(false);
                rechargeDialog.show();
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                // The dialog is dismissed only while the host activity is still alive, which
                // avoids touching a dialog whose window is gone.
                if (getActivity() != null && !getActivity().isFinishing()){
                    if (rechargeDialog.isShowing()){
                        rechargeDialog.dismiss();
                    }
                }

                Log.e("ssssschecksum", res);

                if (!res.equals("")) {
                    try {

                        JSONObject json = new JSONObject(res);

                        // Read before the list, so the gateway name is kept even when the list is
                        // missing.
                        paymentgateway = json.optString("payment_gateway");

                        // A reply without a list (e.g. an error reply) throws, caught below.
                        JSONArray jsonarraylist = json.getJSONArray("list");

                        // Cleared only after the list was obtained, so a reply without a list
                        // keeps the previous entries.
                        rechargedata.clear();

                        for (int ii = 0; ii < jsonarraylist.length(); ii++) {
                            rechargedata.add(new AmountData(jsonarraylist.getJSONObject(ii).getString("recharge_amount"), false));
                        }

                        settypevalue(choosedtype);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> senddata = new HashMap<>();
                senddata.put("vehicle_id", Global.vehicleid);
                senddata.put("loan", "get_prepaid_recharge_amount_list");

                Log.e("ssssschecksum", senddata.toString());

                String result = requesthandler.sendPostRequest(appBaseUrl + "vehicle_recharge_amount_list.php", senddata, context);

                return result;
            }
        }

        serverhit sh = new serverhit();
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches loan eligibility. The reply is a JSON array whose first object holds the message and
     * the amount.
     */
    void getLoanDetails(Context context) {

        class serverhit extends AsyncTask<Void, Void, String> {

            private ProgressDialog loanDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loanDialog.setMessage("Loading...");
                loanDialog.setCancelable(false);
                loanDialog.show();
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                loanDialog.dismiss();

                Log.e("ssssschecksum", res);

                if (!res.equals("")) {
                    try {

                        // A non-array reply throws before the clear, so loandata keeps its old
                        // contents.
                        JSONArray json = new JSONArray(res);
                        loandata.clear();
                        // An empty array throws here after the clear, so loandata stays empty and
                        // no redraw happens.
                        loanmess = json.getJSONObject(0).get("message")+"";
                        if (json.length() > 0) {
                            // Only the exact text "eligible for loan" adds an entry. For example,
                            // [{"message":"eligible for loan","loan_amount":"500"}] gives one
                            // entry of "500". Any other message leaves the list empty, and
                            // settypevalue then shows that message.
                            if (json.getJSONObject(0).get("message").equals("eligible for loan")) {
                                loandata.add(new AmountData(json.getJSONObject(0).getString("loan_amount"), false));
                            }
                        }

                        settypevalue(choosedtype);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> senddata = new HashMap<>();
                senddata.put("vehicle_id", Global.vehicleid);
                senddata.put("loan", "get_loan_details");

                String result = requesthandler.sendPostRequest(appBaseUrl + "vehicle_recharge_amount_list.php", senddata, context);

                return result;
            }
        }

        serverhit sh = new serverhit();
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the Razorpay checkout for the given order and amount, with the driver's mobile
     * prefilled. Any exception while building the options or opening the checkout is shown as a
     * toast.
     */
    public void startPayment(String order_id, String amount) {
        System.out.println("mobilenumber" + Global.drivermobile);
        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Razorpay Corp");
            options.put("description", "Demoing Charges");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("order_id", order_id);
            JSONObject preFill = new JSONObject();
            preFill.put("email", "test@razorpay.com");
            preFill.put("contact", Global.drivermobile);
            options.put("prefill", preFill);
            checkout.open(getActivity(), options);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Handles results from the Google Pay request code and from the bank-detail and withdraw
     * screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
                // Whatever Status text comes back is forwarded to payment(). A null data or a
                // missing Status throws and is logged by the catch below.
                if (data.getStringExtra("Status").equalsIgnoreCase("Success")) {
                    payment(getActivity(), data.getStringExtra("Status"));
                } else {
                    payment(getActivity(), data.getStringExtra("Status"));
                }
            }

            // A non-null data is required as well as RESULT_OK; the refresh reloads the bank
            // status after the driver edits details or raises a request.
            if (resultCode == Activity.RESULT_OK && (requestCode == RequestSuccess || requestCode == REQ_CODE_WITHDRAW)) {
                if (data != null) {
                    balancetask(getActivity());
                }
            }
        } catch (Exception e) {
            Log.d("GooglePayError", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Returns the HMAC-SHA256 of data under key as uppercase hex, 64 characters for the 32-byte
     * result. Both strings are turned into bytes with the platform default charset, and null is
     * returned if the MAC cannot be computed.
     */
    public static String HmacSHA256(String data, String key) {
        String hash = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);

            byte[] bytes = sha256_HMAC.doFinal(data.getBytes());
            StringBuffer hash1 = new StringBuffer();
            for (byte b : bytes) {
                hash1.append(char2hex(b));
            }
            hash = hash1.toString();
        } catch (Exception e) {
            e.printStackTrace();
            hash = null;
        }
        return hash;
    }

    /**
     * Turns one byte into two uppercase hex digits, high nibble first. Masking before shifting
     * keeps negative bytes in range 0 to 15; for example, -1 (0xFF) gives "FF" and 0x3A gives
     * "3A".
     */
    public static String char2hex(byte x) {
        char arr[] = {'0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        char[] charArray = {arr[(x & 0xF0) >> 4], arr[x & 0x0F]};
        return (new String(charArray));
    }


    /**
     * Opens StatusActivity with the payment id and the success flag it receives, together with the
     * amount and orderid fields from the last Razorpay flow.
     */
    public void getValue(String razorpayPayment, boolean flag) {
        Intent intent = new Intent(getContext(), StatusActivity.class);
        intent.putExtra("razorpayPayment", razorpayPayment);
        intent.putExtra("status", flag);
        intent.putExtra("amount", amount);
        intent.putExtra("orderid", orderid);
        startActivity(intent);
    }


    ////////////////////////////////////////////////// Check Active Internet connection
    public static boolean isConnected(Context context) {

        // Returns true only when an active network exists and is connected or connecting; no
        // active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    ////////////////////////////////////////////////// Setup Bank Detail UI Based On Availability of Bank Details
    private void setWithDrawUI(String accDetails, String bankUpdateStatus, Context context) {
        // "no" shows only the add-bank button. "yes" with status 0 or 2 shows both buttons. Any
        // other combination leaves visibility unchanged.
        if (accDetails.equals("no")) {
            addBankDetailTxt.setVisibility(View.VISIBLE);
            requestView.setVisibility(View.GONE);
        } else if (accDetails.equals("yes") && bankUpdateStatus.equals("0")) {
            addBankDetailTxt.setVisibility(View.VISIBLE);
            requestView.setVisibility(View.VISIBLE);
        } else if (accDetails.equals("yes") && bankUpdateStatus.equals("2")) {
            addBankDetailTxt.setVisibility(View.VISIBLE);
            requestView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the server's bank-status message in a non-cancelable dialog that only the OK text
     * closes. The text color follows the status: purple for 0, red for 2, blue for 3.
     */
    private void showStatusDialog(String bankStatus, Context context, String mess) {
        Dialog dialog = new Dialog(context, R.style.dialog_center);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_discount);
        dialog.setCancelable(false);
        TextView messageText = (TextView) dialog.findViewById(R.id.textView98);
        TextView okText = (TextView) dialog.findViewById(R.id.textView95);

        // This branch reads the accountDetails field, not a parameter. With "yes" and a status
        // outside 0, 2 and 3, or a null message, the layout's default text remains.
        if (accountDetails.equals("no")) {
            messageText.setTextColor(context.getResources().getColor(R.color.black));
            messageText.setText(mess);
        } else {
            if (bankStatus.equals("0") && mess != null) {
                messageText.setTextColor(context.getResources().getColor(R.color.purple_dark));
                messageText.setText(mess);
            } else if (bankStatus.equals("2") && mess != null) {
                messageText.setTextColor(context.getResources().getColor(R.color.red));
                messageText.setText(mess);
            } else if (bankStatus.equals("3") && mess != null) {
                messageText.setTextColor(context.getResources().getColor(R.color.blue));
                messageText.setText(mess);
            }
        }

        okText.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void StatusDialog() {
    }

}
