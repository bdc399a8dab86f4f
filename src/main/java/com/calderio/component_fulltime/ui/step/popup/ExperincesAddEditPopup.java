/*
 * Shows a centered popup form for adding or editing one work experience of a resume. The form's
 * state lives in an AddWorkExperiencesPresenter, which the constructor fills with the mode, resume
 * id and existing entry. onCreate binds the views, pre-fills them in edit mode and then attaches
 * listeners, in that order. Start and end dates are kept on the presenter; pickers, the "working"
 * switch and the pre-fill write them there, and the save click reads them back. Either success
 * callback closes the popup and posts a resume refresh event.
 */
package com.calderio.component_fulltime.ui.step.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeWork;
import com.calderio.component_fulltime.mvvm.view.IAddExperiencesView;
import com.calderio.component_fulltime.mvvm.vm.AddWorkExperiencesPresenter;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class ExperincesAddEditPopup extends CenterPopupView implements IAddExperiencesView {

    private Activity mActivity;
    private AddWorkExperiencesPresenter mPresenter;

    private TextViewLight mBtnSave;
    private SwitchCompat mSwitchWork;
    private EditText mEtJobCompany;
    private LinearLayout mLlCompanyDateFrom;
    private TextViewLight mTvDateFrom;
    private LinearLayout mLlCompanyDateTo;
    private TextViewLight mTvDateTo;
    private EditText mEtJobPosition;
    private EditText mEtWorkRemark;
    private TextViewLight mTvCurLen;
    private TextViewLight mTvPopupTitle;


    /**
     * A type of 0 means add and any other value means edit. resumeWork is read only in edit mode
     * and may be null, leaving the form empty.
     */
    public ExperincesAddEditPopup(Activity context, int type, String resumeId, ResumeWork resumeWork) {
        super(context);
        this.mActivity = context;
        mPresenter = new AddWorkExperiencesPresenter(this);
        mPresenter.mType = type;
        mPresenter.mResumeId = resumeId;
        mPresenter.mResumeWork = resumeWork;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(view -> {
            dismiss();
        });
        // Hides the soft keyboard before the presenter opens the start date picker; the end date
        // box below does the same.
        mLlCompanyDateFrom.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mActivity);
            mPresenter.showStartPickerView(mActivity);
        });
        mLlCompanyDateTo.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mActivity);
            mPresenter.showEndTimePicker(mActivity);
        });
        // Switching "working" on pins the end date to the current time and disables its picker.
        // Switching it off only re-enables the picker and keeps the last end date.
        mSwitchWork.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            if (isChecked1) {
                mLlCompanyDateTo.setEnabled(false);
                mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(System.currentTimeMillis() + "");
                mTvDateTo.setText(DateAndTimeUtil.stampToDate7(System.currentTimeMillis() + ""));
            } else {
                mLlCompanyDateTo.setEnabled(true);
            }
        });
        // throttleFirst ignores taps within one second of an accepted one, so a double tap sends
        // one request.
        RxView.clicks(mBtnSave).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    String paramsPosition = mEtJobPosition.getText().toString();
                    String paramsCompany = mEtJobCompany.getText().toString();
                    // The dates come from the presenter, where a picker, the switch or initStatus
                    // last stored them.
                    String paramsStartDate = mPresenter.mParamsStartDate;
                    String paramsEndDate = mPresenter.mParamsEndDate;
                    // The switch state is sent as "1" or "0".
                    String paramsStudying = mSwitchWork.isChecked() ? "1" : "0";
                    String paramsActivies = mEtWorkRemark.getText().toString();
                    if (mPresenter.mType == 0) {
                        mPresenter.addWork(mActivity, paramsPosition, paramsCompany, paramsStartDate, paramsEndDate, paramsStudying, paramsActivies);
                    } else {
                        mPresenter.editWork(mActivity, paramsPosition, paramsCompany, paramsStartDate, paramsEndDate, paramsStudying, paramsActivies);
                    }
                });
        mEtWorkRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // The counter shows the remark length over 1000, e.g. 40 characters give "40
                // /1000".
                getTvCurLen(ExperincesAddEditPopup.this).setText(str.length() + " /1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs before initListener, so setChecked here does not fire the switch listener, and a saved
     * end date is kept rather than replaced by today.
     */
    @SuppressLint("SetTextI18n")
    private void initStatus() {
        if (mPresenter.mType == 0) {
            mBtnSave.setText("Save");
            mTvPopupTitle.setText("Add Work Experience");
        } else {
            mBtnSave.setText("Edit");
            mTvPopupTitle.setText("Edit Work Experience");
            if (mPresenter.mResumeWork != null) {
                mEtJobPosition.setText(mPresenter.mResumeWork.position);
                mEtJobCompany.setText(mPresenter.mResumeWork.company);
                if (!CheckUtil.isEmpty(mPresenter.mResumeWork.from)) {
                    // The "yyyy-MM" text is parsed to a timestamp, then formatted as the request
                    // value and as the label text, matching what the pickers store.
                    String formatStart = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeWork.from, "yyyy-MM") + "";
                    mPresenter.mParamsStartDate = DateAndTimeUtil.stampToDate2(formatStart);
                    mTvDateFrom.setText(DateAndTimeUtil.stampToDate7(formatStart));
                }
                if (!CheckUtil.isEmpty(mPresenter.mResumeWork.to)) {
                    String formatEended = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeWork.to, "yyyy-MM") + "";
                    mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(formatEended);
                    mTvDateTo.setText(DateAndTimeUtil.stampToDate7(formatEended));
                }
                if (!CheckUtil.isEmpty(mPresenter.mResumeWork.responsibility)) {
                    mEtWorkRemark.setText(mPresenter.mResumeWork.responsibility);
                    // Updates the counter by hand because the text watcher is attached only later.
                    mTvCurLen.setText(mPresenter.mResumeWork.responsibility.length() + " /1000");
                }
                mSwitchWork.setChecked(mPresenter.mResumeWork.working == 1);
                // Sets the end-date box's state directly from the saved flag, since the switch
                // listener is not attached yet.
                mLlCompanyDateTo.setEnabled(mPresenter.mResumeWork.working != 1);
            }
        }
    }

    private void initView() {
        mTvPopupTitle = findViewById(R.id.tv_popup_title);
        mEtJobPosition = findViewById(R.id.et_job_position);
        mEtJobCompany = findViewById(R.id.et_job_company);
        mLlCompanyDateFrom = findViewById(R.id.ll_company_date_from);
        mTvDateFrom = findViewById(R.id.tv_date_from);
        mLlCompanyDateTo = findViewById(R.id.ll_company_date_to);
        mTvDateTo = findViewById(R.id.tv_date_to);
        mSwitchWork = findViewById(R.id.switch_work);
        mEtWorkRemark = findViewById(R.id.et_work_remark);
        mTvCurLen = findViewById(R.id.tv_cur_len);
        mBtnSave = findViewById(R.id.btn_save);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_expriences_add_edit;
    }

    @Override
    public int getMaxHeight() {
        // Caps the popup at 90% of screen height; width is capped at 99% below.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .9f);
    }

    @Override
    public int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * .99f);
    }

    /**
     * Views are bound first, then pre-filled, then given listeners, so pre-filling triggers none
     * of them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        initStatus();
        initListener();
    }

    /**
     * Lets the presenter clean up its pending work once the popup closes.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        mPresenter.cleanTask();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void showStartPickerView(long millSecounds) {
        mPresenter.mParamsStartDate = DateAndTimeUtil.stampToDate2(millSecounds + "");
        mTvDateFrom.setText(DateAndTimeUtil.stampToDate7(millSecounds + ""));
    }

    @Override
    public void showEndTimePicker(long millSecounds) {
        mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(millSecounds + "");
        mTvDateTo.setText(DateAndTimeUtil.stampToDate7(millSecounds + ""));
    }

    /**
     * The success flag is not read; the popup closes and posts the refresh event regardless.
     */
    @Override
    public void addWorkSuccess(boolean success) {
        dismiss();
        LiveEventBus.get("event_fulltime_resume_refresh").post(true);
    }

    @Override
    public void editWorkSuccess(boolean success) {
        dismiss();
        LiveEventBus.get("event_fulltime_resume_refresh").post(true);
    }

    /**
     * Static accessor for the counter label, used by the anonymous text watcher.
     */
    public static TextViewLight getTvCurLen(ExperincesAddEditPopup popup) {
        return popup.mTvCurLen;
    }
}
