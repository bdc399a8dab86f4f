/*
 * A centred XPopup dialog that shows a trial-shift notice with HTML formatting and two buttons,
 * one to apply now and one to apply later. XPopup inflates the layout named in getImplLayoutId.
 * onCreate then binds the views, fills in the message and wires the click handlers, in that order.
 * The dialog is capped at 99% of the screen width and 80% of its height. Only the submit button
 * reaches the caller, through OnPopupListener; the later button and the close icon just dismiss.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.employeeprofilecomponent.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * description: 荷兰试岗申请提示弹窗
 */
@SuppressLint("ViewConstructor")
public class NetherlandsTrialShiftPopup extends CenterPopupView {

    /**
     * May be null. In that case the submit button does nothing at all, and the popup stays open.
     */
    private OnPopupListener mListener;

    private TextView mSubmitTv;
    private TextView mLaterTv;

    public interface OnPopupListener {
         void onClickSubmitListener();
    }

    public NetherlandsTrialShiftPopup(@NonNull @NotNull Context context, OnPopupListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getMaxWidth() {
        // The cast truncates the result; for example, a 1080 px wide screen gives 1069.2, so 1069.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99f);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_netherland_trial_shift;
    }

    @Override
    public int getMaxHeight() {
        // Height is read through the application context rather than the popup's own context; for
        // example, a 2340 px screen caps the dialog at 1872 px.
        return (int)(XPopupUtils.getScreenHeight(CommUtils.getContext()) * 0.80f);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        super.onCreate();

        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());

        ImageView ivTopImg = (ImageView)findViewById(R.id.iv_top_img);
        TextView tvPopupContent = (TextView)findViewById(R.id.tv_popup_content);
        mSubmitTv = (TextView)findViewById(R.id.tv_netherland_trial_shift_update_now);
        mLaterTv = (TextView)findViewById(R.id.tv_netherland_trial_shift_later);

        // Html.fromHtml renders the markup stored in the string resource, so tags in the
        // translation show as formatting, not as literal text.
        tvPopupContent.setText(Html.fromHtml(CommUtils.getString(com.calderio.componentservice.R.string.netherlands_trail_shift_msg)));

        // Must run after the view lookups above, because initListener subscribes to mSubmitTv and
        // mLaterTv.
        initListener();
    }

    /**
     * throttleFirst keeps only the first click in each one-second window, so a double tap cannot
     * fire the listener twice. The subscriptions are not stored; they last as long as the views
     * emit clicks.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // 现在去申请
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The listener is called before dismiss, so the caller acts while the popup is
                // still attached.
                if (mListener != null) {
                    mListener.onClickSubmitListener();
                    dismiss();
                }
            }
        });

        // 稍后去申请
        RxView.clicks(mLaterTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();

    }

}
