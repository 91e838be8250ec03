/*
 * Lists each logged-in account once per uuid and makes the tapped account, or another client of
 * the same account, the current user. handleSelectedAccount picks the path: accounts that are not
 * logged in go to login. Otherwise the current user is swapped, and switchClient or loadUserInfo
 * calls the server, both ending in handleSwitchResult. The user who was current before the swap is
 * captured first and restored whenever the request fails. A successful switch or login finishes
 * the screen with RESULT_OK.
 */
package com.fentalor.stock.module.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivitySwitchAccountBinding
import com.fentalor.stock.module.user.adapter.LoginUsersAdapter
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.OnActivityResultListener
import com.yx.basic.bean.SwitchTradeAccountEvent
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserInfo
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.request.SwitchClientIdReq
import com.yx.basic.model.http.api.user.response.LoginResponse
import com.yx.basic.model.http.api.user.response.UserInfoResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.common.rx.ResponseObserver
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks

class SwitchAccountActivity : BaseActivity() {
    companion object {
        fun createIntent(context: BaseActivity): Intent {
            return  Intent(context, SwitchAccountActivity::class.java)
        }

        /**
         * Opens the screen through BaseActivity's result mechanism, so the caller's listener sees
         * the RESULT_OK set after a switch or login.
         */
        fun start(context: BaseActivity, onActivityResultListener: OnActivityResultListener<*>) {
            context.startActivityForResult(createIntent(context), onActivityResultListener)
        }

        @JvmStatic
        fun startForResult(activity: BaseActivity, onActivityResultListener: OnActivityResultListener<*>) {
            start(activity, onActivityResultListener)
        }
    }
    private lateinit var viewBinding: ActivitySwitchAccountBinding

    private var editMode: Boolean = false

    private val adapter by lazy { LoginUsersAdapter(this) }

    private val userLoader: UserLoader by lazy { UserLoader() }

    /**
     * Fetches aggregated user info for the user just made current. isNotCheckToken is set on
     * currentUserInfo for the request and cleared on both outcomes. An error restores userInfo,
     * the previously current user, while any response goes to handleSwitchResult.
     */
    private fun loadUserInfo(
        currentUserInfo: UserInfo,
        userInfo: UserInfo,
    ) {
        currentUserInfo.isNotCheckToken = true
        userLoader.userInfoAggregation
            .compose(bindToLifecycle())
            .compose(WithLoading(this))
            .subscribe(object : ResponseObserver<BaseResponse<*>>() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    currentUserInfo.isNotCheckToken = false
                    setCurrentUser(userInfo, true)
                }

                override fun onNext(value: BaseResponse<*>) {
                    super.onNext(value)
                    currentUserInfo.isNotCheckToken = false
                    handleSwitchResult(value, currentUserInfo, userInfo)
                }
            })
    }

    private fun onEditToggle(v: View) {
        // The title's right button shows the next action, Complete while editing and Edit
        // otherwise, and the adapter gets the new state.
        if (editMode) {
            viewBinding.titleBar.getRightView().setText(R.string.edit)
        } else {
            viewBinding.titleBar.getRightView().setText(R.string.complete)
        }
        editMode = !editMode
        adapter.setEditMode(editMode)
    }

    private fun saveResponse(response: UserInfoResponse?) {
        if (null == response) return
        SingleManager.getUserInfo().saveUserInfo(response, true)
    }

    /**
     * With the same uuid as the current user, only a different client triggers switchClient, and
     * the client already in use does nothing. With a different uuid, the tapped user is made
     * current at once (forced). A client change is then requested only when a client was given,
     * the account has more than one client and the client differs from its stored one; otherwise
     * only its info is loaded. userInfo is read before the swap so failures can restore it.
     */
    private fun handleSelectedAccount(currentUserInfo: UserInfo, client: LoginResponse.Client?) {
        if (!currentUserInfo.isLogin) {
            openLogin(currentUserInfo)
            return
        }
        val userInfo = SingleManager.getUserInfo()
        if (currentUserInfo.uuid == userInfo.uuid) {
            if (null != client && client.clientId != userInfo.clientId) {
                switchClient(currentUserInfo, client, userInfo)
            }
        } else {
            setCurrentUser(currentUserInfo, true)
            if (null != client && !adapter.hasSingleClient(currentUserInfo) && client.clientId != currentUserInfo.clientId) {
                switchClient(currentUserInfo, client, userInfo)
            } else {
                loadUserInfo(currentUserInfo, userInfo)
            }
        }
    }

    /**
     * Keeps the first logged-in entry for each uuid, because HashSet.add returns false for a
     * repeat; e.g. A(uuid 1), B(uuid 1), C(uuid 2) gives A, C. All null uuids collapse to the
     * first such entry.
     */
    private fun loginUniqueUsers(): kotlin.collections.List<UserInfo> {
        val userList: List<UserInfo> =
            SingleManager.getUserManager().userList.filter { it.isLogin }
        val set = HashSet<Any?>()
        return userList.filter { set.add(it.uuid) }
    }

    private fun openLogin(userInfo: UserInfo?) {
        // RESULT_OK from login closes this screen with RESULT_OK for its caller; any other result
        // reloads the deduplicated list.
        val onActivityResultListener =
            OnActivityResultListener<BaseActivity> { _, _, resultCode, _ ->
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    val userList: List<UserInfo> = loginUniqueUsers()
                    adapter.setDataList(userList.toMutableList())
                }
            }
        if (null == userInfo) {
            startActivityForResult(
                LoginActivity.createIntent(this), onActivityResultListener
            )
        } else {
            // Prefills login from the first usable value: area code plus phone when both are
            // non-empty, else loginInputAccount, else a client id.
            if (!userInfo.areaCode.isNullOrEmpty() && !userInfo.phoneNumber.isNullOrEmpty()) {
                LoginActivity.startWithPhone(
                    this,
                    userInfo.areaCode,
                    userInfo.phoneNumber,
                    onActivityResultListener
                )
            } else if (userInfo.loginInputAccount?.isNotEmpty() == true) {
                LoginActivity.startWithAccount(
                    this,
                    userInfo.loginInputAccount,
                    onActivityResultListener
                )
            } else {
                var clientId = userInfo.clientId
                // True when clientId is null or empty. The first entry of userClientInfolist is
                // then used, and null is still passed if that list is null or empty.
                if (clientId?.isEmpty() != false) {
                    clientId = userInfo.userClientInfolist?.firstOrNull()?.clientId
                }
                LoginActivity.startWithAccount(
                    this,
                    clientId, onActivityResultListener
                )
            }
        }
    }

    private fun handleSwitchResult(
        baseResponse: BaseResponse<*>,
        currentUserInfo: UserInfo,
        userInfo: UserInfo
    ) {
        // On success the switched user is set without forcing, the returned UserInfoResponse is
        // stored, a SwitchTradeAccountEvent is posted and the screen closes with RESULT_OK. The
        // toast is posted to the UI thread 100 ms later, after finish has been called.
        if (baseResponse.isSuccess) {
            setCurrentUser(currentUserInfo, false)
            saveResponse(baseResponse.getData() as UserInfoResponse?)
            SingleManager.getHandlerTools().postDelayToUi({
                Tip.showToastFromRes(R.string.switched_successfully)
            }, 100)
            SingleManager.getRxBus().post(SwitchTradeAccountEvent())
            setResult(RESULT_OK)
            finish()
        } else {
            // Code 300101 shows the illegal-token message, restores the previous user, clears the
            // tapped user's info and sends that user to login. Any other failure shows the server
            // message and restores the previous user.
            if (300101 == baseResponse.code) {
                Tip.showToastFromRes(R.string.illegal_token)
                setCurrentUser(userInfo, true)
                currentUserInfo.clearUserInfo()
                openLogin(currentUserInfo)
            } else {
                Tip.showErrorToast(baseResponse.msg)
                setCurrentUser(userInfo, true)
            }
        }
    }

    /**
     * Requests the change to client's id and name, using the same isNotCheckToken handling and
     * rollback on error as loadUserInfo.
     */
    private fun switchClient(
        currentUserInfo: UserInfo,
        client: LoginResponse.Client,
        userInfo: UserInfo
    ) {
        currentUserInfo.isNotCheckToken = true
        userLoader
            .switchClientId(SwitchClientIdReq(client.clientId, client.clientName))
            .compose(WithLoading(this))
            .subscribe(object : ResponseObserver<BaseResponse<*>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    currentUserInfo.isNotCheckToken = false
                    setCurrentUser(userInfo, true)
                }

                override fun onNext(value: BaseResponse<*>) {
                    super.onNext(value)
                    currentUserInfo.isNotCheckToken = false
                    handleSwitchResult(value, currentUserInfo, userInfo)
                }
            })

    }

    private fun setCurrentUser(currentUserInfo: UserInfo, force: Boolean) {
        SingleManager.getUserManager().setCurrentUser(currentUserInfo, force)
    }

    private fun setupViews() {
        viewBinding.titleBar.getRightView()
            .setOnClickListener { v: View -> this.onEditToggle(v) }
        // throttleFirst drops further taps for 500 ms after one is accepted, so a double tap opens
        // login once.
        viewBinding.tvAddAccount.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(object : NextObserver<Unit>() {
                override fun onNext(t: Unit) {
                    openLogin(null)
                }
            })
        viewBinding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        viewBinding.recyclerView.setAdapter(adapter)
        viewBinding.recyclerView.setItemAnimator(null)
        adapter.setDataList(loginUniqueUsers().toMutableList())
        // Taps are ignored in edit mode and when the adapter reports isFirst.
        adapter.setSwitchListener { currentUserInfo, client, isFirst ->
            if (!isFirst && !editMode) handleSelectedAccount(
                currentUserInfo,
                client
            )
        }
        val userManager = SingleManager.getUserManager()
        userManager.filterNotLoginUserListToSave()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySwitchAccountBinding.inflate(getLayoutInflater())
        setContentView(viewBinding.getRoot())
        setupViews()
    }
}
