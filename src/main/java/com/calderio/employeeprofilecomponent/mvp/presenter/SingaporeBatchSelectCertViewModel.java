/*
 * Lets the user gather certificate files from the camera, the photo gallery or a document picker,
 * then sends them all in one multipart POST to the certificate-to-text endpoint. Camera and
 * gallery results arrive through mImageSelectLiveData. Document picks go back to the calling
 * activity's result handler under a request code instead. batchUploadCert reads whatever mDatas
 * holds at call time and reports the outcome through mUploadFoodCertLD, with a toast carrying any
 * error message.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class SingaporeBatchSelectCertViewModel extends BasicYYPresenter {

    /**
     * Items to upload; for each one, batchUploadCert uses the compressed path if it is set and
     * otherwise the real path.
     */
    public List<LocalMedia> mDatas = new ArrayList<>();
    /**
     * Receives the camera or gallery result list; an empty result is never posted, so the old
     * value stays.
     */
    public MutableLiveData<List<LocalMedia>> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * True only when the server answers with code 200; false on a network error or any other code.
     */
    public MutableLiveData<Boolean> mUploadFoodCertLD = new MutableLiveData<>();

    /**
     * Returns the last path segment only when the path holds a slash, e.g.
     * "/storage/docs/cert.pdf" gives "cert.pdf", while a bare "cert.pdf", an empty or a null path
     * gives an empty string.
     */
    private String getFileName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.contains("/")) {
                File file = new File(filePath);
                return file.getName();
            }
        }
        return "";
    }


    /**
     * Sends the built request and maps its outcome onto mUploadFoodCertLD; the body is parsed as
     * ErrorBean and only its code field decides success.
     */
    private void uploadProfileBuilder(PostFormBuilder uploadProfileBuilder) {
        uploadProfileBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A failed call reports false and shows the exception text as a toast.
                        mUploadFoodCertLD.setValue(false);
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any code other than 200 counts as failure and shows the server's
                        // message.
                        ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (bean.getCode() == 200) {
                            mUploadFoodCertLD.setValue(true);
                        } else {
                            mUploadFoodCertLD.setValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * When the device is not both connected and available, no request is built and only a
     * network-error toast is shown.
     */
    public void batchUploadCert() {
        if (NetWorkUtil.isConnected(CommUtils.getContext())
                && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            // The saved token is read on each call; if none is saved, an empty string follows the
            // bearer prefix.
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(YYConstants.API_BASE_URL + "/api/employee/cert/to-text")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v19+json")
                    .addHeader("Authorization", "bearer" + token);
            // The list index i stays in the field name even when an item is skipped, so names can
            // have gaps: if item 0 has path "0" and item 1 is a local file, only resources[1] is
            // sent.
            for (int i = 0; i < mDatas.size(); i++) {
                String path;
                if (!CheckUtil.isEmpty(mDatas.get(i).getCompressPath()))
                    path = mDatas.get(i).getCompressPath();
                else
                    path = mDatas.get(i).getRealPath();
                // A null path or "0" adds nothing to the form for that item.
                if (path == null || path.equals("0")) {
                    continue;
                }
                // Paths starting with http go as plain text fields; anything else is read from
                // local storage as a file part named by getFileName.
                if (path.startsWith("http")) {
                    builder.addParams("resources[" + i + "]", path);
                } else {
                    builder.addFile("resources[" + i + "]", getFileName(path), new File(path));
                }
            }
            uploadProfileBuilder(builder);
        } else {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }


    /**
     * Uses the system document UI on Android 10 (Q) and later and the bundled file picker on older
     * versions. Both send their result to the activity's onActivityResult under their own request
     * code, not to this view model.
     */
    public void selectDocumentFile(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // The wildcard type is narrowed by the extra MIME types, so only PDF, JPEG and PNG
            // documents can be chosen.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/jpeg", "image/png"});//多种格式
            activity.startActivityForResult(intent, 10402);

        } else {
            // Keeps entries already checked, every directory so the user can browse into it, and
            // files the picker classes as page-layout type; all other files are hidden from the
            // list.
            AbstractFileFilter singleFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> arrayList) {
                    ArrayList<FileItemBeanImpl> newFileLists = new ArrayList<>();
                    for (FileItemBeanImpl fileItemBeanImpl : arrayList) {
                        if (fileItemBeanImpl.isChecked()) {
                            newFileLists.add(fileItemBeanImpl);
                        } else {
                            if (fileItemBeanImpl.isDir()) {
                                newFileLists.add(fileItemBeanImpl);
                            } else {
                                if (fileItemBeanImpl.getFileType() instanceof PageLayoutFileType) {
                                    newFileLists.add(fileItemBeanImpl);
                                }
                            }
                        }
                    }
                    return newFileLists;
                }
            };

            // the result will be the selected files
            FilePickerManager.from(activity)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)
                    .filter(singleFilter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }


    /**
     * Opens the camera through the shared image engine with the given limits and posts a non-empty
     * result to mImageSelectLiveData; cancelling changes nothing.
     */
    public void startCamera(Activity activity, boolean isSingle, int maxSelectNum, int maxVideoSelectNum) {
        ImageSelectEngine.get().openCamera(activity, null, false, true, maxSelectNum
                , maxVideoSelectNum, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            mImageSelectLiveData.setValue(result);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Opens the gallery, passing selectMedia and the limits to the engine; a non-empty result
     * replaces the value of mImageSelectLiveData, and cancelling changes nothing.
     */
    public void startPickPhoto(Activity activity, List<LocalMedia> selectMedia, boolean isSingle, int maxSelectNum,
                               int maxVideoSelectNum) {
        ImageSelectEngine.get().openImageSelect(activity, selectMedia, 99, false,
                false, false, true, maxSelectNum,
                maxVideoSelectNum, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            mImageSelectLiveData.setValue(result);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

}
