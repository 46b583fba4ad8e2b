/*
 * Stand-in for the camera ticket scanner (no camera scanning here): the ticket code is typed and
 * handed back to FeederActivity in the "email_address" extra.
 */
package com.caldabex.driver.feeder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ScannedBarcodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText code = new EditText(this);
        code.setHint("Ticket code");
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("email_address", code.getText().toString()));
            finish();
        });
        layout.addView(code);
        layout.addView(done);
        setContentView(layout);
    }
}
