package com.android.basiclib.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.KeyboardUtils;

/**
 * Follows a base page's lifecycle: the page in front is the current activity, and the soft
 * keyboard is closed when it leaves.
 */
public class BaseActivityCallbackHandler implements DefaultLifecycleObserver {
    private final Context mContext;

    public BaseActivityCallbackHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (mContext instanceof Activity) {
            ActivityManage.moveToTop((Activity) mContext);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        KeyboardUtils.hideSoftInput(mContext);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
