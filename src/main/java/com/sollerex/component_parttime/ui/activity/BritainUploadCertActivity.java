/*
 * Shows one certificate type to a worker and lets them upload images and a date for it, choosing
 * among seven layouts by the type code passed to startInstance. After init binds the views,
 * setViewType reads the cached profile. When the matching certificate exists, it fills in the
 * date, status, reject reason and images, and sets mPresenter.isCanEdit, which controls the image
 * grid, the date field and the submit button. The date picker writes the chosen date into
 * mPresenter.mDateStr and the date label. doSubmit copies the grid's images into the view model,
 * checks them and the date, then calls uploadBritainCert. The view model answers through
 * mSubmitLiveData, and a true result posts an update event and closes the screen.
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
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.BritainUploadCertViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Screen for uploading one certificate type. The type comes from the "type_id" extra, and the
 * current review state comes from the cached user profile. Type "1" and any other value outside
 * 2 to 8 match no branch in setViewType, so the page keeps its layout defaults for them.
 */
public class BritainUploadCertActivity extends BasicYYActivity<BritainUploadCertViewModel> {

    /**
     * The codes are strings because they travel as the "type_id" string extra and are matched with
     * equals. A code put into the intent as an int would read back as null from getStringExtra and
     * match nothing.
     */
    public static String TYPE_DRIVING_LICENSE = "1";
    public static String TYPE_CBT = "2";
    public static String TYPE_DBS = "3";
    public static String TYPE_ALLERGEN_MANAGEMENT = "4";
    public static String TYPE_FOOD_HYGIENE_LEVEL2 = "5";
    public static String TYPE_FOOD_HYGIENE_LEVEL3 = "6";
    public static String TYPE_INSURANCE_CERT = "7";
    /**
     * Code 8 is the only code from 2 to 8 that doSubmit lets through without a date, because its
     * chain of date checks ends at TYPE_INSURANCE_CERT.
     */
    public static String TYPE_PAPYON_INTRO_TRAINING = "8";


    /**
     * The title is set per type in setViewType, and it keeps its layout text when the code matches
     * no branch.
     */
    private EasyTitleBar mTitleBar;
    private TextView mTypeTv;
    private TextView mTypeDesTv;
    /**
     * This note block is shown only for TYPE_INSURANCE_CERT; every other matched type sets it to
     * GONE.
     */
    private LinearLayout mInsuranceCertNoteLl;
    /**
     * This label sits above the date field, and its text names which date the type asks for:
     * completion, issue or expiry.
     */
    private TextView mUploadCertDateTitleTv;
    /**
     * This hint sits under the date label. Types 4 to 7, the expiry-date types, hide it, while
     * types 2, 3 and 8 leave it in its layout state.
     */
    private TextView mUploadCertDateDesTv;
    /**
     * The grid holds the certificate images. doSubmit reads them back with getImageList, and each
     * call to setup decides both whether the grid can be edited and which images it preloads.
     */
    private ImageGridView mUploadCertImageGrid;
    /**
     * This field shows the formatted date and also opens the date picker when tapped. It is
     * disabled when the certificate is approved, which stops its click from reaching
     * showDatePicker.
     */
    private TextView mCertDateTv;
    /**
     * The submit button is hidden only for status "2". It is made visible for every other status
     * once a certificate exists, and keeps its layout state when none does.
     */
    private TextView mSubmitTv;
    /**
     * The status row is hidden when the profile holds no certificate of the current type.
     */
    private LinearLayout mStatusLL;
    private TextView mStatusTv;
    /**
     * This view is shown only for status "3", and it carries that certificate's reject_reason
     * text.
     */
    private TextView mRejectReasonTv;

    //点击按钮上传信息
    private void doSubmit() {
        // The list is copied before validation, so the view model holds the grid's current images,
        // including any the user added or removed, when uploadBritainCert runs a few lines below.
        mPresenter.mImagePathList = mUploadCertImageGrid.getImageList();
        // A null list and an empty list are both refused with the same toast, and in that case
        // nothing is sent and no loading dialog appears.
        if (mPresenter.mImagePathList == null || mPresenter.mImagePathList.size() == 0) {
            ToastUtils.get().makeText(CommUtils.getContext(),"Please upload at least one image");
            return;
        }
        // Types 2 to 7 each require mPresenter.mDateStr, which setViewType fills from the cached
        // certificate or the date picker fills from the user's choice. Only the toast wording
        // differs, naming the kind of date. Type 8 and unmatched codes skip the date check
        // entirely.
        if (TYPE_CBT.equals(mPresenter.mType)) {
            if (CheckUtil.isEmpty(mPresenter.mDateStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(),"Please select Date of course completion");
                return;
            }
        } else if (TYPE_DBS.equals(mPresenter.mType)) {
            if (CheckUtil.isEmpty(mPresenter.mDateStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(),"Please select Date of issue");
                return;
            }
        } else if (TYPE_ALLERGEN_MANAGEMENT.equals(mPresenter.mType)) {
            if (CheckUtil.isEmpty(mPresenter.mDateStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(),"Please select Date of expiry");
                return;
            }
        } else if (TYPE_FOOD_HYGIENE_LEVEL2.equals(mPresenter.mType)) {
            if (CheckUtil.isEmpty(mPresenter.mDateStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(),"Please select Date of expiry");
                return;
            }
        } else if (TYPE_FOOD_HYGIENE_LEVEL3.equals(mPresenter.mType)) {
            if (CheckUtil.isEmpty(mPresenter.mDateStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(),"Please select Date of expiry");
                return;
            }
        } else if (TYPE_INSURANCE_CERT.equals(mPresenter.mType)) {
            if (CheckUtil.isEmpty(mPresenter.mDateStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(),"Please select Date of expiry");
                return;
            }
        }
        // The loading dialog stays up until mSubmitLiveData emits. initObserver dismisses it for
        // both a true and a false result, so every upload call must end in exactly one emission.
        LoadingDialogManager.get().showLoading(mActivity);
        // The upload reads mType, mDateStr and mImagePathList from the view model, and all three
        // are set by this point.
        mPresenter.uploadBritainCert();
    }

    /**
     * 跳转页面
     */
    public static void startInstance(String type_id) {
        // The context comes from CommUtils rather than from an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is added below. Android refuses startActivity from a non-Activity context without that
        // flag.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainUploadCertActivity.class);
        // This key must match the one read in getDataFromIntent, or mType ends up null.
        intent.putExtra("type_id", type_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Both setViewType and doSubmit branch on mType. A missing extra leaves it null, which
        // equals no type code, so the page keeps its layout defaults and doSubmit asks for no
        // date.
        mPresenter.mType = intent.getStringExtra("type_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_cert_britain;
    }

    @Override
    public void init() {
        // initView must run first, because initListener subscribes to mSubmitTv and mCertDateTv,
        // which stay null until findViewById binds them.
        initView();
        initListener();
    }

    /**
     * The Disposable returned by each subscribe is discarded, and that is what the CheckResult
     * lint check flags and this annotation silences.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a quick double tap on submit starts a single upload.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSubmit());
        // The same one-second throttle stops a double tap from stacking two date pickers on top of
        // each other.
        RxView.clicks(mCertDateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showDatePicker());
    }

    private void initView() {
        // Every view used by setViewType and the listeners is bound here. A missing id in the
        // layout would leave a field null and fail on first use.
        mTitleBar = (EasyTitleBar) this.findViewById(R.id.easy_title_bar);
        mTypeTv = (TextView) this.findViewById(R.id.tv_upload_cert_type);
        mTypeDesTv = (TextView) this.findViewById(R.id.tv_upload_cert_type_des);
        mInsuranceCertNoteLl = (LinearLayout) findViewById(R.id.ll_upload_certificate_insurance_cert_note);
        mUploadCertDateTitleTv = (TextView) this.findViewById(R.id.tv_upload_cert_date_title);
        mUploadCertDateDesTv = (TextView) this.findViewById(R.id.tv_upload_cert_date_des);
        mUploadCertImageGrid = (ImageGridView) this.findViewById(R.id.grid_upload_cert_photo_page);
        mCertDateTv = (TextView) this.findViewById(R.id.tv_upload_cert_date);
        mStatusLL = (LinearLayout) this.findViewById(R.id.ll_upload_cert_status);
        mStatusTv = (TextView) this.findViewById(R.id.tv_upload_cert_status);
        mRejectReasonTv = (TextView) this.findViewById(R.id.tv_upload_cert_reject_reason);
        mSubmitTv = (TextView) this.findViewById(R.id.tv_upload_cert_submit);

        // The grid is first set up with no images so it works for types that have no certificate
        // yet. setViewType sets it up again with the certificate url and the updated isCanEdit
        // when a certificate exists.
        mUploadCertImageGrid.setup(mPresenter.isCanEdit, null);

        // This call comes last because every branch in setViewType writes to the views bound
        // above.
        setViewType();
    }

    /**
     * 更新类型
     */
    private void setViewType() {
        // The profile is read from the cache under this key. Without it, the page shows as for a
        // member with no certificates.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // This value is null whenever the profile or its data is missing. Each type branch then
        // takes its else path, hiding the status row and the reject reason.
        BritainSkillCertInfoBean VerifiedSkillCert = userProfile == null || userProfile.getData() == null ? null : userProfile.getData().skill_certificates;
        // Each branch follows the same steps: set the title, type name and description, show or
        // hide the insurance note, and set the date label. Then, only if the profile holds this
        // certificate, it fills in the date, status, editability and images.
        if (TYPE_CBT.equals(mPresenter.mType)) {
            // The same string is used for both the title bar and the type label.
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.cbt));
            mTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.cbt));
            mTypeDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.cbt_des));
            mInsuranceCertNoteLl.setVisibility(View.GONE);
            mUploadCertDateTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.cbt_date_title));
            // Any non-null certificate object counts as existing, even with empty fields. Only a
            // null object takes the else path.
            if (VerifiedSkillCert != null && VerifiedSkillCert.cbt != null) {
                //已经填写了信息
                //设置时间
                if (!CheckUtil.isEmpty(VerifiedSkillCert.cbt.date)) {
                    // The stored date is parsed as yyyy-MM-dd only to re-format it for display,
                    // while mPresenter.mDateStr keeps the raw string. That way doSubmit's date
                    // check passes without reopening the picker, and showDatePicker can split it
                    // into parts.
                    long nowDateL = DateAndTimeUtil.getTimeStamp(VerifiedSkillCert.cbt.date, "yyyy-MM-dd");
                    String nowDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(nowDateL));
                    //拿到的是日期字符串
                    mCertDateTv.setText(nowDateStr);
                    mPresenter.mDateStr = VerifiedSkillCert.cbt.date;
                }
                // Status codes are handled as follows: "1" is pending (blue), "2" is approved
                // (green, locked), "3" is rejected (red, with reason), "4" is about to expire
                // (orange) and "5" is expired (red). Any other value, including null, clears the
                // status text and leaves the page editable.
                if ("1".equals(VerifiedSkillCert.cbt.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    // isCanEdit is written in every status branch, because the grid setup and the
                    // setEnabled call at the end of this block both read it.
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(VerifiedSkillCert.cbt.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    // Approved is the only status that locks the page: it sets isCanEdit to false
                    // and hides the submit button, so doSubmit cannot be reached.
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(VerifiedSkillCert.cbt.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    // The reason text comes straight from the certificate, and a null reason
                    // leaves the view empty.
                    mRejectReasonTv.setText(VerifiedSkillCert.cbt.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(VerifiedSkillCert.cbt.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(VerifiedSkillCert.cbt.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else {
                    // This branch sets no text colour, so the view keeps the colour from its
                    // layout.
                    mStatusTv.setText("");
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                }
                //显示图片
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, VerifiedSkillCert.cbt.url);
                // With status "2" the date field is disabled here, so it no longer opens
                // showDatePicker. For the other statuses the user can change the date.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // With no certificate yet, only the status row and the reason are hidden.
                // isCanEdit, the submit button and the grid keep the state they were given by
                // initView and the layout.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_DBS.equals(mPresenter.mType)) {
            // The DBS branch follows the same flow as the CBT branch, with the date labelled as
            // the date of issue. The date hint keeps its layout state.
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.dbs));
            mTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.dbs));
            mTypeDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.dbs_des));
            mInsuranceCertNoteLl.setVisibility(View.GONE);
            mUploadCertDateTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.date_of_issue));
            // A DBS entry is read from the dbs field, and the page is filled only when that field
            // is non-null.
            if (VerifiedSkillCert != null && VerifiedSkillCert.dbs != null) {
                //设置时间
                if (!CheckUtil.isEmpty(VerifiedSkillCert.dbs.date)) {
                    long nowDateL = DateAndTimeUtil.getTimeStamp(VerifiedSkillCert.dbs.date, "yyyy-MM-dd");
                    String nowDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(nowDateL));
                    //拿到的是日期字符串
                    mCertDateTv.setText(nowDateStr);
                    mPresenter.mDateStr = VerifiedSkillCert.dbs.date;
                }
                // The status mapping is identical to the CBT branch; only the certificate field
                // read differs.
                if ("1".equals(VerifiedSkillCert.dbs.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(VerifiedSkillCert.dbs.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    // An approved DBS locks the grid and the date field and hides submit.
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(VerifiedSkillCert.dbs.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(VerifiedSkillCert.dbs.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(VerifiedSkillCert.dbs.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(VerifiedSkillCert.dbs.status)) {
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
                //显示图片
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, VerifiedSkillCert.dbs.url);
                // The date field follows isCanEdit exactly as in the CBT branch.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // Without a dbs entry, the status row and the reason are hidden.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_ALLERGEN_MANAGEMENT.equals(mPresenter.mType)) {
            // Allergen management is the first of the expiry-date types. From here through type 7,
            // the date hint under the label is hidden.
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.allergen_management));
            mTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.allergen_management));
            mTypeDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.allergen_management_des));
            mInsuranceCertNoteLl.setVisibility(View.GONE);
            mUploadCertDateTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.date_of_expiry));
            // Hiding the hint here is what separates the expiry-date types from types 2, 3 and 8
            // in the layout.
            mUploadCertDateDesTv.setVisibility(View.GONE);
            // The page is filled from the allergen_management field when it is present.
            if (VerifiedSkillCert != null && VerifiedSkillCert.allergen_management != null) {
                //设置时间
                if (!CheckUtil.isEmpty(VerifiedSkillCert.allergen_management.date)) {
                    long nowDateL = DateAndTimeUtil.getTimeStamp(VerifiedSkillCert.allergen_management.date, "yyyy-MM-dd");
                    String nowDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(nowDateL));
                    //拿到的是日期字符串
                    mCertDateTv.setText(nowDateStr);
                    mPresenter.mDateStr = VerifiedSkillCert.allergen_management.date;
                }
                // The status mapping is identical to the CBT branch.
                if ("1".equals(VerifiedSkillCert.allergen_management.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(VerifiedSkillCert.allergen_management.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    // An approved allergen certificate locks the page.
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(VerifiedSkillCert.allergen_management.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(VerifiedSkillCert.allergen_management.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(VerifiedSkillCert.allergen_management.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(VerifiedSkillCert.allergen_management.status)) {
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
                //显示图片
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, VerifiedSkillCert.allergen_management.url);
                // The date field is enabled exactly when the grid is editable.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // Without an allergen entry, the status row and the reason are hidden.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_FOOD_HYGIENE_LEVEL2.equals(mPresenter.mType)) {
            // Food hygiene level 2 is an expiry-date type and reads the food_hygiene_level_2
            // field.
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level2));
            mTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level2));
            mTypeDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level2_des));
            mInsuranceCertNoteLl.setVisibility(View.GONE);
            mUploadCertDateTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.date_of_expiry));
            // The date hint is hidden, as for the other expiry-date types.
            mUploadCertDateDesTv.setVisibility(View.GONE);
            if (VerifiedSkillCert != null && VerifiedSkillCert.food_hygiene_level_2 != null) {
                //设置时间
                if (!CheckUtil.isEmpty(VerifiedSkillCert.food_hygiene_level_2.date)) {
                    // The date is parsed and re-formatted for display as in the other branches.
                    long nowDateL = DateAndTimeUtil.getTimeStamp(VerifiedSkillCert.food_hygiene_level_2.date, "yyyy-MM-dd");
                    String nowDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(nowDateL));
                    //拿到的是日期字符串
                    mCertDateTv.setText(nowDateStr);
                    mPresenter.mDateStr = VerifiedSkillCert.food_hygiene_level_2.date;
                }
                // The status mapping is identical to the CBT branch.
                if ("1".equals(VerifiedSkillCert.food_hygiene_level_2.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(VerifiedSkillCert.food_hygiene_level_2.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    // Approval locks the grid and the date field and hides submit.
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(VerifiedSkillCert.food_hygiene_level_2.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(VerifiedSkillCert.food_hygiene_level_2.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(VerifiedSkillCert.food_hygiene_level_2.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(VerifiedSkillCert.food_hygiene_level_2.status)) {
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
                //显示图片
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, VerifiedSkillCert.food_hygiene_level_2.url);
                // The date field follows isCanEdit.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // Without a level 2 entry, the status row and the reason are hidden.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_FOOD_HYGIENE_LEVEL3.equals(mPresenter.mType)) {
            // Food hygiene level 3 mirrors the level 2 branch but reads the food_hygiene_level_3
            // field and its own strings.
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level3));
            mTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level3));
            mTypeDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.food_hygiene_level3_des));
            mInsuranceCertNoteLl.setVisibility(View.GONE);
            mUploadCertDateTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.date_of_expiry));
            // The date hint is hidden, as for the other expiry-date types.
            mUploadCertDateDesTv.setVisibility(View.GONE);
            if (VerifiedSkillCert != null && VerifiedSkillCert.food_hygiene_level_3 != null) {
                //设置时间
                if (!CheckUtil.isEmpty(VerifiedSkillCert.food_hygiene_level_3.date)) {
                    long nowDateL = DateAndTimeUtil.getTimeStamp(VerifiedSkillCert.food_hygiene_level_3.date, "yyyy-MM-dd");
                    String nowDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(nowDateL));
                    //拿到的是日期字符串
                    mCertDateTv.setText(nowDateStr);
                    mPresenter.mDateStr = VerifiedSkillCert.food_hygiene_level_3.date;
                }
                // The status mapping is identical to the CBT branch.
                if ("1".equals(VerifiedSkillCert.food_hygiene_level_3.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(VerifiedSkillCert.food_hygiene_level_3.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    // Approval locks the page.
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(VerifiedSkillCert.food_hygiene_level_3.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(VerifiedSkillCert.food_hygiene_level_3.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(VerifiedSkillCert.food_hygiene_level_3.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(VerifiedSkillCert.food_hygiene_level_3.status)) {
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
                //显示图片
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, VerifiedSkillCert.food_hygiene_level_3.url);
                // The date field follows isCanEdit.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // Without a level 3 entry, the status row and the reason are hidden.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_INSURANCE_CERT.equals(mPresenter.mType)) {
            // The insurance certificate is the only type that shows the note block.
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.insurance_cert));
            mTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.insurance_cert));
            mTypeDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.insurance_cert_des));
            mInsuranceCertNoteLl.setVisibility(View.VISIBLE);
            // This branch alone forces the date label and date field visible and hides the hint,
            // so it does not depend on their layout visibility.
            mUploadCertDateTitleTv.setVisibility(View.VISIBLE);
            mUploadCertDateDesTv.setVisibility(View.GONE);
            mCertDateTv.setVisibility(View.VISIBLE);
            mUploadCertDateTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.date_of_expiry));
            // The page is filled from the insurance_certificate field when it is present.
            if (VerifiedSkillCert != null && VerifiedSkillCert.insurance_certificate != null) {
                //设置时间
                if (!CheckUtil.isEmpty(VerifiedSkillCert.insurance_certificate.date)) {
                    long nowDateL = DateAndTimeUtil.getTimeStamp(VerifiedSkillCert.insurance_certificate.date, "yyyy-MM-dd");
                    String nowDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(nowDateL));
                    //拿到的是日期字符串
                    mCertDateTv.setText(nowDateStr);
                    mPresenter.mDateStr = VerifiedSkillCert.insurance_certificate.date;
                }
                // The status mapping is identical to the CBT branch.
                if ("1".equals(VerifiedSkillCert.insurance_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(VerifiedSkillCert.insurance_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    // Approval locks the page.
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(VerifiedSkillCert.insurance_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(VerifiedSkillCert.insurance_certificate.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(VerifiedSkillCert.insurance_certificate.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(VerifiedSkillCert.insurance_certificate.status)) {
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
                //显示图片
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, VerifiedSkillCert.insurance_certificate.url);
                // The date field follows isCanEdit.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // Without an insurance entry, the status row and the reason are hidden.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_PAPYON_INTRO_TRAINING.equals(mPresenter.mType)) {
            // This type's date label uses its own title string. Its date is shown and can be
            // picked, but doSubmit does not require it.
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.papyon_intro_training));
            mTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.papyon_intro_training));
            mTypeDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.papyon_intro_training_des));
            mInsuranceCertNoteLl.setVisibility(View.GONE);
            // This branch leaves the date hint in its layout state.
            mUploadCertDateTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.papyon_intro_training_date_title));
            if (VerifiedSkillCert != null && VerifiedSkillCert.papyon_intro_training != null) {
                //设置时间
                if (!CheckUtil.isEmpty(VerifiedSkillCert.papyon_intro_training.date)) {
                    long nowDateL = DateAndTimeUtil.getTimeStamp(VerifiedSkillCert.papyon_intro_training.date, "yyyy-MM-dd");
                    String nowDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(nowDateL));
                    //拿到的是日期字符串
                    mCertDateTv.setText(nowDateStr);
                    mPresenter.mDateStr = VerifiedSkillCert.papyon_intro_training.date;
                }
                // The status mapping is identical to the CBT branch.
                if ("1".equals(VerifiedSkillCert.papyon_intro_training.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(VerifiedSkillCert.papyon_intro_training.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    // Approval locks the page, as in every other type.
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(VerifiedSkillCert.papyon_intro_training.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(VerifiedSkillCert.papyon_intro_training.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(VerifiedSkillCert.papyon_intro_training.status)) {
                    mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("5".equals(VerifiedSkillCert.papyon_intro_training.status)) {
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
                //显示图片
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, VerifiedSkillCert.papyon_intro_training.url);
                // The date field follows isCanEdit.
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // Without a papyon_intro_training entry, the status row and the reason are hidden.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // The observer is registered with this activity as its owner, so LiveData ties it to the
        // activity's lifecycle and delivers results only while the screen is active.
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean succeed) {
                // The dialog is dismissed for both results, which undoes the showLoading call in
                // doSubmit.
                LoadingDialogManager.get().dismissLoading();
                if (succeed) {
                    //发送消息，关闭页面
                    LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).post(Boolean.TRUE);
                    finish();
                }
            }
        });
    }

    /**
     * 打开日历控件
     */
    private void showDatePicker() {
        // The calendar defaults to today when no date is stored.
        Calendar calendar = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            // The split assumes a year-month-day order with three numeric parts, which matches the
            // yyyy-MM-dd strings that setViewType stores. A value with fewer parts or non-digits
            // would throw here.
            String[] dateStr = mPresenter.mDateStr.split("-");
            // Calendar months start at 0, so a stored month of 12 becomes 11 (December) and 01
            // becomes 0 (January). The year and day are used as parsed.
            calendar.set(
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dateStr[0]),
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dateStr[1]) - 1,
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(dateStr[2])
            );
        }


        // The callback runs when the user confirms. setType's six flags follow the library's year,
        // month, day, hour, minute, second order, so only a date is offered, and setDate
        // preselects the calendar prepared above.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {
            //选中事件回调
            //得到选择日期的LongStr
            String dateLongStr = String.valueOf(date.getTime() / 1000);

            // dateLongStr holds whole seconds, the millisecond time divided by 1000 with the
            // remainder dropped; for example, 5,999 ms gives "5". mDateStr is set from
            // stampToDate2 of that value and is the one doSubmit checks, while the label gets the
            // stampToDate25 form for display only.
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());

            //设置日期字符串
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
            //设置日期显示
            mCertDateTv.setText(DateAndTimeUtil.stampToDate25(dateLongStr));
        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The picker is built fresh on each call, so every opening preselects the latest mDateStr.
        pvTime.show();
    }
}
