/*
 * Edits the personal section of a full-time resume. It takes a ResumeInfo from the fragment
 * arguments, fills the form, lets presenter-driven pickers and a photo dialog change the selection
 * fields, and on save sends the form text to updateResume. On success it closes the activity and
 * posts a refresh event. init runs after the views are bound and fixes the call order: request
 * education levels, build the country-code spinner, fill the form, then attach listeners. Avatar
 * path, marital status and education id live on the presenter rather than in the saved text.
 */
package com.calderio.component_fulltime.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.mvvm.vm.PersonalInfoViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.SpinnerItemAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 个人信息编辑
 */
public class FullTimePersonalInfoFragment extends BasicSupportFragment<PersonalInfoViewModel> implements View.OnClickListener {

    /**
     * Dial-code picker whose selected index is mirrored into mSelectCountryPosition.
     */
    private Spinner mCountryCodeSpinner;
    /**
     * Dial codes in display order; positions in this list are what mSelectCountryPosition indexes,
     * so reordering it changes both the default and any restored selection.
     */
    private List<String> mCountrybeanList = new ArrayList<>();
    /**
     * Default index into mCountrybeanList; with the order built in initCountryData, 5 selects
     * "+65".
     */
    private int mSelectCountryPosition = 5;

    private ResumeInfo mResumeInfo;
    private ImageView mIvEditPersonalAvatar;
    private TextView mTvEditPersonalAvatar;
    private EditText mEtEditPersionalName;
    private EditText mEtEditPersionalMobile;
    private RelativeLayout mRlEditGenderBox;
    private TextViewLight mEtEditPersionalGender;
    private RelativeLayout mRlEditStatusBox;
    private TextViewLight mEtEditPersionalStatus;
    private RelativeLayout mRlEditHieaBox;
    private TextViewLight mEtEditPersionalHiea;
    private RelativeLayout mRlEditGyBox;
    private TextViewLight mEtEditPersionalGyear;
    private RelativeLayout mRlEditDobBox;
    private TextViewLight mEtEditPersionalDob;
    private EditText mEtEditPersionalZipcode;
    private EditText mEtEditPersionalBio;
    private TextView mBtnSave;
    private TextView mTvCurLen;
    private View mRlMarryBox;
    private TextView mTvPersionalMarry;

    private LinearLayout mLlFullTimePersonalInfoGender;
    private LinearLayout mLlFullTimePersonalInfoResidenceStatus;
    private LinearLayout mLlFullTimePersonalInfoEducation;
    private LinearLayout mLlFullTimePersonalInfoGraduationYear;
    private LinearLayout mLlFullTimePersonalInfoDob;
    private LinearLayout mLlFullTimePersonalInfoPostalCode;

    /**
     * Clearing first keeps the list from doubling if this runs again, since indexOf and get depend
     * on exact positions.
     */
    private void initCountryData() {
        mCountrybeanList.clear();
        mCountrybeanList.add("+1");
        mCountrybeanList.add("+44");
        mCountrybeanList.add("+60");
        mCountrybeanList.add("+61");
        mCountrybeanList.add("+63");
        mCountrybeanList.add("+65");
        mCountrybeanList.add("+66");
        mCountrybeanList.add("+84");
        mCountrybeanList.add("+86");
        mCountrybeanList.add("+852");
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(mContext, R.layout.layout_item_post_country_code, mCountrybeanList, 1);
        mCountryCodeSpinner.setAdapter(adapter);

        mCountryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because the save handler reads the code by index rather than
                // from the spinner.
                mSelectCountryPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Applies the default selection; showData2View may replace it afterwards with the code
        // parsed from the saved phone.
        mCountryCodeSpinner.setSelection(mSelectCountryPosition);
    }

    /**
     * Starts loading the education levels; the education picker stays inert until mEducationLevels
     * is filled.
     */
    private void initData() {
        mPresenter.getEducationLevel();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mIvEditPersonalAvatar.setOnClickListener(this);
        mRlEditGenderBox.setOnClickListener(this);
        mRlEditStatusBox.setOnClickListener(this);
        mRlEditHieaBox.setOnClickListener(this);
        mRlEditGyBox.setOnClickListener(this);
        mRlEditDobBox.setOnClickListener(this);
        mTvEditPersonalAvatar.setOnClickListener(this);
        mRlMarryBox.setOnClickListener(this);

        // throttleFirst keeps the first tap and drops any further taps within one second, so a
        // quick double tap sends one update instead of two.
        RxView.clicks(mBtnSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A blank mobile field yields an empty phone, so no bare dial code is sent.
                    String phone = "";
                    if (!CheckUtil.isEmpty(mEtEditPersionalMobile.getText().toString().trim())) {
                        // Joins code and number with one space, e.g. position 5 and "91234567"
                        // give "+65 91234567".
                        phone =  mCountrybeanList.get(mSelectCountryPosition)
                                + " " + mEtEditPersionalMobile.getText().toString().trim();
                    }
                    // Gender is sent as its displayed label, while marital status, education id
                    // and avatar are not in this argument list and are taken from the presenter's
                    // fields.
                    mPresenter.updateResume(mEtEditPersionalName.getText().toString(),
                            phone,
                            mEtEditPersionalGender.getText().toString(),
                            mEtEditPersionalStatus.getText().toString(),
                            mEtEditPersionalGyear.getText().toString(),
                            mEtEditPersionalDob.getText().toString(),
                            mEtEditPersionalZipcode.getText().toString(),
                            mEtEditPersionalBio.getText().toString())
                            .observe(this, aBoolean -> {
                                // Only a true result closes the screen and posts the refresh
                                // event; a false result leaves the form open with its edits.
                                if (aBoolean) {
                                    mActivity.finish();
                                    LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                                }
                            });
                });

        mEtEditPersionalBio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, spaces included, matching the bio.length() value
                // showData2View sets at start.
                String trim = s.toString();
                mTvCurLen.setText(trim.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The resume goes in under the "ResumeInfo" key that init reads back, so the fragment should
     * be created through this method.
     */
    public static FullTimePersonalInfoFragment newInstance(ResumeInfo resumeInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ResumeInfo", resumeInfo);
        FullTimePersonalInfoFragment resumeInfoFragment = new FullTimePersonalInfoFragment();
        resumeInfoFragment.setArguments(bundle);
        return resumeInfoFragment;
    }

    /**
     * Opens a single-image preview of the path, using the avatar view as the anchor.
     */
    private void previewImage(String path, ImageView imageView) {
        List<String> paths = new ArrayList<>();
        ImagePreviewEngine.get().singleImagePreview(mActivity, imageView, path);
    }

    @SuppressLint("SetTextI18n")
    private void showData2View() {

        // Without a resume the form keeps its layout defaults and the counter is not set.
        if (mResumeInfo == null) {
            return;
        }
        // Each field is written only when its value is non-empty, so blank values leave the
        // layout's defaults in place.
        if (!CheckUtil.isEmpty(mResumeInfo.avatar)) {
            GlideImageEngine.get().imageLoad(mIvEditPersonalAvatar, mResumeInfo.avatar);
        }

        if (!CheckUtil.isEmpty(mResumeInfo.name)) {
            mEtEditPersionalName.setText(mResumeInfo.name);
        }

        if (!CheckUtil.isEmpty(mResumeInfo.gender)) {
            // "1" shows the male label; any other non-empty value shows the female label.
            mEtEditPersionalGender.setText(CommUtils.getString(mResumeInfo.gender.equals("1")
                    ? R.string.gender_male : R.string.gender_female));
        }

        if (!CheckUtil.isEmpty(mResumeInfo.marital_status)) {
            String marital_status = mResumeInfo.marital_status;
            // The raw backend value goes to the presenter so a save without repicking still sends
            // it; the view shows the localized text instead.
            mPresenter.mParamsMaritalStatus = marital_status;
            mTvPersionalMarry.setText(InterNationalUtils.obtainMarriageText(marital_status));
        }

        if (!CheckUtil.isEmpty(mResumeInfo.employment)) {
            mEtEditPersionalStatus.setText(mResumeInfo.employment);
        }

        if (!CheckUtil.isEmpty(mResumeInfo.highest_education_name)) {
            mEtEditPersionalHiea.setText(mResumeInfo.highest_education_name);
            // The id is copied with the name so the presenter keeps the saved level when the user
            // does not reopen the picker.
            mPresenter.mHighest_education_id = mResumeInfo.highest_education_id;
        }

        if (!CheckUtil.isEmpty(mResumeInfo.graduation_date)) {
            mEtEditPersionalGyear.setText(mResumeInfo.graduation_date);
        }

        if (!CheckUtil.isEmpty(mResumeInfo.dob)) {
            mEtEditPersionalDob.setText(mResumeInfo.dob);
        }

        if (!CheckUtil.isEmpty(mResumeInfo.zip_code)) {
            mEtEditPersionalZipcode.setText(mResumeInfo.zip_code);
        }

        if (!CheckUtil.isEmpty(mResumeInfo.bio)) {
            mEtEditPersionalBio.setText(mResumeInfo.bio);
        }

        if (!CheckUtil.isEmpty(mResumeInfo.phone)) {

            // The stored phone is split into dial code and local number by NumberUtils.
            String mobileCode = NumberUtils.getMobileCode(mResumeInfo.phone);
            String realMobile = NumberUtils.getRealMobile(mResumeInfo.phone);

            int countryCodePosition = mCountrybeanList.indexOf(mobileCode);

            // A code missing from mCountrybeanList gives -1 from indexOf, and the spinner then
            // keeps its default.
            if (countryCodePosition >= 0) {
                mSelectCountryPosition = countryCodePosition;
                mCountryCodeSpinner.setSelection(countryCodePosition);
            }
            mEtEditPersionalMobile.setText(realMobile.trim());
        }

        // A null bio shows 0; otherwise the counter starts at the bio's length.
        mTvCurLen.setText((mResumeInfo.bio == null ? 0 : mResumeInfo.bio.length()) + "");
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_full_time_personal_info;
    }

    @Override
    public void init() {
        // Relies on arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        mResumeInfo = (ResumeInfo) getArguments().getSerializable("ResumeInfo");
        initData();
        // Must run before showData2View: the phone lookup needs the list filled, or every indexOf
        // returns -1.
        initCountryData();
        showData2View();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Receives the path picked from album or camera; storing it in mAvatarPath makes the
        // avatar preview prefer it over the resume's saved avatar.
        mPresenter.mPathLiveData.observe(this, path -> {
            if (!CheckUtil.isEmpty(path)) {
                GlideImageEngine.get().imageLoad(mIvEditPersonalAvatar, path);
                mPresenter.mAvatarPath = path;
                YYLogUtils.w("选择的头像的路径：" + mPresenter.mAvatarPath);
            }
        });
    }

    @Override
    public void initViews(View view) {
        mCountryCodeSpinner = view.findViewById(com.calderio.component_fulltime.R.id.spinner_country);

        mIvEditPersonalAvatar = view.findViewById(com.calderio.component_fulltime.R.id.iv_edit_personal_avatar);
        mTvEditPersonalAvatar = view.findViewById(com.calderio.component_fulltime.R.id.tv_edit_personal_avatar);
        mEtEditPersionalName = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_name);
        mEtEditPersionalMobile = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_mobile);
        mRlEditGenderBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_gender_box);
        mLlFullTimePersonalInfoGender = (LinearLayout) view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_gender);
        mEtEditPersionalGender = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_gender);

        mRlEditStatusBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_status_box);
        mLlFullTimePersonalInfoResidenceStatus = (LinearLayout) view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_residence_status);
        mEtEditPersionalStatus = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_status);
        mRlEditHieaBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_hiea_box);
        mLlFullTimePersonalInfoEducation = (LinearLayout) view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_education);
        mEtEditPersionalHiea = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_hiea);
        mRlEditGyBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_gy_box);
        mLlFullTimePersonalInfoGraduationYear = (LinearLayout) view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_graduation_year);
        mEtEditPersionalGyear = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_gyear);
        mRlEditDobBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_dob_box);
        mLlFullTimePersonalInfoDob = (LinearLayout) view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_dob);
        mEtEditPersionalDob = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_dob);
        mLlFullTimePersonalInfoPostalCode = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_postal_code);
        mEtEditPersionalZipcode = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_zipcode);
        mEtEditPersionalBio = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_bio);
        mBtnSave = view.findViewById(com.calderio.component_fulltime.R.id.btn_save);
        mTvCurLen = view.findViewById(com.calderio.component_fulltime.R.id.tv_cur_len);

        mRlMarryBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_marry_box);
        mTvPersionalMarry = (TextView) view.findViewById(com.calderio.component_fulltime.R.id.tv_edit_persional_marry);

        // When APP_COUNTRY is 2 the status row is hidden, but its text view is still read on save,
        // so any employment value loaded from the resume is still sent.
        mRlEditStatusBox.setVisibility(BaseApplication.APP_COUNTRY == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // The picker reports an index into genderList, which is mapped back to the label shown.
        if (vId == com.calderio.component_fulltime.R.id.rl_edit_gender_box) {
            List<String> genderList = new ArrayList<>(2);
            genderList.add(CommUtils.getString(R.string.gender_male));
            genderList.add(CommUtils.getString(R.string.gender_female));
            mPresenter.showOptionPicker(mActivity, genderList)
                    .observe(this, index -> mEtEditPersionalGender.setText(genderList.get(index)));

        } else if (vId == com.calderio.component_fulltime.R.id.iv_edit_personal_avatar) {
            // Previews the newly picked image first, then the resume's avatar; with neither, the
            // click does nothing.
            if (!CheckUtil.isEmpty(mPresenter.mAvatarPath)) {
                previewImage(mPresenter.mAvatarPath, mIvEditPersonalAvatar);
            } else if (mResumeInfo != null && !CheckUtil.isEmpty(mResumeInfo.avatar)) {
                previewImage(mResumeInfo.avatar, mIvEditPersonalAvatar);
            }
        } else if (vId == com.calderio.component_fulltime.R.id.rl_edit_status_box) {
            // Options come from the presenter's employments array, and the chosen label is stored
            // as text.
            List<String> residenceStatusList = Arrays.asList(mPresenter.employments);
            mPresenter.showOptionPicker(mActivity, residenceStatusList)
                    .observe(this, index -> mEtEditPersionalStatus.setText(residenceStatusList.get(index)));

        } else if (vId == com.calderio.component_fulltime.R.id.rl_edit_hiea_box) {
            // Until education levels have loaded, tapping this row opens no picker.
            if (!CheckUtil.isEmpty(mPresenter.mEducationLevels)) {
                List<String> arrayList = new ArrayList<>();
                for (EducationLevel bean : mPresenter.mEducationLevels) {
                    arrayList.add(bean.name);
                }
                mPresenter.showOptionPicker(mActivity, arrayList)
                        .observe(this, index -> {
                            // Name and id are taken from the same index so the shown label and the
                            // submitted id stay paired.
                            mEtEditPersionalHiea.setText(mPresenter.mEducationLevels.get(index).name);
                            mPresenter.mHighest_education_id = mPresenter.mEducationLevels.get(index).id;
                        });

            }

        } else if (vId == com.calderio.component_fulltime.R.id.rl_edit_gy_box) {
            // The picker delivers a ready string that is shown and later sent as is.
            mPresenter.showSchoolExpiryPickerDialog(mActivity)
                    .observe(this, date -> mEtEditPersionalGyear.setText(date));
        } else if (vId == com.calderio.component_fulltime.R.id.rl_edit_dob_box) {
            mPresenter.showDOBDatePicker(mActivity).observe(this, date -> mEtEditPersionalDob.setText(date));
        } else if (vId == com.calderio.component_fulltime.R.id.tv_edit_personal_avatar) {
            // The dialog only starts the album or camera flow; the chosen path comes back through
            // mPathLiveData in initObserver.
            PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
            pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    mPresenter.startPickPhoto(mActivity);
                }

                @Override
                public void chooseCamera() {
                    mPresenter.startCamera(mActivity);
                }
            });
            pickPhotoDialog.show();

        } else if (vId == com.calderio.component_fulltime.R.id.rl_edit_marry_box) {
            // Display labels and backend values are parallel lists: index i shows
            // marrigePickerData[i] and stores backendEnumData[i], e.g. index 2 shows the divorced
            // label and sends "Divorced", so both lists must keep the same order.
            List<String> marrigePickerData = new ArrayList<>(4);
            marrigePickerData.add(getString(R.string.marriage_single));
            marrigePickerData.add(getString(R.string.marriage_married));
            marrigePickerData.add(getString(R.string.marriage_divorced));
            marrigePickerData.add(getString(R.string.marrigage_no_disclosed));
            List<String> backendEnumData = new ArrayList<>();
            backendEnumData.add("Single");
            backendEnumData.add("Married");
            backendEnumData.add("Divorced");
            backendEnumData.add("Not Disclosed");

            mPresenter.showOptionPicker(mActivity, marrigePickerData)
                    .observe(this, index -> {
                        // 存储请求参数婚姻状态的真实值
                        mPresenter.mParamsMaritalStatus = backendEnumData.get(index);
                        // 展示页面上面的值
                        mTvPersionalMarry.setText(marrigePickerData.get(index));
                    });
        }
    }

    @Override
    public void showStateLoading(String msg) {
        // Shows the large loading dialog for any loading state; the message text is not used.
        LoadingDialogManager.get().showBigLoading(mActivity);
    }
}
