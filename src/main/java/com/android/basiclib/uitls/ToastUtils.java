/*
 * Shows short toasts through one shared instance that remembers the last toast in mToast. Every
 * show path first cancels and drops the previous toast, so plain, success and failure toasts
 * replace one another instead of queueing. Each toast is built on the application context rather
 * than the caller's context. The resource-id overloads resolve their string before delegating.
 */
package com.android.basiclib.uitls;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.basiclib.R;

/**
 * One toast at a time: a new message replaces the one showing.
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    /**
     * Shared by the plain and custom paths; it is null before the first toast and after a cancel.
     */
    private Toast mToast;

    private ToastUtils() {
    }

    public static ToastUtils get() {
        return INSTANCE;
    }

    public void makeText(Context context, CharSequence msg) {
        // Null or empty text shows nothing and leaves any current toast on screen, because this
        // return comes before cancel.
        if (msg == null || msg.length() == 0) return;
        cancel();
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void makeText(Context context, int resId) {
        makeText(context, context.getString(resId));
    }

    /**
     * A centred toast with the success mark.
     */
    public void showSuccessText(Context context, String msg) {
        showCustom(context, R.layout.custom_toast_bg_view, msg);
    }

    public void showSuccessText(Context context, int resId) {
        showSuccessText(context, context.getString(resId));
    }

    /**
     * A centred toast with the failure mark.
     */
    public void showFailText(Context context, String msg) {
        showCustom(context, R.layout.custom_toast_failed_view, msg);
    }

    public void showFailText(Context context, int resId) {
        showFailText(context, context.getString(resId));
    }

    /**
     * Shown when the app is sent to the background with the back key.
     */
    public void exitToast() {
        makeText(CommUtils.getContext(), "The app is still running in the background");
    }

    /**
     * Unlike makeText, an empty message is still shown. The inflated layout must contain a
     * tv_message TextView, or setText throws a NullPointerException.
     */
    private void showCustom(Context context, int layoutId, String msg) {
        cancel();
        Context app = context.getApplicationContext();
        View view = LayoutInflater.from(app).inflate(layoutId, null);
        TextView tv = view.findViewById(R.id.tv_message);
        tv.setText(msg);
        mToast = new Toast(app);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
