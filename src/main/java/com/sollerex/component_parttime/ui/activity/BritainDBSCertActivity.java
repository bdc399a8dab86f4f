/*
 * Shows one British skill certificate form, picked by the type_id extra, and submits it through
 * BritainUploadCertViewModel. startInstance puts the type string into the intent,
 * getDataFromIntent copies it to mPresenter.mType, and setViewType uses that type with the cached
 * user profile to fill titles, saved dates, status and images, and to set isCanEdit. The two date
 * pickers write the chosen dates into mDateStr and mDBSApplicationDateStr on the presenter.
 * doSubmit checks those dates and the grid's images before asking the presenter to upload. The
 * presenter's mSubmitLiveData closes the loading dialog and, on success, broadcasts a
 * status-update event and finishes the screen.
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
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.BritainUploadCertViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The presenter, mPresenter, holds the form state that this screen reads and writes: mType,
 * mDateStr, mDBSApplicationDateStr, mImagePathList and isCanEdit. The activity's own fields only
 * hold views.
 */
public class BritainDBSCertActivity extends BasicYYActivity<BritainUploadCertViewModel> {

    /**
     * These view references are bound once, in initView. They stay null until then, so
     * initListener and setViewType must run after initView.
     */
    private EasyTitleBar mTitleBar;
    private TextView mTypeTv;
    private TextView mTypeDesTv;
    /**
     * Shown only by the insurance branch of setViewType. Every other branch hides it.
     */
    private LinearLayout mInsuranceCertNoteLl;

    private TextView mUploadCertDateTitleTv;
    private TextView mUploadCertDateDesTv;
    /**
     * Only the DBS branch fills this view from saved data. Its picker writes
     * mDBSApplicationDateStr, which doSubmit checks first.
     */
    private TextView mApplicationDateTv;
    private ImageGridView mUploadCertImageGrid;
    /**
     * Shows the formatted date, while mPresenter.mDateStr keeps the raw year-month-day text.
     * setViewType disables this view when a saved record is approved.
     */
    private TextView mCertDateTv;
    /**
     * Hidden whenever the cached profile has no record for the current type.
     */
    private LinearLayout mStatusLL;
    private TextView mStatusTv;
    /**
     * Made visible only for status "3", where it shows the record's reject_reason.
     */
    private TextView mRejectReasonTv;
    /**
     * Hidden only for status "2". Every other saved status, and the no-record case, leaves it as
     * the layout or an earlier branch set it.
     */
    private TextView mSubmitTv;

    /**
     * These are the values of the type_id extra. setViewType compares mPresenter.mType against
     * them with equals, so a value that matches none of them leaves the layout as inflated, with
     * only the empty grid setup from initView.
     */
    public static String TYPE_CBT = "2";
    public static String TYPE_DBS = "3";
    public static String TYPE_ALLERGEN_MANAGEMENT = "4";
    public static String TYPE_FOOD_HYGIENE_LEVEL2 = "5";
    public static String TYPE_FOOD_HYGIENE_LEVEL3 = "6";
    /**
     * The insurance type hides all date views, and doSubmit does not require a date for it.
     */
    public static String TYPE_INSURANCE_CERT = "7";

    /**
     * Each view emits clicks through RxView. throttleFirst passes the first click and drops any
     * further clicks for one second, so a quick double tap cannot start two uploads or open two
     * pickers. The CheckResult suppression covers the ignored return value of subscribe.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        //提交按钮
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Validation runs inside doSubmit before any loading dialog appears, so a
                    // rejected tap only shows a toast.
                    doSubmit();
                });
        //时间点击事件
        RxView.clicks(mCertDateTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // setViewType disables mCertDateTv for approved records, and a disabled view
                    // delivers no clicks, so this picker cannot open for them.
                    showDatePicker();
                });

        RxView.clicks(mApplicationDateTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Any date picked here moves doSubmit onto its path that needs neither images
                    // nor an issue date.
                    showDBSApplicationDatePicker();
                });

    }

    /**
     * Copies the grid's current images into the presenter before checking, so the upload sees what
     * is on screen now. Once a DBS application date is set, both the image check and the date
     * check are skipped and the form submits with that date alone. For the other types the
     * application date stays empty unless it is picked, so both checks apply, except that the
     * insurance type, which shows no date view, needs no date.
     */
    private void doSubmit() {
        mPresenter.mImagePathList = mUploadCertImageGrid.getImageList();
        if (CheckUtil.isEmpty(mPresenter.mDBSApplicationDateStr)) {
            // A null list and an empty list are rejected alike.
            if (mPresenter.mImagePathList == null || mPresenter.mImagePathList.size() == 0) {
                // Each failed check returns before showLoading, so no loading dialog is left open
                // after a toast.
                ToastUtils.get().makeText(CommUtils.getContext(), "Please upload at least one image");
                return;
            }

            // Reached only when no application date is set. An empty date blocks submission even
            // when images are present, except for the insurance type, which shows no date view.
            if (CheckUtil.isEmpty(mPresenter.mDateStr) && !TYPE_INSURANCE_CERT.equals(mPresenter.mType)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select Date of issue");
                return;
            }
        }

        // The dialog opened here is dismissed by the mSubmitLiveData observer in initObserver, on
        // success and on failure alike.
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
        mApplicationDateTv = findViewById(R.id.tv_dbs_application_date);
        mUploadCertImageGrid = findViewById(R.id.grid_upload_cert_photo_page);
        mCertDateTv = findViewById(R.id.tv_upload_cert_date);
        mStatusLL = findViewById(R.id.ll_upload_cert_status);
        mStatusTv = findViewById(R.id.tv_upload_cert_status);
        mRejectReasonTv = findViewById(R.id.tv_upload_cert_reject_reason);
        mSubmitTv = findViewById(R.id.tv_upload_cert_submit);

        // Sets up the grid with no images and the presenter's current isCanEdit. setViewType calls
        // setup again with the saved image URLs when a record exists, so this first setup remains
        // only when there is no record.
        mUploadCertImageGrid.setup(mPresenter.isCanEdit, null);

        // Must come after the findViewById calls, because every branch in setViewType writes to
        // these views.
        setViewType();
    }

    /**
     * Chooses one branch by mPresenter.mType, which only getDataFromIntent assigns here, so that
     * must have run first. Each branch sets the title, type name, description, insurance note and
     * date labels. If the cached profile holds a record for that certificate, the branch then
     * loads its date, status, reject reason and images. Without a record, the status row and
     * reject reason are hidden and the form stays as initView left it, ready for a first upload.
     */
    private void setViewType() {
        // The profile comes from ACache under "cache_user_profile_v7", not from a request, so the
        // form shows whatever was last cached there.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // A null profile, null data or null skill_certificates all collapse to null, and each
        // branch then takes its no-record path.
        BritainSkillCertInfoBean britainSkillCertInfoBean = userProfile == null || userProfile.getData() == null ? null : userProfile.getData().skill_certificates;

        // Scratch string reused for every text this method sets.
        String tempTextStr = "";
        // Type "2". The date title comes from cbt_date_title, and the date description keeps its
        // layout text and visibility.
        if (TYPE_CBT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.cbt));

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.cbt);
            mTypeTv.setText(tempTextStr);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.cbt_des);
            mTypeDesTv.setText(tempTextStr);

            // Every branch except insurance hides the insurance note.
            mInsuranceCertNoteLl.setVisibility(View.GONE);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.cbt_date_title);
            mUploadCertDateTitleTv.setText(tempTextStr);

            if (britainSkillCertInfoBean != null && britainSkillCertInfoBean.cbt != null) {
                // With an empty saved date, neither the view nor mDateStr is touched, so doSubmit
                // will still ask for a date.
                if (!CheckUtil.isEmpty(britainSkillCertInfoBean.cbt.date)) {
                    // The saved year-month-day string is parsed into a timestamp and formatted
                    // back with stampToDate25, the same formatter the pickers use, so saved and
                    // picked dates display alike. mDateStr keeps the raw string, which
                    // showDatePicker later splits on dashes.
                    long timeStamp = DateAndTimeUtil.getTimeStamp(britainSkillCertInfoBean.cbt.date, "yyyy-MM-dd");
                    tempTextStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
                    mCertDateTv.setText(tempTextStr);
                    mPresenter.mDateStr = britainSkillCertInfoBean.cbt.date;
                }

                //status  1:pending 2:approve 3:rejected 4:about_to_expire 5:expired 6:tentative_approved
                if ("1".equals(britainSkillCertInfoBean.cbt.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(britainSkillCertInfoBean.cbt.status)) {
                    // Approved: isCanEdit becomes false and submit is hidden, so the grid setup
                    // below turns read-only and the date view is disabled.
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.approve);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(britainSkillCertInfoBean.cbt.status)) {
                    // Rejected is the only status that shows the reject reason, and it stays
                    // editable so the user can resubmit.
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.rejected);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(britainSkillCertInfoBean.cbt.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(britainSkillCertInfoBean.cbt.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(britainSkillCertInfoBean.cbt.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.expired);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else {
                    // The text is cleared but the color is left unchanged, so it keeps the layout
                    // default.
                    tempTextStr = "";
                    mStatusTv.setText(tempTextStr);
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }


                // Runs after the status chain because it reads the isCanEdit value just set there.
                // It replaces the empty setup from initView with the saved image URLs.
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, britainSkillCertInfoBean.cbt.url);
                // Only the issue-date view follows isCanEdit here. The submit button was already
                // shown or hidden by the status chain.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // No saved record: the status row and reject reason are hidden, and isCanEdit, the
                // grid and the date view keep their earlier state.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }

        } else if (TYPE_DBS.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.dbs));

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.dbs);
            mTypeTv.setText(tempTextStr);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.dbs_des);
            mTypeDesTv.setText(tempTextStr);

            mInsuranceCertNoteLl.setVisibility(View.GONE);

            // DBS titles its date as the date of issue, while the allergen, food hygiene and
            // insurance branches use an expiry title or none.
            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.date_of_issue);
            mUploadCertDateTitleTv.setText(tempTextStr);

            if (britainSkillCertInfoBean != null && britainSkillCertInfoBean.dbs != null) {
                if (!CheckUtil.isEmpty(britainSkillCertInfoBean.dbs.date)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(britainSkillCertInfoBean.dbs.date, "yyyy-MM-dd");
                    tempTextStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
                    mCertDateTv.setText(tempTextStr);
                    mPresenter.mDateStr = britainSkillCertInfoBean.dbs.date;
                }

                // A saved application date fills both the view and mDBSApplicationDateStr.
                // Reopening such a record therefore lets doSubmit go ahead even when no images or
                // issue date are present.
                if (!CheckUtil.isEmpty(britainSkillCertInfoBean.dbs.application_date)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(britainSkillCertInfoBean.dbs.application_date, "yyyy-MM-dd");
                    tempTextStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
                    mApplicationDateTv.setText(tempTextStr);
                    mPresenter.mDBSApplicationDateStr = britainSkillCertInfoBean.dbs.application_date;
                }

                //status  1:pending 2:approve 3:rejected 4:about_to_expire 5:expired 6:tentative_approved
                if ("1".equals(britainSkillCertInfoBean.dbs.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(britainSkillCertInfoBean.dbs.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.approve);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(britainSkillCertInfoBean.dbs.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.rejected);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(britainSkillCertInfoBean.dbs.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(britainSkillCertInfoBean.dbs.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(britainSkillCertInfoBean.dbs.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.expired);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("6".equals(britainSkillCertInfoBean.dbs.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.tentative_approved);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.text_color_ba00ff));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }else {
                    tempTextStr = "";
                    mStatusTv.setText(tempTextStr);
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }


                // Like the CBT branch, this runs after the status chain so the grid gets the
                // isCanEdit value just chosen.
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, britainSkillCertInfoBean.dbs.url);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_ALLERGEN_MANAGEMENT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.allergen_management));

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.allergen_management);
            mTypeTv.setText(tempTextStr);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.allergen_management_des);
            mTypeDesTv.setText(tempTextStr);

            mInsuranceCertNoteLl.setVisibility(View.GONE);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.date_of_expiry);
            mUploadCertDateTitleTv.setText(tempTextStr);

            // Unlike CBT and DBS, which leave the date description as laid out, this branch hides
            // it.
            mUploadCertDateDesTv.setVisibility(View.GONE);

            if (britainSkillCertInfoBean != null && britainSkillCertInfoBean.allergen_management != null) {
                if (!CheckUtil.isEmpty(britainSkillCertInfoBean.allergen_management.date)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(britainSkillCertInfoBean.allergen_management.date, "yyyy-MM-dd");
                    tempTextStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
                    mCertDateTv.setText(tempTextStr);
                    mPresenter.mDateStr = britainSkillCertInfoBean.allergen_management.date;
                }

                if ("1".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.approve);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.rejected);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(britainSkillCertInfoBean.allergen_management.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.expired);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }  else {
                    tempTextStr = "";
                    mStatusTv.setText(tempTextStr);
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }


                mUploadCertImageGrid.setup(mPresenter.isCanEdit, britainSkillCertInfoBean.allergen_management.url);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_FOOD_HYGIENE_LEVEL2.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level2));

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level2);
            mTypeTv.setText(tempTextStr);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level2_des);
            mTypeDesTv.setText(tempTextStr);

            mInsuranceCertNoteLl.setVisibility(View.GONE);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.date_of_expiry);
            mUploadCertDateTitleTv.setText(tempTextStr);

            mUploadCertDateDesTv.setVisibility(View.GONE);

            if (britainSkillCertInfoBean != null && britainSkillCertInfoBean.food_hygiene_level_2 != null) {
                if (!CheckUtil.isEmpty(britainSkillCertInfoBean.food_hygiene_level_2.date)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(britainSkillCertInfoBean.food_hygiene_level_2.date, "yyyy-MM-dd");
                    tempTextStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
                    mCertDateTv.setText(tempTextStr);
                    mPresenter.mDateStr = britainSkillCertInfoBean.food_hygiene_level_2.date;
                }

                if ("1".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.approve);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.rejected);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(britainSkillCertInfoBean.food_hygiene_level_2.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.expired);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }  else {
                    tempTextStr = "";
                    mStatusTv.setText(tempTextStr);
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }


                mUploadCertImageGrid.setup(mPresenter.isCanEdit, britainSkillCertInfoBean.food_hygiene_level_2.url);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_FOOD_HYGIENE_LEVEL3.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level3));

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level3);
            mTypeTv.setText(tempTextStr);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level3_des);
            mTypeDesTv.setText(tempTextStr);

            mInsuranceCertNoteLl.setVisibility(View.GONE);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.date_of_expiry);
            mUploadCertDateTitleTv.setText(tempTextStr);

            mUploadCertDateDesTv.setVisibility(View.GONE);

            if (britainSkillCertInfoBean != null && britainSkillCertInfoBean.food_hygiene_level_3 != null) {
                if (!CheckUtil.isEmpty(britainSkillCertInfoBean.food_hygiene_level_3.date)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(britainSkillCertInfoBean.food_hygiene_level_3.date, "yyyy-MM-dd");
                    tempTextStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
                    mCertDateTv.setText(tempTextStr);
                    mPresenter.mDateStr = britainSkillCertInfoBean.food_hygiene_level_3.date;
                }

                if ("1".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.approve);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.rejected);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(britainSkillCertInfoBean.food_hygiene_level_3.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.expired);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }  else {
                    tempTextStr = "";
                    mStatusTv.setText(tempTextStr);
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }


                mUploadCertImageGrid.setup(mPresenter.isCanEdit, britainSkillCertInfoBean.food_hygiene_level_3.url);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        }  else if (TYPE_INSURANCE_CERT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.insurance_cert));

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.insurance_cert);
            mTypeTv.setText(tempTextStr);

            tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.insurance_cert_des);
            mTypeDesTv.setText(tempTextStr);

            mInsuranceCertNoteLl.setVisibility(View.VISIBLE);

            mUploadCertDateTitleTv.setVisibility(View.GONE);

            mUploadCertDateDesTv.setVisibility(View.GONE);

            // A hidden view receives no taps, so showDatePicker cannot run for this type.
            mCertDateTv.setVisibility(View.GONE);

            if (britainSkillCertInfoBean != null && britainSkillCertInfoBean.insurance_certificate != null) {
                // The date view is hidden for this type, yet a saved date is still loaded into
                // mDateStr. doSubmit does not require a date for this type.
                if (!CheckUtil.isEmpty(britainSkillCertInfoBean.insurance_certificate.date)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(britainSkillCertInfoBean.insurance_certificate.date, "yyyy-MM-dd");
                    tempTextStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
                    mCertDateTv.setText(tempTextStr);
                    mPresenter.mDateStr = britainSkillCertInfoBean.insurance_certificate.date;
                }

                if ("1".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.approve);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.rejected);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(britainSkillCertInfoBean.insurance_certificate.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    tempTextStr = CommUtils.getString(com.calderio.componentservice.R.string.expired);
                    mStatusTv.setText(tempTextStr);
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }  else {
                    tempTextStr = "";
                    mStatusTv.setText(tempTextStr);
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }


                // The grid is this type's only input, so isCanEdit decides whether anything on the
                // form can change.
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, britainSkillCertInfoBean.insurance_certificate.url);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示DateTimePicker
     */
    private void showDatePicker() {

        // Seeds the picker with today, or with mDateStr when it is set. The choice is written back
        // twice: as raw text into mDateStr and as display text into mCertDateTv.
        Calendar c = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            // mDateStr must be year, month and day separated by dashes. The month part counts from
            // one, so "04" becomes Calendar month 3 after subtracting one. A value with fewer than
            // three parts, or with a part that is not a number, throws here.
            String[] dobArr = mPresenter.mDateStr.split("-");
            c.set(
                    mPresenter.mDateStr.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(dobArr[0]),
                    mPresenter.mDateStr.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(dobArr[1]) - 1,
                    mPresenter.mDateStr.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dobArr[2]));
        }

        // setDate preselects the seeded day. The six flags of setType show year, month and day and
        // hide hour, minute and second.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // getTime() is in milliseconds, and integer division by 1000 gives whole seconds
                // as a string. For example, 1,234,567 ms becomes "1234". Both stampToDate helpers
                // receive this string.
                String dateLongStr = String.valueOf(date.getTime() / 1000);
                YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
                // stampToDate2 gives the raw form kept on the presenter. The next call of
                // showDatePicker splits it on dashes, so it must stay in year-month-day order.
                mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
                // stampToDate25 gives the display form, the same one setViewType uses for saved
                // dates.
                String result = DateAndTimeUtil.stampToDate25(dateLongStr);
                mCertDateTv.setText(result);

            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setDate(c)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();

        // A new picker is built on every click. The throttle in initListener allows this at most
        // once per second.
        pvTime.show();

    }

    /**
     * Follows the same steps as showDatePicker, but is seeded from and writes to
     * mDBSApplicationDateStr and mApplicationDateTv, so the application date and the issue date
     * never share state.
     */
    private void showDBSApplicationDatePicker() {

        Calendar c = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDBSApplicationDateStr)) {
            // The same year-month-day format rule as in showDatePicker applies to
            // mDBSApplicationDateStr.
            String[] dobArr = mPresenter.mDBSApplicationDateStr.split("-");
            c.set(
                    mPresenter.mDBSApplicationDateStr.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(dobArr[0]),
                    mPresenter.mDBSApplicationDateStr.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(dobArr[1]) - 1,
                    mPresenter.mDBSApplicationDateStr.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dobArr[2]));
        }

        TimePickerView pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Milliseconds are cut to whole seconds, the same as in showDatePicker.
                String dateLongStr = String.valueOf(date.getTime() / 1000);
                YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
                // Setting this value is what lets doSubmit proceed without images or an issue
                // date.
                mPresenter.mDBSApplicationDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
                String result = DateAndTimeUtil.stampToDate25(dateLongStr);
                mApplicationDateTv.setText(result);

            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setDate(c)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();

        pvTime.show();

    }


    /**
     * Static entry point. type_id should be one of the TYPE_ constants. Any other value, or null,
     * matches no branch in setViewType.
     */
    public static void startInstance(String type_id) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainDBSCertActivity.class);
        // The key "type_id" must match the one read in getDataFromIntent.
        intent.putExtra("type_id", type_id);
        // The context comes from CommUtils rather than from a calling activity. Android requires a
        // new task when starting an activity from a non-activity context, so the flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Stores the type on the presenter, where setViewType and doSubmit read it. A missing
        // extra gives null, which matches no type.
        mPresenter.mType = intent.getStringExtra("type_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_dbs_cert_britain;
    }

    @Override
    public void init() {

        // initView must run before initListener, because the listeners attach to the views it
        // binds.
        initView();
        initListener();

    }


    @Override
    public void initObserver() {
        super.initObserver();

        // The observer is bound to this activity's lifecycle, so it stops receiving results once
        // the activity is destroyed.
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Closes the dialog that doSubmit opened, whatever the result.
                LoadingDialogManager.get().dismissLoading();
                // On false the screen stays open with its current input, so the user can submit
                // again.
                if (aBoolean) {
                    // Notifies listeners on "event_britain_update_skill_cert_status" that a
                    // certificate changed, then finishes. The posted value is always true.
                    LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).post(true);
                    finish();
                }
            }
        });


    }
}
