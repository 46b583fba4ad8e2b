/*
 * Shows the trip-completed summary to the driver, collects a star rating and sends it to the
 * server before moving on. onCreate reads the fare, distance, extra-charge and booking-type extras
 * from the launching Intent, shows or hides the amount cards to match, and wires the star and
 * feedback icons. The submit button needs a chosen star, may first ask for a closing OTP in a
 * dialog, and then calls ratingtask. Its background POST reply decides the next step: the update
 * screen, an extra-amount dialog, home with a cleared task, or a bottom sheet listing the
 * remaining stops. When the target flag is "1", a confetti burst and a congratulation dialog
 * appear as the screen opens.
 */
package com.caldabex.driver.ride;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.account.UpdateActivity;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;
import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedActivity extends AppCompatActivity {
    /**
     * Target view for the confetti parties started in parade1.
     */
    private KonfettiView konfettiView = null;
    /**
     * Heart drawable wrapped as a confetti shape. It is built near the end of onCreate and reused
     * by parade1, so parade1 has to run after it is set, as onCreate does.
     */
    private Shape.DrawableShape drawableShape = null;
    private TextView price_amount, cashview,totalkm,tvtravelled,tvgift;
    private TextView status,tvcash;
    /**
     * Raw Intent extras kept as strings. Flags such as showtripkm, cashbooking, showextraamount
     * and target_achived are compared as text against "1" or "0" rather than parsed as numbers.
     */
    private String showtripkm, tripkms,cashbooking,paymentmode,extraamount,showextraamount,splituptotalamount,customerextracharge,customerextralabel,splituptotallabel,target_achived,target_message;
    private String discountMessage,showDiscountMessage;
    PackageInfo pinfo = null;
    private String appBaseUrl;
    /**
     * Star count sent to the server. It starts at 5, but submit is refused until some star has
     * been tapped, and every tap overwrites it, so the value sent is the last star chosen.
     */
    int rating = 5;
    ImageView back;
    private Button cash_collected;
    private SocketAppAppPreference socketAppAppPreference;
    private RelativeLayout mshowamount_lay;
    private CardView mnotshowamount_lay;
    private String totalextralabel,totalextracharge;
    private TextView tvsplituptotal,tvagentamount,tvheadersplitup,tvheadtotalempty,tvheadeagent,tvtotalemptyamt;
    private CardView magent_card,msplit_card,mtotalempty_card;
    /**
     * mstoparray keeps the raw stops JSON that is handed on to the bottom sheet. A value of "1" in
     * mtripclosingotponoff makes submit ask for a closing OTP first.
     */
    private String mstoparray,mtripclosingotponoff;
    private String requesttype,bookedfrom,bookingtype;
    /**
     * Parsed form of mstoparray. It stays null when the extra is missing or is not valid JSON, and
     * the routing code treats null the same way as an empty array.
     */
    JSONArray stoparray;
    ImageView rate1,rate2,rate3,rate4,rate5,time,timeselect,respect,respectselect,conversation,conversationselect;
    /**
     * Location strings from the Intent, sent unchanged as latitude and longitude in the rating
     * request.
     */
    String mcurrentlat,mcurrentlong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);

        // The preference object supplies the base URL that ratingtask joins with updaterating.php.
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        appBaseUrl = socketAppAppPreference.getAppBaseurl();

        cash_collected = findViewById(R.id.cash_collected);
        price_amount = findViewById(R.id.price_amount);
        cashview = findViewById(R.id.cashview);
        totalkm=findViewById(R.id.tv_km);
        tvtravelled=findViewById(R.id.tv_travelled);
        tvgift=findViewById(R.id.tv_gift);
        tvcash=findViewById(R.id.tv_cash);
        konfettiView = findViewById(R.id.konfettiView);
        mshowamount_lay=findViewById(R.id.showamount_lay);
        mnotshowamount_lay=findViewById(R.id.noshow_cardview);
        tvsplituptotal=findViewById(R.id.splitup_amt);
        tvagentamount=findViewById(R.id.tv_agentamount);
        tvheadersplitup=findViewById(R.id.splitup);
        tvheadtotalempty=findViewById(R.id.totalempty);
        tvheadeagent=findViewById(R.id.agent_header_txt);
        tvtotalemptyamt=findViewById(R.id.totalempty_amt);
        magent_card=findViewById(R.id.agent_cardview);
        msplit_card=findViewById(R.id.split_cardview);
        mtotalempty_card=findViewById(R.id.totalempty_cardview);
        rate1=findViewById(R.id.rate1_completed);
        rate2=findViewById(R.id.rate2_completed);
        rate3=findViewById(R.id.rate3_completed);
        rate4=findViewById(R.id.rate4_completed);
        rate5=findViewById(R.id.rate5_completed);
        time=findViewById(R.id.time_complpeted);
        timeselect=findViewById(R.id.timeselect_completed);
        respect=findViewById(R.id.respect_completed);
        respectselect=findViewById(R.id.respectselect_completed);
        conversation=findViewById(R.id.conversation_completed);
        conversationselect=findViewById(R.id.conversationselect_completed);
        status=findViewById(R.id.status_completed);
        // The coordinates are read once here. Later changes to the device position do not reach
        // the rating request.
        mcurrentlat=getIntent().getStringExtra("latitude");
        mcurrentlong=getIntent().getStringExtra("longitude");

        System.out.println("target_achieved 3"+getIntent().getStringExtra("target_achived"));
        System.out.println("target_achieved 4"+getIntent().getStringExtra("target_message"));

        // Double.parseDouble throws on a missing or non-numeric price extra. The value is rounded
        // to whole units for display, so "123.6" becomes 124 and shows as "₹ 124".
        Double price = Double.parseDouble(getIntent().getStringExtra("price"));

        price_amount.setText("₹ " + Math.round(price));
        showtripkm = getIntent().getStringExtra("showtripkm");

        tripkms = getIntent().getStringExtra("tripkms");

        cashbooking = getIntent().getStringExtra("cashbooking");
        paymentmode = getIntent().getStringExtra("paymentmode");
        showextraamount = getIntent().getStringExtra("showextraamount");
        extraamount = getIntent().getStringExtra("extraamount");
        showDiscountMessage = getIntent().getStringExtra("showDiscountMessage");
        discountMessage = getIntent().getStringExtra("discountMessage");
        mtripclosingotponoff=getIntent().getStringExtra("tripclosingotponoff");

        // These keys must match exactly the ones the launching screen puts in the Intent,
        // including their spelling, or the extras come back null.
        splituptotalamount=getIntent().getStringExtra("splituptotolamount");
        customerextracharge=getIntent().getStringExtra("customerextracharge");

        splituptotallabel=getIntent().getStringExtra("splituptotolamountlabel");
        customerextralabel=getIntent().getStringExtra("customerextrachargelabel");

        totalextralabel=getIntent().getStringExtra("totalextralabel");
        totalextracharge=getIntent().getStringExtra("totalextracharge");

        requesttype = getIntent().getStringExtra("request");
        bookedfrom = getIntent().getStringExtra("bookedfrom");
        bookingtype = getIntent().getStringExtra("bookingtype");
        target_achived=getIntent().getStringExtra("target_achived");
        target_message=getIntent().getStringExtra("target_message");


        mstoparray = getIntent().getStringExtra("jsonArray");
        // A missing stops extra skips parsing. A malformed one only prints the stack trace, so in
        // both cases stoparray stays null.
        if (mstoparray!=null){

            try {
                stoparray = new JSONArray(mstoparray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each of the three optional charge cards is shown only when its amount extra is a
        // non-empty string. The matching label extra then becomes the card header, and the amount
        // is displayed exactly as it was received.
        if(totalextracharge.equalsIgnoreCase("")){
            mtotalempty_card.setVisibility(View.GONE);
        }else {
            mtotalempty_card.setVisibility(View.VISIBLE);
            tvtotalemptyamt.setText(totalextracharge);
            tvheadtotalempty.setText(totalextralabel);
        }

        if(splituptotalamount.equalsIgnoreCase("")){
            msplit_card.setVisibility(View.GONE);

        }else {
            msplit_card.setVisibility(View.VISIBLE);
            tvsplituptotal.setText(splituptotalamount);
            tvheadersplitup.setText(splituptotallabel);

        }
        if(customerextracharge.equalsIgnoreCase("")){
            magent_card.setVisibility(View.GONE);

        }else {
            magent_card.setVisibility(View.VISIBLE);
            tvagentamount.setText(customerextracharge);
            tvheadeagent.setText(customerextralabel);
        }

        try {
            // Package info supplies versionName, which is sent with the rating request. If the
            // lookup fails, pinfo keeps its initial null.
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each star handler fills every star up to itself, resets the rest, sets the caption and
        // rating, and tags itself so submit can tell that a choice was made. For example, tapping
        // the third star shows three filled stars, the caption "Good" and rating 3.
        rate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate1.setImageResource(R.drawable.star_select);
                rate1.setTag("rate1");
                rate2.setImageResource(R.drawable.star_default);
                rate3.setImageResource(R.drawable.star_default);
                rate4.setImageResource(R.drawable.star_default);
                rate5.setImageResource(R.drawable.star_default);
                status.setText("Poor");
                rating=1;

            }
        });

        rate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate1.setImageResource(R.drawable.star_select);
                rate2.setImageResource(R.drawable.star_select);
                rate2.setTag("rate2");
                rate3.setImageResource(R.drawable.star_default);
                rate4.setImageResource(R.drawable.star_default);
                rate5.setImageResource(R.drawable.star_default);
                status.setText("Bad");
                rating=2;
            }
        });

        rate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate1.setImageResource(R.drawable.star_select);
                rate2.setImageResource(R.drawable.star_select);
                rate3.setImageResource(R.drawable.star_select);
                rate3.setTag("rate3");
                rate4.setImageResource(R.drawable.star_default);
                rate5.setImageResource(R.drawable.star_default);
                status.setText("Good");
                rating=3;
            }
        });

        rate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate1.setImageResource(R.drawable.star_select);
                rate2.setImageResource(R.drawable.star_select);
                rate3.setImageResource(R.drawable.star_select);
                rate4.setImageResource(R.drawable.star_select);
                rate4.setTag("rate4");
                rate5.setImageResource(R.drawable.star_default);
                status.setText("Very Good");
                rating=4;
            }
        });

        rate5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate1.setImageResource(R.drawable.star_select);
                rate2.setImageResource(R.drawable.star_select);
                rate3.setImageResource(R.drawable.star_select);
                rate4.setImageResource(R.drawable.star_select);
                rate5.setImageResource(R.drawable.star_select);
                rate5.setTag("rate5");
                status.setText("Excellent");
                rating=5;
            }
        });

        // The three feedback icons work as a single choice: each tap shows its own selection
        // marker and hides the other two. The choice is visual only and is not part of the request
        // built in doInBackground.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeselect.setVisibility(View.VISIBLE);
                respectselect.setVisibility(View.INVISIBLE);
                conversationselect.setVisibility(View.INVISIBLE);
            }
        });

        respect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeselect.setVisibility(View.INVISIBLE);
                respectselect.setVisibility(View.VISIBLE);
                conversationselect.setVisibility(View.INVISIBLE);
            }
        });

        conversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeselect.setVisibility(View.INVISIBLE);
                respectselect.setVisibility(View.INVISIBLE);
                conversationselect.setVisibility(View.VISIBLE);
            }
        });


        // When the flag is "1", the gift text is set in every case, but the view is made visible
        // only when the message is neither null nor the literal string "null".
        if (showDiscountMessage.equalsIgnoreCase("1")) {

            if (discountMessage!=null){
                if (!discountMessage.equals("null")){
                    tvgift.setVisibility(View.VISIBLE);
                }

            }

            tvgift.setText(""+discountMessage);
        }

        // Airport, corporate, VIP, corporate-booked and online-paid trips pick their layout from
        // cashbooking. "0" hides the amount, shows the no-amount card and relabels the button
        // "OK"; any other value shows the amount layout and the cash label. Other trip types keep
        // the layout as inflated.
        try {
            // The checks run left to right and stop at the first match. A null bookedfrom or
            // paymentmode is only dereferenced when the earlier checks fail, and the resulting
            // NullPointerException is caught below, leaving the views as they were.
            if (requesttype.equalsIgnoreCase("airport")|| requesttype.equalsIgnoreCase("request_corporate")
                    || requesttype.equalsIgnoreCase("corporate")|| requesttype.equalsIgnoreCase("vip")
                    || requesttype.equalsIgnoreCase("request_corporate_outstation")
                    || requesttype.equalsIgnoreCase("request_corporate_package")|| bookedfrom.equalsIgnoreCase("corporate")
                    ||paymentmode.equalsIgnoreCase("online")) {

                if (cashbooking.equalsIgnoreCase("0")){
                    cash_collected.setText("OK");

                    cashview.setVisibility(View.GONE);
                    mnotshowamount_lay.setVisibility(View.VISIBLE);
                    mshowamount_lay.setVisibility(View.GONE);
                    tvcash.setVisibility(View.GONE);

                }else {
                        cashview.setVisibility(View.GONE);
                        mnotshowamount_lay.setVisibility(View.GONE);
                        mshowamount_lay.setVisibility(View.VISIBLE);
                        tvcash.setVisibility(View.VISIBLE);
                }
            }

        }catch (NullPointerException e){

        }

        // The distance row appears only when showtripkm is "1". tripkms is shown as received, with
        // no formatting or unit added.
        if (showtripkm.equalsIgnoreCase("1")){

            totalkm.setVisibility(View.VISIBLE);
            tvtravelled.setVisibility(View.VISIBLE);

            totalkm.setText(tripkms);
        }else {
            totalkm.setVisibility(View.GONE);
            tvtravelled.setVisibility(View.GONE);
        }
        // With OTP closing on ("1"), the OTP dialog collects the code and calls ratingtask itself.
        // Otherwise ratingtask runs at once with an empty OTP and no dialog to dismiss.
        cash_collected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a star only carries its tag once it has been tapped
                if (rate1.getTag()!="rate1"&&rate2.getTag()!="rate2"&&rate3.getTag()!="rate3"&&rate4.getTag()!="rate4"&&rate5.getTag()!="rate5"){
                    new Global().showtoast(CompletedActivity.this,"Enter your Rating.");
                }else {

                    if (mtripclosingotponoff.equalsIgnoreCase("1")){
                        otpdialogview();
                    }else {
                        ratingtask(CompletedActivity.this,"",null);
                    }

                }
            }
        });


        // The heart drawable is wrapped as a confetti shape here so that parade1 can mix it with
        // squares and circles.
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_heart);
        drawableShape = new Shape.DrawableShape(drawable, true);

        EmitterConfig emitterConfig = new Emitter(5L, TimeUnit.SECONDS).perSecond(50);
        new PartyFactory(emitterConfig)
                .angle(270)
                .spread(90)
                .setSpeedBetween(1f, 5f)
                .timeToLive(2000L)
                .shapes(new Shape.Rectangle(.2f), drawableShape)
                .sizes(new Size(12, 5f, .2f))
                .position(0.0, 0.0, 1.0, 0.0)
                .build();
        System.out.println("target_achived"+target_achived);

        // A target_achived of "1" starts the confetti and opens the congratulation dialog over
        // this screen, both before the driver rates the trip.
        if (target_achived.equalsIgnoreCase("1")){
            parade1();
            showTargetDialog(target_message);
        }

    }

    /**
     * Opens a non-cancelable OTP dialog. Empty input only shows a toast and keeps the dialog open.
     * The dialog is passed to ratingtask, which dismisses it after a successful reply and leaves
     * it open after a failure, so the driver can retry.
     */
    private void otpdialogview() {
        Dialog dialog = new Dialog(CompletedActivity.this, R.style.dialog_center);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_device_clear);
        dialog.setCancelable(false);
        dialog.show();
        EditText edotp = dialog.findViewById(R.id.ed_owner_id);
        Button btnotpverify = dialog.findViewById(R.id.button3);

        btnotpverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String closingotp = edotp.getText().toString();
                if (TextUtils.isEmpty(closingotp)){
                    Toast.makeText(CompletedActivity.this, "Otp should not be empty!", Toast.LENGTH_SHORT).show();
                }
                else {
                    ratingtask(CompletedActivity.this,closingotp,dialog);
                }
            }
        });

    }

    /**
     * Reuses the extra-amount layout, replaces its title with "Congratulations!" and puts the
     * message in its amount field. Because the dialog is not cancelable, the OK button is the way
     * to close it.
     */
    public  void showTargetDialog(String message) {
        final Dialog mdialog = new Dialog(this, R.style.dialog_center);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.dialog_examount);
        mdialog.setCancelable(false);
        mdialog.show();

        TextView titletext = mdialog.findViewById(R.id.textView22);
        titletext.setText("Congratulations!");
        TextView messagetext=mdialog.findViewById(R.id.tv_amou);
        TextView okbutton=mdialog.findViewById(R.id.tv_ok);
        messagetext.setText(message);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                mdialog.dismiss();

            }
        });
    }
    /**
     * Fires two mirrored confetti parties, one from the middle of the left edge and one from the
     * middle of the right edge, aimed inward at -45 and 225 degrees with a 30 degree spread.
     */
    public void parade1() {



        // Both parties share this config: 30 particles per second for 5 seconds, so each emits
        // about 150 pieces and the pair about 300.
        EmitterConfig emitterConfig = new Emitter(5L, TimeUnit.SECONDS).perSecond(30);



        // Particle speeds are drawn between 10 and 30, and the heart shape from drawableShape is
        // mixed in with the squares and circles.
        konfettiView.start(
                new PartyFactory(emitterConfig)
                        .angle(-45)
                        .spread(30)
                        .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE, drawableShape))
                        .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                        .setSpeedBetween(10f, 30f)
                        .position(new Position.Relative(0.0, 0.5))
                        .build(),

                new PartyFactory(emitterConfig)
                        .angle(225)
                        .spread(30)
                        .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE, drawableShape))
                        .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                        .setSpeedBetween(10f, 30f)
                        .position(new Position.Relative(1.0, 0.5))
                        .build()
        );

    }
    /**
     * Shows the extra amount with a rupee prefix in a cancelable dialog. Only its OK button
     * carries on with routing, in the same way ratingtask does when no extra amount is shown.
     */
    private void extraamount(){
        final Dialog mdialog = new Dialog(this, R.style.dialog_center);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.dialog_examount);
        mdialog.setCancelable(true);
        mdialog.show();
        TextView extramount=mdialog.findViewById(R.id.tv_amou);
        TextView extraok=mdialog.findViewById(R.id.tv_ok);
        extramount.setText("₹ "+extraamount);

        extraok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();

                // Routing rule: no stops, meaning a null or empty array, goes home; one or more
                // stops opens the bottom sheet with the remaining stops.
                if (stoparray!=null){
                    if (stoparray.length()==0){
                        // CLEAR_TASK together with NEW_TASK removes this screen and everything
                        // beneath it, so HomeActivity becomes the root of a fresh task.
                        startActivity(new Intent(CompletedActivity.this, HomeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }else {
                        Bundle bundle = new Bundle();

                        // The bottom sheet receives the raw stops JSON string under the key
                        // item_count, not the parsed array or its length.
                        bundle.putString("item_count", mstoparray);

                        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                        bottomSheetDialog.setArguments(bundle);
                        // The sheet is made non-cancelable, so the driver cannot dismiss it and
                        // stay on this screen.
                        bottomSheetDialog.setCancelable(false);
                        bottomSheetDialog.show(getSupportFragmentManager(), "ModalBottomSheet");
                    }

                }else {

                    startActivity(new Intent(CompletedActivity.this,HomeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();

                }
            }
        });
    }

    private void showdiscount(){
        final Dialog mdialog = new Dialog(this, R.style.dialog_center);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.dialog_discount);
        mdialog.setCancelable(true);
        mdialog.show();
        TextView messagetext=mdialog.findViewById(R.id.textView98);
        TextView okbutton=mdialog.findViewById(R.id.textView95);
        messagetext.setText("Discount Rs.99/- will be added in your ccf account.");

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
    }

    /**
     * An empty body that does not call super means the back button does nothing here. The screen
     * is left through the routing that follows the rating reply.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Posts the rating through an AsyncTask defined inside the method, so it can capture context,
     * closingotp and mdialog. mdialog is null when no OTP dialog was shown, and closingotp is
     * empty in that case.
     */
    void ratingtask(Context context, String closingotp,Dialog mdialog){
        class serverhit extends AsyncTask<Void, Void, String> {
            /**
             * The progress dialog uses the caller's context and, being non-cancelable, blocks
             * input from onPreExecute until a reply arrives.
             */
            private ProgressDialog dialog = new ProgressDialog(context);
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.dialog.setTitle("Loading...");
                this.dialog.setMessage("Please wait...");
                this.dialog.setCancelable(false);
                this.dialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("sssssupdaterating",result);
                // The progress dialog is closed before the reply is read, so every outcome,
                // including an empty reply or a parse error, frees the screen for another submit.
                if (dialog != null && dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                // An empty reply does nothing further, so the driver stays here and can tap submit
                // again.
                if (!result.equals("")){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // On success the OTP dialog, if one is showing, is closed first. The
                        // returned current_balance is then stored in the shared Global field;
                        // optDouble yields NaN when the key is absent.
                        if (status.equalsIgnoreCase("success")){

                            if(mdialog!=null){
                                if(mdialog.isShowing()){
                                    mdialog.dismiss();
                                }
                            }
                            Global.current_balance=jsonObject.optDouble("current_balance");
                            Log.d("current_balance",result);
                            String action = jsonObject.optString("action");
                            // An action of "update" opens UpdateActivity without finishing this
                            // screen. Any other action continues to the extra-amount dialog or the
                            // stop routing.
                            if (action.equalsIgnoreCase("update")) {
                                Intent dialogIntent = new Intent(CompletedActivity.this, UpdateActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(new Intent(CompletedActivity.this, UpdateActivity.class));

                            }else {

                                // With showextraamount set to "1", the routing is deferred until
                                // the OK button of the extra-amount dialog.
                                if (showextraamount.equalsIgnoreCase("1")) {

                                    extraamount();
                                }
                                else {
                                    // Same routing as the OK handler in extraamount: no stops goes
                                    // home with a cleared task, otherwise the stops bottom sheet
                                    // opens.
                                    if (stoparray!=null){
                                        if (stoparray.length()==0){
                                            startActivity(new Intent(CompletedActivity.this, HomeActivity.class)
                                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            finish();
                                        }else {
                                            Bundle bundle = new Bundle();

                                            bundle.putString("item_count", mstoparray);

                                            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                                            bottomSheetDialog.setArguments(bundle);
                                            bottomSheetDialog.setCancelable(false);
                                            bottomSheetDialog.show(getSupportFragmentManager(), "ModalBottomSheet");
                                        }

                                    }else {

                                        startActivity(new Intent(CompletedActivity.this,HomeActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        finish();

                                    }
                                }

                            }
                        }
                        else if (status.equalsIgnoreCase("failed")){
                            // A "failed" status shows the server message in a toast and keeps this
                            // screen and any OTP dialog open. Other status values are ignored.
                            Toast.makeText(CompletedActivity.this,""+jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a pool thread. It builds the form fields from the Global ids, Intent
                // extras, the chosen rating and the app version, then hands whatever
                // sendPostRequest returns to onPostExecute.
                Requesthandler requesthandler = new Requesthandler();
                HashMap<String, String> params = new HashMap<>();
                params.put("driver_id", Global.driverid);
                params.put("vehicle_id", Global.vehicleid);
                params.put("booking_id",getIntent().getStringExtra("booking_id"));
                // rating is read when the task runs, so it reflects the star chosen before submit
                // was tapped.
                params.put("rating",String.valueOf(rating));
                params.put("version",pinfo.versionName);
                params.put("closing_otp",closingotp);
                params.put("latitude",mcurrentlat);
                params.put("longitude",mcurrentlong);
                // the closing otp is kept out of the log
                HashMap<String, String> logParams = new HashMap<>(params);
                logParams.remove("closing_otp");
                Log.d("sssssupdaterating",logParams.toString());
                return requesthandler.sendPostRequest(appBaseUrl + "updaterating.php",params,context);
            }
        }
        serverhit sh = new serverhit();
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        sh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
