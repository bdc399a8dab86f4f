/*
 * Lets the user view and upload front and back photos of a driving licence along with a
 * certificate date. initView reads the cached user profile, maps the licence status code to a
 * label and colour, and sets the view model's isCanEdit flag. That flag decides whether the image
 * grids and the date field can be changed. initData then fills the date and photos from the same
 * cache. Submitting copies both grids' images into the view model, checks that each side has a
 * photo, and calls uploadDrivingLicense. On success it posts true on the
 * event_britain_update_skill_cert_status bus channel and closes the screen.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.BritainDrivingLicenseViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BritainDrivingLicenseActivity extends BasicYYActivity<BritainDrivingLicenseViewModel> {
    private ImageGridView mCertFrontGridView;
    private ImageGridView mCertBackGridView;
    private LinearLayout mStatusLl;
    private TextView mStatusTv;
    private TextView mRejectReasonTv;
    private TextView mCertDateTv;
    private TextView mSubmitTv;

    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainDrivingLicenseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_driving_license_britain;
    }

    @Override
    public void init() {
        // initView must run first because it sets mPresenter.isCanEdit, which initData passes on
        // to the image grids.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mCertFrontGridView = findViewById(R.id.grid_upload_cert_front_photo_page);
        mCertBackGridView = findViewById(R.id.grid_upload_cert_back_photo_page);
        mStatusLl = findViewById(R.id.ll_driving_license_status);
        mStatusTv = findViewById(R.id.tv_driving_license_status);
        mRejectReasonTv = findViewById(R.id.tv_driving_license_reject_reason);
        mCertDateTv = findViewById(R.id.tv_upload_cert_date);
        mSubmitTv = findViewById(R.id.tv_upload_cert_submit);

        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // Every link of the chain is null-checked. If any link is missing, the status row is
        // hidden and both grids start empty.
        if (userProfile != null && userProfile.getData() != null && userProfile.getData().skill_certificates != null && userProfile.getData().skill_certificates.driving_license != null) {
            // Status codes map to a label and colour: "1" is pending in blue, "2" is approved in
            // green, "3" is rejected in red with the reject reason shown, "4" is about to expire
            // in orange, and "5" is expired in red. Any other value gives a blank label. Only "2"
            // turns off editing and hides the submit button.
            if ("1".equals(userProfile.getData().skill_certificates.driving_license.status)) {
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("2".equals(userProfile.getData().skill_certificates.driving_license.status)) {
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                mPresenter.isCanEdit = false;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.GONE);
            } else if ("3".equals(userProfile.getData().skill_certificates.driving_license.status)) {
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.VISIBLE);
                mRejectReasonTv.setText(userProfile.getData().skill_certificates.driving_license.reject_reason);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("4".equals(userProfile.getData().skill_certificates.driving_license.status)) {
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("5".equals(userProfile.getData().skill_certificates.driving_license.status)) {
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

            // At least two URLs are needed: index 0 fills the front grid and index 1 the back
            // grid. A list with a single URL leaves both grids empty, and any URLs past index 1
            // are ignored.
            if (userProfile.getData().skill_certificates.driving_license.url != null && userProfile.getData().skill_certificates.driving_license.url.size() > 1) {
                List<String> frontUrl = new ArrayList<>();
                List<String> backUrl = new ArrayList<>();
                frontUrl.add(userProfile.getData().skill_certificates.driving_license.url.get(0));
                backUrl.add(userProfile.getData().skill_certificates.driving_license.url.get(1));
                mCertFrontGridView.setup(mPresenter.isCanEdit, frontUrl);
                mCertBackGridView.setup(mPresenter.isCanEdit, backUrl);
            } else {
                mCertFrontGridView.setup(mPresenter.isCanEdit, null);
                mCertBackGridView.setup(mPresenter.isCanEdit, null);
            }
            // The date field responds to taps only when editing is allowed, so an approved
            // licence's date cannot be changed.
            mCertDateTv.setEnabled(mPresenter.isCanEdit);
        } else {
            mStatusLl.setVisibility(View.GONE);
            mRejectReasonTv.setVisibility(View.GONE);
            // No isCanEdit is assigned on this branch, so the grids use whatever value the view
            // model already holds.
            mCertFrontGridView.setup(mPresenter.isCanEdit, null);
            mCertBackGridView.setup(mPresenter.isCanEdit, null);
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps a quick double tap from opening two date pickers or starting two
        // uploads.
        RxView.clicks(mCertDateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showDatePicker());
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The grids' current lists are copied into the view model before validation, so the
            // upload works with the images the user currently sees.
            mPresenter.mFontImageList = mCertFrontGridView.getImageList();
            mPresenter.mBackImageList = mCertBackGridView.getImageList();
            // The front is checked before the back, so when both are missing only the front
            // message appears.
            if (mPresenter.mFontImageList == null || mPresenter.mFontImageList.size() == 0) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please upload Certificate front");
                return;
            }
            if (mPresenter.mBackImageList == null || mPresenter.mBackImageList.size() == 0) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please upload Back of certificate");
                return;
            }
            // The loading dialog stays up until the mSubmitLiveData observer receives a result.
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadDrivingLicense();
        });
    }

    private void initData() {
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null && userProfile.getData().skill_certificates != null && userProfile.getData().skill_certificates.driving_license != null) {
            // The cached date is parsed with the yyyy-MM-dd pattern into a timestamp only to
            // reformat it for display. mDateStr keeps the raw cached string, which showDatePicker
            // later parses.
            if (!CheckUtil.isEmpty(userProfile.getData().skill_certificates.driving_license.date)) {
                long dateStamp = DateAndTimeUtil.getTimeStamp(userProfile.getData().skill_certificates.driving_license.date, "yyyy-MM-dd");
                mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(dateStamp)));
                mPresenter.mDateStr = userProfile.getData().skill_certificates.driving_license.date;
            }
            // Repeats initView's grid setup with the same two URLs, using the isCanEdit value
            // already chosen there. It runs only when two or more URLs exist.
            if (userProfile.getData().skill_certificates.driving_license.url != null && userProfile.getData().skill_certificates.driving_license.url.size() > 1) {
                List<String> frontUrl = new ArrayList<>();
                List<String> backUrl = new ArrayList<>();
                frontUrl.add(userProfile.getData().skill_certificates.driving_license.url.get(0));
                backUrl.add(userProfile.getData().skill_certificates.driving_license.url.get(1));
                mCertFrontGridView.setup(mPresenter.isCanEdit, frontUrl);
                mCertBackGridView.setup(mPresenter.isCanEdit, backUrl);
            }
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitLiveData.observe(this, isSuccess -> {
            LoadingDialogManager.get().dismissLoading();
            // On failure the dialog closes but the screen stays open for a retry. On success the
            // bus event is posted before finish().
            if (isSuccess) {
                LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).post(true);
                finish();
            }
        });
    }

    private void showDatePicker() {
        // Without a saved date the picker opens on the current date. The picker shows only year,
        // month and day columns, with hour, minute and second switched off.
        Calendar calendar = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            // mDateStr is split on '-' into year, month and day. Calendar months are zero-based,
            // so a month part of 03 is set as 2. A string without three dash-separated numeric
            // parts makes parseInt or the array index throw here.
            String[] dateArr = mPresenter.mDateStr.split("-");
            calendar.set(mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dateArr[0]),
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.MONTH) : (Integer.parseInt(dateArr[1]) - 1),
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dateArr[2]));
        }

        //时间选择器
        new TimePickerBuilder(mActivity, (date, v) -> {
            // The picked date is converted from milliseconds to whole seconds before formatting;
            // for example, 1500 ms becomes "1".
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            // mDateStr is updated along with the label, so the next time the picker opens it
            // starts from the chosen date.
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
            mCertDateTv.setText(DateAndTimeUtil.stampToDate25(dateLongStr));
        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }
}
