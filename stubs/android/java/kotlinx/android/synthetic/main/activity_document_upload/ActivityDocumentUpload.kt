// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which fails under
// Maven here: the views of activity_document_upload that DocumentActivity uses.
package kotlinx.android.synthetic.main.activity_document_upload

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldabex.driver.R

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.editTextTextPersonName13: Spinner get() = findViewById(R.id.editTextTextPersonName13)
val Activity.view4: View get() = findViewById(R.id.view4)
val Activity.button4: Button get() = findViewById(R.id.button4)
val Activity.progressBar_cyclic: ProgressBar get() = findViewById(R.id.progressBar_cyclic)
val Activity.rv_ver: RecyclerView get() = findViewById(R.id.rv_ver)
val Activity.imageView17: ImageView get() = findViewById(R.id.imageView17)
