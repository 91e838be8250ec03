package com.yx.basic.base;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

/** A BaseActivity whose content is the ViewBinding named by its type argument (mViewBinding). */
public abstract class BaseBindActivity<T extends ViewBinding> extends BaseActivity {
    protected T mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mViewBinding = BindingFactory.inflate(getClass(), getLayoutInflater(), null);
        super.onCreate(savedInstanceState);
    }

    /** The binding's root is the content view. */
    @Override
    void setContent() {
        setContentView(mViewBinding.getRoot());
    }
}
