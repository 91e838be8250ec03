/*
 * Shows saved login accounts as rows, each with a label, an avatar and a nested list of that
 * account's clients. A tap on a row with at most one client, or on a client in the nested list,
 * goes to the ResultCallback's onClientSelected, along with whether that pick matches the
 * logged-in user. setEditMode and selectUser first record state in editMode and selectedUser. They
 * then refresh every row with editPayload, so only the remove icon and delete button are rebound.
 * Delete removes the account through the user manager and from this list.
 */
package com.fentalor.stock.module.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemSwitchAddAccountBinding
import com.fentalor.stock.databinding.ItemSwitchClientBinding
import com.fentalor.stock.utils.GlideImageLoader
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserInfo
import com.yx.basic.model.http.api.user.response.LoginResponse

class LoginUsersAdapter(private val context: Context) : RecyclerView.Adapter<LoginUsersAdapter.ViewHolder>() {

    /**
     * Rows are drawn from this adapter's own list, which setDataList refills and the delete button
     * shrinks.
     */
    private val dataList = mutableListOf<UserInfo>()
    private var editMode = false
    /**
     * The one account whose delete button is shown; null means no row shows it, which holds right
     * after each setEditMode.
     */
    private var selectedUser: UserInfo? = null
    // Payload that refreshes only the edit-mode action views
    private val editPayload = "isEditPayload"
    private var switchListener: ResultCallback? = null

    /**
     * Entries are copied into dataList instead of keeping the caller's list; a null or empty list
     * leaves no rows.
     */
    fun setDataList(list: MutableList<UserInfo>?) {
        dataList.clear()
        if (!list.isNullOrEmpty()) {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val userInfo = dataList[i]
        // The label falls back from phone number to fund account to client id; the last is used
        // even when null.
        holder.binding.tvPhone.text = when {
            !userInfo.phoneNumber.isNullOrEmpty() -> userInfo.phoneNumber
            !userInfo.fundAccount.isNullOrEmpty() -> userInfo.fundAccount
            else -> userInfo.clientId
        }

        val userIcon = userInfo.avatar
        if (userIcon.isNullOrEmpty()) {
            holder.binding.ivAvatar.setImageResource(R.drawable.ic_mine_avatar_default)
        } else {
            GlideImageLoader.loadImageOrRes(
                context,
                userInfo.avatar,
                holder.binding.ivAvatar,
                R.drawable.ic_mine_avatar_default
            )
        }

        // Rows with two or more clients ignore this tap, since the choice is made in the nested
        // list; with no clients the selected client passed is null.
        holder.binding.root.setOnClickListener {
            if (hasSingleClient(userInfo)) {
                switchListener?.onClientSelected(
                    userInfo,
                    userInfo.userClientInfolist?.firstOrNull(),
                    isCurrentLoginUser(userInfo)
                )
            }
        }

        // The logged-in account gets the disabled icon and its click is ignored, so it can never
        // become selectedUser and show its delete button.
        holder.binding.ivReadyRemove.setImageResource(
            if (!isCurrentLoginUser(userInfo)) {
                R.drawable.icon_remove_enable
            } else {
                R.drawable.icon_remove_disable
            }
        )
        holder.binding.ivReadyRemove.setOnClickListener {
            if (!isCurrentLoginUser(userInfo)) {
                selectUser(userInfo)
            }
        }

        // The position is looked up before removal because indexOf returns -1 afterwards; the
        // listener holds userInfo rather than the bind position, so earlier removals do not point
        // it at the wrong row.
        holder.binding.tvDelete.setOnClickListener {
            SingleManager.getUserManager().delete(userInfo)
            val position = dataList.indexOf(userInfo)
            dataList.remove(userInfo)
            if (position >= 0) {
                notifyItemRemoved(position)
            }
            Tip.showToastFromRes(R.string.delete_successfully)
        }

        holder.binding.tvCurrentUser.visibility =
            if (isCurrentLoginUser(userInfo)) View.VISIBLE else View.GONE
        bindClientList(holder, userInfo)
        updateActionViews(holder, userInfo)
    }

    /**
     * With no payloads, super falls through to the full bind; otherwise only editPayload rebinds
     * the action views and any other payload changes nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, i: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, i, payloads)
            return
        }

        payloads.forEach {
            if (it == editPayload) {
                updateActionViews(holder, dataList[i])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val binding =
            ItemSwitchAddAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ItemSwitchAddAccountBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Clearing the selection makes every row show its remove icon in edit mode, with no delete
     * button, and hides both outside it.
     */
    fun setEditMode(value: Boolean) {
        editMode = value
        selectedUser = null
        notifyItemRangeChanged(0, dataList.size, editPayload)
    }

    fun setSwitchListener(listener: ResultCallback?) {
        switchListener = listener
    }

    /**
     * A null client list counts as zero, so zero or one client is treated as single.
     */
    fun hasSingleClient(userInfo: UserInfo): Boolean {
        return (userInfo.userClientInfolist?.size ?: 0) <= 1
    }

    /**
     * Without a phone number only client ids are compared. Otherwise both must match: same client
     * id with a different phone is not the current user.
     */
    private fun isCurrentLoginUser(userInfo: UserInfo): Boolean {
        val currentUserInfo = SingleManager.getUserInfo()
        return if (userInfo.phoneNumber.isNullOrEmpty()) {
            userInfo.clientId == currentUserInfo.clientId
        } else {
            userInfo.phoneNumber == currentUserInfo.phoneNumber && userInfo.clientId == currentUserInfo.clientId
        }
    }

    /**
     * Same matching rule as isCurrentLoginUser, but against selectedUser; a null selection matches
     * nothing.
     */
    private fun isSameUser(left: UserInfo, right: UserInfo?): Boolean {
        if (right == null) {
            return false
        }
        return if (left.phoneNumber.isNullOrEmpty()) {
            left.clientId == right.clientId
        } else {
            left.phoneNumber == right.phoneNumber && left.clientId == right.clientId
        }
    }

    private fun selectUser(userInfo: UserInfo) {
        selectedUser = userInfo
        notifyItemRangeChanged(0, dataList.size, editPayload)
    }

    /**
     * In edit mode each row shows exactly one of the two views: the selected row shows delete, all
     * others the remove icon.
     */
    private fun updateActionViews(holder: ViewHolder, userInfo: UserInfo) {
        holder.binding.ivReadyRemove.visibility =
            if (editMode && !isSameUser(userInfo, selectedUser)) View.VISIBLE else View.GONE
        holder.binding.tvDelete.visibility =
            if (editMode && isSameUser(userInfo, selectedUser)) View.VISIBLE else View.GONE
    }

    /**
     * When there are no clients, the adapter is cleared so a recycled row does not keep the
     * previous account's client list.
     */
    private fun bindClientList(holder: ViewHolder, userInfo: UserInfo) {
        if (hasClients(userInfo)) {
            holder.binding.rvClientList.visibility = View.VISIBLE
            holder.binding.rvClientList.layoutManager = LinearLayoutManager(context)
            holder.binding.rvClientList.adapter =
                ClientListAdapter(userInfo, switchListener)
        } else {
            holder.binding.rvClientList.visibility = View.GONE
            holder.binding.rvClientList.adapter = null
        }
    }

    private fun hasClients(userInfo: UserInfo): Boolean {
        return (userInfo.userClientInfolist?.size ?: 0) > 0
    }

    class ClientListAdapter(
        private val user: UserInfo,
        private val listener: ResultCallback?
    ) : RecyclerView.Adapter<ClientListAdapter.ClientViewHolder>() {

        /**
         * The client list is read once, when the nested adapter is created on each full bind of
         * the parent row.
         */
        private val clients = user.userClientInfolist

        override fun getItemCount(): Int = clients?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ClientViewHolder {
            val binding = ItemSwitchClientBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ClientViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ClientViewHolder, i: Int) {
            val currentClients = clients ?: return
            val client = currentClients[i]
            val isCurrentClient = isCurrentClient(user, client)

            holder.binding.tvClientId.text = client.clientId
            holder.binding.tvClientName.text = client.clientName
            holder.binding.ivCheck.visibility =
                if (isCurrentClient) View.VISIBLE else View.GONE
            // The background is reset for other clients so a recycled row does not keep the
            // highlight.
            if (isCurrentClient) {
                holder.binding.root.background =
                    ResourceUtils.getDrawable(R.drawable.bg_item_current_login_user_8corners)
            } else {
                holder.binding.root.background = null
            }
            holder.binding.root.setOnClickListener {
                // The current-client check is redone at tap time instead of reusing the value from
                // bind, so it reflects the user logged in when tapped.
                listener?.onClientSelected(user, client, isCurrentClient(user, client))
            }
        }

        /**
         * Unlike isCurrentLoginUser, this compares the client's id, so in a multi-client account
         * only the client matching the logged-in client id is marked.
         */
        private fun isCurrentClient(
            user: UserInfo,
            client: LoginResponse.Client
        ): Boolean {
            val userInfo = SingleManager.getUserInfo()
            return if (user.phoneNumber.isNullOrEmpty()) {
                client.clientId == userInfo.clientId
            } else {
                user.phoneNumber == userInfo.phoneNumber && client.clientId == userInfo.clientId
            }
        }

        class ClientViewHolder(val binding: ItemSwitchClientBinding) :
            RecyclerView.ViewHolder(binding.root)
    }
}
