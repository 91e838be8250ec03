package com.yx.basic.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/** A BaseFragment whose view is the ViewBinding named by its type argument (mViewBinding). */
public abstract class BaseBindFragment<T extends ViewBinding> extends BaseFragment {
    protected T mViewBinding;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        mViewBinding = BindingFactory.inflate(getClass(), inflater, container);
        View root = mViewBinding.getRoot();
        mRootView = root;
        initBaseView(root);
        return root;
    }
}
