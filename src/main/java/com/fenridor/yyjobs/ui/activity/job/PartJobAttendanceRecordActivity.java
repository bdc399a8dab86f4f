/*
 * Shows one job's attendance record: the job title and, for a security check and a work check, the
 * sign-in and sign-out time with a signature picture. The job id and title arrive as intent extras
 * and are stored on the view model. init binds the views and asks the view model to fetch the
 * record, which comes back through attendanceRecordLD, whose observer fills the four slots. The
 * title is set straight from the stored extra, so getDataFromIntent must have run before init.
 * startInstance is the launcher that writes those two extras.
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYActivity;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.AttendanceRecord;
import com.fenridor.yyjobs.mvp.presenter.PartJobAttendanceRecordViewModel;

public class PartJobAttendanceRecordActivity extends BasicYYActivity<PartJobAttendanceRecordViewModel> {

    /**
     * Each of the four slots (security in and out, work in and out) owns a time text, a text for
     * when there is no signature picture, and an image view; in a filled slot the empty text and
     * the image are shown one at a time.
     */
    private TextView         mTvJobTitle;
    private TextView mTvSecuritySignInTime;

    private TextView         mTvSecuritySignOutPicEmpty;
    private TextView         mTvSecuritySignOutTime;
    private ImageView        mIvSecuritySignOutImg;
    private TextView mTvSecuritySignInPicEmpty;
    private ImageView        mIvSecuritySignInImg;
    private TextView mTvWorkSignInTime;
    private TextView         mTvWorkSignOutPicEmpty;
    private TextView         mTvWorkSignOutTime;
    private ImageView        mIvWorkSignOutImg;
    private TextView mTvWorkSignInPicEmpty;
    private ImageView        mIvWorkSignInImg;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_part_job_attendance_record;
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // These keys must match the ones written by startInstance; a missing extra leaves the view
        // model field null.
        mPresenter.jobId = intent.getStringExtra("jobId");
        mPresenter.jobTitle = intent.getStringExtra("jobTitle");
    }

    @Override
    public void init() {
        // initView reads mPresenter.jobTitle, and popupAttendanceRecord later writes into the
        // fields bound there.
        initView();
        initData();
    }

    private void initView() {
        mTvJobTitle = findViewById(R.id.tv_job_title);

        mTvSecuritySignInTime = findViewById(R.id.tv_sign_in_time);
        mTvSecuritySignInPicEmpty = findViewById(R.id.tv_security_sign_in_pic_empty);
        mIvSecuritySignInImg = findViewById(R.id.iv_security_sign_in_img);

        mTvSecuritySignOutTime = findViewById(R.id.tv_security_sign_out_time);
        mTvSecuritySignOutPicEmpty = findViewById(R.id.tv_security_sign_out_pic_empty);
        mIvSecuritySignOutImg = findViewById(R.id.iv_security_sign_out_img);

        mTvWorkSignInTime = findViewById(R.id.tv_work_sign_in_time);
        mTvWorkSignInPicEmpty = findViewById(R.id.tv_work_sign_in_pic_empty);
        mIvWorkSignInImg = findViewById(R.id.iv_work_sign_in_img);

        mTvWorkSignOutTime = findViewById(R.id.tv_work_sign_out_time);
        mTvWorkSignOutPicEmpty = findViewById(R.id.tv_work_sign_out_pic_empty);
        mIvWorkSignOutImg = findViewById(R.id.iv_work_sign_out_img);
        mTvJobTitle.setText(mPresenter.jobTitle);
    }


    private void initData() {
        mPresenter.fetchAttendanceRecord();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.attendanceRecordLD.observe(this, AttendanceRecord -> {
            // A null emission is skipped, so the views keep whatever they showed before.
            if(AttendanceRecord != null){
                popupAttendanceRecord(AttendanceRecord);
            }
        });
    }

    /**
     * Every slot is filled the same way. An empty or missing time shows "-". A non-empty signature
     * hides the empty text and loads the picture into the image with a default placeholder. An
     * empty signature shows the empty text and hides the image. If a group or an entry is null,
     * that slot's views are left untouched. Example: an in entry with an empty time and a
     * signature set shows "-" and the loaded picture.
     */
    private void popupAttendanceRecord(AttendanceRecord AttendanceRecord) {

        AttendanceRecord.SecurityDTO securityDTO = AttendanceRecord.security;
        if(securityDTO != null){
            AttendanceRecord.RecordItem securityIn = securityDTO.in;
            if(securityIn != null){
                mTvSecuritySignInTime.setText(CheckUtil.isEmpty(securityIn.time) ? "-" : securityIn.time);
                if(!CheckUtil.isEmpty(securityIn.signature)){
                    mTvSecuritySignInPicEmpty.setVisibility(View.GONE);
                    mIvSecuritySignInImg.setVisibility(View.VISIBLE);
                    GlideImageEngine.get()
                                    .imageLoad(mIvSecuritySignInImg, securityIn.signature, com.calderio.componentservice.R.drawable.certificate_placeholder_default_picture);
                }else {
                    mTvSecuritySignInPicEmpty.setVisibility(View.VISIBLE);
                    mIvSecuritySignInImg.setVisibility(View.GONE);
                }
            }
            AttendanceRecord.RecordItem securityOut = securityDTO.out;
            if(securityOut != null){
                mTvSecuritySignOutTime.setText(CheckUtil.isEmpty(securityOut.time) ? "-" : securityOut.time);
                if(!CheckUtil.isEmpty(securityOut.signature)){
                    mTvSecuritySignOutPicEmpty.setVisibility(View.GONE);
                    mIvSecuritySignOutImg.setVisibility(View.VISIBLE);
                    GlideImageEngine.get()
                                    .imageLoad(mIvSecuritySignOutImg, securityOut.signature, com.calderio.componentservice.R.drawable.certificate_placeholder_default_picture);
                }else {
                    mTvSecuritySignOutPicEmpty.setVisibility(View.VISIBLE);
                    mIvSecuritySignOutImg.setVisibility(View.GONE);
                }
            }

        }
        AttendanceRecord.WorkDTO workDTO = AttendanceRecord.work;
        if(workDTO != null){
            // Here securityIn and securityOut hold workDTO's entries and feed only the work views.
            AttendanceRecord.RecordItem securityIn = workDTO.in;
            if(securityIn != null){
                mTvWorkSignInTime.setText(CheckUtil.isEmpty(securityIn.time) ? "-" : securityIn.time);
                if(!CheckUtil.isEmpty(securityIn.signature)){
                    mTvWorkSignInPicEmpty.setVisibility(View.GONE);
                    mIvWorkSignInImg.setVisibility(View.VISIBLE);
                    GlideImageEngine.get()
                                    .imageLoad(mIvWorkSignInImg, securityIn.signature, com.calderio.componentservice.R.drawable.certificate_placeholder_default_picture);
                }else {
                    mTvWorkSignInPicEmpty.setVisibility(View.VISIBLE);
                    mIvWorkSignInImg.setVisibility(View.GONE);
                }
            }
            AttendanceRecord.RecordItem securityOut = workDTO.out;
            if(securityOut != null){
                mTvWorkSignOutTime.setText(CheckUtil.isEmpty(securityOut.time) ? "-" : securityOut.time);
                if(!CheckUtil.isEmpty(securityOut.signature)){
                    mTvWorkSignOutPicEmpty.setVisibility(View.GONE);
                    mIvWorkSignOutImg.setVisibility(View.VISIBLE);
                    GlideImageEngine.get()
                                    .imageLoad(mIvWorkSignOutImg, securityOut.signature, com.calderio.componentservice.R.drawable.certificate_placeholder_default_picture);
                }else {
                    mTvWorkSignOutPicEmpty.setVisibility(View.VISIBLE);
                    mIvWorkSignOutImg.setVisibility(View.GONE);
                }
            }

        }
    }

    public static void startInstance(String jobId, String jobTitle) {
        // Launches from the context CommUtils returns rather than a caller's Activity;
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when that context is not an Activity.
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, PartJobAttendanceRecordActivity.class);
        intent.putExtra("jobId", jobId);
        intent.putExtra("jobTitle", jobTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
