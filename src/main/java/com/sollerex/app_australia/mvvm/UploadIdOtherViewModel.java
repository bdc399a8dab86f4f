/*
 * Submits a right-to-work certificate for other visa holders: text fields plus passport, visa,
 * visa-restriction and VEVO-check images, posted to the employee certificate endpoint. The caller
 * fills the public fields and all four lists, then calls uploadAustraliaPertCert. That method adds
 * five text parameters in every request and the hours and employer restrictions only when they are
 * non-empty. It attaches each image as a URL parameter or an uploaded file and sends the POST
 * asynchronously. On a 200 response, the returned certificate data goes into the cached user
 * profile and true is posted to mSubmitLiveData. Otherwise false is posted and the server message
 * is toasted.
 */
package com.sollerex.app_australia.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.uitls.CheckUtil;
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

public class UploadIdOtherViewModel extends BasicYYPresenter {
    /**
     * All four image lists must be non-null before upload, because each loop reads its list's size
     * directly.
     */
    public List<String> mPassportImageList;
    public List<String> mVisaImageList;
    public List<String> mVisaRestricationImageList;
    public List<String> mVEVOCheckImageList;
    /**
     * The "" defaults keep the always-sent text parameters present, as empty values, when the
     * caller leaves them unset.
     */
    public String mRightWorkType = "";
    public boolean isOther = true;
    public String mPassportNo = "";
    public String mVisaGrantNo = "";
    public String mVisaType = "";
    public String mVisaClass = "";
    public String mVisaValidityDateStr = "";
    /**
     * This is the value sent as validity_dates. The other date field, mVisaValidityDateStr, is not
     * what gets sent.
     */
    public String mVisaValidityDateLongStr = "";
    public String mHourPerFortnightType = "";
    /**
     * Sent as hours_per_fortnight only when non-empty.
     */
    public String mHourPerFortnight = "";
    public String mEmployerRestrictionType = "";
    /**
     * Sent as employer_restrictions only when non-empty.
     */
    public String mEmployerRestriction = "";
    /**
     * True for a 200 code, with or without a cached profile. False for network errors or other
     * codes.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<Boolean>();

    public UploadIdOtherViewModel() {
    }
    /**
     * Returns the segment after the last '/', or "" for paths without one. For example,
     * "/pics/v.jpg" gives "v.jpg".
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
        // A missing token defaults to "", so nothing follows "bearer" in the Authorization header.
        String TokenV3 = sputils.getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate";
        YYLogUtils.w("Url:" + url);
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addParams("right_to_work",this.mRightWorkType)
                .addParams("passport_no",this.mPassportNo)
                .addParams("visa_grant_no",this.mVisaGrantNo)
                .addParams("visa_class",this.mVisaClass)
                .addParams("validity_dates",this.mVisaValidityDateLongStr)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + TokenV3);

        if (!CheckUtil.isEmpty(this.mHourPerFortnight)) {
            builder.addParams("hours_per_fortnight", this.mHourPerFortnight);
        }

        if (!CheckUtil.isEmpty(this.mEmployerRestriction)) {
            builder.addParams("employer_restrictions", this.mEmployerRestriction);
        }


        // Passport images use certificate_1[i], and visa images use certificate_2[i]. A null entry
        // is skipped but keeps its index, so [null, "x"] sends only index 1.
        for (int i = 0; i < this.mPassportImageList.size(); i++) {
            String filePath = this.mPassportImageList.get(i);
            if (filePath == null) continue;
            // Values starting with "http" are existing server images and go as text; anything else
            // is read from disk as a file.
            if (filePath.startsWith("http")) {
                builder.addParams("certificate_1[" + i + "]", filePath);
            } else {
                String fileName = getFileName(filePath);
                builder.addFile("certificate_1[" + i + "]", fileName, new File(filePath));
            }
        }

        for (int i = 0; i < this.mVisaImageList.size(); i++) {
            String filePath = this.mVisaImageList.get(i);
            if (filePath == null) continue;
            if (filePath.startsWith("http")) {
                builder.addParams("certificate_2[" + i + "]", filePath);
            } else {
                String fileName = getFileName(filePath);
                builder.addFile("certificate_2[" + i + "]", fileName, new File(filePath));
            }
        }


        // Restriction images are all sent under the one key upload_visa_restrictions, with no
        // index. Two entries therefore produce two parts with the same name.
        for (int i = 0; i < this.mVisaRestricationImageList.size(); i++) {
            String filePath = this.mVisaRestricationImageList.get(i);
            if (filePath == null) continue;
            if (filePath.startsWith("http")) {
                builder.addParams("upload_visa_restrictions" , filePath);
            } else {
                String fileName = getFileName(filePath);
                builder.addFile("upload_visa_restrictions" , fileName, new File(filePath));
            }
        }

        // VEVO-check images are likewise sent under the single unindexed key upload_vevo_check,
        // once per non-null entry.
        for (int i = 0; i < this.mVEVOCheckImageList.size(); i++) {
            String filePath = this.mVEVOCheckImageList.get(i);
            if (filePath == null) continue;
            if (filePath.startsWith("http")) {
                builder.addParams("upload_vevo_check" , filePath);
            } else {
                String fileName = getFileName(filePath);
                builder.addFile("upload_vevo_check" , fileName, new File(filePath));
            }
        }



        // The call is asynchronous, and completion is signalled only through these callbacks.
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure the dialog is dismissed and false is posted.
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
                mSubmitLiveData.postValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                AustraliaPerthCertResponseBean bean =
                        BaseApplication.getGson().fromJson(response, AustraliaPerthCertResponseBean.class);
                // Only a 200 code counts as success. The message is toasted only in the failure
                // branch.
                if (bean.code == 200) {
                    UserProfile profile = (UserProfile) com.android.basiclib.cache.ACache.get(CommUtils.getContext()).
                            getAsObject("cache_user_profile_v7");
                    // When no profile is cached there is nothing to update, and true is still
                    // posted.
                    if (profile == null) {
                        mSubmitLiveData.postValue(true);
                        return;
                    }
                    UserProfile.UserBean.InfoEntity info = profile.getData().getInfo();
                    // The returned certificate replaces aus_perth_certificate in the cached
                    // profile.
                    profile.getData().aus_perth_certificate = bean.data;
                    // A null info is replaced with a new InfoEntity so the profile is stored with
                    // one.
                    if (info == null) {
                        info = new UserProfile.UserBean.InfoEntity();
                    }
                    profile.getData().setInfo(info);
                    // Saving under the same key makes the new certificate data visible to later
                    // cache reads.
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
