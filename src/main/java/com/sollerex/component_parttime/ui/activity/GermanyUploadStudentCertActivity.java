/*
 * Shows and edits a member's student-certificate upload: whether they are a student, the expiry
 * date, the review status and up to three attached images or documents. init builds the views,
 * wires the listeners and then fills everything from the cached user profile. The attachment grid
 * is backed by the view model's mDatas list, whose last entry, while fewer than three items exist,
 * is a placeholder with real path "0" that acts as the add cell. Photos arrive through
 * mImageSelectLiveData and documents through the "event_fulltime_resume_file" bus event fed from
 * onActivityResult; both take the placeholder's slot. Submitting hands off to the view model, and
 * its mSubmitLiveData result closes the page.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoAndPDFDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.UploadCertAdapter;
import com.sollerex.component_parttime.mvvm.vm.GermanyUploadStudentCertViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rosuh.filepicker.config.FilePickerManager;

/**
 * 德国版学生证上传
 */
public class GermanyUploadStudentCertActivity extends BasicYYActivity<GermanyUploadStudentCertViewModel> {

    private EasyTitleBar mTitleBar;
    private TextView mCertTypeTv;
    private TextView mCertTypeDesTv;
    private TextView mCertDateTv;
    private TextView mCertDateTitleTv;
    private LinearLayout mStatusLL;
    private TextView mStatusTv;
    private TextView mRejectReasonTv;
    private TextView mSubmitTv;
    private RecyclerView mRecyclerView;
    private UploadCertAdapter mAdapter;
    private ImageGridView mUploadCertImageGrid;
    private CheckBox mYesCb;
    private CheckBox mNoCb;
    /**
     * Gallery picks are kept here so the next gallery launch receives the current selection; the
     * delete handler removes entries from it by matching real path.
     */
    private List<LocalMedia> mSelectImageList = new ArrayList<>();
    /**
     * Set by the pick dialog just before launching camera or gallery, and read by the image
     * observer to decide whether to take one result or all of them.
     */
    private boolean isFromCamera = false;

    /**
     * Copies the image grid's list into the view model, checks the attachment count for students
     * only, then shows a loading dialog that the mSubmitLiveData observer dismisses.
     */
    private void doSubmit() {
        mPresenter.mImagePathList = mUploadCertImageGrid.getImageList();
        if (!CheckUtil.isEmpty(mPresenter.isStudent) && mPresenter.isStudent.equals("1")) {
            // mDatas still holds the trailing "0" placeholder, so a size of 1 means only the
            // placeholder is present and no real attachment has been added.
            if (mPresenter.mDatas == null || mPresenter.mDatas.size() <= 1) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please upload at least one image");
                return;
            }
        }
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadGermanyCert();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_student_cert_germany;
    }

    @Override
    public void init() {
        // initView must run first because it creates mAdapter, which initListener uses.
        // setViewType runs last so that its setChecked calls reach the checkbox listeners already
        // in place.
        initView();
        initListener();
        setViewType();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Loading is dismissed on either result; only a true result broadcasts the status-change
        // event and closes the page.
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                if (aBoolean) {
                    LiveEventBus.get("event_germany_update_cert_status", Boolean.class).post(true);
                    finish();
                }
            }
        });
        // Receives document paths posted from onActivityResult and openUriForRead.
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(mActivity, filePath -> {
            if (!CheckUtil.isEmpty(filePath)) {
                YYLogUtils.w("选择了Document:" + filePath);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setRealPath(filePath);
                // Drops the trailing placeholder before adding the file, then re-adds it while
                // room remains. Example: [A, "0"] becomes [A, F], and since its size 2 is below 3
                // it becomes [A, F, "0"].
                mPresenter.mDatas.remove(mPresenter.mDatas.size() - 1);
                mPresenter.mDatas.add(localMedia);
                if (mPresenter.mDatas.size() < 3) {
                    localMedia = new LocalMedia();
                    localMedia.setRealPath("0");
                    mPresenter.mDatas.add(localMedia);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mPresenter.mImageSelectLiveData.observe(this, new Observer<List<LocalMedia>>() {
            @Override
            public void onChanged(List<LocalMedia> media) {
                // An empty or null result leaves the list untouched, including its placeholder.
                if (media != null && media.size() > 0) {
                    mPresenter.mDatas.remove(mPresenter.mDatas.size() - 1);
                    // A camera capture adds only its first item. A gallery result adds every
                    // returned item and replaces the remembered selection.
                    if (isFromCamera) {
                        mPresenter.mDatas.add(media.get(0));
                    } else {
                        mPresenter.mDatas.addAll(media);
                        mSelectImageList.clear();
                        mSelectImageList.addAll(media);
                    }
                    // At three items no placeholder is added, which ends further adding until
                    // something is deleted.
                    if (mPresenter.mDatas.size() < 3) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setRealPath("0");
                        mPresenter.mDatas.add(localMedia);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The two boxes act as a pair: checking one unchecks the other, and only a box changing to
        // checked writes isStudent ("1" for yes, "0" for no). Unchecking leaves isStudent as it
        // was.
        mYesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPresenter.isStudent = "1";
                    mNoCb.setChecked(false);
                }
            }
        });
        mNoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPresenter.isStudent = "0";
                    mYesCb.setChecked(false);
                }
            }
        });
        // throttleFirst passes only the first click in each one-second window, so fast repeated
        // taps cannot start a second upload or open a second picker.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSubmit());
        RxView.clicks(mCertDateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showDatePicker());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDatas directly, which is the same list the adapter was built
                // on.
                LocalMedia image = mPresenter.mDatas.get(position);
                int id = view.getId();
                if (id == R.id.fl_certificate_box) { // 点击最外层布局
                    String realPath = image.getRealPath();
                    // A real entry is opened in another app through a view intent. An exception,
                    // such as no app being able to handle it, is caught and shown as a toast.
                    if (!CheckUtil.isEmpty(realPath) && !realPath.equals("0")) {
                        try {
                            Intent intent = FileUtils.getViewIntent(mActivity, realPath);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                        }
                    } else { // 传的是个0
                        // The placeholder opens the pick dialog only while the certificate is
                        // editable.
                        if (mPresenter.isCanEdit) {
                            showPickPhotoDialog();
                        }
                    }
                } else if (id == R.id.iv_certificate_img_delete) { // 删除
                    // Only the first selection entry with the same real path is removed, so the
                    // next gallery launch no longer includes the deleted image.
                    for (int i = 0; i < mSelectImageList.size(); i++) {
                        if (mSelectImageList.get(i).getRealPath().equals(image.getRealPath())) {
                            mSelectImageList.remove(i);
                            break;
                        }
                    }
                    // Placeholders are cleared before the delete. Because the placeholder is
                    // always last, this does not shift the index of the tapped item.
                    for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                        if (mPresenter.mDatas.get(i).getRealPath().equals("0")) {
                            mPresenter.mDatas.remove(i);
                        }
                    }
                    // Example: for [A, B, "0"] with B tapped at position 1, the list becomes [A,
                    // B], then [A], then [A, "0"].
                    mPresenter.mDatas.remove(position);
                    if (mPresenter.mDatas.size() < 3) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setRealPath("0");
                        mPresenter.mDatas.add(localMedia);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        mTitleBar = findViewById(R.id.easy_title_bar);
        mCertTypeTv = findViewById(R.id.tv_upload_cert_type);
        mCertTypeDesTv = findViewById(R.id.tv_upload_cert_type_des);
        mCertDateTv = findViewById(R.id.tv_upload_cert_date);
        mCertDateTitleTv = findViewById(R.id.tv_upload_cert_date_title);
        mStatusLL = findViewById(R.id.ll_upload_cert_status);
        mStatusTv = findViewById(R.id.tv_upload_cert_status);
        mRejectReasonTv = findViewById(R.id.tv_upload_cert_reject_reason);
        mSubmitTv = findViewById(R.id.tv_upload_cert_submit);
        mYesCb = findViewById(R.id.cb_is_student_yes);
        mNoCb = findViewById(R.id.cb_is_student_no);
        mUploadCertImageGrid = findViewById(R.id.grid_upload_cert_photo_page);
        mRecyclerView = findViewById(R.id.recycler_view_cert);
        // Sets up the grid as editable or not with no images. setViewType calls setup again with
        // the server's image list when a certificate exists.
        mUploadCertImageGrid.setup(mPresenter.isCanEdit, null);

        // Seeds the single placeholder, so a new page shows just the add cell.
        LocalMedia localMedia = new LocalMedia();
        localMedia.setRealPath("0");
        mPresenter.mDatas.add(localMedia);
        // Three columns match the three-item limit, so all attachments fit on one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new UploadCertAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 根据是否是学生和证件状态动态设置View
     */
    private void setViewType() {
        ACache cache = ACache.get(CommUtils.getContext());
        UserProfile userProfile = (UserProfile) cache.getAsObject("cache_user_profile_v7");
        // The user profile is read from the cache under "cache_user_profile_v7". Without it, the
        // page shows as for a member with no certificate.
        UserProfile.UserBean.Certificates certificate = userProfile == null || userProfile.getData() == null ? null : userProfile.getData().certificates;
        mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.student_cert));
        mCertTypeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.health_cert));
        // Having a student_certificate object is what marks the member as a student here; the
        // status code only changes the labels and whether editing is allowed.
        if (null != certificate && null != certificate.student_certificate) {// 是学生
            mYesCb.setChecked(true);
            mNoCb.setChecked(false);
            // 更新日期
            if (!CheckUtil.isEmpty(certificate.student_certificate.expire_at)) {
                // The stored yyyy-MM-dd string is converted to a timestamp only for display.
                // mDateStr keeps the raw string, which showDatePicker later splits on "-".
                long timeStamp = DateAndTimeUtil.getTimeStamp(certificate.student_certificate.expire_at, "yyyy-MM-dd");
                mCertDateTv.setText(DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp)));
                mPresenter.mDateStr = certificate.student_certificate.expire_at;
            }
            // 更新状态
            if ("1".equals(certificate.student_certificate.status)) { // 等待审批
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("2".equals(certificate.student_certificate.status)) { // 审批通过
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                // Approved is the only status that locks editing and hides the submit button.
                // Every other code, including unknown ones, leaves the page editable.
                mPresenter.isCanEdit = false;
                mRejectReasonTv.setVisibility(View.GONE);
                mSubmitTv.setVisibility(View.GONE);
            } else if ("3".equals(certificate.student_certificate.status)) { // 未通过
                mStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                mStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                mPresenter.isCanEdit = true;
                mRejectReasonTv.setVisibility(View.VISIBLE);
                mRejectReasonTv.setText(certificate.student_certificate.reject_reason);
                mSubmitTv.setVisibility(View.VISIBLE);
            } else if ("4".equals(certificate.student_certificate.status)) { // 已过期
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
            mUploadCertImageGrid.setup(mPresenter.isCanEdit, certificate.student_certificate.certificate);
            // The date field follows the same edit lock, so an approved certificate's date cannot
            // be changed.
            mCertDateTv.setEnabled(mPresenter.isCanEdit);

            List<String> certificateImg = certificate.student_certificate.certificate;
            // A non-empty server list replaces mDatas. When the list is empty, the placeholder
            // seeded in initView stays, even when editing is locked.
            if (certificateImg != null && certificateImg.size() > 0) {
                mPresenter.mDatas.clear();
                for (int i = 0; i < certificate.student_certificate.certificate.size(); i++) {
                    String path = certificate.student_certificate.certificate.get(i);
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setRealPath(path);
                    mPresenter.mDatas.add(localMedia);
                }
                // A locked certificate gets no placeholder, so its grid holds only the existing
                // images and offers no add cell.
                if (mPresenter.isCanEdit) { // 可编辑状态下
                    if (mPresenter.mDatas.size() < 3) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setRealPath("0");
                        mPresenter.mDatas.add(localMedia);
                    }
                }
                // The adapter was built on this same list object, so clearing and refilling it and
                // then notifying is enough to refresh the grid.
                mAdapter.notifyDataSetChanged();
            }
        } else {// 不是学生
            // For a non-student the status row and reject reason are hidden. Checking the no box
            // goes through its listener, which sets isStudent to "0" when the box changes to
            // checked.
            mStatusLL.setVisibility(View.GONE);
            mRejectReasonTv.setVisibility(View.GONE);
            mYesCb.setChecked(false);
            mNoCb.setChecked(true);
        }
    }

    /**
     * 弹出日期选择弹窗
     */
    private void showDatePicker() {
        // The picker opens on today's date unless a date is already stored.
        Calendar endDate = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            // mDateStr is expected in year-month-day order. The month is reduced by one because
            // Calendar months start at zero, so a stored month of 07 becomes Calendar month 6.
            String[] split = mPresenter.mDateStr.split("-");
            endDate.set(mPresenter.mDateStr.isEmpty() ? endDate.get(Calendar.YEAR) : Integer.parseInt(split[0]), // 年
                    mPresenter.mDateStr.isEmpty() ? endDate.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1,//月
                    mPresenter.mDateStr.isEmpty() ? endDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]));//日
        }
        // 时间选择器
        new TimePickerBuilder(mActivity, (date, v) -> {
            // The picked Date is in milliseconds; dividing by 1000 gives the seconds string that
            // both DateAndTimeUtil formatters take.
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            // The same instant is kept in one format for the view model and shown in another
            // format on screen. The boolean array enables only the year, month and day columns of
            // the picker.
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
            mCertDateTv.setText(DateAndTimeUtil.stampToDate25(dateLongStr));
        }).setDate(endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    /**
     * Starts the page from the context that CommUtils supplies rather than from a caller's
     * activity.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, GermanyUploadStudentCertActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //-----------------选择证件-----------------
    private void showPickPhotoDialog() {
        // Offers three sources (document, gallery, camera), and the flag each one sets tells the
        // observers how to merge its result.
        PickPhotoAndPDFDialog dialog = new PickPhotoAndPDFDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoAndPDFDialog.OnChooseClickListener() {
            @Override
            public void choosePDF() {
                // Document results return through onActivityResult, under request code 10401 or
                // 10402.
                mPresenter.selectDocumentFile(mActivity);
            }

            @Override
            public void chooseXiangce() {
                isFromCamera = false;
                // Rebuilds the view model if it is missing, because startPickPhoto is called on it
                // right away.
                if (mPresenter == null) mPresenter = createPresenters();
                // 把已选的图片传递过去
                mPresenter.startPickPhoto(mActivity, mSelectImageList, false, 1, 1);
            }

            @Override
            public void chooseXiangji() {
                // Set before launching, so the image observer takes only the first returned item.
                isFromCamera = true;
                if (mPresenter == null) mPresenter = createPresenters();
                mPresenter.startCamera(mActivity, false, 1, 1);
            }
        });
    }

    //-----------------文件-----------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.w("EditAdditionalInfoActivity requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        // Both branches end by posting a path to "event_fulltime_resume_file", so the observer in
        // initObserver does the actual insert into mDatas.
        if (requestCode == 10401) {
            //文件选择
            if (resultCode == RESULT_OK) {
                // Get DocumentFile List
                List<String> listFile = FilePickerManager.obtainData();
                if (!CheckUtil.isEmpty(listFile)) {
                    // Only the first picked file is used, even if the picker returns more than
                    // one.
                    String filePath = listFile.get(0);
                    YYLogUtils.e("filePath:" + filePath);
                    LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                }
            }
        } else if (requestCode == 10402) {
            //安卓Q 来自系统文件选择页返回的data需要处理一下
            if (data != null && data.getData() != null) {
                // The system picker returns a content Uri rather than a path, so the file is
                // copied into private storage first to get a readable path.
                Uri uri = data.getData();
                openUriForRead(uri);
            }
        }
    }

    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:" + uri);
        //在子线程中执行复制方法
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            // The copy runs on a pooled background thread to keep file I/O off the UI thread. An
            // empty returned path means nothing is posted and the list is left as it was.
            String path = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录：" + path);
            if (!CheckUtil.isEmpty(path)) {
                LiveEventBus.get("event_fulltime_resume_file").post(path);
            }
        });
    }
}
