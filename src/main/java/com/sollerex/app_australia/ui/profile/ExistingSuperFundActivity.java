/*
 * Collects an existing superannuation fund's details on an Android screen and submits them through
 * its view model. Launch extras put the fund type and title on the view model, and init reads a
 * cached user profile to decide whether the form can be edited. It then builds the views,
 * pre-fills them from the profile's stored fund and wires a throttled submit button. Submit copies
 * the trimmed field values and compliance images into the view model, validates them, shows a
 * loading dialog and calls uploadSuperannuation. The observer on the submit result dismisses that
 * dialog and, on success, broadcasts the title and closes the screen.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.AustraliaPerthSuperFundData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.ExistingSuperFundViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class ExistingSuperFundActivity extends BasicYYActivity<ExistingSuperFundViewModel> {

    private LinearLayout mLetterComplianceLl;
    private ImageGridView mLetterComplianceGrid;
    private TextView mSubmitTv;
    private EditText mFundNameEt, mFundABNEt, mUSIEt, mMemberNoEt, mMemberNameEt;
    private UserProfile userProfile;
    /**
     * Starts as true, but init sets it before initView reads it, so the starting value has no
     * effect.
     */
    private boolean isEdit = true;
    private AustraliaPerthSuperFundData mSuperFundData;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // initView reads the fund type and title from the view model, so they must be set before
        // init runs.
        mPresenter.mSuperFundType = intent.getStringExtra("super_fund_type");
        mPresenter.mTitleStr = intent.getStringExtra("title");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_existing_super_fund;
    }

    @Override
    public void init() {

        // When the cached profile or its data is missing, the form stays editable and nothing is
        // pre-filled.
        userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // Member statuses 3, 6 and 10 make the form read-only
        if (userProfile != null
                && userProfile.getData() != null
                && (userProfile.getData().getMember_status() == 3 || userProfile.getData().getMember_status() == 6 || userProfile.getData().getMember_status() == 10)) {
            isEdit = false;
        } else {
            isEdit = true;
        }

        // The order matters. initView reads isEdit to enable fields and show or hide submit.
        // initListener subscribes to mSubmitTv, which is only assigned inside initView.
        initView();
        initListener();

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only the first click in each one-second window passes, so a quick double tap starts one
        // upload, not two.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {

            //super fund
            mPresenter.mFundNameStr = mFundNameEt.getText().toString().trim();
            mPresenter.mFundABNStr = mFundABNEt.getText().toString().trim();
            mPresenter.mUSIStr = mUSIEt.getText().toString().trim();

            mPresenter.mMemberNOStr = mMemberNoEt.getText().toString().trim();
            mPresenter.mMemberNameStr = mMemberNameEt.getText().toString().trim();

            mPresenter.mLetterComplianceList = mLetterComplianceGrid.getImageList();

            // Values are trimmed first, so a field holding only spaces fails here. Checks run in
            // screen order and stop at the first failure with a single toast. The USI has no
            // check.
            if (CheckUtil.isEmpty(mPresenter.mFundNameStr)) {
                ToastUtils.get().makeText(mActivity, "Please Input Super fund Name");
                return;
            }
            if (CheckUtil.isEmpty(mPresenter.mFundABNStr)) {
                ToastUtils.get().makeText(mActivity, "Please Input Super fund ABN");
                return;
            }

            if (CheckUtil.isEmpty(mPresenter.mMemberNOStr)) {
                ToastUtils.get().makeText(mActivity, "Please Input Member No.");
                return;
            }

            if (CheckUtil.isEmpty(mPresenter.mMemberNameStr)) {
                ToastUtils.get().makeText(mActivity, "Please Input Member Name");
                return;
            }

            // The letter is required only for fund type "2". That is the only type for which
            // initView shows the upload section.
            if ("2".equals(mPresenter.mSuperFundType) && CheckUtil.isEmpty(mPresenter.mLetterComplianceList)) {
                ToastUtils.get().makeText(mActivity, "Please Upload Letter of Compliance");
                return;
            }

            // The loading dialog is dismissed in the mSubmitLiveData observer whether the submit
            // succeeded or failed.
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadSuperannuation();
        });
    }

    private void initView() {
        ((EasyTitleBar) findViewById(R.id.easy_title_bar)).setTitle(mPresenter.mTitleStr);

        mLetterComplianceLl = (LinearLayout) findViewById(R.id.ll_upload_letter_compliance);
        mLetterComplianceGrid = (ImageGridView) findViewById(R.id.grid_upload_letter_compliance);
        mSubmitTv = (TextView) findViewById(R.id.button_submit);

        mFundNameEt = (EditText) findViewById(R.id.edit_text_super_fund_name);
        mFundABNEt = (EditText) findViewById(R.id.edit_text_super_fund_abn);
        mUSIEt = (EditText) findViewById(R.id.edit_text_usi);
        mMemberNoEt = (EditText) findViewById(R.id.edit_text_visa_member_no);
        mMemberNameEt = (EditText) findViewById(R.id.edit_text_member_name);


        // Any type other than "2", including a missing extra, hides the compliance upload section.
        if ("2".equals(mPresenter.mSuperFundType)) {
            mLetterComplianceLl.setVisibility(View.VISIBLE);
        } else {
            mLetterComplianceLl.setVisibility(View.GONE);
        }

        mFundNameEt.setEnabled(isEdit);
        mFundABNEt.setEnabled(isEdit);
        mUSIEt.setEnabled(isEdit);
        mMemberNoEt.setEnabled(isEdit);
        mMemberNameEt.setEnabled(isEdit);

        // The grid is first set up from the view model's list. If the profile holds stored
        // letters, it is set up again further down with those.
        mLetterComplianceGrid.setup(isEdit, mPresenter.mLetterComplianceList);
        // In read-only mode the submit button is removed, so the click listener can never fire.
        mSubmitTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        if (userProfile != null
                && userProfile.getData() != null) {
            if (userProfile.getData().super_fund != null) {
                mSuperFundData = userProfile.getData().super_fund;

                // Empty stored values are skipped, leaving the field as the layout defines it.
                if (!CheckUtil.isEmpty(mSuperFundData.name)) {
                    mFundNameEt.setText(mSuperFundData.name);
                }

                if (!CheckUtil.isEmpty(mSuperFundData.abn)) {
                    mFundABNEt.setText(mSuperFundData.abn);
                }

                if (!CheckUtil.isEmpty(mSuperFundData.usi)) {
                    mUSIEt.setText(mSuperFundData.usi);
                }

                if (!CheckUtil.isEmpty(mSuperFundData.member_no)) {
                    mMemberNoEt.setText(mSuperFundData.member_no);
                }

                if (!CheckUtil.isEmpty(mSuperFundData.member_name)) {
                    mMemberNameEt.setText(mSuperFundData.member_name);
                }

                // The grid is set up again only when the stored list is non-empty, so an empty
                // list keeps the first setup.
                if (mSuperFundData.letter_of_compliance != null && mSuperFundData.letter_of_compliance.size() > 0) {
                    mLetterComplianceGrid.setup(isEdit, mSuperFundData.letter_of_compliance);
                }
            }
        }


    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                // On a false result the dialog closes and the screen stays open, so the user can
                // correct the input and submit again.
                if (aBoolean) {
                    // Subscribers to this event key receive the screen title as the payload.
                    LiveEventBus.get("event_submit_superannuation_option", String.class).post(mPresenter.mTitleStr);
                    finish();
                }
            }
        });
    }

    /**
     * Callable from outside an activity, because it starts the screen from the application
     * context.
     */
    public static void startInstance(String superfund_type, String title) {

        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, ExistingSuperFundActivity.class);
        intent.putExtra("super_fund_type", superfund_type);
        intent.putExtra("title", title);

        // Starting an activity from a non-activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
