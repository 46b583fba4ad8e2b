// Stands in for the Kotlin Android Extensions plugin (fails under Maven here): the views of
// layout/activity_driverupload.xml that the Kotlin code uses, looked up by id.
package kotlinx.android.synthetic.main.activity_driverupload

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.iwgang.countdownview.CountdownView
import com.caldabex.driver.R

/**
 * Every read looks the view up again with findViewById, unlike the Kotlin Android Extensions
 * plugin, which caches found views per activity. Only Activity receivers are offered here, while
 * the plugin also offers them for fragments and, in its view subpackage, for View receivers.
 */
val Activity.imageView3: ImageView get() = findViewById(R.id.imageView3)
val Activity.textView6: TextView get() = findViewById(R.id.textView6)
val Activity.txt_skip: TextView get() = findViewById(R.id.txt_skip)
val Activity.editTextTextPersonName3: EditText get() = findViewById(R.id.editTextTextPersonName3)
val Activity.textView42: EditText get() = findViewById(R.id.textView42)
val Activity.otp_view: View get() = findViewById(R.id.otp_view)
val Activity.countDownView: CountdownView get() = findViewById(R.id.countDownView)
val Activity.textView55: TextView get() = findViewById(R.id.textView55)
val Activity.editTextTextPersonName4: TextView get() = findViewById(R.id.editTextTextPersonName4)
val Activity.textView13: TextView get() = findViewById(R.id.textView13)
val Activity.editTextTextPersonName5: TextView get() = findViewById(R.id.editTextTextPersonName5)
val Activity.textView11: TextView get() = findViewById(R.id.textView11)
val Activity.editTextTextPersonName6: TextView get() = findViewById(R.id.editTextTextPersonName6)
val Activity.textView12: TextView get() = findViewById(R.id.textView12)
val Activity.editTextTextPersonName7: EditText get() = findViewById(R.id.editTextTextPersonName7)
val Activity.editTextTextPersonName8: TextView get() = findViewById(R.id.editTextTextPersonName8)
val Activity.editTextTextPersonNameadhaar: TextView get() = findViewById(R.id.editTextTextPersonNameadhaar)
val Activity.textView_adhaar_front: TextView get() = findViewById(R.id.textView_adhaar_front)
val Activity.editTextTextPersonNameadhaarback: TextView get() = findViewById(R.id.editTextTextPersonNameadhaarback)
val Activity.textView_adhaar_back: TextView get() = findViewById(R.id.textView_adhaar_back)
val Activity.editTextTextPersonNamepancard: TextView get() = findViewById(R.id.editTextTextPersonNamepancard)
val Activity.textView_pan_card: TextView get() = findViewById(R.id.textView_pan_card)
val Activity.editTextTextPersonName12: EditText get() = findViewById(R.id.editTextTextPersonName12)
val Activity.progressBar_cyclic1: ProgressBar get() = findViewById(R.id.progressBar_cyclic1)
val Activity.textView7: TextView get() = findViewById(R.id.textView7)
