/*
 * Lets the user attach a certificate document, set an expiry date and (for driving licences) a
 * licence class, and submit it for review, while showing the review status of an existing record.
 * Launch extras write the type into the view model, set the title text and decide whether details
 * are fetched. Init then fills the licence class list, binds views, registers throttled click
 * handlers and, when a cert exists, requests its details. A chosen file arrives by one of two
 * routes: a file picker result (10401) or a content URI copied into private storage on a worker
 * thread (10402). Both routes post the path on the "event_fulltime_resume_file" bus, and its
 * observer stores the path in the view model and redraws the document box. Submit and detail
 * results come back through the view model's LiveData. The view model holds the state that both
 * sides read and write: type, date string, document path, image list and the edit flags.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.CertDetailData;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.mvvm.vm.SingaporeUploadCertViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rosuh.filepicker.config.FilePickerManager;

/**
 *   SG上传资质认证
 */
public class SingaporeUploadCleaningCertActivity extends BasicYYActivity<SingaporeUploadCertViewModel> {
    /**
     * Values of mPresenter.mType that select the health, work-permit and driving-licence branches
     * of setViewType. They are compared with equals on the constant, so a null or unknown type
     * falls through to the final else.
     */
    public static String TYPE_HEALTH_CERT = "1";
    public static String TYPE_WORK_PERMIT = "2";
    public static String TYPE_DRIVERS_LICENCE = "3";


    private EasyTitleBar mTitleBar;
    private TextView mCertTypeTv;
    private TextView mCertTypeDesTv;
    private LinearLayout mDriversLicenceTypeLl;
    private TextView mDriversLicenceTypeTv;
    private TextView mCertDateTv;
    private View mFlCertificateBox;
    private TextView mPdfTv;
    private View mIvUploadEmpty;
    private View mIvCertificateImgDelete;
    private LinearLayout mStatusLL;
    private TextView mStatusTv;
    private TextView mRejectReasonTv;
    private ImageGridView mUploadCertImageGrid;
    private TextView mSubmitTv;

    /**
     * 是否有证书
     */
    private boolean hasCert = false;

    /**
     * The name passed in at launch, used as both the title bar text and the type label until
     * setViewType replaces them with a localized string.
     */
    private String mCertNameStr;

    /**
     * 启动实例
     */
    public static void startInstance(String typeId, String certName, boolean hasCert) {
        // The context comes from CommUtils, not from a calling activity, so FLAG_ACTIVITY_NEW_TASK
        // is added below. Android refuses to start an activity from a non-activity context without
        // that flag.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, SingaporeUploadCleaningCertActivity.class);
        intent.putExtra("type_id", typeId);
        intent.putExtra("cert_name", certName);
        intent.putExtra("has_cert", hasCert);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // This writes straight into the view model, so mPresenter must already exist when this
        // callback runs. has_cert defaults to false, which makes initData skip the detail request.
        mPresenter.mType = intent.getStringExtra("type_id");
        mCertNameStr = intent.getStringExtra("cert_name");
        hasCert = intent.getBooleanExtra("has_cert", false);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_upload_cleaning_cert_singapore;
    }

    @Override
    public void init() {
        // 初始化司机执照的分类
        mPresenter.mDriversLicenceList.add("AM–A1-A2-A");
        mPresenter.mDriversLicenceList.add("B–BE");
        mPresenter.mDriversLicenceList.add("C");
        // Views must be bound before listeners attach to them and before initData shows a dialog
        // or requests details.
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitleBar = (EasyTitleBar) findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        mCertTypeTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_type);
        mCertTypeDesTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_type_des);
        mDriversLicenceTypeLl = (LinearLayout) findViewById(com.sollerex.component_parttime.R.id.ll_drivers_licence_type);
        mDriversLicenceTypeTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_drivers_licence_type);
        mCertDateTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_date);
        mFlCertificateBox = findViewById(com.sollerex.component_parttime.R.id.fl_certificate_box);
        mPdfTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_upload_pdf);
        mIvUploadEmpty = findViewById(com.sollerex.component_parttime.R.id.iv_upload_empty);
        mIvCertificateImgDelete = findViewById(com.sollerex.component_parttime.R.id.iv_certificate_img_delete);
        mStatusLL = (LinearLayout) findViewById(com.sollerex.component_parttime.R.id.ll_upload_cert_status);
        mStatusTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_status);
        mRejectReasonTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_reject_reason);
        mSubmitTv = (TextView) findViewById(com.sollerex.component_parttime.R.id.tv_upload_cert_submit);
        mUploadCertImageGrid = (ImageGridView) findViewById(com.sollerex.component_parttime.R.id.grid_upload_cert_photo_page);
        // The grid starts with the view model's current isCanEdit and no images. setViewType may
        // call setup again with the profile's images and a newly decided editability.
        mUploadCertImageGrid.setup(mPresenter.isCanEdit, null);
        mTitleBar.setTitle(mCertNameStr);
        mCertTypeTv.setText(mCertNameStr);
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // A new cert has nothing to load, so no request is sent and no loading dialog appears. The
        // detail result comes back through mCertDetailLiveData in initObserver.
        if (hasCert) {
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.getCertDetail();
        }
    }

    /**
     * 切换不同类型的View
     */
    private void setViewType() {
        // Relies on the cached profile and its getData() being present. Only the certificates
        // object and the per-type entries are null-checked below.
        UserProfile userProfileV8 = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        UserProfile.UserBean.Certificates certificatesData = userProfileV8.getData().certificates;
        // Every type branch follows the same steps: set the titles, fill the date from expire_at,
        // map status 1–4 to a label, colour, editability and submit visibility, then set up the
        // grid again.
        if (TYPE_HEALTH_CERT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(R.string.health_cert));
            mCertTypeTv.setText(CommUtils.getString(R.string.health_cert));
            mDriversLicenceTypeLl.setVisibility(View.GONE);
            if (certificatesData != null
                    && certificatesData.health_certificate != null) {
                if (!CheckUtil.isEmpty(certificatesData.health_certificate.expire_at)) {
                    // expire_at is parsed as yyyy-MM-dd into a timestamp and reformatted for
                    // display. The raw string is kept in mDateStr because showDatePicker splits it
                    // on '-'.
                    long timeStamp = DateAndTimeUtil.getTimeStamp(certificatesData.health_certificate.expire_at, "yyyy-MM-dd");
                    mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp)));
                    mPresenter.mDateStr = certificatesData.health_certificate.expire_at;
                }
                // Pending (1), rejected (3) and expired (4) all keep the form editable. Only
                // approved (2) locks it and hides submit.
                if ("1".equals(certificatesData.health_certificate.status)) {//待审核
                    mStatusTv.setText(CommUtils.getString(R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(certificatesData.health_certificate.status)) {//审核通过
                    mStatusTv.setText(CommUtils.getString(R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(certificatesData.health_certificate.status)) {//审核拒绝
                    mStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(certificatesData.health_certificate.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(certificatesData.health_certificate.status)) {//过期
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
                // This runs after the status switch so the grid picks up the isCanEdit value just
                // decided.
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, certificatesData.health_certificate.certificate);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                // With no record for this type, the status row and reject reason are hidden and
                // isCanEdit keeps its earlier value.
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_WORK_PERMIT.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(R.string.work_permit));
            mCertTypeTv.setText(CommUtils.getString(R.string.work_permit));
            mDriversLicenceTypeLl.setVisibility(View.GONE);
            // Same handling as the health branch, reading the work_permit entry for date, status
            // and reject reason.
            if (certificatesData != null
                    && certificatesData.work_permit != null) {
                if (!CheckUtil.isEmpty(certificatesData.work_permit.expire_at)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(certificatesData.work_permit.expire_at, "yyyy-MM-dd");
                    mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp)));
                    mPresenter.mDateStr = certificatesData.work_permit.expire_at;
                }
                if ("1".equals(certificatesData.work_permit.status)) {//待审核
                    mStatusTv.setText(CommUtils.getString(R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(certificatesData.work_permit.status)) {//审核通过
                    mStatusTv.setText(CommUtils.getString(R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(certificatesData.work_permit.status)) {//审核拒绝
                    mStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(certificatesData.work_permit.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(certificatesData.work_permit.status)) {//过期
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
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, certificatesData.health_certificate.certificate);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else if (TYPE_DRIVERS_LICENCE.equals(mPresenter.mType)) {
            mTitleBar.setTitle(CommUtils.getString(R.string.drivers_licence));
            mCertTypeTv.setText(CommUtils.getString(R.string.drivers_licence));
            mDriversLicenceTypeLl.setVisibility(View.VISIBLE);
            // Only the driving-licence type shows the class picker row, and it hides the type
            // description in its place.
            mCertTypeDesTv.setVisibility(View.GONE);
            if (certificatesData != null
                    && certificatesData.drivers_licence != null) {
                if (!CheckUtil.isEmpty(certificatesData.drivers_licence.drivers_type)) {
                    // drivers_type is 1-based and the list is 0-based. A non-numeric value throws
                    // NumberFormatException, and a number outside 1..3 throws on list.get.
                    mPresenter.mDriversLicencePosition = Integer.parseInt(certificatesData.drivers_licence.drivers_type) - 1;
                    mDriversLicenceTypeTv.setText(mPresenter.mDriversLicenceList.get(mPresenter.mDriversLicencePosition));
                }
                if (!CheckUtil.isEmpty(certificatesData.drivers_licence.expire_at)) {
                    long timeStamp = DateAndTimeUtil.getTimeStamp(certificatesData.drivers_licence.expire_at, "yyyy-MM-dd");
                    mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp)));
                    mPresenter.mDateStr = certificatesData.drivers_licence.expire_at;
                }
                if ("1".equals(certificatesData.drivers_licence.status)) {//待审核
                    mStatusTv.setText(CommUtils.getString(R.string.pending));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("2".equals(certificatesData.drivers_licence.status)) {//审核通过
                    mStatusTv.setText(CommUtils.getString(R.string.approve));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    mPresenter.isCanEdit = false;
                    mRejectReasonTv.setVisibility(View.GONE);
                    mSubmitTv.setVisibility(View.GONE);
                } else if ("3".equals(certificatesData.drivers_licence.status)) {//审核拒绝
                    mStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    mPresenter.isCanEdit = true;
                    mRejectReasonTv.setVisibility(View.VISIBLE);
                    mRejectReasonTv.setText(certificatesData.drivers_licence.reject_reason);
                    mSubmitTv.setVisibility(View.VISIBLE);
                } else if ("4".equals(certificatesData.drivers_licence.status)) {//过期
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
                mUploadCertImageGrid.setup(mPresenter.isCanEdit, certificatesData.health_certificate.certificate);
                // The licence class row is locked together with the date when the licence is
                // approved. The other types have no such row.
                mDriversLicenceTypeLl.setEnabled(mPresenter.isCanEdit);
                mCertDateTv.setEnabled(mPresenter.isCanEdit);
            } else {
                mStatusLL.setVisibility(View.GONE);
                mRejectReasonTv.setVisibility(View.GONE);
            }
        } else {//其他
            // For an unrecognized type no status is shown at all, and titles keep the launch name.
            mStatusLL.setVisibility(View.GONE);
            mRejectReasonTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化点击事件
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first click through and drops any others within one second. This
        // keeps a quick double tap from opening the chooser or a viewer twice.
        RxView.clicks(mFlCertificateBox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // An empty path means no document is chosen yet, so the box opens the file
                    // chooser. Once a path is set, the same tap opens the document for viewing
                    // instead.
                    if (CheckUtil.isEmpty(mPresenter.mDocumentPath)) {
                        mPresenter.selectDocumentFile(mActivity);
                    } else {
                        try {
                            // 查看
                            startActivity(FileUtils.getViewIntent(mActivity, mPresenter.mDocumentPath));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from building or starting the view intent ends here.
                            // The screen stays as it is and only a toast is shown.
                            ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                        }
                    }
                });
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Throttled the same way, so a double tap within one second sends only one
                    // submission.
                    doSubmit();
                });
        RxView.clicks(mCertDateTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showDatePicker();
                });
        RxView.clicks(mDriversLicenceTypeLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Each click subscribes to the LiveData returned by the popup, with this
                    // activity as lifecycle owner. The emitted index is stored in the view model
                    // and looked up in mDriversLicenceList for display.
                    mPresenter.pickDriversLicencePopup(mActivity).observe(this, integer -> {
                        mPresenter.mDriversLicencePosition = integer;
                        mDriversLicenceTypeTv.setText(mPresenter.mDriversLicenceList.get(mPresenter.mDriversLicencePosition));
                    });
                });
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // Both calendars start at the current time, so the picker opens on today unless mDateStr
        // is already set. The picker shows only year, month and day columns.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)){
            // 设置开始时间
            String[] times = mPresenter.mDateStr.split("-");
            // This expects mDateStr as year-month-day separated by '-'. The month is reduced by
            // one because Calendar months are 0-based, so a month part "03" becomes index 2. Fewer
            // than three parts would throw on the array index.
            int startYear = mPresenter.mDateStr.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(times[0]);
            int startMonth = mPresenter.mDateStr.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(times[1]) - 1;
            int startDay = mPresenter.mDateStr.isEmpty() ? selectedDate.get(Calendar.DATE) : Integer.parseInt(times[2]);
            startDate.set(startYear, startMonth, startDay);
        }

        // 监听确定选择按钮
        new TimePickerBuilder(mContext, (date, v) -> {
            //选中事件回调
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            // The picked Date is turned into epoch seconds, then formatted twice: stampToDate2 for
            // the value kept in mDateStr, and stampToDate25 for the label. The label uses the same
            // format setViewType produces.
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
            mCertDateTv.setText(DateAndTimeUtil.stampToDate25(dateLongStr));
        })
                .setDate(startDate)
                .setDecorView((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    /**
     * 选择Document后，要做的事情
     *
     * @param documentPath
     */
    private void changeDocumentState(String documentPath) {
        // A non-empty path switches the box to the "file chosen" look and shows the delete button.
        // A null or empty path restores the empty upload look.
        YYLogUtils.w("document:" + documentPath);
        if (!CheckUtil.isEmpty(documentPath)) {
            mPdfTv.setVisibility(View.GONE);
            mIvUploadEmpty.setBackgroundResource(R.drawable.iv_pdf_icon);
            mIvCertificateImgDelete.setVisibility(View.VISIBLE);
            // The delete handler clears the stored path and then calls this method with null to
            // reset the view. setOnClickListener replaces the previous handler, so repeated calls
            // leave only one handler.
            mIvCertificateImgDelete.setOnClickListener(view -> {
                mPresenter.mDocumentPath = "";
                changeDocumentState(null);
            });
        } else {
            mPdfTv.setVisibility(View.VISIBLE);
            mIvUploadEmpty.setBackgroundResource(R.drawable.iv_upload_pdf_icon);
            mIvCertificateImgDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 点击提交
     */
    private void doSubmit() {
        // Grid images are copied into the view model before validation, so they are stored even
        // when submission stops on a missing document.
        mPresenter.mImagePathList = mUploadCertImageGrid.getImageList();
        // Only the document is required here. An empty image list or an unset date does not block
        // the upload.
        if (CheckUtil.isEmpty(mPresenter.mDocumentPath)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please upload Cert");
            return;
        }
        // The loading dialog stays up until mSubmitLiveData emits, where it is dismissed.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadSingaporeCert();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // 从文件管理器选中了本地的文档
        LiveEventBus
                .get("event_fulltime_resume_file", String.class)
                .observe(this, mDocumentPath -> {
                    // Both file routes in onActivityResult post here. An empty path is ignored, so
                    // the current choice remains.
                    if (!CheckUtil.isEmpty(mDocumentPath)) {
                        YYLogUtils.w("选择了Document:" + mDocumentPath);
                        mPresenter.mDocumentPath = mDocumentPath;
                        changeDocumentState(mPresenter.mDocumentPath);
                    }
                });
        // 上传证书结果
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // The dialog is dismissed on every result. On failure the screen stays open with
                // its state intact so the user can submit again.
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess) {
                    ToastUtils.get().makeText(CommUtils.getContext(), R.string.successful);
                    // Signals listeners on the bus to reload the Singapore certificate list before
                    // this screen closes.
                    LiveEventBus.get("event_refresh_cert_list_singapore", Boolean.class).post(Boolean.TRUE);
                    // 关闭Activity
                    finish();
                }
            }
        });
        // 获取证书详情
        mPresenter.mCertDetailLiveData.observe(this, new Observer<CertDetailData>() {
            @Override
            public void onChanged(CertDetailData certDetailData) {
                // A non-null result switches the view model into edit mode and keeps the server's
                // resources as the image list.
                if (certDetailData != null){
                    mPresenter.isEdit = true;
                    mPresenter.mImagePathList = certDetailData.resources;
                    // Only statuses 1–3 are mapped here. Status 4 or any other code leaves the
                    // status views and isCanEdit as they were.
                    if (!CheckUtil.isEmpty(certDetailData.status)) {
                        if ("1".equals(certDetailData.status)) {//待审核
                            getStatusLayout(SingaporeUploadCleaningCertActivity.this).setVisibility(View.VISIBLE);
                            getStatusTv(SingaporeUploadCleaningCertActivity.this).setText(CommUtils.getString(R.string.pending));
                            getStatusTv(SingaporeUploadCleaningCertActivity.this).setTextColor(CommUtils.getColor(R.color.app_blue));
                            mPresenter.isCanEdit = true;
                            getRejectReasonTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                            getSubmitTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.VISIBLE);
                        } else if ("2".equals(certDetailData.status)) {//审核通过
                            getStatusLayout(SingaporeUploadCleaningCertActivity.this).setVisibility(View.VISIBLE);
                            getStatusTv(SingaporeUploadCleaningCertActivity.this).setText(CommUtils.getString(R.string.approve));
                            getStatusTv(SingaporeUploadCleaningCertActivity.this).setTextColor(CommUtils.getColor(R.color.green));
                            mPresenter.isCanEdit = false;
                            getRejectReasonTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                            getSubmitTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                        } else if ("3".equals(certDetailData.status)) {//审核拒绝
                            getStatusLayout(SingaporeUploadCleaningCertActivity.this).setVisibility(View.VISIBLE);
                            getStatusTv(SingaporeUploadCleaningCertActivity.this).setText(CommUtils.getString(R.string.rejected));
                            getStatusTv(SingaporeUploadCleaningCertActivity.this).setTextColor(CommUtils.getColor(R.color.profile_red));
                            mPresenter.isCanEdit = true;
                            getRejectReasonTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.VISIBLE);
                            getRejectReasonTv(SingaporeUploadCleaningCertActivity.this).setText(certDetailData.reject_reason);
                            getSubmitTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.VISIBLE);
                        }
                    } else {
                        getStatusLayout(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                        getRejectReasonTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                    }
                    // The first resource is treated as the document. Storing it in mDocumentPath
                    // makes a tap on the box open it rather than the chooser.
                    if (!CheckUtil.isEmpty(certDetailData.resources) && certDetailData.resources.size() >= 1) {
                        mPresenter.mDocumentPath = certDetailData.resources.get(0);
                        applyDocumentState(SingaporeUploadCleaningCertActivity.this, mPresenter.mDocumentPath);
                    }
                }else {
                    // A null result means there is no record, so the form stays in create mode
                    // with no status shown.
                    mPresenter.isEdit = false;
                    getStatusLayout(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                    getRejectReasonTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                }
                // Submit visibility is decided last from isCanEdit, overriding the per-status
                // choice above. For example, status 2 sets isCanEdit to false, so submit stays
                // hidden.
                if (mPresenter.isCanEdit){
                    getSubmitTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.VISIBLE);
                }else {
                    getSubmitTv(SingaporeUploadCleaningCertActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * These static accessors return this activity's private views through an explicit instance.
     * The anonymous observers in initObserver use them to reach the status, reject reason and
     * submit views.
     */
    public static TextView getRejectReasonTv(SingaporeUploadCleaningCertActivity singaporeUploadCleaningCertActivity) {
        return singaporeUploadCleaningCertActivity.mRejectReasonTv;
    }

    public static LinearLayout getStatusLayout(SingaporeUploadCleaningCertActivity singaporeUploadCleaningCertActivity) {
        return singaporeUploadCleaningCertActivity.mStatusLL;
    }
    public static TextView getStatusTv(SingaporeUploadCleaningCertActivity singaporeUploadCleaningCertActivity) {
        return singaporeUploadCleaningCertActivity.mStatusTv;
    }
    public static TextView getSubmitTv(SingaporeUploadCleaningCertActivity singaporeUploadCleaningCertActivity) {
        return singaporeUploadCleaningCertActivity.mSubmitTv;
    }

    /**
     * Static entry to changeDocumentState for the detail observer; it behaves the same as calling
     * it on the instance.
     */
    public static void applyDocumentState(SingaporeUploadCleaningCertActivity singaporeUploadCleaningCertActivity, String documentPath) {
        singaporeUploadCleaningCertActivity.changeDocumentState(documentPath);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.w(" requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        // For 10401 the file list is read from FilePickerManager rather than from the intent, and
        // only the first picked file is used.
        if (requestCode == 10401) {
            if (resultCode == RESULT_OK) {
                List<String> filePicked = FilePickerManager.obtainData();
                if (!CheckUtil.isEmpty(filePicked)) {
                    String filePath = filePicked.get(0);
                    YYLogUtils.e("filePath:" + filePath);
                    // Posting on the bus, rather than setting state here, lets both file routes
                    // share the single handler in initObserver.
                    LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                }
            }
        } else if (requestCode == 10402) {
            // 这里我只选择一个文件
            if (data != null && data.getData() != null) {
                // A content URI is not a readable file path, so openUriForRead copies it into
                // app-private storage and reports the resulting path.
                Uri uri = data.getData();
                openUriForRead(uri);
            }
        }
    }

    /**
     * 打开文档
     *
     * @param uri
     */
    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:" + uri);
        // The copy runs on a pooled thread so file I/O stays off the main thread. The task holds
        // mActivity until the copy finishes.
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            String filePath = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录：" + filePath);
            // If the copy yields no path, nothing is posted and the document box keeps its current
            // state.
            if (!CheckUtil.isEmpty(filePath)) {
                LiveEventBus.get("event_fulltime_resume_file").post(filePath);
            }
        });
    }
}
