/*
 * Shows the details of one interview invitation. newInstance stores the interview id. init copies
 * that id into the view model, sets up the link copy click and asks the view model for the detail.
 * The result arrives through mInterviewDetailLD, and popupDetail fills the views. popupDetail
 * switches between an address-and-contact layout and an online-link layout. The link it stores in
 * mPresenter.mLinkStr is the one the copy click reads. initViews must have run before the observer
 * fires or the click is wired, since both use the looked-up views.
 */
package com.calderio.component_fulltime_new.ui.info;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.bean.response.FullJobInterviewDetail;
import com.calderio.component_fulltime_new.mvvm.vm.InvitationDetailViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class InterviewInvitationDetailFragment
        extends BasicSupportFragment<InvitationDetailViewModel> {

    private ImageView mIvCompamyLogo;
    private TextView mTvCompanyName;
    private ImageView mIvRecruiterAvatar;
    private TextView mTvRecruiterName;
    private TextView mTvInterviewTime;
    private TextView mTvInterviewJob;
    private TextView mTvInterviewType;
    private TextView mTvContactAddress;
    private TextView mTvContactNo;
    private FrameLayout mLocationFl;
    private FrameLayout mContactFl;
    private FrameLayout mLinkFl;
    private TextView mLinkTv;

    private void initData() {
        mPresenter.getInterviewDetail();
    }

    private void initListener() {

        // throttleFirst handles the first click in each one-second window. For clicks at 0 s, 0.4
        // s and 1.2 s, the clicks at 0 s and 1.2 s copy and the one at 0.4 s is dropped.
        RxView.clicks(mLinkTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw link kept in the view model, trimmed. The text view's content
                    // cannot be used because it carries the trailing spaces and the icon span.
                    String str = mPresenter.mLinkStr.trim();
                    cmb.setText(str);
                    ToastUtils.get().makeText(CommUtils.getContext(), "Copy");


                });

    }

    /**
     * The id travels in the arguments bundle so init can read it back and hand it to the view
     * model.
     */
    public static InterviewInvitationDetailFragment newInstance(String interviewId) {
        InterviewInvitationDetailFragment fragment =
                new InterviewInvitationDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("interviewId", interviewId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void popupDetail(FullJobInterviewDetail interviewDetail) {
        mTvInterviewTime.setText(interviewDetail.interview_time);
        mTvInterviewType.setText(interviewDetail.type);
        mTvContactAddress.setText(interviewDetail.address);
        mTvContactNo.setText(interviewDetail.contact_number);

        // Company, inviter and job are each optional. When one is null, its views keep whatever
        // they already show.
        if (interviewDetail.company != null) {
            GlideImageEngine.get().imageLoad(mIvCompamyLogo, interviewDetail.company.logo, R.drawable.home_list_plachholder);
            mTvCompanyName.setText(interviewDetail.company.short_name);
        }

        if (interviewDetail.inviter != null) {

            GlideImageEngine.get().imageLoad(mIvRecruiterAvatar, interviewDetail.inviter.avatar, R.drawable.im_default_head);
            // Shows the inviter as "name - position". A null field prints as "null" through string
            // concatenation.
            mTvRecruiterName.setText(interviewDetail.inviter.name + " - " + interviewDetail.inviter.position);

        }
        if (interviewDetail.job != null) {

            // Joins title and salary with a bare comma, with no space after it.
            mTvInterviewJob.setText(interviewDetail.job.title + "," + interviewDetail.job.salary);
        }

        // An offline invitation shows the location and contact rows. A non-empty online_link hides
        // both and shows only the link row.
        if (CheckUtil.isEmpty(interviewDetail.online_link)) {

            mLocationFl.setVisibility(View.VISIBLE);
            mContactFl.setVisibility(View.VISIBLE);
            mLinkFl.setVisibility(View.GONE);
        } else {

            mLocationFl.setVisibility(View.GONE);
            mContactFl.setVisibility(View.GONE);
            mLinkFl.setVisibility(View.VISIBLE);
            mLinkTv.setText(interviewDetail.online_link);
            // Kept so the copy click has the link itself rather than the decorated text.
            mPresenter.mLinkStr = interviewDetail.online_link;
            // Two spaces are appended, and the span below replaces only the last one with the copy
            // icon, leaving one space as a gap. For a link "abc" the string is "abc  ", length 5,
            // and the icon covers index 4 up to 5.
            SpannableString link = new SpannableString(interviewDetail.online_link + "  ");

            link.setSpan(new ImageSpan(CommUtils.getContext(), com.calderio.component_fulltime_new.R.drawable.iv_copy_icon, ImageSpan
                            .ALIGN_CENTER),//三个参数依次为：Context、图片来源、对齐方式
                    link.length() - 1,//需要替换的位置
                    link.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            // Replaces the plain link text set a few lines above with the version carrying the
            // icon.
            mLinkTv.setText(link);

        }


    }

    @Override
    public int getLayoutResId() {

        return com.calderio.component_fulltime_new.R.layout.fragment_interview_invitation_detail;
    }

    @Override
    public void init() {

        Bundle arguments = getArguments();

        // A fragment not built through newInstance has no bundle here. The view model needs this
        // id before initData requests the detail.
        mPresenter.interviewId = arguments.getString("interviewId");


        initListener();
        initData();


    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // popupDetail never touches views that have been torn down.
        mPresenter.mInterviewDetailLD.observe(getViewLifecycleOwner(), new Observer<FullJobInterviewDetail>() {
            @Override
            public void onChanged(FullJobInterviewDetail interviewDetail) {

                // Null values are ignored, so the screen keeps its previous content.
                if (interviewDetail != null) {

                    popupDetail(interviewDetail);
                }
            }
        });

    }


    @Override
    public void initViews(View view) {

        mIvCompamyLogo = view.findViewById(com.calderio.component_fulltime_new.R.id.iv_compamy_logo);
        mTvCompanyName = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_company_name);
        mIvRecruiterAvatar = view.findViewById(com.calderio.component_fulltime_new.R.id.iv_recruiter_avatar);
        mTvRecruiterName = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_recruiter_name);
        mTvInterviewTime = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_interview_time);
        mTvInterviewJob = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_interview_job);
        mTvInterviewType = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_interview_type);
        mTvContactAddress = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_contact_address);
        mTvContactNo = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_contact_no);

        mLocationFl = view.findViewById(com.calderio.component_fulltime_new.R.id.fl_interview_invitation_detail_location);
        mContactFl = view.findViewById(com.calderio.component_fulltime_new.R.id.fl_interview_invitation_detail_contact);
        mLinkFl = view.findViewById(com.calderio.component_fulltime_new.R.id.fl_interview_invitation_detail_link);
        mLinkTv = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_interview_invitation_detail_link);

    }

}
