/*
 * Shows a centred popup with one waiting application's job details: image, title, date, time
 * range, total salary, and rate with its unit. It offers agree, reject and close actions.
 * initPopupContent looks up the views, fills them from the data passed to the constructor, and
 * then attaches the handlers. Each action notifies the optional listener and then closes the
 * popup; the popup itself sends no request.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.calderio.componentservice.utils.SalaryUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.concurrent.TimeUnit;

/**
 * 等待确认Tab(等待发布者确认的信息框）
 * XPopup
 */
public class WaitingListAlertPopup extends CenterPopupView {

    private ImageView mJobPhotoIv;
    private TextView mTitleTv;
    private TextView mDateTv;
    private TextView mTimeTv;
    private TextView mTotalSalaryTv;
    private TextView mHourlyRateTv;
    private TextView mAgreeTv;
    private TextView mRejectTv;
    private ImageView mCancelIv;
    /**
     * Set at construction; if it is null, initView leaves every view as the layout defines it.
     */
    private WaitingJobToAppliedResponseData mResponseData;
    private TextView mUnitTv;

    private OnWaitingListClickListener mListener;

    public WaitingListAlertPopup(@NonNull Context context, WaitingJobToAppliedResponseData data,OnWaitingListClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mResponseData = data;
    }

    @Override
    public int getImplLayoutId() {
        return com.sollerex.component_parttime.R.layout.view_popup_waiting_list_alert;
    }

    /**
     * Limits the popup width to the screen width.
     */
    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    /**
     * The views are looked up first because initView and initListener both use them.
     */
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        mJobPhotoIv = findViewById(com.sollerex.component_parttime.R.id.iv_waiting_list_alert_job_photo);
        mTitleTv = findViewById(com.sollerex.component_parttime.R.id.tv_waiting_list_alert_title);
        mDateTv = findViewById(com.sollerex.component_parttime.R.id.tv_waiting_list_alert_date);
        mTimeTv = findViewById(com.sollerex.component_parttime.R.id.tv_waiting_list_alert_time);
        mTotalSalaryTv = findViewById(com.sollerex.component_parttime.R.id.tv_waiting_list_alert_total_salary);
        mHourlyRateTv = findViewById(com.sollerex.component_parttime.R.id.tv_waiting_list_alert_hourly_rate);
        mUnitTv = findViewById(com.sollerex.component_parttime.R.id.tv_view_popup_waiting_list_alert_unit);

        mAgreeTv = findViewById(com.sollerex.component_parttime.R.id.tv_dialog_waiting_list_alert_agree);
        mRejectTv = findViewById(com.sollerex.component_parttime.R.id.tv_dialog_waiting_list_alert_reject);
        mCancelIv = findViewById(com.sollerex.component_parttime.R.id.iv_dialog_waiting_list_alert_cancel);

        initView();

        initListener();
    }

    /**
     * Each button accepts at most one tap per second and closes the popup even when there is no
     * listener.
     */
    @SuppressLint("CheckResult")
    private void initListener(){
        //同意
        RxView.clicks(mAgreeTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(mListener != null){
                mListener.onClickAgree();
            }
            dismiss();
        });

        //拒绝
        RxView.clicks(mRejectTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(mListener != null){
                mListener.onClickReject();
            }
            dismiss();
        });

        //关闭提示框
        RxView.clicks(mCancelIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(mListener != null){
                mListener.onClickCancel();
            }
            dismiss();
        });
    }

    private void initView(){
        if(mResponseData != null){
            GlideImageEngine.get().imageLoad(mJobPhotoIv,mResponseData.job_image);
            mTitleTv.setText(mResponseData.job_title);
            // Both times are parsed with "yyyy-MM-dd HH:mm:ss" into milliseconds and divided by
            // 1000, so the formatting helpers receive seconds as a string.
            long startTime = DateAndTimeUtil.getTimeStamp(mResponseData.start_time, "yyyy-MM-dd HH:mm:ss") / 1000;
            long endTime = DateAndTimeUtil.getTimeStamp(mResponseData.end_time, "yyyy-MM-dd HH:mm:ss") / 1000;
            String dateStart;
            String timeEnd;
            //19: Netherlands time format
            if (BaseApplication.APP_COUNTRY == 19){
                String s = DateAndTimeUtil.stampToDate3Netherlands(String.valueOf(startTime));
                String e = DateAndTimeUtil.stampToDate3Netherlands(String.valueOf(endTime));
                dateStart = s;
                timeEnd = e;
            }else {
                String s = DateAndTimeUtil.stampToDate3(String.valueOf(startTime));
                String e = DateAndTimeUtil.stampToDate3(String.valueOf(endTime));
                dateStart = s;
                timeEnd =e;
            }
            // The time line shows "start - end", while the date line is formatted from the start
            // time only, using stampToDate13.
            String dateLong = dateStart + " - " + timeEnd;
            String date = DateAndTimeUtil.stampToDate13(String.valueOf(startTime));
            mDateTv.setText(date);
            mTimeTv.setText(dateLong);
            mTotalSalaryTv.setText(mResponseData.salary);
            //时薪
            if (!TextUtils.isEmpty(mResponseData.job_unit)&&mResponseData.job_unit.equals("room")){
                mUnitTv.setText("/"+ CommUtils.getString(R.string.room));
            }else {
                mUnitTv.setText(CommUtils.getString(R.string.hr));
            }
            // The rate has the currency sign from SalaryUtils put in front of it, with false
            // passed as the argument.
            mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false)+mResponseData.job_hour_rate);
        }

    }

    /**
     * Each of the three callbacks fires just before the popup closes.
     */
    public interface OnWaitingListClickListener {
        void onClickReject();

        void onClickCancel();

        void onClickAgree();

    }
}
