/*
 * Shows a form for adding or editing one work-experience entry of a resume. newInstance packs a
 * mode flag, the resume id and an optional existing entry into the arguments. init copies them
 * onto the view model, then initStatus fills the form and initListener wires the pickers, switch
 * and buttons; both rely on initViews having bound the views first. Picked dates are kept on the
 * view model in one format for the request and shown in the labels in another, so save reads dates
 * from the view model, not the labels. A successful add or edit posts a refresh event and closes
 * the page.
 */
package com.calderio.component_fulltime.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.component_fulltime.bean.response.ResumeWork;
import com.calderio.component_fulltime.mvvm.vm.AddWorkExperiencesViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 添加工作经历
 */
public class AddWorkExperiencesFragment extends BasicSupportFragment<AddWorkExperiencesViewModel> {
    private EditText mEtJobPosition;
    private EditText mEtJobCompany;
    private LinearLayout mLlCompanyDateFrom;  //开始时间   StartDate
    private TextViewLight mTvDateFrom;  //开始时间   StartDate

    private LinearLayout mLlCompanyDateTo;  //结束时间   EndDate
    private TextViewLight mTvDateTo;  //结束时间   EndDate
    private SwitchCompat mSwitchWork;
    private EditText mEtWorkRemark; //工作内容
    private TextViewLight mBtnCancel;
    private TextViewLight mBtnSave;
    private TextView mTvCurLen; //当前工作内容长度

    /**
     * Mode 0 means add and any other value means edit, which is how initStatus and the save
     * handler branch; resumeWork is left out of the bundle when null, so init reads null back in
     * add mode.
     */
    public static ISupportFragment newInstance(int type,String resumeId,ResumeWork resumeWork) {
        AddWorkExperiencesFragment supportFragmentInstance = new AddWorkExperiencesFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putString("resumeId",resumeId);
        if (resumeWork!=null){
            args.putSerializable("resumeWork",resumeWork);
        }
        supportFragmentInstance.setArguments(args);
        return supportFragmentInstance;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_add_work_experiences;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        // A missing "type" argument falls back to 0, which opens the form in add mode.
        int type = bundle.getInt("type", 0);
        String resumeId = bundle.getString("resumeId");
        ResumeWork resumeWork = (ResumeWork) bundle.getSerializable("resumeWork");
        mPresenter.mType = type;
        mPresenter.mResumeId = resumeId;
        mPresenter.mResumeWork = resumeWork;
        initStatus();
        initListener();
    }

    @SuppressLint("SetTextI18n")
    private void initStatus() {
        // In add mode only the button label changes and the form stays empty; edit mode prefills
        // fields only when an entry was passed.
        if (mPresenter.mType == 0) {
            mBtnSave.setText(R.string.save);
        } else {
            mBtnSave.setText(CommUtils.getString(R.string.edit));
            if (mPresenter.mResumeWork != null) {
                mEtJobPosition.setText(mPresenter.mResumeWork.position);
                mEtJobCompany.setText(mPresenter.mResumeWork.company);
                if (!CheckUtil.isEmpty(mPresenter.mResumeWork.from)){
                    // The stored text is parsed with the "yyyy-MM" pattern into a stamp, and both
                    // the request value and the label are derived from that same stamp so they
                    // always agree; if the field is empty, mParamsStartDate keeps whatever the
                    // view model already held.
                    String stampResumeStart = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeWork.from, "yyyy-MM")+"";
                    mPresenter.mParamsStartDate = DateAndTimeUtil.stampToDate2(stampResumeStart);
                    mTvDateFrom.setText(DateAndTimeUtil.stampToDate7(stampResumeStart));
                }
                if (!CheckUtil.isEmpty(mPresenter.mResumeWork.to)){
                    String stampResumeEnd = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeWork.to, "yyyy-MM")+"";
                    mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(stampResumeEnd);
                    mTvDateTo.setText(DateAndTimeUtil.stampToDate7(stampResumeEnd));
                }
                if (!CheckUtil.isEmpty(mPresenter.mResumeWork.responsibility)){
                    mEtWorkRemark.setText(mPresenter.mResumeWork.responsibility);
                    // The counter is set by hand here because the text watcher is only attached
                    // later in initListener; a 42-character text shows "42 /1000".
                    mTvCurLen.setText(mPresenter.mResumeWork.responsibility.length()+" /1000");
                }
                // working == 1 marks a current job, so the end-date row is disabled and cannot
                // open the picker.
                mSwitchWork.setChecked(mPresenter.mResumeWork.working==1);
                mLlCompanyDateTo.setEnabled(mPresenter.mResumeWork.working!=1);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mLlCompanyDateFrom.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Hiding the keyboard first keeps it from covering the picker; the picked stamp is
            // turned into a string and formatted twice, once for the view model and once for the
            // label.
            mPresenter.showStartPickerView(mActivity).observe(AddWorkExperiencesFragment.this, stamp ->{
                mPresenter.mParamsStartDate = DateAndTimeUtil.stampToDate2(stamp+"");
                mTvDateFrom.setText(DateAndTimeUtil.stampToDate7(stamp+""));
            });
        });
        mLlCompanyDateTo.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mActivity);
            mPresenter.showEndTimePicker(mActivity).observe(AddWorkExperiencesFragment.this, stamp ->{
                mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(stamp+"");
                mTvDateTo.setText(DateAndTimeUtil.stampToDate7(stamp+""));
            });
        });
        // Turning the switch on fixes the end date to the current time and locks the row; turning
        // it off only re-enables the row, so that end date stays until another one is picked.
        mSwitchWork.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                mLlCompanyDateTo.setEnabled(false);
                mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(System.currentTimeMillis()+"");
                mTvDateTo.setText(DateAndTimeUtil.stampToDate7(System.currentTimeMillis() + ""));
            }else {
                mLlCompanyDateTo.setEnabled(true);
            }
        });
        // throttleFirst takes the first click and drops any more within one second, so a double
        // tap closes the page only once.
        RxView.clicks(mBtnCancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            KeyboardUtils.hideSoftInput(mActivity);
            finishPage();
        });
        RxView.clicks(mBtnSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            KeyboardUtils.hideSoftInput(mActivity);
            String jobPosition = mEtJobPosition.getText().toString();
            String company = mEtJobCompany.getText().toString();
            String startDate = mPresenter.mParamsStartDate;
            String endDate = mPresenter.mParamsEndDate;
            // The switch state is sent as the string "1" or "0", matching the working == 1 check
            // in initStatus.
            String working = mSwitchWork.isChecked()?"1":"0";
            String workRemark = mEtWorkRemark.getText().toString();
            LiveData<Boolean> liveData;
            // Only type 0 adds; every other type edits the entry held in mResumeWork.
            if (mPresenter.mType==0){
                liveData = mPresenter.addWork(jobPosition, company, startDate, endDate, working, workRemark);
            }else {
                liveData = mPresenter.editWork(jobPosition, company, startDate, endDate, working, workRemark);
            }
            // Only a true result closes the page; a false result leaves the form open so the user
            // can correct it and save again.
            liveData.observe(this,isSuccess->{
                if (isSuccess){
                    // Posts true under the resume-refresh key so subscribers to that key can
                    // reload the resume before this page closes.
                    LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                    finishPage();
                }
            });
        });
         mEtWorkRemark.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // Runs on every edit and uses the same "length /1000" format that initStatus
                 // sets.
                 String remark = s.toString();
                 mTvCurLen.setText(remark.length()+" /1000");
             }

             @Override
             public void afterTextChanged(Editable s) {

             }
         });
    }

    @Override
    public void initViews(View rootView) {
        // All views must be bound here before init runs, because initStatus and initListener use
        // these fields directly.
        mEtJobPosition = rootView.findViewById(com.calderio.component_fulltime.R.id.et_job_position);
        mEtJobCompany = rootView.findViewById(com.calderio.component_fulltime.R.id.et_job_company);
        mLlCompanyDateFrom = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_company_date_from);
        mTvDateFrom = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_date_from);
        mLlCompanyDateTo = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_company_date_to);
        mTvDateTo = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_date_to);
        mSwitchWork = rootView.findViewById(com.calderio.component_fulltime.R.id.switch_work);
        mEtWorkRemark = rootView.findViewById(com.calderio.component_fulltime.R.id.et_work_remark);
        mBtnCancel = rootView.findViewById(com.calderio.component_fulltime.R.id.btn_cancel);
        mBtnSave = rootView.findViewById(com.calderio.component_fulltime.R.id.btn_save);
        mTvCurLen = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_cur_len);
    }
}
