/*
 * Lets a driver choose a document type and a photo from the camera or gallery, then uploads them
 * to the server as a multipart request, and lists the driver's current document statuses. Tapping
 * view4 goes through PermissionHelper to imagepicker, and the chosen image comes back in
 * onActivityResult. There it is compressed, and getUpload stores it in the file and mimeType
 * fields. Choosing a spinner item stores the type id, and button4 checks both before calling
 * document. On startup, getDocumentStatus and spin fill the status list and the type spinner in
 * parallel, each building its own Retrofit client from the saved base URL.
 */
package com.caldabex.driver.document

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.api.ServerAPI
import com.caldabex.driver.document.status.DocumentStatusResponse
import com.caldabex.driver.home.HomeActivity
import com.caldabex.driver.home.SocketAppAppPreference
import com.caldabex.driver.supportive.Global
import com.caldabex.driver.utils.FileCompressor
import com.caldabex.driver.utils.FileUtils
import com.caldabex.driver.utils.PermissionHelper

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_document_upload.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DocumentActivity : AppCompatActivity(), PermissionHelper.PermissionListener {
     /**
      * Latest document-type response; the spinner's selection listener reads it to turn a spinner
      * position into a type id.
      */
     private var documentTypeResponsess : DocumentTypeResponse?=null
     /**
      * Spinner labels; index 0 is always the "Select Document" placeholder, so label i matches
      * data[i-1].
      */
     private  val documentTypeNames = ArrayList<String?>()
    private var documentAdapter : DocumentAdapter?= null
    /**
     * Compressed image ready to upload; null until getUpload accepts an existing file, and reset
     * whenever a new pick result arrives.
     */
    private  var file: File?=null
    private  var mimeType: String?=null
    /**
     * Id of the chosen document type as text; choosing the placeholder again returns early and
     * keeps the earlier id.
     */
    private var type:String?=null
    private var appBaseUrl: String?=null
    /**
     * Target of the camera's EXTRA_OUTPUT; set only in createUriForCameraIntent or restored in
     * onCreate, so it is read only after one of those.
     */
    private lateinit var mCameraFile: File
    private var permissionHelper: PermissionHelper? = null
    private var socketAppAppPreference : SocketAppAppPreference?=null


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_upload)
        // A camera photo taken while the system ended this process is read from the saved path.
        savedInstanceState?.getString("camera_file")?.let { mCameraFile = File(it) }
        Global().blackstatusbar(this)
        socketAppAppPreference = MapApplication.getInstance().socketAppAppPreference
        // 161 is the request code given to the helper; results reach it through
        // onRequestPermissionsResult, and it calls back onPermissionGranted or onPermissionDenied.
        permissionHelper= PermissionHelper(161, this, this)

        tv_title.text = "Document Verification"
        img_back.setOnClickListener { onBackPressed() }

        editTextTextPersonName13.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View,
                position: Int, id: Long
            ) {
                if (position==0) {
                    return
                }
                else {
                    // Shifts past the placeholder: position 2, for example, reads data[1] and
                    // stores that entry's id.
                    type =documentTypeResponsess!!.data!![position-1]!!.id.toString()
                }
             }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The picker dialog opens only after the helper reports that permission was granted.
        view4.setOnClickListener {
            permissionHelper?.openPermissionDialog()
        }
        // The image is checked first, then the document type; either one missing shows a toast and
        // stops the upload.
        button4.setOnClickListener{
              if (file==null ){
                  Toast.makeText(
                      applicationContext,
                      "Please upload document", Toast.LENGTH_SHORT
                  ).show()
                  return@setOnClickListener
              }
            if ( type==null ){
                Toast.makeText(
                    applicationContext,
                    "Please Select DocumentType", Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
              // Uses the MIME type that getUpload worked out from the file path.
              val requestBody: RequestBody = RequestBody.create(MediaType.parse(mimeType), file!!)
              val driverid = RequestBody.create(MediaType.parse("text/plain"), Global.driverid)
              val vehicleid =
                  RequestBody.create(MediaType.parse("text/plain"), Global.vehicleid)
              val type_ =
                  RequestBody.create(MediaType.parse("text/plain"), type)
              // This local part shadows the field, so this.file is the stored image; the server
              // receives it in the "document" form field.
              val file: MultipartBody.Part = MultipartBody.Part.createFormData(
                  "document",
                  this.file?.name, requestBody
              )
              progressBar_cyclic.visibility= View.VISIBLE

              document(file,driverid, vehicleid, type_,appBaseUrl =socketAppAppPreference!!.appBaseurl)
        }
        rv_ver.layoutManager = LinearLayoutManager(this)
        documentAdapter= DocumentAdapter(context = this)
        rv_ver.adapter =documentAdapter
          // Shown for both startup requests; getDocumentStatus hides it when its response or its
          // failure arrives.
          progressBar_cyclic.visibility=View.VISIBLE
        val driverid = Global.driverid
        val vehicleid = Global.vehicleid


        getDocumentStatus(driverid,vehicleid, baseUrl =socketAppAppPreference!!.appBaseurl )
        spin( baseUrl =socketAppAppPreference!!.appBaseurl)

    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mCameraFile.isInitialized) outState.putString("camera_file", mCameraFile.absolutePath)
    }
    /**
     * Shows the Camera/Gallery choice once permission is available.
     */
    override fun onPermissionGranted() {
        imagepicker()
    }

    /**
     * A denial reopens the permission dialog, so the picker stays unreachable until permission is
     * granted.
     */
    override fun onPermissionDenied() {
        permissionHelper?.openPermissionDialog()
    }
    /**
     * The request codes, 1122 for the camera and 999 for the gallery, must match the checks in
     * onActivityResult.
     */
    fun imagepicker(){
        val options = arrayOf<CharSequence>("Camera", "Gallery")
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





    private fun launchCamera(requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createUriForCameraIntent(this))
        startActivityForResult(intent, requestCode)
    }
    /**
     * Creates an empty timestamp-named .jpg for the camera to fill and returns a content URI for
     * it, because the camera app writes through that URI, not a raw path.
     */
    private fun createUriForCameraIntent(context: Context): Uri? {
        val storageDir: File?
        storageDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 on, the folder is app-specific external storage; on older versions
            // it is a folder at the root of shared external storage.
            File(getExternalFilesDir(null), "FTDriver")
        }
        else {
            File(Environment.getExternalStorageDirectory().toString()+ "/FTDriver")
        }

        if (!storageDir.exists()) {
            // mkdir creates only the last folder level; the parent directory is expected to exist
            // already.
            storageDir.mkdir()
        }
        val timeStamp = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(Date())
        // createTempFile adds extra characters after the timestamp prefix, so two shots in the
        // same second still get separate files.
        mCameraFile = File.createTempFile(timeStamp, ".jpg", storageDir)
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(
            context,
            "com.caldabex.driver.fileprovider",
            mCameraFile
        )
    }

    /**
     * Opens any app that can pick an image; the chosen URI comes back under request code 999.
     */
    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, 999)
    }

    /**
     * Passes the result on to the helper, which holds the permission logic for request code 161.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Only RESULT_OK with code 999 or 1122 is handled; a cancelled pick leaves the image picked
     * earlier, if any, in place.
     */
    override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            val selectedImage: Uri? = data?.data
            if (selectedImage != null) {
                setImages(url = selectedImage.toString())
                // FileUtils resolves the content URI to a file path so FileCompressor can read it;
                // the compressed copy, not the original, is what gets uploaded.
                val path= FileUtils.getPath(this,Uri.parse(selectedImage.toString()))!!
                val imageFile = File(path)
                val compressedImageFile =FileCompressor().compressImage(imageFile.absolutePath,this)
                val compressedFile= File(compressedImageFile)
                // Clearing first means that if the compressed file does not exist, getUpload
                // leaves nothing set and button4 asks for a document again.
                file = null
                getUpload(sourceFile=compressedFile)
            }
        }
        else if  ( resultCode == Activity.RESULT_OK && requestCode == 1122) {
            // mCameraFile is the file created in createUriForCameraIntent just before the camera
            // was launched (or its path saved with this screen's state); the camera wrote its
            // picture there through the EXTRA_OUTPUT URI.
            file =null
            val imagePath = mCameraFile.absolutePath
            val imageFile = File(imagePath)
            // The preview loads the original photo; only the upload uses the compressed copy.
            setImages(url = imageFile.absolutePath.toString())
            val compressedImageFile =FileCompressor().compressImage(imageFile.absolutePath,this)
            getUpload(sourceFile=File(compressedImageFile))
        }
    }
    /**
     * Glide shows the picked image in imageView17 with rounded corners, and shows the user
     * drawable while loading or on error.
     */
    private  fun setImages(url:String) {

        val options = RequestOptions()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .transform( RoundedCorners(100))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this).load(url).apply(options).into(imageView17)
    }
    /**
     * A missing file is ignored, which keeps file null.
     */
    private fun getUpload(sourceFile: File) {
        if (sourceFile.exists()) {

            // Only JPEG files get a MIME type
            var mime = ""
            // The test looks at the whole path, not just the extension: for example,
            // ".../photo.jpg" contains "jpg" and gets image/jpeg.
            if (sourceFile.absolutePath.contains("jpeg") || sourceFile.absolutePath.contains("jpg")) {
                mime = "image/jpeg"
            }
            mimeType = mime
            file = sourceFile

        }
    }
    /**
     * Posts the multipart form and hides the spinner overlay on any outcome. Success needs a body
     * whose status equals "success"; a success toast is followed by opening HomeActivity.
     */
    fun document(
        fileToUpload: MultipartBody.Part, driverId: RequestBody, vehicleId: RequestBody,  type: RequestBody,appBaseUrl: String
    ) {
        val api = Retrofit.Builder().baseUrl( appBaseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ServerAPI::class.java)
        api.document(fileToUpload,driverId, vehicleId, type).enqueue(object : Callback<DocumentResponse> {
            override fun onResponse(call: Call<DocumentResponse>, response: Response<DocumentResponse>) {
                val documentResponse = response.body()
                progressBar_cyclic.visibility= View.GONE
                if (documentResponse!=null&&documentResponse.status.equals("success")) {
                    Toast.makeText(applicationContext,"${documentResponse.message}", Toast.LENGTH_SHORT).show()
                    // This assigns the activity's own intent property before starting HomeActivity
                    // with it.
                    intent = Intent(applicationContext, HomeActivity::class.java)
                    startActivity(intent)
                } else {
                    // A non-success status or a missing body shows the server message in a toast
                    // and keeps the screen open.
                    Toast.makeText(applicationContext,"${documentResponse?.message}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<DocumentResponse>, t: Throwable) {
                progressBar_cyclic.visibility= View.GONE
                Toast.makeText(applicationContext, "${t.message}", Toast.LENGTH_SHORT).show()
                t.message?.let { Log.d("Error", it) }}
        })
    }
    /**
     * Downloads the document types and rebuilds the spinner's labels and adapter from scratch on
     * each response.
     */
    fun spin(baseUrl: String) {
        val retrofit: Retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api = retrofit.create(ServerAPI::class.java)
        api.documentTypeList().enqueue(object : Callback<DocumentTypeResponse?> {

                override fun onResponse(call: Call<DocumentTypeResponse?>, response: Response<DocumentTypeResponse?>) {
                    documentTypeResponsess = response.body()
                    // Clearing before refilling keeps the labels in step with the new response's
                    // data list.
                    documentTypeNames.clear()
                    documentTypeNames.add("Select Document")
                    // An error status has no body, which leaves only the placeholder.
                    val size: Int = documentTypeResponsess?.data?.size ?: 0
                    for (i in 0 until size) {
                        documentTypeNames.add(documentTypeResponsess!!.data!![i]!!.documentName.toString())
                    }
                    var arrayAdapter: ArrayAdapter<String?> = ArrayAdapter(
                        applicationContext, R.layout.item_spinner, R.id.tv_spinner, documentTypeNames
                    )
                    // This is the same spinner whose listener was set in onCreate, so selections
                    // map through the response stored above.
                    var spinner=findViewById<Spinner>(R.id.editTextTextPersonName13)
                    spinner.adapter=arrayAdapter

                }
                // A failure is only logged, leaving the spinner without a new adapter.
                override fun onFailure(call: Call<DocumentTypeResponse?>, t: Throwable) {
                    if (t.message!=null) {
                        Log.d("Error", t.message.toString())}
                }
            })
    }

    /**
     * Fetches the statuses for this driver and vehicle, hands the data to DocumentAdapter on
     * success, and hides the progress bar shown in onCreate in every case.
     */
    fun getDocumentStatus(driverId: String?, vehicleid: String?,baseUrl: String) {
        Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(  ServerAPI::class.java).documentStatus(
            driverId, vehicleid ).enqueue(
            object : Callback<DocumentStatusResponse> {
                override fun onResponse(call: Call<DocumentStatusResponse>, response: Response<DocumentStatusResponse>) {
                    var documentStatusResponse = response.body()
                    progressBar_cyclic.visibility=View.GONE
                    if (documentStatusResponse!=null&&documentStatusResponse.status.equals("success"))
                    {  documentAdapter?.setDocumentAdapter(documentStatusResponse.data)  }
                    else {Toast.makeText(applicationContext, "${documentStatusResponse?.message}", Toast.LENGTH_SHORT).show() }
                }
                override fun onFailure(call: Call<DocumentStatusResponse>, t: Throwable) {
                    progressBar_cyclic.visibility=View.GONE
                    Toast.makeText(applicationContext, "${t.message}", Toast.LENGTH_SHORT).show() }
            })}
}
