/*
 * Uploads one skill certificate of the type held in mType to the skill/certificate endpoint. On
 * success it writes the returned data into the cached user profile. The screen fills mType and
 * mImagePathList before calling uploadBritainCert, and each list entry becomes an indexed
 * "certificate[i]" part. A server answer is reported through mSubmitLiveData (true on code 200,
 * false otherwise) plus a toast of the server message. A transport error dismisses the loading
 * dialog and toasts the exception message. mDateStr, isCanEdit, mDBSApplicationDateStr and
 * isTrained are not read by the upload.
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
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.BritainSkillCertResponseBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthUploadCertActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AustraliaPerthUploadCertViewModel extends BasicYYPresenter {

    public String mDateStr;

    public String mType;

    public boolean isCanEdit = true;

    public List<String> mImagePathList = new ArrayList<>();

    public String mDBSApplicationDateStr;

    public boolean isTrained;

    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void uploadBritainCert() {
        // The token is read from shared preferences under "user_token_v3", with an empty string
        // when none is stored.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/skill/certificate";
        
        YYLogUtils.w("Url:" + url);
        // mType is sent as the "type" form field and also chooses which profile slot is updated on
        // success.
        PostFormBuilder mBuilder = OkHttpUtils.post()
                .url(url)
                .addParams("type" , mType)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token);

        //Remote urls are sent as params, local paths as files
        if (mImagePathList != null && mImagePathList.size() > 0) {
            for (int i  = 0; i < mImagePathList.size(); i++) {
                String path = mImagePathList.get(i);
                if (path != null) {
                    if (path.startsWith("http")) {
                        mBuilder.addParams("certificate["  + i + "]", path);
                        continue;
                    }
                    mBuilder.addFile("certificate["  + i + "]", getFileName(path), new File(path));
                }
            }
        }

        // The request is sent asynchronously, so uploadBritainCert returns before any callback
        // runs.
        mBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();

                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The response body is parsed with the application's shared Gson, and only a code
                // of 200 counts as success.
                BritainSkillCertResponseBean resultBean = BaseApplication.getGson().fromJson(response,
                        BritainSkillCertResponseBean.class);
                if (resultBean.code == 200) {
                    // The cached profile is read, the slot matching mType is replaced with
                    // resultBean.data, and the profile is written back under the same
                    // "cache_user_profile_v7" key. Other readers of that cache then see the new
                    // certificate without fetching again.
                    UserProfile userProfileBean = (UserProfile) ACache.get(
                                    CommUtils.getContext())
                            .getAsObject("cache_user_profile_v7");
                    BritainSkillCertInfoBean skillCertInfoBean = userProfileBean.getData().skill_certificates;
                    // When the profile has no certificates object yet, a new one is created so the
                    // slot assignment below has a target.
                    if (skillCertInfoBean == null) {
                        skillCertInfoBean = new BritainSkillCertInfoBean();
                    }
                    // mType is compared against the activity's TYPE_ constants. A type that
                    // matches none leaves every slot unchanged, but the profile is still cached
                    // again and success is posted.
                    if (AustraliaPerthUploadCertActivity.TYPE_RSA.equals(mType)) {
                        skillCertInfoBean.rsa = resultBean.data;
                    } else if (AustraliaPerthUploadCertActivity.TYPE_APPROVED_MANAGER_LICENSE.equals(mType)) {
                        skillCertInfoBean.approved_manager_license = resultBean.data;
                    } else if (AustraliaPerthUploadCertActivity.TYPE_FOOD_SAFETY_CERT.equals(mType)) {
                        skillCertInfoBean.food_safety_certificate = resultBean.data;
                    } else if (AustraliaPerthUploadCertActivity.TYPE_FOODSAFETY_SUPERVISOR_CERT.equals(mType)) {
                        skillCertInfoBean.food_safety_supervisor_certificate = resultBean.data;
                    } else if (AustraliaPerthUploadCertActivity.TYPE_NATIONAL_POLICE_CLEARANCE.equals(mType)) {
                        skillCertInfoBean.national_police_clearance_certificate = resultBean.data;
                    } else if (AustraliaPerthUploadCertActivity.TYPE_CASINO_EMLOYEE_LICENCE.equals(mType)) {
                        skillCertInfoBean.casino_employee_licence = resultBean.data;
                    } else if (AustraliaPerthUploadCertActivity.TYPE_GAMING_LICENSE.equals(mType)) {
                        skillCertInfoBean.gaming_license = resultBean.data;
                    } else if (AustraliaPerthUploadCertActivity.TYPE_GAMING_OPERATION_LICENSE.equals(mType)) {
                        skillCertInfoBean.gaming_operator_license = resultBean.data;
                    }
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
     * Returns the last path segment only when the path contains a slash; otherwise, including for
     * an empty path, the file part is named with an empty string. For example,
     * "/sdcard/DCIM/a.jpg" gives "a.jpg", while "a.jpg" gives "".
     */
    private String getFileName(String path) {
        String fileName = "";
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            fileName = new File(path).getName();
        }
        return fileName;
    }
}
