/*
 * Collects a driver's details and six document images, uploading each image as soon as it is
 * picked and then submitting the text fields in a separate request. A tap on an upload field sets
 * imageSlot and starts the permission flow. On grant it offers camera or gallery, and
 * onActivityResult records the image through setImages, compresses it and hands it to getUpload.
 * getUpload maps the slot to a server key and calls docUpload, which builds the multipart body for
 * documentupload, whose reply marks that slot's field green or red. The submit button runs
 * autoUpload, which validates in a fixed order and sends the text fields through autoUploadtask;
 * imageSlot and mCameraFile are shared by all these steps and kept across restarts through saved
 * state.
 */
package com.caldabex.driver.autoattachment.adddriver

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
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
import com.caldabex.driver.UiUtils

import kotlinx.android.synthetic.main.activity_driverupload.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The activity is its own TextWatcher and its own PermissionHelper listener, so permission
 * outcomes arrive in onPermissionGranted and onPermissionDenied here.
 */
class DirverUploadActivity : AppCompatActivity(), TextWatcher, PermissionHelper.PermissionListener {
    private lateinit var appPreference: LoginAppPreference
    /**
     * Assigned by createUriForCameraIntent just before the camera is launched, or restored in
     * onCreate. It is read only for camera results, and being lateinit it throws if read before
     * either of those has happened.
     */
    private lateinit var mCameraFile: File
    private lateinit var datePickerDialog: DatePickerDialog
    private lateinit var calendarDateTime: Calendar
    /**
     * These six strings are set only by setImages. autoUpload checks only that each is non-empty;
     * the text itself is never sent.
     */
    private var driverPhotoUpload: String? = null
    private var driverLicense: String? = null
    private var driverLicenseBack: String? = null
    private var adhaarcardfront: String? = null
    private var adhaarcardBack: String? = null
    private var pancard: String? = null
    private var motp: String? = null
    private var classs: String? = null
    private var mtemp_id: String? = null
    /**
     * Selects which document the next picked image belongs to: 1 driver photo, 2 licence front, 3
     * licence back, 4 aadhaar front, 5 aadhaar back, 6 pan card. The starting 0, or any value
     * outside 1..6, makes setImages, getUpload and the upload reply handler do nothing
     * slot-specific.
     */
    private var imageSlot: Int = 0
    /**
     * Set by getUpload to the compressed file for each slot, just before that file is uploaded.
     */
    var driverPhotoUploadFile: File? = null
    var driverLicenseFile: File? = null
    var driverLicenseBackFile: File? = null
    var adhaarcardfrontFile: File? = null
    var adhaarcardBackFile: File? = null
    var pancardFile: File? = null

    /**
     * Set by getUpload alongside each file: "image/jpeg" when the path contains "jpeg" or "jpg",
     * otherwise an empty string.
     */
    var driverPhotoUploadmimeType: String? = null
    var driverLicensemimeType: String? = null
    var driverLicenseBackmimeType: String? = null
    var adhaarcardfrontmimeType: String? = null
    var adhaarcardBackmimeType: String? = null
    var pancardmimeType: String? = null

    private var permissionHelper: PermissionHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driverupload)
        // A camera photo taken while the system ended this process is read from the saved path
        // and goes to the saved slot.
        savedInstanceState?.getString("camera_file")?.let { mCameraFile = File(it) }
        savedInstanceState?.let { imageSlot = it.getInt("image_slot") }
        // 161 is the request code this helper uses. onRequestPermissionsResult passes every result
        // on to it.
        permissionHelper = PermissionHelper(161, this, this)
        // The "class" extra is the one getCallingIntent puts in.
        if (intent.extras != null) {
            classs = intent?.extras!!.getString("class")

        }
        // appPreference has to be set before the last line of this method reads the stored mobile
        // number, and before any click handler below can run.
        appPreference=MapApplication.getInstance().getLoginAppPreference();

        // The OTP view, countdown and resend text start hidden. The countdown end listener below
        // later swaps the countdown for textView55.
        otp_view.visibility=View.GONE
        countDownView.visibility=View.GONE
        textView55.visibility=View.GONE
        editTextTextPersonName4.visibility=View.VISIBLE
        editTextTextPersonName5.visibility=View.VISIBLE
        editTextTextPersonName6.visibility=View.VISIBLE
        editTextTextPersonName7.visibility=View.VISIBLE
        editTextTextPersonName8.visibility=View.VISIBLE
        editTextTextPersonName12.visibility=View.VISIBLE
        textView7.visibility=View.VISIBLE
        textView6.text="Driver Attachment"
        imageView3.setOnClickListener{
            exitmethods()
        }


        txt_skip.visibility=View.VISIBLE
        txt_skip.text="Logout"
        textView6.text="Driver Attachment"


        txt_skip.setOnClickListener{
            logoutMethods()
        }
        countDownView.setOnCountdownEndListener {
            countDownView.visibility=View.GONE
            textView55.visibility=View.VISIBLE
        }
        textView55.setOnClickListener {
            // Acts only when the trimmed number has at least 10 characters. A valid number just
            // shows the progress bar, an invalid one shows a toast, and a shorter one does
            // nothing.
            if (textView42.text.trim().length >= 10) {
                if (UiUtils.isValidMobile(textView42.text.trim().toString())) {
                    progressBar_cyclic1.visibility = View.VISIBLE
                } else showToast(getString(R.string.please_enter_mobile_number))
            }
        }


        // Each upload field first sets imageSlot, then asks for permission. The chosen image is
        // routed by that value once it comes back.
        editTextTextPersonName4.setOnClickListener {
            imageSlot=1
            permissionHelper?.openPermissionDialog()
        }
        editTextTextPersonName5.setOnClickListener {
            imageSlot=2
            permissionHelper?.openPermissionDialog()
        }
        editTextTextPersonName6.setOnClickListener {
            imageSlot=3
            permissionHelper?.openPermissionDialog()
        }
        editTextTextPersonNameadhaar.setOnClickListener {
            imageSlot=4
            permissionHelper?.openPermissionDialog()
        }
        editTextTextPersonNameadhaarback.setOnClickListener {
            imageSlot=5
            permissionHelper?.openPermissionDialog()
        }
        editTextTextPersonNamepancard.setOnClickListener {
            imageSlot=6
            permissionHelper?.openPermissionDialog()
        }
        // setDateTimeField builds a new dialog on every tap, so its minimum date is the moment of
        // that tap.
        editTextTextPersonName8.setOnClickListener {
        setDateTimeField()
        datePickerDialog!!.show()
        }
        textView7.setOnClickListener {
            autoUpload()
        }

        // The mobile number field is filled from the number stored at login.
        textView42.setText(appPreference.getfmsmobno().toString())

    }
    /**
     * Yes hands off to the superclass back handling, which closes this screen. No only dismisses
     * the dialog.
     */
    private fun exitmethods() {
        AlertDialog.Builder(this)
            .setMessage("Are you sure you want to exit?")
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, id -> super.onBackPressed() }
            .setNegativeButton("No", null)
            .show()
    }
    /**
     * Yes clears all stored login preferences before starting OnboardingFragment and finishing
     * this activity. The order means that screen starts with the preferences already cleared.
     */
    private fun logoutMethods() {
        AlertDialog.Builder(this)
            .setMessage("Are you sure you want to logout?")
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, id ->
                appPreference.clearPreferences()
                startActivity(Intent(this,OnboardingFragment::class.java))
                finish()
            }
            .setNegativeButton("No", null)
            .show()
    }

    /**
     * The calendar starts at the current moment, so the picker opens on today. A pick sets the
     * calendar to that day at 00:00 and writes the formatted date into the expiry field. The
     * picker's month is zero-based like Calendar's, so the third month arrives as monthOfYear 2
     * and Calendar.set reads it as March.
     */
    private fun setDateTimeField() {
        calendarDateTime = Calendar.getInstance()
        datePickerDialog = DatePickerDialog(
            this,
            { view, year, monthOfYear, dayOfMonth ->
                calendarDateTime.set(year, monthOfYear, dayOfMonth, 0, 0)
                editTextTextPersonName8.text = UiUtils.formattedDate(
                    calendarDateTime.time
                )
            },
            calendarDateTime.get(Calendar.YEAR),
            calendarDateTime.get(Calendar.MONTH),
            calendarDateTime.get(Calendar.DAY_OF_MONTH)
        )
        // The minimum is the current time, so only today or later can be picked as the licence
        // expiry date.
        datePickerDialog.datePicker?.minDate = calendarDateTime.timeInMillis
    }

    /**
     * Checks run in a fixed order and stop at the first failure with that field's toast. The image
     * checks only look at the strings from setImages, so a picked image passes even if its upload
     * got a failure reply. The mobile number is checked twice: first for empty text, then through
     * isValidMobile on the trimmed text.
     */
    private fun autoUpload() {
       if ( editTextTextPersonName3.text.isNullOrEmpty()){
            showToast(getString(R.string.please_enter_driver_name))
           return
        }
        if (driverPhotoUpload.isNullOrEmpty()){
            showToast(getString(R.string.please_enter_driver_photo_upload))
            return
        }
        if (textView42.text.isNullOrEmpty()){
            showToast(getString(R.string.please_enter_mobile_number))
            return
        }
        if (!UiUtils.isValidMobile(textView42.text.trim())) {
            showToast(getString(R.string.please_enter_mobile_number))
            return
        }
        if (driverLicense.isNullOrEmpty()){
            showToast(getString(R.string.please_enter_driver_license_upload_front))
            return
        }
        if (driverLicenseBack.isNullOrEmpty()){
                showToast(getString(R.string.please_enter_driver_license_upload_back))
            return
        }
        if (editTextTextPersonName7.text.isNullOrEmpty()){
                showToast(getString(R.string.please_enter_driver_license_number))
            return
        }
        if (editTextTextPersonName8.text.isNullOrEmpty()){
                showToast(getString(R.string.please_enter_driver_license_expiry_date))
            return
        }
        if (adhaarcardfront.isNullOrEmpty()){
                showToast(getString(R.string.please_enter_adhaarcard_upload_front))
            return
        }
        if (adhaarcardBack.isNullOrEmpty()){
        showToast(getString(R.string.please_enter_adhaarcard_upload_back))
            return
       }
        if (pancard.isNullOrEmpty()){
                showToast(getString(R.string.please_enter_driver_pancard_upload_back))
            return
        }
        if (editTextTextPersonName12.text.isNullOrEmpty()){
            showToast(getString(R.string.Please_enter_adhaar_pan_card_no))
            return
        }
        // The progress bar is hidden again in either callback of autoUploadtask.
        progressBar_cyclic1.visibility = View.VISIBLE
        // The number sent is read from preferences, not from the textView42 text checked above.
        val mobno:String =appPreference.getfmsmobno();

        val driver_name:String=editTextTextPersonName3.text.toString();
        val driver_licence_no:String=editTextTextPersonName7.text.toString();
        val driver_licence_expiry:String=editTextTextPersonName8.text.toString();
        val aadhar_no:String=editTextTextPersonName12.text.toString();
        // This is the same preference value that docUpload sends as temp_id with every document.
        val temp_id:String= appPreference.getFmsDeviceId()
        // A fixed string. getUpload passes the same "2" as the screen value for five of the six
        // document keys.
        val screen:String="2";
        val vehicle_mode:String=appPreference.getfmsvehicleoption()

        autoUploadtask(mobno,driver_name,driver_licence_no,driver_licence_expiry,aadhar_no,temp_id,screen,vehicle_mode)
    }
    /**
     * Builds a new Retrofit client on every call and sends the eight text fields. enqueue returns
     * at once, and on Android Retrofit delivers the callbacks on the main thread, which is why
     * they can change views directly.
     */
    fun autoUploadtask(
        mobno:String,
        driver_name:String,
        driver_licence_no:String,
        driver_licence_expiry:String,
        aadhar_no:String,
        temp_id:String,
        screen:String,
        vehicle_mode:String

        ) {
        Log.d("TEMP_TAG", "mobno"+mobno)
        Log.d("TEMP_TAG", "driver_name"+driver_name)
        Log.d("TEMP_TAG", "driver_licence_no"+driver_licence_no)
        Log.d("TEMP_TAG", "driver_licence_expiry"+driver_licence_expiry)
        Log.d("TEMP_TAG", "aadhar_no"+aadhar_no)
        Log.d("TEMP_TAG", "temp_id"+temp_id)
        Log.d("TEMP_TAG", "screen"+screen)
        Log.d("TEMP_TAG", "vehicle_mode"+vehicle_mode)

        val api = Retrofit.Builder()
            .baseUrl("https://fleetdocs.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ServerAPI::class.java)
        // The arguments are positional, so their order must match the parameter order of
        // getdriveruploaddetails in ServerAPI.
        api.getdriveruploaddetails(mobno,driver_name,driver_licence_no,driver_licence_expiry,aadhar_no,temp_id,screen,vehicle_mode)
            .enqueue(object : Callback<AddAutoResV1> {
                override fun onResponse(call: Call<AddAutoResV1> , response: Response<AddAutoResV1>) {
                    // body() is null for a non-success HTTP code or a missing body. The null
                    // branch then shows "" + null, which becomes the text "null".
                    val reply: AddAutoResV1? = response.body()
                    progressBar_cyclic1.visibility = View.GONE
                    Log.d("TEMP_TAG", "status"+reply?.status.toString())
                    Log.d("TEMP_TAG", "screen" + reply?.screen.toString())
                    Log.d("TEMP_TAG", "mobno1"+reply.toString())
                    if(reply!=null) {
                        // A status of 1 stores the returned screen value, shows the server
                        // message, opens AutoUploadActivity with the device id and finishes this
                        // screen. Any other status only shows the message and leaves the form as
                        // it is.
                        if (reply?.status==1) {
                            appPreference.putfmsscreen(reply?.screen.toString())
                            Toast.makeText(applicationContext, "" + reply?.message, Toast.LENGTH_SHORT).show()
                            startActivity(AutoUploadActivity.getCallingIntent(applicationContext,appPreference.getFmsDeviceId()))
                            finish()
                        } else {
                            Toast.makeText(applicationContext, "" + reply?.message, Toast.LENGTH_SHORT).show()
                        }
                    } else  {
                        Toast.makeText(applicationContext, "" + reply?.message, Toast.LENGTH_SHORT).show()
                    }
                }

                // Runs on a network error or a body that cannot be converted. It hides the
                // progress bar and shows a generic retry toast.
                override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                    t?.message?.let { Log.d("Error", it) }
                    progressBar_cyclic1.visibility = View.GONE
                    Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
                }


            })
    }
    /**
     * Posts prebuilt multipart parts and form fields through getAddAuto. Its reply handling is the
     * same as in autoUploadtask, including moving to AutoUploadActivity on status 1.
     */
    fun document(parts: ArrayList<MultipartBody.Part>, hashMap: HashMap<String, RequestBody>) {
        val api = Retrofit.Builder()
            .baseUrl("https://fleetdocs.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ServerAPI::class.java)
        Log.d("TEMP_TAG", "status" + parts.size)

        Log.d("TEMP_TAG", "status" + parts)
        val values = hashMap.values
        Log.d("TEMP_TAG", "status" + values)
        api.getAddAuto(parts, hashMap)
            .enqueue(object : Callback<AddAutoResV1> {
                override fun onResponse(call: Call<AddAutoResV1> , response: Response<AddAutoResV1>) {
                    val reply: AddAutoResV1? = response.body()
                    progressBar_cyclic1.visibility = View.GONE
                    Log.d("TEMP_TAG", "status"+reply?.status.toString())
                    Log.d("TEMP_TAG", "screen" + reply?.screen.toString())
                    Log.d("TEMP_TAG", "mobno1"+reply.toString())
                    if(reply!=null) {
                        if (reply?.status==1) {
                            appPreference.putfmsscreen(reply?.screen.toString())
                            Toast.makeText(applicationContext, "" + reply?.message, Toast.LENGTH_SHORT).show()
                            startActivity(AutoUploadActivity.getCallingIntent(applicationContext,appPreference.getFmsDeviceId()))
                            finish()
                        } else {
                            Toast.makeText(applicationContext, "" + reply?.message, Toast.LENGTH_SHORT).show()
                        }
                    } else  {
                        Toast.makeText(applicationContext, "" + reply?.message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                    t?.message?.let { Log.d("Error", it) }
                    progressBar_cyclic1.visibility = View.GONE
                    Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
                }


            })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Goes on only when s has the same hash code as the current text of textView42. From there it
     * follows the same 10-character rule as the textView55 click handler.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s.hashCode() == textView42.text.hashCode()) {
            if (s!!.length >= 10) {
                if (UiUtils.isValidMobile(textView42.text.trim().toString())) {
                    progressBar_cyclic1.visibility = View.VISIBLE
                } else showToast(getString(R.string.please_enter_mobile_number))
            }
        }
    }

    fun showToast(input: String) {
        Toast.makeText(this, input, Toast.LENGTH_SHORT).show()
    }
    /**
     * Permission is in place, so the camera-or-gallery chooser opens.
     */
    override fun onPermissionGranted() {
        imagepicker()
    }

    /**
     * A denial reopens the same permission dialog the upload fields use, so the user is asked
     * again rather than sent back to the form.
     */
    override fun onPermissionDenied() {
        permissionHelper?.openPermissionDialog()
    }
    /**
     * Each choice is matched by its label. Camera uses request code 1122 and Gallery uses
     * IMAGE_PICK_CODE, and these are the two codes onActivityResult tests.
     */
    fun imagepicker() {
        val options =
            arrayOf<CharSequence>("Camera", "Gallery")
        val builder =
            AlertDialog.Builder(this)
        builder.setTitle("Add Image")
        builder.setItems(
            options
        ) { dialog, item ->
            if (options[item] == "Camera") {
                launchCamera(1122)
            } else if (options[item] == "Gallery") {
                launchGallery()
            }
        }
        builder.show()
    }
    /**
     * EXTRA_OUTPUT makes the camera app write the full photo to the given URI. Building that URI
     * also assigns mCameraFile, so it has to happen before startActivityForResult for the result
     * handler to find the photo.
     */
    private fun launchCamera(requestCode: Int) {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createUriForCameraIntent(this))


        startActivityForResult(cameraIntent, requestCode)
    }

    private fun createUriForCameraIntent(context: Context): Uri? {

        var mediaStorageDir: File

        // From Android 11 the photo goes to this app's own external files directory. Older
        // versions use a "FTDriver" folder at the shared external storage root. Either folder is
        // created if it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mediaStorageDir =
                File(
                    getExternalFilesDir(null),
                    "FTDriver"
                )

        } else {
            mediaStorageDir = File(
                Environment.getExternalStorageDirectory().toString() + "/FTDriver"
            )
        }
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir()
        }
        // createTempFile puts a random part between the timestamp prefix and ".jpg", so two photos
        // taken in the same second still get different files.
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        mCameraFile = File.createTempFile(
            timeStamp,  /* prefix */
            ".jpg",  /* suffix */
            mediaStorageDir      /* directory */
        )
        // The authority string must match the FileProvider declared in the manifest. The camera
        // app gets a content URI rather than a raw file path.
        return FileProvider.getUriForFile(
            context, "com.caldabex.driver.fileprovider",
            mCameraFile
        )
    }

    /**
     * The camera path is saved only once it has been assigned. imageSlot is always saved, and
     * onCreate reads both back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mCameraFile.isInitialized) outState.putString("camera_file", mCameraFile.absolutePath)
        outState.putInt("image_slot", imageSlot)
    }

    private fun launchGallery() {
        val pickPhoto = Intent(Intent.ACTION_PICK)
        pickPhoto.type = "image/*"
        startActivityForResult(pickPhoto, IMAGE_PICK_CODE)
    }

    /**
     * Passing results on lets the helper decide between onPermissionGranted and
     * onPermissionDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int , permissions: Array<String> , grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Both branches record the image with setImages first, then compress it, then upload the
     * compressed copy through getUpload. A cancelled pick, or any other request code, changes
     * nothing, so the slot keeps what it had before.
     */
    override fun onActivityResult(requestCode: Int , resultCode: Int , data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var selectedImage: Uri? = null
        if (resultCode == RESULT_OK && requestCode == IMAGE_PICK_CODE) {
            selectedImage = data?.data
            if (selectedImage != null) {
                // For gallery picks the slot records the content URI string, not a file path.
                setImages(selectedImage.toString())
                // The content URI is turned into a filesystem path so the image can be opened as a
                // File for compression.
                val filePath =
                    FileUtils.getPath(this, Uri.parse(selectedImage.toString()))
                val file = File(filePath)
                Log.d("TAG", "onActivityResult1: $file")
                // compressImage returns the path of a compressed copy, and that copy, not the
                // original, is what gets uploaded.
                val compressedPath =
                    FileCompressor().compressImage(file.absolutePath, this)
                getUpload(File(compressedPath))
            }

        } else if (resultCode == RESULT_OK && requestCode == 1122) {
            // The camera wrote straight into mCameraFile (or the path saved with this screen's
            // state), so that path is used instead of anything in data.
            val filePath = mCameraFile.absolutePath
            val file = File(filePath)
            Log.d("TAG", "onActivityResult2: $file")
            setImages(file.absolutePath)
            val compressedPath = FileCompressor().compressImage(file.absolutePath, this)
            getUpload(File(compressedPath))
        }
    }

    /**
     * Records the picked image under the slot chosen by imageSlot. Gallery picks store the
     * content URI string and camera picks store the file's absolute path. autoUpload only checks
     * that these strings are non-empty, and this runs before compression and upload, so a slot
     * passes validation as soon as an image is picked.
     */
    private fun setImages(imageUrl: String) {
        if(imageSlot==1){
            driverPhotoUpload=imageUrl
        }else if(imageSlot==2){
           driverLicense=imageUrl

        }else if(imageSlot==3){
            driverLicenseBack=imageUrl

        } else if(imageSlot==4){
            adhaarcardfront=imageUrl

        }else if(imageSlot==5){
            adhaarcardBack=imageUrl

        } else if(imageSlot==6){
            pancard=imageUrl

        }
    }
    /**
     * If the file does not exist, nothing is recorded or uploaded and no message is shown. The
     * type test looks at the whole absolute path, so a path ending in ".png" with no "jpg" or
     * "jpeg" anywhere in it gets an empty type.
     */
    private fun getUpload(sourceFile: File) {

        if (sourceFile.exists()) {
            val fileType: String
            fileType =
                if ((sourceFile.absolutePath.contains("jpeg"))) "image/jpeg" else if ((sourceFile.absolutePath.contains(
                        "jpg"
                    ))
                ) "image/jpeg" else ""
            // Each slot has its own server key. Slots 1 to 5 send screen "2" and slot 6 sends "4".
            if(imageSlot==1) {
                 driverPhotoUploadFile=sourceFile
                 driverPhotoUploadmimeType=fileType
                docUpload("driver_photo",sourceFile,fileType,"2")
            }else if(imageSlot==2){
                driverLicenseFile=sourceFile
                driverLicensemimeType=fileType
                docUpload("driver_licence_front",sourceFile,fileType,"2")
            }else if(imageSlot==3){
                driverLicenseBackFile=sourceFile
                driverLicenseBackmimeType=fileType
                docUpload("driver_licence_back",sourceFile,fileType,"2")

            }else if(imageSlot==4){
                adhaarcardfrontFile=sourceFile
                adhaarcardfrontmimeType=fileType
                docUpload("aadhaar_front",sourceFile,fileType,"2")
            }else if(imageSlot==5){
                adhaarcardBackFile=sourceFile
                adhaarcardBackmimeType=fileType
                docUpload("aadhaar_back",sourceFile,fileType,"2")
            }else if(imageSlot==6){
                pancardFile=sourceFile
                pancardmimeType=fileType
                docUpload("pan_card_photo_driver",sourceFile,fileType,"4")
            }
        }
    }

    /**
     * Builds three text/plain form fields (key, temp_id, screen) and, when file is not null, one
     * part named "attachment" carrying the file under its own name. A null file still sends the
     * three text fields on their own.
     */
    private fun docUpload(key:String,file: File?,filetype:String?,screen: String) {
        val attachments = ArrayList<MultipartBody.Part>()

        val hashMap = HashMap<String, RequestBody>()
        val keyBody = RequestBody.create(MediaType.parse("text/plain"), key)
        hashMap["key"] = keyBody
        val temp_id = RequestBody.create(MediaType.parse("text/plain"), appPreference.getFmsDeviceId())
        hashMap["temp_id"] = temp_id
        val screenBody = RequestBody.create(MediaType.parse("text/plain"), screen)
        hashMap["screen"] = screenBody

        Log.d("TEMP_TAG", "key" + key)
        Log.d("TEMP_TAG", "temp_id" + appPreference.getFmsDeviceId())
        Log.d("TEMP_TAG", "screen" + screen)
        if(file!=null){
            Log.d("TEMP_TAG", "driverPhotoUploadFile" + file.absolutePath)
            // OkHttp's MediaType.parse returns null for an empty type string, and the file part is
            // then sent without a content type.
            val fileBody = RequestBody.create(MediaType.parse(filetype), file)
            attachments.add(
                MultipartBody.Part.createFormData(
                    "attachment", file.name, fileBody
                )
            )
        }
        // The progress bar is hidden again in the response or failure callback.
        progressBar_cyclic1.visibility = View.VISIBLE
        documentupload(attachments, hashMap)

    }
    /**
     * Posts a single document through getAddAutoV1. A status of 1 shows green success text and a
     * check icon on the current slot's field. Any other status, including a null body, shows red
     * retry text and a cancel icon with the server message. onFailure only hides the progress bar
     * and shows a toast, leaving the slot labels unchanged.
     */
    fun documentupload(parts: ArrayList<MultipartBody.Part>, hashMap: HashMap<String, RequestBody>) {
        val api = Retrofit.Builder()
            .baseUrl("https://fleetdocs.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ServerAPI::class.java)
        Log.d("TEMP_TAG", "status" + parts.size)

        Log.d("TEMP_TAG", "status" + parts)
        val values = hashMap.values
        Log.d("TEMP_TAG", "status" + values)
        api.getAddAutoV1(parts, hashMap)
            .enqueue(object : Callback<AddAutoResV1> {
                override fun onResponse(call: Call<AddAutoResV1> , response: Response<AddAutoResV1>) {
                    val reply: AddAutoResV1? = response.body()
                    progressBar_cyclic1.visibility = View.GONE
                    Log.d("TEMP_TAG", "status"+reply?.status.toString())
                    Log.d("TEMP_TAG", "screen" + reply?.screen.toString())
                    Log.d("TEMP_TAG", "mobno1"+reply.toString())
                    Log.d("TEMP_TAG", "message" + reply?.message.toString())
                    // imageSlot is read when the response arrives, not when the upload began. If
                    // another field is tapped while a request is in flight, the result marks
                    // whichever slot was tapped last.
                    if (reply?.status==1) {
                            if(imageSlot==1){
                                textView13.visibility=View.VISIBLE
                                textView13.text="Driver photo upload Successful"
                                textView13.setTextColor(Color.parseColor("#03700F"));
                                editTextTextPersonName4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)

                            }else if(imageSlot==2){
                                textView11.visibility=View.VISIBLE
                                textView11.text="Driver License Upload Front Upload Successful"
                                textView11.setTextColor(Color.parseColor("#03700F"));
                                editTextTextPersonName5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)

                            }else if(imageSlot==3){
                                textView12.visibility=View.VISIBLE
                                textView12.text="Driver License Upload Back Upload Successful"
                                textView12.setTextColor(Color.parseColor("#03700F"));
                                editTextTextPersonName6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)

                            } else if(imageSlot==4){
                                textView_adhaar_front.visibility=View.VISIBLE
                                textView_adhaar_front.text="Adhaar Card Upload Front Upload Successful"
                                textView_adhaar_front.setTextColor(Color.parseColor("#03700F"));
                                editTextTextPersonNameadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)

                            }else if(imageSlot==5){
                                textView_adhaar_back.visibility=View.VISIBLE
                                textView_adhaar_back.text="Adhaar Card Upload Back Upload Successful"
                                textView_adhaar_back.setTextColor(Color.parseColor("#03700F"));
                                editTextTextPersonNameadhaarback.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)

                            } else if(imageSlot==6){
                                textView_pan_card.visibility=View.VISIBLE
                                textView_pan_card.text="Driver Pan Card Upload Successful"
                                textView_pan_card.setTextColor(Color.parseColor("#03700F"));
                                editTextTextPersonNamepancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)

                            }
                            // This toast shows for every status-1 reply, even when imageSlot
                            // matches no field.
                            Toast.makeText(applicationContext, "file upload successfully", Toast.LENGTH_SHORT).show()

                    } else {
                            if(imageSlot==1){
                                textView13.visibility=View.VISIBLE
                                textView13.text="Please try again"
                                textView13.setTextColor(Color.parseColor("#EC0A0A"));
                                editTextTextPersonName4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)

                            }else if(imageSlot==2){
                                textView11.visibility=View.VISIBLE
                                textView11.text="Please try again"
                                textView11.setTextColor(Color.parseColor("#EC0A0A"));
                                editTextTextPersonName5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)

                            }else if(imageSlot==3){
                                textView12.visibility=View.VISIBLE
                                textView12.text="Please try again"
                                textView12.setTextColor(Color.parseColor("#EC0A0A"));
                                editTextTextPersonName6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)

                            } else if(imageSlot==4){
                                textView_adhaar_front.visibility=View.VISIBLE
                                textView_adhaar_front.text="Please try again"
                                textView_adhaar_front.setTextColor(Color.parseColor("#EC0A0A"));
                                editTextTextPersonNameadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)

                            }else if(imageSlot==5){
                                textView_adhaar_back.visibility=View.VISIBLE
                                textView_adhaar_back.text="Please try again"
                                textView_adhaar_back.setTextColor(Color.parseColor("#EC0A0A"));
                                editTextTextPersonNameadhaarback.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)

                            } else if(imageSlot==6){
                                textView_pan_card.visibility=View.VISIBLE
                                textView_pan_card.text="Please try again"
                                textView_pan_card.setTextColor(Color.parseColor("#EC0A0A"));
                                editTextTextPersonNamepancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24, 0)

                            }
                            Toast.makeText(applicationContext, "" + reply?.message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                    t?.message?.let { Log.d("Error", it) }
                    progressBar_cyclic1.visibility = View.GONE
                    Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
                }


            })
    }
    companion object {
        /**
         * The request code for gallery picks. Camera picks use the literal 1122 instead.
         */
        const val IMAGE_PICK_CODE = 999

        /**
         * Puts in the "class" extra that onCreate reads. CLEAR_TASK together with NEW_TASK starts
         * this screen in a fresh task, with the earlier activities of that task cleared, so going
         * back from here leaves the app.
         */
        fun getCallingIntent(context: Context , classss: String): Intent {
            return Intent(
                context,
                DirverUploadActivity::class.java
            ).putExtra("class",classss)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    }

}
