/*
 * Loads the super fund configuration and submits the employee's chosen super fund with a
 * signature, reporting each outcome through LiveData. getSuperconfigData runs an Rx request from
 * OtherModel, unwraps it with RxResultCompat and posts the data to mSuperconfigLiveData.
 * uploadSuperannuation reads the public fields mSuperFundType and mSignImagePath, so callers set
 * them first. It then sends an asynchronous form POST to the superannuation endpoint. On a 200
 * code it copies the returned fund data into the cached user profile before posting true to
 * mSubmitLiveData. Both requests dismiss the shared loading dialog when they finish.
 */
package com.sollerex.app_australia.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.AustraliaPerthSuperconfigResponseData;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.router.bean.AustraliaPerthSuperFundResponseBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DefaultSuperFundViewModel extends BasicYYPresenter {
    /**
     * Gets true whenever the server answers with code 200, even if no cached profile exists. Gets
     * false on a network error or any other code.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<Boolean>();
    private OtherModel mModel = new OtherModel();
    public String mTitleStr;
    /**
     * Holds either an http(s) URL or a local file path. When it is null, no signature parameter is
     * sent at all.
     */
    public String mSignImagePath;
    /**
     * Sent as member_super_fund only when CheckUtil.isEmpty reports it as non-empty.
     */
    public String mSuperFundType;
    public MutableLiveData<AustraliaPerthSuperconfigResponseData> mSuperconfigLiveData = new MutableLiveData<>();
    /**
     * Returns the last path segment only for paths containing '/'. For example, "/sdcard/sign.png"
     * gives "sign.png", while "sign.png" and null give "".
     */
    private String getFileName(String pathandname) {
        String filename = "";
        if (!TextUtils.isEmpty(pathandname) && pathandname.contains("/")) {
            filename = new File(pathandname).getName();
        }
        return filename;
    }
    public void getSuperconfigData() {
        mModel.getSuperconfigData(checkTokenAndStutus())
                .compose(RxResultCompat.<AustraliaPerthSuperconfigResponseData>transformData())
                .subscribe(new HandleErrorSubscriber<AustraliaPerthSuperconfigResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        // Registering the disposable in the presenter's shared mDisposables lets
                        // it be disposed together with the presenter's other subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber's error handling runs first; then the dialog is
                        // closed and the error message is shown as a toast.
                        super.onError(t);
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                    }
                    @Override
                    public void onNext(AustraliaPerthSuperconfigResponseData data) {
                        LoadingDialogManager.get().dismissLoading();
                        // postValue is used so the result can be delivered from a non-main thread.
                        mSuperconfigLiveData.postValue(data);
                    }
                });
    }
    public void uploadSuperannuation() {
        SPUtils sputils = SPUtils.getInstance(CommUtils.getContext());
        // If no token is stored, the default "" is used, so the Authorization header gets nothing
        // after "bearer".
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


        // Remote signatures are sent as URLs, local ones are uploaded as files
        if (this.mSignImagePath != null) {
            // The prefix check matches both "http" and "https" values.
            if (this.mSignImagePath.startsWith("http")) {
                builder.addParams("perth_super_fund_signature", this.mSignImagePath);
            } else {
                // A path without '/' yields an empty upload file name, because getFileName returns
                // "" in that case.
                String fileName = getFileName(this.mSignImagePath);
                builder.addFile("perth_super_fund_signature", fileName, new File(this.mSignImagePath));
            }
        }

        // The request runs asynchronously, so this method returns before any callback fires.
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // False is posted to mSubmitLiveData here, so observers get a result when the
                // network call fails.
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
                mSubmitLiveData.postValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                AustraliaPerthSuperFundResponseBean bean =
                        BaseApplication.getGson().fromJson(response, AustraliaPerthSuperFundResponseBean.class);
                ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                if (bean.code == 200) {
                    UserProfile profile = (UserProfile) com.android.basiclib.cache.ACache.get(CommUtils.getContext()).
                            getAsObject("cache_user_profile_v7");
                    // When no profile is cached there is nothing to update, but the submit still
                    // counts as successful.
                    if (profile == null) {
                        mSubmitLiveData.postValue(true);
                        return;
                    }
                    UserProfile.UserBean.InfoEntity info = profile.getData().getInfo();
                    profile.getData().super_fund = bean.data;
                    // The code makes sure info is non-null before it is written back. A profile
                    // read from the cache afterwards then carries an InfoEntity.
                    if (info == null) {
                        info = new UserProfile.UserBean.InfoEntity();
                    }
                    profile.getData().setInfo(info);
                    // The profile is rewritten under the same cache key, so later readers see the
                    // new super_fund value.
                    com.android.basiclib.cache.ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                    mSubmitLiveData.postValue(true);
                }else {
                    mSubmitLiveData.postValue(false);
                }

            }
        });

    }
}
