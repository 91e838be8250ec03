package com.fentalor.stock.module.trade

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.ApplyAllocateResponse
import com.fentalor.stock.utils.AccountUtils
import com.yx.basic.base.BaseActivity

/** Shows the outcome of a transfer between own accounts (FundAllocationActivity). */
class FundAllocateApplyResultActivity : BaseActivity() {

    companion object {
        private const val EXTRA_RESULT = "EXTRA_RESULT"

        fun start(context: Context, result: ApplyAllocateResponse) {
            context.startActivity(Intent(context, FundAllocateApplyResultActivity::class.java).putExtra(EXTRA_RESULT, result))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fund_allocate_apply_result

    override fun initBaseView() {
        val result = intent.getSerializableExtra(EXTRA_RESULT) as? ApplyAllocateResponse ?: ApplyAllocateResponse()
        findViewById<TextView>(R.id.tv_result_status).setText(
            if (result.status == 1) R.string.fund_allocate_result_success else R.string.fund_allocate_result_submitted
        )
        findViewById<TextView>(R.id.tv_result_amount).text = "${result.amount} ${AccountUtils.getAccountName(result.currency)}"
        findViewById<TextView>(R.id.tv_result_out).text = getString(R.string.fund_allocate_result_out, result.outAccountNo)
        findViewById<TextView>(R.id.tv_result_in).text = getString(R.string.fund_allocate_result_in, result.inAccountNo)
        findViewById<TextView>(R.id.tv_result_time).text = getString(R.string.fund_allocate_result_time, result.applyTime)
        findViewById<TextView>(R.id.btn_result_done).setOnClickListener { finish() }
    }
}
