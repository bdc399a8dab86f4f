/*
 * Uploads both sides of a German driving licence and stores the server's reply as the cached
 * drivers_licence entry. The screen gets each image through startCamera or startPickPhoto, which
 * hand the first picked item to mImageSelectLiveData. The screen keeps the two resulting locations
 * in mFrontPath and mBackPath, then calls uploadGermanyDriversLicence. That method always sends
 * the front as certificate[0] and the back as certificate[1] to the drivers endpoint. A 200 reply
 * updates the cached user profile, and every parsed reply is reported through mSubmitLiveData and
 * a toast of the server message.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.BritainSkillCertResponseBean;
import com.calderio.router.bean.BritainSkillCertResponseData;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class GermanyUploadDriversLicenceViewModel extends BasicYYPresenter {


    public boolean isCanEdit = true;
    /**
     * Sent as the "type" form field. Unlike the general certificate upload, it does not choose the
     * cache slot; a success always writes drivers_licence.
     */
    public String mType;
    public String mDateStr;

    public List<String> mImagePathList = new ArrayList<>();
    /**
     * Gets true on a code 200 reply and false on any other code. A network error posts nothing.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public List<String> mDriversLicenceList = new ArrayList<>();
    /**
     * Zero-based picker row. -1 means nothing chosen, so the picker opens without a preselected
     * row.
     */
    public int mDriversLicencePosition = -1;


    /**
     * Returns the last path segment only when the path contains a slash: "/sdcard/DCIM/a.jpg"
     * gives "a.jpg", while a null, empty or slash-free value gives "". The result names the
     * multipart file part.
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
     * Shows a one-column picker over mDriversLicenceList and returns a new LiveData that receives
     * the chosen row index. The choice is not stored here, so the caller copies it into
     * mDriversLicencePosition itself.
     */
    public LiveData<Integer> pickDriversLicencePopup(Activity pActivity) {
        MutableLiveData<Integer> resultLiveData = new MutableLiveData<>();
        OptionsPickerView optionsPickerView =
                new OptionsPickerBuilder(
                        pActivity,
                        (options1, options2, options3, v)
                                -> resultLiveData.postValue(options1)
                ).build();
        optionsPickerView.setNPicker(mDriversLicenceList, null, null);
        // Reopening the picker starts on the row chosen last time.
        if (mDriversLicencePosition != -1) {
            optionsPickerView.setSelectOptions(mDriversLicencePosition, 0, 0);
        }
        optionsPickerView.show();
        return resultLiveData;
    }

    /**
     * Receives only the first item of each non-empty camera or gallery result. A cancel or an
     * empty result leaves the current value untouched.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    public boolean isFront = true;
    /**
     * Front and back images, each a remote URL starting with "http" or a local file path. Both
     * start as "", and the upload sends both without checking them, so the screen must fill both
     * first.
     */
    public String mFrontPath = "";
    public String mBackPath = "";

    /**
     * Opens the camera through the app's image engine, passing maxCount and position on unchanged.
     * Any further items in the result beyond the first are dropped.
     */
    public void startCamera(Activity activity, int maxCount, int position) {
        ImageSelectEngine.get().openCamera(activity, null, false, true, maxCount, position, new OnResultCallbackListener<LocalMedia>() {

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

    public void startPickPhoto(Activity activity, int maxCount, int position) {
        // Opens the gallery with 1 as the third argument and delivers the first picked item the
        // same way startCamera does.
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, false, true, maxCount, position, new OnResultCallbackListener<LocalMedia>() {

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

    public void uploadGermanyDriversLicence() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        // The saved token, or "" when none is stored, is placed in the Authorization header.
        String userToken = sp.getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate/drivers";
        YYLogUtils.w("Url:" + url);
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addParams("type", mType)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + userToken);

        // 正面
        if (mFrontPath.startsWith("http")) {
            // The front side always travels as index 0: a URL becomes a text field and a local
            // path becomes a file part named after its last segment.
            builder.addParams("certificate[" + 0 + "]", mFrontPath);
        } else {
            builder.addFile("certificate[" + 0 + "]", getFileName(mFrontPath), new File(mFrontPath));
        }
        // 反面
        if (mBackPath.startsWith("http")) {
            // The back side always travels as index 1, with the same URL-or-file rule as the
            // front.
            builder.addParams("certificate[" + 1 + "]", mBackPath);
        } else {
            builder.addFile("certificate[" + 1 + "]", getFileName(mBackPath), new File(mBackPath));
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
                    // A profile without certificates gets an empty container, so the licence has
                    // somewhere to be stored.
                    if (certificates == null) {
                        certificates = new UserProfile.UserBean.Certificates();
                    }

                    BritainSkillCertResponseData driverLicence = certificates.drivers_licence;
                    if (driverLicence == null){
                        driverLicence = new BritainSkillCertResponseData();
                    }
                    driverLicence = brittainSkillResponseBean.data;
                    // The reply's data becomes the drivers_licence entry outright, replacing
                    // whatever was cached. The other certificate slots keep their values.
                    certificates.drivers_licence = driverLicence;
                    userProfile.getData().certificates = certificates;

                    // Writing the updated object back under the same key lets later reads of the
                    // cache see the new licence.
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
