// Stands in for the Kotlin Android Extensions plugin (fails under Maven here): the views of
// layout/activity_choosevehicle.xml that the Kotlin code uses, looked up by id.
package kotlinx.android.synthetic.main.activity_choosevehicle

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.caldabex.driver.R

val Activity.animation_img: ImageView get() = findViewById(R.id.animation_img)
val Activity.laycabs_img: TextView get() = findViewById(R.id.laycabs_img)
val Activity.layauto_img: TextView get() = findViewById(R.id.layauto_img)
val Activity.btn_choosenext: Button get() = findViewById(R.id.btn_choosenext)
