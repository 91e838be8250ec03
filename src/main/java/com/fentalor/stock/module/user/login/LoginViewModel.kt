/*
 * Holds login state that outlives a single tab view: the policy tick as an observable value, the
 * area code and the phone. The area code is seeded from saved settings and the phone starts empty.
 * Neither is written back to settings here. Also turns the policy tip into text with two tappable
 * agreement links, which open the web pages through the app's scheme router.
 */
package com.fentalor.stock.module.user.login

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.fentalor.stock.R
import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.goto_native.MisaVexTools
import java.net.URLEncoder

/** State shared by the login screen's tabs: the typed phone and area code, the policy tick. */
class LoginViewModel : ViewModel() {
    /**
     * Starts unticked with every new view model; the tick is not persisted.
     */
    private val policyChecked = ObservableValue(false)
    /**
     * Read once at creation, with 852 when nothing is saved. Later setPhoneInput calls change only
     * this field.
     */
    private var areaCode: String = SettingsStore.getInstance().getString("key_user_history_area_code", "852")
    private var phone: String = ""

    /** A LiveData whose observers may be plain Kotlin functions. */
    class ObservableValue<T>(initial: T) : MutableLiveData<T>(initial) {
        /**
         * Adapts a plain lambda to an androidx Observer, so callers can pass a Kotlin function.
         */
        fun observe(owner: LifecycleOwner, action: (T) -> Unit) = super.observe(owner, Observer { action(it) })
    }

    fun getPolicyChecked(): ObservableValue<Boolean> = policyChecked

    fun setPolicyChecked(checked: Boolean) {
        // Assigning only on change keeps a checkbox echo from dispatching the same value to
        // observers again.
        if (policyChecked.value != checked) policyChecked.value = checked
    }

    fun getAreaCode(): String = areaCode

    fun getPhone(): String = phone

    /**
     * Stored exactly as typed, spaces included; nothing is validated.
     */
    fun setPhoneInput(areaCode: String, phone: String) {
        this.areaCode = areaCode
        this.phone = phone
    }

    /** Makes the policy names in the tip open the privacy and user agreements. */
    fun setupPolicyText(textView: TextView) {
        // Starts from the view's current text, so each call appends another pair of links to it.
        val text = SpannableStringBuilder(textView.text)
        text.append(" ")
        appendLink(text, textView.context.getString(R.string.user_agreement), "/webapp/agreement/user-agreement.html")
        text.append(" ")
        appendLink(text, textView.context.getString(R.string.privacy_policy), "/webapp/agreement/privacy-policy.html")
        textView.text = text
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun appendLink(text: SpannableStringBuilder, name: String, path: String) {
        // The span covers only the appended name. For example, with 10 chars already there and a
        // 4-char name, the span runs from 10 to 14.
        val start = text.length
        text.append(name)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The web URL is encoded because it is passed as a query value of the scheme link.
                // If there is no router, the tap does nothing.
                val url = URLEncoder.encode(HttpDomainPath.buildWebUrl(path), "UTF-8")
                SingleManager.getMisaVexTools()?.startActivity(widget.context, MisaVexTools.SCHEME + "webview?url=" + url)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
