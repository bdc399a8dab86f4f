/*
 * Shows one certificate of the type given in the intent, with its review status and images, and
 * lets the user submit new images for it. startInstance puts the type id into the intent,
 * getDataFromIntent stores it on the view model's mType, and init runs initView, which binds views
 * and calls setViewType to read the cached user profile and pass the matching certificate to
 * setViewData. The view model carries the shared state: mType, isCanEdit, mDateStr and
 * mImagePathList. Submit copies the grid's images into the view model and calls uploadBritainCert;
 * when mSubmitLiveData reports true, an update event is posted on the event bus and the screen
 * closes.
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
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.BritainSkillCertResponseData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.AustraliaPerthUploadCertViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 澳大利亚 珀斯 证书上传
 */
public class AustraliaPerthUploadCertActivity extends BasicYYActivity<AustraliaPerthUploadCertViewModel> {

    /**
     * Codes matched by string equality against mType in setViewType; a type outside these eight
     * leaves the screen as initView first set it up.
     */
    public static String TYPE_RSA = "1";
    public static String TYPE_APPROVED_MANAGER_LICENSE = "2";//Approved manager’s licence
    public static String TYPE_FOOD_SAFETY_CERT = "3";
    public static String TYPE_FOODSAFETY_SUPERVISOR_CERT = "4";
    public static String TYPE_NATIONAL_POLICE_CLEARANCE = "5";
    public static String TYPE_CASINO_EMLOYEE_LICENCE = "6";
    public static String TYPE_GAMING_LICENSE = "7";
    public static String TYPE_GAMING_OPERATION_LICENSE = "8";


    private TextView mTypeTv;
    private TextView mTypeDesTv;
    private TextView mUploadCertDateTitleTv;
    private LinearLayout mInsuranceCertNoteLl;
    private TextView mUploadCertDateDesTv;
    private ImageGridView mUploadCertImageGrid;
    private LinearLayout mStatusLL;
    private TextView mStatusTv;
    private TextView mRejectReasonTv;
    private EasyTitleBar mTitleBar;
    private TextView mSubmitTv;
    private TextView mCertDateTv;

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // cannot start two uploads or open two date pickers.
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSubmit());
        RxView.clicks(mCertDateTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showDatePicker();
                });
    }

    private void doSubmit() {
        // The grid's current list is stored on the view model before the check, because
        // uploadBritainCert reads it from there rather than taking a parameter.
        mPresenter.mImagePathList = mUploadCertImageGrid.getImageList();
        if (mPresenter.mImagePathList == null || mPresenter.mImagePathList.size() == 0) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please upload at least one image");
            return;
        }
        // The loading dialog shown here is closed by the mSubmitLiveData observer, whatever the
        // result.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadBritainCert();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.easy_title_bar);
        mTypeTv = findViewById(R.id.tv_upload_cert_type);
        mTypeDesTv = findViewById(R.id.tv_upload_cert_type_des);
        mInsuranceCertNoteLl = findViewById(R.id.ll_upload_certificate_insurance_cert_note);
        mUploadCertDateTitleTv = findViewById(R.id.tv_upload_cert_date_title);
        mUploadCertDateDesTv = findViewById(R.id.tv_upload_cert_date_des);
        mUploadCertImageGrid = findViewById(R.id.grid_upload_cert_photo_page);
        mCertDateTv = findViewById(R.id.tv_upload_cert_date);
        mStatusLL = findViewById(R.id.ll_upload_cert_status);
        mStatusTv = findViewById(R.id.tv_upload_cert_status);
        mRejectReasonTv = findViewById(R.id.tv_upload_cert_reject_reason);
        mSubmitTv = findViewById(R.id.tv_upload_cert_submit);

        // Grid setup must come before setViewType: this first call uses the view model's initial
        // edit flag and no images, and setViewData calls setup again with the edit flag derived
        // from status and the certificate's own urls.
        mUploadCertImageGrid.setup(mPresenter.isCanEdit, null);
        setViewType();
    }

    private void setViewData(BritainSkillCertResponseData data) {
        if (data != null) {
            mTitleBar.setTitle(data.name);
            // Only status "2" turns editing off and hides submit; "1", "4" and "5" differ only in
            // label and colour, "3" also shows the reject reason, and any other value hides the
            // status row while leaving editing on.
            if ("1".equals(data.status)) { //待审核
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("2".equals(data.status)) { //已通过
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                mPresenter.isCanEdit = false;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.GONE);
            } else if ("3".equals(data.status)) { //已拒绝
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.VISIBLE);
                mRejectReasonTv.setText(data.reject_reason);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("4".equals(data.status)) { //即将过期
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("5".equals(data.status)) { //已过期
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else {
                mStatusTv.setText("");
                mStatusLL.setVisibility(View.GONE);
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.VISIBLE);
            }
            mUploadCertImageGrid.setup(mPresenter.isCanEdit, data.url);
        } else {
            mStatusLL.setVisibility(View.GONE);
            mRejectReasonTv.setVisibility(View.GONE);
        }
    }

    private void setViewType() {
        // The cert data comes from the cached profile, not from the network. A null user leaves
        // the view as initView set it up, and so does a missing cached profile.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        UserProfile.UserBean userBean = userProfile == null ? null : userProfile.getData();
        if (userBean == null) {
            return;
        }
        BritainSkillCertInfoBean dataBean = userBean.skill_certificates;
        // Each type code picks one field of the cached skill_certificates bean, for example "3"
        // reads food_safety_certificate; no match means setViewData is never called.
        if (TYPE_RSA.equals(mPresenter.mType)) {
            setViewData(dataBean.rsa);
        } else if (TYPE_APPROVED_MANAGER_LICENSE.equals(mPresenter.mType)) {
            setViewData(dataBean.approved_manager_license);
        } else if (TYPE_FOOD_SAFETY_CERT.equals(mPresenter.mType)) {
            setViewData(dataBean.food_safety_certificate);
        } else if (TYPE_FOODSAFETY_SUPERVISOR_CERT.equals(mPresenter.mType)) {
            setViewData(dataBean.food_safety_supervisor_certificate);
        } else if (TYPE_NATIONAL_POLICE_CLEARANCE.equals(mPresenter.mType)) {
            setViewData(dataBean.national_police_clearance_certificate);
        } else if (TYPE_CASINO_EMLOYEE_LICENCE.equals(mPresenter.mType)) {
            setViewData(dataBean.casino_employee_licence);
        } else if (TYPE_GAMING_LICENSE.equals(mPresenter.mType)) {
            setViewData(dataBean.gaming_license);
        } else if (TYPE_GAMING_OPERATION_LICENSE.equals(mPresenter.mType)) {
            setViewData(dataBean.gaming_operator_license);
        }

    }


    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // A stored date is split on "-" into year, month and day to preselect the picker; the
        // month has one subtracted because Calendar months count from zero, so a month part of 7
        // becomes Calendar month 6. Otherwise the picker opens on today.
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            String[] strings = mPresenter.mDateStr.split("-");
            selectedDate.set(mPresenter.mDateStr.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(strings[0]),
                    mPresenter.mDateStr.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(strings[1]) - 1,
                    mPresenter.mDateStr.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(strings[2]));
        }

        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {//选中事件回调
            // The picked date is turned into whole seconds and formatted twice: stampToDate2 gives
            // the value kept in mDateStr, which this method splits the next time it opens, while
            // stampToDate25 gives the text shown to the user.
            String dateLong = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLong + "date=" + date.toString());
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLong);
            mCertDateTv.setText(DateAndTimeUtil.stampToDate25(dateLong));
        })
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false}) //年月日时分秒 的显示与否，不设置则默认全部显示
                .build();
        pvTime.show();
    }

    /**
     * @param type
     *            1:RSA证照上传,2:州立认证经理证照,3:食安健康证照,4:食安管理员经理证照上传,5:全国无犯罪证照,6:赌场员工证照,7:赌场管理证照,8:赌场运营证照
     */
    public static void startInstance(String type) {
        // Uses the application context from CommUtils, hence FLAG_ACTIVITY_NEW_TASK; the "type_id"
        // key must match the one read in getDataFromIntent.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, AustraliaPerthUploadCertActivity.class);
        intent.putExtra("type_id", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // The type goes straight onto the view model, where initView and setViewType read it.
        mPresenter.mType = intent.getStringExtra("type_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_cert_australia_perth;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                // True tells other screens through the event bus that a certificate status changed
                // and closes this one; false only closes the loading dialog and leaves the form
                // open for another attempt.
                if (aBoolean) {
                    LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).post(true);
                    finish();
                }
            }
        });
    }
}
