/*
 * Loads the member's profile into an editable form and sends it back. init asks the presenter for
 * the user info, and getUserProfileSuccess prefills the fields. save checks the required fields,
 * shows a loading dialog and passes the values through one long positional upload call. The
 * outcome arrives in uploadAdditionSuccess, which refreshes the user info and closes the page, or
 * in uploadAdditionFailed, which shows a toast; RequestFailed also dismisses the loading dialog.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditAdditionalInfoPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Singapore's additional-info form (APP_COUNTRY 0, the root of EditAdditionalInfoActivity): the
 * member's name, NRIC, gender, birthday, nationality, email, address and bank account, filled from
 * the current profile and saved through EditAdditionalInfoPresenter (profile/edit_additional).
 */
public class EditAdditionalInfoFragment extends BasicSupportFragment<EditAdditionalInfoPresenter> implements IEditAdditionalInfoView {

    private EditText mNameEt, mNricEt, mBirthdayEt, mNationalityEt, mEmailEt, mAddressEt, mBankAccountEt;
    private RadioButton mMaleRb, mFemaleRb;

    public static EditAdditionalInfoFragment newInstance(Bundle args) {
        EditAdditionalInfoFragment fragment = new EditAdditionalInfoFragment();
        // A null bundle becomes an empty one, so the fragment always has arguments.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_additional_info;
    }

    @Override
    public EditAdditionalInfoPresenter createPresenters() {
        return new EditAdditionalInfoPresenter(this);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mNameEt = view.findViewById(R.id.et_additional_info_name);
        mNricEt = view.findViewById(R.id.et_additional_info_nric);
        mMaleRb = view.findViewById(R.id.rb_additional_info_male);
        mFemaleRb = view.findViewById(R.id.rb_additional_info_female);
        mBirthdayEt = view.findViewById(R.id.et_additional_info_birthday);
        mNationalityEt = view.findViewById(R.id.et_additional_info_nationality);
        mEmailEt = view.findViewById(R.id.et_additional_info_email);
        mAddressEt = view.findViewById(R.id.et_additional_info_address);
        mBankAccountEt = view.findViewById(R.id.et_additional_info_bank_account);
        TextView saveTv = view.findViewById(R.id.tv_additional_info_save);
        saveTv.setOnClickListener(v -> save());
    }

    @Override
    public void init() {
        // The form stays empty until the user info arrives. Tapping save before then fails
        // validation on the empty required fields.
        mPresenter.getUserInfo();
    }

    /**
     * Name, NRIC, gender and birthday are required; the first empty one is named in a toast and
     * nothing is sent.
     */
    private void save() {
        // Nationality, email, address and bank account are optional and are read only when the
        // upload call is built.
        String name = mNameEt.getText().toString().trim();
        String nric = mNricEt.getText().toString().trim();
        String birthday = mBirthdayEt.getText().toString().trim();
        if (CheckUtil.isEmpty(name)) {
            ToastUtils.get().makeText(mActivity, "Please enter your full name");
            return;
        }
        if (CheckUtil.isEmpty(nric)) {
            ToastUtils.get().makeText(mActivity, "Please enter your NRIC");
            return;
        }
        // Gender counts as chosen when either radio button is checked. A fresh form has neither
        // checked unless the prefill set one.
        if (!mMaleRb.isChecked() && !mFemaleRb.isChecked()) {
            ToastUtils.get().makeText(mActivity, "Please choose your gender");
            return;
        }
        if (CheckUtil.isEmpty(birthday)) {
            ToastUtils.get().makeText(mActivity, "Please enter your date of birth");
            return;
        }
        // Female if that button is checked, otherwise male; the check above ensures one of the two
        // is checked.
        String gender = mFemaleRb.isChecked() ? "female" : "male";
        // The dialog stays up until uploadAdditionSuccess, uploadAdditionFailed or RequestFailed
        // dismisses it.
        LoadingDialogManager.get().showLoading(mActivity);
        // The 32 arguments are positional: name, NRIC, gender and birthday are 1 to 4, nationality
        // 5, address 11, bank account 14, email 16, and the rest are empty strings or null. Most
        // are Strings, so a shifted argument still compiles but puts values in the wrong fields.
        // The order must match the presenter's signature.
        mPresenter.upLoadAdditionInfo(name, nric, gender, birthday,
                mNationalityEt.getText().toString().trim(), "", "", "", "", "",
                mAddressEt.getText().toString().trim(), "", "", mBankAccountEt.getText().toString().trim(), "",
                mEmailEt.getText().toString().trim(), "", "", "", "", "", "", "",
                null, null, null, null, null, null, "", null, "");
    }

    @Override
    public void RequestBefore() {
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        // A null user leaves the form blank. A null info block leaves nationality, address and
        // bank account blank.
        if (userBean == null) return;
        mNameEt.setText(userBean.getMember_name());
        mNricEt.setText(userBean.getMember_nric());
        // The birthday comes in seconds and is typed and sent back as yyyy-MM-dd, as the other countries' forms do.
        mBirthdayEt.setText(DateAndTimeUtil.stampToDate2(userBean.getMember_birthday()));
        mEmailEt.setText(userBean.getMember_email());
        // Sex 1 checks male and 2 checks female. Any other value leaves both unchecked, so save
        // will ask for a gender.
        if (userBean.getMember_sex() == 1) {
            mMaleRb.setChecked(true);
        } else if (userBean.getMember_sex() == 2) {
            mFemaleRb.setChecked(true);
        }
        if (userBean.getInfo() != null) {
            mNationalityEt.setText(userBean.getInfo().getInfo_nationality());
            mAddressEt.setText(userBean.getInfo().getInfo_address());
            mBankAccountEt.setText(userBean.getInfo().getInfo_bank_statement());
        }
    }

    /**
     * This form has no school field, so the callback does nothing.
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {
        LoadingDialogManager.get().dismissLoading();
        // Posted before the page closes, so listeners reload the updated user info.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        finishPage();
    }

    @Override
    public void uploadAdditionFailed(int code, String msg) {
        LoadingDialogManager.get().dismissLoading();
        // Shows the given message. The form keeps its values, so the user can try again.
        ToastUtils.get().showFailText(mActivity, msg);
    }
}
