/*
 * Submits one German certificate to the employee certificate endpoint and copies the server's
 * reply into the locally cached user profile. The screen fills the public fields first: mType,
 * mDateStr, mImagePathList and, for licences, mDriversLicencePosition, usually chosen through
 * pickDriversLicencePopup. It then calls uploadGermanyCert. That method builds a multipart POST
 * whose optional fields are added only when set and runs it asynchronously. On a 200 code it
 * writes the returned data into the matching slot of the cached certificates, and the outcome
 * reaches the screen through mSubmitLiveData and a toast of the server message.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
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
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.ui.activity.GermanyUploadCertActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class GermanyUploadCertViewModel extends BasicYYPresenter {


    public boolean isCanEdit = true;
    /**
     * Sent as the "type" form field. After a successful reply it is compared with the activity's
     * TYPE_ constants to choose which cached certificate slot gets the data.
     */
    public String mType;
    /**
     * Sent as "expire_at" only when CheckUtil does not report it empty.
     */
    public String mDateStr;

    /**
     * Each entry is either a remote URL starting with "http" or a local file path. Its list index
     * becomes the certificate[] index.
     */
    public List<String> mImagePathList = new ArrayList<>();
    /**
     * Gets true on a code 200 reply and false on any other code. A network error posts nothing.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public List<String> mDriversLicenceList = new ArrayList<>();
    /**
     * Zero-based picker row. -1 means nothing chosen, which skips both the picker preselection and
     * the drivers_type field.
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
     * the chosen row index. It does not store the choice, so the caller copies it into
     * mDriversLicencePosition before uploading.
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

    public void uploadGermanyCert() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        // The saved token, or "" when none is stored, is placed in the Authorization header.
        String userToken = sp.getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate";
        YYLogUtils.w("Url:" + url);
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addParams("type", mType)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + userToken);

        if (!CheckUtil.isEmpty(mDateStr)) {
            builder.addParams("expire_at", mDateStr);
        }

        if (mDriversLicencePosition != -1) {
            // The server value is one higher than the picker row: row 0 is sent as "1", row 2 as
            // "3".
            builder.addParams("drivers_type", String.valueOf(mDriversLicencePosition + 1));
        }

        if (mImagePathList != null && mImagePathList.size() > 0) {
            for (int i = 0; i < mImagePathList.size(); i++) {
                String imagePath = mImagePathList.get(i);
                if (imagePath == null) {
                    continue;
                }
                // URLs already point at the server and go as plain text fields; anything else is
                // read from disk as a file part. Null entries are skipped without renumbering, so
                // [a, null, b] sends certificate[0] and certificate[2].
                if (imagePath.startsWith("http")) {
                    builder.addParams("certificate[" + i + "]", imagePath);
                } else {
                    builder.addFile("certificate[" + i + "]", getFileName(imagePath), new File(imagePath));
                }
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
                    // An mType matching none of the four constants leaves certificates unchanged,
                    // yet the profile is still written back and true is posted.
                    if (GermanyUploadCertActivity.TYPE_HEALTH_CERT.equals(mType)) {
                        certificates.health_certificate = brittainSkillResponseBean.data;
                    } else if (GermanyUploadCertActivity.TYPE_WORK_PERMIT.equals(mType)) {
                        certificates.work_permit = brittainSkillResponseBean.data;
                    } else if (GermanyUploadCertActivity.TYPE_DRIVERS_LICENCE.equals(mType)) {
                        certificates.drivers_licence = brittainSkillResponseBean.data;
                    } else if (GermanyUploadCertActivity.TYPE_REGISTRATION_CERT.equals(mType)) {
                        certificates.registration_certificate = brittainSkillResponseBean.data;
                    }
                    userProfile.getData().certificates = certificates;

                    // Writing the updated object back under the same key lets later reads of the
                    // cache see the new certificate.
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
