/*
 * Form for adding or editing an education entry on a resume. newInstance packs the type, the
 * resume id and an optional entry into the arguments. init copies them into the view model,
 * requests the education levels, fills the form when editing, and then attaches listeners. Picked
 * values (level id, start and end date strings) are held on the view model. Save reads them
 * together with the text fields and calls addEducation for type 0 or editEducation otherwise. On a
 * true result it posts to "event_fulltime_resume_refresh" and closes the page.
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
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.mvvm.vm.AddEducationViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.widget.popup.TextFullWidthPopupView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class AddEducationFragment extends BasicSupportFragment<AddEducationViewModel> {
    /**
     * 学历下拉列表
     */
    private LinearLayout mLlLevelBox;
    /**
     * 学历text
     */
    private TextViewLight mTvLevelText;
    /**
     * 最高学历
     */
    private EditText mEtCertificate;
    /**
     * 学校名称
     */
    private EditText mEtSchool;
    /**
     * 开始日期
     */
    private LinearLayout mLlDateFrom;
    /**
     * 开始时间text
     */
    private TextViewLight mTvDateFrom;
    /**
     * 结束日期
     */
    private LinearLayout mLlDateTo;
    /**
     * 结束日期text
     */
    private TextViewLight mTvDateTo;
    /**
     * 结束时间switch
     */
    private SwitchCompat mSwitchWork;
    /**
     * 取消按钮
     */
    private TextViewLight mBtnCancel;
    /**
     * 保存按钮
     */
    private TextViewLight mBtnSave;
    /**
     * 校内经历
     */
    private EditText mEtActivies;
    /**
     * 当前经历长度
     */
    private TextView mTvCurLen;


    /**
     * Type 0 means add and any other value means edit. The entry is stored only when it is not
     * null, so in add mode getSerializable finds no key and returns null.
     */
    public static ISupportFragment newInstance(int type, String resumeId, ResumeEducation resumeEducation) {
        AddEducationFragment fragment = new AddEducationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("resumeId", resumeId);
        if (resumeEducation != null) {
            bundle.putSerializable("ResumeEducation", resumeEducation);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_add_education;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // A missing type falls back to 0, the add mode.
        mPresenter.mType = arguments.getInt("type", 0);
        mPresenter.mResumeId = arguments.getString("resumeId");
        mPresenter.mResumeEducation = (ResumeEducation) arguments.getSerializable("ResumeEducation");
        initData();
        // initStatus runs before initListener. Because of this, filling the form does not fire the
        // switch and text listeners. With studying == 1, the end-date box is disabled and keeps
        // the saved "to" date, not the current time.
        initStatus();
        initListener();
    }

    private void initData() {
        // Fills mEducationLevels, which the level box reads. While that list is empty, tapping the
        // box does nothing.
        mPresenter.getEducationLevel();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mLlLevelBox.setOnClickListener((view) -> {
            if (!CheckUtil.isEmpty(mPresenter.mEducationLevels)) {
                // Names are listed in the same order as mEducationLevels, so the tapped index i
                // maps straight back to that level's id.
                List<String> strings = new ArrayList<>(mPresenter.mEducationLevels.size());
                for (EducationLevel level : mPresenter.mEducationLevels) {
                    strings.add(level.name);
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .atView(view)
                        .asCustom(new TextFullWidthPopupView(view, strings, (i, s) -> {
                            mPresenter.level_id = mPresenter.mEducationLevels.get(i).id;
                            mTvLevelText.setText(mPresenter.mEducationLevels.get(i).name);
                        }))
                        .show();
            }
        });

        mLlDateFrom.setOnClickListener((view) -> {
            // Hides the keyboard first so it does not cover the picker.
            KeyboardUtils.hideSoftInput(mActivity);
            // Each tap observes the LiveData that the view model returns. The stampToDate2 form is
            // stored for the request and the stampToDate7 form is shown to the user.
            mPresenter.showStartPickerView(mActivity).observe(this, (aLong -> {
                mPresenter.mParamsStartDate = DateAndTimeUtil.stampToDate2(aLong + "");
                mTvDateFrom.setText(DateAndTimeUtil.stampToDate7(aLong + ""));
            }));
        });

        mLlDateTo.setOnClickListener((view) -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Same flow as the start date: the stampToDate2 form goes to mParamsEndDate and the
            // stampToDate7 form goes to the label.
            mPresenter.showEndTimePicker(mActivity).observe(this, (aLong -> {
                mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(aLong + "");
                mTvDateTo.setText(DateAndTimeUtil.stampToDate7(aLong + ""));
            }));
        });

        mSwitchWork.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking the switch locks the end-date box and sets the end date to the current
            // time. Unchecking only re-enables the box, and the current-time date stays until the
            // user picks another.
            if (isChecked) {
                mLlDateTo.setEnabled(false);
                mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(System.currentTimeMillis() + "");
                mTvDateTo.setText(DateAndTimeUtil.stampToDate7(System.currentTimeMillis() + ""));
            } else {
                mLlDateTo.setEnabled(true);
            }
        });

        RxView.clicks(mBtnCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    finishPage();
                });

        // Throttled to the first tap per second, so quick repeated taps do not send the same
        // request twice.
        RxView.clicks(mBtnSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    String school = mEtSchool.getText().toString();
                    String certificate = mEtCertificate.getText().toString();
                    String paramsStartDate = mPresenter.mParamsStartDate;
                    String paramsEndDate = mPresenter.mParamsEndDate;
                    // The switch state is sent as the string "1" or "0".
                    String studying = mSwitchWork.isChecked() ? "1" : "0";
                    String activies = mEtActivies.getText().toString();

                    LiveData<Boolean> control;
                    // Type 0 adds a new entry; any other type edits the entry held in the view
                    // model.
                    if (mPresenter.mType == 0) {
                        control = mPresenter.addEducation(school, certificate, paramsStartDate, paramsEndDate, studying, activies);
                    } else {
                        control = mPresenter.editEducation(school, certificate, paramsStartDate, paramsEndDate, studying, activies);
                    }
                    // Only a true result refreshes the resume and closes the page. A false result
                    // leaves the form open with its input.
                    control.observe(this, aBoolean -> {
                        if (aBoolean) {
                            LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                            finishPage();
                        }
                    }) ;

                });

        mEtActivies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Shows the current length against 1000; for example, 12 characters shows "12
                // /1000".
                mTvCurLen.setText(content.length() + " /1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化时判断状态
     */
    @SuppressLint("SetTextI18n")
    private void initStatus() {
        // Type 0 only sets the button label. In edit mode the fields are filled only when an entry
        // was passed in.
        if (mPresenter.mType == 0) {
            mBtnSave.setText(R.string.save);
        } else {
            mBtnSave.setText(R.string.edit);
            if (mPresenter.mResumeEducation != null) {
                mEtCertificate.setText(mPresenter.mResumeEducation.cert);
                mEtSchool.setText(mPresenter.mResumeEducation.school);
                if (!CheckUtil.isEmpty(mPresenter.mResumeEducation.from)) {
                    // The saved "yyyy-MM" text is parsed into a timestamp and then formatted the
                    // same two ways as a picker result. An unchanged date is therefore sent in the
                    // same format as a newly picked one. An empty from value leaves both the label
                    // and the parameter unset.
                    String startDate = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeEducation.from, "yyyy-MM") + "";
                    mPresenter.mParamsStartDate = DateAndTimeUtil.stampToDate2(startDate);
                    mTvDateFrom.setText(DateAndTimeUtil.stampToDate7(startDate));
                }

                if (!CheckUtil.isEmpty(mPresenter.mResumeEducation.to)) {
                    // The end date follows the same parse-and-format path as the start date, and
                    // an empty to value is skipped.
                    String endDate = DateAndTimeUtil.getTimeStamp(mPresenter.mResumeEducation.to, "yyyy-MM") + "";
                    mPresenter.mParamsEndDate = DateAndTimeUtil.stampToDate2(endDate);
                    mTvDateTo.setText(DateAndTimeUtil.stampToDate7(endDate));
                }

                if (!CheckUtil.isEmpty(mPresenter.mResumeEducation.activities)) {
                    mEtActivies.setText(mPresenter.mResumeEducation.activities);
                    // The counter is set here because the text watcher that normally updates it is
                    // not attached yet.
                    mTvCurLen.setText(mPresenter.mResumeEducation.activities.length() + " /1000");
                }

                mSwitchWork.setChecked(mPresenter.mResumeEducation.studying == 1);
                // The end-date box is enabled only when the entry is not marked as studying,
                // matching what the switch listener does later.
                mLlDateTo.setEnabled(mPresenter.mResumeEducation.studying != 1);
                if (mPresenter.mResumeEducation.level != null) {
                    // The level id is kept as a string, the same form the dropdown stores from
                    // EducationLevel.id.
                    mPresenter.level_id = mPresenter.mResumeEducation.level.id + "";
                    mTvLevelText.setText(mPresenter.mResumeEducation.level.name);
                }
            }
        }
    }

    @Override
    public void initViews(View view) {
        mLlLevelBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_level_box);
        mTvLevelText = view.findViewById(com.calderio.component_fulltime.R.id.tv_level_text);
        mEtCertificate = view.findViewById(com.calderio.component_fulltime.R.id.et_certificate);
        mEtSchool = view.findViewById(com.calderio.component_fulltime.R.id.et_school);
        mLlDateFrom = view.findViewById(com.calderio.component_fulltime.R.id.ll_date_from);
        mTvDateFrom = view.findViewById(com.calderio.component_fulltime.R.id.tv_date_from);
        mLlDateTo = view.findViewById(com.calderio.component_fulltime.R.id.ll_date_to);
        mTvDateTo = view.findViewById(com.calderio.component_fulltime.R.id.tv_date_to);
        mSwitchWork = view.findViewById(com.calderio.component_fulltime.R.id.switch_work);
        mBtnCancel = view.findViewById(com.calderio.component_fulltime.R.id.btn_cancel);
        mBtnSave = view.findViewById(com.calderio.component_fulltime.R.id.btn_save);
        mEtActivies = view.findViewById(com.calderio.component_fulltime.R.id.et_activies);
        mTvCurLen = view.findViewById(com.calderio.component_fulltime.R.id.tv_cur_len);
    }
}
