/*
 * Submits an employee's existing super fund details and letter-of-compliance documents to the
 * superannuation endpoint, reporting success or failure through mSubmitLiveData. The caller fills
 * the public string fields and mLetterComplianceList, then calls uploadSuperannuation. That method
 * builds an asynchronous form POST in which each text field is included only when it is non-empty.
 * Each document is sent as a URL parameter or as an uploaded file, depending on its prefix. On a
 * 200 response, the returned fund data is stored in the cached user profile before true is posted.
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
import com.calderio.router.bean.AustraliaPerthSuperFundResponseBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ExistingSuperFundViewModel extends BasicYYPresenter {
    public List<String> mLetterComplianceList;
    /**
     * Posted true for a 200 code, with or without a cached profile, and false for network errors
     * or any other code.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<Boolean>();
    public String mTitleStr;
    public String mSuperFundType;
    /**
     * The fields from here to mMemberNameStr each map to a form parameter. Each is added only when
     * CheckUtil.isEmpty reports a value.
     */
    public String mFundNameStr;
    public String mFundABNStr;
    public String mUSIStr;
    public String mMemberNOStr;
    public String mMemberNameStr;

    public ExistingSuperFundViewModel() {
    }

    /**
     * Gives the last segment of a path containing '/', else "". For example, "/data/letter.pdf"
     * gives "letter.pdf".
     */
    private String getFileName(String pathandname) {
        String filename = "";
        if (!TextUtils.isEmpty(pathandname) && pathandname.contains("/")) {
            filename = new File(pathandname).getName();
        }
        return filename;
    }


    public void uploadSuperannuation() {
        SPUtils sputils = SPUtils.getInstance(CommUtils.getContext());
        // A missing token falls back to "", leaving nothing after "bearer" in the Authorization
        // header.
        String TokenV3 = sputils.getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/superannuation";
        YYLogUtils.w("Url:" + url);
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + TokenV3);
        if (!CheckUtil.isEmpty(this.mSuperFundType)) {
            builder.addParams("member_super_fund", this.mSuperFundType);
        }
        if (!CheckUtil.isEmpty(this.mFundNameStr)) {
            builder.addParams("super_fund_name", this.mFundNameStr);
        }
        if (!CheckUtil.isEmpty(this.mFundABNStr)) {
            builder.addParams("super_fund_abn", this.mFundABNStr);
        }
        if (!CheckUtil.isEmpty(this.mUSIStr)) {
            builder.addParams("usi", this.mUSIStr);
        }
        if (!CheckUtil.isEmpty(this.mMemberNOStr)) {
            builder.addParams("member_no", this.mMemberNOStr);
        }
        if (!CheckUtil.isEmpty(this.mMemberNameStr)) {
            builder.addParams("super_fund_member_name", this.mMemberNameStr);
        }

        // mLetterComplianceList must be non-null before this call, because its size is read
        // directly. Null entries are skipped, but their index is kept. For example, [null,
        // "/a/b.pdf"] sends only letter_of_compliance[1].
        for (int i = 0; i < this.mLetterComplianceList.size(); i++) {
            String filePath = this.mLetterComplianceList.get(i);
            if (filePath == null) continue;
            // Values starting with "http", including "https", are sent as text, so
            // already-uploaded documents are referenced rather than uploaded again.
            if (filePath.startsWith("http")) {
                builder.addParams("letter_of_compliance[" + i + "]", filePath);
            } else {
                String fileName = getFileName(filePath);
                builder.addFile("letter_of_compliance[" + i + "]", fileName, new File(filePath));
            }
        }

        // The request is asynchronous, and its results arrive only through these callbacks.
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                // The network failure is logged, and mSubmitLiveData receives false.
                LoadingDialogManager.get().dismissLoading();
                mSubmitLiveData.postValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                // The parsed message is toasted for every response, whether or not it succeeded.
                AustraliaPerthSuperFundResponseBean bean =
                        BaseApplication.getGson().fromJson(response, AustraliaPerthSuperFundResponseBean.class);
                ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                if (bean.code == 200) {
                    UserProfile profile = (UserProfile) com.android.basiclib.cache.ACache.get(CommUtils.getContext()).
                            getAsObject("cache_user_profile_v7");
                    // With no cached profile there is nothing to update, and the submit is still
                    // reported as successful.
                    if (profile == null) {
                        mSubmitLiveData.postValue(true);
                        return;
                    }
                    UserProfile.UserBean.InfoEntity info = profile.getData().getInfo();
                    // The returned super fund data replaces the profile's super_fund before the
                    // profile is cached again.
                    profile.getData().super_fund = bean.data;
                    // A null info is replaced with an empty InfoEntity, so the cached profile is
                    // written back with an info object.
                    if (info == null) {
                        info = new UserProfile.UserBean.InfoEntity();
                    }
                    profile.getData().setInfo(info);
                    // Writing back under the same key makes the updated super_fund visible to
                    // later cache readers.
                    com.android.basiclib.cache.ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                    mSubmitLiveData.postValue(true);
                }else {
                    // A non-200 code reports failure, and its message has already been toasted
                    // above.
                    mSubmitLiveData.postValue(false);
                }
            }
        });

    }
}
