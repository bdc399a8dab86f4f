/*
 * Backs the resume detail screen by fetching the resume's export data for mTemplateId from
 * ResumeModel and downloading a PDF URL into the shared download directory. Each request runs only
 * when checkTokenAndStutus() returns a non-empty string; otherwise nothing is sent and no LiveData
 * is posted. On mResumePdfLiveData, a null value means the request failed. On
 * mDownLoadFileLiveData, true means mResponseFilePath and mFileName now describe the saved file.
 * Rx subscriptions are handed to the inherited mDisposables.
 */
package com.sollerex.component_resume.mvvm.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_resume.bean.response.ExportPdfResponseData;
import com.sollerex.component_resume.mvvm.model.ResumeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * 简历详情ViewModel
 */
public class ResumeDetailViewModel extends BasicYYPresenter {

    private ResumeModel mModel = new ResumeModel();
    //下载文件是否成功
    public MutableLiveData<Boolean> mDownLoadFileLiveData = new MutableLiveData<>();
    //获取简历pdfUrl数据
    public MutableLiveData<ExportPdfResponseData> mResumePdfLiveData = new MutableLiveData<>();
    public ExportPdfResponseData mExportPdfData;
    //下载下来的文件绝对路径
    public String mResponseFilePath;
    //下载文件名称
    public String mFileName;
    /**
     * Must be set before getResumePdfUrl or refreshResumePdfUrl, because both send it as the first
     * request argument.
     */
    public String mTemplateId;

    public void downloadFile(String pdfUrl) {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {

            //收到下载文件消息  存本地
            String downloadDirectory = BitmapUtils.getDownloadDirectory();
            // Takes everything after the last slash as the local name, e.g. ".../files/cv_12.pdf"
            // gives "cv_12.pdf". With no slash, lastIndexOf gives -1, plus 1 is 0, so the whole
            // URL becomes the name.
            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            if (BitmapUtils.getInstance(CommUtils.getContext()).isFileExist(fileName)) {
                YYLogUtils.e("onGetMessageSuccess--file is exit");
                BitmapUtils.getInstance(CommUtils.getContext()).deleteFile(downloadDirectory + fileName);
            }
            // CallBackFile gets the directory and name, so the download is written there;
            // onResponse then receives the resulting File.
            mModel.downloadFile(pdfUrl, new CallBackUtil.CallBackFile(downloadDirectory, fileName) {
                @Override
                public void onFailure(Call call, Exception e) {
                    YYLogUtils.e("downLoadMessageFile--onFailure");
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    // postValue can be called from the callback's thread and delivers false to
                    // observers on the main thread.
                    mDownLoadFileLiveData.postValue(false);
                }

                @Override
                public void onResponse(Call call, File response) {
                    YYLogUtils.e("downLoadMessageFile--Success--path=" + response.getAbsolutePath());
                    // Path and name are stored before true is posted, so an observer reacting to
                    // true reads the values of this download.
                    mResponseFilePath = response.getAbsolutePath();
                    mFileName = fileName;
                    mDownLoadFileLiveData.postValue(true);
                }
            });

        }
    }

    /**
     * 获取简历导出数据信息
     */
    public void getResumePdfUrl() {
        // The token string is fetched again and sent as the third argument. The second argument,
        // false, is where the export view model passes true.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getResumePdfUrl(mTemplateId, false, checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<ExportPdfResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            // The subscription is kept in the inherited mDisposables collection of
                            // the base presenter.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // Both outcomes call loadSuccess to end the indicator started in
                            // doOnSubscribe; posting null tells observers there is no export data.
                            loadSuccess();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            mResumePdfLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NotNull BaseBean<ExportPdfResponseData> baseBean) {
                            loadSuccess();
                            // Only code 200 counts as success. Any other code shows the server
                            // message and posts null, the same signal as a transport failure.
                            if (baseBean.getCode() == 200) {
                                mResumePdfLiveData.postValue(baseBean.getData());
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), baseBean.getMessage());
                                mResumePdfLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * Same request as getResumePdfUrl, but its doOnSubscribe is empty and it makes no loadSuccess
     * calls. It refreshes mResumePdfLiveData without showing or hiding the loading indicator.
     */
    public void refreshResumePdfUrl() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getResumePdfUrl(mTemplateId, false, checkTokenAndStutus())
                    .doOnSubscribe(disposable -> {
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<ExportPdfResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            mResumePdfLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NotNull BaseBean<ExportPdfResponseData> baseBean) {
                            if (baseBean.getCode() == 200) {
                                mResumePdfLiveData.postValue(baseBean.getData());
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), baseBean.getMessage());
                                mResumePdfLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

}
