/*
 * Runs an Android screen where the user ticks driver's licence categories, picks a front and a
 * back photo and submits them for review. All form state lives in the view model held in
 * mPresenter: the comma-joined category string mType, the two photo paths, the date string,
 * isCanEdit, and isFront, which records which side the next picked photo belongs to. init binds
 * views, wires throttled click handlers, then prefills the form and review status from the cached
 * user profile. doSubmit checks the form and starts the upload. initObserver reacts to the upload
 * result and sends each picked photo to the side isFront names.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.BritainSkillCertResponseData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.mvvm.vm.GermanyUploadDriversLicenceViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.minminaya.widget.GeneralRoundLinearLayout;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class GermanyUploadDriversLicenceActivity extends BasicYYActivity<GermanyUploadDriversLicenceViewModel> {

    public static String TYPE_A_DRIVERS_LICENCE = "1";//a类驾驶证

    public static String TYPE_B_DRIVERS_LICENCE = "2";//b类驾驶证

    public static String TYPE_C_DRIVERS_LICENCE = "3";//c类驾驶证

    private TextView mCertTypeTv;
    private TextView mCertTypeDesTv;
    private LinearLayout mDriversLicenceTypeLl;
    private TextView mDriversLicenceTypeTv;
    private TextView mCertDateTv;
    private LinearLayout mStatusLL;
    private TextView mStatusTv;
    private TextView mRejectReasonTv;
    private TextView mSubmitTv;
    private CheckBox mDriversLicenceAmCB;
    private CheckBox mDriversLicenceA1CB;
    private CheckBox mDriversLicenceBCB;
    private CheckBox mDriversLicenceCCB;
    private ImageView mDriversLicenceFrontIv;
    private GeneralRoundLinearLayout mDriversLicenceFrontLl;
    private ImageView mDriversLicenceBackIv;
    private GeneralRoundLinearLayout mDriversLicenceBackLl;
    private ImageGridView mUploadCertImageGrid;
    private EasyTitleBar mTitleBar;

    /**
     * The context comes from CommUtils and may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * added; Android requires that flag when an activity is started from a non-Activity context.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, GermanyUploadDriversLicenceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);

    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_upload_drivers_licence_germany;
    }

    /**
     * Order matters: the name list must be filled before the type popup hands back an index into
     * it, views must be bound before listeners use them, and setViewType runs last because it sets
     * isCanEdit, the photo paths and the checkboxes from the cached profile.
     */
    @Override
    public void init() {
        mPresenter.mDriversLicenceList.add(CommUtils.getString(R.string.drivers_licence_a));
        mPresenter.mDriversLicenceList.add(CommUtils.getString(R.string.drivers_licence_b));
        mPresenter.mDriversLicenceList.add(CommUtils.getString(R.string.drivers_licence_c));

        initView();

        initListener();

        setViewType();
    }

    private void initView() {
        mTitleBar = findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);

        mCertTypeTv = findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_type);

        mCertTypeDesTv = findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_type_des);

        mDriversLicenceTypeLl = findViewById(com.sollerex.component_parttime.R.id.ll_drivers_licence_type);
        mDriversLicenceTypeTv = findViewById(com.sollerex.component_parttime.R.id.tv_drivers_licence_type);

        mCertDateTv = findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_date);

        mStatusLL = findViewById(com.sollerex.component_parttime.R.id.ll_upload_cert_status);
        mStatusTv = findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_status);

        mRejectReasonTv = findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_reject_reason);

        mSubmitTv = findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_submit);

        mDriversLicenceAmCB = findViewById(com.sollerex.component_parttime.R.id.check_box_drivers_licence_am);
        mDriversLicenceA1CB = findViewById(com.sollerex.component_parttime.R.id.check_box_drivers_licence_a1);
        mDriversLicenceBCB = findViewById(com.sollerex.component_parttime.R.id.check_box_drivers_licence_b);
        mDriversLicenceCCB = findViewById(com.sollerex.component_parttime.R.id.check_box_drivers_licence_c);

        mDriversLicenceFrontIv = findViewById(com.sollerex.component_parttime.R.id.iv_upload_drivers_licence_front);
        mDriversLicenceFrontLl = findViewById(com.sollerex.component_parttime.R.id.ll_upload_drivers_licence_front);
        mDriversLicenceBackIv = findViewById(com.sollerex.component_parttime.R.id.iv_upload_drivers_licence_back);
        mDriversLicenceBackLl = findViewById(com.sollerex.component_parttime.R.id.ll_upload_drivers_licence_back);

        mUploadCertImageGrid = findViewById(com.sollerex.component_parttime.R.id.grid_upload_cert_photo_page);
        // Takes isCanEdit as it stands while initView runs; setViewType, which changes that flag,
        // is called after this.
        mUploadCertImageGrid.setup(mPresenter.isCanEdit, null);

    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap starts a single submit, picker or dialog.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            doSubmit();
        });

        RxView.clicks(mCertDateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            showDatePicker();
        });

        RxView.clicks(mDriversLicenceTypeLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            // Each tap observes the popup's result with this activity's lifecycle; the emitted
            // index is stored and used to read the label from mDriversLicenceList, which init
            // filled in a, b, c order, so index 1 shows the b label.
            mPresenter
                    .pickDriversLicencePopup(mActivity)
                    .observe(this, integer -> {
                        mPresenter.mDriversLicencePosition = integer;
                        mDriversLicenceTypeTv.setText(mPresenter.mDriversLicenceList.get(mPresenter.mDriversLicencePosition));
                    });
        });

        // The placeholder layout always opens the photo picker; setting isFront first tells the
        // image-selection observer to put the result in the front slot.
        RxView.clicks(mDriversLicenceFrontLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            mPresenter.isFront = true;
            showPickPhotoDialog();
        });

        // The photo itself reopens the picker only while editing is allowed; otherwise it opens a
        // full preview of the stored front path.
        RxView.clicks(mDriversLicenceFrontIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (mPresenter.isCanEdit) {
                mPresenter.isFront = true;
                showPickPhotoDialog();
            } else {
                ImagePreviewEngine.get().singleImagePreview(mActivity, mDriversLicenceFrontIv, mPresenter.mFrontPath);
            }
        });

        RxView.clicks(mDriversLicenceBackLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            mPresenter.isFront = false;
            showPickPhotoDialog();
        });

        // Same rule as the front photo, with isFront false so a newly picked image replaces the
        // back side.
        RxView.clicks(mDriversLicenceBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (mPresenter.isCanEdit) {
                mPresenter.isFront = false;
                showPickPhotoDialog();
            } else {
                ImagePreviewEngine.get().singleImagePreview(mActivity, mDriversLicenceBackIv, mPresenter.mBackPath);

            }
        });

    }

    /**
     * Starts the picker at today unless mDateStr holds a saved yyyy-MM-dd value, which is split on
     * "-" into year, month and day.
     */
    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            String[] split = mPresenter.mDateStr.split("-");
            // Calendar months count from 0, so the month part is reduced by one; a month part of
            // "05" becomes index 4.
            startDate.set(mPresenter.mDateStr.isEmpty() ? startDate.get(Calendar.YEAR) : Integer.parseInt(split[0]),
                    mPresenter.mDateStr.isEmpty() ? startDate.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1,
                    mPresenter.mDateStr.isEmpty() ? startDate.get(Calendar.DATE) : Integer.parseInt(split[2]));
        }

        // The picked Date is turned into whole seconds (milliseconds divided by 1000) as a string,
        // because the DateAndTimeUtil formatters take a seconds timestamp; one format is stored
        // for upload and another is shown to the user.
        new TimePickerBuilder(mActivity, (date, v) -> {
            long dateMillis = date.getTime();
            String s = String.valueOf(dateMillis / 1000);
            YYLogUtils.e("dateLongStr = " + s + "date=" + date.toString());

            //日期格式为yyyy-MM-dd
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(s);

            //回显日期
            mCertDateTv.setText(DateAndTimeUtil.stampToDate25(s));
        })
                .setDate(startDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    /**
     * Hides the soft keyboard so it does not cover the dialog; the chosen source goes to the view
     * model, and the picked image comes back later through mImageSelectLiveData in initObserver.
     */
    private void showPickPhotoDialog() {

        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseCamera() {
                // Creates the view model again if it is null here, so the camera or album call is
                // always made on a live instance.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }

                mPresenter.startCamera(mActivity, 4, 3);
            }

            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startPickPhoto(mActivity, 4, 3);
            }
        });
    }

    private void setViewType() {
        // The profile is read from the cache under this key. Without it, the page shows as for a
        // member with no licence.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // If the profile or its data is missing, certificates stays null and control falls through
        // to hiding the status row, as for a member with no licence record.
        UserProfile.UserBean.Certificates certificates = userProfile == null || userProfile.getData() == null ? null : userProfile.getData().certificates;
        BritainSkillCertResponseData drivers_licence = null;
        if (certificates != null) {
            drivers_licence = certificates.drivers_licence;
            if (drivers_licence != null) {
                //驾驶证类型
                if (!CheckUtil.isEmpty(drivers_licence.drivers_type)) {
                    mPresenter.mType = drivers_licence.drivers_type;
                    // The stored type is a comma-joined list of checkbox tags; each part that
                    // equals a box's tag ticks that box. For example, a value made of the B box's
                    // tag, a comma and the C box's tag ticks B and C, and any part that matches no
                    // tag is ignored.
                    String[] split = mPresenter.mType.split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals(mDriversLicenceAmCB.getTag().toString())) {
                            mDriversLicenceAmCB.setChecked(true);
                        } else if (split[i].equals(mDriversLicenceA1CB.getTag().toString())) {
                            mDriversLicenceA1CB.setChecked(true);
                        } else if (split[i].equals(mDriversLicenceBCB.getTag().toString())) {
                            mDriversLicenceBCB.setChecked(true);
                        } else if (split[i].equals(mDriversLicenceCCB.getTag().toString())) {
                            mDriversLicenceCCB.setChecked(true);
                        }
                    }
                }

                //回显证书正面和反面
                if (!CheckUtil.isEmpty(drivers_licence.certificate)) {
                    // One stored image fills only the front; two or more fill the front from the
                    // first and the back from the second, and any further images are ignored.
                    // Hiding a placeholder layout leaves the loaded photo in view.
                    if (drivers_licence.certificate.size() == 1) {
                        //回显正面
                        mPresenter.mFrontPath = drivers_licence.certificate.get(0);

                        mDriversLicenceFrontLl.setVisibility(View.GONE);
                        GlideImageEngine.get().imageLoad(mDriversLicenceFrontIv, mPresenter.mFrontPath);
                    }
                    if (drivers_licence.certificate.size() >= 2) {
                        //回显正面
                        mPresenter.mFrontPath = drivers_licence.certificate.get(0);

                        mDriversLicenceFrontLl.setVisibility(View.GONE);
                        GlideImageEngine.get().imageLoad(mDriversLicenceFrontIv, mPresenter.mFrontPath);

                        //回显反面
                        mPresenter.mBackPath = drivers_licence.certificate.get(1);
                        mDriversLicenceBackLl.setVisibility(View.GONE);
                        GlideImageEngine.get().imageLoad(mDriversLicenceBackIv, mPresenter.mBackPath);
                    }
                }

                //回显审核状态，1:审核中，2:通过，3:拒绝，4:到期，
                if ("1".equals(drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);

                } else if ("2".equals(drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(drivers_licence.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(R.string.expired));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else {
                    mStatusTv.setText("");
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);

                }

                // Returning here keeps the status row visible; the hide steps below run only when
                // no licence record exists.
                return;
            }
        }

        //不需要显示
        mStatusLL.setVisibility(View.GONE);
        mRejectReasonTv.setVisibility(View.GONE);
    }

    /**
     * Builds mType from the checked boxes in fixed order Am, A1, B, C, each tag followed by a
     * comma; with only B and C checked it becomes the B tag, a comma, the C tag and a trailing
     * comma.
     */
    private void doSubmit() {
        mPresenter.mType = "";
        if (mDriversLicenceAmCB.isChecked()) {
            mPresenter.mType += mDriversLicenceAmCB.getTag().toString() + ",";
        }

        if (mDriversLicenceA1CB.isChecked()) {
            mPresenter.mType += mDriversLicenceA1CB.getTag().toString() + ",";
        }

        if (mDriversLicenceBCB.isChecked()) {
            mPresenter.mType += mDriversLicenceBCB.getTag().toString() + ",";
        }

        if (mDriversLicenceCCB.isChecked()) {
            mPresenter.mType += mDriversLicenceCCB.getTag().toString() + ",";
        }

        // The empty check must come before the trim: on an empty string substring(0, -1) would
        // throw.
        if (CheckUtil.isEmpty(mPresenter.mType)) {
            ToastUtils
                    .get()
                    .makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_select_the_drivers_license_category));
            return;
        }
        // Drops the trailing comma, so the stored form matches what setViewType splits on.
        mPresenter.mType = mPresenter.mType.substring(0, mPresenter.mType.length() - 1);

        // Both photo sides are required; each missing side stops the submit with its own toast.
        if (CheckUtil.isEmpty(mPresenter.mFrontPath)) {
            ToastUtils
                    .get()
                    .makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_select_front_of_drivers_license));
            return;
        }

        if (CheckUtil.isEmpty(mPresenter.mBackPath)) {
            ToastUtils
                    .get()
                    .makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_select_back_of_drivers_license));
            return;
        }

        // The loading dialog shown here is dismissed by the mSubmitLiveData observer in
        // initObserver when the upload result arrives.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadGermanyDriversLicence();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The loading dialog is dismissed for every result. Only on success is an update event
        // posted, so other screens can refresh, and this screen closed; on failure the form stays
        // open for another try.
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                /**
                 * 上传结果回调
                 */
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess) {
                    LiveEventBus.get("event_germany_update_cert_status", Boolean.class).post(true);
                    finish();
                }
            }
        });

        // A null result is ignored. The compressed path is used when present and the real path
        // otherwise, and isFront, set by the tap that opened the picker, picks the slot to fill
        // and the placeholder to hide.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            /**
             * 图片选择结果回调
             */
            if (localMedia == null) {
                return;
            }
            String compressPath = localMedia.getCompressPath();
            String realPath = localMedia.getRealPath();
            if (CheckUtil.isEmpty(compressPath)) {
                compressPath = realPath;
            }
            if (mPresenter.isFront) {
                mPresenter.mFrontPath = compressPath;
                mDriversLicenceFrontLl.setVisibility(View.GONE);
                GlideImageEngine.get().imageLoad(mDriversLicenceFrontIv, mPresenter.mFrontPath);
            } else {
                mPresenter.mBackPath = compressPath;
                mDriversLicenceBackLl.setVisibility(View.GONE);
                GlideImageEngine.get().imageLoad(mDriversLicenceBackIv, mPresenter.mBackPath);

            }
        });
    }
}
