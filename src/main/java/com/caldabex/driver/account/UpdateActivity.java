/*
 * The only action is the btn_update button, which launches an ACTION_VIEW intent for Global.appurl
 * and leaves it to whatever installed app handles that address; the screen itself does not close.
 */
package com.caldabex.driver.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.R;
import com.caldabex.driver.supportive.Global;

/**
 * Shown when the server requires a newer version; offers the app's download address.
 */
public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        Button update = findViewById(R.id.btn_update);
        update.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.appurl))));
    }
}
