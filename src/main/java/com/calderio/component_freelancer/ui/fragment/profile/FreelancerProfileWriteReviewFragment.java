/*
 * Collects a star rating and written comments for the member whose id is passed to newInstance,
 * then submits them through the view model. Submit handles at most one click per second and
 * returns early without sending when the member id is empty, no star is chosen, or the text is
 * empty. On a true result it shows a success toast, posts a reviews refresh event and pops. A
 * tracking event is sent on every submit that passes the checks, before the result arrives.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileWriteReviewViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.StarBar;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class FreelancerProfileWriteReviewFragment extends BasicSupportFragment<FreelancerProfileWriteReviewViewModel> {

    /**
     * Read from the arguments in init; submit does nothing while this is empty.
     */
    private String mToMemberId;

    private StarBar mStarReview;
    private TextView mTvStarNum;
    private EditText mEtReviewContent;
    private TextViewRegular mBtnReviewSubmit;

    public static FreelancerProfileWriteReviewFragment newInstance(String toMemberId) {
        Bundle args = new Bundle();
        args.putString("toMemberId", toMemberId);
        FreelancerProfileWriteReviewFragment fragment = new FreelancerProfileWriteReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FreelancerProfileWriteReviewFragment() {
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_freelancer.R.layout.fragment_freelancer_profile_write_review;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mStarReview = view.findViewById(com.calderio.component_freelancer.R.id.star_review);
        mTvStarNum = view.findViewById(com.calderio.component_freelancer.R.id.tv_star_num);
        mEtReviewContent = view.findViewById(com.calderio.component_freelancer.R.id.et_review_content);
        mBtnReviewSubmit = view.findViewById(com.calderio.component_freelancer.R.id.btn_review_submit);
        mEtReviewContent.setTypeface(TypefaceUtil.getSFLight(mActivity));
    }

    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        // Arguments are expected from newInstance; without them getArguments is null here.
        mToMemberId = getArguments().getString("toMemberId");
        initListener();
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    private void initListener() {
        // Mirrors each rating change as plain text next to the stars.
        mStarReview.setOnStarChangeListener(mark -> {
            mTvStarNum.setText(mark + "");
        });

        RxView.clicks(mBtnReviewSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Hidden before any check, so the keyboard also closes when validation stops
                    // the submit.
                    KeyboardUtils.hideSoftInput(mActivity);
                    if (CheckUtil.isEmpty(mToMemberId)) {
                        return;
                    }
                    float starMark = mStarReview.getStarMark();
                    // A mark of 0 means no star has been chosen.
                    if (starMark == 0) {
                        ToastUtils.get().makeText(mActivity, "You have to choose a rating");
                        return;
                    }
                    // The text is sent as typed, without trimming.
                    String content = mEtReviewContent.getText().toString();
                    if (CheckUtil.isEmpty(content)) {
                        ToastUtils.get().makeText(mActivity, "You have to enter your comments");
                        return;
                    }
                    // The rating goes out as the float's string form, for example 4.0f becomes
                    // "4.0". A false or null result leaves the form open so the user can try
                    // again.
                    mPresenter.reviewProfile(mToMemberId, starMark + "", content).observe(this, aBoolean -> {
                        if (aBoolean != null && aBoolean) {
                            ToastUtils.get().showSuccessText(mActivity, R.string.successful_note);
                            LiveEventBus.get("event_freelancer_reviews_refresh").post(true);
                            pop();
                        }
                    });
                    // Runs right after the request starts, whatever its outcome turns out to be.
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Profile_Edit_Reviews");
                });
    }
}
