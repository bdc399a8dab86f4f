/*
 * Lets the user take or pick a single profile image, and uploads a profile edit as a multipart
 * form. Both image paths put the first selected LocalMedia into mImageSelectLiveData, which the
 * screen observes. uploadProfile is separate: it takes a file path, a name and a mobile number,
 * and returns a fresh LiveData that receives true only when the server answers with code 200. A
 * loading dialog is shown and then dismissed around the upload.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.view.LoadingDialogManager;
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

import okhttp3.Call;
import okhttp3.Request;

public class ProfileEditNameViewModel extends BasicYYPresenter {

    /**
     * Holds the latest image from either the camera or the gallery. A cancelled or empty selection
     * leaves the previous value in place.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    public void startCamera(Activity activity) {
        ImageSelectEngine.get().openCamera(activity, null, true,true,1,1,new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    // setValue is used here rather than postValue, so this depends on the
                    // selection callback arriving on the main thread.
                    mImageSelectLiveData.setValue(result.get(0));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void startPickPhoto(Activity activity) {
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, true, true,1,1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    mImageSelectLiveData.setValue(result.get(0));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public LiveData<Boolean> uploadProfile(Activity activity, String avatarPath, String fullName, String mobileNo){
        // A new LiveData is made for each call, so each upload's result is observed on its own and
        // never reaches the observer of a different upload.
        MutableLiveData<Boolean> mLiveData = new MutableLiveData<>();
        // mobile_no is always added, while nick_name and the avatar file are added only when
        // present. The request is tagged with the activity.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no",mobileNo)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", checkTokenAndStutus())
                .tag(activity);
        if (!CheckUtil.isEmpty(fullName)) {
            postFormBuilder.addParams("nick_name", fullName);
        }

        // The avatar is attached only when the path is non-empty and contains a slash. The last
        // path segment becomes the upload file name: "/storage/pics/a.jpg" splits into ["",
        // "storage", "pics", "a.jpg"], so "a.jpg" is sent.
        if (!TextUtils.isEmpty(avatarPath) && avatarPath.contains("/")) {
            String[] split = avatarPath.split("/");
            postFormBuilder.addFile("news_feed_avatar", split[split.length - 1], new File(avatarPath));
        }
            postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Closes the loading dialog that onBefore opened.
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialogManager.get().showLoading(activity);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Transport errors post false. postValue accepts the value from any
                        // thread.
                        mLiveData.postValue(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        // Only a numeric code of exactly 200 yields true, and any other code
                        // yields false.
                        mLiveData.postValue(errorBean.getCode() == 200);
                    }
                });
        return mLiveData;
    }
}
