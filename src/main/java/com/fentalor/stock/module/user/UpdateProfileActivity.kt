/*
 * Lets the user edit a profile text and save it to the server, returning RESULT_OK to the caller
 * on success. start launches it for a result through the caller's listener. initBaseView wires the
 * save button and a text watcher, then refreshProfileViews fills the field from the user info held
 * in SingleManager. The watcher keeps the profile field, the save button's enabled state and the
 * count label in step with the input, and saveProfile sends the current profile through
 * UserLoader. A failed response shows its message and keeps the screen open.
 */
package com.fentalor.stock.module.user

import android.content.Intent
import android.text.Editable
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityUpdateProfileBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.SimpleTextWatcher
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.OnActivityResultListener
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.request.UpdateBaseUserInfoRequestBody
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.log.YXLog
import com.yx.basic.common.rx.ResponseObserver
import java.util.Locale

class UpdateProfileActivity : BaseBindActivity<ActivityUpdateProfileBinding>() {
    companion object {
        /**
         * Shown as the denominator of the count label and used to cap the initial cursor position.
         */
        private const val profileMaxLen = 30

        @JvmStatic
        fun start(activity: BaseActivity, listener: OnActivityResultListener<*>) {
            activity.startActivityForResult(
                Intent(activity, UpdateProfileActivity::class.java),
                listener
            )
        }
    }

    /**
     * Latest text from the watcher; stays null until the field first changes, and is what
     * saveProfile sends.
     */
    private var profile: String?=null

    private val userLoader by lazy {
        UserLoader()
    }
    /**
     * Created once and reused for every save; only the profile field is set on it here.
     */
    private val requestBody by lazy {
        UpdateBaseUserInfoRequestBody()
    }

    private fun saveProfile() {
        requestBody.setProfile(profile)
        userLoader.updateBaseUserInfo(requestBody)
            .compose(bindToLifecycle())
            .compose(WithLoading(this))
            .subscribe(object : ResponseObserver<BaseResponse<*>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    YXLog.e(TAG, "修改简介错误", e)
                }

                override fun onNext(t: BaseResponse<*>) {
                    super.onNext(t)
                    // Only a successful response closes the screen with RESULT_OK; otherwise the
                    // server's message is shown and the user can try again.
                    if (t.isSuccess) {
                        Tip.showToastMessage(getString(R.string.save_success))
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Tip.showToastMessage(t.msg)
                    }
                }
            })
    }

    private fun refreshProfileViews() {
        val savedProfile = SingleManager.getUserInfo().profile
        if (!savedProfile.isNullOrEmpty()) {
            mViewBinding.tvCount.text = String.format(
                Locale.CHINA,
                "%d/%d", savedProfile.length, profileMaxLen
            )
            // setText fires the watcher added earlier in initBaseView, which fills profile,
            // enables the save button and rewrites the count, so the watcher must be attached
            // before this runs.
            mViewBinding.etProfile.setText(savedProfile)
            // Puts the cursor at the end, capped at profileMaxLen: a saved 35-character profile
            // shows "35/30" and gets selection 30.
            mViewBinding.etProfile.setSelection(if (savedProfile.length<=profileMaxLen)savedProfile.length else profileMaxLen)
        }else{
            // With nothing saved, setText is skipped, so the watcher never runs and the button is
            // disabled here directly.
            mViewBinding.titleBar.rightView?.isEnabled=false
        }

        mViewBinding.etProfile.requestFocus()

    }

    private fun onSaveClick(view: View) {
        saveProfile()
    }

    override fun finish() {
        super.finish()
        // Runs on every finish call, including the one after a successful save.
        hideKeyboard(mViewBinding.etProfile)
    }

    override fun initBaseView() {
        super.initBaseView()
        // A color state list, so the button's text color can follow the enabled state that the
        // watcher toggles.
        mViewBinding.titleBar.rightView
            .setTextColor(
                ResourceUtils.getColorStateList(
                    this,
                    R.color.selector_send_comment_text_color
                )
            )
        mViewBinding.tvCount.text = String.format(
            Locale.CHINA,
            "0/%d", profileMaxLen
        )

        mViewBinding.titleBar.rightView.setOnClickListener { onSaveClick(it) }
        mViewBinding.etProfile.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                profile = editable.toString()
                // Empty input disables save, so an empty profile cannot be submitted from the
                // button.
                mViewBinding.titleBar.rightView.isEnabled = !editable.isNullOrEmpty()
                if (!editable.isNullOrEmpty()) {
                    mViewBinding.tvCount.text = String.format(
                        Locale.CHINA,
                        "%d/%d", editable.length, profileMaxLen
                    )
                } else {
                    mViewBinding.tvCount.text = String.format(
                        Locale.CHINA,
                        "0/%d", profileMaxLen
                    )
                }
            }
        })
        // Must run last because it relies on the watcher above being attached.
        refreshProfileViews()
    }

}
