package com.yx.basic.base;

import android.content.Intent;

/** Receives the result of an activity started with BaseActivity.startActivityForResult(intent, listener). */
public interface OnActivityResultListener<T extends BaseActivity> {
    void onActivityResult(T activity, int requestCode, int resultCode, Intent data);
}
