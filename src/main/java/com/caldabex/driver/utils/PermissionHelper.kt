/*
 * Checks and requests Android runtime permissions for one activity or fragment. A request code
 * picks one of three fixed permission sets, and the host is bound once at construction.
 * openPermissionDialog and askPermissionForLocation either tell the PermissionListener at once
 * that everything is granted, when every permission in the set is already held, or start a system
 * request through the activity or fragment. The framework returns that answer to the host, which
 * has to pass it on to onRequestPermissionsResult for the listener to hear granted or denied.
 */
package com.caldabex.driver.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

class PermissionHelper : ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * These codes are matched both in getPermissionArray and in onRequestPermissionsResult, so a
     * result carrying any other code reaches no listener.
     */
    val REQUEST_LOCATION_PERMISSION = 151
    val REQUEST_GALLERY_PERMISSION = 161
    val REQUEST_PERMISSION_ALL = 111
    /**
     * The same value tags the outgoing request and is later compared with the answer's code. It
     * stays 0 under the activity-only constructor, and 0 maps to no set.
     */
    private var requestCode: Int = 0
    private var activity: AppCompatActivity? = null
    private var listener: PermissionListener? = null
    private var context: Context? = null
    private var permissionArray: Array<String>? = null
    private var fragment: Fragment? = null

    constructor(requestCode: Int, activity: AppCompatActivity, listener: PermissionListener) {
        this.requestCode = requestCode
        this.activity = activity
        this.listener = listener
        context = getContext()
        permissionArray = getPermissionArray(requestCode)
    }

    constructor(requestCode: Int, fragment: Fragment, listener: PermissionListener) {
        this.requestCode = requestCode
        this.fragment = fragment
        this.listener = listener
        context = getContext()
        permissionArray = getPermissionArray(requestCode)
    }

    /**
     * This builds a helper with no permission set, so openPermissionDialog returns at once until
     * askPermissionForLocation assigns the location set.
     */
    constructor(activity: AppCompatActivity, listener: PermissionListener) {
        this.activity = activity
        this.listener = listener
        context = getContext()
    }


    /**
     * An activity is its own Context. A fragment's context is null while the fragment is not
     * attached, and that null is stored, so the later context!! calls throw NullPointerException.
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
     * Turns a request code into its fixed set; for example, 161 gives the storage read and write
     * plus camera permissions, and any other code, including 0, gives null.
     */
    private fun getPermissionArray(requestCode: Int): Array<String>? {
        return if (requestCode == REQUEST_LOCATION_PERMISSION) {
            LOCATION_PERMISSION
        } else if (requestCode == REQUEST_GALLERY_PERMISSION) {
            GALLERY_PERMISSION
        } else if (requestCode == REQUEST_PERMISSION_ALL) {
            ALL_PERMISSION
        } else {
            null
        }

    }

    /**
     * Only reports whether every permission of the code's set is held, stopping at the first
     * missing one, and never asks the user. The code must be 151, 161 or 111 and the context
     * non-null, because both are forced with !!.
     */
    fun isPermissionGranted(requestCode: Int): Boolean {
        val permissionArray: Array<String> = getPermissionArray(requestCode)!!
        for (i in permissionArray.indices) {
            if (ActivityCompat.checkSelfPermission(context!!, permissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }


    /**
     * Asks for the whole stored set when any entry is missing. When nothing is missing, the
     * listener hears granted synchronously and no result callback follows.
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
            // Each constructor sets only one of activity and fragment, so at most one of these
            // branches runs.
            activity?.let {
                ActivityCompat.requestPermissions(it, permissionArray!!, requestCode)
                return
            }

            fragment?.let {
                it.requestPermissions(permissionArray!!, requestCode)
                return
            }

        } else {
            listener!!.onPermissionGranted()
        }
    }

    /**
     * Overwrites permissionArray with the location set, so a later openPermissionDialog also asks
     * for location, but under the stored requestCode, while this request always uses 151.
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
            listener!!.onPermissionGranted()
        }
    }

    /**
     * These sets are shared by all instances and fixed when the class loads, so the SDK check for
     * the full set runs only once.
     */
    companion object {
        private val LOCATION_PERMISSION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        private val GALLERY_PERMISSION = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        /**
         * ACCESS_BACKGROUND_LOCATION exists only from API 29 (Q), so older devices get the list
         * without it. From R the system ignores a request that asks for it together with the
         * foreground permissions, so only Q gets the list with it.
         */
        private val ALL_PERMISSION = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
        )
        else arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Other request codes are ignored, and neither listener method fires for them. Nor does one
        // for an interrupted request (also a second request while one is open), whose arrays are empty.
        if ((requestCode == REQUEST_PERMISSION_ALL || requestCode == REQUEST_LOCATION_PERMISSION || requestCode == REQUEST_GALLERY_PERMISSION) && grantResults.isNotEmpty()) {
            // Starts as false when the two arrays differ in length; otherwise any entry that is
            // not granted flips it. For example, two permissions with grantResults [0, -1] lead to
            // onPermissionDenied.
            var allGranted = grantResults.size == permissions.size
            if (allGranted) {
                for (index in permissions.indices) {
                    // Any entry other than granted is a denial.
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false
                        break
                    }
                }
            }

            // Every constructor sets the listener from a non-null parameter, so the !! only
            // satisfies the field's nullable type.
            if (allGranted) {
                listener!!.onPermissionGranted()
            } else {
                listener!!.onPermissionDenied()
            }
        }
    }

    /**
     * Granted can arrive synchronously from openPermissionDialog or askPermissionForLocation, or
     * later from onRequestPermissionsResult; denied comes only from onRequestPermissionsResult.
     */
    interface PermissionListener {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }
}
