/*
 * Collects a driver's vehicle registration number and two RC book images (front and back), plus a
 * category, model and colour when the stored vehicle option is "cab", and sends them to the
 * server. onCreate wires the views and starts the colour and category lookups; choosing a category
 * then loads its models. Tapping an image field sets imageSlot and runs the permission, picker,
 * activity-result, compress and upload chain, so each image is uploaded as soon as it is chosen.
 * The submit tap validates the fields and posts the chosen ids, and a status of 1 moves on to
 * PaymentActivity. imageSlot is the shared state that every stage of the image chain reads to tell
 * front from back.
 */
package com.caldabex.driver.autoattachment.adddriver

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.api.ServerAPI
import com.caldabex.driver.fragment.OnboardingFragment
import com.caldabex.driver.home.LoginAppPreference
import com.caldabex.driver.utils.FileCompressor
import com.caldabex.driver.utils.FileUtils
import com.caldabex.driver.utils.PermissionHelper

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_autoupload.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Implements PermissionHelper.PermissionListener so the helper can report back through
 * onPermissionGranted and onPermissionDenied once onRequestPermissionsResult forwards the system
 * result to it.
 */
class AutoUploadActivity : AppCompatActivity(), PermissionHelper.PermissionListener {

    /**
     * Set in onCreate and dereferenced with !! everywhere else, so no other method may run before
     * onCreate has assigned it.
     */
    private var appPreference: LoginAppPreference? = null
    /**
     * Taken from the "class" extra and shown after "Driver Id : ". It stays null when the intent
     * has no extras, and the label then reads "Driver Id : null".
     */
    private var classs: String? = null
/**
 * Name of the chosen model. It is null until a real model is picked and goes back to null whenever
 * a new model list arrives; autoUpload checks it only in "cab" mode.
 */
private var vehiclemodel : String? = null
    /**
     * 1 means the front image and 2 the back; it is set by whichever image field was tapped last.
     * The initial 0 makes setImages, getUpload and the result labels do nothing, and the value
     * survives process death through onSaveInstanceState.
     */
    private var imageSlot = 0

    /**
     * Created in onCreate. The null checks before each use only matter before that point.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * The temp file the camera writes into. createUriForCameraIntent sets it, onSaveInstanceState
     * saves its path and onCreate restores it.
     */
    private var mCameraFile: File? = null

    /**
     * Body of the last colour lookup, or null until the lookup succeeds. The spinner listener
     * indexes data with position - 1.
     */
    private var vehicleColorResponse : VehicleColorResponse? = null
    /**
     * Spinner labels, with a placeholder at index 0 and data[i] at index i + 1. This offset is why
     * every listener subtracts 1 from the position.
     */
    private val colourNames = ArrayList<String>()

    /**
     * Body of the last category lookup. Only spinner positions above 0 read it, and those exist
     * only once it has been assigned.
     */
    private var vehicleCategoryResponse : VehicleCategoryResponse? = null
    private val categoryNames = ArrayList<String>()

     /**
      * Body of the last model lookup for the chosen category. It is replaced each time a category
      * is picked.
      */
     private var vehicleModelResponse : VehicleModelResponse? = null
    private val modelNames = ArrayList<String>()
    private var vehiclecategory : String? = null
    /**
     * The three ids start as empty strings and are sent as they are by VehicleUploadtask. In
     * "auto" mode the category and colour spinners are hidden, so those two ids stay empty.
     */
    private var vehiclemodelId : String = ""
    private var vehiclecategoryId : String = ""
    private var vehicleColorId : String = ""
   private var vehicleColor : String? = null

    /**
     * Holds a gallery URI string or a camera file path for each side. autoUpload only checks that
     * they are non-empty, and they are set before that side's upload has finished.
     */
    private var rcFront: String? = null
    private var rcBack: String? = null

    /**
     * The compressed file and its guessed MIME type for each side, set in getUpload just before
     * docUpload sends them.
     */
    var rcFrontmimeType: String? = null
    var rcBackmimeType: String? = null
    var rcFrontFile: File? = null
    var rcBackFile: File? = null


    /**
     * Restores the camera state first, reads the extra, then wires the listeners, shows or hides
     * spinners by vehicle option, and finally starts the colour and category lookups. Both lookups
     * are asynchronous and may finish in either order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_autoupload)
        // A camera photo taken while the system ended this process is read from the saved path
        // and goes to the saved slot.
        savedInstanceState?.getString("camera_file")?.let { mCameraFile = File(it) }
        savedInstanceState?.let { imageSlot = it.getInt("image_slot") }


        if (intent.extras != null) {
            classs = intent.extras!!.getString("class")
        }

        appPreference = MapApplication.getInstance().loginAppPreference



        // The helper's dialog flow ends in onPermissionGranted or onPermissionDenied on this
        // activity.
        permissionHelper = PermissionHelper(161,
                this,
                this);


        // The header's back icon asks for confirmation before leaving the screen.
        textView6!!.text = "Vehicle Attachment"

        imageView3!!.setOnClickListener {
            exitmethods()

        }

        textView29!!.visibility = View.VISIBLE
        textView29!!.text = "Driver Id : $classs"

        // The skip label is reused as a Logout action behind a confirmation dialog.
        txt_skip!!.visibility = View.VISIBLE
        txt_skip!!.text = "Logout"
        txt_skip!!.setOnClickListener {
            logoutMethods()
        }



        // Position 0 is the placeholder and is ignored. For a real pick at position p, data[p - 1]
        // supplies the name and id; for example p = 2 reads data[1]. Each real pick also starts a
        // model lookup for that category id.
        selectcategory_spi!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                    parent: AdapterView<*>?, view: View, position: Int,
                    id: Long
            ) {
                if (position == 0) {
                    return
                }

                // The name and id are read through string templates, so a null field in the
                // response becomes the text "null" rather than an empty value.
                vehiclecategory = "${vehicleCategoryResponse!!.data[position-1].vehicletypename}"
                vehiclecategoryId = "${vehicleCategoryResponse!!.data[position-1].vehicletypeid}"
                VehicleModel("${vehicleCategoryResponse!!.data[position-1].vehicletypeid}")

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        // Same index mapping as the category spinner: position p stores the name and id of data[p
        // - 1], and the placeholder at 0 leaves any earlier choice in place.
        selectvehiclecolour_spi!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                    parent: AdapterView<*>?, view: View, position: Int,
                    id: Long
            ) {
                if (position == 0) {
                    // Do nothing. Just bypass
                    return
                }
               vehicleColor = "${vehicleColorResponse!!.data[position-1].colourName}"
                vehicleColorId = "${vehicleColorResponse!!.data[position-1].colourid}"

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        // Stores the model's name and id from the current model list. A new category resets both
        // through VehicleModel's response, not here.
        selectmodel_spi!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                    parent: AdapterView<*>?, view: View, position: Int,
                    id: Long
            ) {
                if (position == 0) {
                    // Do nothing. Just bypass
                    return
                }

                vehiclemodel = "${vehicleModelResponse!!.data[position-1].vehicletypename}"
                vehiclemodelId = "${vehicleModelResponse!!.data[position-1].vehicletypeid}"

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        // The front field sets slot 1 before asking for permission, so the image that comes back
        // later is stored as the front.
        editTextTextPersonName5!!.setOnClickListener {
            imageSlot = 1
            if (permissionHelper != null) {
                permissionHelper!!.openPermissionDialog()
            }
        }
        // The back field sets slot 2. Tapping the other field before a result returns redirects
        // that result to the other side.
        editTextTextPersonName6!!.setOnClickListener {
            imageSlot = 2
            if (permissionHelper != null) {
                permissionHelper!!.openPermissionDialog()
            }
        }

        // Submit: autoUpload validates the fields and, if they pass, starts VehicleUploadtask.
        textView7!!.setOnClickListener {
            autoUpload()

        }

        // Only the exact value "auto" hides the category and colour spinners; any other value
        // shows them. The model spinner is never hidden here, and autoUpload requires all three
        // choices only when the option is exactly "cab".
        if(appPreference!!.getfmsvehicleoption().equals("auto")){
            selectcategory_spi!!.visibility =  View.GONE
            selectvehiclecolour_spi!!.visibility =  View.GONE

        }else{
            selectcategory_spi!!.visibility =  View.VISIBLE
            selectvehiclecolour_spi!!.visibility =  View.VISIBLE

        }
        // Both lookups run in parallel; the category list has to arrive before any model list can
        // be requested.
        spin()

        VehicleCategory()
    }

    companion object {

        /**
         * Gallery request code. The camera uses 1122, and onActivityResult tells the two results
         * apart by these codes.
         */
        const val IMAGE_PICK_CODE = 999


        /**
         * CLEAR_TASK with NEW_TASK starts this screen in a task whose earlier activities are
         * cleared, so it becomes the task's root.
         */
        fun getCallingIntent(context: Context, classss: String): Intent {
            return Intent(context, AutoUploadActivity::class.java)
                    .putExtra("class", classss).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * Builds a Retrofit client per call and fetches the categories asynchronously. Retrofit on
     * Android delivers these callbacks on the main thread, which lets onResponse touch the views
     * directly.
     */
    private fun VehicleCategory() {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://driverportal.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val api = retrofit.create(ServerAPI::class.java)


        api.driveVehicleCategory.enqueue(object : Callback<VehicleCategoryResponse> {
            override fun onResponse(
                    call: Call<VehicleCategoryResponse>,
                    response: Response<VehicleCategoryResponse>
            ) {
                // An unsuccessful HTTP status gives a null body, so count becomes 0 and the
                // spinner shows only the placeholder.
                vehicleCategoryResponse = response.body()
                categoryNames.clear()
                categoryNames.add("Selected Vehicle Category")
                val count: Int = vehicleCategoryResponse?.data?.size ?: 0
                if (count > 0) {
                    // i runs from 1 to size and reads i - 1, which covers data[0] through
                    // data[size - 1]. For size 0 the range is empty.
                    for (i in 1..count) {
                        categoryNames.add("${vehicleCategoryResponse!!.data[i - 1].vehicletypename}")
                    }
                }
                // A fresh adapter each time moves the spinner back to position 0, and that
                // selection is ignored by the listener.
                val adapter = ArrayAdapter(
                        this@AutoUploadActivity.applicationContext,
                        R.layout.item_spinner, R.id.tv_spinner,
                        categoryNames
                )

                findViewById<Spinner>(R.id.selectcategory_spi).adapter = adapter
            }

            // A network failure is only logged: the spinner keeps whatever adapter it had, or none
            // on the first load.
            override fun onFailure(call: Call<VehicleCategoryResponse>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
            }

        })
    }


    /**
     * Loads the models for one category id, passed as a string, and replaces the model spinner's
     * list with them.
     */
    private fun VehicleModel(requestid : String) {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://driverportal.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val api = retrofit.create(ServerAPI::class.java)


        api.getDriveVehicleModels(requestid).enqueue(object : Callback<VehicleModelResponse> {
            override fun onResponse(
                    call: Call<VehicleModelResponse>,
                    response: Response<VehicleModelResponse>
            ) {
                vehicleModelResponse = response.body()
                // The new adapter puts the spinner back on the placeholder, so the model picked
                // for the previous category no longer stands.
                vehiclemodel = null
                vehiclemodelId = ""
                modelNames.clear()
                modelNames.add("Selected Vehicle Model")
                val count: Int = vehicleModelResponse?.data?.size ?: 0
                if (count > 0) {
                    for (i in 1..count) {
                        modelNames.add("${vehicleModelResponse!!.data[i - 1].vehicletypename}")
                    }
                }
                val adapter = ArrayAdapter(
                        this@AutoUploadActivity.applicationContext,
                        R.layout.item_spinner, R.id.tv_spinner,
                        modelNames
                )

                findViewById<Spinner>(R.id.selectmodel_spi).adapter = adapter
            }

            override fun onFailure(call: Call<VehicleModelResponse>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
            }

        })
    }




    /**
     * Yes clears the stored preferences, starts OnboardingFragment and finishes this screen. No
     * only closes the dialog, and the dialog cannot be dismissed any other way.
     */
    private fun logoutMethods() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are you sure you want to logout?")
                .setCancelable(false)
                .setPositiveButton("Yes") { dialog, id ->
                    appPreference!!.clearPreferences()
                    this@AutoUploadActivity.startActivity(Intent(this@AutoUploadActivity, OnboardingFragment::class.java))
                    this@AutoUploadActivity.finish()
                }
                .setNegativeButton("No") { dialog, id ->
                }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Yes runs the superclass back behaviour directly, which finishes this activity.
     * setCancelable(false) forces an explicit answer.
     */
    private fun exitmethods() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes") { dialog, id ->
                    super@AutoUploadActivity.onBackPressed()
                }
                .setNegativeButton("No") { dialog, id ->
                }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Performs the same steps as the Yes branch of logoutMethods, with no confirmation.
     */
    private fun logoutmethods() {
        appPreference!!.clearPreferences()
        this@AutoUploadActivity.startActivity(Intent(this@AutoUploadActivity, OnboardingFragment::class.java))
        this@AutoUploadActivity.finish()
    }










    /**
     * Fetches the colour list and fills the colour spinner, using the same placeholder, null-body
     * and failure handling as the category lookup.
     */
    private fun spin() {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://driverportal.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val api = retrofit.create(ServerAPI::class.java)


        api.vehicleColour.enqueue(object : Callback<VehicleColorResponse> {
            override fun onResponse(
                    call: Call<VehicleColorResponse>,
                    response: Response<VehicleColorResponse>
            ) {
                vehicleColorResponse = response.body()
                colourNames.clear()
                colourNames.add("Selected Vehicle Color")
                val count: Int = vehicleColorResponse?.data?.size ?: 0
                if (count > 0) {
                    for (i in 1..count) {
                        colourNames.add("${vehicleColorResponse!!.data[i - 1].colourName}")
                    }
                }
                val adapter = ArrayAdapter(
                        this@AutoUploadActivity.applicationContext,
                        R.layout.item_spinner, R.id.tv_spinner,
                        colourNames
                )

                findViewById<Spinner>(R.id.selectvehiclecolour_spi).adapter = adapter
            }

            override fun onFailure(call: Call<VehicleColorResponse>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
            }

        })
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: registration number,
     * front image, back image, then category, model and colour when the option is exactly "cab".
     */
    private fun autoUpload(){
        if(editTextTextPersonName4!!.text.isEmpty()){
            showToast(getString(R.string.please_enter_vehicle_reg_number))
            return
        }
        if (TextUtils.isEmpty(rcFront)) {
            showToast(getString(R.string.please_enter_vehicle_rc_book_front))
            return
        }
        if (TextUtils.isEmpty(rcBack)) {
            showToast(getString(R.string.please_enter_vehicle_rc_book_back))
            return
        }
        // Only "cab" requires the three spinner choices; "auto" or any other value skips them, and
        // the ids are then sent as empty strings.
        if (appPreference!!.getfmsvehicleoption().equals(
                        "cab"
                )){
            if (TextUtils.isEmpty(vehiclecategory)) {
                showToast(getString(R.string.please_enter_category))
                return
            }
            if (TextUtils.isEmpty(vehiclemodel)) {
                showToast(getString(R.string.please_enter_model))
                return
            }
            if (TextUtils.isEmpty(vehicleColor)) {
                showToast(getString(R.string.please_enter_vehicle_color))
                return
            }
        }
        val fileTorcfrontUpload = ArrayList<MultipartBody.Part>()
        val map = HashMap<String, RequestBody>()

        val registrationnumber = RequestBody.create(
                MediaType.parse("text/plain"),
                editTextTextPersonName4!!.text.toString()
        )
        map.put("registration_no", registrationnumber)

        val vehiclecolor = RequestBody.create(
                MediaType.parse("text/plain"),
                "vehicleColor"
        )


        val mobno = RequestBody.create(
                MediaType.parse("text/plain"),
                appPreference!!.getfmsmobno()
        )
        map.put("mobno", mobno)
        val tempid = RequestBody.create(
                MediaType.parse("text/plain"),
                appPreference!!.fmsDeviceId
        )
        map.put("temp_id", tempid)
        val screen = RequestBody.create(MediaType.parse("text/plain"), "3")
        map.put("screen", screen)
        // The progress bar stays visible until VehicleUploadtask's onResponse or onFailure hides
        // it.
        progressBar_cyclic.visibility = View.VISIBLE
        Log.d("TAG", "vehicleColorId: $vehicleColorId")
        Log.d("TAG", "vehiclecategoryId: $vehiclecategoryId")
        Log.d("TAG", "vehiclemodelId: $vehiclemodelId")
        Log.d("TAG", "editTextTextPersonName4: ${editTextTextPersonName4.text}")
        Log.d("TAG", "vehicleColorId: $vehicleColorId")
        Log.d("TAG", "getfmsvehicleoption: ${appPreference!!.getfmsvehicleoption()}")
        Log.d("TAG", "getfmsmobno: ${appPreference!!.getfmsmobno()}")
        Log.d("TAG", "fmsDeviceId: ${appPreference!!.fmsDeviceId}")

        // Arguments go in the order the API method takes them: colour, category and model ids,
        // registration number, screen "3", vehicle option, mobile number and device id.
        VehicleUploadtask(vehicleColorId,vehiclecategoryId,vehiclemodelId,editTextTextPersonName4!!.text.toString(),"3",appPreference!!.getfmsvehicleoption(),appPreference!!.getfmsmobno(),appPreference!!.fmsDeviceId)
    }

        /**
         * Sends the vehicle details as plain values. Only a body whose status is 1 stores the
         * returned screen, shows the message, opens PaymentActivity with the device id and
         * finishes this screen; every other outcome just shows a toast.
         */
        fun VehicleUploadtask(vehicleColorId: String, vehiclecategoryId: String, vehiclemodelId: String, registration_no: String, screen: String, vehicle_mode: String, mobno: String, tempId: String) {
            Log.d("TEMP_TAG", "vehicleColorId"+vehicleColorId)
            Log.d("TEMP_TAG", "vehiclecategoryId"+vehiclecategoryId)
            Log.d("TEMP_TAG", "vehiclemodelId"+vehiclemodelId)
            Log.d("TEMP_TAG", "registration_no"+registration_no)
            Log.d("TEMP_TAG", "screen"+screen)
            Log.d("TEMP_TAG", "temp_id"+tempId)
            Log.d("TEMP_TAG", "mobono"+mobno)
            Log.d("TEMP_TAG", "vehicle_mode"+vehicle_mode)


                val retrofit = Retrofit.Builder()
            .baseUrl("https://driverportal.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val api = retrofit.create(ServerAPI::class.java)

        api.getvehicleuploaddetails(vehicleColorId,vehiclecategoryId,vehiclemodelId,registration_no,screen,vehicle_mode,mobno,tempId).enqueue(object : Callback<AddAutoResV1> {
            override fun onResponse(
                    call: Call<AddAutoResV1>,
                    response: Response<AddAutoResV1>
            ) {
                // Null when the HTTP status is not successful. The toasts below then build their
                // text from "" + null, which is the string "null".
                val reply = response.body()
                progressBar_cyclic.visibility = View.GONE
                Log.d("TEMP_TAG", "status" + reply?.status)
                Log.d("TEMP_TAG", "screen" + reply?.getScreen())
                Log.d("TEMP_TAG", "mobno1" + reply)

                // A null body, a null status and a status other than 1 all end in the same message
                // toast, and the user stays on this screen.
                if (reply != null) {
                    if (reply.status != null) {
                       if(reply.status == 1){
                            appPreference!!.putfmsscreen("${reply.getScreen()}")
                            Toast.makeText(
                                    this@AutoUploadActivity.applicationContext,
                                    "" + reply.message,
                                    Toast.LENGTH_SHORT
                            ).show()
                            this@AutoUploadActivity.startActivity(
                                    PaymentActivity.getCallingIntent(
                                            this@AutoUploadActivity.applicationContext,
                                            appPreference!!.fmsDeviceId
                                    )
                            )
                            this@AutoUploadActivity.finish()
                        }else {
                           Toast.makeText(
                                   this@AutoUploadActivity.applicationContext,
                                   "" + reply?.message,
                                   Toast.LENGTH_SHORT
                           ).show()
                       }
                    } else {
                        Toast.makeText(
                                this@AutoUploadActivity.applicationContext,
                                "" + reply?.message,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                            this@AutoUploadActivity.applicationContext,
                            "" + reply?.message,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // A network failure hides the progress bar and asks the user to try again; no field is
            // reset.
            override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic.visibility = View.GONE
                Toast.makeText(this@AutoUploadActivity.applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }

        })
    }
    /**
     * Posts the given multipart parts and text fields through getAutoUpload. The reply handling
     * matches VehicleUploadtask, including the switch to PaymentActivity on status 1.
     */
    fun document(parts: ArrayList<MultipartBody.Part>, hashMap: HashMap<String, RequestBody>) {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://driverportal.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val api = retrofit.create(ServerAPI::class.java)
        Log.d("TEMP_TAG", "status" + parts.size)
        Log.d("TEMP_TAG", "status" + parts)
        Log.d("TEMP_TAG", "status" + hashMap.values)

        api.getAutoUpload(parts, hashMap).enqueue(object : Callback<AddAutoResV1> {
            override fun onResponse(
                    call: Call<AddAutoResV1>,
                    response: Response<AddAutoResV1>
            ) {
                var reply = response.body()
                progressBar_cyclic.visibility = View.GONE
                Log.d("TEMP_TAG", "status" + reply?.status)
                Log.d("TEMP_TAG", "screen" + reply?.getScreen())
                if (reply != null) {
                    if (reply.status != null) {
                        if (reply.status == 1) {
                            appPreference!!.putfmsscreen("${reply.getScreen()}")
                            Toast.makeText(
                                    this@AutoUploadActivity.applicationContext,
                                    "" + reply.message,
                                    Toast.LENGTH_SHORT
                            ).show()
                            this@AutoUploadActivity.startActivity(
                                    PaymentActivity.getCallingIntent(
                                            this@AutoUploadActivity.applicationContext,
                                            appPreference!!.fmsDeviceId
                                    )
                            )
                            this@AutoUploadActivity.finish()
                        } else {
                            Toast.makeText(
                                    this@AutoUploadActivity.applicationContext,
                                    "" + reply?.message,
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                                this@AutoUploadActivity.applicationContext,
                                "" + reply?.message,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                            this@AutoUploadActivity.applicationContext,
                            "" + reply?.message,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic.visibility = View.GONE
                Toast.makeText(this@AutoUploadActivity.applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Short toast bound to the activity context, used by the validation checks.
     */
    fun showToast(input: String) {
        Toast.makeText(
                this,
                input,
                Toast.LENGTH_SHORT
        ).show()
    }
    /**
     * Reached after the helper's permission request succeeds; it continues the image flow started
     * by a tap on one of the image fields.
     */
    override fun onPermissionGranted() {
        imagepicker()
    }

    /**
     * A denial opens the helper's dialog again, so the user keeps being asked until permission is
     * granted.
     */
    override fun onPermissionDenied() {

        if (permissionHelper != null) {
            permissionHelper!!.openPermissionDialog()
        }
    }

    /**
     * Camera uses request code 1122 and Gallery uses IMAGE_PICK_CODE. Dismissing the dialog
     * without a choice starts nothing.
     */
    fun imagepicker() {
        val items = arrayOf<CharSequence>("Camera", "Gallery")
        val builder = AlertDialog.Builder(
                this
        )
        builder.setTitle("Add Image")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Camera") {
                launchCamera(1122)
            } else if (items[item] == "Gallery") {
                launchGallery()
            }
        }
        builder.show()
    }

    /**
     * With EXTRA_OUTPUT the camera writes the photo into mCameraFile, so the result intent's data
     * is never read. An IOException from creating the file is not caught here.
     */
    private fun launchCamera(requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createUriForCameraIntent(this))
        startActivityForResult(intent, requestCode)

    }

    /**
     * createTempFile inserts a generated part between the timestamp prefix and the ".jpg" suffix,
     * so two photos in the same second get different names. mkdir creates only the last folder,
     * and if it fails createTempFile throws.
     */
    @Throws(IOException::class)
    private fun createUriForCameraIntent(context: Context): Uri? {
        // Create an image file name
        val directory: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 (R) on, the picture goes under the app's own external files
            // directory. Older releases use an FTDriver folder at the external storage root. Either
            // folder is created here if it is absent.
            directory = File(getExternalFilesDir(null), "FTDriver")
        } else {
            directory =
                    File(Environment.getExternalStorageDirectory().toString() + "/FTDriver")
        }
        if (!directory.exists()) {
            directory.mkdir()
        }
        mCameraFile = File.createTempFile(
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(Date()), /* prefix */
                ".jpg", /* suffix */
                directory /* directory */
        )


        // The authority string has to match a FileProvider declared with the same authority, or
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(
                context,
                "com.caldabex.driver.fileprovider",
                mCameraFile!!
        )
    }

    /**
     * The keys must match the ones onCreate reads. The slot is saved every time, and the camera
     * path only once a photo has been requested.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mCameraFile?.let { outState.putString("camera_file", it.absolutePath) }
        outState.putInt("image_slot", imageSlot)
    }

    /**
     * ACTION_PICK with an image type returns a content URI in the result intent, which
     * onActivityResult reads from data.data.
     */
    private fun launchGallery() {

        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, IMAGE_PICK_CODE)

    }

    /**
     * Forwards every permission result to the helper, which decides whether the result belongs to
     * its own request code.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionHelper != null) {
            permissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Results that were cancelled, or that carry an unknown request code, are ignored. Both
     * branches record the image for the current slot, compress it, and upload the compressed copy.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_PICK_CODE) {

            var uri: Uri? = null
            if (data != null) {
                uri = data.data
            }
            if (uri != null) {
                // The URI string, not the file path, is what rcFront or rcBack receives for a
                // gallery pick.
                setImages(uri.toString())
                // FileUtils turns the content URI into a file path so FileCompressor can read the
                // image as a file.
                val actualimagepath =
                        FileUtils.getPath(this, Uri.parse(uri.toString()))
                val file = File(actualimagepath)
                val compressedPath =
                        FileCompressor().compressImage(file.absolutePath, this@AutoUploadActivity)
                val newFile = File(compressedPath)
                getUpload(newFile)
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1122) {

            // mCameraFile was set in createUriForCameraIntent just before the camera started, or
            // restored from this screen's saved state. Its absolute path is what rcFront or rcBack
            // receives.
            setImages(mCameraFile!!.absolutePath)
            val file = File(mCameraFile!!.absolutePath)
            val compressedPath = FileCompressor().compressImage(file.absolutePath, this)
            val newFile = File(compressedPath)
            getUpload(newFile)

        }
    }


    /**
     * Any slot other than 1 or 2 leaves both fields unchanged.
     */
    private fun setImages(imageUrl: String) {
        if (imageSlot == 1) {
            rcFront=imageUrl

        } else if (imageSlot == 2) {
            rcBack=imageUrl
        }
    }

    /**
     * A missing compressed file uploads nothing and shows no message. The MIME type is guessed by
     * searching the whole path, so both ".../a.jpeg" and ".../a.jpg" give image/jpeg.
     */
    private fun getUpload(newFile: File?) {
        if (newFile!!.exists()) {
            var mimetype = ""
            // "jpeg" is tested first, although both tests give the same type. Any other path gives
            // an empty string, which OkHttp 3's MediaType.parse turns into null in docUpload, so
            // the file part is sent with no content type.
            mimetype = if (newFile.absolutePath.contains("jpeg")) {
                "image/jpeg"
            } else if (newFile.absolutePath.contains("jpg")) {
                "image/jpeg"
            } else {
                ""
            }
            // Keeps the file and type for the side chosen in imageSlot and uploads it right away
            // under key "rc_front" or "rc_back". Any other imageSlot value uploads nothing.
            if (imageSlot == 1) {
                rcFrontFile = newFile
                rcFrontmimeType = mimetype
                docUpload("rc_front", rcFrontFile, rcFrontmimeType!!)
            } else if (imageSlot == 2) {
                rcBackFile = newFile
                rcBackmimeType = mimetype
                docUpload("rc_back", rcBackFile, rcBackmimeType!!)

            }
        }
    }

    /**
     * Builds the text fields key, temp_id and screen "3", plus one file part named "attachment"
     * that carries the file's name. A null file sends the text fields alone.
     */
    private fun docUpload(key: String, file: File?, mimeType: String)
    {
        val attachments = ArrayList<MultipartBody.Part>()
        val map = HashMap<String, RequestBody>()

        // key is "rc_front" or "rc_back", chosen by getUpload.
        val keyBody = RequestBody.create(
                MediaType.parse("text/plain"), key)

        map["key"] = keyBody


        val temp_id = RequestBody.create(
                MediaType.parse("text/plain"),
                appPreference!!.fmsDeviceId
        )
        map.put("temp_id", temp_id)
        val screen = RequestBody.create(MediaType.parse("text/plain"), "3")
        map.put("screen", screen)
        Log.d("TEMP_TAG", "key"+key)
        Log.d("TEMP_TAG", "temp_id"+appPreference!!.fmsDeviceId)
        Log.d("TEMP_TAG", "screen3")
        if (file != null) {
            Log.d("TEMP_TAG", "driverPhotoUploadFile" + file.absolutePath)

            val fileBody = RequestBody.create(
                    MediaType.parse(mimeType), file
            )
            val filePart = MultipartBody.Part.createFormData(
                    "attachment", file.name, fileBody
            )
            attachments.add(filePart)
        }
        // The bar is shown before the request and hidden in onResponse or onFailure.
        progressBar_cyclic.visibility = View.VISIBLE
        documentupload(attachments, map)
    }

    /**
     * Posts one image through getAddAutoV1. Status 1 marks the current slot's field with a check
     * icon and a success label, and any other reply marks it with a cancel icon and "Please try
     * again".
     */
    fun documentupload(parts: ArrayList<MultipartBody.Part>,
                          hashMap: HashMap<String, RequestBody>
    )
    {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://driverportal.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val api = retrofit.create(ServerAPI::class.java)
        Log.d("TEMP_TAG", "status" + parts.size)
        Log.d("TEMP_TAG", "status" + parts)
        Log.d("TEMP_TAG", "status" + hashMap.values)

        api.getAddAutoV1(parts, hashMap).enqueue(object : Callback<AddAutoResV1> {
            override fun onResponse(
                    call: Call<AddAutoResV1>,
                    response: Response<AddAutoResV1>
            ) {
                var reply = response.body()
                progressBar_cyclic.visibility = View.GONE
                Log.d("TEMP_TAG", "status" + reply?.status)
                Log.d("TEMP_TAG", "screen" + reply?.getScreen())
                Log.d("TEMP_TAG", "mobno1" + reply)
                Log.d("TEMP_TAG", "message" + reply?.message)

                if (reply != null) {
                    if (reply.status != null) {
                        // Only status 1 counts as success; after it, the front or back label and
                        // icon are updated according to imageSlot.
                        if (reply.status == 1) {
                           // imageSlot is read when the response arrives, not when the upload
                           // started. The label and icon changed here follow the last field
                           // tapped.
                           if (imageSlot == 1) {
                                textView9.visibility = View.VISIBLE
                                textView9.setText("Vehicle RC book Front Upload Successful")
                                textView9.setTextColor(Color.parseColor("#03700F"))
                                this@AutoUploadActivity.editTextTextPersonName5!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                            } else if (imageSlot == 2) {
                                textView10.visibility = View.VISIBLE
                                textView10.setText("Vehicle RC book Back Upload Successful")
                                textView10.setTextColor(Color.parseColor("#03700F"))
                                this@AutoUploadActivity.editTextTextPersonName6!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                            }
                            Toast.makeText(
                                    this@AutoUploadActivity.applicationContext,
                                    "file upload successfully",
                                    Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // A status other than 1 marks the current slot as failed and shows the
                            // server's message.
                            if (imageSlot == 1) {
                                textView9.visibility = View.VISIBLE
                                textView9.setText("Please try again")
                                textView9.setTextColor(Color.parseColor("#EC0A0A"))
                                this@AutoUploadActivity.editTextTextPersonName5!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)
                            } else if (imageSlot == 2) {
                                textView10.visibility = View.VISIBLE
                                textView10.setText("Please try again")
                                textView10.setTextColor(Color.parseColor("#EC0A0A"))
                                this@AutoUploadActivity.editTextTextPersonName6!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)
                            }
                            Toast.makeText(
                                    this@AutoUploadActivity.applicationContext,
                                    "" + reply?.message,
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // A reply without a status is handled the same way as a failed status.
                        if (imageSlot == 1) {
                            textView9.visibility = View.VISIBLE
                            textView9.setText("Please try again")
                            textView9.setTextColor(Color.parseColor("#EC0A0A"))
                            this@AutoUploadActivity.editTextTextPersonName5!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)
                        } else if (imageSlot == 2) {
                            textView10.visibility = View.VISIBLE
                            textView10.setText("Please try again")
                            textView10.setTextColor(Color.parseColor("#EC0A0A"))
                            this@AutoUploadActivity.editTextTextPersonName6!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)
                        }
                        Toast.makeText(
                                this@AutoUploadActivity.applicationContext,
                                "" + reply?.message,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // A null body, from an unsuccessful HTTP status, also marks the slot as
                    // failed, and the toast reads "null".
                    if (imageSlot == 1) {
                        textView9.visibility = View.VISIBLE
                        textView9.setText("Please try again")
                        textView9.setTextColor(Color.parseColor("#EC0A0A"))
                        this@AutoUploadActivity.editTextTextPersonName5!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)
                    } else if (imageSlot == 2) {
                        textView10.visibility = View.VISIBLE
                        textView10.setText("Please try again")
                        textView10.setTextColor(Color.parseColor("#EC0A0A"))
                        this@AutoUploadActivity.editTextTextPersonName6!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)
                    }
                    Toast.makeText(
                            this@AutoUploadActivity.applicationContext,
                            "" + reply?.message,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // A network failure leaves the field's label and icon as they were. The image path
            // stays set, so autoUpload still lets the form be submitted.
            override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic.visibility = View.GONE
                Toast.makeText(this@AutoUploadActivity.applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }

        })
    }

}
