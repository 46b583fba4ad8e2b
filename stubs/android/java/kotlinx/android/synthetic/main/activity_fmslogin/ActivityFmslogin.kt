// Stands in for the Kotlin Android Extensions plugin (fails under Maven here): the views of
// layout/activity_fmslogin.xml that the Kotlin code uses, looked up by id.
package kotlinx.android.synthetic.main.activity_fmslogin

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iwgang.countdownview.CountdownView
import com.caldabex.driver.R

val Activity.edtphoneno: EditText get() = findViewById(R.id.edtphoneno)
val Activity.btnsubmit: Button get() = findViewById(R.id.btnsubmit)
val Activity.otp_view: EditText get() = findViewById(R.id.otp_view)
val Activity.constraintLayout: ConstraintLayout get() = findViewById(R.id.constraintLayout)
val Activity.btnotpsubmit: Button get() = findViewById(R.id.btnotpsubmit)
val Activity.countDownView: CountdownView get() = findViewById(R.id.countDownView)
val Activity.textView55: TextView get() = findViewById(R.id.textView55)
val Activity.progressBar_cyclic1: ProgressBar get() = findViewById(R.id.progressBar_cyclic1)
