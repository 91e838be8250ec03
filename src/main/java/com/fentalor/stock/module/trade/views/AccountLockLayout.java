package com.fentalor.stock.module.trade.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.databinding.LayoutLockBinding;
import com.fentalor.stock.utils.UserUtil;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;

/**
 * Covers the trade assets while the user is logged in with an opened account but the trading
 * account is not unlocked (no trade login); refresh() shows or hides it from the current state.
 */
public class AccountLockLayout extends FrameLayout {
    private final LayoutLockBinding binding;

    public AccountLockLayout(Context context) {
        this(context, null);
    }

    public AccountLockLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutLockBinding.inflate(LayoutInflater.from(context), this, true);
        setClickable(true);
        // The trade password unlocks: a trade login that succeeds takes the cover away.
        binding.tvVerifyByPassword.setOnClickListener(v -> UserUtil.showTradeLoginDialog((Activity) getContext(), new UserUtil.TradeLoginCallback() {
            @Override
            public void onSucceeded2() {
                refresh(true);
            }
        }));
    }

    public void refresh(boolean animate) {
        UserInfo user = SingleManager.getUserInfo();
        boolean locked = user.isLogin() && user.isOpenedAccount() && !user.isTradeLogin();
        binding.tvName.setText(user.getNickname());
        if (locked == (getVisibility() == View.VISIBLE)) {
            return;
        }
        setVisibility(locked ? View.VISIBLE : View.GONE);
        if (locked && animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }
}
