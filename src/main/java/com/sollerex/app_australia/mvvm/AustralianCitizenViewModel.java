/*
 * Uploads right-to-work and certificate documents to the employee certificate endpoint and, on
 * success, merges the returned certificate data into the cached user profile. The view sets
 * mRightWorkType, mMemberCertType and both image lists before calling uploadAustraliaPertCert.
 * Each list entry is either a remote URL, sent as text, or a local path, sent as a file. The
 * outcome is posted to mSubmitLiveData, and both callbacks dismiss the LoadingDialogManager
 * dialog.
 */
package com.sollerex.app_australia.mvvm;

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
import com.calderio.router.bean.AustraliaPerthCertResponseBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AustralianCitizenViewModel extends BasicYYPresenter {

    //工作权利类型
    public String mRightWorkType = "";
    //成员证书类型
    public String mMemberCertType = "1";

    /**
     * Sources for the certificate_1 and certificate_2 keys respectively; both must be set before
     * uploading because the loops call size() on them. Null entries are skipped but still use up
     * their index.
     */
    public List<String> mUploadIdImageList;
    public List<String> mUploadPhotoIdmageList;

    /**
     * Receives true on a 200 response, whether or not a cached profile existed, and false
     * otherwise.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    /**
     * Returns the last path segment, or "" for an empty path or one without a slash; e.g.
     * "/storage/id/front.jpg" gives "front.jpg".
     */
    private String getFileName(String filePath) {
        String name = "";
        if (!TextUtils.isEmpty(filePath) && filePath.contains("/")) {
            File file = new File(filePath);
            name = file.getName();
        }
        return name;
    }


    public void uploadAustraliaPertCert() {

        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate";
        YYLogUtils.w("Url:" + url);

        // right_to_work and member_certificate_type are added on every call, even when empty;
        // member_certificate_type defaults to "1".
        PostFormBuilder builder =
                OkHttpUtils
                        .post()
                        .url(url).addParams("right_to_work", mRightWorkType)
                        .addParams("member_certificate_type", mMemberCertType)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                        .addHeader("Authorization", "bearer" + token);

        // Keys use the list position; e.g. the list [a URL, null, "/p/a.jpg"] sends
        // certificate_1[0] as text, skips index 1 and uploads certificate_1[2] as a file named
        // a.jpg.
        for (int i = 0; i < mUploadIdImageList.size(); i++) {
            String localId = mUploadIdImageList.get(i);

            if (localId != null) {
                if (localId.startsWith("http")) {
                    builder.addParams("certificate_1[" + i + "]", localId);
                } else {
                    builder.addFile("certificate_1[" + i + "]", getFileName(localId), new File(localId));
                }
            }
        }

        // Same rule for the second list, under certificate_2 keys.
        for (int i = 0; i < mUploadPhotoIdmageList.size(); i++) {
            String localId = mUploadPhotoIdmageList.get(i);

            if (localId != null) {
                if (localId.startsWith("http")) {
                    builder.addParams("certificate_2[" + i + "]", localId);
                } else {
                    builder.addFile("certificate_2[" + i + "]", getFileName(localId), new File(localId));
                }
            }
        }

        builder.build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        // Only delegates to the superclass, so no progress is shown from here.
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // A network error posts false so observers of mSubmitLiveData learn the
                        // request failed.
                        e.printStackTrace();
                        mSubmitLiveData.postValue(false);
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes whatever the
                        // response contains.
                        LoadingDialogManager.get().dismissLoading();
                        AustraliaPerthCertResponseBean bean = BaseApplication.getGson().fromJson(response, AustraliaPerthCertResponseBean.class);
                        if (bean.code == 200) {

                            // With no cached profile, success is still reported and nothing is
                            // cached.
                            UserProfile user = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                            if (user == null) {
                                mSubmitLiveData.postValue(true);
                                return;
                            }

                            // Stores the returned certificate data on the cached profile's user
                            // bean.
                            user.getData().aus_perth_certificate = bean.data;

                            // Makes sure the cached profile has an info entity, creating an empty
                            // one when it is missing, before the profile is written back.
                            UserProfile.UserBean.InfoEntity userBean = user.getData().getInfo();
                            if (userBean == null) {
                                userBean = new UserProfile.UserBean.InfoEntity();
                            }
                            user.getData().setInfo(userBean);

                            // Writing back under the same key keeps the profile that getUserInfo
                            // caches in the other view models up to date with the new
                            // certificates.
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", user);

                            mSubmitLiveData.postValue(true);
                        } else {
                            // A non-200 code posts false and shows the server's message.
                            mSubmitLiveData.postValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }

                    }
                });


    }

}
