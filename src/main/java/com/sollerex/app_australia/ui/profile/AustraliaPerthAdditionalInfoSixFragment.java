/*
 * Fragment for a profile step where the user agrees to terms and signs an additional agreement,
 * which is rendered by an AdditionalAgreementShatter mounted in a container view. The profile
 * comes from the "profile" argument or, if that is absent, from the view model's getUserInfo
 * result through mUserInfoLiveData. The profile then drives the shatter's signature status and its
 * enable flags. Submitting requires agreement plus a signature, after which the shatter supplies a
 * signature path that goes to saveSignatureInfo. A true result on mSubmitUserInfoLiveData
 * broadcasts a refresh event and closes the activity. initViews must run before init, because init
 * and initListener use the views and the shatter created there.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.mvvm.AustraliaPerthAdditionalInfoViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The submit button is wired through onClick, while the save-and-continue button uses an Rx click
 * stream.
 */
public class AustraliaPerthAdditionalInfoSixFragment extends BasicSupportFragment<AustraliaPerthAdditionalInfoViewModel> implements View.OnClickListener {

    private ShatterManager mShatterManager;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private EasyTitleBar mEasyTitleBar;
    private TextView mSaveAndContinueTv;
    private TextView mSubmitBtn;// 提交按钮
    /**
     * Passed as the first flag to setStatusEnable. It starts true and setViewsEnable recomputes it
     * from the member status.
     */
    boolean isEnabled = true;// 是否可编辑
    /**
     * Passed as the second flag to setStatusEnable. It starts false, and setViewsEnable only ever
     * sets it to true.
     */
    boolean isReviseEnable = false;// 是否可修改
    /**
     * 外部返回的当前Profile
     */
    private UserProfile.UserBean mCurrentProfile;

    private String mToastErrorMessage;

    /**
     * 是否已签名
     */
    private boolean mHasSignature;

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_australia.R.layout.fragment_australia_perth_additional_info_six;
    }

    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }

        // A profile passed in as an argument skips the network call; otherwise the data arrives
        // later through mUserInfoLiveData.
        if (mCurrentProfile != null) {
            populateData();//显示填充数据
            setViewsEnable();//可编辑UI状态设定
        } else {
            // 调用接口获取用户填写的资料
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // The result is delivered asynchronously to the mUserInfoLiveData observer, which then
            // runs the same populate and enable steps as the branch above.
            mPresenter.getUserInfo();
        }
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitUserInfoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess) {
                    // Other screens listening on "event_refresh_user_info" are told to reload
                    // before this activity finishes.
                    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);

                    // 提交成功，关闭页面
                    getActivity().finish();
                }
            }
        });

        mPresenter.mUserInfoLiveData.observe(this, new Observer<UserProfile.UserBean>() {
            @Override
            public void onChanged(UserProfile.UserBean userBean) {
                // A null result is stored, so mCurrentProfile is cleared, but the UI is left
                // unchanged.
                mCurrentProfile = userBean;
                if (mCurrentProfile != null) {
                    populateData();
                    setViewsEnable();
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        if (getArguments() != null) {
            // This is the same key that newInstance writes, so a fragment built by newInstance
            // starts with its profile already set.
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }

        mEasyTitleBar = view.findViewById(com.sollerex.app_australia.R.id.easy_title_bar);

        ViewGroup additionalAgreementBox = view.findViewById(com.sollerex.app_australia.R.id.fl_agreement_box);
        mShatterManager = new ShatterManager(this);
        mAdditionalAgreementShatter = new AdditionalAgreementShatter();
        // The shatter is attached to the fl_agreement_box container and shares this fragment's
        // lifecycle through the ShatterManager.
        mShatterManager.addShatter(additionalAgreementBox, mAdditionalAgreementShatter);

        mSaveAndContinueTv = view.findViewById(com.sollerex.app_australia.R.id.tv_save_and_continue);
        mSubmitBtn = view.findViewById(com.sollerex.app_australia.R.id.tv_save_and_exit);

        // This sets the initial submit-button state from the shatter's current agreement flag.
        // Later changes arrive through onUserAgreeTerm.
        if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
            mSubmitBtn.setEnabled(true);
            mSubmitBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
        } else {
            mSubmitBtn.setEnabled(false);
            mSubmitBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
        }

    }

    /**
     * 检查视图是否有错误，当前总是返回false
     *
     * @param view 需要检查的视图
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) {

        } else if (view instanceof TextView) {

        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mSubmitBtn.setOnClickListener(this);

        // throttleFirst drops any further clicks within one second of an accepted click. The
        // handler only hides the soft keyboard.
        RxView.clicks(mSaveAndContinueTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                });

        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hasSignature) {
                // This flag is cached here because saveInfo checks it, and there is no other place
                // where it is set.
                mHasSignature = hasSignature;
            }

            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                // Enabling and disabling also swap the background (a blue selector versus a flat
                // disabled color), mirroring the logic in initViews.
                if (isAgree) {
                    mSubmitBtn.setEnabled(true);
                    mSubmitBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    mSubmitBtn.setEnabled(false);
                    mSubmitBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                }
            }
        });
    }

    /**
     * The profile must be Serializable because it travels in the arguments Bundle under "profile".
     */
    public static ISupportFragment newInstance(UserProfile.UserBean profile) {
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);

        AustraliaPerthAdditionalInfoSixFragment fragment = new AustraliaPerthAdditionalInfoSixFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null) {
            return;
        }

        if (mCurrentProfile != null) {
            // A profile whose info object is present is treated as already signed, and its stored
            // signature is handed to the shatter. Missing info resets the shatter to unsigned with
            // no signature.
            if (mCurrentProfile.getInfo() != null) {
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }
            } else {
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }
        }
    }

    private void saveInfo() {
        // 获取签名路径并上传
        boolean isAgree = mAdditionalAgreementShatter.isUserAgreeTerm();
        // Both conditions are required: agreeing to the terms without signing, or signing without
        // agreeing, shows the same error toast and sends nothing.
        if (!isAgree || !mHasSignature) {
            ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
            return;
        }

        if (mAdditionalAgreementShatter != null) {
            // The path is delivered through a callback, so the upload starts only once the shatter
            // provides it. The view model is created lazily in case init never created it.
            mAdditionalAgreementShatter.getSignaturePath(signaturePath -> {
                YYLogUtils.e("准备上传的本地签名图片路径为：" + signaturePath);
                // 提交签名信息
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.saveSignatureInfo(signaturePath);
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener. Save-and-continue uses its own
        // Rx subscription.
        if (v.getId() == com.sollerex.app_australia.R.id.tv_save_and_exit) {
            KeyboardUtils.hideSoftInput(mActivity);
            saveInfo();
        }
    }

    /**
     * 设置可编辑输入框的Enable 状态
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null) {
            return;
        }

        if (mCurrentProfile != null) {
            // The listed statuses get the edit title and editing enabled; all other statuses get
            // the view title with editing disabled.
            if (mCurrentProfile.getMember_status() == 1
                    || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4
                    || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7
                    || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9
                    || mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(R.string.edit_additional_info));

                isEnabled = true;
            } else {
                mEasyTitleBar.setTitle(getString(R.string.view_additional_info));

                isEnabled = false;
            }

            // This check runs after the first one and overrides it. For example, status 6 first
            // sets isEnabled to true, then ends with isEnabled false and isReviseEnable true.
            // Status 3 takes the view title and also ends revisable. Status 5 ends with the view
            // title, editing disabled, and isReviseEnable left unchanged.
            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6) {
                isEnabled = false;
                isReviseEnable = true;
            }
        }

        // The two computed flags are applied to the agreement shatter, which controls its own
        // inputs.
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isEnabled, isReviseEnable);
        }
    }
}
