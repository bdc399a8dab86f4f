/*
 * Re-submits a freelancer's consent signature by uploading the signature image file as one
 * multipart request. reSign returns a new LiveData for every call, which receives true when the
 * server answers code 200 and false when it answers another code or the request fails; a loading
 * dialog covers the request.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.IBasicView;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class FreelancerReSignViewModel extends BasicYYPresenter<IBasicView> {
    public LiveData<Boolean> reSign(Activity activity,String signFilePath) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // With an empty path no request is sent and the returned LiveData never receives a value.
        if(!CheckUtil.isEmpty(signFilePath)){
            File file = new File(signFilePath);
            String url = YYConstants.API_BASE_URL + "/index.php/api/employee/freelancers/consent/agreement";
            OkHttpUtils.post().url(url)
                    .addFile("info_signature",file.getName(),file)
                    .addHeader("content-type", "multipart/form-data")
                    .addHeader("Accept", "application/x.yyjobs-api.v9+json")
                    .addHeader("Authorization", checkTokenAndStutus())
                    .build().execute(new StringCallback() {
                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // onAfter runs after both success and error, so the loading dialog shown in
                    // onBefore is always dismissed.
                    LoadingDialogManager.get().dismissLoading();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    // A transport failure posts false without a toast, unlike a failure code from
                    // the server, which also shows the server's message.
                    liveData.postValue(false);
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    LoadingDialogManager.get().showBigLoading(activity);
                }

                @Override
                public void onResponse(String response, int id) {
                    ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                    // Only code 200 counts as success; the response body is parsed as ErrorBean
                    // first.
                    if(errorBean.getCode()==200){
                        ToastUtils.get().showSuccessText(activity, "Successful");
                        liveData.postValue(true);
                    }else{
                        ToastUtils.get().showFailText(activity, errorBean.getMessage());
                        liveData.postValue(false);
                    }
                }
            });
        }
        return liveData;
    }
}
