/*
 * Shows the result of a recharge. On success it shows the order id, the payment id and the charged
 * amount. On failure it shows the gateway's message and an amount of zero. The Done button returns
 * to HomeActivity.
 */
package com.caldabex.driver.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;

/**
 * Shows the outcome of a Razorpay recharge that PaymentFragment.getValue passes in its extras:
 * "status" (paid or not), "razorpayPayment" (payment id, or the gateway's error text), "amount"
 * and "orderid".
 */
public class StatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        TextView title = findViewById(R.id.title);
        TextView information = findViewById(R.id.information);
        TextView price_amount = findViewById(R.id.price_amount);
        Button done = findViewById(R.id.done);

        Intent intent = getIntent();
        String payment = intent.getStringExtra("razorpayPayment");
        // A missing "status" extra defaults to false, so an intent without it shows the failure
        // layout.
        if (intent.getBooleanExtra("status", false)) {
            title.setText(getString(R.string.recharge_successfull));
            information.setText("Order " + intent.getStringExtra("orderid") + "\nPayment " + payment);
            price_amount.setText("₹ " + intent.getStringExtra("amount"));
        } else {
            title.setText(getString(R.string.recharge_failed));
            // On failure the razorpayPayment extra holds the gateway's text rather than an id, so
            // it is shown on its own.
            information.setText(payment);
            price_amount.setText("₹ 0");
        }

        done.setOnClickListener(v -> {
            Intent it = new Intent(StatusActivity.this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing HomeActivity and drops the screens
            // above it, this one included, instead of stacking a new home screen.
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(it);
        });
    }
}
