/*
 * Starts the permission request through PermissionHelper as soon as the screen is created, with
 * this activity as the helper's listener. The system's answer comes back through
 * onRequestPermissionsResult and is forwarded to the helper, which reports through the two
 * listener methods. A denial repeats the request instead of moving on.
 */
package com.caldabex.driver;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.runtimepermission.PermissionHelper;

/**
 * Shown after login: asks for the location, camera and storage permissions, then opens home.
 */
public class PermissionActivity extends AppCompatActivity implements PermissionHelper.PermissionListener {
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        permissionHelper = new PermissionHelper(141, this, this);
        permissionHelper.openPermissionDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper sees the grant results only through this forwarding call.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted() {
        startActivity(new Intent(this, HomeActivity.class));
        // finish() drops this screen from the back stack, so Back from home does not reopen the
        // request.
        finish();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        permissionHelper.openPermissionDialog();
    }
}
