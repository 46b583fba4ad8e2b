/*
 * Lets the driver pick a vehicle type, cab or auto, and then sends them to the next setup screen.
 * Tapping a tile highlights it, swaps the Glide image and saves "cab" or "auto" in
 * LoginAppPreference. When Next is tapped, the step code read from preferences at startup chooses
 * the next activity, and this one then finishes. Next does nothing but show a toast until the user
 * has tapped a tile.
 */
package com.caldabex.driver.autoattachment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.autoattachment.adddriver.AutoUploadActivity
import com.caldabex.driver.autoattachment.adddriver.DirverUploadActivity
import com.caldabex.driver.autoattachment.adddriver.PaymentActivity
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity
import com.caldabex.driver.home.LoginAppPreference
import kotlinx.android.synthetic.main.activity_choosevehicle.*

class ChooseVehicleActivity : AppCompatActivity() {

    // Step code read once in onCreate. Only "2", "3" and "4" are given their own route by the Next
    // handler.
    private var mscreen: String? = null
    private lateinit var appPreference: LoginAppPreference
    private lateinit var mtempId: String
    // 0 means no tile has been tapped yet, 1 means cab and 2 means auto. The Next handler only
    // checks whether it is nonzero.
    private var mselect: Int = 0

    companion object {
        const val IMAGE_PICK_CODE = 999

        /**
         * CLEAR_TASK combined with NEW_TASK removes the activities already in the task, so this
         * screen becomes the task's root.
         */
        fun getCallingIntent(context: Context, classss: String): Intent {
            return Intent(context, ChooseVehicleActivity::class.java).putExtra("class", classss)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Show over the lock screen, wake the device and keep the screen on
        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        setContentView(R.layout.activity_choosevehicle)

         appPreference = MapApplication.getInstance().loginAppPreference

         mscreen = appPreference.getfmsscreen()
        mtempId = appPreference.fmsDeviceId.toString()

        // Starts with cab highlighted and "cab" saved, but mselect stays 0. Next therefore shows
        // the toast even for cab until a tile is actually tapped.
        laycabs_img.setBackgroundColor(Color.parseColor("#05246A"))
        layauto_img.setBackgroundColor(Color.parseColor("#5AA59999"))
        Glide.with(this).load(R.drawable.car_bg_set).into(animation_img)
        appPreference.putfmsvehicleoption("cab")

        btn_choosenext.setOnClickListener {
            if (mselect!=0) {
                appPreference.setisFmsChooseVehicle(true)
                // For example, "3" opens AutoUploadActivity with mtempId. Any other value, null
                // included, opens VehicleListActivity without the device id. Calling finish after
                // each launch drops this screen from the back stack.
                if (mscreen == "2") {
                    startActivity(DirverUploadActivity.getCallingIntent(this, mtempId))
                    finish()
                } else if (mscreen == "3")
                {
                    startActivity(AutoUploadActivity.getCallingIntent(this, mtempId))
                    finish()
                }else if (mscreen == "4")
                {
                    startActivity(PaymentActivity.getCallingIntent(this, mtempId))
                    finish()
                }
                else
                {
                    startActivity(Intent(this, VehicleListActivity::class.java))
                    finish()
                }
            } else
                Toast.makeText(applicationContext, "Please Choose your Vehicle", Toast.LENGTH_SHORT).show()
        }

        // Both tile handlers swap the two colours and overwrite the preference. The last tile
        // tapped decides the stored option, so it always matches the highlighted tile.
        laycabs_img.setOnClickListener {
            laycabs_img.setBackgroundColor(Color.parseColor("#05246A"))
            layauto_img.setBackgroundColor(Color.parseColor("#5AA59999"))
            Glide.with(this).load(R.drawable.car_bg_set).into(animation_img)
            appPreference.putfmsvehicleoption("cab")
            mselect = 1
        }
        layauto_img.setOnClickListener {
            layauto_img.setBackgroundColor(Color.parseColor("#05246A"))
            laycabs_img.setBackgroundColor(Color.parseColor("#5AA59999"))
            Glide.with(this).load(R.drawable.auto_bg_set).into(animation_img)
            appPreference.putfmsvehicleoption("auto")
            mselect = 2
        }
    }
}
