/*
 * Uploads a driving licence as a skill certificate and stores the server's returned certificate in
 * the cached user profile. The screen fills mFontImageList with the front image, mBackImageList
 * with the back image and optionally mDateStr, then calls uploadDrivingLicense. Only the first
 * entry of each list is sent: the front as certificate[0] and the back as certificate[1]. The
 * outcome of a server answer is posted to mSubmitLiveData, and its message is shown as a toast.
 */
package com.sollerex.component_parttime.mvvm.vm;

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
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.BritainSkillCertResponseBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class BritainDrivingLicenseViewModel extends BasicYYPresenter {
    public List<String> mFontImageList = new ArrayList<>();

    public List<String> mBackImageList = new ArrayList<>();

    public String mDateStr;

    /**
     * Sent as the "type" form field. It starts as "1" and nothing in this class changes it.
     */
    public String mType = "1";

    /**
     * Not read by the upload.
     */
    public boolean isCanEdit = true;

    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void uploadDrivingLicense() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/skill/certificate";

        YYLogUtils.w("Url:" + url);
        PostFormBuilder mBuilder = OkHttpUtils.post()
                .url(url)
                .addParams("type", mType)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v18+json")
                .addHeader("Authorization", "bearer" + token);

        // The date is optional, and an empty mDateStr leaves out the "date" field.
        if (!CheckUtil.isEmpty(mDateStr)) {
            mBuilder.addParams("date", mDateStr);
        }

        //正面
        if (mFontImageList != null && mFontImageList.size() > 0) {
            // A path starting with "http" is sent as a plain param holding that URL. Any other
            // path is read from disk and attached as a file part.
            String path = mFontImageList.get(0);
            if (path != null) {
                if (path.startsWith("http")) {
                    mBuilder.addParams("certificate[" + 0 + "]", path);
                } else {
                    mBuilder.addFile("certificate[" + 0 + "]", getFileName(path), new File(path));
                }
            }
        }

        //背面
        if (mBackImageList != null && mBackImageList.size() > 0) {
            // Index 1 is used even when no front image was added, so the back image always lands
            // in certificate[1].
            String path = mBackImageList.get(0);
            if (path != null) {
                if (path.startsWith("http")) {
                    mBuilder.addParams("certificate[" + 1 + "]", path);
                } else {
                    mBuilder.addFile("certificate[" + 1 + "]", getFileName(path), new File(path));
                }
            }
        }
        mBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error dismisses the loading dialog but posts nothing to
                // mSubmitLiveData and shows no toast.
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                BritainSkillCertResponseBean resultBean = BaseApplication.getGson().fromJson(response,
                        BritainSkillCertResponseBean.class);
                if (resultBean.code == 200) {
                    // The cached profile is read, driving_license is replaced with
                    // resultBean.data, and the profile is saved again under
                    // "cache_user_profile_v7". A missing certificates object is created first.
                    UserProfile userProfileBean = (UserProfile) ACache.get(
                                    CommUtils.getContext())
                            .getAsObject("cache_user_profile_v7");
                    BritainSkillCertInfoBean skillCertInfoBean = userProfileBean.getData().skill_certificates;
                    if (skillCertInfoBean == null) {
                        skillCertInfoBean = new BritainSkillCertInfoBean();
                    }
                    skillCertInfoBean.driving_license = resultBean.data;
                    userProfileBean.getData().skill_certificates = skillCertInfoBean;
                    ACache.get(CommUtils.getContext()).put(
                            "cache_user_profile_v7",
                            userProfileBean);
                    // postValue lets the value be delivered whatever thread the callback runs on.
                    mSubmitLiveData.postValue(true);
                    ToastUtils.get().makeText(CommUtils.getContext(), resultBean.message);
                } else {
                    mSubmitLiveData.postValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), resultBean.message);
                }
            }
        });
    }

    /**
     * Returns the last path segment only when the path contains a slash, and an empty string
     * otherwise. For example, "/sdcard/b.jpg" gives "b.jpg".
     */
    private String getFileName(String path) {
        String fileName = "";
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            fileName = new File(path).getName();
        }
        return fileName;
    }
}
