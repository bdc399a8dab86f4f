/*
 * Shows and edits one profile step: the user's right to work in Australia, a previous criminal
 * record and a past or present medical condition. The profile comes from the fragment arguments
 * or, if absent, from the presenter's getUserInfo, whose LiveData result feeds populateData and
 * setViewsEnable. The member status decides whether the inputs are editable or read-only. Picking
 * a working right opens an ID upload activity, and the chosen code comes back through a
 * LiveEventBus event that sets mEmploymentStatusStr. Saving runs hasError over each field and then
 * calls saveCriminalInfo; the result observer uses isContinue to either push the next step or
 * finish the activity.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.AustraliaPerthAdditionalInfoFourViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class AustraliaPerthAdditionalInfoFourFragment extends BasicSupportFragment<AustraliaPerthAdditionalInfoFourViewModel>
        implements View.OnClickListener {

    private EasyTitleBar mEasyTitleBar;
    private TextView mEmploymentStatusSpinner;
    private View mEmploymentStatusRL;
    private RadioGroup mcRadioGroup;
    private RadioButton mcYesRB;
    private RadioButton mcNoRB;
    private EditText mcSpecifyET;
    private RadioGroup crRadioGroup;
    private RadioButton crYesRB;
    private RadioButton crNoRB;
    private EditText crSpecifyET;
    private TextView mSaveAndContinueTv;
    /**
     * Bound to tv_save_and_exit; in read-only mode its label becomes "next" and onClick only
     * navigates forward.
     */
    private TextView mSubmitBtn;

    /**
     * Set by hasError when a check fails and shown as a toast by saveInfo; hasError never resets
     * it to empty.
     */
    private String mToastErrorMessage;


    /**
     * Whether the inputs may be changed; set by setViewsEnable and read by the employment click
     * handler and onClick to choose between editing and view-only navigation.
     */
    boolean isEnabled = true;
    /**
     * Set to true for member statuses 3, 6 and 10 in setViewsEnable.
     */
    boolean isReviseEnable = false;
    /**
     * After a successful save, true pushes the next step fragment and false finishes the activity;
     * each save button sets it just before calling saveInfo.
     */
    boolean isContinue = true;

    private UserProfile.UserBean mCurrentProfile;
    /**
     * Empty means no nationality is known; employment options other than the first refuse to open
     * their upload screen until it is set.
     */
    private String mNationalityStr = "";
    /**
     * One-based code into employmentStatusList, e.g. "4" for the student visa entry; null until a
     * saved profile or the update event supplies it, which hasError treats as missing.
     */
    private String mEmploymentStatusStr;
    /**
     * Sent to saveCriminalInfo; "none" stands for No, otherwise it holds the typed details.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";

    /**
     * Position i holds the label for working-rights code i + 1, so the list order must match the
     * codes used in populateData, the click handler and the update event.
     */
    private List<String> employmentStatusList;

    /**
     * Creates the fragment with the given profile passed as argument.
     *
     * @param profile the user's info that was last filled.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean profile){
        // The profile may be null, in which case init fetches it from the presenter instead; the
        // "profile" key is read back in initViews.
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        AustraliaPerthAdditionalInfoFourFragment fragment = new AustraliaPerthAdditionalInfoFourFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_australia_perth_additional_info_four;
    }

    @Override
    public void init() {
        // Dark status bar styling is applied only when hosted by ProfileSuperActivity; other hosts
        // are left unchanged.
        if (getActivity() instanceof ProfileSuperActivity) {
            ProfileSuperActivity superActivity = (ProfileSuperActivity) getActivity();
            superActivity.setTitleStatusBarColorDark(true);
        }
        // Must run before populateData, which indexes employmentStatusList by the saved code.
        initStaticData();
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // The presenter is created here if the base class has not already done so, since
            // getUserInfo needs it.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // The fetched profile arrives later through mUserInfoLiveData in initObserver, which
            // then fills and enables the views.
            mPresenter.getUserInfo();
        }
        initListener();
    }

    private void initStaticData() {

        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia Citizen");
        employmentStatusList.add("Permanent Resident / New Zealand Citizen");
        employmentStatusList.add("Australian Family / Partner Visa");
        employmentStatusList.add("Australian Student Visa");
        employmentStatusList.add("Australian Working Holiday Visa (WHV)");
        employmentStatusList.add("Others");
    }

    @SuppressLint("SetTextI18n")
    private void populateData() {
        // Expects initViews to have bound every view, since each branch below writes to them.
        if (mCurrentProfile == null)
            return;
        if (mCurrentProfile != null) {
            if (mCurrentProfile.getInfo() != null) {
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                    mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                }
            }
            if (mCurrentProfile.getInfo() != null) {
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().right_to_work)) {
                    String rightToWork = mCurrentProfile.getInfo().right_to_work;
                    // "0" is treated as no answer; any other value is a one-based code, e.g. "5"
                    // gives index 4, "Australian Student Visa" being index 3 for "4". A
                    // non-numeric value throws NumberFormatException, and a code above 6 throws
                    // IndexOutOfBoundsException.
                    if (!rightToWork.equals("0")) {
                        mEmploymentStatusStr = rightToWork;
                        mEmploymentStatusSpinner.setText(employmentStatusList.get(Integer.valueOf(rightToWork) - 1));
                    }
                }
            }

            if (mCurrentProfile.getInfo() != null) {
                // An empty value, "none" or "no" all read as No; any other text counts as Yes and
                // is shown as the details. When init calls this, the group listeners are not yet
                // registered, so checking a button here does not toggle the details field.
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) || mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    crNoRB.setChecked(true);
                } else {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                }
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) || mCurrentProfile.getInfo().getInfo_medication().equals("none") || mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                    mcNoRB.setChecked(true);
                } else {
                    mcYesRB.setChecked(true);
                    mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                }
            }
        }
    }

    private void setViewsEnable() {
        if (mCurrentProfile == null)
            return;
        if (mCurrentProfile != null) {
            // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title; any other status gets the
            // view title and read-only inputs.
            if (mCurrentProfile.getMember_status() != 1 &&
                    mCurrentProfile.getMember_status() != 2 &&
                    mCurrentProfile.getMember_status() != 4 &&
                    mCurrentProfile.getMember_status() != 6 &&
                    mCurrentProfile.getMember_status() != 7 &&
                    mCurrentProfile.getMember_status() != 8 &&
                    mCurrentProfile.getMember_status() != 9 &&
                    mCurrentProfile.getMember_status() != 10) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                isEnabled = false;
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                isEnabled = true;
            }

            // These overrides run after the title is chosen, so status 6 or 10 keeps the edit
            // title yet ends read-only. The statuses left editable are 1, 2, 4, 7, 8 and 9.
            if (mCurrentProfile.getMember_status() == 10) {
                isEnabled = false;
                isReviseEnable = true;
            }
            if (mCurrentProfile.getMember_status() == 3) {
                isEnabled = false;
                isReviseEnable = true;
            }
            if (mCurrentProfile.getMember_status() == 6) {
                isEnabled = false;
                isReviseEnable = true;
            }
        }

        // Disabling the row container does not stop taps on the spinner text itself; the click
        // handler checks isEnabled separately.
        mEmploymentStatusRL.setEnabled(isEnabled);

        crYesRB.setEnabled(isEnabled);
        crNoRB.setEnabled(isEnabled);
        // The details field is enabled whenever the form is editable, even if No is checked; the
        // radio group listeners only adjust it on a later change.
        crSpecifyET.setEnabled(isEnabled);

        mcYesRB.setEnabled(isEnabled);
        mcNoRB.setEnabled(isEnabled);
        mcSpecifyET.setEnabled(isEnabled);

        // In read-only mode the continue button is hidden and the exit button is relabelled
        // "next", matching the navigation-only branch in onClick.
        if (isEnabled) {
            mSaveAndContinueTv.setVisibility(View.VISIBLE);
            mSaveAndContinueTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.save_and_continue));
        } else {
            mSaveAndContinueTv.setVisibility(View.GONE);
            mSubmitBtn.setText(CommUtils.getString(com.calderio.componentservice.R.string.next));
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        mSubmitBtn.setOnClickListener(this);

        // throttleFirst ignores repeat taps within one second, so one burst of taps triggers only
        // one save request.
        RxView.clicks(mSaveAndContinueTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    isContinue = true;
                    saveInfo();
                });

        // In editable mode a dropdown is shown. The zero-based index becomes the one-based code,
        // e.g. index 4 gives "5" and opens UploadIdOtherActivity with false. The selection is not
        // stored here; mEmploymentStatusStr changes only when the upload screen sends the update
        // event.
        RxView.clicks(mEmploymentStatusSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isEnabled) {
                        NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, index -> {
                            String status = String.valueOf(index+1);
                            switch (index) {
                                case 0:
                                    AustralianCitizenUploadIdActivity.startInstance(status);
                                    break;
                                case 1:
                                case 2:
                                    // Every option except citizen needs a nationality; without one
                                    // a toast is shown and no screen opens.
                                    if (CheckUtil.isEmpty(mNationalityStr)) {
                                        ToastUtils.get().makeText(mContext, "Please Select Nationality");
                                        return;
                                    }
                                    UploadIdPROrNZCitizenActivity.startInstance(status, mNationalityStr);
                                    break;
                                case 3:
                                case 4:
                                    if (CheckUtil.isEmpty(mNationalityStr)) {
                                        ToastUtils.get().makeText(mContext, "Please Select Nationality");
                                        return;
                                    }
                                    UploadIdOtherActivity.startInstance(status, false, mNationalityStr);
                                    break;
                                case 5:
                                    if (CheckUtil.isEmpty(mNationalityStr)) {
                                        ToastUtils.get().makeText(mContext, "Please Select Nationality");
                                        return;
                                    }
                                    UploadIdOtherActivity.startInstance(status, true, mNationalityStr);
                                    break;
                            }
                        });
                    } else {
                        // In read-only mode the tap reopens the upload screen for the saved code,
                        // using the same code-to-screen mapping as above but without the
                        // nationality check; codes outside "1" to "6" do nothing.
                        if (mCurrentProfile != null) {
                            if (mCurrentProfile.getInfo() != null) {
                                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().right_to_work)) {
                                    String rightToWork = mCurrentProfile.getInfo().right_to_work;

                                    switch (rightToWork) {
                                        case "1":
                                            AustralianCitizenUploadIdActivity.startInstance(rightToWork);
                                            break;
                                        case "2":
                                        case "3":
                                            UploadIdPROrNZCitizenActivity.startInstance(rightToWork, mNationalityStr);
                                            break;
                                        case "4":
                                        case "5":
                                            UploadIdOtherActivity.startInstance(rightToWork, false, mNationalityStr);
                                            break;
                                        case "6":
                                            UploadIdOtherActivity.startInstance(rightToWork, true, mNationalityStr);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                });

        // The details field is enabled only while Yes is checked in its group.
        crRadioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            if (radioGroup.getCheckedRadioButtonId() == R.id.radio_button_cr_yes) {
                crSpecifyET.setEnabled(true);
            } else {
                crSpecifyET.setEnabled(false);
            }
        });
        mcRadioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            if (radioGroup.getCheckedRadioButtonId() == R.id.radio_button_mc_yes) {
                mcSpecifyET.setEnabled(true);
            } else {
                mcSpecifyET.setEnabled(false);
            }
        });

        // Losing focus runs the same check as saving, but the result is ignored; only EditTexts
        // show an inline error, while the spinner check just sets mToastErrorMessage.
        mEmploymentStatusSpinner.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus())
                hasError(mEmploymentStatusSpinner);
        });

        crSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus())
                hasError(crSpecifyET);
        });
        mcSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus())
                hasError(mcSpecifyET);
        });
    }

    /**
     * EditText is tested before TextView because EditText is itself a TextView, so the order of
     * these branches decides which checks a field gets. RadioGroup is not a TextView and has its
     * own branch. Returns false for any view these branches do not recognise or that passes.
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_cr_specify) {
                // Details are required only when Yes is checked; otherwise any earlier inline
                // error is cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    } else {
                        crSpecifyET.setError(null);
                    }
                } else {
                    crSpecifyET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked()) {
                    if (mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Past/Present Medical Condition";
                        return true;
                    } else {
                        mcSpecifyET.setError(null);
                    }
                } else {
                    mcSpecifyET.setError(null);
                }
            }
        } else if (view instanceof TextView) {
            if (view.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your Working rights in Australia";
                    return true;
                }
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == R.id.radio_group_cr) {
                // -1 is the RadioGroup value for no button checked.
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (view.getId() == R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        }
        return false;
    }


    private void saveInfo() {
        // The || chain stops at the first failing field, checked in this order: employment status,
        // medical group, medical details, criminal group, criminal details. Only that field's
        // message is set, and inline errors on the later fields are not refreshed.
        if (hasError(mEmploymentStatusSpinner)
                || hasError(mcRadioGroup) || hasError(mcSpecifyET)
                || hasError(crRadioGroup) || hasError(crSpecifyET)) {
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // "none" is what populateData reads back as No, so it is sent unless Yes is checked, in
        // which case the typed text is sent.
        if (mcRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_mc_yes)
            medicalConditionValue = mcSpecifyET.getText().toString();
        else
            medicalConditionValue = "none";
        if (crRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_cr_yes)
            criminalRecordValue = crSpecifyET.getText().toString();
        else
            criminalRecordValue = "none";
        // The loading dialog is dismissed by the mSubmitUserInfoLiveData observer once the save
        // result arrives.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.saveCriminalInfo(criminalRecordValue, medicalConditionValue);
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // Loading is dismissed for every result; a false result leaves the user on this screen
        // with the entries unchanged.
        mPresenter.mSubmitUserInfoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSubmit) {
                LoadingDialogManager.get().dismissLoading();
                if (isSubmit) {
                    if (isContinue) {
                        start(AustraliaPerthAdditionalInfoFiveFragment.newInstance(null));
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });

        // Upload screens post the chosen one-based code; it is parsed the same way as in
        // populateData, so a code outside "1" to "6" throws.
        LiveEventBus.get("event_australia_perth_update_right_work", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String rightWork) {
                if (rightWork != null) {
                    mEmploymentStatusStr = rightWork;
                    mEmploymentStatusSpinner.setText(employmentStatusList.get(Integer.valueOf(rightWork) - 1));
                }
            }
        });

        // A null profile is ignored, leaving the views as they were.
        mPresenter.mUserInfoLiveData.observe(this, new Observer<UserProfile.UserBean>() {
            @Override
            public void onChanged(UserProfile.UserBean userBean) {
                mCurrentProfile = userBean;
                if (mCurrentProfile != null) {
                    populateData();
                    setViewsEnable();
                }
            }
        });
    }


    @Override
    public void initViews(View baseView) {
        super.initViews(baseView);
        if (getArguments() != null) {
            // Reads back the profile stored by newInstance; init later decides from this whether a
            // fetch is needed.
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = baseView.findViewById(R.id.easy_title_bar);
        mEmploymentStatusRL = baseView.findViewById(R.id.rl_employment_status);
        mEmploymentStatusSpinner = baseView.findViewById(R.id.spinner_employment_status);
        mcRadioGroup = baseView.findViewById(R.id.radio_group_mc);
        mcYesRB = baseView.findViewById(R.id.radio_button_mc_yes);
        mcNoRB = baseView.findViewById(R.id.radio_button_mc_no);
        mcSpecifyET = baseView.findViewById(R.id.edit_text_mc_specify);
        crRadioGroup = baseView.findViewById(R.id.radio_group_cr);
        crYesRB = baseView.findViewById(R.id.radio_button_cr_yes);
        crNoRB = baseView.findViewById(R.id.radio_button_cr_no);
        crSpecifyET = baseView.findViewById(R.id.edit_text_cr_specify);
        mSaveAndContinueTv = baseView.findViewById(R.id.tv_save_and_continue);
        mSubmitBtn = baseView.findViewById(R.id.tv_save_and_exit);
    }


    @Override
    public void onClick(View view) {
        // Editable mode saves with isContinue false, so a successful save finishes the activity;
        // read-only mode moves to the next step without saving.
        if (view.getId() == R.id.tv_save_and_exit) {
            KeyboardUtils.hideSoftInput(mActivity);
            if (isEnabled) {
                isContinue = false;
                saveInfo();
            } else {
                start(AustraliaPerthAdditionalInfoFiveFragment.newInstance(null));
            }
        }
    }
}
