// Stands in for the Kotlin Android Extensions plugin (fails under Maven here): the views of
// layout/activity_autoupload.xml that the Kotlin code uses, looked up by id.
package kotlinx.android.synthetic.main.activity_autoupload

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.caldabex.driver.R

/**
 * Each read calls findViewById again, while the Kotlin Android Extensions plugin keeps views it
 * has found in a cache inside the activity.
 */
val Activity.imageView3: ImageView get() = findViewById(R.id.imageView3)
val Activity.textView6: TextView get() = findViewById(R.id.textView6)
val Activity.textView29: TextView get() = findViewById(R.id.textView29)
val Activity.txt_skip: TextView get() = findViewById(R.id.txt_skip)
val Activity.editTextTextPersonName4: EditText get() = findViewById(R.id.editTextTextPersonName4)
val Activity.editTextTextPersonName5: TextView get() = findViewById(R.id.editTextTextPersonName5)
val Activity.textView9: TextView get() = findViewById(R.id.textView9)
val Activity.editTextTextPersonName6: TextView get() = findViewById(R.id.editTextTextPersonName6)
val Activity.textView10: TextView get() = findViewById(R.id.textView10)
val Activity.selectcategory_spi: Spinner get() = findViewById(R.id.selectcategory_spi)
val Activity.selectmodel_spi: Spinner get() = findViewById(R.id.selectmodel_spi)
val Activity.selectvehiclecolour_spi: Spinner get() = findViewById(R.id.selectvehiclecolour_spi)
val Activity.progressBar_cyclic: ProgressBar get() = findViewById(R.id.progressBar_cyclic)
val Activity.textView7: TextView get() = findViewById(R.id.textView7)
