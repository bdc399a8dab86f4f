/*
 * Shows and edits the personal section of a full-time job resume: it asks the view model for the
 * resume detail, fills the avatar, name, gender, birth date, education, first work date, contact,
 * language, nationality and employment fields, and then gathers edits from pickers and other
 * pages. Chosen values go straight into public fields on mPresenter. clickSave reads those fields
 * after copying the text inputs, and calls updateFullJobResume only when every required check
 * passes. Choices made on the nationality, language and education pages come back through
 * LiveEventBus keys observed in initObserver. After a successful update, canSkip decides between
 * moving on to the next missing resume step and closing the page after posting a refresh event.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.CircleImageView;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime_new.bean.FullJobLanguageEventBean;
import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.mvvm.vm.ResumePersonalInfoViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.component_fulltime_new.ui.job.FullJobIntentionFragment;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.SpinnerItemAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.NumberUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds view references only. The form's state lives in mPresenter fields, so the observers,
 * pickers and clickSave all share one copy of each value.
 */
public class FullJobResumePersonalInfoFragment extends BasicSupportFragment<ResumePersonalInfoViewModel> {
    private EasyTitleBar mTitleBar;
    private TextView mSaveTv;
    private EditText mEtMemberName;
    private CircleImageView mIvResumeAvatar;
    private LinearLayout mLlResumeAvatar;
    private LinearLayout mLlResumeDob;
    private LinearLayout mLlResumeGender;
    private TextView mTvResumeGender;
    private TextView mTvResumeDob;

    private TextView mHighestEducationTv;
    private TextView mLanguageTv;
    private TextView mNationalityTv;
    private LinearLayout mEducationLl;
    private LinearLayout mLanguageSkillLl;
    private LinearLayout mNationalityLl;
    private LinearLayout mCellphoneLl;
    private TextView mCountryCodeTv;
    private Spinner mCountryCodeSpinner;

    private TextView mTvFirstWork;
    private LinearLayout mLlFirstWork;
    private EditText mEmailEt;
    private EditText mCellphoneEt;
    private EditText mWhatsAppEt;
    private EditText mMemberNameEt;

    /**
     * Dialing codes in spinner order. The position the spinner reports indexes straight into this
     * list, and the preset positions in initCountryCodeSpinner depend on this exact order.
     */
    List<String> countrybeanList = new ArrayList<>();
    private TextView mTvPersonalInfoStatus;
    private LinearLayout mLlPersonalInfoStatus;
    /**
     * Read from the arguments in init. When true, a skip menu item is added and a successful save
     * moves on through toNextPage instead of finishing the page.
     */
    private boolean canSkip;

    /**
     * Stores the flag under the "canSkip" key, which init reads back from getArguments(). The
     * fragment must therefore be created through this factory.
     */
    public static FullJobResumePersonalInfoFragment newInstance(boolean canSkip) {
        FullJobResumePersonalInfoFragment fullJobResumePersonalInfoFragment = new FullJobResumePersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("canSkip", canSkip);
        fullJobResumePersonalInfoFragment.setArguments(bundle);
        return fullJobResumePersonalInfoFragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_full_job_resume_personal_info;
    }

    @Override
    public void init() {
        // The spinner gets its adapter and preset code before the detail request goes out. A
        // stored phone number that arrives later in setResumeInfo can then replace the preset
        // code.
        canSkip = getArguments().getBoolean("canSkip");
        initCountryCodeSpinner();
        initListener();
        initData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mCellphoneLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
        });
        RxView.clicks(mCellphoneEt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
        });
        // The skip entry exists only in skippable mode. It opens a confirmation dialog rather than
        // skipping at once.
        if (canSkip) {
            mTitleBar.addRightText(CommUtils.getString(R.string.skip), new EasyTitleBar.MenuBuilder.OnMenuClickListener(){
                @Override
                public void OnMenuEvent() {
                    showSkipDialog();
                }
            });
        }
        // throttleFirst drops further taps within one second of the first, so a double tap sends
        // one save request or opens one picker.
        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> clickSave());
        RxView.clicks(mLlResumeAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showPhotoPickerDialog());
        RxView.clicks(mLlResumeGender).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showGenderPicker());
        RxView.clicks(mLlFirstWork).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showStartWorkPicker());
        RxView.clicks(mLlResumeDob).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showDOBPicker());
        // These three pages return their selection through LiveEventBus keys handled in
        // initObserver, not through a fragment result.
        RxView.clicks(mNationalityLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> FullJobInnerJumpManager.getInstance().startFullNationalityPage());
        RxView.clicks(mLanguageSkillLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> FullJobInnerJumpManager.getInstance().startFullLanguageSkillsPage());
        RxView.clicks(mEducationLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> FullJobInnerJumpManager.getInstance().startFullEducationQualificationPage());
        RxView.clicks(mLlPersonalInfoStatus).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showStatusPicker());
    }

    private void initData() {
        // The loaded detail arrives later through mResumeDetailLiveData and is applied in
        // setResumeInfo.
        mPresenter.getFullJobResumeDetail();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class)
                .observe(this, new Observer<VerificationCodeEventData>() {
                    @Override
                    public void onChanged(VerificationCodeEventData verificationCodeEventData) {
                    }
                });

        // Receives the path from the camera or album flow. Empty paths are ignored, so the old
        // image and the old mAvatarPath stay in place for the avatar check in clickSave.
        mPresenter.mPathLiveData.observe(this, avatarPath -> {
            if (!CheckUtil.isEmpty(avatarPath)) {
                GlideImageEngine.get().imageLoad(mIvResumeAvatar, avatarPath);
                mPresenter.mAvatarPath = avatarPath;
            }
        });

        // A null detail is ignored. A non-null one is kept on the presenter because toNextPage
        // later reads its id.
        mPresenter.mResumeDetailLiveData.observe(this, new Observer<FullJobResumeDetailData>() {
            @Override
            public void onChanged(FullJobResumeDetailData mResumeDetail) {
                if (mResumeDetail != null) {
                    mPresenter.mResumeDetail = mResumeDetail;
                    setResumeInfo(mResumeDetail);
                }
            }
        });

        // Shows the chosen level's name and stores its id. clickSave checks the id, not the label.
        LiveEventBus.get("full_job_select_highest_education", FullJobEducationLevelsResponseData.class)
                .observe(this, new Observer<FullJobEducationLevelsResponseData>() {
                    @Override
                    public void onChanged(FullJobEducationLevelsResponseData fullJobEducationLevelsResponseData) {
                        if (fullJobEducationLevelsResponseData != null){
                            mHighestEducationTv.setText(fullJobEducationLevelsResponseData.name);
                            mPresenter.mHighestEducationQualificationId = fullJobEducationLevelsResponseData.id;
                        }
                    }
                });

        // Only a true result acts. In skippable mode it moves to the next missing step; otherwise
        // it posts true on the refresh key before finishing the page.
        mPresenter.mUpdateResumeLiveData.observe(getViewLifecycleOwner(), b -> {
            if (b) {
                if (canSkip) {
                    toNextPage();
                } else {
                    LiveEventBus.get("event_full_job_resume_refuresh_online").post(true);
                    finishPage();
                }
            }
        });

        // The language page sends the already joined ids and names strings. They replace any
        // values built from the loaded resume.
        LiveEventBus.get("full_job_select_language", FullJobLanguageEventBean.class)
                .observe(this, new Observer<FullJobLanguageEventBean>() {
                    @Override
                    public void onChanged(FullJobLanguageEventBean fullJobLanguageEventBean) {
                        if (fullJobLanguageEventBean != null){
                            mPresenter.mLanguageIds = fullJobLanguageEventBean.ids;
                            mLanguageTv.setText(fullJobLanguageEventBean.names);
                        }
                    }
                });

        // Nationality is kept as its display string only; the same text is both shown and stored
        // for saving.
        LiveEventBus.get("full_job_select_nationality", FullJobLanguageEventBean.class)
                .observe(this, new Observer<FullJobLanguageEventBean>() {
                    @Override
                    public void onChanged(FullJobLanguageEventBean fullJobLanguageEventBean) {
                        if (fullJobLanguageEventBean != null){
                            mNationalityTv.setText(fullJobLanguageEventBean.names);
                            mPresenter.mNationalityStr = fullJobLanguageEventBean.names;
                        }
                    }
                });
    }

    /**
     * Name, avatar, gender, birth date and email are written every time. Nationality, education
     * id, first work date, language and employment are copied into the presenter only when
     * non-empty, so empty server values do not clear them.
     */
    private void setResumeInfo(FullJobResumeDetailData mResumeDetail) {
        // A null list and an empty list both count as missing. These three flags choose the page
        // that toNextPage opens.
        if (mResumeDetail.work_experiences == null
                || mResumeDetail.work_experiences.size() == 0) {
            mPresenter.hasWorkExperience = false;
        } else {
            mPresenter.hasWorkExperience = true;
        }
        if (!TextUtils.isEmpty(mResumeDetail.nationality)){
            mNationalityTv.setText(mResumeDetail.nationality);
            mPresenter.mNationalityStr = mResumeDetail.nationality;
        }

        if (mResumeDetail.education == null
                || mResumeDetail.education.size() == 0) {
            mPresenter.hasEducationExperience = false;
        } else {
            mPresenter.hasEducationExperience = true;
        }
        if (mResumeDetail.expected_job == null
                || mResumeDetail.expected_job.size() == 0) {
            mPresenter.hasExpectedJob = false;
        } else {
            mPresenter.hasExpectedJob = true;
        }
        // The default head drawable is passed as the placeholder for an avatar that is missing or
        // fails to load. The raw avatar value is still stored for the upload check.
        GlideImageEngine.get().imageLoad(mIvResumeAvatar, mResumeDetail.avatar, R.drawable.im_default_head);
        mPresenter.mAvatarPath = mResumeDetail.avatar;

        mEtMemberName.setText(mResumeDetail.name);
        // A gender_code of 1 shows male and any other value shows female. The code is stored as a
        // string, for example 2 becomes "2", which matches the index+1 values from
        // showGenderPicker. Because a concatenated number is never empty, the gender check in
        // clickSave passes after any load.
        mTvResumeGender.setText(mResumeDetail.gender_code == 1 ? R.string.gender_male : R.string.gender_female);
        mPresenter.mGenderStr = mResumeDetail.gender_code + "";

        mTvResumeDob.setText(mResumeDetail.dob);
        mPresenter.mFormattedDOBDate = mResumeDetail.dob;

        // The label is always set, but the id is copied only when a level name exists. A blank
        // name leaves the id unset, and clickSave then asks for education.
        mHighestEducationTv.setText(mResumeDetail.highest_education);
        if (!TextUtils.isEmpty(mResumeDetail.highest_education)){
            mPresenter.mHighestEducationQualificationId = mResumeDetail.highest_education_id;
        }

        // The text is shown even when empty. The presenter value changes only for a non-empty
        // date, so an earlier pick made in the date picker survives.
        mTvFirstWork.setText(mResumeDetail.first_work_date);
        if (!TextUtils.isEmpty(mResumeDetail.first_work_date)){
            mPresenter.mFormattedFirstWork = mResumeDetail.first_work_date;
        }

        mEmailEt.setText(mResumeDetail.email);
        // The stored phone is split into dialing code and local number. The code feeds both the
        // saved value and its label; with no stored phone the spinner's code stays.
        if (!TextUtils.isEmpty(mResumeDetail.phone)) mPresenter.mCountryCodeStr = NumberUtils.getMobileCode(mResumeDetail.phone);
        mCountryCodeTv.setText(NumberUtils.getMobileCode(mResumeDetail.phone));
        mCellphoneEt.setText(NumberUtils.getRealMobile(mResumeDetail.phone));
        mWhatsAppEt.setText(mResumeDetail.whats_app);

        if (mResumeDetail.language != null && mResumeDetail.language.size() > 0){
            FullJobLanguageEventBean bean = new FullJobLanguageEventBean();
            // Each pass appends the id plus "," and the name plus "/". For ids 3 and 7 named A and
            // B, the strings end in "3,7," and "A/B/" before trimming.
            for (FullJobLanguageResponseData data : mResumeDetail.language) {
                bean.ids = bean.ids + data.id + ",";
                bean.names = bean.names + data.name + "/";
            }
            // Removes the one trailing separator from each string. The size check above guarantees
            // at least one separator was appended.
            bean.names = bean.names.substring(0, bean.names.length() - 1);
            bean.ids = bean.ids.substring(0, bean.ids.length() - 1);
            // The label and mPresenter.mLanguageIds are set here. A language page selection
            // replaces both later.
            mLanguageTv.setText(bean.names);
            mPresenter.mLanguageIds = bean.ids;
        }

        // Without a stored status, the label keeps its layout text and mEmploymentStatus stays
        // empty, so clickSave will ask for a status.
        if (!CheckUtil.isEmpty(mResumeDetail.employment)){
            mTvPersonalInfoStatus.setText(mResumeDetail.employment);
            mPresenter.mEmploymentStatus = mResumeDetail.employment;
        }
    }

    /**
     * "Yes" dismisses the dialog and advances without saving this page. "No" or a touch outside
     * only closes the dialog.
     */
    private void showSkipDialog() {
        CustomDialog skipDialog = new CustomDialog(mActivity);
        skipDialog.setTitle(CommUtils.getString(R.string.remind))
                .setMessage(getString(R.string.dialog_continue_to_complete))
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipDialog.dismiss();
                        toNextPage();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setNegativeButton(R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipDialog.dismiss();
                    }
                });
        skipDialog.show();
    }

    /**
     * Opens the first missing section in the order work experience, education, expected job, and
     * startWithPop replaces this fragment. The remaining flags travel along so later steps can
     * skip sections that already exist. For example, with work present and education missing, the
     * education page opens and gets hasExpectedJob. It reads mResumeDetail.id, so it needs the
     * detail to have loaded first.
     */
    private void toNextPage() {
        if (!mPresenter.hasWorkExperience) {
            startWithPop(CreateFullJobResumeWorkExperienceFragment.newInstance(true, false,
                    mPresenter.hasEducationExperience, mPresenter.hasExpectedJob, mPresenter.mResumeDetail.id));
        } else if (!mPresenter.hasEducationExperience) {
            startWithPop(CreateFullJobResumeEducationFragment.newInstance(true, false,
                    mPresenter.hasExpectedJob, mPresenter.mResumeDetail.id));
        } else if (!mPresenter.hasExpectedJob) {
            startWithPop(FullJobIntentionFragment.newInstance(mPresenter.mResumeDetail.id, true));
        } else {
            mActivity.finish();
        }
    }

    /**
     * Camera and album are both started by the view model. The resulting path returns through
     * mPathLiveData.
     */
    private void showPhotoPickerDialog() {
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseCamera() {
                mPresenter.startCamera(mActivity);
            }

            @Override
            public void chooseAlbum() {
                mPresenter.startPickPhoto(mActivity);
            }
        });
        dialog.show();
    }


    private void initCountryCodeSpinner() {
        countrybeanList.add("+1");
        countrybeanList.add("+44");
        countrybeanList.add("+60");
        countrybeanList.add("+61");
        countrybeanList.add("+63");
        countrybeanList.add("+65");
        countrybeanList.add("+66");
        countrybeanList.add("+84");
        countrybeanList.add("+86");
        countrybeanList.add("+852");
        SpinnerItemAdapter itemAdapter = new SpinnerItemAdapter(mContext, R.layout.layout_item_spinner, countrybeanList, 1);
        mCountryCodeSpinner.setAdapter(itemAdapter);
        mCountryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen code goes straight into mCountryCodeStr, which clickSave requires to
                // be non-empty.
                mPresenter.mCountryCodeStr = countrybeanList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Preselect the dialing code matching the app's country (+65, +60 or +852)
        int countryNum = BaseApplication.APP_COUNTRY;
        // Any other APP_COUNTRY value leaves the spinner on its first item, "+1".
        if (countryNum == 0) {
            mCountryCodeSpinner.setSelection(5);
        } else if (countryNum == 1) {
            mCountryCodeSpinner.setSelection(2);
        } else if (countryNum == 2) {
            mCountryCodeSpinner.setSelection(9);
        }
    }

    /**
     * mEtMemberName and mMemberNameEt are both bound to et_member_name. setResumeInfo writes the
     * same field that clickSave reads.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(com.calderio.component_fulltime_new.R.id.easy_title_bar);
        mSaveTv = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_job_resume_personal_info_save);
        mEtMemberName = view.findViewById(com.calderio.component_fulltime_new.R.id.et_member_name);
        mMemberNameEt = view.findViewById(com.calderio.component_fulltime_new.R.id.et_member_name);
        mEmailEt = view.findViewById(com.calderio.component_fulltime_new.R.id.et_full_job_resume_personal_info_email);
        mCellphoneEt = view.findViewById(com.calderio.component_fulltime_new.R.id.et_full_job_resume_personal_info_cellphone);
        mWhatsAppEt = view.findViewById(com.calderio.component_fulltime_new.R.id.et_full_job_resume_personal_info_whats_app);
        mCountryCodeSpinner = view.findViewById(com.calderio.component_fulltime_new.R.id.spinner_country_code);
        mTvPersonalInfoStatus = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_job_resume_personal_info_status);
        mLlPersonalInfoStatus = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_full_job_resume_personal_info_status);

        mLlResumeAvatar = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_resume_avatar);
        mIvResumeAvatar = view.findViewById(com.calderio.component_fulltime_new.R.id.iv_resume_avatar);

        mLlResumeGender = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_resume_gender);
        mTvResumeGender = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_resume_gender);

        mLlResumeDob = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_resume_dob);
        mTvResumeDob = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_resume_dob);

        mLlFirstWork = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_first_work);
        mTvFirstWork = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_first_work);

        mLanguageSkillLl = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_full_job_resume_personal_info_language_skill);
        mEducationLl = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_full_job_resume_personal_info_education);
        mHighestEducationTv = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_job_resume_personal_info_education);
        mLanguageTv = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_job_resume_personal_info_language_skill);
        mNationalityLl = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_resume_nationality);
        mNationalityTv = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_resume_nationality);

        mCellphoneLl = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_job_resume_personal_info_cellphone);
        mCountryCodeTv = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_job_resume_personal_info_country_code);
        // The light typeface is applied to every editable field, including the name field through
        // both of its references.
        mEtMemberName.setTypeface(TypefaceUtil.getSFLight(mActivity));
        mMemberNameEt.setTypeface(TypefaceUtil.getSFLight(mActivity));
        mEmailEt.setTypeface(TypefaceUtil.getSFLight(mActivity));
        mCellphoneEt.setTypeface(TypefaceUtil.getSFLight(mActivity));
        mWhatsAppEt.setTypeface(TypefaceUtil.getSFLight(mActivity));
    }

    /**
     * Trimmed text is copied first so the checks see the current input. The checks run in this
     * order: avatar, name, gender, birth date, education id, code plus phone, status. The first
     * failure shows its toast and stops. For example, with an avatar but a blank name, only the
     * name prompt appears. Email and WhatsApp are saved but never required.
     */
    private void clickSave() {
        mPresenter.mNameStr = mMemberNameEt.getText().toString().trim();
        mPresenter.mEmailStr = mEmailEt.getText().toString().trim();
        mPresenter.mCellphoneStr = mCellphoneEt.getText().toString().trim();
        mPresenter.mWatsAppStr = mWhatsAppEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPresenter.mAvatarPath)) {
            ToastUtils.get().makeText(CommUtils.getContext(), getString(R.string.please_upload_picture));
            return;
        }
        if (TextUtils.isEmpty(mPresenter.mNameStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), getString(R.string.please_enter_name));
            return;
        }
        if (TextUtils.isEmpty(mPresenter.mGenderStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), getString(R.string.please_choose_gender));
            return;
        }
        if (TextUtils.isEmpty(mPresenter.mFormattedDOBDate)) {
            ToastUtils.get().makeText(CommUtils.getContext(), getString(R.string.please_choose_date_of_birth));
            return;
        }
        if (TextUtils.isEmpty(mPresenter.mHighestEducationQualificationId)) {
            ToastUtils.get().makeText(CommUtils.getContext(), getString(R.string.please_choose_education_qualification));
            return;
        }
        // The code and the local number are checked together. A missing value in either one gives
        // the same cellphone prompt.
        if (TextUtils.isEmpty(mPresenter.mCountryCodeStr)
                || TextUtils.isEmpty(mPresenter.mCellphoneStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), getString(R.string.please_enter_cellphone));
            return;
        }
        // A missing status shows its prompt and skips the update. A value present here sends the
        // request, and its result comes back through mUpdateResumeLiveData.
        if (TextUtils.isEmpty(mPresenter.mEmploymentStatus)) {
            ToastUtils.get().makeText(CommUtils.getContext(), getString(R.string.choose_your_status));
        } else {
            mPresenter.updateFullJobResume();
        }
    }

    /**
     * The options come from the employment_status array and the current status is passed as the
     * preselection. The returned index reads the same list, so the stored value is exactly the
     * label shown.
     */
    private void showStatusPicker() {
        String[] strings = mContext.getResources().getStringArray(R.array.employment_status);
        final List<String> mEmploymentStatusList = new ArrayList<>(Arrays.asList(strings));
        mPresenter.showOptionPicker(mActivity, mEmploymentStatusList,
                getString(R.string.status), mPresenter.mEmploymentStatus).observe(this, integer -> {
            if (integer != null) {
                String employmentStatus = mEmploymentStatusList.get(integer);
                mTvPersonalInfoStatus.setText(employmentStatus);
                mPresenter.mEmploymentStatus = employmentStatus;
            }

        });
    }

    /**
     * Seeded with the current first work date. A null result means nothing was picked and leaves
     * the field as it was.
     */
    private void showStartWorkPicker() {
        mPresenter.showDatePicker(mActivity, mPresenter.mFormattedFirstWork, getString(R.string.start_work_date),
                false).observe(this, s -> {
            if (s != null) {
                mPresenter.mFormattedFirstWork = s;
                mTvFirstWork.setText(s);
            }
        });
    }

    /**
     * No preselection is passed. Index 0 stores "1" and index 1 stores "2", which matches the
     * gender_code that setResumeInfo shows as male when it is 1.
     */
    private void showGenderPicker() {
        mPresenter.showOptionPicker(mActivity, mPresenter.mGenderList,
                getString(R.string.select_gender), null).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    String gender = mPresenter.mGenderList.get(integer);
                    mTvResumeGender.setText(gender);
                    mPresenter.mGenderStr = String.valueOf(integer + 1);
                }
            }
        });
    }

    /**
     * Seeded with the current birth date. The picked string is both shown and stored as
     * mFormattedDOBDate, which clickSave requires.
     */
    private void showDOBPicker() {
        mPresenter.showDatePicker(mActivity, mPresenter.mFormattedDOBDate, getString(R.string.Date_of_Birth), true)
                .observe(this, s -> {
                    if (s != null) {
                        mPresenter.mFormattedDOBDate = s;
                        mTvResumeDob.setText(s);
                    }
                });
    }
}
