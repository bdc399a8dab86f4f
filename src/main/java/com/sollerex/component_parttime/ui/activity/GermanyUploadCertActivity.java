/*
 * Lets the user view and upload one of four certificate kinds: a health certificate, a work
 * permit, a driver's licence or a registration certificate. The kind is chosen by the "type_id"
 * extra. On start, setViewType reads the cached user profile and fills the screen from the
 * matching certificate record. The review status decides whether the image grid, expiry date and
 * licence class can be edited. Edits are held in the view model (mPresenter), such as the date
 * string, the licence position and the image list, and doSubmit validates them before calling
 * uploadGermanyCert. The mSubmitLiveData observer ends the flow by closing the loading dialog and,
 * on success, posting an update event and finishing.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.GermanyUploadCertViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class GermanyUploadCertActivity extends BasicYYActivity<GermanyUploadCertViewModel> {

    /**
     * These four codes are passed as the "type_id" extra and compared with equals in setViewType
     * and doSubmit. Any other value matches no branch, so the screen keeps its layout defaults.
     */
    public static String TYPE_HEALTH_CERT="1";// 健康证
    public static String TYPE_WORK_PERMIT="2";// 工作许可证
    public static String TYPE_DRIVERS_LICENCE="3";// 驾照
    public static String TYPE_REGISTRATION_CERT="4";// 组织注册证书

    private EasyTitleBar mTitleBar;
    private TextView mCertTypeTv;
    private TextView mCertTypeDesTv;
    private LinearLayout mDriversLicenceTypeLl;
    private TextView mDriversLicenceTypeTv;
    private TextView mCertDateTitleTv;
    private TextView mCertDateTv;
    private LinearLayout mStatusLL;
    private TextView mStatusTv;
    private TextView mRejectReasonTv;
    private ImageGridView mUploadCertImageGrid;
    private TextView mSubmitTv;

    /**
     * The Intent is built from the application-wide context, not an Activity. Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context, so the flag must
     * stay.
     */
    public static void startInstance(String type) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, GermanyUploadCertActivity.class);
        intent.putExtra("type_id", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // setViewType and doSubmit branch on mType, so it must be set from the extra before init
        // runs. A missing extra leaves it null, and no certificate branch matches.
        mPresenter.mType = intent.getStringExtra("type_id");

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_cert_germany;
    }

    @Override
    public void init() {
        // The list order must match the server's drivers_type codes 1 to 3, because setViewType
        // maps code n to index n-1. For example, code "2" gives index 1, which is "B–BE". It is
        // filled before setViewType reads it.
        mPresenter.mDriversLicenceList.add("AM–A1-A2-A");
        mPresenter.mDriversLicenceList.add("B–BE");
        mPresenter.mDriversLicenceList.add("C");

        // The order matters. Views must be bound before listeners are attached, and setViewType
        // then overwrites isCanEdit and calls setup on the grid again with the stored images.
        initView();
        initListener();
        setViewType();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.easy_title_bar);
        mCertTypeTv = findViewById(R.id.tv_upload_cert_type);
        mCertTypeDesTv = findViewById(R.id.tv_upload_cert_type_des);
        mDriversLicenceTypeLl = findViewById(R.id.ll_drivers_licence_type);
        mDriversLicenceTypeTv = findViewById(R.id.tv_drivers_licence_type);
        mCertDateTv = findViewById(R.id.tv_upload_cert_date);
        mCertDateTitleTv = findViewById(R.id.tv_upload_cert_date_title);
        mStatusLL = findViewById(R.id.ll_upload_cert_status);
        mStatusTv = findViewById(R.id.tv_upload_cert_status);
        mRejectReasonTv = findViewById(R.id.tv_upload_cert_reject_reason);
        mSubmitTv = findViewById(R.id.tv_upload_cert_submit);

        mUploadCertImageGrid = findViewById(R.id.grid_upload_cert_photo_page);
        // The grid is first set up with whatever isCanEdit holds at this point and no images. If
        // the profile has no record of this kind, setViewType never calls setup again, so this
        // state remains.
        mUploadCertImageGrid.setup(mPresenter.isCanEdit,null);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps only the first tap in each one-second window. A quick double tap
        // therefore cannot start two uploads or open two pickers.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSubmit();
        });
        RxView.clicks(mCertDateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showDatePicker();
        });
        RxView.clicks(mDriversLicenceTypeLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Each tap observes the LiveData returned by the popup, with this activity as
            // lifecycle owner. The emitted integer is used directly as an index into
            // mDriversLicenceList, so it must lie between 0 and 2.
            mPresenter.pickDriversLicencePopup(mActivity).observe(GermanyUploadCertActivity.this, integer -> {
                mPresenter.mDriversLicencePosition = integer;
                mDriversLicenceTypeTv.setText(mPresenter.mDriversLicenceList.get(mPresenter.mDriversLicencePosition));
            });
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The loading dialog shown in doSubmit is dismissed only here. On failure the screen stays
        // open so the user can retry. On success, other screens are told through the event bus to
        // refresh the status, and then this activity closes.
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess) {
                    LiveEventBus.get("event_germany_update_cert_status",
                            Boolean.class).post(true);
                    finish();
                }
            }
        });
    }

    private void setViewType() {
        // The profile comes from the local cache, not the network, so the screen shows the last
        // cached state. A null profile or null data leaves certificates null, and each branch then
        // takes its "no record" path.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        UserProfile.UserBean.Certificates certificates = userProfile == null || userProfile.getData() == null ? null : userProfile.getData().certificates;
        if (TYPE_HEALTH_CERT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.health_cert));
            mCertTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.health_cert));
            mDriversLicenceTypeLl.setVisibility(View.GONE);

            // With no stored record, the status row and reject reason are hidden, and neither
            // isCanEdit nor the submit button's visibility is changed here.
            if (certificates == null || certificates.health_certificate == null) {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            } else {
                if (!CheckUtil.isEmpty(certificates.health_certificate.expire_at)) {
                    // expire_at is expected as yyyy-MM-dd. It is converted to a timestamp only for
                    // display through stampToDate25. The raw string is kept in mDateStr so that
                    // the date picker can split it back into year, month and day.
                    long expireTime = DateAndTimeUtil.getTimeStamp(certificates.health_certificate.expire_at, "yyyy-MM-dd");
                    mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(expireTime)));
                    mPresenter.mDateStr = certificates.health_certificate.expire_at;
                }
                //审核状态（1待审核/2审核通过/3审核拒绝/4证书过期失效）
                if ("1".equals(certificates.health_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));

                    // Pending, rejected, expired and unknown statuses all stay editable with
                    // submit shown. Only approved (status "2") locks the screen and hides submit.
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(certificates.health_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));

                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(certificates.health_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(certificates.health_certificate.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(certificates.health_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else {
                    mStatusTv.setText("");
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }
                // setup is called again so the grid shows the stored certificate images, with
                // editing allowed or blocked by the status just decided. The date field is
                // disabled as well when the certificate is approved.
                mUploadCertImageGrid.setup(mPresenter.isCanEdit,certificates.health_certificate.certificate);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            }
        } else if (TYPE_WORK_PERMIT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.work_permit));
            mCertTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.work_permit));
            mDriversLicenceTypeLl.setVisibility(View.GONE);

            if (certificates == null || certificates.work_permit == null) {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            } else {
                if (!CheckUtil.isEmpty(certificates.work_permit.expire_at)) {
                    long expireTime = DateAndTimeUtil.getTimeStamp(certificates.work_permit.expire_at, "yyyy-MM-dd");
                    mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(expireTime)));
                    mPresenter.mDateStr = certificates.work_permit.expire_at;
                }
                //审核状态（1待审核/2审核通过/3审核拒绝/4证书过期失效）
                if ("1".equals(certificates.work_permit.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(certificates.work_permit.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));

                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(certificates.work_permit.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(certificates.work_permit.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(certificates.work_permit.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else {
                    mStatusTv.setText("");
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }
                mUploadCertImageGrid.setup(mPresenter.isCanEdit,certificates.work_permit.certificate);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            }
        } else if (TYPE_DRIVERS_LICENCE.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.drivers_licence));
            mCertTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.drivers_licence));

            // Only the driver's licence shows the class selector. Its description text is hidden
            // in place of it.
            mDriversLicenceTypeLl.setVisibility(View.VISIBLE);
            mCertTypeDesTv.setVisibility(View.GONE);

            if (certificates == null || certificates.drivers_licence == null) {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            } else {
                // 驾照类型（1 AM-A1-A2-A，2 B-BE，3 C）
                if (!CheckUtil.isEmpty(certificates.drivers_licence.drivers_type)) {
                    // drivers_type "1" to "3" becomes position 0 to 2. A non-numeric value makes
                    // Integer.parseInt throw, and a number outside 1 to 3 makes get throw, so the
                    // stored code must stay in that range.
                    mPresenter.mDriversLicencePosition = Integer.parseInt(certificates.drivers_licence.drivers_type) - 1;
                    mDriversLicenceTypeTv.setText(mPresenter.mDriversLicenceList.get(mPresenter.mDriversLicencePosition));
                }

                if (!CheckUtil.isEmpty(certificates.drivers_licence.expire_at)) {
                    long expireTime = DateAndTimeUtil.getTimeStamp(certificates.drivers_licence.expire_at, "yyyy-MM-dd");
                    mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(expireTime)));
                    mPresenter.mDateStr = certificates.drivers_licence.expire_at;
                }
                //审核状态（1待审核/2审核通过/3审核拒绝/4证书过期失效）
                if ("1".equals(certificates.drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(certificates.drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));

                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(certificates.drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(certificates.drivers_licence.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(certificates.drivers_licence.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else {
                    mStatusTv.setText("");
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }
                mUploadCertImageGrid.setup(mPresenter.isCanEdit,certificates.drivers_licence.certificate);

                // Disabling the selector row blocks class changes on an approved licence, together
                // with the grid and the date.
                mDriversLicenceTypeLl.setEnabled(mPresenter.isCanEdit);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            }
        }else if (TYPE_REGISTRATION_CERT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.registration_cert));
            mCertTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.registration_cert));

            mDriversLicenceTypeLl.setVisibility(View.GONE);
            mCertTypeDesTv.setVisibility(View.GONE);
            mCertDateTitleTv.setVisibility(View.GONE);
            mCertDateTv.setVisibility(View.GONE);

            if (certificates == null || certificates.registration_certificate == null) {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            } else {
                //审核状态（1待审核/2审核通过/3审核拒绝/4证书过期失效）
                if ("1".equals(certificates.registration_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(certificates.registration_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));

                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(certificates.registration_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(certificates.registration_certificate.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(certificates.registration_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else {
                    mStatusTv.setText("");
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }
                mUploadCertImageGrid.setup(mPresenter.isCanEdit,certificates.registration_certificate.certificate);
                // The date view is already hidden for this type, so this setEnabled call has no
                // visible effect here.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            }
        }
    }

    private void showDatePicker(){
        // The picker opens on today unless a date is already stored, in which case it opens on
        // that date.
        Calendar nowCal = Calendar.getInstance();//获取系统当天的时间
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)){
            // mDateStr must contain three dash-separated numeric parts in year-month-day order, or
            // parseInt or the array index will throw. One is subtracted from the month because
            // Calendar months start at zero, so "07" becomes 6.
            String[] dateList = mPresenter.mDateStr.split("-");
            nowCal.set(mPresenter.mDateStr.isEmpty() ? nowCal.get(Calendar.YEAR) : Integer.parseInt(dateList[0])
                    , mPresenter.mDateStr.isEmpty() ? nowCal.get(Calendar.MONTH) : Integer.parseInt(dateList[1]) - 1
                    , mPresenter.mDateStr.isEmpty() ? nowCal.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dateList[2]));
        }

        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {
            // Date.getTime is in milliseconds, and dividing by 1000 gives the seconds string that
            // the DateAndTimeUtil stamp helpers take. mDateStr receives the stampToDate2 form for
            // submission and later reparsing, while the label receives the stampToDate25 display
            // form.
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
            mCertDateTv.setText(DateAndTimeUtil.stampToDate25(dateLongStr));
        })
                .setDate(nowCal)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
    }

    private void doSubmit(){
        // The grid's current images are copied into the view model first, so the upload sends what
        // is on screen and not an earlier list.
        mPresenter.mImagePathList = mUploadCertImageGrid.getImageList();
        if (TYPE_DRIVERS_LICENCE.equals(mPresenter.mType)){
            // -1 marks that no licence class has been chosen, either from the stored record or
            // from the popup. This check applies only to the driver's licence.
            if (mPresenter.mDriversLicencePosition == -1) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please Select Drivers Licence");
                return;
            }
        }
        // At least one image is required for every certificate type. A null or empty list stops
        // the submit before any network call.
        if (mPresenter.mImagePathList==null || mPresenter.mImagePathList.size()==0){
            ToastUtils.get().makeText(CommUtils.getContext(), "Please upload at least one image");
            return;
        }
        // Every type except the registration certificate needs an expiry date, taken either from
        // the stored record or from the picker.
        if (!TYPE_REGISTRATION_CERT.equals(mPresenter.mType) && CheckUtil.isEmpty(mPresenter.mDateStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select Date of expiry");
            return;
        }

        // The loading dialog is shown before the upload starts and is cleared by the
        // mSubmitLiveData observer. That observer is therefore the only way to leave the loading
        // state.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadGermanyCert();
    }
}
