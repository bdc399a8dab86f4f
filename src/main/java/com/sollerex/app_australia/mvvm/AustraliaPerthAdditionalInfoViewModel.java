/*
 * Fetches the current user's profile and uploads a signature image to the employee signature
 * endpoint, reporting each outcome through LiveData. getUserInfo follows the same path as in the
 * resume-step view model: it reads the stored token, loads the profile through GlobalModel on an
 * IO thread, caches it under cache_user_profile_v7 and posts it, or posts null on failure.
 * saveSignatureInfo builds a multipart POST with the same headers and posts true or false to
 * mSubmitUserInfoLiveData once the server answers. Both calls show progress while running and hide
 * it when a result or an error arrives.
 */
package com.sollerex.app_australia.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class AustraliaPerthAdditionalInfoViewModel extends BasicYYPresenter {
    /**
     * Supplies the profile Observable that getUserInfo subscribes to.
     */
    private GlobalModel mUserModel = new GlobalModel();

    /**
     * Receives the fetched profile, or null on error or a non-200 response code.
     */
    public MutableLiveData<UserProfile.UserBean> mUserInfoLiveData = new MutableLiveData<>();
    /**
     * Receives the signature upload result, true only for response code 200; nothing is posted
     * when the device is offline.
     */
    public MutableLiveData<Boolean> mSubmitUserInfoLiveData = new MutableLiveData<>();

    /**
     * Returns the last path segment, or "" for an empty path or one without a slash; e.g.
     * "/data/sig/sign.png" gives "sign.png".
     */
    private String getFileName(String filePath) {
        String name = "";
        if (!TextUtils.isEmpty(filePath) && filePath.contains("/")) {
            File file = new File(filePath);
            name = file.getName();
        }
        return name;
    }

    public void getUserInfo() {
        // An empty stored token sends the user to login (when the router's app service is
        // registered) and skips the request.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }


        // The same concatenated bearer value is used by saveSignatureInfo's Authorization header.
        String authToken = "bearer" + token;
        mUserModel.getUserProfile(authToken)
                .doOnSubscribe(data -> {
                    loadShowProgress();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        // Adds the subscription to the presenter's mDisposables so it is tracked
                        // with the presenter's other calls.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                        // A null value is the failure signal, matching the non-200 branch.
                        mUserInfoLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> model) {
                        loadHideProgress();
                        if (model.getCode() == 200) {
                            UserProfile.UserBean userProfile = model.getData();

                            // Wrapped with code 200 so that the cached object matches what
                            // AustralianCitizenViewModel reads and rewrites under the same key.
                            UserProfile userProfile1 = new UserProfile();
                            userProfile1.setCode(200);
                            userProfile1.setData(userProfile);

                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile1);

                            mUserInfoLiveData.postValue(userProfile);
                        } else {
                            mUserInfoLiveData.postValue(null);
                        }
                    }
                });

    }

    /**
     * localId is a local file path; the request is still sent when it is empty or unusable, just
     * without a signature part.
     */
    public void saveSignatureInfo(String localId) {
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String url = YYConstants.API_BASE_URL + "/index.php/api/employee/signature/info";
            YYLogUtils.w("Url:" + url);

            PostFormBuilder builder =
                    OkHttpUtils
                            .post()
                            .url(url);

            builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                    .addHeader("Authorization", "bearer" + token).tag(mActivity);

            // getFileName returns "" for a path with no slash, e.g. "sign.png", so such a path is
            // skipped instead of being uploaded with an empty file name.
            if (!CheckUtil.isEmpty(localId) && !CheckUtil.isEmpty(getFileName(localId))) {
                builder.addFile("signature", getFileName(localId), new File(localId));
            }

            builder.build()
                    .execute(new StringCallback() {

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // Progress is shown just before sending and is hidden in both onError
                            // and onResponse.
                            loadShowProgress();
                        }

                        @Override
                        public void onError(Call call, final Exception e, int id) {
                            e.printStackTrace();
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            mSubmitUserInfoLiveData.postValue(false);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Only the code and message of the response are read, through
                            // ErrorBean.
                            ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);

                            loadHideProgress();

                            // A 200 code posts true; any other code shows the server's message and
                            // posts false.
                            if (bean.getCode() == 200) {
                                mSubmitUserInfoLiveData.postValue(true);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                                mSubmitUserInfoLiveData.postValue(false);
                            }

                        }
                    });

        } else {
            // Offline: only a toast is shown and mSubmitUserInfoLiveData is not posted.
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }

}
