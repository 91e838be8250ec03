/*
 * Shows a one-line guide banner on a US stock quote page, choosing its message and button action
 * from the stock's type and the user's login, account and quote-permission state. updateView is
 * the only public entry: it hides the view for stocks that get no guide, otherwise calls one of
 * four private setters that fill both text views and replace the button listener, then sets
 * visibility. The coupon branch finishes asynchronously, so a counter shared between updateView
 * and its callback drops results from superseded calls.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.misavex.MisaVexRouter
import com.fentalor.stock.R
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

class QuoteGuideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    private val mTvContent: TextView
    private val mTvGoTo: TextView
    /**
     * Counts updateView calls; a coupon callback applies its result only if no newer call has
     * started since.
     */
    private var mUpdateSeq = 0
    
    init {
        View.inflate(context, R.layout.quote_guide_layout, this)
        mTvContent = findViewById(R.id.tv_guide_content)
        mTvGoTo = findViewById(R.id.tv_go_to)
        // Stays hidden until updateView decides a guide applies.
        visibility = View.GONE
    }
    
    private fun activeGuide() {
        mTvContent.text = ResourceUtils.getString(R.string.stock_detail_us_guide_un_available_coupon)
        mTvGoTo.text = ResourceUtils.getString(R.string.to_activate)
        // Each setter installs a fresh listener, replacing whatever an earlier state left on the
        // button.
        mTvGoTo.setOnClickListener {
            val url = com.yx.basic.common.HttpDomainPath.buildWebUrl("/webapp/marketing/award-center.html#/ch")
            com.fentalor.stock.module.web.CommonWebViewActivity.start(context, "", url)
        }
    }
    
    private fun depositGuide() {
        mTvContent.text = ResourceUtils.getString(R.string.stock_detail_us_guide_delay)
        mTvGoTo.text = ResourceUtils.getString(R.string.go_to_deposit)
        mTvGoTo.setOnClickListener {
            toDeposit()
        }
    }
    
    /**
     * 是否为美股延时行情权限
     */
    private fun isUSDelay(): Boolean {
        // Only a US permission of exactly 0 counts as delayed; any other value does not.
        return SingleManager.getUserInfo().getQuotePermission("us") == 0
    }

    private fun loginGuide() {
        mTvContent.text = ResourceUtils.getString(R.string.stock_detail_us_guide_un_login)
        mTvGoTo.text = ResourceUtils.getString(R.string.mine_login_or_register)
        mTvGoTo.setOnClickListener {
            LoginActivity.Companion.start(context)
        }
    }
    
    private fun openAccountGuide() {
        mTvContent.text = ResourceUtils.getString(R.string.stock_detail_us_guide_un_open)
        mTvGoTo.text = ResourceUtils.getString(R.string.goto_open_account)
        mTvGoTo.setOnClickListener {
            MisaVexRouter.startGotoUrl(context, "fentaLor-goto://main_trade")
        }
    }

    /**
     * 专业投资者打开市场页，否则打开入金页
     */
    private fun toDeposit() {
        // Financial professionals get the market page through an ACTION_VIEW intent handled
        // outside the app; everyone else gets the deposit page in the in-app web view.
        if (SingleManager.getUserInfo().isFinancialProfessional()) {
            (context).startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.brokerage.example/zh-cn/market")
                )
            )
        } else {
            val url = HttpDomainPath.buildWebUrl("/transaction/open-account-sg/deposit.html#/")
            CommonWebViewActivity.start(context, "", url)
        }
    }

    /**
     * 根据行情更新引导状态
     */
    fun updateView(info: QuoteInfo?) {
        // Incremented before the null check, so even a call that hides the view cancels a pending
        // coupon result. Example: call A starts a check with seq 1, call B with null info makes
        // mUpdateSeq 2, and A's callback sees 1 != 2 and returns.
        val seq = ++mUpdateSeq
        if (info == null || info.getStock() == null) {
            visibility = View.GONE
            return
        }

        // 第一步：判断是否符合引导条件
        val stock: Stock = info.getStock()
        // All four conditions must hold: US stock, type1 1 or the type1 2 with type2 201 pair,
        // isLowAdr false, and the quote-level check.
        val showGuide = stock.isUSStock() && 
                ((stock.getType1() == 1) || (stock.getType1() == 2 && stock.getType2() == 201)) &&
                !stock.isLowAdr() &&
                info.getQuote_level() != 6  // quote_level == 6时不显示

        if (!showGuide) {
            visibility = View.GONE
            return
        }

        // 第二步：判断用户状态，显示对应引导
        if (!SingleManager.getUserInfo().isLogin()) {
            // 未登录状态
            loginGuide()
            visibility = View.VISIBLE
        } else if (!SingleManager.getUserInfo().isOpenedAccount() && 
                   !SingleManager.getUserInfo().isFinancialProfessional() && 
                   isUSDelay()) {
            // 登录后，未开户
            openAccountGuide()
            // Needs all three conditions, so a non-professional without an account but with
            // real-time quotes gets no guide here and falls to the final branch, where the view is
            // hidden.
            visibility = View.VISIBLE
        } else if (isUSDelay()) {
            // 开户后，但是行情权限为延迟
            // 检查是否存在可激活券
            UserUtil.checkUnusedQuoteCoupon(info.getStock().getMarket(), null, false) { result: Boolean ->
                if (seq != mUpdateSeq) return@checkUnusedQuoteCoupon
                // 在回调中更新UI
                if (result) {
                    // While the check runs the view keeps its previous text and visibility; an
                    // unused coupon leads to the activate guide, otherwise the deposit guide.
                    activeGuide()
                } else {
                    depositGuide()
                }
                visibility = View.VISIBLE
            }
        } else {
            // 开户后，且实时行情权限
            visibility = View.GONE
        }
    }
}
