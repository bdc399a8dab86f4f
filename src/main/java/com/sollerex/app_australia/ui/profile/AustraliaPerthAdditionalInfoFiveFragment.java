/*
 * Shows and collects a worker's tax and banking details: the tax file number, bank name, BSB,
 * account, tax residency, tax-free threshold, student loan and supplementary debt answers, and the
 * superannuation option. The profile comes from the fragment arguments or, failing that, from the
 * presenter's getUserInfo through mUserInfoLiveData. populateData fills the views, and listeners
 * installed beforehand copy each radio and checkbox choice into string fields on the presenter.
 * setViewsEnable decides from the member status whether inputs are editable. saveInfo validates
 * and then calls saveBankInfo, and the result in mSubmitUserInfoLiveData either opens the next
 * fragment or finishes the activity, depending on isContinue.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.sollerex.app_australia.mvvm.AustraliaPerthAdditionalInfoFiveViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The type argument is the view model used as mPresenter here. It holds the selected residency,
 * tax-free, loan, debt and super fund codes as strings until saveInfo submits.
 */
public class AustraliaPerthAdditionalInfoFiveFragment extends BasicSupportFragment<AustraliaPerthAdditionalInfoFiveViewModel> implements View.OnClickListener {
    private EasyTitleBar mEasyTitleBar;
    private EditText mEtAustraliaTaxNum;
    private EditText bankAccountET;
    private EditText etBankName;
    private EditText mEtAustraliaBsb;
    private TextView mSuperannuationTv;
    private CheckBox mTaxResidentCb;
    private CheckBox mNonTaxResidentCb;
    private CheckBox mTaxResidentWHVCb;
    private RadioGroup mTaxFreeRg;
    private RadioButton mTaxFreeYesRB;
    private RadioButton mTaxFreeNoRB;
    private RadioGroup mEducationLoanRg;
    private RadioButton mEducationLoanYesRB;
    private RadioButton mEducationLoanNoRB;
    private RadioGroup mStudySupportRg;
    private RadioButton mStudySupportYesRB;
    private RadioButton mStudySupportNoRB;
    private TextView mSaveAndContinueTv;
    private TextView mSubmitBtn;

    private String mToastErrorMessage;

    /**
     * Order matters: index 0 stands for super fund type "2", index 1 for type "3" and index 2 for
     * type "1", both in populateData and in the dropdown handler.
     */
    private List<String> mSuperannuationOptionList;

    /**
     * Starts true and is overwritten by setViewsEnable. It decides whether inputs accept edits,
     * whether tapping the superannuation option opens the chooser or just the saved fund, and
     * whether the submit button saves or only navigates.
     */
    boolean isEnabled = true;
    /**
     * Set to true only for member statuses 10, 3 and 6 in setViewsEnable.
     */
    boolean isReviseEnable = false;
    /**
     * Set just before saveInfo by whichever button was pressed, and read later by the submit
     * result observer to choose between the next fragment and finishing the activity.
     */
    boolean isContinue = true;
    /**
     * Becomes true when the profile already has a super_fund or when a superannuation option
     * string arrives on the event bus. saveInfo refuses to submit while it is false.
     */
    private boolean hasSuperFund = false;
    private UserProfile.UserBean mCurrentProfile;

    /**
     * Stores the bean under "profile", the key initViews reads back. A null bean leaves
     * mCurrentProfile null, so init fetches the profile through getUserInfo instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("profile", bean);
        AustraliaPerthAdditionalInfoFiveFragment fragment = new AustraliaPerthAdditionalInfoFiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The profile is read before the views are looked up, so init can tell whether a fetch is
        // needed.
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = (EasyTitleBar) rootView.findViewById(R.id.easy_title_bar);
        mEtAustraliaTaxNum = (EditText) rootView.findViewById(R.id.et_australia_tax_num);
        etBankName = rootView.findViewById(R.id.et_bank_name);
        mEtAustraliaBsb = (EditText) rootView.findViewById(R.id.et_australia_bsb);
        bankAccountET = (EditText) rootView.findViewById(R.id.edit_text_bank_account);
        mSuperannuationTv = (TextView) rootView.findViewById(R.id.tv_superannuation_option);

        TextView mStudentLoanTagTextView = (TextView) rootView.findViewById(R.id.tv_have_a_higher_education_loan);
        //Student Loans (HECS/HELP/VSL/SFSS)
        CommUtils.addRedStarForTextView(mStudentLoanTagTextView);

        mTaxResidentCb = (CheckBox) rootView.findViewById(R.id.radio_button_tax_resident);
        mNonTaxResidentCb = rootView.findViewById(R.id.radio_button_non_tax_resident);
        mTaxResidentWHVCb = rootView.findViewById(R.id.radio_button_tax_resident_whv);
        mTaxFreeRg = (RadioGroup) rootView.findViewById(R.id.radio_group_tax_free);
        mEducationLoanRg = (RadioGroup) rootView.findViewById(R.id.radio_group_education_loan);
        mStudySupportRg = (RadioGroup) rootView.findViewById(R.id.radio_group_study_support);
        mTaxFreeYesRB = (RadioButton) rootView.findViewById(R.id.radio_button_tax_free_yes);
        mTaxFreeNoRB = (RadioButton) rootView.findViewById(R.id.radio_button_tax_free_no);
        mEducationLoanYesRB = (RadioButton) rootView.findViewById(R.id.radio_button_education_loan_yes);
        mEducationLoanNoRB = (RadioButton) rootView.findViewById(R.id.radio_button_education_loan_no);
        mStudySupportYesRB = (RadioButton) rootView.findViewById(R.id.radio_button_study_support_yes);
        mStudySupportNoRB = (RadioButton) rootView.findViewById(R.id.radio_button_study_support_no);
        mSaveAndContinueTv = (TextView) rootView.findViewById(R.id.tv_save_and_continue);
        mSubmitBtn = (TextView) rootView.findViewById(R.id.tv_save_and_exit);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_australia_perth_additional_info_five;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Dismisses the loading dialog that saveInfo showed. On true, isContinue picks the sixth
        // fragment or closes the activity; on false the screen stays as it is so the user can
        // retry.
        mPresenter.mSubmitUserInfoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                if (aBoolean) {
                    if (isContinue) {
                        start(AustraliaPerthAdditionalInfoSixFragment.newInstance(null));
                    } else {
                        getActivity().finish();
                    }

                }
            }
        });

        // Receives the profile fetched in init when none came in the arguments. A non-null profile
        // refills the views and reapplies the edit rules, while null leaves the screen untouched.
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

        // Any non-null string on this key replaces the displayed option text and satisfies the
        // super fund check in saveInfo. The presenter's mSuperannuationOptionStr is not touched
        // here.
        LiveEventBus.get("event_submit_superannuation_option", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    mSuperannuationTv.setText(s);
                    hasSuperFund = true;
                }
            }
        });
    }

    @Override
    public void init() {
        // The status bar colour call applies only when the host is a ProfileSuperActivity; any
        // other host skips it.
        if (getActivity() instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        // Must run before populateData, which indexes into the option list.
        initStaticData();
        // Listeners are attached before populateData. Its check() and setChecked() calls fire
        // them, which is how the presenter's tax residency, tax-free, loan and debt values are
        // loaded from the profile, whether it came in the arguments or later by mUserInfoLiveData.
        initListener();
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // The presenter is created here if it is still null, so getUserInfo has a target when
            // no profile was passed in.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }
    }

    /**
     * Display labels for the three superannuation choices; their positions carry the type code
     * mapping noted on the list field.
     */
    private void initStaticData() {
        mSuperannuationOptionList = new ArrayList<>();
        mSuperannuationOptionList.add("Existing SuperFund");
        mSuperannuationOptionList.add("ATO .Stapled SuperFund");
        mSuperannuationOptionList.add("Acme Staffing Perth default super fund");
    }

    @SuppressLint("SetTextI18n")
    private void populateData() {
        // With no profile nothing is filled, and the presenter's answer fields stay empty until
        // the user chooses.
        if (mCurrentProfile == null) {
            return;
        }
        if (mCurrentProfile != null) {
            if (mCurrentProfile.getInfo() != null) {
                // Setting the tax file number text also runs the TFN watcher, so a stored value is
                // regrouped into blocks of three digits.
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                //BSB
                mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
                //Bank Name
                etBankName.setText(mCurrentProfile.getInfo().info_bank_name);
                //TFN
                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);

                // "1" checks tax resident and "2" checks non-resident; any other non-empty value
                // checks WHV. Each check fires its listener, so a stored "5" ends up as "3" in
                // mTaxResidentStr.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_tax_resident)) {
                    if (mCurrentProfile.getInfo().info_tax_resident.equals("1")) {
                        //Tax resident
                        mTaxResidentCb.setChecked(true);
                    } else if (mCurrentProfile.getInfo().info_tax_resident.equals("2")) {
                        //Non -tax resident
                        mNonTaxResidentCb.setChecked(true);
                    } else {
                        //Tax resident WHV
                        mTaxResidentWHVCb.setChecked(true);
                    }
                }
                // "1" selects yes and any other non-empty value selects no. The group listener
                // then stores "1" or "0", so a stored "2" is saved back as "0".
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_tax_free)) {
                    if (mCurrentProfile.getInfo().info_tax_free.equals("1")) {
                        mTaxFreeRg.check(R.id.radio_button_tax_free_yes);
                    } else {
                        mTaxFreeRg.check(R.id.radio_button_tax_free_no);
                    }
                }

                //Student Loans (HECS/HELP/VSL/SFSS)
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_loan_debt)) {
                    // Same mapping as the tax-free group: "1" means yes and anything else
                    // non-empty means no, stored by the listener as "1" or "0".
                    if (mCurrentProfile.getInfo().info_loan_debt.equals("1")) {
                        mEducationLoanRg.check(R.id.radio_button_education_loan_yes);
                    } else {
                        mEducationLoanRg.check(R.id.radio_button_education_loan_no);
                    }
                }

                //Supplementary Debt
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_supplment_debt)) {
                    // Same yes/no mapping for supplementary debt, written to mStudySupportStr
                    // through the group listener.
                    if (mCurrentProfile.getInfo().info_supplment_debt.equals("1")) {
                        mStudySupportRg.check(R.id.radio_button_study_support_yes);
                    } else {
                        mStudySupportRg.check(R.id.radio_button_study_support_no);
                    }
                }
            }
            //Superannuation Option
            /**
             * 哪种类型的super fund
             * 1:Default SuperFund
             * 2:Existing SuperFund
             * 3:Stapled SuperFund
             */

            if (mCurrentProfile.super_fund != null) {
                // A present super_fund counts as chosen even if its type is not 1, 2 or 3; in that
                // case the label text is simply left unchanged. For example, type "1" shows the
                // label at index 2.
                hasSuperFund = true;
                mPresenter.mSuperannuationOptionStr = mCurrentProfile.super_fund.member_super_fund_type;
                if ("1".equals(mPresenter.mSuperannuationOptionStr)) {
                    mSuperannuationTv.setText(mSuperannuationOptionList.get(2));

                } else if ("2".equals(mCurrentProfile.super_fund.member_super_fund_type)) {
                    mSuperannuationTv.setText(mSuperannuationOptionList.get(0));
                } else if ("3".equals(mCurrentProfile.super_fund.member_super_fund_type)) {
                    mSuperannuationTv.setText(mSuperannuationOptionList.get(1));
                }
            }

        }
    }

    /**
     * Registers every listener on the form; init calls it before populateData so the programmatic
     * checks made there reach the presenter.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mSubmitBtn.setOnClickListener(this);
        //选择Superannuation Option Fund
        RxView.clicks(mSuperannuationTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clicks arrive here throttled to the first one per second. When editable, the
                    // dropdown position is turned into a type code and passed with its label to
                    // the matching fund activity: 0 to "2", 1 to "3", 2 to "1".
                    if (isEnabled) {
                        NativePopupWindowUtils.singlePopupDropDown(mSuperannuationTv, mSuperannuationOptionList, selectPosition -> {
                            String selectStr = mSuperannuationOptionList.get(selectPosition);
                            if (selectPosition == 0) {
                                ExistingSuperFundActivity.startInstance("2", selectStr);
                            } else if (selectPosition == 1) {
                                ExistingSuperFundActivity.startInstance("3", selectStr);

                            } else if (selectPosition == 2) {
                                DefaultSuperFundActivity.startInstance("1", selectStr);
                            }
                        });
                    } else {
                        // In read-only mode the saved fund is opened for viewing by its type.
                        // Without a saved fund, or with an unknown type, the tap does nothing.
                        if (mCurrentProfile != null && mCurrentProfile.super_fund != null) {
                            String type = mCurrentProfile.super_fund.member_super_fund_type;
                            if ("1".equals(type)) {
                                DefaultSuperFundActivity.startInstance("1", mSuperannuationOptionList.get(2));
                            } else if ("2".equals(type)) {
                                ExistingSuperFundActivity.startInstance("2", mSuperannuationOptionList.get(0));
                            } else if ("3".equals(type)) {
                                ExistingSuperFundActivity.startInstance("3", mSuperannuationOptionList.get(1));
                            }
                        }

                    }
                });


        //点击保存并继续
        RxView.clicks(mSaveAndContinueTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The keyboard is hidden first, and isContinue is set before saving so a
                    // successful save moves on to the sixth fragment.
                    KeyboardUtils.hideSoftInput(mActivity);
                    isContinue = true;
                    saveInfo();
                });

        // The three checkboxes act as a single choice. Unchecking the others fires their
        // listeners, which set the string to "", but the code is assigned afterwards, so the final
        // value is correct. Unchecking the only checked box leaves it empty, and saveInfo then
        // rejects the form.
        mTaxResidentCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNonTaxResidentCb.setChecked(false);
                    mTaxResidentWHVCb.setChecked(false);
                    mPresenter.mTaxResidentStr = "1";//Tax Resident
                } else {
                    mPresenter.mTaxResidentStr = "";
                }
            }
        });
        mNonTaxResidentCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTaxResidentCb.setChecked(false);
                    mTaxResidentWHVCb.setChecked(false);
                    mPresenter.mTaxResidentStr = "2";//非居民
                } else {
                    mPresenter.mTaxResidentStr = "";
                }
            }
        });
        mTaxResidentWHVCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTaxResidentCb.setChecked(false);
                    mNonTaxResidentCb.setChecked(false);
                    mPresenter.mTaxResidentStr = "3";//Whv居民
                } else {
                    mPresenter.mTaxResidentStr = "";
                }
            }
        });
        //TFN (Tax File Number) 格式输入改变监听
        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            // s.replace below triggers afterTextChanged again on the same watcher. This flag makes
            // that nested call return at once, so the replacement does not recurse.
            private boolean isEditing;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditing) {
                    return;
                }
                isEditing = true;

                // Remove all non-digit characters from the input
                String text = s.toString().replaceAll("\\D+", "");

                // Insert spaces after every 3 characters
                StringBuilder formattedText = new StringBuilder();
                // A space goes before every digit whose index is a multiple of three, except the
                // first. For example, "123456789" becomes "123 456 789", and typed "12a3 4" keeps
                // the digits "1234" and becomes "123 4".
                for (int i = 0; i < text.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formattedText.append(" ");
                    }
                    formattedText.append(text.charAt(i));
                }

                // Update the EditText with the formatted text
                s.replace(0, s.length(), formattedText.toString());

                // The guard is cleared only after the replacement, so the next user edit is
                // formatted again. The spaced text is what saveInfo later reads and submits.
                isEditing = false;
            }
        });
        //TaxFree RadioGroup 监听
        mTaxFreeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than yes, including -1 when the group is cleared, stores
                // "0".
                if (checkedId == R.id.radio_button_tax_free_yes) {
                    mPresenter.mTaxFreeStr = "1";
                } else {
                    mPresenter.mTaxFreeStr = "0";
                }
            }
        });
        //Student Loans (HECS/HELP/VSL/SFSS) 监听
        mEducationLoanRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores "1" for yes and "0" for any other checked id, the same rule as the
                // tax-free group.
                if (checkedId == R.id.radio_button_education_loan_yes) {
                    mPresenter.mEducationLoanStr = "1";
                } else {
                    mPresenter.mEducationLoanStr = "0";
                }
            }
        });
        //Supplementary Debt check 监听
        mStudySupportRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores "1" for yes and "0" for any other checked id, for the supplementary debt
                // answer.
                if (checkedId == R.id.radio_button_study_support_yes) {
                    mPresenter.mStudySupportStr = "1";
                } else {
                    mPresenter.mStudySupportStr = "0";
                }
            }
        });

    }

    /**
     * Only the save-and-exit button is routed through this handler. In read-only mode it is
     * relabelled next and advances to the sixth fragment without saving anything.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_save_and_exit) {
            //点击确认按钮
            KeyboardUtils.hideSoftInput(mActivity);
            if (isEnabled) {
                isContinue = false;
                saveInfo();
            } else {
                start(AustraliaPerthAdditionalInfoSixFragment.newInstance(null));
            }

        }
    }

    /**
     * 保存信息
     */
    private void saveInfo() {
        // Checks run in a fixed order, and the first failure shows a toast and stops. Only the
        // four text values are passed to saveBankInfo; the residency, tax-free, loan and debt
        // answers are already held on the presenter fields.
        String tfn = mEtAustraliaTaxNum.getText().toString();
        String bankName = etBankName.getText().toString();
        String bsb = mEtAustraliaBsb.getText().toString();
        String bankAccountStr = bankAccountET.getText().toString();
        // Emptiness is checked on the displayed text, so a TFN that passes here can still contain
        // the grouping spaces.
        if (CheckUtil.isEmpty(tfn)) {
            ToastUtils.get().makeText(mActivity, getString(com.calderio.componentservice.R.string.enter_tax_file_number));
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mTaxResidentStr)) {
            ToastUtils.get().makeText(mContext, "Please Select Tax Resident");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mTaxFreeStr)) {
            ToastUtils.get().makeText(mContext, "Please Select Claim Tax Free Threshold");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mEducationLoanStr)) {
            ToastUtils.get().makeText(mContext, "Please Check Filed");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mStudySupportStr)) {
            ToastUtils.get().makeText(mContext, "Please Check Filed");
            return;
        }
        if (CheckUtil.isEmpty(bankName)) {
            ToastUtils.get().makeText(mActivity, "Enter Bank Name");
            return;
        }
        if (CheckUtil.isEmpty(bsb)) {
            ToastUtils.get().makeText(mActivity, "Enter BSB");
            return;
        }
        if (CheckUtil.isEmpty(bankAccountStr)) {
            ToastUtils.get().makeText(mContext, "Please Enter Bank Account");
            return;
        }
        if (!hasSuperFund) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select Superannuation Option");
            return;
        }

        // The loading dialog stays up until the submit result observer dismisses it.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.saveBankInfo(tfn, bankName, bsb, bankAccountStr);
    }

    private void setViewsEnable() {
        if (mCurrentProfile == null) {
            return;
        }
        if (mCurrentProfile != null) {
            // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title and start editable, while
            // every other status gets the view title and is read-only.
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

            // This check runs after the first, so statuses 6 and 10 keep the edit title but end up
            // read-only. For example, status 6 gives the edit title and isEnabled false.
            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6) {
                isEnabled = false;
                isReviseEnable = true;
            }
        }

        // The superannuation text view is not disabled; its click handler checks isEnabled
        // instead.
        mEtAustraliaTaxNum.setEnabled(isEnabled);
        bankAccountET.setEnabled(isEnabled);
        mEtAustraliaBsb.setEnabled(isEnabled);
        etBankName.setEnabled(isEnabled);
        mTaxResidentCb.setEnabled(isEnabled);
        mNonTaxResidentCb.setEnabled(isEnabled);
        mTaxResidentWHVCb.setEnabled(isEnabled);
        mTaxFreeYesRB.setEnabled(isEnabled);
        mTaxFreeNoRB.setEnabled(isEnabled);
        mEducationLoanYesRB.setEnabled(isEnabled);
        mEducationLoanNoRB.setEnabled(isEnabled);
        mStudySupportYesRB.setEnabled(isEnabled);
        mStudySupportNoRB.setEnabled(isEnabled);
        // When read-only, save-and-continue is hidden and the submit button reads next. When
        // editable, the submit button keeps its layout text.
        if (isEnabled) {
            mSaveAndContinueTv.setVisibility(View.VISIBLE);
            mSaveAndContinueTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.save_and_continue));
        } else {
            mSaveAndContinueTv.setVisibility(View.GONE);
            mSubmitBtn.setText(CommUtils.getString(com.calderio.componentservice.R.string.next));
        }
    }

    /**
     * Returns false for any view it is given.
     */
    private boolean hasError(View v) {
        return false;
    }
}
