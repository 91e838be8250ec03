package com.yx.basic.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;
import com.yx.basic.base.feature.INetStateable;
import com.yx.basic.bean.NetStateChangedEvent;
import com.yx.basic.bean.SkinChangedEvent;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.SkinUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * The app's fragment base: the template (getBundleData, initContentView / getLayoutId,
 * initBaseView), RxLifecycle binding, visibility to the user (onVisibleChange), skin and network
 * events, and jumpTag for a route tag handed down by the main screen.
 */
public abstract class BaseFragment extends RxFragment {
    protected final String TAG = getClass().getSimpleName();
    public FragmentActivity mActivity;
    protected Context mContext;
    protected View mRootView;
    /** Set by a page whose trade query got the "no margin/market rights" answer (107005); it stops refreshing. */
    protected boolean mIsMRerror;
    private boolean showing;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
        SingleManager.getRxBus().toObservable(SkinChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SkinChangedEvent>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(e -> onSkinChanged(SkinUtil.isSkinNightMode()), Throwable::printStackTrace);
        if (this instanceof INetStateable) {
            SingleManager.getRxBus().toObservable(NetStateChangedEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<NetStateChangedEvent>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(e -> ((INetStateable) this).onNetStateChanged(e.isAvailable()), Throwable::printStackTrace);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (keepContentView() && mRootView != null) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }
        mRootView = initContentView(inflater, container);
        return mRootView;
    }

    /** True keeps the view built first when the view is made again (a pager page), so its state stays. */
    protected boolean keepContentView() {
        return false;
    }

    /** Makes the fragment's view and runs initBaseView on it; the default inflates getLayoutId(). */
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        View root = inflater.inflate(layoutId, container, false);
        mRootView = root;
        initBaseView(root);
        return root;
    }

    /** Reads the arguments (called in onCreate). */
    protected void getBundleData() {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initBaseView(View view) {
    }

    /** Called after the skin was switched; isNightMode tells the new skin. */
    protected void onSkinChanged(boolean isNightMode) {
    }

    /** A route tag ("trade_cryptos"...) that the main screen hands to this tab. */
    public void jumpTag(String tag) {
    }

    /** Whether the fragment is on screen for the user now. */
    public boolean isShowing() {
        return showing;
    }

    /** Called when the fragment becomes visible to the user or stops being visible. */
    protected void onVisibleChange(boolean visible) {
    }

    private void dispatchVisible(boolean visible) {
        if (showing != visible) {
            showing = visible;
            onVisibleChange(visible);
            // A resumed child is shown while its parent is (and it is not hidden itself).
            if (isAdded()) {
                for (Fragment child : getChildFragmentManager().getFragments()) {
                    if (child instanceof BaseFragment && child.isResumed()) {
                        ((BaseFragment) child).dispatchVisible(visible && !child.isHidden() && child.getUserVisibleHint());
                    }
                }
            }
        }
    }

    private boolean parentShowing() {
        return !(getParentFragment() instanceof BaseFragment) || ((BaseFragment) getParentFragment()).isShowing();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint() && parentShowing()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }
}
