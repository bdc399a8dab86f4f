/*
 * Drives the resume export screen. getResumePdfUrl asks ResumeModel for the PDF data of
 * mTemplateId with the flag set to true, shows a loading indicator meanwhile, and posts the data
 * or null to mResumePdfLiveData. downloadFile saves a PDF URL into the download directory and
 * reports the outcome through mDownLoadFileLiveData. Both methods do nothing unless
 * checkTokenAndStutus() returns a non-empty string. mTemplateId must be assigned before the export
 * request, and mResponseFilePath and mFileName hold a download's values only after true has been
 * posted.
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

public class ResumeExportPdfViewModel extends BasicYYPresenter {

    private ResumeModel mModel = new ResumeModel();
    public MutableLiveData<Boolean> mDownLoadFileLiveData = new MutableLiveData<>();
    public MutableLiveData<ExportPdfResponseData> mResumePdfLiveData = new MutableLiveData<>();
    public ExportPdfResponseData mExportPdfData;
    public String mResponseFilePath;
    public String mFileName;
    public String mTemplateId;

    public void downloadFile(String pdfUrl) {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {

            //收到下载文件消息  存本地
            String downloadDirectory = BitmapUtils.getDownloadDirectory();
            // The file name is the URL's last path segment. If there is no slash, index -1 plus 1
            // is 0 and the whole URL becomes the name.
            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            if (BitmapUtils.getInstance(CommUtils.getContext()).isFileExist(fileName)) {
                YYLogUtils.e("onGetMessageSuccess--file is exit");
                BitmapUtils.getInstance(CommUtils.getContext()).deleteFile(downloadDirectory + fileName);
            }
            // CallBackFile is given the directory and name so the response body is written there;
            // onResponse receives the resulting File.
            mModel.downloadFile(pdfUrl, new CallBackUtil.CallBackFile(downloadDirectory, fileName) {
                @Override
                public void onFailure(Call call, Exception e) {
                    YYLogUtils.e("downLoadMessageFile--onFailure");
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    // False on mDownLoadFileLiveData is the only failure signal observers get; the
                    // exception text goes to a toast.
                    mDownLoadFileLiveData.postValue(false);
                }

                @Override
                public void onResponse(Call call, File response) {
                    YYLogUtils.e("downLoadMessageFile--Success--path=" + response.getAbsolutePath());
                    // These are set before true is posted, so observers of mDownLoadFileLiveData
                    // read this download's path and name.
                    mResponseFilePath = response.getAbsolutePath();
                    mFileName = fileName;
                    mDownLoadFileLiveData.postValue(true);
                }
            });

        }
    }

    /**
     * 导出简历
     */
    public void getResumePdfUrl() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            // Passes true as the second argument where the detail screen passes false; the token
            // string from the check is sent as the third.
            mModel.getResumePdfUrl(mTemplateId, true, checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<ExportPdfResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // loadSuccess closes the loading indicator started in doOnSubscribe,
                            // on both the failure path and the response path.
                            loadSuccess();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            mResumePdfLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NotNull BaseBean<ExportPdfResponseData> baseBean) {
                            loadSuccess();
                            // Any code other than 200 is handled like a failure: the server
                            // message is shown and null is posted.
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
