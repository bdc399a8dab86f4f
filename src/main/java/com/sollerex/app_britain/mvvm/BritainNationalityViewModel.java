/*
 * Sends the user's nationality and a list of certificates to the employee certificate endpoint as
 * a form POST. On success it writes the returned document and the chosen other nationality into
 * the cached user profile. Callers set mNationalityStr, mNationalityId and mOtherNationalityName
 * before calling submitBritainNationality, because both the request and the cache update read
 * them. The result goes out through mSubmitLiveData: true after the cache is saved, false when the
 * response code is not 200. A network error only dismisses the loading dialog and posts nothing.
 */
package com.sollerex.app_britain.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.BritainCertBean;
import com.calderio.router.bean.BritainCertResponseBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class BritainNationalityViewModel extends BasicYYPresenter {

    /**
     * Set with postValue from the HTTP callback, so observers receive the value on the main thread
     * whatever thread the callback runs on.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();
    public String mNationalityStr = "British";
    public String mPassportStr = "";
    public String mDateStr;
    /**
     * Left empty, the request carries no other_nationality_id; after a successful submit it is
     * still copied into the cached profile, empty or not.
     */
    public String mNationalityId = "";

    public String mOtherNationalityName = "";

    /**
     * Builds indexed form keys per certificate; for example a second bean (i = 1) holding two
     * files yields certificate[1][type], certificate[1][certificate][0] and
     * certificate[1][certificate][1].
     */
    public void submitBritainNationality(List<BritainCertBean> certBeans) {
        // The token is read from shared preferences under "user_token_v3" and defaults to empty
        // when none is stored.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate";
        YYLogUtils.w("Url:" + url);

        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("nationality", mNationalityStr)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token);
        if (!CheckUtil.isEmpty(mNationalityId)) {
            builder.addParams("other_nationality_id", mNationalityId);
        }

        String fileKey;
        for (int i = 0; i < certBeans.size(); i++) {
            BritainCertBean certBean = certBeans.get(i);
            String typeKey = "certificate[" + i + "][type]";
            builder.addParams(typeKey, certBean.type);
            // Number and expiry are sent only when non-empty, so a certificate may reach the
            // server with just its type.
            String numStr = certBean.number;
            if (!CheckUtil.isEmpty(numStr)) {
                String numberKey = "certificate[" + i + "][number]";
                builder.addParams(numberKey, certBean.number);
            }
            if (!CheckUtil.isEmpty(certBean.expiry_at)) {
                String expireKey = "certificate[" + i + "][expiry_at]";
                builder.addParams(expireKey, certBean.expiry_at);
            }

            for (int j = 0; j < certBean.file.size(); j++) {
                String imgStr = certBean.file.get(j);
                if (null == imgStr) {
                    continue;
                }
                // Values starting with "http" are sent as plain text parameters; anything else is
                // treated as a local path and uploaded as a multipart file under the same key.
                if (imgStr.startsWith("http")) {
                    fileKey = "certificate[" + i + "][certificate][" + j + "]";
                    builder.addParams(fileKey, imgStr);
                } else {
                    fileKey = "certificate[" + i + "][certificate][" + j + "]";
                    // getFileName returns "" for a path without "/", so such a file is uploaded
                    // with an empty name.
                    String fileName = getFileName(imgStr);
                    File file = new File(imgStr);
                    builder.addFile(fileKey, fileName, file);
                }
            }
        }

        builder
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onBefore(Request request, int id) {
                                 super.onBefore(request, id);
                             }


                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // Only the loading dialog is dismissed here; mSubmitLiveData gets
                                 // no value, so observers are not told about transport failures.
                                 e.printStackTrace();
                                 LoadingDialogManager.get().dismissLoading();
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 BritainCertResponseBean responseBean = BaseApplication.getGson().fromJson(response, BritainCertResponseBean.class);
                                 if (responseBean.code == 200) {

                             /*首先更改缓存中的document*/
                                     UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                     // The cached profile's document is replaced wholesale with
                                     // the server's returned data.
                                     profile.getData().document = responseBean.data;

                                     UserProfile.UserBean.InfoEntity infoEntity = profile.getData().getInfo();
                                     // A profile without info gets a fresh InfoEntity so the
                                     // nationality fields below have somewhere to be stored.
                                     if (null == infoEntity) {
                                         infoEntity = new UserProfile.UserBean.InfoEntity();
                                     }
                                     infoEntity.other_nationality = mOtherNationalityName;
                                     infoEntity.info_other_nationality_id = mNationalityId;

                                     //重新赋值并保存到缓存中
                                     profile.getData().setInfo(infoEntity);
                                     // Written back under the same key it was read from, so later
                                     // reads of the cache see the new document and nationality.
                                     ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                                     mSubmitLiveData.postValue(true);
                                 } else {
                                     mSubmitLiveData.postValue(false);
                                     // For non-200 codes the server's message is shown as a toast
                                     // after the failure is posted.
                                     ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                                 }
                             }
                         }
                );

    }

    /**
     * Returns the last path segment, e.g. "/sdcard/a/p.jpg" gives "p.jpg"; an empty path or one
     * with no "/" gives "", as does "p.jpg".
     */
    private String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        if (!filePath.contains("/")) {
            return "";
        }
        File file = new File(filePath);
        return file.getName();
    }


}
