/*
 * Posts the number held in mNumStr to the employee "utr" endpoint with the saved bearer token. On
 * a 200 result the returned data becomes the utr field of the cached user profile. The outcome is
 * posted to mSubmitLiveData and the server's message is toasted. On a transport error only the
 * loading dialog is dismissed.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.BritainUTRResponseBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class BritainUploadUTRViewModel extends BasicYYPresenter {

    /**
     * Sent as the "number" parameter on every call, with no empty check before sending.
     */
    public String mNumStr;

    public List<String> mImagePathList = new ArrayList<>();
    /**
     * Set with postValue from the response callback: true for code 200, false for any other code.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    private String getFileName(String path) {
        String str = "";
        if (TextUtils.isEmpty(path)) {
            return str;
        }
        if (path.contains("/")) {
            return new File(path).getName();
        } else {
            return str;
        }
    }

    /**
     * Reads the token from shared preferences under "user_token_v3", defaulting to empty. The
     * request runs asynchronously, so this returns before any result is known.
     */
    public void uploadBritainUTR() {

        String mUserToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/utr";
        YYLogUtils.w("Url:" + url);
        // The body carries only the number field, and no files are attached.
        OkHttpUtils.post()
                .url(url)
                .addParams("number", mNumStr)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v18+json")
                .addHeader("Authorization", "bearer" + mUserToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed with the application's shared Gson; only code 200 counts as
                        // success.
                        BritainUTRResponseBean bean = BaseApplication.getGson().fromJson(response, BritainUTRResponseBean.class);
                        if (bean.code == 200) {

                            // Reads the profile from "cache_user_profile_v7", replaces only utr,
                            // and stores the profile back under the same key so later readers see
                            // the new value.
                            UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                            mUserProfile.getData().utr = bean.data;
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", mUserProfile);

                            mSubmitLiveData.postValue(true);
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        } else {
                            mSubmitLiveData.postValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }
                    }
                });
    }



}
