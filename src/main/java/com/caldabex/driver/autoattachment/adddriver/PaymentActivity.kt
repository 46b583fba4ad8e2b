/*
 * Collects a driver's bank details, a passbook photo and a PAN card photo, and sends them to the
 * server in one of two modes chosen by the "class" extra. With "PaymentFrag" the screen serves a
 * withdrawal request: the PAN image is uploaded at once through panCardUpload to get document_id,
 * the passbook file is held locally, and submit posts both with the form to the base URL from
 * preferences. With any other value it is an onboarding step: each picked image is uploaded at
 * once through docUpload, and submit or Skip posts the text fields through bankUploadtask and then
 * opens VehicleListActivity. Image picking runs from a click, through the permission dialog, the
 * camera or gallery chooser and onActivityResult, to compression and upload. imageSlot (1
 * passbook, 2 PAN) is set by the click and read at every later step, so a later click changes
 * where a pending result or response is applied.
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
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.api.ServerAPI
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity
import com.caldabex.driver.document.DocumentResponse
import com.caldabex.driver.fragment.OnboardingFragment
import com.caldabex.driver.home.LoginAppPreference
import com.caldabex.driver.supportive.Global
import com.caldabex.driver.utils.FileCompressor
import com.caldabex.driver.utils.FileUtils
import com.caldabex.driver.utils.PermissionHelper
import com.caldabex.driver.withdrawrequest.AddBankDetailRes
import kotlinx.android.synthetic.main.activity_fmspayment.*
import java.io.File
import java.text.SimpleDateFormat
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

class PaymentActivity : AppCompatActivity(), PermissionHelper.PermissionListener {
    /**
     * Holds the "class" extra. "PaymentFrag" selects withdrawal mode; any other value, null
     * included, selects onboarding mode and is shown as the vehicle id.
     */
    private var classs: String? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * File the camera app writes to. It stays lateinit until createUriForCameraIntent runs or
     * onCreate restores a saved path, which is why onSaveInstanceState checks isInitialized.
     */
    private lateinit var mCameraFile: File
    /**
     * Which document the current pick is for: 1 for the passbook, 2 for the PAN card, 0 before any
     * click. It is saved and restored with the instance state.
     */
    private var imageSlot :Int = 0
    /**
     * Set by setImages to the gallery URI string or the camera file path as soon as an image is
     * picked; autoAttachment only checks that it is non-empty.
     */
    private var passbookImage :String? = null
    /**
     * Compressed passbook file, set by getUpload only when the compressed file exists.
     * addBankDetailRequest and documentskipvalidation read it, with passbookMimeType, to build the
     * passbook part.
     */
    var passbookFile : File? = null
    var passbookMimeType : String? = null
    private var appPreference: LoginAppPreference? = null
    private var panCardImage :String? = null
    var panCardFile : File? = null
    var panCardMimeType : String? = null
    /**
     * PAN document id from a successful panCardUpload; null until then, and sent as an empty
     * string in that case.
     */
    var document_id :String? = null
    /**
     * Bank values read from the intent extras; when all five text values are present they prefill
     * the form.
     */
    var ownerBankStatus :String? = null
    var beneficiaryName :String? = null
    var bankName :String? = null
    var accountNo :String? = null
    var branchName :String? = null
    var ifscCode :String? = null
    /**
     * Server root read from preferences in onCreate and used only by the withdrawal-mode calls;
     * the onboarding calls use a fixed base URL.
     */
    private var baseUrl :String? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fmspayment)
        // A camera photo taken while the system ended this process is read from the saved path
        // and goes to the saved slot.
        savedInstanceState?.getString("camera_file")?.let { mCameraFile = File(it) }
        // Restoring the slot pairs a returned image with the document chosen before the restart.
        // Without it the slot would be 0, and setImages and getUpload would ignore the result.
        savedInstanceState?.let { imageSlot = it.getInt("image_slot") }
        // Extras are read only when present; a screen started without any keeps every bank field
        // null and runs in onboarding mode.
        if (intent.extras != null) {
            classs = intent.extras!!.getString("class")

            ownerBankStatus = intent.extras!!.getString("BankStatus")
            beneficiaryName = intent.extras!!.getString("BeneficiaryName")
            bankName = intent.extras!!.getString("BankName")
            accountNo = intent.extras!!.getString("AccountNo")
            branchName = intent.extras!!.getString("BranchName")
            ifscCode = intent.extras!!.getString("IfscCode")

        }
        // appPreference is non-null from here on; later methods dereference it with !! and rely on
        // onCreate having run first.
        appPreference = MapApplication.getInstance().getLoginAppPreference()
        // The helper gets this activity as its listener and 161 as its request code;
        // onRequestPermissionsResult forwards results back to it.
        permissionHelper = PermissionHelper(161, this, this)
        baseUrl = appPreference!!.getBaseurl()

        Log.d("TAG", "onCreate: $classs")
        Log.d("TAG", "BankStatus: $ownerBankStatus")
        Log.d("TAG", "BeneficiaryName: $beneficiaryName")
        Log.d("TAG", "BankName: $bankName")
        Log.d("TAG", "AccountNo: $accountNo")
        Log.d("TAG", "IfscCode: $ifscCode")
        Log.d("TAG", "BranchName: $branchName")

        // Onboarding mode retitles the screen, shows the vehicle id and offers Skip. A missing
        // extra leaves classs null, which also takes this branch and shows "Vehicle Id : null".
        if(classs != "PaymentFrag")
        {
            textView6.setText("Bank Details")
            textView29.visibility = View.VISIBLE
            textView29.setText("Vehicle Id : $classs")

            txt_skip.visibility = View.VISIBLE
            txt_skip.setText("Skip")
        }
        // Prefilling needs all five text values; if any one is missing, for example IfscCode,
        // every field is left as laid out.
        if (beneficiaryName != null && bankName != null && accountNo!= null && ifscCode != null && branchName != null)
        {
            editTextTextPersonName5.setText(beneficiaryName, TextView.BufferType.EDITABLE)
            editTextTextPersonName3.setText(bankName, TextView.BufferType.EDITABLE)
            editTextTextPersonName6.setText(accountNo, TextView.BufferType.EDITABLE)
            editTextTextPersonName7.setText(ifscCode, TextView.BufferType.EDITABLE)
            editTextTextPersonName4.setText(branchName, TextView.BufferType.EDITABLE)
        }

        //region back Pressed
        imageView3.setOnClickListener {
            // In onboarding mode the back arrow asks for confirmation first; in withdrawal mode it
            // goes straight back.
            if (classs != "PaymentFrag") {
                exitmethods()
            } else {
                onBackPressed()
            }
        }
        //endregion

        pencardupload_txt.setOnClickListener {
            // The slot is set before the permission dialog opens because the chosen image reaches
            // setImages and getUpload only after the permission, chooser and picker have all
            // returned.
            imageSlot = 2
            permissionHelper?.openPermissionDialog()
        }
        editTextTextPersonName8.setOnClickListener {
            // Tapping the passbook field picks slot 1 through the same permission and chooser
            // path.
            imageSlot = 1
            permissionHelper?.openPermissionDialog()
        }
        txt_skip.setOnClickListener {
            // Skip sends empty strings for all five bank fields with the stored mobile number and
            // device id, and its response is handled the same way as a full submit.
            val mobno = appPreference!!.getfmsmobno()
            val tempId: String = appPreference!!.getFmsDeviceId()
            bankUploadtask("","","","","",mobno,tempId)
        }
        textView7.setOnClickListener {
            // Submit runs the field checks and then sends the request for the current mode.
            autoAttachment()
        }
    }
    /**
     * Shows a confirmation that cannot be dismissed with back or an outside tap. Yes clears all
     * stored login preferences before opening OnboardingFragment and closing this screen; No only
     * dismisses.
     */
    private fun logoutMethods() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage("Are you sure you want to logout?")
            .setCancelable(false)
            .setPositiveButton(
                "Yes"
            ) { dialog, id ->
                appPreference!!.clearPreferences()
                startActivity(Intent(this, OnboardingFragment::class.java))
                finish()
            }
            .setNegativeButton(
                "No"
            ) { dialog, id -> }
        val alert = alertDialogBuilder.create()
        alert.show()

    }
    /**
     * Yes runs the superclass back handling, which leaves this screen; No only closes the dialog,
     * which cannot be dismissed any other way.
     */
    private fun exitmethods() {
        val builder =
            AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton(
                    "Yes"
                ) { dialog, id ->
                    super.onBackPressed()
                }
                .setNegativeButton(
                    "No"
                ) { dialog, id -> }
        val alert = builder.create()
        alert.show()
    }
    /**
     * The first empty field stops submission with its own toast, so the order of checks is the
     * order the user is told about. passbookImage and panCardImage are set as soon as an image is
     * picked. They record a pick, not a finished upload.
     */
    private fun autoAttachment() {
        // isNullOrEmpty treats whitespace as filled, so a field holding a single space passes its
        // check.
        if(editTextTextPersonName3.text.isNullOrEmpty())
        {
            showToast(getString(R.string.please_enter_bank_name))
            return
        }
        else if(editTextTextPersonName4.text.isNullOrEmpty())
        {
            showToast(getString(R.string.please_enter_branch))
            return
        }
        else if(editTextTextPersonName5.text.isNullOrEmpty())
        {
            showToast(getString(R.string.please_enter_beneficiary_name))
            return
        }
        else if(editTextTextPersonName6.text.isNullOrEmpty())
        {
            showToast(getString(R.string.please_enter_a_c_number))
            return
        }
        else if(editTextTextPersonName7.text.isNullOrEmpty())
        {
            showToast(getString(R.string.please_enter_ifsc_code))
            return
        }
        else if(passbookImage.isNullOrEmpty())
        {
            showToast(getString(R.string.please_enter_bank_pass))
            return
        }
        else if(panCardImage.isNullOrEmpty())
        {
            showToast(getString(R.string.please_enter_pan_card))
            return
        }
        else
        {
            // Onboarding mode posts only the text fields, since the images already went up through
            // docUpload. Withdrawal mode posts the form together with the held passbook file.
            if(classs != "PaymentFrag") {
                progressBar_cyclic2.visibility = View.VISIBLE
                val bankname = editTextTextPersonName3.text.toString()
                val branchname = editTextTextPersonName4.text.toString()
                val beneficiaryname = editTextTextPersonName5.text.toString()
                val acnumber = editTextTextPersonName6.text.toString()
                val ifsccode = editTextTextPersonName7.text.toString()
                val mobno = appPreference!!.getfmsmobno()
                val tempId: String = appPreference!!.getFmsDeviceId()
                bankUploadtask(bankname,branchname,beneficiaryname,acnumber,ifsccode,mobno,tempId)
                return
            }
            else{
                addBankDetailRequest()
            }

        }
    }

    /**
     * Posts the five bank fields, mobile number and device id with a screen value of "4". On
     * status 1 it stores the returned screen in preferences, shows the server message, opens
     * VehicleListActivity and finishes. Any other status, or a missing body, leaves the user here
     * with a toast.
     */
    fun bankUploadtask(
        bankname: String,branchname: String, beneficiaryname: String, acnumber: String, ifsccode: String, mobno: String,tempId :String
    ) {
              Log.d("TEMP_TAG", "bankname$bankname")
            Log.d("TEMP_TAG", "branchname$branchname")
            Log.d("TEMP_TAG", "beneficiaryname$beneficiaryname")
            Log.d("TEMP_TAG", "acnumber$acnumber")
            Log.d("TEMP_TAG", "ifsccode$ifsccode")
            Log.d("TEMP_TAG", "temp_id$tempId")
            Log.d("TEMP_TAG", "mobono$mobno")

        // A new Retrofit client is built for each call, and this one uses the fixed base URL
        // rather than baseUrl from preferences.
        val retrofitAPI = Retrofit.Builder()
            .baseUrl("https://api-host.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ServerAPI::class.java)
        retrofitAPI.getpaymentuploaddetails(bankname,branchname,beneficiaryname,acnumber,ifsccode,mobno,tempId,"4").enqueue(object :
            Callback<AddAutoResV1> {
            override fun onResponse(call: Call<AddAutoResV1>, response: Response<AddAutoResV1>) {
                // Retrofit returns a null body for non-2xx replies, so getStatus() is then null
                // and the else branch runs.
                val reply = response.body()
                progressBar_cyclic2.visibility = View.GONE
                Log.d("TEMP_TAG", "status${reply?.getStatus()}")
                Log.d("TEMP_TAG", "screen${reply?.getScreen()}")
                Log.d("TEMP_TAG", "mobno1$reply")
                if(reply?.getStatus() == 1)
                {
                    // The screen value is stored as text through the string template.
                    appPreference!!.putfmsscreen("${reply.getScreen()}")
                    Toast.makeText(applicationContext, "${reply.getMessage()}", Toast.LENGTH_SHORT).show()
                    // This reassigns the activity's own intent property before starting the next
                    // screen.
                    intent = Intent(applicationContext, VehicleListActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                else{
                    Toast.makeText(applicationContext, "${reply?.getMessage()}", Toast.LENGTH_SHORT).show()
                }

            }

            // Network or conversion failures land here. Only the spinner is reset, so the form and
            // picked images stay in place for another try.
            override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic2.visibility = View.GONE
                Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }
        })

    }

    /**
     * Builds a multipart request from the current form text, the stored mobile number and device
     * id, and screen "4", then hands it to document. The passbook is attached as bank_proof when
     * passbookFile exists. No empty-field checks run here, so blank fields go as empty strings.
     */
    fun documentskipvalidation() {
        val param = ArrayList<MultipartBody.Part>()
        val paramMap = HashMap<String, RequestBody>()
        paramMap["driver_bankname"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName3.text.toString())
        paramMap["mobno"] = RequestBody.create(MediaType.parse("text/plain"), appPreference!!.getfmsmobno())
        paramMap["driver_branchname"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName4.text.toString())
        paramMap["driver_beneficiary"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName5.text.toString())
        paramMap["driver_accno"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName6.text.toString())
        paramMap["driver_ifsc"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName7.text.toString())
        paramMap["temp_id"] = RequestBody.create(MediaType.parse("text/plain"), appPreference!!.getFmsDeviceId())
        paramMap["screen"] = RequestBody.create(MediaType.parse("text/plain"), "4")

        Log.d("TEMP_TAG", "driver_bankname${editTextTextPersonName3.text}")
        Log.d("TEMP_TAG", "driver_branchname${editTextTextPersonName4.text}")
        Log.d("TEMP_TAG", "driver_beneficiary${editTextTextPersonName5.text}")
        Log.d("TEMP_TAG", "driver_accno${editTextTextPersonName6.text}")
        Log.d("TEMP_TAG", "driver_ifsc${editTextTextPersonName7.text}")
        Log.d("TEMP_TAG", "temp_id${appPreference!!.getFmsDeviceId()}")
        Log.d("TEMP_TAG", "screen4")

        // Without a compressed passbook the request carries the text fields only.
        if (passbookFile != null) {
            Log.d("TEMP_TAG", "driverLicenseBackFile${passbookFile!!.absolutePath}")
            val passbookFileBody: RequestBody = RequestBody.create(
                MediaType.parse(passbookMimeType),
                passbookFile
            )
            param.add(
                MultipartBody.Part.createFormData(
                    "bank_proof",
                    passbookFile?.name,
                    passbookFileBody
                )
            )
        }
        progressBar_cyclic2.visibility = View.VISIBLE
        document(param, paramMap)
    }

    /**
     * Sends the parts and text map to getupdatebankAutoDriver. The reply is handled like
     * bankUploadtask: status 1 stores the screen and moves on to VehicleListActivity, and anything
     * else shows the server message.
     */
    fun document(parts: ArrayList<MultipartBody.Part>,
                 hashMap: HashMap<String, RequestBody>) {

        val retrofitAPI = Retrofit.Builder()
            .baseUrl("https://api-host.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ServerAPI::class.java)
        retrofitAPI.getupdatebankAutoDriver(parts,hashMap).enqueue(object :
            Callback<AddAutoResV1> {
            override fun onResponse(call: Call<AddAutoResV1>, response: Response<AddAutoResV1>) {
                val reply = response.body()
                progressBar_cyclic2.visibility = View.GONE
                Log.d("TEMP_TAG", "status${reply?.getStatus()}")
                Log.d("TEMP_TAG", "screen${reply?.getScreen()}")
                if(reply?.getStatus() == 1)
                {
                    appPreference!!.putfmsscreen("${reply.getScreen()}")
                    Toast.makeText(applicationContext, "${reply.getMessage()}", Toast.LENGTH_SHORT).show()
                    intent = Intent(applicationContext, VehicleListActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                else{
                    Toast.makeText(applicationContext, "${reply?.getMessage()}", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic2.visibility = View.GONE
                Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Withdrawal-mode submit. pan_document_id is whatever panCardUpload last stored. It is sent
     * empty until a PAN upload has succeeded.
     */
    private fun addBankDetailRequest()
    {
        val param = HashMap<String, RequestBody>()
        param["vehicle_id"] = RequestBody.create(MediaType.parse("text/plain"), appPreference!!.getVehicleId())
        param["driver_id"] = RequestBody.create(MediaType.parse("text/plain"), appPreference!!.getDriverId())
        param["bankname"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName3.text.toString())
        param["branchname"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName4.text.toString())
        param["beneficiaryname"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName5.text.toString())
        param["accno"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName6.text.toString())
        param["ifsc"] = RequestBody.create(MediaType.parse("text/plain"), editTextTextPersonName7.text.toString())
        param["pan_document_id"] = RequestBody.create(MediaType.parse("text/plain"), document_id ?: "")

        Log.d("TEMP_TAG", "bankname${editTextTextPersonName3.text}")
        Log.d("TEMP_TAG", "branchname${editTextTextPersonName4.text}")
        Log.d("TEMP_TAG", "beneficiary${editTextTextPersonName5.text}")
        Log.d("TEMP_TAG", "accno${editTextTextPersonName6.text}")
        Log.d("TEMP_TAG", "ifsc${editTextTextPersonName7.text}")
        Log.d("TEMP_TAG", "vehicleId${appPreference!!.getVehicleId()}")
        Log.d("TEMP_TAG", "driverId${appPreference!!.getDriverId()}")
        Log.d("TEMP_TAG", "pan_document_id$document_id")

        // The request goes out only when a compressed passbook exists. If passbookFile is null,
        // for example because getUpload found no compressed file, nothing is sent and no message
        // is shown.
        if (passbookFile != null) {
            Log.d("TEMP_TAG", "BankPassBook${passbookFile!!.absolutePath}")
            val passbookBody: RequestBody = RequestBody.create(
                MediaType.parse(passbookMimeType),
                passbookFile
            )
            // The passbook travels as form field passbook_image under the file's own name.
            val passbookPart = MultipartBody.Part.createFormData(
                "passbook_image",
                passbookFile?.name,
                passbookBody
            )
            progressBar_cyclic2.visibility = View.VISIBLE
            // Withdrawal requests use the base URL from preferences rather than the fixed one.
            documentUploadForWithDrawReq(
                passbookPart,
                param,
                "${baseUrl}"
            )
        }

    }

    /**
     * Posts the passbook part and text map to addBankDetailsForWithDraw at the given base URL. A
     * "success" status shows the message and finishes with RESULT_OK. Anything else, a null body
     * included, shows the server message or "Please try again" and keeps the screen open.
     */
    private fun documentUploadForWithDrawReq(
        filePassBook: MultipartBody.Part?,
        param: HashMap<String, RequestBody>,
        baseUrl: String
    ) {
        // Retrofit rejects a base URL that does not end with a slash, so the stored preference
        // value must end with one.
        val retrofitAPI = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ServerAPI::class.java)
        val call = retrofitAPI.addBankDetailsForWithDraw(filePassBook, param)
        call.enqueue(object : Callback<AddBankDetailRes> {
            override fun onResponse(
                call: Call<AddBankDetailRes>,
                response: Response<AddBankDetailRes>
            ) {
                var addResponses: AddBankDetailRes? = response.body()
                progressBar_cyclic2.visibility = View.GONE
                Log.d("TAG", "addResponses: $addResponses")
                // The status is compared as the string "success"; any other value, or a missing
                // body, counts as a failure.
                if (addResponses?.status == "success") {
                    Toast.makeText(applicationContext, addResponses.message, Toast.LENGTH_SHORT)
                        .show()
                    // The result intent names com.caldabex.driver.payment.PaymentActivity, a
                    // different class with the same simple name. RESULT_OK is what the caller
                    // receives.
                    val intent = Intent(
                        this@PaymentActivity,
                        com.caldabex.driver.payment.PaymentActivity::class.java
                    )
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(applicationContext, addResponses?.message ?: "Please try again", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // A network failure keeps the form and the held passbook, so the user can submit
            // again.
            override fun onFailure(call: Call<AddBankDetailRes>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic2.visibility = View.GONE
                Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * Once permission is granted the chooser opens, and imageSlot still holds the slot set by the
     * click.
     */
    override fun onPermissionGranted() {
        imagepicker()
    }

    fun showToast( input : String)
    {
        Toast.makeText(this, input,Toast.LENGTH_SHORT).show()
    }
    /**
     * A denial opens the permission dialog again, so the chooser is reached only after permission
     * is granted.
     */
    override fun onPermissionDenied() {
        permissionHelper?.openPermissionDialog()
    }
    /**
     * The branches compare the picked label, so they must use the same strings as options.
     * Cancelling the dialog starts nothing but leaves imageSlot set.
     */
    fun imagepicker() {
        val options = arrayOf<CharSequence>("Camera", "Gallery")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Image")
        builder.setItems(
            options
        ) { dialog, item ->
            if (options[item] == "Camera") {
                // 1122 is the camera request code that onActivityResult matches.
                launchCamera(1122)
            } else if (options[item] == "Gallery") {
                launchGallery()
            }
        }
        builder.show()
    }
    private fun launchCamera(requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app writes the full-size photo to this content URI; createUriForCameraIntent
        // also stores the backing file in mCameraFile for onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createUriForCameraIntent(this))
        startActivityForResult(intent, requestCode)
    }
    private fun createUriForCameraIntent(context: Context): Uri
    {
        // From API 30 the app-specific external directory is used. Below that a "FTDriver" folder
        // in shared external storage is used. Either folder is created if missing.
        val imageDir: File = if (Build.VERSION.SDK_INT >= 30)
        {
            File(getExternalFilesDir(null), "FTDriver")
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/" +
                    "FTDriver")
        }
        if (!imageDir.exists()) {
            imageDir.mkdir()
        }
        // createTempFile needs a prefix of at least three characters. The yyyyMMdd_HHmmss pattern
        // always gives fifteen, and random digits are appended, so two photos taken in the same
        // second still get distinct names.
        val imageFile = File.createTempFile(
            SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date()),  /* prefix */
            ".jpg",  /* suffix */
            imageDir /* directory */
        )
        // Stored before returning so onActivityResult knows which file to read; a second camera
        // launch replaces it.
        mCameraFile = imageFile
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // fails.
        return FileProvider.getUriForFile(
            context,
            "com.caldabex.driver.fileprovider",
            imageFile
        )
    }
    /**
     * Keeps the camera target path and the slot across process death, so a photo returned after a
     * restart still lands in the right document.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mCameraFile.isInitialized) outState.putString("camera_file", mCameraFile.absolutePath)
        outState.putInt("image_slot", imageSlot)
    }
    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, IMAGE_PICK_CODE)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to the helper, which was built with this activity as its listener.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    companion object {
        /**
         * Request code for gallery picks, kept distinct from the camera's 1122.
         */
        const val IMAGE_PICK_CODE = 999
        /**
         * Builds the launch intent with the mode value in "class". NEW_TASK with CLEAR_TASK starts
         * this screen as the root of a fresh task, removing any screens already in it, so back
         * from here leaves the app instead of returning to them.
         */
        fun getCallingIntent(context: Context, classss : String): Intent {
            return Intent(context, PaymentActivity::class.java).putExtra("class",classss)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick comes back with a result other than RESULT_OK and is ignored, leaving
        // imageSlot and any earlier image as they were.
        if (resultCode === RESULT_OK && requestCode === IMAGE_PICK_CODE) {
            val imageUri  = data?.data
            if( imageUri != null )
            {
                // The raw URI string is recorded first, so the form treats the image as picked
                // even if compression or upload fails afterwards.
                setImages(imageUri.toString())
                // FileUtils turns the content URI into a file path for the compressor, and the
                // compressed copy, not the original, is what gets uploaded.
                val path = FileUtils.getPath(this, Uri.parse(imageUri.toString()))
                val imageFile = File(path)
                val compressedimagePath = FileCompressor().compressImage(imageFile.absolutePath,this)
                getUpload(File(compressedimagePath))
            }
        } else if (resultCode === RESULT_OK && requestCode === 1122) {
            // For a camera result, the file prepared in createUriForCameraIntent (or its path saved
            // with this screen's state) is used.
            val imgFile = File(mCameraFile.absolutePath)
            // Unlike the gallery branch, the value recorded here is a file path, not a content
            // URI.
            setImages(imgFile.absoluteFile.toString())
            val compressedimagePath = FileCompressor().compressImage(imgFile.absolutePath,this)
            getUpload(File(compressedimagePath))
        }
    }
    private fun setImages(imageUrl :String)
    {
        // Both modes record the image per slot. Withdrawal mode also marks the passbook field as
        // done right away, because that passbook is sent only on submit and gets no upload
        // response to update the field.
        if(classs != "PaymentFrag")
        {
            when (imageSlot) {
                1 -> {

                    passbookImage = imageUrl


                }
                2 -> {
                    panCardImage = imageUrl

                }
            }
        }
        else
        {
            when(imageSlot) {
                1 -> {

                    textView14.visibility = View.VISIBLE
                    editTextTextPersonName8.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24,0)
                    passbookImage = imageUrl


                }
                2 -> {
                    panCardImage = imageUrl

                }
            }
        }

    }

    /**
     * Chooses the MIME type from the path text. A path containing "jpeg" or "jpg" anywhere gets
     * image/jpeg; any other, such as one ending in .png, gets an empty string. A file that does
     * not exist is dropped without a message.
     */
    private fun getUpload(sourceFile: File) {
        if (classs != "PaymentFrag") {
            var mimeType = ""
            if (sourceFile.exists()) {
                if (!sourceFile.absolutePath.contains("jpeg")) {
                    if (sourceFile.absolutePath.contains("jpg")) {
                        mimeType = "image/jpeg"
                    }
                } else {
                    mimeType = "image/jpeg"
                }
                // Onboarding uploads each image at once, and the key bank_proof or pancard_photo
                // tells the server which document it is.
                if (imageSlot == 1) {
                    passbookFile = sourceFile
                    passbookMimeType = mimeType
                    docUpload("bank_proof",passbookFile,passbookMimeType!!)

                } else if (imageSlot == 2) {
                    panCardFile = sourceFile
                    panCardMimeType = mimeType
                    docUpload("pancard_photo",panCardFile,panCardMimeType!!)

                }
            }
        }
        else
        {
            var mimeType = ""
            if (sourceFile.exists()) {
                if (!sourceFile.absolutePath.contains("jpeg")) {
                    if (sourceFile.absolutePath.contains("jpg")) {
                        mimeType = "image/jpeg"
                    }
                } else {
                    mimeType = "image/jpeg"
                }
                // In withdrawal mode the passbook is only kept for addBankDetailRequest, while the
                // PAN card is uploaded now so its document id is ready before submit.
                if (imageSlot == 1) {
                    passbookFile = sourceFile
                    passbookMimeType = mimeType

                } else if (imageSlot == 2) {
                    panCardFile = sourceFile
                    panCardMimeType = mimeType
                    docUploadWithDrawReq("pancard_photo_withDraw",panCardFile,panCardMimeType!!)

                }
            }
        }



    }

    /**
     * key is only logged. The driver and vehicle ids come from Global here, while
     * addBankDetailRequest reads them from preferences.
     */
    private fun docUploadWithDrawReq(
        key: String,
        file: File?,
        mimeType: String
    ){

        Log.d("TAG", "docUploadWithDrawReq: $key")

        // The PAN part uses form field document and the full absolute path as its file name, while
        // docUpload sends only the file's name.
        val panCardBody: RequestBody = RequestBody.create(
            MediaType.parse(mimeType),
            file
        )

        val driverId: RequestBody = RequestBody.create(MediaType.parse("text/plain"),
            Global.driverid)
        val vehicle: RequestBody = RequestBody.create(MediaType.parse("text/plain"),
            Global.vehicleid)
        // Type "7" is sent as plain text alongside the driver and vehicle ids.
        val type: RequestBody = RequestBody.create(MediaType.parse("text/plain"),
            "7")
        val panCardPart = MultipartBody.Part.createFormData(
            "document",
            file?.absolutePath,
            panCardBody
        )

        progressBar_cyclic2.visibility = View.VISIBLE

        panCardUpload(panCardPart,driverId,vehicle,type,"${baseUrl}")

    }
    /**
     * Sends one onboarding image as attachment, with its key, the device id and screen "4". With a
     * null file the request still goes out carrying the text fields only.
     */
    private  fun docUpload(key: String,
                               file: File?,
                               mimeType: String)
    {

        val param = ArrayList<MultipartBody.Part>()
        val paramMap = HashMap<String, RequestBody>()
        paramMap["key"] = RequestBody.create(MediaType.parse("text/plain"), key)
        paramMap["temp_id"] = RequestBody.create(MediaType.parse("text/plain"), appPreference!!.getFmsDeviceId())
        paramMap["screen"] = RequestBody.create(MediaType.parse("text/plain"),   "4")
        Log.d("TEMP_TAG", "key$key")
        Log.d("TEMP_TAG", "temp_id${appPreference!!.getFmsDeviceId()}")
        Log.d("TEMP_TAG", "screen4")
        if (file != null) {
            Log.d("TEMP_TAG", "driverPhotoUploadFile${file.absolutePath}")
            val fileBody: RequestBody = RequestBody.create(
                    MediaType.parse(mimeType), file
            )
            val filePart = MultipartBody.Part.createFormData(
                "attachment",
                file.name,
                fileBody
            )
            param.add(filePart)

        }
        progressBar_cyclic2.visibility = View.VISIBLE
        documentupload(param,paramMap)
    }

    /**
     * Posts to getAddAutoV1 and shows the result on the field for the current imageSlot: green
     * text and a check icon on status 1, red "Please try again" and a cancel icon otherwise. A
     * network failure only shows a toast and leaves the field's marker as it was.
     */
    fun documentupload(parts: ArrayList<MultipartBody.Part>,
                       hashMap: HashMap<String, RequestBody>){

        val retrofitAPI = Retrofit.Builder()
            .baseUrl("https://api-host.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ServerAPI::class.java)
            Log.d("TEMP_TAG", "status${parts.size}")
            Log.d("TEMP_TAG", "status${parts}")
            Log.d("TEMP_TAG", "status${hashMap.values}")
        retrofitAPI.getAddAutoV1(parts,hashMap).enqueue(object :
            Callback<AddAutoResV1> {
            override fun onResponse(call: Call<AddAutoResV1>, response: Response<AddAutoResV1>) {
                val reply = response.body()
                progressBar_cyclic2.visibility = View.GONE
                Log.d("TEMP_TAG", "status${reply?.getStatus()}")
                Log.d("TEMP_TAG", "screen${reply?.getScreen()}")
                Log.d("TEMP_TAG", "mobno1$reply")
                Log.d("TEMP_TAG", "message${reply?.getMessage()}")
                // Status 1 is the only success value; a null body counts as a failure.
                if(reply?.getStatus() == 1)
                {
                    // imageSlot is read when the response arrives, so the tick or cross goes to
                    // the most recently chosen document.
                    if (imageSlot == 1)
                    {
                        textView14.visibility = View.VISIBLE
                        textView14.setText("Bank passbook upload Successful")
                        textView14.setTextColor(Color.parseColor("#03700F"))
                        editTextTextPersonName8.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24,0)

                    }
                    else if (imageSlot == 2)
                    {
                        textView_pencard.visibility = View.VISIBLE
                        textView_pencard.setText("PanCard upload Successful")
                        textView_pencard.setTextColor(Color.parseColor("#03700F"))
                        pencardupload_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24,0)
                    }

                    Toast.makeText(applicationContext, "file upload successfully", Toast.LENGTH_SHORT).show()


                }
                else{
                    if (imageSlot == 1)
                    {
                        textView14.visibility = View.VISIBLE
                        textView14.setText("Please try again")
                        textView14.setTextColor(Color.parseColor("#EC0A0A"))
                        editTextTextPersonName8.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24,0)

                    }
                    else if (imageSlot == 2)
                    {
                        textView_pencard.visibility = View.VISIBLE
                        textView_pencard.setText("Please try again")
                        textView_pencard.setTextColor(Color.parseColor("#EC0A0A"))
                        pencardupload_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24,0)

                    }
                    Toast.makeText(applicationContext, "${reply?.getMessage()}", Toast.LENGTH_SHORT).show()

                 }

            }

            override fun onFailure(call: Call<AddAutoResV1>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic2.visibility = View.GONE
                Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Posts the PAN part with the driver id, vehicle id and type to the document endpoint at the
     * given base URL. Success needs a non-null body with status "success". It then stores
     * data.documentId as text in document_id, which addBankDetailRequest sends as pan_document_id.
     */
    private fun panCardUpload(
        fileToUpload: MultipartBody.Part?,
        driverId: RequestBody,
        vehicleId: RequestBody,
        type: RequestBody, baseUrl: String
    ) {
        val retrofitAPI = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ServerAPI::class.java)
        val call = retrofitAPI.document(fileToUpload, driverId, vehicleId, type)
        call.enqueue(object : Callback<DocumentResponse> {
            override fun onResponse(
                call: Call<DocumentResponse>,
                response: Response<DocumentResponse>
            ) {
                var panCardReply = response.body()
                progressBar_cyclic2.visibility = View.GONE
                if (panCardReply != null && panCardReply.status == "success") {
                    Log.d("TAG", "onResponse: ${panCardReply!!.message}")
                    document_id = panCardReply.data!!.documentId.toString()
                    textView_pencard.visibility = View.VISIBLE
                    pencardupload_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24,0)

                }
                else
                {
                    Log.d("TAG", "onResponse: ${panCardReply?.message}")
                    textView_pencard.visibility = View.VISIBLE
                    textView_pencard.setText("Please try again")
                    textView_pencard.setTextColor(Color.parseColor("#EC0A0A"))
                    pencardupload_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_cancel_24,0)
                }
            }

            // On a network failure document_id keeps its previous value, so the id from an earlier
            // successful upload is still what submit sends.
            override fun onFailure(call: Call<DocumentResponse>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic2.visibility = View.GONE
                Toast.makeText(applicationContext, "Please try again", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
