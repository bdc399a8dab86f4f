/*
 * Drives one step of a profile form that collects a home address, a photo ID number, nationality,
 * the state the user lives in and an emergency contact. initViews binds the views and reads a
 * profile from the arguments. init then fills the form from that profile, or asks the view model
 * to load one, and the LiveData observer fills the form when it arrives. Saving copies the trimmed
 * inputs into the view model's public fields, checks them in a fixed order and calls
 * saveContactInfo. The submit observer then opens AustraliaPerthAdditionalInfoThreeFragment or
 * finishes the activity, depending on isContinue, while setViewsEnable uses the member status to
 * decide whether the form can be edited.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.AustraliaPerthAdditionalInfoTwoViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The view model type parameter is what mPresenter holds, so the fields written in saveInfo and
 * the LiveData read in initObserver all belong to that one instance.
 */
public class AustraliaPerthAdditionalInfoTwoFragment extends BasicSupportFragment<AustraliaPerthAdditionalInfoTwoViewModel> {
    /**
     * hasError writes this message and saveInfo reads it to pick the toast text; when it is empty,
     * saveInfo falls back to the generic please_check_fields string.
     */
    private String mToastErrorMessage;
    private EditText mAddressLine1Et;
    private EditText mAddressLine2Et;
    private EditText mAddressSuburbEt;
    private EditText mAddressCityEt;
    private EditText postcodeEt;
    private RadioGroup mBelongingPlaceRadioGroup;
    private RadioButton mBelongingPlaceOtherRB;
    private EditText nricNoET;
    private TextView mSpinnerNationality;
    private View mNationalityRL;
    private EditText mNationalitySpecifyEt;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    /**
     * This is null until it is read from the arguments in initViews or delivered by
     * mUserInfoLiveData, and populateData and setViewsEnable return early while it is null.
     */
    private UserProfile.UserBean mCurrentProfile;
    private TextView mSaveAndContinueTv;
    private TextView mSaveAndExitTv;
    /**
     * This starts as true and is recomputed by setViewsEnable. When it is false, the save-and-exit
     * button skips saving and goes straight to the next step.
     */
    private boolean isEnabled = true;
    private boolean isReviseEnable = false;
    /**
     * The save buttons set this before calling saveInfo, and the submit observer reads it later to
     * choose between going to step three and finishing the activity.
     */
    boolean isContinue = true;
    private RadioButton mWesternAustraliaRB;

    /**
     * This holds the chosen nationality. It is filled by the popup callback or by populateData,
     * and an empty value makes hasError report the nationality view.
     */
    private String mNationalityStr = "";
    /**
     * This holds "1" when the Western Australia button is checked and "2" for the other button. It
     * stays empty until a choice is made or loaded, which blocks saving.
     */
    private String mBelongingPlaceStr = "";
    private EasyTitleBar mEasyTitleBar;

    /**
     * Checks one view and returns true at its first blank field, marking that field with setError
     * and setting mToastErrorMessage. A field that is filled has its error cleared. The EditText
     * test must come before the TextView test, because EditText is a subclass of TextView and
     * would otherwise fall into the nationality branch. Views that match no id return false.
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) {
            if (((EditText) view).getId() == R.id.edit_text_nric_no) {
                final String s = nricNoET.getText().toString().trim();
                if (s.isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    // Clearing the message here makes saveInfo show the generic
                    // please_check_fields toast for a blank photo ID number, not a field-specific
                    // one.
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (((EditText) view).getId() == R.id.edit_text_ec_name) {
                String s = ecNameET.getText().toString().trim();
                if (s.isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (((EditText) view).getId() == R.id.edit_text_ec_contact_no) {
                String s = ecContactNoET.getText().toString().trim();
                if (s.isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (((EditText) view).getId() == R.id.edit_text_ec_relationship) {
                String s = ecRelationshipET.getText().toString().trim();
                if (s.isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (((EditText) view).getId() == R.id.edit_text_ec_address) {
                String s = ecAddressET.getText().toString().trim();
                if (s.isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            }
        } else if (view instanceof TextView) {
            // The nationality view is not checked for its own text; it counts as filled only when
            // mNationalityStr has been set by the popup or by populateData.
            if (((TextView) view).getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            }
        } else if (view instanceof RadioGroup) {

        } else if (view instanceof CheckBox) {

        }
        return false;//没有异常
    }

    @Override
    public void init() {
        // This relies on initViews having already bound the views and read the arguments, because
        // both branches below use those fields.
        FragmentActivity activity = getActivity();
        // 显示设置status为深色
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        // A profile passed through newInstance fills the form at once. Otherwise getUserInfo is
        // called, and the form is filled when mUserInfoLiveData is observed in initObserver.
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // The view model is created here if the base class has not created it yet, so that
            // getUserInfo has an instance to call.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // start two saves.
        RxView.clicks(mSaveAndContinueTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> {
                    KeyboardUtils.hideSoftInput(mActivity);//隐藏键盘
                    isContinue = true;
                    saveInfo();
                });
        RxView.clicks(mSaveAndExitTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> {
                    KeyboardUtils.hideSoftInput(mActivity);//隐藏键盘
                    // When the form is read-only, setViewsEnable has relabelled this button as
                    // next, so it opens step three without saving anything.
                    if (isEnabled) {
                        isContinue = false;
                        saveInfo();
                    } else {
                        start(AustraliaPerthAdditionalInfoThreeFragment.newInstance(null));
                    }
                });
        //选择国籍
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> {
                    // Each tap attaches a new observer to the LiveData that the popup returns, and
                    // that observer is tied to this fragment's lifecycle.
                    mPresenter.selectPopupNational(mActivity, mSpinnerNationality)
                            .observe(this, new Observer<String>() {
                                @Override
                                public void onChanged(String nationality) {
                                    mNationalityStr = nationality;
                                    mSpinnerNationality.setText(nationality);
                                    // The condition is true when nationality is "Others" or any
                                    // substring of it. Only then can the specify field be edited;
                                    // otherwise the field is cleared so no old text is saved.
                                    if ("Others".contains(nationality)) {
                                        mNationalitySpecifyEt.setEnabled(true);
                                    } else {
                                        mNationalitySpecifyEt.setEnabled(false);
                                        mNationalitySpecifyEt.setText("");
                                    }
                                }
                            });
                });
        // 选择正在居住的州
        mBelongingPlaceRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // The button is read from the group rather than from checkedId. Any checked button
            // other than Western Australia yields "2".
            if (radioGroup.getCheckedRadioButtonId() == R.id.radio_button_western_australia) {
                mBelongingPlaceStr = "1";
                YYLogUtils.w("BelongingPlace:" + mBelongingPlaceStr);
            } else {
                mBelongingPlaceStr = "2";
                YYLogUtils.w("BelongingPlace:" + mBelongingPlaceStr);
            }
        });

        // Losing focus runs the same blank check that saveInfo uses, so the inline error shows as
        // soon as the user leaves an empty emergency-contact field.
        ecNameET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecNameET);
            }
        });
        ecContactNoET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecContactNoET);
            }
        });
        ecRelationshipET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecRelationshipET);
            }
        });
        ecAddressET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecAddressET);
            }
        });
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            CheckUtil.isEmpty(charSequence.toString());
        });
    }

    /**
     * These static accessors let the anonymous observers in initObserver reach the private profile
     * field and private methods through a named outer instance.
     */
    public static UserProfile.UserBean getCurrentProfile(AustraliaPerthAdditionalInfoTwoFragment fragment) {
        return fragment.mCurrentProfile;
    }

    public static void setCurrentProfile(AustraliaPerthAdditionalInfoTwoFragment fragment, UserProfile.UserBean userBean) {
        fragment.mCurrentProfile = userBean;
    }

    /**
     * The profile may be null, in which case init loads it through the view model. putSerializable
     * requires UserBean to be Serializable, and initViews reads the value back under the same
     * "profile" key.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean currentProfile) {
        Bundle args = new Bundle();
        args.putSerializable("profile", currentProfile);
        AustraliaPerthAdditionalInfoTwoFragment fragment = new AustraliaPerthAdditionalInfoTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void callPopulateData(AustraliaPerthAdditionalInfoTwoFragment fragment) {
        fragment.populateData();
    }

    public static void callSetViewsEnable(AustraliaPerthAdditionalInfoTwoFragment fragment) {
        fragment.setViewsEnable();
    }

    @SuppressLint("SetTextI18n")
    private void populateData() {
        // populateData can be called from init or from the user-info observer. It returns early
        // when no profile has been set.
        if (mCurrentProfile == null) {
            return;
        }
        if (mCurrentProfile != null) {
            // When the profile has no photo ID number, only a hint is shown, so the field stays
            // empty and hasError will flag it on save.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint("Photo ID number");
            }
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
                // The specify field is filled only when the stored nationality passes the same
                // "Others" test used by the popup and by saveInfo.
                if ("Others".contains(mNationalityStr)) {
                    mNationalitySpecifyEt.setText(mCurrentProfile.getInfo().info_nationality_other);
                }
            }
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().info_address_info != null) {
                UserProfile.UserBean.AddressInfo addressInfo = mCurrentProfile.getInfo().info_address_info;
                // Each address line is set only when it is non-empty, so a missing part leaves
                // whatever the field already contains.
                if (!CheckUtil.isEmpty(addressInfo.line_1)) {
                    mAddressLine1Et.setText(addressInfo.line_1);
                }
                if (!CheckUtil.isEmpty(addressInfo.line_2)) {
                    mAddressLine2Et.setText(addressInfo.line_2);
                }
                if (!CheckUtil.isEmpty(addressInfo.suburb)) {
                    mAddressSuburbEt.setText(addressInfo.suburb);
                }
                if (!CheckUtil.isEmpty(addressInfo.city)) {
                    mAddressCityEt.setText(addressInfo.city);
                }
            }
            // The postcode is always overwritten, using an empty string when the profile has none.
            // The address lines above work differently.
            postcodeEt.setText(!CheckUtil.isEmpty(mCurrentProfile.post_code) ? mCurrentProfile.post_code : "");
            if (mCurrentProfile.getInfo() != null) {
                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                // RadioGroup.check fires the change listener only once it is attached, which it
                // is not yet when the profile came in the arguments, so mBelongingPlaceStr is set
                // here as well.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_belonging_place)) {
                    if (mCurrentProfile.getInfo().info_belonging_place.equals("1")) {
                        mBelongingPlaceRadioGroup.check(R.id.radio_button_western_australia);
                        mBelongingPlaceStr = "1";
                    } else {
                        mBelongingPlaceRadioGroup.check(R.id.radio_button_belonging_place_other);
                        mBelongingPlaceStr = "2";
                    }
                }
            }
        }
    }

    private void saveInfo() {
        mPresenter.mLine1Str = mAddressLine1Et.getText().toString().trim();//line1
        mPresenter.mLine2Str = mAddressLine2Et.getText().toString().trim();//line2
        mPresenter.mSuburbStr = mAddressSuburbEt.getText().toString().trim();//Suburb
        mPresenter.mCityStr = mAddressCityEt.getText().toString().trim();//city
        mPresenter.mPostCodeStr = postcodeEt.getText().toString().trim();//postcode
        mPresenter.mPhotoIdNumStr = nricNoET.getText().toString().trim();//nricNoET
        // For a nationality other than "Others", an empty string is sent, so text typed in the
        // specify field earlier is not submitted.
        if ("Others".contains(mNationalityStr)) {
            mPresenter.mNationalityOthersStr = mNationalitySpecifyEt.getText().toString().trim();//nationalityOthers
        } else {
            mPresenter.mNationalityOthersStr = "";//nationalityOthers
        }
        mPresenter.mEmergencyNameStr = ecNameET.getText().toString().trim();//ec_name
        mPresenter.mEmergencyContactNumStr = ecContactNoET.getText().toString().trim();//ec_contact_no
        mPresenter.mEmergencyRelationshipStr = ecRelationshipET.getText().toString().trim();//ec_relationship
        mPresenter.mEmergencyAddressStr = ecAddressET.getText().toString().trim();//ec_address

        if (CheckUtil.isEmpty(mPresenter.mLine1Str)) {
            ToastUtils.get().makeText(mContext, "Please Enter Line1");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mLine2Str)) {
            ToastUtils.get().makeText(mContext, "Please Enter Line2");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mSuburbStr)) {
            ToastUtils.get().makeText(mContext, "Please Enter Suburb");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mCityStr)) {
            ToastUtils.get().makeText(mContext, "Please Enter City");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mPostCodeStr)) {
            ToastUtils.get().makeText(mContext, "Please Enter Postcode");
            return;
        }
        // The state choice is checked through the string field, not the RadioGroup, so a choice
        // restored by populateData counts even if the change listener did not run.
        if (CheckUtil.isEmpty(mBelongingPlaceStr)) {
            ToastUtils.get().makeText(mContext, "Please Select Current State residing in");
            return;
        }
        //验证错误
        if (hasError(nricNoET)
                || hasError(mSpinnerNationality)
                || hasError(ecNameET)
                || hasError(ecContactNoET)
                || hasError(ecRelationshipET)
                || hasError(ecRelationshipET)
                || hasError(ecAddressET)) {
            // The || chain stops at the first view with an error. Fields after it keep their
            // previous error state until they are checked again.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
        } else {
            // This check runs only after every field check has passed. For example, choosing
            // "Others" with an empty specify field shows "Please Enter Nationality Specify" and
            // sends no request.
            if ("Others".contains(mNationalityStr) && CheckUtil.isEmpty(mPresenter.mNationalityOthersStr)) {
                ToastUtils.get().makeText(mContext, "Please Enter Nationality Specify");
                return;
            }
            // The loading dialog shown here is dismissed by the mSubmitUserInfoLiveData observer
            // whether the save succeeds or fails.
            LoadingDialogManager.get().showLoading(mActivity);//显示加载框
            mPresenter.saveContactInfo(mNationalityStr, mBelongingPlaceStr);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //提交附加信息成功 跳转到附加信息第三个界面
        mPresenter.mSubmitUserInfoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess) {
                    //点击保存为原界面，点击next为下一个界面
                    if (isContinue) {
                        start(AustraliaPerthAdditionalInfoThreeFragment.newInstance(null));
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        // 获取个人信息成功
        mPresenter.mUserInfoLiveData.observe(this, new Observer<UserProfile.UserBean>() {
            @Override
            public void onChanged(UserProfile.UserBean userBean) {
                // The profile is stored even when it is null, but the form is filled and the edit
                // state set only for a non-null value.
                setCurrentProfile(AustraliaPerthAdditionalInfoTwoFragment.this, userBean);
                if (getCurrentProfile(AustraliaPerthAdditionalInfoTwoFragment.this) != null) {
                    callPopulateData(AustraliaPerthAdditionalInfoTwoFragment.this);
                    callSetViewsEnable(AustraliaPerthAdditionalInfoTwoFragment.this);
                }
            }
        });
    }

    /**
     * This first works out isEnabled from the member status, then shows or hides the buttons and
     * enables or disables every input to match.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null) {
            return;
        }
        if (mCurrentProfile != null) {
            // 判断是可编辑还是不可编辑
            if (mCurrentProfile.getMember_status() == 1
                    || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4
                    || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7
                    || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9
                    || mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                isEnabled = true;
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                isEnabled = false;
            }
            // This runs after the title check and takes priority over it. For example, status 6
            // first gets the edit title and isEnabled true, then ends up with isEnabled false, so
            // the form is read-only under the edit title. Statuses 3, 6 and 10 also set
            // isReviseEnable.
            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6) {
                isEnabled = false;
                isReviseEnable = true;
            }
        }
        if (isEnabled) {
            mSaveAndContinueTv.setVisibility(View.VISIBLE);
            mSaveAndContinueTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.save_and_continue));
            // 国籍为Others时才可填写具体国籍
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                if ("Others".contains(mNationalityStr)) {
                    mNationalitySpecifyEt.setEnabled(true);
                } else {
                    mNationalitySpecifyEt.setEnabled(false);
                }
            } else {
                mNationalitySpecifyEt.setEnabled(false);
            }
        } else {
            mNationalitySpecifyEt.setEnabled(isEnabled);
            mSaveAndContinueTv.setVisibility(View.GONE);
            //看过就不能编辑，但是可以点击下一步，穿透到下个界面
            mSaveAndExitTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.next));
        }
        // The same flag is applied to every input, including the nationality container and both
        // radio buttons, so a read-only profile cannot be changed through any of them.
        mAddressLine1Et.setEnabled(isEnabled);
        mAddressLine2Et.setEnabled(isEnabled);
        mAddressSuburbEt.setEnabled(isEnabled);
        mAddressCityEt.setEnabled(isEnabled);
        nricNoET.setEnabled(isEnabled);
        postcodeEt.setEnabled(isEnabled);
        mSpinnerNationality.setEnabled(isEnabled);
        mNationalityRL.setEnabled(isEnabled);
        ecNameET.setEnabled(isEnabled);
        ecContactNoET.setEnabled(isEnabled);
        ecRelationshipET.setEnabled(isEnabled);
        ecAddressET.setEnabled(isEnabled);
        mWesternAustraliaRB.setEnabled(isEnabled);
        mBelongingPlaceOtherRB.setEnabled(isEnabled);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_australia_perth_additional_info_two;
    }

    /**
     * The arguments are read before the views are bound, so init can rely on mCurrentProfile.
     * Every view field that later methods use is bound here, and those methods need this to run
     * first.
     */
    @Override
    public void initViews(View mView) {
        super.initViews(mView);
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = (EasyTitleBar) mView.findViewById(R.id.easy_title_bar);
        mAddressLine1Et = (EditText) mView.findViewById(R.id.edit_text_address_line1);
        mAddressLine2Et = (EditText) mView.findViewById(R.id.edit_text_address_line2);
        mAddressSuburbEt = (EditText) mView.findViewById(R.id.edit_text_address_suburb);
        mAddressCityEt = (EditText) mView.findViewById(R.id.edit_text_address_city);
        postcodeEt = (EditText) mView.findViewById(R.id.edit_text_post_code);
        mBelongingPlaceRadioGroup = (RadioGroup) mView.findViewById(R.id.radio_group_belonging_place);
        mWesternAustraliaRB = (RadioButton) mView.findViewById(R.id.radio_button_western_australia);
        mBelongingPlaceOtherRB = (RadioButton) mView.findViewById(R.id.radio_button_belonging_place_other);
        nricNoET = (EditText) mView.findViewById(R.id.edit_text_nric_no);
        mSpinnerNationality = (TextView) mView.findViewById(R.id.spinner_nationality);
        mNationalityRL = mView.findViewById(R.id.rl_nationality);
        mNationalitySpecifyEt = (EditText) mView.findViewById(R.id.edit_text_nationality_specify);
        ecNameET = (EditText) mView.findViewById(R.id.edit_text_ec_name);
        ecContactNoET = (EditText) mView.findViewById(R.id.edit_text_ec_contact_no);
        ecRelationshipET = (EditText) mView.findViewById(R.id.edit_text_ec_relationship);
        ecAddressET = (EditText) mView.findViewById(R.id.edit_text_ec_address);
        mSaveAndContinueTv = mView.findViewById(R.id.tv_save_and_continue);
        mSaveAndExitTv = (TextView) mView.findViewById(R.id.button_submit);
    }
}
