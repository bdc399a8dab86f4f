/*
 * Runs the first step of a résumé editor, a form for avatar, name, gender, employment status,
 * highest education, date of birth and postal code. On start it asks the view model for education
 * levels and résumé data and fills the form once the résumé load reports success. Pickers and the
 * photo dialog hand their choices back through observable results that update the form and view
 * model fields such as the avatar path and education id. Next sends the form text to the view
 * model and, on success, opens step two with the résumé id.
 */
package com.calderio.component_fulltime.ui.step;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.CircleImageView;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.mvvm.vm.StepOneViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StepOneFragment extends BasicSupportFragment<StepOneViewModel> implements View.OnClickListener {

    private TextView mBtnNext;
    private CircleImageView mIvEditPersonalAvatar;
    private EasyTitleBar mEasyTitleBar;
    private EditText mEtEditPersionalName;
    private EditText mEtEditPersionalZipcode;
    private TextView mTvEditPersonalAvatar;
    private ViewGroup mLlFullTimePersonalInfoResidenceStatus;
    private ViewGroup mLlFullTimePersonalInfoGender;
    private ViewGroup mLlFullTimePersonalInfoEducation;
    private ViewGroup mLlFullTimePersonalInfoDob;
    private ViewGroup mLlFullTimePersonalInfoPostalCode;
    private ViewGroup mRlEditGenderBox;
    private ViewGroup mRlEditStatusBox;
    private ViewGroup mRlEditHieaBox;
    private ViewGroup mRlEditDobBox;

    private TextView mTvPersionalGender;
    private TextView mTvPersionalStatus;
    private TextView mTvPersionalHiea;
    private TextView mTvPersionalDob;

    /**
     * The arguments bundle is empty, so the fragment is built from no caller data.
     */
    public static StepOneFragment newInstance() {
        Bundle args = new Bundle();
        StepOneFragment fragment = new StepOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_step_one;
    }

    @Override
    public void init() {
        initData();
        initListener();
    }

    /**
     * 初始化动态绑定数据
     */
    private void initData() {
        mPresenter.getEducationLevel();
        // A null or false result leaves the form as laid out; only true copies
        // mPresenter.mResumeInfo into the views, so that field must be set by the time success is
        // reported.
        mPresenter.getReusmeInfo().observe(this, isSuccess -> {
            if (null != isSuccess) {
                if (isSuccess) {
                    showData2View(mPresenter.mResumeInfo);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first tap and drops any tap within the next second, so a quick
        // double tap sends a single update. Every tap that gets through adds a new observer on the
        // result it returns.
        RxView.clicks(mBtnNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Gender goes in as the shown label text, not a code. Education is not passed here;
            // its id is kept in mHighest_education_id instead.
            mPresenter.updateResume(mEtEditPersionalName.getText().toString()
                    , mTvPersionalGender.getText().toString()
                    , mTvPersionalStatus.getText().toString()
                    ,mTvPersionalDob.getText().toString()
                    ,mEtEditPersionalZipcode.getText().toString()).observe(this, isSuccess -> {
                if (null != isSuccess) {
                    if (isSuccess) {
                        // The numeric résumé id is turned into a string by concatenation, for
                        // example 42 becomes "42".
                        start(StepTwoFragment.newInstance("" + mPresenter.mResumeInfo.id));
                    }
                }
            });

        });

        mIvEditPersonalAvatar.setOnClickListener(this);
        mRlEditGenderBox.setOnClickListener(this);
        mRlEditStatusBox.setOnClickListener(this);
        mRlEditHieaBox.setOnClickListener(this);
        mRlEditDobBox.setOnClickListener(this);

        mTvEditPersonalAvatar.setOnClickListener(this);

    }


    @Override
    public void initObserver() {
        super.initObserver();
        // An empty path is ignored. A real path is shown and saved as mAvatarPath so a later tap
        // on the avatar previews the new picture rather than the saved one.
        mPresenter.mPathLiveData.observe(this, imgPath -> {
            if (!CheckUtil.isEmpty(imgPath)) {
                GlideImageEngine.get().imageLoad(mIvEditPersonalAvatar, imgPath);
                mPresenter.mAvatarPath = imgPath;
                YYLogUtils.w("选择的头像的路径：" + mPresenter.mAvatarPath);
            }
        });

    }

    /**
     * 启动预览页面
     */
    private void previewImage(String url, ImageView topWindow) {
        ImagePreviewEngine.get().singleImagePreview(mActivity, topWindow, url);
    }

    @SuppressLint("SetTextI18n")
    private void showData2View(ResumeInfo resumeInfo) {
        if (null != resumeInfo) {
            if (!CheckUtil.isEmpty(resumeInfo.avatar)) {
                GlideImageEngine.get().imageLoad(mIvEditPersonalAvatar, resumeInfo.avatar);
            }
            if (!CheckUtil.isEmpty(resumeInfo.name)) {
                mEtEditPersionalName.setText(resumeInfo.name);
            }
            if (!CheckUtil.isEmpty(resumeInfo.gender)) {
                // Only the code "1" maps to the male label; any other non-empty value, such as
                // "2", shows the female label.
                mTvPersionalGender.setText(CommUtils.getString(resumeInfo.gender.equals("1") ? R.string.gender_male : R.string.gender_female));
            }
            if (!CheckUtil.isEmpty(resumeInfo.employment)) {
                mTvPersionalStatus.setText(resumeInfo.employment);
            }
            if (!CheckUtil.isEmpty(resumeInfo.highest_education_name)) {
                mTvPersionalHiea.setText(resumeInfo.highest_education_name);
                // The education id is copied only alongside a non-empty name, keeping the shown
                // label and the stored id in step.
                mPresenter.mHighest_education_id = resumeInfo.highest_education_id;
            }
            if (!CheckUtil.isEmpty(resumeInfo.dob)) {
                mTvPersionalDob.setText(resumeInfo.dob);
            }
            if (!CheckUtil.isEmpty(resumeInfo.zip_code)) {
                mEtEditPersionalZipcode.setText(resumeInfo.zip_code);
            }

        }
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(com.calderio.component_fulltime.R.id.easy_title_bar);
        mIvEditPersonalAvatar = view.findViewById(com.calderio.component_fulltime.R.id.iv_edit_personal_avatar);
        mTvEditPersonalAvatar = view.findViewById(com.calderio.component_fulltime.R.id.tv_edit_personal_avatar);
        mEtEditPersionalName = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_name);
        mRlEditGenderBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_gender_box);
        mLlFullTimePersonalInfoGender = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_gender);
        mTvPersionalGender = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_gender);
        mRlEditStatusBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_status_box);
        mLlFullTimePersonalInfoResidenceStatus = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_residence_status);
        mTvPersionalStatus = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_status);
        mRlEditHieaBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_hiea_box);
        mLlFullTimePersonalInfoEducation = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_education);
        mTvPersionalHiea = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_hiea);
        mRlEditDobBox = view.findViewById(com.calderio.component_fulltime.R.id.rl_edit_dob_box);
        mLlFullTimePersonalInfoDob = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_dob);
        mTvPersionalDob = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_dob);
        mLlFullTimePersonalInfoPostalCode = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_personal_info_postal_code);
        mEtEditPersionalZipcode = view.findViewById(com.calderio.component_fulltime.R.id.et_edit_persional_zipcode);
        mBtnNext = view.findViewById(com.calderio.component_fulltime.R.id.btn_next);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The picker returns the chosen index, and it is looked up in the same two-entry list it
        // was given: 0 for male, 1 for female.
        if (id == com.calderio.component_fulltime.R.id.rl_edit_gender_box) {
            List<String> data = new ArrayList<>(2);
            data.add(CommUtils.getString(R.string.gender_male));
            data.add(CommUtils.getString(R.string.gender_female));
            mPresenter.showOptionPicker(mActivity, data).observe(StepOneFragment.this, i -> {
                mTvPersionalGender.setText(data.get(i));
            });
        } else if (id == com.calderio.component_fulltime.R.id.iv_edit_personal_avatar) {//预览头像
            // Prefers a photo picked in this session, then the saved résumé avatar; with neither,
            // the tap does nothing.
            if (!CheckUtil.isEmpty(mPresenter.mAvatarPath)) {
                previewImage(mPresenter.mAvatarPath, mIvEditPersonalAvatar);
            } else {
                if (null != mPresenter.mResumeInfo) {
                    if (!CheckUtil.isEmpty(mPresenter.mResumeInfo.avatar)) {
                        previewImage(mPresenter.mResumeInfo.avatar, mIvEditPersonalAvatar);
                    }

                }
            }
        } else if (id == com.calderio.component_fulltime.R.id.rl_edit_status_box) {
            // Arrays.asList gives a fixed-size list backed by the employments array, and the
            // picker index reads from that same list.
            List<String> data = Arrays.asList(mPresenter.employments);
            mPresenter.showOptionPicker(mActivity, data).observe(StepOneFragment.this, i -> {
                mTvPersionalStatus.setText(data.get(i));
            });
        } else if (id == com.calderio.component_fulltime.R.id.rl_edit_hiea_box) {//学历
            if (!CheckUtil.isEmpty(mPresenter.mEducationLevels)) {
                List<String> data = new ArrayList<>();
                for (EducationLevel level :
                        mPresenter.mEducationLevels) {
                    data.add(level.name);
                }
                mPresenter.showOptionPicker(mActivity, data).observe(StepOneFragment.this, i -> {
                    // Label and id come from the same index in mEducationLevels because data was
                    // built from it in the same order.
                    mTvPersionalHiea.setText(mPresenter.mEducationLevels.get(i).name);
                    mPresenter.mHighest_education_id = mPresenter.mEducationLevels.get(i).id;
                });
            }

        } else if (id == com.calderio.component_fulltime.R.id.rl_edit_dob_box) {//生日
            // The picker's date string is shown as-is and is later sent unchanged by the Next
            // button.
            mPresenter.showDOBDatePicker(mActivity).observe(StepOneFragment.this, date -> {
                mTvPersionalDob.setText(date);
            });
        } else if (id == com.calderio.component_fulltime.R.id.tv_edit_personal_avatar) {//编辑头像
            // The dialog only starts album or camera picking; the resulting path comes back
            // through mPathLiveData in initObserver.
            PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
            dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    mPresenter.startPickPhoto(mActivity);
                }

                @Override
                public void chooseCamera() {
                    mPresenter.startCamera(mActivity);
                }
            });
            dialog.show();
        }
    }
}
