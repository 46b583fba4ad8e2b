// Stands in for the Kotlin Android Extensions plugin (fails under Maven here): the views of
// layout/activity_fmspayment.xml that the Kotlin code uses, looked up by id.
package kotlinx.android.synthetic.main.activity_fmspayment

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.caldabex.driver.R

/**
 * Each property does a fresh findViewById on every read; the Kotlin Android Extensions plugin
 * caches views it has found inside the activity instead.
 */
val Activity.imageView3: ImageView get() = findViewById(R.id.imageView3)
val Activity.textView6: TextView get() = findViewById(R.id.textView6)
val Activity.textView29: TextView get() = findViewById(R.id.textView29)
val Activity.txt_skip: TextView get() = findViewById(R.id.txt_skip)
val Activity.editTextTextPersonName3: EditText get() = findViewById(R.id.editTextTextPersonName3)
val Activity.editTextTextPersonName4: EditText get() = findViewById(R.id.editTextTextPersonName4)
val Activity.editTextTextPersonName5: EditText get() = findViewById(R.id.editTextTextPersonName5)
val Activity.editTextTextPersonName6: EditText get() = findViewById(R.id.editTextTextPersonName6)
val Activity.editTextTextPersonName7: EditText get() = findViewById(R.id.editTextTextPersonName7)
val Activity.editTextTextPersonName8: TextView get() = findViewById(R.id.editTextTextPersonName8)
val Activity.textView14: TextView get() = findViewById(R.id.textView14)
val Activity.pencardupload_txt: TextView get() = findViewById(R.id.pencardupload_txt)
val Activity.textView_pencard: TextView get() = findViewById(R.id.textView_pencard)
val Activity.progressBar_cyclic2: ProgressBar get() = findViewById(R.id.progressBar_cyclic2)
val Activity.textView7: TextView get() = findViewById(R.id.textView7)
