/*
 * Shows a finished interview read-only, using the InterviewDetail passed in its arguments.
 * newInstance serializes the detail under "detail". init reads it back, renders it through
 * onInterviewDetailSuccess and showData2View, then hooks the location click. showData2View copies
 * the online link into the presenter's mOnlineLink, and the click listener reads that field when
 * tapped, so it opens the link of the detail last shown. The shown methods send no request; all
 * displayed data comes from the argument.
 */
package com.calderio.component_fulltime.ui.interview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.bean.response.InterviewDetail;
import com.calderio.component_fulltime.mvvm.view.IInterviewDetailView;
import com.calderio.component_fulltime.mvvm.vm.InterviewDetailPresenter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.SalaryUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Implements the same view interface as the activity, but only onInterviewDetailSuccess does
 * anything here.
 */
public class InterviewCompleteDetailFragment extends BasicSupportFragment<InterviewDetailPresenter> implements IInterviewDetailView {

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
    private TextView mTvInterviewResult;
    private TextView mSalaryPrefixTv;
    private TextView mSectionSalaryTv;
    private TextView mTvInterviewRemark;
    private TextView mLocationTv;

    /**
     * Set from the arguments in init; it stays null when no detail was stored.
     */
    private InterviewDetail mInterviewDetail;
    private String mInterviewId;

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps the first tap in each one-second window and drops the rest, so a
        // quick double tap opens at most one viewer. The link must be non-empty and start with
        // "http", which "https" links also pass; any other value makes the tap do nothing.
        RxView.clicks(mTvInterviewLocation).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (!TextUtils.isEmpty(mPresenter.mOnlineLink) && mPresenter.mOnlineLink.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW with the parsed URI lets the system choose an app that can view the
                // link.
                Uri content_url = Uri.parse(mPresenter.mOnlineLink);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }


    /**
     * The detail is stored as Serializable under "detail", the key init reads. Fragment arguments
     * are kept when the system re-creates the fragment.
     */
    public static ISupportFragment newInstance(InterviewDetail interviewDetail) {
        InterviewCompleteDetailFragment fragment = new InterviewCompleteDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", interviewDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void showData2View(InterviewDetail interviewDetail) {
        // A null detail leaves every view as laid out in XML.
        if (interviewDetail != null) {
            // SalaryUtils.setFullTimeSalary formats max, min and salary_type across four views.
            // The post date gets a literal "Posted " prefix, and an empty interview_date shows as
            // "-". The result line joins status_text, " on / " and failed_time, so "S" and "T"
            // give "S on / T".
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
            mTvInterviewPostDate.setText("Posted " + interviewDetail.post_time);
            /**
             * 公司地址
             */
            mTvInterviewAddress.setText(interviewDetail.job_address);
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
            // The link is stored before the method branches, so the click listener sees it
            // whichever branch runs.
            mPresenter.mOnlineLink = interviewDetail.online_link;
            // interviews_method "2" labels the row "Zoom:" and "3" labels it "Google Meet:"; both
            // show online_link in app blue. Any other value shows interview_address and zip_code
            // joined by ", ", so "X" and "Y" give "X, Y". equals is called on interviews_method,
            // so the field must be non-null here.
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
            /**
             * 结果
             */
            mTvInterviewResult.setText(interviewDetail.status_text + " on / " + interviewDetail.failed_time);
            /**
             * 备注
             */
            String remark = "-";
            // Status 2 shows interview_reject_reason and status 4 shows interview_failled_reason.
            // Any other status keeps the default "-", so status 5 shows "-".
            switch (interviewDetail.status) {
                case 2: {
                    remark = interviewDetail.interview_reject_reason;
                }
                break;
                case 4: {
                    remark = interviewDetail.interview_failled_reason;
                }
                break;
                default: {

                }
                break;
            }
            mTvInterviewRemark.setText(remark);
        }
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_interview_complete_detail;
    }

    @Override
    public void init() {
        // Uses the same "detail" key as newInstance. getArguments is assumed non-null, which holds
        // for fragments built through newInstance.
        mInterviewDetail = (InterviewDetail) getArguments().getSerializable("detail");
        if (mInterviewDetail != null) {
            onInterviewDetailSuccess(mInterviewDetail);
        }
        // Needs the views bound by initViews. The listener reads mOnlineLink only at click time,
        // so registering it after rendering loses nothing.
        initListener();
    }

    @Override
    public void initViews(View view) {
        // These ids live in the component_fulltime R class. The file imports the componentservice
        // R for colors and strings, so each lookup here is fully qualified.
        mTvInterviewResult = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_result);
        mTvInterviewRemark = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_remark);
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

    /**
     * This screen offers no accept or reject actions, so both result callbacks are empty.
     */
    @Override
    public void onAcceptInterviewSuccess(String time) {

    }

    @Override
    public void onRejectInterviewSuccess() {

    }

    @Override
    public InterviewDetailPresenter createPresenters() {
        // This presenter gets the fragment as its view and is separate from the activity's
        // presenter. mOnlineLink set here therefore belongs to this fragment alone.
        return new InterviewDetailPresenter(this);
    }
}
