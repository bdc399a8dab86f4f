/*
 * Collects certificate files in a three-column grid and uploads them in one batch. The view
 * model's mDatas list, which the adapter renders directly, ends with an entry whose real path is
 * "0": tapping it opens a camera, gallery or document chooser, and tapping any other entry opens
 * that file in a viewer. New files arrive through the view model's image LiveData or through the
 * "event_fulltime_resume_file" bus key. Each handler drops the trailing entry, appends the files
 * and adds a fresh trailing entry. Submitting calls batchUploadCert, and a true result opens the
 * uploaded-list screen and closes this one.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoAndPDFDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.BatchSelectCertAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.SingaporeBatchSelectCertViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rosuh.filepicker.config.FilePickerManager;

public class SingaporeBatchSelectCertActivity extends BasicYYActivity<SingaporeBatchSelectCertViewModel> {

    private RecyclerView mRecyclerView;
    private BatchSelectCertAdapter mAdapter;
    private TextView mSubmitTv;
    /**
     * Media chosen through the gallery picker; it is passed to startPickPhoto as the current
     * selection and is used to strip those same files from mDatas before a new gallery result is
     * added.
     */
    private List<LocalMedia> mSelectImageList = new ArrayList<>();
    /**
     * Set by the chooser dialog just before it launches the camera or gallery, and read by the
     * image observer to decide how the result is merged.
     */
    private boolean isFromCamera = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_batch_select_cert_singapore;
    }

    public static void startInstance() {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, SingaporeBatchSelectCertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets only the first tap in each one-second window through, so rapid taps
        // cannot start overlapping uploads; the returned subscription is not kept, hence the
        // CheckResult suppression.
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.batchUploadCert();
                });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LocalMedia media = mPresenter.mDatas.get(position);
                if (view.getId() == R.id.fl_certificate_box) {
                    String path = media.getRealPath();
                    // The trailing entry carries the path "0" and opens the chooser; an entry with
                    // an empty path is routed there too.
                    if (CheckUtil.isEmpty(path) || path.equals("0")) {
                        openPickPhotoDialog(SingaporeBatchSelectCertActivity.this);
                    } else {
                        try {
                            Intent intent = FileUtils.getViewIntent(mActivity, path);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                        }
                    }
                } else if (view.getId() == R.id.iv_certificate_img_delete) {
                    // Only the first selection entry with the same real path is removed, so the
                    // next gallery pick no longer pre-selects the deleted file; camera and
                    // document entries are never in this list and find no match.
                    for (int i = 0; i < mSelectImageList.size(); i++) {
                        if (mSelectImageList.get(i).getRealPath().equals(media.getRealPath())) {
                            mSelectImageList.remove(i);
                            break;
                        }
                    }

                    mPresenter.mDatas.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view_batch_select_cert);
        mSubmitTv = findViewById(R.id.tv_upload_cert_submit);

        LocalMedia defaultMedia = new LocalMedia();
        // The grid starts with only the trailing "0" entry, so the first cell opens the chooser.
        defaultMedia.setRealPath("0");
        mPresenter.mDatas.add(defaultMedia);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new BatchSelectCertAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 打开URI以进行读取
     */
    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:" + uri);
        // Copying the content URI into private storage runs on the cached thread pool to keep file
        // IO off the main thread; the resulting path is posted to the bus, so only the observer in
        // initObserver changes the list.
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            String privatePath = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录：" + privatePath);
            if (!CheckUtil.isEmpty(privatePath)) {
                LiveEventBus.get("event_fulltime_resume_file").post(privatePath);
            }
        });
    }


    @Override
    public void initObserver() {
        super.initObserver();

        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(mActivity, filePath -> {
            if (!CheckUtil.isEmpty(filePath)) {
                YYLogUtils.w("选择了Document:" + filePath);

                LocalMedia media = new LocalMedia();
                media.setRealPath(filePath);
                // Removing the last element drops the trailing entry so the document lands before
                // it; the trailing entry is added again right after.
                mPresenter.mDatas.remove(mPresenter.mDatas.size() - 1);
                mPresenter.mDatas.add(media);

                LocalMedia defaultMedia = new LocalMedia();
                defaultMedia.setRealPath("0");
                mPresenter.mDatas.add(defaultMedia);

                mAdapter.notifyDataSetChanged();
            }
        });

        mPresenter.mImageSelectLiveData.observe(this, list -> {
            if (list != null && list.size() > 0) {
                mPresenter.mDatas.remove(mPresenter.mDatas.size() - 1);

                if (isFromCamera) {
                    // A camera result adds only its first item and leaves the gallery selection
                    // untouched.
                    mPresenter.mDatas.add(list.get(0));
                } else {
                    // A gallery result is treated as the whole new selection: each previously
                    // selected file is removed once from mDatas, then the result is appended and
                    // becomes the selection. Example: [A, B, doc, 0] with selection [A, B] and
                    // result [A, C] becomes [A, B, doc], then [doc], then [doc, A, C, 0].
                    for (int i = 0; i < mSelectImageList.size(); i++) {
                        LocalMedia selectMedia = mSelectImageList.get(i);
                        for (int j = 0; j < mPresenter.mDatas.size(); j++) {
                            if (mPresenter.mDatas.get(j).getRealPath().equals(selectMedia.getRealPath())) {
                                mPresenter.mDatas.remove(j);
                                break;
                            }
                        }
                    }

                    mPresenter.mDatas.addAll(list);
                    mSelectImageList.clear();
                    mSelectImageList.addAll(list);
                }

                LocalMedia defaultMedia = new LocalMedia();
                defaultMedia.setRealPath("0");
                mPresenter.mDatas.add(defaultMedia);

                mAdapter.notifyDataSetChanged();
            }
        });

        mPresenter.mUploadFoodCertLD.observe(this, isSuccess -> {
            // The loading dialog is dismissed on every emitted value, including null or false, but
            // the screen only moves on when the upload reports true.
            LoadingDialogManager.get().dismissLoading();
            if (isSuccess != null && isSuccess) {
                SingaporeBatchUploadCertListActivity.startInstance();

                finish();
            }
        });
    }

    /**
     * Static helpers let outside code set the camera flag or open the chooser on a given instance.
     */
    public static void setFromCamera(SingaporeBatchSelectCertActivity activity, boolean isFromCamera) {
        activity.isFromCamera = isFromCamera;
    }


    public static void openPickPhotoDialog(SingaporeBatchSelectCertActivity activity) {
        activity.showPickPhotoDialog();
    }

    /**
     * 弹出选择图片的弹窗(PDF/相册/相机)
     */
    private void showPickPhotoDialog() {
        PickPhotoAndPDFDialog dialog = new PickPhotoAndPDFDialog(mActivity);
        // The keyboard is hidden before the dialog shows, and the dialog can be dismissed with
        // back or a tap outside it.
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoAndPDFDialog.OnChooseClickListener() {
            @Override
            public void chooseXiangji() {
                // The flag is set before each launch because the image observer reads it when the
                // result arrives; the view model is recreated through createPresenters if it is
                // null.
                setFromCamera(SingaporeBatchSelectCertActivity.this, true);
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startCamera(mActivity, false, 1, 1);
            }

            @Override
            public void chooseXiangce() {
                setFromCamera(SingaporeBatchSelectCertActivity.this, false);
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startPickPhoto(mActivity, mSelectImageList, false, 1, 1);
            }

            @Override
            public void choosePDF() {
                // A chosen document reaches the grid only through the bus key observed in
                // initObserver, which is posted from onActivityResult or openUriForRead.
                mPresenter.selectDocumentFile(mActivity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.w("EditAdditionalInfoActivity requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        if (requestCode == 10401) {
            if (resultCode == Activity.RESULT_OK) {
                // For request code 10401 a successful result is read from FilePickerManager and
                // only the first path is used; it goes to the same bus key as copied URIs.
                List<String> docPaths = FilePickerManager.obtainData();
                if (!CheckUtil.isEmpty(docPaths)) {
                    String filePath = docPaths.get(0);
                    YYLogUtils.e("filePath:" + filePath);
                    LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                }
            }
        } else if (requestCode == 10402) {
            // For request code 10402 the result code is not checked; any returned URI is copied
            // off the main thread by openUriForRead.
            if (data != null && data.getData() != null) {
                openUriForRead(data.getData());
            }
        }
    }

    /**
     * Static accessors return this instance's live adapter and selection list, not copies, so
     * changes made through them affect this screen.
     */
    public static BatchSelectCertAdapter getAdapter(SingaporeBatchSelectCertActivity activity) {
        return activity.mAdapter;
    }

    public static List getSelectImageList(SingaporeBatchSelectCertActivity activity) {
        return activity.mSelectImageList;
    }
}
