/*
 * Wraps Android runtime permission checks and requests for one activity or fragment, using two
 * fixed sets chosen by request code: fine location, or storage read and write plus camera. A
 * constructor binds the host and listener, and also the set when a code is given.
 * openPermissionDialog or askPermissionForLocation then either calls onPermissionGrantedJava at
 * once, when nothing is missing, or hands the set to the system. The host has to forward its own
 * result callback to onRequestPermissionsResult, which turns the answer into one granted or denied
 * call.
 */
package com.caldabex.driver.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

class PermissionHelperUtils : ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Only these two codes select a set or pass the filter on results; every other code, including
     * the default 0, is treated as unknown.
     */
    val REQUEST_LOCATION_PERMISSION = 151
    val REQUEST_GALLERY_PERMISSION = 161
    private var requestCode: Int = 0
    private var activity: AppCompatActivity? = null
    /**
     * The listener is required by every constructor, so the !! calls on it depend only on the
     * field being declared nullable.
     */
    private var listener: PermissionListeners? = null
    private var context: Context? = null
    private var permissionArray: Array<String>? = null
    private var fragment: Fragment? = null

    constructor(requestCode: Int, activity: AppCompatActivity, listener: PermissionListeners) {
        this.requestCode = requestCode
        this.activity = activity
        this.listener = listener
        context = getContext()
        permissionArray = getPermissionArray(requestCode)
    }

    constructor(requestCode: Int, fragment: Fragment, listener: PermissionListeners) {
        this.requestCode = requestCode
        this.fragment = fragment
        this.listener = listener
        context = getContext()
        permissionArray = getPermissionArray(requestCode)
    }

    /**
     * Leaves requestCode at 0 and permissionArray null, so only askPermissionForLocation can start
     * a request from a helper built this way.
     */
    constructor(activity: AppCompatActivity, listener: PermissionListeners) {
        this.activity = activity
        this.listener = listener
        context = getContext()
    }


    /**
     * Prefers the activity. A detached fragment yields a null context, which makes the context!!
     * checks in the methods below throw.
     */
    private fun getContext(): Context? {
        activity?.let {
            return it
        }

        fragment?.let {
            return it.context
        }

        return null
    }

    /**
     * For example, 151 maps to the single fine-location permission, while 0 or any unlisted code
     * maps to null, which openPermissionDialog treats as nothing to do.
     */
    private fun getPermissionArray(requestCode: Int): Array<String>? {
        return if (requestCode == REQUEST_LOCATION_PERMISSION) {
            LOCATION_PERMISSION
        } else if (requestCode == REQUEST_GALLERY_PERMISSION) {
            GALLERY_PERMISSION
        } else {
            null
        }

    }

    /**
     * Reads the current grant state without prompting and returns false at the first missing
     * permission. The code must be one of the two known codes, or the !! throws.
     */
    fun isPermissionGranted(requestCode: Int): Boolean {
        val permissionArray = getPermissionArray(requestCode)!!
        for (i in permissionArray.indices) {
            if (ActivityCompat.checkSelfPermission(context!!, permissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }


    /**
     * One missing permission is enough to send the whole stored set to the system. The answer then
     * goes to the host's result callback rather than straight to this method.
     */
    fun openPermissionDialog() {
        permissionArray ?: return
        var permissionGranted = true
        for (i in permissionArray!!.indices) {
            if (ActivityCompat.checkSelfPermission(context!!, permissionArray!![i]) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false
                break
            }
        }
        if (!permissionGranted) {
            activity?.let {
                ActivityCompat.requestPermissions(it, permissionArray!!, requestCode)
                return
            }

            fragment?.let {
                it.requestPermissions(permissionArray!!, requestCode)
                return
            }

        } else {
            listener!!.onPermissionGrantedJava()
        }
    }

    /**
     * Always uses the location set and code 151, and keeps that set in permissionArray, where a
     * later openPermissionDialog will use it with the stored requestCode.
     */
    fun askPermissionForLocation() {
        permissionArray = getPermissionArray(REQUEST_LOCATION_PERMISSION)
        permissionArray ?: return
        var permissionGranted = true
        for (i in permissionArray!!.indices) {
            if (ActivityCompat.checkSelfPermission(context!!, permissionArray!![i]) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false
                break
            }
        }
        if (!permissionGranted) {
            activity?.let {
                ActivityCompat.requestPermissions(it, permissionArray!!, REQUEST_LOCATION_PERMISSION)
                return
            }

            fragment?.let {
                it.requestPermissions(permissionArray!!, REQUEST_LOCATION_PERMISSION)
                return
            }

        } else {
            listener!!.onPermissionGrantedJava()
        }
    }

    companion object {
        private val LOCATION_PERMISSION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        private val GALLERY_PERMISSION = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for other codes are ignored without any listener call, and so is an interrupted
        // request (also a second request while one is open), whose arrays are empty.
        if ((requestCode == REQUEST_LOCATION_PERMISSION || requestCode == REQUEST_GALLERY_PERMISSION) && grantResults.isNotEmpty()) {
            // When the arrays differ in length the answer counts as denied; for example, one
            // permission with grantResults [0] leads to onPermissionGrantedJava.
            var allGranted = grantResults.size == permissions.size
            if (allGranted) {
                for (index in permissions.indices) {
                    // A single result other than granted denies the whole set.
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false
                        break
                    }
                }
            }

            if (allGranted) {
                listener!!.onPermissionGrantedJava()
            } else {
                listener!!.onPermissionDeniedJava()
            }
        }
    }

    /**
     * Granted may fire synchronously from the two request methods; denied fires only from
     * onRequestPermissionsResult.
     */
    interface PermissionListeners {
        fun onPermissionGrantedJava()
        fun onPermissionDeniedJava()
    }
}
