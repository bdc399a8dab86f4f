package com.sollerex.app_malay.mvvm.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class MalayImporveAdditionalInfoViewModel extends BasicYYPresenter {
    private final GlobalModel mUserModel = new GlobalModel();
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    public MutableLiveData<UserProfile.UserBean> mUserBeanLD = new MutableLiveData<>();

    /**
     * Returns the last path segment only when the path contains "/", so "/sdcard/a.jpg" gives
     * "a.jpg" but "a.jpg" or an empty path gives "". Callers treat "" as "no file to upload".
     */
    private String getFileName(String str){
        if (!TextUtils.isEmpty(str)&&str.contains("/")){
            File file = new File(str);
            return file.getName();
        }else {
            return "";
        }
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // With no stored token, no request is made; the login screen opens instead, but only if
        // the app service is registered.
        if (CheckUtil.isEmpty(token)){
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        // The stored token is appended directly after "bearer", the same form
        // getMyNewsFeedUnreadCount builds.
        String token_temp = "bearer" +token;

        // Progress is shown on subscribe, so both onError and onNext must hide it.
        mUserModel.getUserProfile(token_temp).doOnSubscribe(disposable -> loadShowProgress()).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<UserProfile.UserBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(UserProfile.UserBean userBean) {
                        loadHideProgress();
                        mUserBeanLD.setValue(userBean);
                        //存到缓存
                        UserProfile mUserProfile = new UserProfile();
                        // The bean is wrapped with code 200 so the cached entry has the same shape
                        // as a successful server response. submitImproveAdditionalInfo writes the
                        // same cache key.
                        mUserProfile.setCode(200);
                        mUserProfile.setData(userBean);
                        ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", mUserProfile);
                    }
                });
    }

    /**
     * 启用相机
     */
    public void startCamera(Activity mContext, boolean isCircleCrop,int aspectLeft, int aspectRight) {
        // Only the first returned item is published. A cancel or an empty result leaves
        // mImageSelectLiveData unchanged.
        ImageSelectEngine.get().openCamera(mContext, null, isCircleCrop, true,aspectLeft, aspectRight, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> list) {
                if (!CheckUtil.isEmpty(list)) {
                    mImageSelectLiveData.setValue(list.get(0));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
    public void startPickPhoto(Activity mContext, boolean isCircleCrop,int aspectLeft, int aspectRight) {
        // The selection count is limited to 1, matching the single item published in onResult.
        ImageSelectEngine.get().openImageSelect(mContext, null, 1,
                false, false,
                isCircleCrop, true, aspectLeft,aspectRight, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> list) {
                if (!CheckUtil.isEmpty(list)) {
                    mImageSelectLiveData.setValue(list.get(0));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 使用okhttp表单提交补充信息及图片文件
     */
    public LiveData<Boolean> submitImproveAdditionalInfo(String email,String birthday,
                                                         String nricPath1, String nricPath2, String signPath) {
        // A new LiveData is created on each call and is only ever set to true on code 200. Errors
        // and other codes never emit, so observers see success only.
        MutableLiveData<Boolean> mImproveAdditionalInfo = new MutableLiveData<>();
        String orderUrl = YYConstants.API_BASE_URL + "/index.php/api/employee/additional/info ";
        YYLogUtils.w("Url:" + orderUrl);
        PostFormBuilder formBuilder = OkHttpUtils.post()
                .url(orderUrl)
                .addParams("member_email", email)
                .addParams("member_birthday", birthday)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", checkTokenAndStutus())
                .tag("/index.php/api/employee/additional/info ");
        // Each image part is added only when its path yields a file name, so missing images are
        // left out of the form rather than sent empty.
        if (!TextUtils.isEmpty(nricPath1) && !TextUtils.isEmpty(getFileName(nricPath1))) {
            formBuilder.addFile("info_nric_zheng", getFileName(nricPath1), new File(nricPath1));
        }
        if (!TextUtils.isEmpty(nricPath2) && !TextUtils.isEmpty(getFileName(nricPath2))) {
            formBuilder.addFile("info_nric_fan", getFileName(nricPath2), new File(nricPath2));
        }
        if (!TextUtils.isEmpty(signPath) && !TextUtils.isEmpty(getFileName(signPath))) {
            formBuilder.addFile("info_signature", getFileName(signPath), new File(signPath));
        }
        formBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure only hides progress; the returned LiveData stays unset.
                e.printStackTrace();
                loadHideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                loadHideProgress();
                UserProfile mUserProfile = BaseApplication.getGson().fromJson(response, UserProfile.class);
                // On success, the temporary image cache is cleared and the returned profile
                // replaces the cached one. Any other code shows the server message as a toast.
                if (mUserProfile.getCode() == 200) {
                    //清空设置多余的缓存图片
                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                    ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", mUserProfile);
                    mImproveAdditionalInfo.setValue(true);
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), mUserProfile.getMessage());
                }
            }
        });
        return mImproveAdditionalInfo;
    }
}
