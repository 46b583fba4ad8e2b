/*
 * Fills the profile form from static fields on Global, wires the back icon, and handles a camera
 * result by writing the returned bitmap to a timestamped file in a hidden folder on external
 * storage. The saved file's path goes into path1 and its name into photoname. The inner upload
 * task reads both and sends them, with the driver and vehicle ids, as a multipart request, so a
 * successful save has to happen before the task runs. After the upload, the task shows the
 * captured bitmap in an image view held statically by HomeActivity.
 */
package com.caldabex.driver.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.MultipartUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileActivity extends AppCompatActivity {
    ImageView back, camera, profile;
    EditText username, vehicle_id, driver_id, reg_number, vehicle_type;
    /**
     * Keeps the camera bitmap so the upload task can display it once the upload ends.
     */
    Bitmap photo;
    /**
     * photoname becomes the upload's filename field; path and path1 both receive the saved file's
     * path, and only path1 is read by the upload.
     */
    String photoname = "", path, path1;
    private String appBaseUrl;
    private SocketAppAppPreference socketAppAppPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        new Global().blackstatusbar(this);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();

        back = findViewById(R.id.back);
        camera = findViewById(R.id.camera);
        profile = findViewById(R.id.profile);

        username = findViewById(R.id.username);
        vehicle_id = findViewById(R.id.vehicle_id);
        driver_id = findViewById(R.id.driver_id);
        reg_number = findViewById(R.id.reg_number);
        vehicle_type = findViewById(R.id.vehicle_type);

        // These values come from static Global fields and are not read back from the form anywhere
        // in this class.
        username.setText(Global.drivername);
        vehicle_id.setText(Global.vehicleid);
        driver_id.setText(Global.driverid);
        reg_number.setText(Global.reg_no);
        vehicle_type.setText(Global.vehicle_type);

        if (!Global.profile.equals("")) {
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK means the camera returned a picture.
        // Any other result leaves photo, path and photoname unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera result carries its bitmap under the "data" extra.
            photo = (Bitmap) data.getExtras().get("data");
            try {
                // Names follow the pattern yyyyMMdd_HHmmss.png, so two captures in the same second
                // get the same name and the later one overwrites the file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String filename = timeStamp + ".png";
                path = savetosdcard(photo, filename);
                photoname = filename;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the bitmap, encodes it in memory as JPEG at quality 100, and writes those bytes to
     * filename inside the .Fasttrack folder of external storage. It returns the file's path and
     * also stores it in path1 for the upload task.
     */
    public String savetosdcard(Bitmap bitmap, String filename) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap bitmapImage = Bitmap.createBitmap(bitmap);
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String destinationPath = Environment.getExternalStorageDirectory() + File.separator + ".Fasttrack/";

        File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".Fasttrack/" + filename);

        File f = new File(destinationPath);
        // mkdirs creates any missing parents, and its result is not checked, so a failure shows up
        // as an IOException from the steps below.
        if (!f.exists()) {
            f.mkdirs();
        }
        // createNewFile only creates the file when it is absent; an existing file of the same name
        // is truncated by the stream opened next.
        imageFile.createNewFile();
        FileOutputStream fo = new FileOutputStream(imageFile);
        fo.write(bytes.toByteArray());

        // remember to close the FileOutputStream
        fo.close();
        path1 = imageFile.getPath();

        return imageFile.getPath();
    }

    /**
     * Sends the saved photo to imagefile.php on a background thread behind a progress dialog that
     * cannot be cancelled, then shows the photo on the home screen.
     */
    class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        /**
         * The dialog is built when the task object is constructed, so the task must be created
         * while the activity is alive.
         */
        ProgressDialog dialog = new ProgressDialog(ProfileActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            try {
                String charset = "UTF-8";
                String requestURL = Global.baseurl + "imagefile.php";
                MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                multipart.addFormField("param_name_1", "param_value");
                multipart.addFormField("param_name_2", "param_value");
                multipart.addFormField("param_name_3", "param_value");
                multipart.addFormField("filename", photoname);
                multipart.addFormField("driver_id", Global.driverid);
                multipart.addFormField("vehicle_id", Global.vehicleid);
                // path1 is set only by savetosdcard, so the upload needs a saved photo first.
                multipart.addFilePart("image", new File(path1));
                String response = multipart.finish();
                System.out.println("*******");
                System.out.println(response);
            } catch (IOException e1) {
                responseString = e1.toString();
            }
            dialog.dismiss();
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    HomeActivity.userprofile.setImageBitmap(photo);
                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
    }
}
