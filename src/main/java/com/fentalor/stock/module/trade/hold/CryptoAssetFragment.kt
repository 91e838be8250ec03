/*
 * Adapts the shared multi-asset screen to the crypto account. Once its own binding is inflated it
 * shows the crypto account marker, hides the general account-type arrow, shows the crypto fund
 * account and fixes the money-type label to USD. It also builds the account model from a fixed key
 * and loads assets for the crypto fund account instead of the currency passed in.
 */
package com.fentalor.stock.module.trade.hold

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentMultiAssetBinding
import com.fentalor.stock.module.trade.hold.model.HomeFunctionModel
import com.fentalor.stock.utils.AccountUtils
import com.fentalor.stock.utils.DropDownAnimUtil
import com.yx.basic.common.SingleManager

class CryptoAssetFragment : MultiAssetFragment() {

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        DropDownAnimUtil.visible(mViewBinding.cryptosAccountTypeIv)
        // The two strings are joined with no separator between them.
        mViewBinding.titleTv.text = String.format("%s%s", getString(R.string.virtual_asset), getString(R.string.accounts))
        DropDownAnimUtil.gone(mViewBinding.accountTypeIv)
        // The account number is wrapped in parentheses after the title.
        mViewBinding.fundAccountTv.text = "(${SingleManager.getUserInfo().cryptoFundAccount})"
        // currency is fixed to USD and cannot be switched
        DropDownAnimUtil.setDrawables(mViewBinding.assetsCollapse.moneyTypeText, right = null)
        mViewBinding.assetsCollapse.moneyTypeText.text = AccountUtils.getAccountName("USD")
        mViewBinding.assetsCollapse.moneyTypeText.isEnabled = false
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup): View {
        // The binding has to be assigned before initBaseView runs, because every step there reads
        // mViewBinding. Passing false inflates the view without adding it to the container, so the
        // caller attaches the returned root.
        mViewBinding = FragmentMultiAssetBinding.inflate(inflater, container, false)
        initBaseView(mViewBinding.root)
        return mViewBinding.root
    }

    override fun createAccountModel(): HomeFunctionModel {
        return HomeFunctionModel(
            requireActivity(),
            "cryptoosl"
        )
    }

    /**
     * The currency argument is ignored: the crypto account's assets are requested in its own
     * currency, which fits the money type being fixed to USD.
     */
    override fun loadAssets(currency: String?) {
        assetViewModel.requestAssets(SingleManager.getUserInfo().cryptoFundAccount)
    }


}
