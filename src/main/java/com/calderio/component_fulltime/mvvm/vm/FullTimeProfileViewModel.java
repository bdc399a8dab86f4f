/*
 * Backs the candidate resume screen: picking a file, downloading a resume into the download
 * directory, loading resume info, fetching a resume path and changing its public flag, and
 * uploading a resume file or basic contact details. Most methods return a new LiveData for each
 * call, which the caller observes for that one outcome. The two upload methods use a
 * callback-based HTTP request instead of Rx and parse the raw body with the application's Gson
 * instance. mResumePath has to be set before uploadResume, and mResumeInfo is filled only after
 * getReusmeInfo succeeds.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.android.basiclib.uitls.okhttp.MyOkhttpUtil;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.mvvm.model.ResumeModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class FullTimeProfileViewModel extends BasicYYPresenter {
    private final ResumeModel mResumeModel = new ResumeModel();
    /**
     * Null until getReusmeInfo succeeds; then it holds the latest loaded resume.
     */
    public ResumeInfo mResumeInfo;

    /**
     * Opens the system content picker for any MIME type with request code 2005, so the activity's
     * result handling has to match 2005 to read the chosen file.
     */
    public void chooseResumePath(Activity pActivity){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        pActivity.startActivityForResult(i, 2005);
    }

    /**
     * The local name is a fixed prefix plus the current milliseconds plus the extension taken from
     * the URL. For example, a URL ending in "cv.pdf" is saved as "My_YY_Resume_<millis>.pdf". The
     * LiveData receives the absolute path on success and null on failure.
     */
    public LiveData<String> downloadResume(String pPath){
        MutableLiveData<String>liveData=new MutableLiveData<>();
        String downloadDirectory = BitmapUtils.getDownloadDirectory();
        String extension= MimeTypeMap.getFileExtensionFromUrl(pPath);
        String myresume="My_YY_Resume_"+System.currentTimeMillis()+"."+extension;
        MyOkhttpUtil.okHttpDownloadFile(pPath,new CallBackUtil.CallBackFile(downloadDirectory,myresume){
            @Override
            public void onFailure(Call call, Exception e) {
                // The shared loading dialog is dismissed in both callbacks, whoever showed it.
                LoadingDialogManager.get().dismissLoading();
                YYLogUtils.e("downLoadMessageFile--onFailure");
                liveData.postValue(null);
            }

            @Override
            public void onResponse(Call call, File response) {
                LoadingDialogManager.get().dismissLoading();
                YYLogUtils.e("downLoadMessageFile--Success--path=" + response.getAbsolutePath());
                liveData.postValue(response.getAbsolutePath());
            }
        });
        return liveData;
    }

    /**
     * 获取简历信息
     */
    public LiveData<Boolean> getReusmeInfo () {
        MutableLiveData<Boolean> liveData=new MutableLiveData<>();
        mResumeModel.getResumeInfo(checkTokenAndStutus()).compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    if (isNeedLoading) {
                        loadStartLoading();
                    }
                })
                .subscribe(new HandleErrorVMSubscriber<ResumeInfo>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(ResumeInfo pResumeInfo) {
                        loadSuccess();
                        isNeedLoading = false;
                        mResumeInfo = pResumeInfo;
                        liveData.postValue(true);
                    }
                });
    return liveData;
    }
    /**
     * Posts the returned path on success. On failure it only shows a toast, so observers receive
     * no value.
     */
    public LiveData<String> getYYResume() {
        MutableLiveData<String>liveData=new MutableLiveData<>();
        mResumeModel.getYYResume(checkTokenAndStutus()).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        ToastUtils.get().makeText(mActivity, msg);
                    }

                    @Override
                    public void onNext(String path) {
                        liveData.postValue(path);
                    }
                });
        return liveData;
    }
    /**
     * Reports true when the request succeeds and false, with a toast, when it fails.
     */
    public MutableLiveData<Boolean> setYYResumePublic(String resumeId,String isPublic ) {
        MutableLiveData<Boolean>liveData=new MutableLiveData<>();
        mResumeModel.setYYResumePublic(checkTokenAndStutus(),resumeId,isPublic).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NotNull String result) {
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Controls whether getReusmeInfo shows the loading state; only a successful load clears it.
     */
    private boolean isNeedLoading = true;
    /**
     * Local path of the file that uploadResume sends; empty until a caller sets it.
     */
    public String mResumePath = "";

    /**
     * 上传 简历
     */
    public LiveData<Boolean> uploadResume(Activity mActivity) {
        MutableLiveData<Boolean>liveData=new MutableLiveData<>();
        // 网络请求
        mResumeModel.updateResume(null,
                mResumePath,
                null, null, null, null, null,
                null, null, null, null, null, null, null, null, null)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialogManager.get().showBigLoading(mActivity);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        liveData.postValue(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 返回数据
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (errorBean.getCode() == 200) {
                            ToastUtils.get().showSuccessText(CommUtils.getContext(),
                                    R.string.successful);
                            liveData.postValue(true);
                        } else {
                            ToastUtils.get().showFailText(CommUtils.getContext(), errorBean.getMessage());
                            liveData.postValue(false);
                        }
                    }
                });
        return liveData;
    }
    /**
     * Fills only the name, number, email and address slots of updateResume. The outcome is only
     * logged and no LiveData is returned, so callers are not told whether the update worked.
     */
    public void updateBasicResume(String name,String number,String email,String address) {

        mResumeModel.updateResume(null,
                null, null, null, null, null, null, null, null, null, null, name, number, email, address, null)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 返回数据
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (errorBean.getCode() == 200) {
                            YYLogUtils.e("修改Baic信息 成功");
                        } else {
                            YYLogUtils.e("修改Baic信息 失败");
                        }
                    }
                });
    }
}
