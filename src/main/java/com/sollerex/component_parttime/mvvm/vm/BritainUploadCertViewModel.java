/*
 * Sends one skill certificate to the server as a form post and, when the server answers with code
 * 200, writes the returned certificate into the cached user profile. Callers fill the public
 * fields first: the type, the optional dates, the training flag and the image paths.
 * uploadBritainCert then turns those fields into request parameters and files. The response code
 * decides whether mSubmitLiveData receives true or false, and the server's message is toasted
 * either way. The cached profile is read, changed and stored back under the same key.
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
import com.sollerex.component_parttime.ui.activity.BritainUploadCertActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class BritainUploadCertViewModel extends BasicYYPresenter {

    public boolean isCanEdit = true;
    /**
     * Sent as "date" only when CheckUtil finds it non-empty, so an unset date leaves the field out
     * of the request rather than sending it blank.
     */
    public String mDateStr;

    /**
     * Sent as "type" and also chooses which slot of the cached certificate info receives the
     * response data. A value matching none of the TYPE_ constants still uploads, but no slot is
     * updated.
     */
    public String mType;
    public String mDBSApplicationDateStr;
    public boolean isTrained;

    /**
     * Entries may be remote URLs (starting with "http") or local file paths. The list index
     * becomes the bracketed index in "certificate[i]".
     */
    public List<String> mImagePathList = new ArrayList<>();
    /**
     * Written with postValue, so it can be set from the HTTP callback thread. It is true only for
     * a response with code 200.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    /**
     * Returns the last path segment when the path contains a slash, e.g. "/sdcard/DCIM/a.jpg"
     * gives "a.jpg". Null, empty or slash-free input such as "a.jpg" gives an empty name.
     */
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
     * Reads the saved token from shared preferences under "user_token_v3", defaulting to empty,
     * then builds and sends the request. The call returns at once, and the outcome arrives later
     * through mSubmitLiveData.
     */
    public void uploadBritainCert() {

        String mUserToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/skill/certificate";
        YYLogUtils.w("Url:" + url);



        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("type", mType)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v18+json")
                .addHeader("Authorization", "bearer" + mUserToken);

        if(!CheckUtil.isEmpty(mDateStr)){
            builder = builder.addParams("date", mDateStr);
        }

        if(!CheckUtil.isEmpty(mDBSApplicationDateStr)){
            builder = builder.addParams("application_date", mDBSApplicationDateStr);
        }

        // Training is always sent, as "1" or "0", unlike the two optional dates.
        if(isTrained){
            builder = builder.addParams("training", "1");
        }else{
            builder = builder.addParams("training", "0");
        }

        // Null entries are skipped but keep their index. For a remote URL, then null, then
        // "/sdcard/b.jpg", the request carries certificate[0] as text, no certificate[1], and
        // certificate[2] as a file.
        if(mImagePathList != null && mImagePathList.size() > 0) {
            for (int i = 0; i < mImagePathList.size(); i++) {
                String livePath = mImagePathList.get(i);
                if(livePath == null){
                    continue;
                }
                // The "http" prefix also matches "https", so both kinds are sent back as text and
                // not re-uploaded.
                if(livePath.startsWith("http")){
                    builder.addParams("certificate[" + i + "]", livePath);
                }else {
                    builder.addFile("certificate[" + i + "]", getFileName(livePath), new File(livePath));
                }
            }
        }

        // On a transport error only the loading dialog is dismissed and nothing is posted to
        // mSubmitLiveData. Observers hear only about responses that came back.
        builder.build()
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
                        // The response is parsed with the application's shared Gson, and its code
                        // field alone selects the success branch.
                        BritainSkillCertResponseBean bean = BaseApplication.getGson().fromJson(response, BritainSkillCertResponseBean.class);
                        if (bean.code == 200) {

                            // The profile comes from the ACache entry "cache_user_profile_v7". Its
                            // certificate holder is created when the profile has none yet.
                            UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                            BritainSkillCertInfoBean  mBritainSkillCertInfoBean = mUserProfile.getData().skill_certificates;
                            if(mBritainSkillCertInfoBean == null){
                                mBritainSkillCertInfoBean = new BritainSkillCertInfoBean();
                            }
                            // Only the slot matching mType is replaced, so certificates uploaded
                            // earlier for other types keep their cached values.
                            if(BritainUploadCertActivity.TYPE_CBT.equals(mType)){
                                mBritainSkillCertInfoBean.cbt = bean.data;
                            }else if(BritainUploadCertActivity.TYPE_DBS.equals(mType)){
                                mBritainSkillCertInfoBean.dbs = bean.data;
                            }else if(BritainUploadCertActivity.TYPE_ALLERGEN_MANAGEMENT.equals(mType)){
                                mBritainSkillCertInfoBean.allergen_management = bean.data;
                            }else if(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL2.equals(mType)){
                                mBritainSkillCertInfoBean.food_hygiene_level_2 = bean.data;
                            }else if(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL3.equals(mType)){
                                mBritainSkillCertInfoBean.food_hygiene_level_3 = bean.data;
                            }else if(BritainUploadCertActivity.TYPE_INSURANCE_CERT.equals(mType)){
                                mBritainSkillCertInfoBean.insurance_certificate = bean.data;
                            }else if(BritainUploadCertActivity.TYPE_PAPYON_INTRO_TRAINING.equals(mType)){
                                mBritainSkillCertInfoBean.papyon_intro_training = bean.data;
                            }

                            // Assigning back is needed because the holder may be a new instance
                            // that the profile does not yet reference.
                            mUserProfile.getData().skill_certificates = mBritainSkillCertInfoBean;

                            // Storing the changed profile under the same key lets later reads of
                            // the cache see the new certificate.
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
