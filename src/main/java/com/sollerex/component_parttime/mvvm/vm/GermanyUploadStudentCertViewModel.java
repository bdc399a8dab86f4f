/*
 * Collects student certificate files, which may be images or documents, uploads them, and stores
 * the reply as the cached student certificate. Images arrive as whole result lists on
 * mImageSelectLiveData through startCamera or startPickPhoto. Documents are chosen with
 * selectDocumentFile, whose answer returns to the calling activity under request code 10402 or
 * 10401. The screen gathers the chosen items in mDatas, which this class only reads.
 * uploadGermanyCert turns mDatas into a multipart POST to the student endpoint, adding expire_at
 * and is_student only when set. A 200 reply is merged into the cached profile and reported through
 * mSubmitLiveData and a toast.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.BritainSkillCertResponseBean;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.R;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class GermanyUploadStudentCertViewModel extends BasicYYPresenter {


    public boolean isCanEdit = true;
    /**
     * Sent as "expire_at" only when CheckUtil does not report it empty.
     */
    public String mDateStr;

    public List<String> mImagePathList = new ArrayList<>();
    /**
     * Gets true on a code 200 reply and false on any other code. A network error posts nothing.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    /**
     * Items to upload, filled by the screen. Its size sets the gallery's third argument, and its
     * order fixes the certificate[] indices.
     */
    public List<LocalMedia> mDatas = new ArrayList<>();
    /**
     * Receives the full list of each non-empty camera or gallery result. A cancel or an empty
     * result posts nothing.
     */
    public MutableLiveData<List<LocalMedia>> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Sent as "is_student" only when not empty, so the default "" adds no field.
     */
    public String isStudent = "";

    /**
     * Returns the last path segment only when the path contains a slash: "/x/card.pdf" gives
     * "card.pdf", while a null, empty or slash-free value gives "". The result names the multipart
     * file part.
     */
    private String getFileName(String pBase64Path) {
        String originalName;
        if (!TextUtils.isEmpty(pBase64Path) && pBase64Path.contains("/")) {
            File originalFile = new File(pBase64Path);
            originalName = originalFile.getName();
        } else {
            originalName = "";
        }
        return originalName;
    }

    /**
     * Opens a one-file document picker. From API 29 (Android Q) on, the system picker limits
     * choices to PDF, JPEG and PNG and answers with request code 10402. Older versions show the
     * file-picker library with a custom filter and single choice, answering with 10401, so the
     * activity's result handling must accept both codes.
     */
    public void selectDocumentFile(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/jpeg", "image/png"});
            activity.startActivityForResult(intent, 10402);
        } else {
            AbstractFileFilter imageFileFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> fileItems) {
                    // Kept entries are checked items, directories and files whose type is
                    // PageLayoutFileType. Every other entry is left out of the returned list.
                    ArrayList<FileItemBeanImpl> pdf = new ArrayList<>();
                    for (FileItemBeanImpl fileItemBean : fileItems) {
                        if (fileItemBean.isChecked() ||
                                fileItemBean.isDir() ||
                                fileItemBean.getFileType() instanceof PageLayoutFileType
                        ) {
                            pdf.add(fileItemBean);
                        }
                    }
                    return pdf;
                }
            };
            FilePickerManager.from(activity)
                    .setTheme(R.style.FilePickerThemeRail)
                    .filter(imageFileFilter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }

    /**
     * Opens the camera through the app's image engine, passing maxCount and position on unchanged,
     * and publishes the whole non-empty result list.
     */
    public void startCamera(Activity activity, boolean isMaxImg, int maxCount, int position) {
        ImageSelectEngine.get().openCamera(activity, null, false, true, maxCount, position, new OnResultCallbackListener<LocalMedia>() {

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

    public void startPickPhoto(Activity activity, List<LocalMedia> defaultSelectList, boolean isMaxImg, int maxCount, int position) {

        // The third argument shrinks as mDatas grows: 0 items held gives 4, 3 items held gives 1.
        ImageSelectEngine.get().openImageSelect(activity, null, 4 - mDatas.size(), false, false, false, true, maxCount, position, new OnResultCallbackListener<LocalMedia>() {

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

    public void uploadGermanyCert() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        // The saved token, or "" when none is stored, is placed in the Authorization header.
        String userToken = sp.getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate/student";
        YYLogUtils.w("Url:" + url);
        // Unlike the other certificate uploads, no "type" field is sent; the endpoint path alone
        // marks the upload as a student certificate.
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + userToken);

        if (!CheckUtil.isEmpty(mDateStr)) {
            builder.addParams("expire_at", mDateStr);
        }
        if (!CheckUtil.isEmpty(isStudent)) {
            builder.addParams("is_student", isStudent);
        }


        for (int i = 0; i < mDatas.size(); i++) {
            String imagePath;
            // The compressed path wins when CheckUtil does not report it empty; otherwise the real
            // path is used. For example, an item with no compressed path and real path "/x/a.pdf"
            // uploads "/x/a.pdf".
            if (!CheckUtil.isEmpty(mDatas.get(i).getCompressPath())) {
                imagePath = mDatas.get(i).getCompressPath();
            } else {
                imagePath = mDatas.get(i).getRealPath();
            }
            // Entries whose path is null or the string "0" are skipped without renumbering, so the
            // indices sent can have gaps.
            if (imagePath == null || imagePath.equals("0")) {
                continue;
            }
            // URLs go as plain text fields; anything else is read from disk as a file part under
            // the same index.
            if (imagePath.startsWith("http")) {
                builder.addParams("certificate[" + i + "]", imagePath);
            } else {
                builder.addFile("certificate[" + i + "]", getFileName(imagePath), new File(imagePath));
            }
        }

        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request pRequest, int pId) {
                super.onBefore(pRequest, pId);
            }

            @Override
            public void onError(Call pCall, Exception pE, int pI) {
                // Only the loading dialog is dismissed here; mSubmitLiveData receives nothing on
                // this path.
                pE.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
            }

            @Override
            public void onResponse(String pS, int pI) {
                BritainSkillCertResponseBean brittainSkillResponseBean = BaseApplication.getGson().fromJson(pS, BritainSkillCertResponseBean.class);
                // Code 200 is the only success value; any other code posts false and still toasts
                // the server message.
                if (brittainSkillResponseBean.code == 200) {
                    // The profile must already be cached under this key, because the cast and the
                    // getData() call run without a null check.
                    Object userProfileObj = ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    UserProfile userProfile = (UserProfile) userProfileObj;
                    UserProfile.UserBean.Certificates certificates = userProfile.getData().certificates;
                    // A profile without certificates gets an empty container, so the reply has a
                    // slot to go into.
                    if (certificates == null) {
                        certificates = new UserProfile.UserBean.Certificates();
                    }
                    // Only the student_certificate slot is replaced; health, work permit, licence
                    // and registration entries keep their cached values.
                    certificates.student_certificate = brittainSkillResponseBean.data;
                    userProfile.getData().certificates = certificates;

                    // Writing the updated object back under the same key lets later reads of the
                    // cache see the new student certificate.
                    ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                    mSubmitLiveData.postValue(true);
                    ToastUtils.get().makeText(CommUtils.getContext(), brittainSkillResponseBean.message);
                } else {
                    mSubmitLiveData.postValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), brittainSkillResponseBean.message);
                }
            }
        });
    }


}
