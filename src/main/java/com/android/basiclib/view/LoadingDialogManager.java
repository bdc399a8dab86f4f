package com.android.basiclib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.basiclib.R;

/**
 * The one loading dialog of the app: showing it again on another page replaces the old one.
 */
public class LoadingDialogManager {
    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    private Dialog mDialog;

    private LoadingDialogManager() {
    }

    public static LoadingDialogManager get() {
        return INSTANCE;
    }

    /**
     * A small spinner over the page.
     */
    public void showLoading(Context context) {
        show(context, R.layout.base_layout_loading);
    }

    /**
     * A larger spinner with a text, for long work such as uploads.
     */
    public void showBigLoading(Context context) {
        show(context, R.layout.load_view);
    }

    private void show(Context context, int layoutId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        } else {
            // A dialog needs an activity window.
            return;
        }
        if (mDialog != null && mDialog.isShowing() && mDialog.getContext() == context) {
            return;
        }
        dismissLoading();
        mDialog = new Dialog(context, R.style.Theme_LoadingDialog);
        mDialog.setContentView(layoutId);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void dismissLoading() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                // the page of the dialog is already gone
            }
            mDialog = null;
        }
    }
}
