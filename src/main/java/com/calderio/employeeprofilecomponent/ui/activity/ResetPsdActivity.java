/*
 * Provides a password-change screen that gathers the current, new and confirm passwords and sends
 * them through the presenter's uploadProfile. A checkbox beside each field switches that field
 * between masked and plain text. init wires the views first, then reads the member mobile number
 * from the cached user profile, then subscribes to throttled submit clicks that run submitEdit.
 * The IEditProfileView overrides, with this activity handed to the presenter in createPresenters,
 * show or dismiss a loading dialog and toast the outcome, closing the screen on success.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.basiclib.base.BasicActivity;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditProfilePresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditProfileView;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ResetPsdActivity extends BasicActivity<EditProfilePresenter> implements IEditProfileView {

    private LinearLayout mLinearLayoutPassword;
    private LinearLayout mLinearLayoutRepassword;
    private EditText mEditTextPassword;
    private EditText mEditTextRepassword;
    private Button mBtnSunmit;
    private EditText mEditTextCurrent;

    private void initView(){
        mEditTextCurrent = (EditText)findViewById(R.id.edit_text_current);
        mLinearLayoutPassword = (LinearLayout)findViewById(R.id.linear_layout_password);
        mEditTextPassword = (EditText)findViewById(R.id.edit_text_password);
        mLinearLayoutRepassword = (LinearLayout)findViewById(R.id.linear_layout_repassword);
        mEditTextRepassword = (EditText)findViewById(R.id.edit_text_repassword);
        mBtnSunmit = (Button)findViewById(R.id.btn_sunmit);

        mBtnSunmit.setTypeface(TypefaceUtil.getSFMedium(mContext));
        mEditTextCurrent.setTypeface(TypefaceUtil.getSFMedium(mContext));
        mEditTextPassword.setTypeface(TypefaceUtil.getSFMedium(mContext));
        mEditTextRepassword.setTypeface(TypefaceUtil.getSFMedium(mContext));

        CheckBox checkBoxOldPsd = (CheckBox)findViewById(R.id.cb_old_psd);
        CheckBox checkBoxNewPsd = (CheckBox)findViewById(R.id.cb_new_psd);
        CheckBox checkBoxConfirmPsd = (CheckBox)findViewById(R.id.cb_confirm_psd);

        // Checked swaps in HideReturnsTransformationMethod so the text shows plainly; unchecked
        // restores dot masking. The two listeners below do the same for the new and confirm
        // fields.
        checkBoxOldPsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                // show psw
                mEditTextCurrent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                // hide psw
                mEditTextCurrent.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        checkBoxNewPsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                // show psw
                mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                // hide psw
                mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        checkBoxConfirmPsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                // show psw
                mEditTextRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                // hide psw
                mEditTextRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }
    /**
     * The context comes from CommUtils rather than from an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required; Android refuses to start an activity from a non-Activity context without it.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, ResetPsdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Set only in init and left null when no cached profile or profile data exists, in which case
     * null is what gets passed to uploadProfile.
     */
    private String mMemberMobile;
    private void submitEdit(){
        String password = mEditTextCurrent.getText().toString();//原始密码
        String passwordTemp = mEditTextPassword.getText().toString();
        String repassword = mEditTextRepassword.getText().toString();

        YYLogUtils.w("mMemberMobile:"+mMemberMobile);
        // All three fields must be non-empty for a request to go out. For example, a blank confirm
        // field shows the "Enter Password!" toast and sends nothing. The call passes null as the
        // first and sixth arguments and an empty string as the last.
        if (!CheckUtil.isEmpty(password)
                && !CheckUtil.isEmpty(passwordTemp)
                && !CheckUtil.isEmpty(repassword) ) {
            mPresenter.uploadProfile(null, password, passwordTemp, repassword, mMemberMobile, null, "");
        }else {
            ToastUtils.get().makeText(mActivity, "Enter Password!");
        }
    }

    @Override
    public void RequestBefore() {
        // Shows the loading dialog before a request; RequestFailed dismisses it.
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reset_password;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {

        // Must run before the click subscription below, because mBtnSunmit is only assigned inside
        // initView.
        initView();

        // The cast assumes the object cached under this key is a UserProfile. A missing entry
        // yields null, which the check below handles.
        UserProfile userProfile = (UserProfile)ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null) {
            mMemberMobile = userProfile.getData().getMember_mobile();
        }

        // throttleFirst passes the first click in each one-second window and drops the rest. Taps
        // at 0 ms and 400 ms submit once, and a later tap at 1200 ms submits again. The returned
        // Disposable is not kept, which is why CheckResult is suppressed.
        RxView.clicks(mBtnSunmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    submitEdit();
                });
    }

    @Override
    public void uploadProfileFailed(String errMsg) {
        // Shows the error text exactly as received, with no local fallback message.
        ToastUtils.get().makeText(mActivity, errMsg);
    }

    @Override
    public void uploadProfileSuccess() {
        // Shows the shared success string before finish closes this screen.
        ToastUtils.get().showSuccessText(mActivity, com.calderio.componentservice.R.string.successful_note);
        finish();
    }

    @Override
    public EditProfilePresenter createPresenters() {
        return new EditProfilePresenter(this);
    }
}
