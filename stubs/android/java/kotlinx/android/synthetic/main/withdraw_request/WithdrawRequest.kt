/*
 * Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which fails under
 * Maven here: the views of layout withdraw_request that WithDrawRequestActivity uses.
 */
package kotlinx.android.synthetic.main.withdraw_request

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldabex.driver.R

/**
 * These properties repeat findViewById on every read, whereas the Kotlin Android Extensions plugin
 * caches found views per activity. They exist only for Activity receivers, while the plugin also
 * gives them for fragments and, through its view subpackage, for View receivers.
 */
val Activity.accountNo_title: TextView get() = findViewById(R.id.accountNo_title)
val Activity.amount_recentWithDraw_const: View get() = findViewById(R.id.amount_recentWithDraw_const)
val Activity.balance: TextView get() = findViewById(R.id.balance)
val Activity.bankName_title: TextView get() = findViewById(R.id.bankName_title)
val Activity.bank_detail_const: View get() = findViewById(R.id.bank_detail_const)
val Activity.bankdetail_view: View get() = findViewById(R.id.bankdetail_view)
val Activity.beneficiary_title: TextView get() = findViewById(R.id.beneficiary_title)
val Activity.branchName_title: TextView get() = findViewById(R.id.branchName_title)
val Activity.confirmBtn: Button get() = findViewById(R.id.confirmBtn)
val Activity.customer_support: View get() = findViewById(R.id.customer_support)
val Activity.details_view: View get() = findViewById(R.id.details_view)
val Activity.down_details: ImageView get() = findViewById(R.id.down_details)
val Activity.down_withdraw: ImageView get() = findViewById(R.id.down_withdraw)
val Activity.ifc_title: TextView get() = findViewById(R.id.ifc_title)
val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.main_detail_view: View get() = findViewById(R.id.main_detail_view)
val Activity.no_data: View get() = findViewById(R.id.no_data)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.recent_withdraw_recycler: RecyclerView get() = findViewById(R.id.recent_withdraw_recycler)
val Activity.recyclerConstraint: View get() = findViewById(R.id.recyclerConstraint)
val Activity.status_constraint: View get() = findViewById(R.id.status_constraint)
val Activity.status_title: TextView get() = findViewById(R.id.status_title)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.up_withdraw: ImageView get() = findViewById(R.id.up_withdraw)
val Activity.verified_txt: TextView get() = findViewById(R.id.verified_txt)
val Activity.withDrawAmount_Edt: EditText get() = findViewById(R.id.withDrawAmount_Edt)
val Activity.withdraw_txt: TextView get() = findViewById(R.id.withdraw_txt)
