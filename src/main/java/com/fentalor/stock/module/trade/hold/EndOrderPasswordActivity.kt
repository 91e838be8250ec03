/*
 * Shows and changes a language setting that is stored on the server through TradeLoader. On start
 * it queries the stored value and shows its name. If that query fails or errors, it shows the
 * app's own language instead. Tapping the setting opens a three-option picker. A pick opens a
 * confirmation dialog, and the change is sent only when the user confirms. mLanguageText always
 * mirrors the visible label and is handed to the picker adapter together with the options.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Context
import android.content.Intent
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityEndOrderPasswordBinding
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.hold.adapter.LanguageAdapter
import com.fentalor.stock.utils.AccountUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.Global
import com.yx.basic.utils.log.YXLog

class EndOrderPasswordActivity : BaseBindActivity<ActivityEndOrderPasswordBinding>(),
    View.OnClickListener {

    /**
     * Kept so the adapter callback can dismiss the picker after a choice. It stays null until the
     * picker is first opened.
     */
    private var languageDialog: YXDialog? = null

    /**
     * Written in every place that sets the label, so that it matches the text on screen.
     */
    private var mLanguageText: String? = null
    private val mTradeLoader by lazy {
        TradeLoader.get()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EndOrderPasswordActivity::class.java))
        }
    }

    override fun initBaseData() {
        super.initBaseData()
        loadLanguage()
    }

    override fun initBaseView() {
        super.initBaseView()
        mViewBinding.languageSettings.setOnClickListener(this)
        mViewBinding.languageTip.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.language_settings -> showLanguagePicker()
            R.id.language_tip -> Tip.showConfirmDialogFull(
                this,
                ResourceUtils.getString(R.string.language_dialog_title_text),
                getString(R.string.password_settings_dialog_tip),
                getString(R.string.common_ok),
                null,
                null,
                null,
                true
            )
        }
    }


    /**
     * A successful response with data shows the server's language. A successful response with null
     * data leaves the label untouched. Both an unsuccessful response and a stream error fall back
     * to the app language.
     */
    private fun loadLanguage() {
        mTradeLoader.queryEndOrderLangu().compose(bindToLifecycle())
            .subscribe({ baseResponse ->

                if (baseResponse.isSuccess) {
                    val endOrderLanguageResp = baseResponse.data
                    if (endOrderLanguageResp != null) {
                        mViewBinding.languageSettings.text =
                            AccountUtils.getLanguageName(endOrderLanguageResp.languageStatement)
                        mLanguageText =
                            AccountUtils.getLanguageName(endOrderLanguageResp.languageStatement)
                    }
                } else {
                    refreshLanguageText()
                }
            }) { t -> refreshLanguageText() }
    }


    private fun showLanguagePicker() {
        // The order of these strings fixes the positions that confirmLanguageChange maps to
        // language codes.
        val sequences =
            arrayOf<CharSequence>(
                getString(R.string.traditional_chinese),
                getString(R.string.simplified_chinese),
                getString(R.string.english)
            )

        languageDialog = Tip.showAdapterDialog(
            this,
            "",
            LanguageAdapter(this, mLanguageText, sequences) { position ->
                confirmLanguageChange(position)
                // Dismissal comes after the confirmation dialog has been requested, so only the
                // picker closes.
                languageDialog?.dismiss()
            },
            1,
            80,
            true
        )
    }

    /**
     * Maps the picker row to a code. Row 0 (traditional) becomes 2, row 1 (simplified) becomes 1,
     * and any other row becomes 3. For example, tapping the second row sends 1. These codes match
     * those checked in refreshLanguageText.
     */
    private fun confirmLanguageChange(position: Int) {
        var language = 0
        when (position) {
            0 -> {
                language = 2
            }

            1 -> {
                language = 1
            }
            // 英文
            else -> {
                language = 3
            }
        }

        // Nothing is sent unless OK is pressed. Cancelling leaves the label and mLanguageText
        // unchanged.
        Tip.showConfirmDialogFull(
            this,
            ResourceUtils.getString(R.string.language_dialog_confirm_text),
            String.format(
                getString(
                    R.string.password_settings_dialog_confirm,
                    AccountUtils.getLanguageName(language)
                )
            ),
            getString(R.string.common_ok),
            {
                modifyLanguage(language)
            },
            getString(R.string.cancel),
            null,
            true
        )
    }

    private fun refreshLanguageText() {
        // The app language type is read with the same codes: 2 shows traditional, 1 shows
        // simplified, and any other value shows English.
        if (Global.getAppLangType() == 2) {
            mViewBinding.languageSettings.text = getString(R.string.traditional_chinese)
            mLanguageText = getString(R.string.traditional_chinese)
        } else if (Global.getAppLangType() == 1) {
            mViewBinding.languageSettings.text = getString(R.string.simplified_chinese)
            mLanguageText = getString(R.string.simplified_chinese)
        } else {
            mViewBinding.languageSettings.text = getString(R.string.english)
            mLanguageText = getString(R.string.english)
        }
    }

    private fun modifyLanguage(language: Int) {
        // The label changes only after the server reports success. An unsuccessful response shows
        // its message as a toast, and a stream error is only logged, so both keep the previous
        // language on screen.
        mTradeLoader.modifyEndOrderLangu(language).compose(bindToLifecycle())
            .subscribe({
                if (it.isSuccess) {
                    mViewBinding.languageSettings.text = AccountUtils.getLanguageName(language)
                    mLanguageText = AccountUtils.getLanguageName(language)
                } else {
                    Tip.showToastMessage(it.msg)
                }
            }) {
                YXLog.e(TAG, it.message)
            }
    }
}
