/*
 * Shows a read-only detail screen for one interview record passed in through the fragment
 * arguments. newInstance stores the record, and init reads it back and routes it through
 * onInterviewDetailSuccess into showData2View, which fills the views that initViews looked up.
 * showData2View also copies the record's online link into the presenter's mOnlineLink field. The
 * location click handler set up in initListener later reads that field to open a browser. The
 * accept and reject callbacks required by the view interface do nothing here.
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

public class InterviewScheduleDetailFragment extends BasicSupportFragment<InterviewDetailPresenter> implements IInterviewDetailView {


    private TextView mTvInterviewTips;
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
    private TextView mSalaryPrefixTv, mSectionSalaryTv, mLocationTv;
    private String mInterviewId;

    private InterviewDetail mInterviewDetail;


    /**
     * Only the first tap in each one-second window passes throttleFirst, so a quick double tap
     * starts one browser. The handler reads mPresenter.mOnlineLink at tap time, so it sees
     * whatever showData2View stored last.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // Tapping the location opens the online interview link in a browser
        RxView.clicks(mTvInterviewLocation).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // A null or empty link ends the handler without any action.
            if (TextUtils.isEmpty(mPresenter.mOnlineLink)) {
                return;
            }

            // Only links starting with "http", which also matches "https", are opened. Any other
            // text is ignored without feedback.
            if (mPresenter.mOnlineLink.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mPresenter.mOnlineLink);
                intent.setData(content_url);
                startActivity(intent);
            }
        });


    }

    /**
     * The record is stored as a Serializable under "detail", the same key init reads back, so both
     * places must change together.
     */
    public static ISupportFragment newInstance(InterviewDetail interviewDetail) {
        InterviewScheduleDetailFragment fragment = new InterviewScheduleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", interviewDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void showData2View(InterviewDetail data) {
        if (data != null) {

            GlideImageEngine.get().imageLoad(mIvInterviewImg, data.logo);
            mTvInterviewTitle.setText(data.title);
            mTvInterviewCompany.setText(data.employer_name);
            mTvInterviewPostDate.setText("Posted " + data.post_time);
            mTvInterviewAddress.setText(data.job_address);

            SalaryUtils.setFullTimeSalary(mSalaryPrefixTv, mTvInterviewSalary, data.max_salary, data.min_salary, mSectionSalaryTv, mTvInterviewSalaryType, data.salary_type);
            // The link is stored whatever the interview method is, so for a method other than "2"
            // or "3" a tap can still open it if it starts with "http".
            mPresenter.mOnlineLink = data.online_link;
            // interviews_method must be non-null because equals is called on it. "2" labels the
            // row as Zoom, "3" as Google Meet, and both show the link in blue. Any other value
            // shows a physical address.
            if (data.interviews_method.equals("2")) {
                mLocationTv.setText("Zoom:");
                mTvInterviewLocation.setText(data.online_link);
                mTvInterviewLocation.setTextColor(CommUtils.getColor(R.color.app_blue));
            } else if (data.interviews_method.equals("3")) {
                mLocationTv.setText("Google Meet:");
                mTvInterviewLocation.setText(data.online_link);
                mTvInterviewLocation.setTextColor(CommUtils.getColor(R.color.app_blue));

            } else {
                mLocationTv.setText(CommUtils.getString(R.string.location_mao));
                // Address and zip are joined with a comma, for example "12 Main St" and "10001"
                // give "12 Main St, 10001".
                mTvInterviewLocation.setText(data.interview_address + ", " + data.zip_code);

            }


            mTvInterviewContact.setText(data.contact_person);
            mTvInterviewContactPhone.setText(data.contact_number);
            // An empty interview_date shows "-" instead of a blank field.
            mTvInterviewDate.setText(CheckUtil.isEmpty(data.interview_date) ? "-" : data.interview_date);
            // remove_time is appended straight after the string resource, with no separator added
            // here.
            mTvInterviewTips.setText(CommUtils.getString(R.string.this_interview_application_history) + data.remove_time);
        }
    }


    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_interview_schedule_detail;
    }

    @Override
    public void init() {
        // getArguments is expected to be non-null, which holds when the fragment comes from
        // newInstance. If "detail" is missing, the cast yields null and the views stay unfilled.
        mInterviewDetail = (InterviewDetail) getArguments().getSerializable("detail");

        if (mInterviewDetail != null) {
            onInterviewDetailSuccess(mInterviewDetail);
        }
        // The listener is attached even without a record, in which case taps depend on the
        // presenter's initial mOnlineLink.
        initListener();


    }

    @Override
    public void initViews(View view) {
        mTvInterviewTips = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_tips);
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
        // mLocationTv is the label in front of the location value, and its text is switched
        // between Zoom, Google Meet and the location string.
        mLocationTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_detail_location);
    }


    @Override
    public void onInterviewDetailSuccess(InterviewDetail data) {
        showData2View(data);
    }

    @Override
    public void onAcceptInterviewSuccess(String msg) {

    }

    @Override
    public void onRejectInterviewSuccess() {

    }

    @Override
    public InterviewDetailPresenter createPresenters() {
        // The presenter gets this fragment as its view and owns the mOnlineLink field shared with
        // the click handler.
        return new InterviewDetailPresenter(this);
    }
}
