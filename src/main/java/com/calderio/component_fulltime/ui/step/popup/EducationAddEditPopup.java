/*
 * Shows a centered popup form for adding or editing one education entry of a resume. The form's
 * state lives in an AddEducationPresenter, which the constructor fills with the mode, resume id
 * and existing entry. onCreate binds the views, asks the presenter for education levels, pre-fills
 * the fields in edit mode and then attaches listeners. The chosen level id and the start and end
 * dates are kept on the presenter: pickers, the switch and the pre-fill write them there, and the
 * save click reads them back. Either success callback closes the popup and posts a resume refresh
 * event.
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
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.mvvm.view.IAddEducationView;
import com.calderio.component_fulltime.mvvm.vm.AddEducationPresenter;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.widget.popup.TextFullWidthPopupView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class EducationAddEditPopup extends CenterPopupView implements IAddEducationView {

    private Activity mActivity;
    private AddEducationPresenter mPresenter;

    private TextViewLight mBtnSave;
    private SwitchCompat mSwitchWork;
    private EditText mEtActivies;
    private EditText mEtCertificate;
    private EditText mEtSchool;
    private LinearLayout mLlDateFrom;
    private TextViewLight mTvDateFrom;
    private LinearLayout mLlDateTo;
    private TextViewLight mTvDateTo;
    private LinearLayout mLlLevelBox;
    private TextViewLight mTvLevelText;
    private TextViewLight mTvCurLen;
    private TextViewLight mTvPopupTitle;

    /**
     * A type of 0 means add and any other value means edit, as initStatus and the save click both
     * test mType == 0. resumeEducation is read only in edit mode and may be null, in which case
     * the form opens empty but still in edit mode.
     */
    public EducationAddEditPopup(Activity context, int type, String resumeId, ResumeEducation resumeEducation) {
        super(context);
        this.mActivity = context;
        mPresenter = new AddEducationPresenter(this);
        mPresenter.mType = type;
        mPresenter.mResumeId = resumeId;
        mPresenter.mResumeEducation = resumeEducation;
    }

    /**
     * Requests the level list into the presenter; until mEducationLevels is non-empty, tapping the
     * level box does nothing.
     */
    private void initData() {
        mPresenter.getEducationLevel();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(view -> {
            dismiss();
        });
        // The name list is built in the same order as mEducationLevels, so the position the picker
        // returns indexes straight back into that list for the id.
        mLlLevelBox.setOnClickListener(view -> {
            if (!CheckUtil.isEmpty(mPresenter.mEducationLevels)) {
                List<String> strings = new ArrayList<>(mPresenter.mEducationLevels.size());
                for (EducationLevel level : mPresenter.mEducationLevels) {
                    strings.add(level.name);
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(false) // 去掉半透明背景
                        .atView(view)
                        .asCustom(new TextFullWidthPopupView(view, strings, (position, text) -> {
                            mPresenter.level_id = mPresenter.mEducationLevels.get(position).id;
                            mTvLevelText.setText(mPresenter.mEducationLevels.get(position).name);
                        }))
                        .show();
            }
        });
        // Hides the soft keyboard before the presenter opens the start date picker.
        mLlDateFrom.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mActivity);
            mPresenter.showStartPickerView(mActivity);
        });
        mLlDateTo.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mActivity);
            mPresenter.showEndTimePicker(mActivity);
        });
        // Switching "studying" on pins the end date to the current time and disables its picker.
        // Switching it off only re-enables the picker and keeps the last end date that was set.
        mSwitchWork.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            if (isChecked1) {
                mLlDateTo.setEnabled(false);
                mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(System.currentTimeMillis() + "");
                mTvDateTo.setText(DateAndTimeUtil.stampToDate7(System.currentTimeMillis() + ""));
            } else {
                mLlDateTo.setEnabled(true);
            }
        });
        mEtActivies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String type = s.toString();
                // The counter shows the text length over 1000, e.g. 12 typed characters give "12
                // /1000". The label is reached through the static getTvCurLen rather than the
                // field.
                getTvCurLen(EducationAddEditPopup.this).setText(type.length() + " /1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // throttleFirst drops taps within one second of an accepted one, so a quick double tap
        // sends a single add or edit request.
        RxView.clicks(mBtnSave).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    String paramsSchool = mEtSchool.getText().toString();
                    String paramsCertificate = mEtCertificate.getText().toString();
                    // The dates are whatever a picker, the switch or initStatus last stored on the
                    // presenter, not re-read from the labels.
                    String paramsStartDate = mPresenter.mParamsStartDate;
                    String paramsEndDate = mPresenter.mParamsEndDate;
                    String paramsStudying = mSwitchWork.isChecked() ? "1" : "0";
                    String paramsActivies = mEtActivies.getText().toString();
                    // Add and edit receive the same arguments; only mType decides which presenter
                    // call is made.
                    if (mPresenter.mType == 0) {
                        mPresenter.addEducation(mActivity, paramsSchool, paramsCertificate, paramsStartDate, paramsEndDate, paramsStudying, paramsActivies);
                    } else {
                        mPresenter.editEducation(mActivity, paramsSchool, paramsCertificate, paramsStartDate, paramsEndDate, paramsStudying, paramsActivies);
                    }
                });
    }

    /**
     * Runs before initListener, so the setChecked below does not fire the switch listener. Because
     * of that, a saved end date is not overwritten with today.
     */
    @SuppressLint("SetTextI18n")
    private void initStatus() {
        if (mPresenter.mType == 0) {
            mBtnSave.setText(CommUtils.getString(com.calderio.componentservice.R.string.save));
            mTvPopupTitle.setText(CommUtils.getString(com.calderio.componentservice.R.string.add_new_education));
        } else {
            mBtnSave.setText(CommUtils.getString(com.calderio.componentservice.R.string.edit));
            mTvPopupTitle.setText(CommUtils.getString(com.calderio.componentservice.R.string.edit_education));
            if (mPresenter.mResumeEducation != null) {
                mEtCertificate.setText(mPresenter.mResumeEducation.cert);
                mEtSchool.setText(mPresenter.mResumeEducation.school);
                if (!CheckUtil.isEmpty(mPresenter.mResumeEducation.from)) {
                    // The stored "yyyy-MM" text is parsed to a timestamp and then formatted twice,
                    // with the same helpers the pickers use. stampToDate2 gives the request value
                    // and stampToDate7 gives the label text.
                    String formatStart = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeEducation.from, "yyyy-MM") + "";
                    mPresenter.mParamsStartDate = DateAndTimeUtil.stampToDate2(formatStart);
                    mTvDateFrom.setText(DateAndTimeUtil.stampToDate7(formatStart));
                }
                if (!CheckUtil.isEmpty(mPresenter.mResumeEducation.to)) {
                    String formatEended = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeEducation.to, "yyyy-MM") + "";
                    mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(formatEended);
                    mTvDateTo.setText(DateAndTimeUtil.stampToDate7(formatEended));
                }
                if (!CheckUtil.isEmpty(mPresenter.mResumeEducation.activities)) {
                    mEtActivies.setText(mPresenter.mResumeEducation.activities);
                    // Sets the counter by hand because the text watcher is not attached yet when
                    // this runs.
                    mTvCurLen.setText(mPresenter.mResumeEducation.activities.length() + " /1000");
                }
                mSwitchWork.setChecked(mPresenter.mResumeEducation.studying == 1);
                // Sets the end-date box's enabled state directly because the switch listener that
                // would normally do it is not attached yet.
                mLlDateTo.setEnabled(!mSwitchWork.isChecked());
                if (mPresenter.mResumeEducation.level != null) {
                    // The level id is kept as a string, formed by concatenation from the entry's
                    // level id.
                    mPresenter.level_id = mPresenter.mResumeEducation.level.id+"";
                    mTvLevelText.setText(mPresenter.mResumeEducation.level.name);
                }
            }
        }
    }

    private void initView() {
        mTvPopupTitle = findViewById(R.id.tv_popup_title);
        mLlLevelBox = findViewById(R.id.ll_level_box);
        mTvLevelText = findViewById(R.id.tv_level_text);
        mEtCertificate = findViewById(R.id.et_certificate);
        mEtSchool = findViewById(R.id.et_school);
        mLlDateFrom = findViewById(R.id.ll_date_from);
        mTvDateFrom = findViewById(R.id.tv_date_from);
        mLlDateTo = findViewById(R.id.ll_date_to);
        mTvDateTo = findViewById(R.id.tv_date_to);
        mSwitchWork = findViewById(R.id.switch_work);
        mEtActivies = findViewById(R.id.et_activies);
        mTvCurLen = findViewById(R.id.tv_cur_len);
        mBtnSave = findViewById(R.id.btn_save);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_education_add_edit;
    }

    /**
     * Caps the popup at 90% of screen height, e.g. 1800 px on a 2000 px screen; the width below is
     * capped at 99%.
     */
    @Override
    public int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .9f);
    }

    @Override
    public int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * .99f);
    }

    /**
     * Order matters: views must be bound before anything uses them. Pre-filling must come before
     * listeners so that it triggers none of them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        initData();
        initStatus();
        initListener();
    }

    /**
     * Lets the presenter clean up its pending work once the popup is gone.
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
     * The success flag is not read; the popup closes and the refresh event is posted either way.
     */
    @Override
    public void addEducationSuccess(boolean success) {
        dismiss();
        LiveEventBus.get("event_fulltime_resume_refresh").post(true);
    }

    @Override
    public void editEducationSuccess(boolean success) {
        dismiss();
        LiveEventBus.get("event_fulltime_resume_refresh").post(true);
    }

    /**
     * Static accessor for the counter label, used by the anonymous text watcher.
     */
    public static TextViewLight getTvCurLen(EducationAddEditPopup popup) {
        return popup.mTvCurLen;
    }
}
