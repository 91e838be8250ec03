/*
 * Sets up a US quote-permission banner in one of three states, each setting both labels and
 * sending clicks on the whole view and on dividerView to one handler. The login state opens the
 * login screen; the two permission states share toDeposit, which checks the bit with value 2 in
 * the user's extend status when clicked. With the bit clear it opens the quote statement screen,
 * whose result reruns setReferQuoteTip to refresh the labels; with it set it opens the quote web
 * page, passing levelType.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutStockOpenBinding
import com.fentalor.stock.module.quote.api.response.GuideSettingResponse
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yxzq.support.skin.widget.SkinCompatConstraintLayout

import io.reactivex.rxjava3.disposables.Disposable

class StallGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutStockOpenBinding.inflate(LayoutInflater.from(context), this)
    private var mGuideSettingResponse: GuideSettingResponse? = null

    private var isNeedRequest = true
    /**
     * Query value for the quote page; setDepositData writes 2 and setReferQuoteTip writes 0, each
     * only when the status bit is set, so otherwise the earlier value stays.
     */
    private var levelType = 0
    private var mGuideDisposable: Disposable? = null


    init {
        isNeedRequest = true

    }



    /**
     * 未登录时跳转登录
     */
    private fun quoteGuide() {
        // Does nothing for a logged-in user, so clicks after login are ignored until another
        // setter reconfigures the view.
        if (!SingleManager.getUserInfo().isLogin()) {
            LoginActivity.Companion.start(context)
        }
    }

    /**
     * Disposes any subscription held in mGuideDisposable that is not yet disposed before the view
     * detaches.
     */
    override fun onDetachedFromWindow() {
        if (mGuideDisposable != null) {
            if (!mGuideDisposable!!.isDisposed) {
                mGuideDisposable?.dispose()
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * 美股实时行情
     */
    fun setDepositData() {
        // Logged-out users and users with a US permission of 2 or more leave the view unchanged,
        // keeping labels and listeners from any earlier call.
        if (!SingleManager.getUserInfo().isLogin()) {
            return
        }
        if (SingleManager.getUserInfo().getUSDAQuotePermission() >= 2) {
            return
        }

        setOnClickListener {
            toDeposit()
        }
        binding.dividerView.setOnClickListener {
            toDeposit()
        }
        // `and` binds tighter than `!=`, so this tests whether the bit with value 2 is clear.
        if (SingleManager.getUserInfo().getExtendStatus() and 2 != 2) {
            binding.levelButton.text = ResourceUtils.getString(R.string.quote_declare_tips)
            binding.dividerView.text = ResourceUtils.getString(R.string.quote_declare)
        } else {
            binding.levelButton.text = ResourceUtils.getString(R.string.no_deep_arca_permision)
            binding.dividerView.text = ResourceUtils.getString(R.string.quote_get)
            levelType = 2
        }
    }

    /**
     * 引导用户登录
     */
    fun setLoginData() {
        setOnClickListener {
            quoteGuide()
        }
        binding.dividerView.setOnClickListener {
            quoteGuide()
        }
        binding.levelButton.setText(R.string.tip_quote_permission_login)
        binding.dividerView.setText(R.string.mine_login_or_register)
    }

    /**
     * 行情权限不足时的引导
     */
    fun setReferQuoteTip() {
        // Unlike setDepositData there is no permission-level check: any logged-in user gets either
        // the statement prompt or the Nasdaq guide labels.
        if (!SingleManager.getUserInfo().isLogin()) {
            return
        }
        val isCanRefer =
            SingleManager.getUserInfo().getExtendStatus() and 2 == 2
        setOnClickListener {
            toDeposit()
        }
        binding.dividerView.setOnClickListener { toDeposit() }
        if (!isCanRefer) {
            binding.levelButton.text = ResourceUtils.getString(R.string.quote_declare_tips)
            binding.dividerView.text = ResourceUtils.getString(R.string.quote_declare)
        } else {
            SingleManager.getUserInfo().isAllUSQuoteAccess()
            binding.levelButton.text = ResourceUtils.getString(R.string.us_nasdaq_guide)
            binding.dividerView.text = ResourceUtils.getString(R.string.quote_get)
            levelType = 0
        }
    }

    /**
     * 美股实时行情
     */
    private fun toDeposit() {

        // Checked again when clicked, so the destination follows the current status rather than
        // the one seen when the labels were set.
        if (SingleManager.getUserInfo().getExtendStatus() and 2 != 2) {
            // When the statement screen returns, setReferQuoteTip rebuilds the labels, showing the
            // quote-page labels if the bit is now set.
            UsQuoteStatementActivity.startForResult(context) { _, _, _, _ ->
                setReferQuoteTip()
            }

        } else {

            CommonWebViewActivity.start(
                context, "",
                HttpDomainPath.buildWebUrl("/transaction/marketing/quotes.html#/index?market=us&levelType=$levelType")
            )
        }
    }

}
