package com.calderio.component_freelancer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_freelancer.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.concurrent.TimeUnit;

/**
 * Shown on the first visit to the freelancer home: invites the member to fill up a freelancer
 * profile. The constructor takes a listener, so there is no (Context, AttributeSet) constructor and this
 * popup can only be built in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class FillFreelancerProfilePopup extends CenterPopupView {
    private TextView mFillProfileTv;
    private ImageView mDeleteIv;
    private OnClickFillFreelancerProfileListener mListener;

    public FillFreelancerProfilePopup(@NonNull Context context, OnClickFillFreelancerProfileListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * The content layout is inflated into the popup's center container.
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_fill_freelancer_profile;
    }

    /**
     * Max width and popup width both equal the full screen width, so the content spans edge to
     * edge.
     */
    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public int getPopupWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        TextView fillProfileDesTv = findViewById(R.id.tv_fill_freelancer_profile_des);
        mFillProfileTv = findViewById(R.id.tv_fill_freelancer_my_profile);
        mDeleteIv = findViewById(R.id.iv_fill_freelancer_profile_delete);
        // The description string holds HTML markup, which is rendered as styled text rather than
        // shown as raw tags.
        fillProfileDesTv.setText(Html.fromHtml(CommUtils.getString(com.calderio.componentservice.R.string.popup_freelancer_fill_profile_des)));
        initListener();
    }

    /**
     * The returned Disposables are not kept. Subscriptions live as long as the views emit clicks.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so quick double taps fire once.
        RxView.clicks(mFillProfileTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The listener runs before dismiss. With a null listener the popup still
                    // closes.
                    if (mListener != null) {
                        mListener.onFillProfile();
                    }
                    dismiss();
                });
        RxView.clicks(mDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());

    }


    public interface OnClickFillFreelancerProfileListener {
        void onFillProfile();
    }
}
