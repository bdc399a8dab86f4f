/*
 * Lets the user choose one image for a portfolio entry, from the album or the camera, and then
 * uploads it. Both pickers share mPicked, which posts only the compressed path to
 * mImagePathLiveData and does not set mImagePath. Something must copy that path into mImagePath
 * before uploadPhoto runs, because the upload reads that field. The loading dialog is not opened
 * here, but both outcomes of the upload dismiss it. Upload answers are parsed by uploadedUrl,
 * which EditResumeProfileViewModel also calls.
 */
package com.sollerex.component_resume.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sollerex.component_resume.mvvm.model.ResumeModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The portfolio entry's image: picked from the album or the camera, then uploaded; mImagePath
 * holds the picked path and, once uploaded, the image's address.
 */
public class EditResumePortfolioViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();
    public String mImagePath;
    public MutableLiveData<String> mImagePathLiveData = new MutableLiveData<>();

    /**
     * Takes the first item's compressed path, not its original path. Nothing is posted when the
     * user cancels or the result is empty.
     */
    private final OnResultCallbackListener<LocalMedia> mPicked = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            if (!CheckUtil.isEmpty(result)) {
                mImagePathLiveData.setValue(result.get(0).getCompressPath());
            }
        }

        @Override
        public void onCancel() {
        }
    };

    public void startPickPhoto(Activity activity) {
        // Opens the album picker with mPicked as its callback; the chosen path arrives through
        // mImagePathLiveData.
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, true, true, 1, 1, mPicked);
    }

    public void startCamera(Activity activity) {
        // Opens the camera with the same callback, so a photo taken with it arrives the same way
        // as an album pick.
        ImageSelectEngine.get().openCamera(activity, null, false, true, 1, 1, mPicked);
    }

    /** Uploads mImagePath; on success mImagePath becomes the uploaded image's address. */
    public void uploadPhoto() {
        // If the upload fails or is refused, mImagePath keeps the local file path and the message
        // is shown as a toast.
        mModel.uploadPhoto(mImagePath, checkTokenAndStutus(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                String url = uploadedUrl(response);
                if (url != null) {
                    // After a successful upload, mImagePath holds the uploaded image's address and
                    // no longer the file path.
                    mImagePath = url;
                }
            }
        });
    }

    /** The address in an upload answer ({"code":200,"data":{"url":...}}), or null with its message shown. */
    static String uploadedUrl(String response) {
        // The method is static and package-visible so that EditResumeProfileViewModel can reuse
        // it. For example, {"code":200,"data":{"url":"u"}} returns "u". A code of 401 with a
        // message "m" shows m as a toast and returns null.
        JsonObject json = BaseApplication.getGson().fromJson(response, JsonObject.class);
        if (json.get("code").getAsInt() == 200) {
            return json.getAsJsonObject("data").get("url").getAsString();
        }
        ToastUtils.get().makeText(CommUtils.getContext(), json.get("message").getAsString());
        return null;
    }
}
