/*
 * Shows an interview invitation still waiting for an answer and lets the user accept it with a
 * chosen time or reject it. The detail arrives in the arguments. init takes the interview id from
 * it, renders it through showData2View, and wires the clicks. Reject goes through
 * InterviewRejectDialog and accept through InterviewAcceptPopup, and each ends in a presenter call
 * carrying mInterviewId. The success callbacks then grey out and disable both buttons and post a
 * refresh event. The online meeting link reaches the click listener through the presenter's
 * mOnlineLink.
 */
package com.calderio.component_fulltime.ui.interview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.bean.response.InterviewDetail;
import com.calderio.component_fulltime.mvvm.view.IInterviewDetailView;
import com.calderio.component_fulltime.mvvm.vm.InterviewDetailPresenter;
import com.calderio.component_fulltime.widget.dialog.InterviewRejectDialog;
import com.calderio.component_fulltime.widget.popup.InterviewAcceptPopup;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.SalaryUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * @Description: 面试 待处理 Fragment
 */
public class InterviewPendingDetailFragment extends BasicSupportFragment<InterviewDetailPresenter> implements IInterviewDetailView {
    private TextViewLight mTvInterviewTip;
    private LinearLayout mLlInterviewTip;
    private TextViewLight mBtnAccept;
    private TextViewLight mBtnReject;
    private TextViewFlower mTvInterviewTitle;
    private ImageView mIvInterviewImg;
    private TextView mTvInterviewCompany;
    private TextViewLight mTvInterviewPostDate;
    private TextViewLight mTvInterviewAddress;
    private TextView mTvInterviewSalary;
    private TextViewLight mTvInterviewSalaryType;
    private TextViewLight mTvInterviewLocation;
    private TextViewLight mTvInterviewContact;
    private TextViewLight mTvInterviewContactPhone;
    private TextViewLight mTvInterviewDate;
    private TextView mSalaryPrefixTv;
    private TextView mSectionSalaryTv;
    /**
     * Set from the arguments in init. While it is null, the accept button does nothing because the
     * popup needs its date options.
     */
    private InterviewDetail mInterviewDetail;
    /**
     * Copied from the detail's id in init, and every accept and reject request sends it. It stays
     * null when the argument detail was null.
     */
    private String mInterviewId;
    private TextView mLocationTv;

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only the first tap per second counts. The tap opens mOnlineLink only when it is
        // non-empty and starts with "http", which also covers "https"; otherwise it does nothing.
        RxView.clicks(mTvInterviewLocation).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (!TextUtils.isEmpty(mPresenter.mOnlineLink) && mPresenter.mOnlineLink.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(mPresenter.mOnlineLink);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        // Each accepted tap builds a fresh dialog. The value the dialog reports is sent to
        // rejectInterview together with mInterviewId.
        RxView.clicks(mBtnReject).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            InterviewRejectDialog accpetDialog = new InterviewRejectDialog();
            accpetDialog.setOnChoosePiclerListener(value -> {
                mPresenter.rejectInterview(mInterviewId, value);
            });
            // Shown through the child fragment manager, so the dialog is tied to this fragment
            // rather than the activity.
            accpetDialog.show(getChildFragmentManager(), "InterviewRejectDialog");
        });
        // The popup lists interview_date_options, and the time the user picks comes back through
        // acceptInterview. autoOpenSoftInput(false) keeps the keyboard closed, and
        // hasShadowBg(true) dims the screen behind the popup.
        RxView.clicks(mBtnAccept).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mInterviewDetail != null) {
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(false)
                        .hasShadowBg(true)
                        .asCustom(new InterviewAcceptPopup(mActivity, mInterviewDetail.interview_date_options, this::acceptInterview))
                        .show();
            }
        });
    }

    /**
     * Forwards the chosen time string unchanged; onAcceptInterviewSuccess later receives a time to
     * display.
     */
    private void acceptInterview(String time) {
        mPresenter.acceptInterview(mInterviewId, time);
    }


    /**
     * The detail is stored as Serializable under "detail", the key init reads. Fragment arguments
     * are kept when the system re-creates the fragment.
     */
    public static ISupportFragment newInstance(InterviewDetail interviewDetail) {
        InterviewPendingDetailFragment fragment = new InterviewPendingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", interviewDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void showData2View(InterviewDetail interviewDetail) {
        if (interviewDetail != null) {
            // The post date joins the full_posted string and post_time with nothing between them,
            // so any spacing must come from the resource. The tip line appends the
            // send_you_interview string to employer_name.
            GlideImageEngine.get().imageLoad(mIvInterviewImg, interviewDetail.logo);
            /**
             * 职位名
             */
            mTvInterviewTitle.setText(interviewDetail.title);
            /**
             * 公司名
             */
            mTvInterviewCompany.setText(interviewDetail.employer_name);
            /**
             * 发布时间
             */
            mTvInterviewPostDate.setText(CommUtils.getString(R.string.full_posted) + interviewDetail.post_time);
            /**
             * 公司地址
             */
            mTvInterviewAddress.setText(interviewDetail.job_address);
            /**
             * 面试邀请人
             */
            mTvInterviewTip.setText(interviewDetail.employer_name + CommUtils.getString(R.string.send_you_interview));

            /**
             * 薪资
             */
            SalaryUtils.setFullTimeSalary(
                    mSalaryPrefixTv,
                    mTvInterviewSalary,
                    interviewDetail.max_salary,
                    interviewDetail.min_salary,
                    mSectionSalaryTv,
                    mTvInterviewSalaryType,
                    interviewDetail.salary_type);
            // The link is stored before branching so the location click can open it whichever
            // method applies.
            mPresenter.mOnlineLink = interviewDetail.online_link;
            // "2" means a Zoom label and "3" means a Google Meet label, both showing online_link
            // in app blue. Other values show interview_address and zip_code joined by ", ".
            // interviews_method must be non-null for equals to run.
            if (interviewDetail.interviews_method.equals("2")) {
                mLocationTv.setText("Zoom:");
                mTvInterviewLocation.setText(interviewDetail.online_link);
                mTvInterviewLocation.setTextColor(CommUtils.getColor(R.color.app_blue));
            } else if (interviewDetail.interviews_method.equals("3")) {
                mLocationTv.setText("Google Meet:");
                mTvInterviewLocation.setText(interviewDetail.online_link);
                mTvInterviewLocation.setTextColor(CommUtils.getColor(R.color.app_blue));
            } else {
                mLocationTv.setText(CommUtils.getString(R.string.location_mao));
                mTvInterviewLocation.setText(interviewDetail.interview_address + ", " + interviewDetail.zip_code);
            }
            /**
             * 联系人
             */
            mTvInterviewContact.setText(interviewDetail.contact_person);
            /**
             * 联系人电话
             */
            mTvInterviewContactPhone.setText(interviewDetail.contact_number);
            /**
             * 面试时间
             */
            mTvInterviewDate.setText(CheckUtil.isEmpty(interviewDetail.interview_date) ? "-" : interviewDetail.interview_date);

        }
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_interview_pending_detail;
    }

    @Override
    public void init() {
        mInterviewDetail = (InterviewDetail) getArguments().getSerializable("detail");
        if (mInterviewDetail != null) {
            // The id is taken before the listeners are wired. Both click handlers read
            // mInterviewId at click time, so it must be set by then.
            mInterviewId = mInterviewDetail.id;
            onInterviewDetailSuccess(mInterviewDetail);
        }
        // Needs the views bound by initViews.
        initListener();
    }

    @Override
    public void initViews(View view) {
        // These ids live in the component_fulltime R class, while the imported R is the
        // componentservice one, so each lookup is fully qualified.
        mLlInterviewTip = view.findViewById(com.calderio.component_fulltime.R.id.ll_interview_tip);
        mTvInterviewTip = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_tip);
        mBtnReject = view.findViewById(com.calderio.component_fulltime.R.id.btn_reject);
        mBtnAccept = view.findViewById(com.calderio.component_fulltime.R.id.btn_accept);
        mTvInterviewTitle = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_title);
        mIvInterviewImg = view.findViewById(com.calderio.component_fulltime.R.id.iv_interview_img);
        mTvInterviewCompany = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_company);
        mTvInterviewPostDate = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_post_date);
        mTvInterviewAddress = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_address);
        mTvInterviewSalary = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_salary);
        mTvInterviewSalaryType = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_salary_type);
        mTvInterviewLocation = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_location);
        mTvInterviewContact = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_contact);
        mTvInterviewContactPhone = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_contact_phone);
        mTvInterviewDate = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_date);
        mSalaryPrefixTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_salary_prefix);
        mSectionSalaryTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_salary_section);
        mLocationTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_detail_location);
    }

    @Override
    public void onInterviewDetailSuccess(InterviewDetail interviewDetail) {
        // Called directly from init with the argument detail; a presenter callback would render
        // the same way.
        showData2View(interviewDetail);
    }

    @Override
    public void onAcceptInterviewSuccess(String time) {
        // Replaces the date row, which may have shown "-", with the time that was accepted.
        mTvInterviewDate.setText(time);
        // Both buttons are greyed out and disabled so the invitation cannot be answered twice from
        // this screen. Posting true on "EVENT_FULLTIME_INTERVIEW_REFRESH" tells subscribers
        // elsewhere to reload.
        mBtnReject.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        mBtnReject.setEnabled(false);
        mBtnAccept.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        mBtnAccept.setEnabled(false);
        LiveEventBus.get("EVENT_FULLTIME_INTERVIEW_REFRESH").post(true);
    }

    @Override
    public void onRejectInterviewSuccess() {
        // Same lock-out and refresh event as an accept, except the date row is left unchanged.
        mBtnReject.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        mBtnReject.setEnabled(false);
        mBtnAccept.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        mBtnAccept.setEnabled(false);
        LiveEventBus.get("EVENT_FULLTIME_INTERVIEW_REFRESH").post(true);
    }

    @Override
    public InterviewDetailPresenter createPresenters() {
        // This presenter is separate from the activity's presenter. Its mOnlineLink and its accept
        // and reject calls belong to this fragment alone.
        return new InterviewDetailPresenter(this);
    }
}
