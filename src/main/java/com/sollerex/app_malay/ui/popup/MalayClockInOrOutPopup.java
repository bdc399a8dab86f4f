/*
 * Shows a centered popup that asks the user to confirm clocking in or out for a job date. The
 * title and message are chosen by isClockIn, and the job date is formatted into the message, which
 * is rendered as HTML. Save dismisses the popup and calls onSubmit, and only one click per second
 * gets through. The close icon dismisses the popup without calling the listener.
 */
package com.sollerex.app_malay.ui.popup;

import android.annotation.SuppressLint;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.app_malay.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.concurrent.TimeUnit;

/**
 * 签到签出，所以这个命名
 */
public class MalayClockInOrOutPopup extends CenterPopupView {

    private FragmentActivity mActivity;
    private OnClickListener mListener;
    private TextView buttonSave;
    private boolean isClockIn;
    private String mJobDateStr;

    public interface OnClickListener {
        void onSubmit();
    }

    public MalayClockInOrOutPopup(@NonNull FragmentActivity activity, boolean isClockIn, String jobDateStr,
                                  OnClickListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        this.isClockIn = isClockIn;
        mJobDateStr = jobDateStr;
    }

    /**
     * 布局
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_malay_clock_in_or_out;
    }

    /**
     * dialog daxiao
     */
    @Override
    public int getMaxWidth() {
        // Lets the popup grow to the full screen width.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public int getMinimumHeight() {
        return super.getMinimumHeight();
    }

    /**
     * 初始控件
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_delete).setOnClickListener(view -> dismiss());
        buttonSave = findViewById(R.id.button_save);
        TextView clockInOrOutTitle = findViewById(R.id.tv_clock_in_or_out_title);
        TextView clockInOrOutMsg = findViewById(R.id.tv_clock_in_or_out_msg);

        String txt;
        if (isClockIn) {
            clockInOrOutTitle.setText(CommUtils.getString(com.calderio.componentservice.R.string.clock_in));
            // String.format puts mJobDateStr into the placeholder in the resource string. Both
            // branches format the same date and differ only in which strings they use.
            txt = String.format(CommUtils.getString(com.calderio.componentservice.R.string.clock_in_msg_malay), mJobDateStr);
        } else {
            clockInOrOutTitle.setText(CommUtils.getString(com.calderio.componentservice.R.string.clock_out));
            txt = String.format(CommUtils.getString(com.calderio.componentservice.R.string.clock_out_msg_malay), mJobDateStr);
        }

        // Html.fromHtml is used so that any markup in the formatted resource text shows up as
        // styling, not as tags.
        clockInOrOutMsg.setText(Html.fromHtml(txt));
        initObserver();
        // initListener has to come after buttonSave is looked up above, because it subscribes to
        // clicks on that view.
        initListener();
    }

    private void initObserver() {

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first tap through and drops any further taps for one second, so a
        // double tap submits only once.
        RxView.clicks(buttonSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSave());
    }

    private void doSave() {
        // With no listener, Save does nothing and the popup stays open.
        if (mListener != null) {
            dismiss();
            mListener.onSubmit();
        }
    }
}
