/*
 * Submits a right-to-work certificate for a permanent resident or New Zealand citizen, with
 * passport and visa images, to the employee certificate endpoint. The caller sets the text fields
 * and both image lists, then calls uploadAustraliaPertCert. That method adds the four text
 * parameters every time and attaches each image as a URL or as a file. It then sends the form POST
 * asynchronously. On a 200 response, the returned certificate data goes into the cached user
 * profile and true is posted. Other responses post false and toast the server message.
 */
package com.sollerex.app_australia.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.AustraliaPerthCertResponseBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PROrNZCitizenViewModel extends BasicYYPresenter {
    /**
     * Must be non-null before upload, as must mVisamageList, because both lists are iterated by
     * size.
     */
    public List<String> mPassportImageList;
    public List<String> mVisamageList;
    /**
     * Empty-string defaults mean these four parameters are still sent, as empty values, when the
     * caller leaves them unset.
     */
    public String mRightWorkType = "";

    public String mPassportNo = "";
    public String mVisaGrantNo = "";
    public String mVisaClass = "";
    /**
     * Gets true for a 200 code, with or without a cached profile, and false on network errors or
     * other codes.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<Boolean>();

    public PROrNZCitizenViewModel() {
    }
    /**
     * Returns the name after the last '/', or "" when there is no '/'. For example, "/img/p1.jpg"
     * gives "p1.jpg".
     */
    private String getFileName(String pathandname) {
        String filename = "";
        if (!TextUtils.isEmpty(pathandname) && pathandname.contains("/")) {
            filename = new File(pathandname).getName();
        }
        return filename;
    }
    public void uploadAustraliaPertCert() {
        SPUtils sputils = SPUtils.getInstance(CommUtils.getContext());
        // When no token is stored, "" is appended after "bearer" in the Authorization header.
        String TokenV3 = sputils.getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate";
        YYLogUtils.w("Url:" + url);
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addParams("right_to_work",this.mRightWorkType)
                .addParams("passport_no",this.mPassportNo)
                .addParams("visa_grant_no",this.mVisaGrantNo)
                .addParams("visa_class",this.mVisaClass)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + TokenV3);

        // Passport images go under certificate_1[i]. A skipped null entry leaves a gap, so [null,
        // "x"] sends only certificate_1[1].
        for (int i = 0; i < this.mPassportImageList.size(); i++) {
            String filePath = this.mPassportImageList.get(i);
            if (filePath == null) continue;
            // Values starting with "http" refer to images already on the server and are sent as
            // text instead of as files.
            if (filePath.startsWith("http")) {
                builder.addParams("certificate_1[" + i + "]", filePath);
            } else {
                String fileName = getFileName(filePath);
                builder.addFile("certificate_1[" + i + "]", fileName, new File(filePath));
            }
        }

        // Visa images use the same scheme under certificate_2[i], with indexes taken from
        // mVisamageList.
        for (int i = 0; i < this.mVisamageList.size(); i++) {
            String filePath = this.mVisamageList.get(i);
            if (filePath == null) continue;
            if (filePath.startsWith("http")) {
                builder.addParams("certificate_2[" + i + "]", filePath);
            } else {
                String fileName = getFileName(filePath);
                builder.addFile("certificate_2[" + i + "]", fileName, new File(filePath));
            }
        }


        // The request runs asynchronously, so the method returns before these callbacks run.
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // The failure is posted to mSubmitLiveData as false, so observers see the result.
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
                mSubmitLiveData.postValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                AustraliaPerthCertResponseBean bean =
                        BaseApplication.getGson().fromJson(response, AustraliaPerthCertResponseBean.class);
                // Unlike the super fund submissions, the server message is toasted only when the
                // code is not 200.
                if (bean.code == 200) {
                    UserProfile profile = (UserProfile) com.android.basiclib.cache.ACache.get(CommUtils.getContext()).
                            getAsObject("cache_user_profile_v7");
                    // No cached profile means nothing to update, and the submit is still reported
                    // as successful.
                    if (profile == null) {
                        mSubmitLiveData.postValue(true);
                        return;
                    }
                    UserProfile.UserBean.InfoEntity info = profile.getData().getInfo();
                    // The returned certificate data replaces aus_perth_certificate on the cached
                    // profile.
                    profile.getData().aus_perth_certificate = bean.data;
                    // A null info becomes an empty InfoEntity before the profile is written back.
                    if (info == null) {
                        info = new UserProfile.UserBean.InfoEntity();
                    }
                    profile.getData().setInfo(info);
                    // Rewriting the same key lets later cache reads see the new certificate data.
                    com.android.basiclib.cache.ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                    mSubmitLiveData.postValue(true);
                }else {
                    mSubmitLiveData.postValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                }

            }
        });

    }
}
