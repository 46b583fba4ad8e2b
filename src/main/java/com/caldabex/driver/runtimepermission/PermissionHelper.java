/*
 * Requests Android runtime permissions on behalf of an activity or a fragment. The constructor
 * maps the request code to a permission set and resolves a context from the host.
 * openPermissionDialog either reports success at once or asks the system for the missing
 * permissions. The system delivers the answer to the host activity, so the host must pass its
 * onRequestPermissionsResult on to this helper, which then calls the listener. Only codes 141 and
 * 142 map to a permission set.
 */
package com.caldabex.driver.runtimepermission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class PermissionHelper implements ActivityCompat.OnRequestPermissionsResultCallback {
    private PermissionListener listener;
    private AppCompatActivity activity;
    private Fragment fragment;
    private Context context;
    /**
     * This code is sent with the system request and compared against the returned result, so it
     * must be unique among the helpers that share one host.
     */
    private int requestCode;
    private String[] permissionArray;
    private static final String[] ALL_PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] ALL_PERMISSION_WITH_BACKGROUND = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};

    public PermissionHelper(int requestCode, Fragment fragment, PermissionListener listener) {
        this.requestCode = requestCode;
        this.fragment = fragment;
        this.listener = listener;
        // getContext reads the activity and fragment fields, so they must be assigned first. For a
        // fragment that is not yet attached, the context is null, and it is never looked up again.
        context = getContext();
        permissionArray = getPermissionArray(requestCode);
    }

    public PermissionHelper(int requestCode, AppCompatActivity activity, PermissionListener listener) {
        this.requestCode = requestCode;
        this.activity = activity;
        this.listener = listener;
        context = getContext();
        permissionArray = getPermissionArray(requestCode);
    }

    /**
     * An activity host wins over a fragment host, and only one of them is set by either
     * constructor.
     */
    private Context getContext() {
        if (activity != null)
            return activity;
        if (fragment != null)
            return fragment.getContext();
        return null;
    }

    // 141: location, camera and storage; 142: camera only
    private String[] getPermissionArray(int requestCode) {
        switch (requestCode) {
            case 141:
                // From Android Q, background location is a separate permission. Only on Q is it
                // granted in one request with the foreground ones; from R the system ignores such a
                // request, so the larger array is requested on Q alone.
                return ((Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) ? ALL_PERMISSION_WITH_BACKGROUND : ALL_PERMISSION);
            case 142:
                return CAMERA_PERMISSION;
            // An unknown code yields no permission set, which makes openPermissionDialog return
            // without doing anything.
            default:
                return null;
        }
    }

    /**
     * The set is looked up for the given code, not the constructor's code, so this can check any
     * known code. It returns true only if every entry is granted in the stored context. The code
     * must be 141 or 142, because a null array cannot be iterated.
     */
    public boolean isPermissionGranted(int requestCode) {
        String[] permissionArray = getPermissionArray(requestCode);
        for (String permission : permissionArray) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public void openPermissionDialog() {
        if (permissionArray == null)
            return;
        boolean permissionDenied = false;
        // The loop stops at the first missing permission. The whole set is still requested
        // afterwards, and the system prompts only for entries that are not yet granted.
        for (String permission : permissionArray)
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionDenied = true;
                break;
            }
        // A fragment host requests through its activity, so the result arrives in the activity's
        // callback, not the fragment's. When nothing is missing, the listener is called
        // synchronously within this method.
        if (permissionDenied) {
            if (activity != null)
                ActivityCompat.requestPermissions(activity, permissionArray, requestCode);
            else if (fragment != null)
                ActivityCompat.requestPermissions(fragment.getActivity(), permissionArray, requestCode);
        } else
            listener.onPermissionGranted();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored, so several helpers can share one host. So
        // is an interrupted request (also a second request while one is open): its arrays are empty.
        if (requestCode == this.requestCode && grantResults.length > 0) {
            // Success needs one result per permission and every result granted. For example, the
            // six-entry set on Q with only background location refused yields
            // onPermissionDenied(141).
            boolean isPermissionGranted = grantResults.length == permissions.length;
            for (int i = 0; isPermissionGranted && i < permissions.length; i++)
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    isPermissionGranted = false;
            if (isPermissionGranted)
                listener.onPermissionGranted();
            else
                listener.onPermissionDenied(requestCode);
        }
    }

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(int requestCode);
    }
}
