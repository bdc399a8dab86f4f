/*
 * Collects passport and Australian visa details plus two sets of document photos for a
 * right-to-work type, then submits them through the view model. init reads the cached user profile
 * to decide whether the form is editable, then builds the view and wires the submit button. A
 * throttled submit copies every input into the view model's fields, validates them in a fixed
 * order and starts the upload. The view model's submit result closes the loading dialog, and on
 * success an event carrying the right-to-work type is broadcast before the screen finishes.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.AustraliaPerthCertBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.PROrNZCitizenViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class UploadIdPROrNZCitizenActivity extends BasicYYActivity<PROrNZCitizenViewModel> {

    private EditText mPassportNoEt;
    private EditText mVisaGrantNoEt;
    private EditText mVisaClassEt;
    private ImageGridView mPassportPhotoGrid;
    private ImageGridView mVisaEntitlementGrid;
    private TextView mSubmitTv;

    private String mNationality;

    private AustraliaPerthCertBean mCertData;
    private UserProfile userProfile;

    /**
     * Defaults to editable; init overwrites it from the cached member status before initView reads
     * it.
     */
    private boolean isEdit =true;
    /**
     * throttleFirst keeps only the first tap in each one-second window, so a quick double tap
     * sends one upload, not two.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS) //一秒内只执行第一次点击事件
                .subscribe(avoid -> {
                    // Inputs are copied into the view model before validation, so its fields hold
                    // the latest text even when a check below fails.
                    mPresenter.mPassportNo = mPassportNoEt.getText().toString().trim();
                    mPresenter.mVisaGrantNo = mVisaGrantNoEt.getText().toString().trim();
                    mPresenter.mVisaClass = mVisaClassEt.getText().toString().trim();
                    mPresenter.mPassportImageList = mPassportPhotoGrid.getImageList();
                    mPresenter.mVisamageList = mVisaEntitlementGrid.getImageList();

                    // Checks run in order and stop at the first failure with a toast, e.g. a
                    // filled passport number but an empty grant number shows only the grant-number
                    // message and sends nothing.
                    if (CheckUtil.isEmpty(mPresenter.mPassportNo)) {
                        ToastUtils.get().makeText(mActivity,"Please Input Passport No.");
                        return;
                    }

                    if (CheckUtil.isEmpty(mPresenter.mVisaGrantNo)) {
                        ToastUtils.get().makeText(mActivity,"Please Input Australian Visa Grant No.");
                        return;
                    }

                    if (CheckUtil.isEmpty(mPresenter.mVisaClass)) {
                        ToastUtils.get().makeText(mActivity,"Please Input Australian Visa Class");
                        return;
                    }

                    if (CheckUtil.isEmpty(mPresenter.mPassportImageList)) {
                        ToastUtils.get().makeText(mActivity,"Please Upload Passport Photo Page");
                        return;
                    }

                    if (CheckUtil.isEmpty(mPresenter.mVisamageList)) {
                        ToastUtils.get().makeText(mActivity,"Please Upload Visa Entitlement Page");
                        return;
                    }

                    // The dialog stays up until the view model's submit result arrives in
                    // initObserver.
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.uploadAustraliaPertCert();
                });
    }

    private void initView() {
        EasyTitleBar titleBar = findViewById(R.id.title_bar);
        mPassportNoEt = findViewById(R.id.edit_text_passport_no);
        mVisaGrantNoEt = findViewById(R.id.edit_text_visa_grant_no);
        mVisaClassEt = findViewById(R.id.edit_text_visa_class);
        mPassportPhotoGrid = findViewById(R.id.grid_upload_passport_photo_page);
        mVisaEntitlementGrid = findViewById(R.id.grid_upload_visa_entitlement_page);
        mSubmitTv = findViewById(R.id.button_submit);

        TextView curForeignPassportName = findViewById(R.id.tv_cur_foreign_passport);
        curForeignPassportName.setText(mNationality);

        // Grids first start from the view model's lists; the cached certificate below can set them
        // up again with its own pictures.
        mPassportPhotoGrid.setup(isEdit,mPresenter.mPassportImageList);
        mVisaEntitlementGrid.setup(isEdit,mPresenter.mVisamageList);

        // When not editable the fields are locked and the submit button is removed, so
        // initListener's handler cannot fire.
        mPassportNoEt.setEnabled(isEdit);
        mVisaGrantNoEt.setEnabled(isEdit);
        mVisaClassEt.setEnabled(isEdit);
        mSubmitTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // The title depends on mRightWorkType, which getDataFromIntent fills; for any value other
        // than "2" or "3" the title is not set here.
        if("2".equals(mPresenter.mRightWorkType)){
            titleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.upload_id_pr_or_nz_citizen));
        }else if("3".equals(mPresenter.mRightWorkType)){
            titleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.upload_id_famaily_partner_visa));
        }

        // Each cached certificate field is applied only when non-empty, so a blank server value
        // leaves the field or grid as already set up.
        if (userProfile != null &&  userProfile.getData() != null
                && userProfile.getData().aus_perth_certificate != null) {
            mCertData = userProfile.getData().aus_perth_certificate;

            if (!CheckUtil.isEmpty(mCertData.passport_no)) {
                mPassportNoEt.setText(mCertData.passport_no);
            }

            if (!CheckUtil.isEmpty(mCertData.visa_grant_no)) {
                mVisaGrantNoEt.setText(mCertData.visa_grant_no);
            }

            if (!CheckUtil.isEmpty(mCertData.visa_class)) {
                mVisaClassEt.setText(mCertData.visa_class);
            }

            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.passport_photo_page)) {
                mPassportPhotoGrid.setup(isEdit,mCertData.picture.passport_photo_page);
            }

            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.visa_entitlement_page)) {
                mVisaEntitlementGrid.setup(isEdit,mCertData.picture.visa_entitlement_page);
            }
        }
    }

    /**
     * Starts from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startInstance(String type, String nationality) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, UploadIdPROrNZCitizenActivity.class);
        intent.putExtra("right_to_work_type", type);
        intent.putExtra("nationality", nationality);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mPresenter.mRightWorkType = intent.getStringExtra("right_to_work_type");
        mNationality = intent.getStringExtra("nationality");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_id_pr_or_nz_citizen;
    }

    @Override
    public void init() {

        // A missing or unreadable cache entry gives null, which leaves the form editable.
        userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");

        // Member status 3, 6 or 10 makes the screen read-only; any other status, or no profile,
        // allows editing.
        if(userProfile!=null && userProfile.getData() !=null && ( userProfile.getData().getMember_status()==3 || userProfile.getData().getMember_status()==6 || userProfile.getData().getMember_status()==10 )){
            isEdit =false;
        }else {
            isEdit =true;
        }
        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The dialog is dismissed on both outcomes; only success broadcasts and closes the screen.
        mPresenter.mSubmitLiveData.observe(this, success -> {
            LoadingDialogManager.get().dismissLoading();
            if (success) {
                LiveEventBus.get("event_australia_perth_update_right_work", String.class).post(mPresenter.mRightWorkType);
                finish();
            }
        });
    }
}
