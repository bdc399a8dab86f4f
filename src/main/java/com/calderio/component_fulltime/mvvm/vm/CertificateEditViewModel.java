/*
 * Loads one certificate's detail, lets the user take or pick a single image, and submits a name
 * together with an image. Detail results and picked image paths go out through two long-lived
 * LiveData fields, while each submit returns its own LiveData. Whether a submit adds or edits
 * depends only on mCertificateId: an empty id adds under mResumeId, and any other id edits that
 * certificate and also passes mNetImgUrl. The image callback fills only mImagePathLiveData.
 * Nothing in this class copies that path into mAddImagePath, which is the only field
 * editCertificate reads for a new image.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.calderio.component_fulltime.bean.response.FullCertificateBean;
import com.calderio.component_fulltime.mvvm.model.CertificateModel;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 证书新增 / 编辑：读取证书详情、选择图片、提交名称与图片。没有 mCertificateId 时为新增（需要 mResumeId）。
 */
public class CertificateEditViewModel extends BasicYYPresenter {
    /**
     * Final, so every request from this view model goes through the same model instance.
     */
    private final CertificateModel mCertificateModel = new CertificateModel();

    /**
     * Chooses between add and edit in editCertificate. getCertificateById does nothing while it is
     * empty.
     */
    public String mCertificateId;
    /**
     * Read only when adding, that is, when mCertificateId is empty.
     */
    public String mResumeId;
    /** 本地新选的图片；为空时编辑沿用 mNetImgUrl */
    public String mAddImagePath;
    /**
     * Passed only in the edit branch, alongside the file built from mAddImagePath, which may be
     * null.
     */
    public String mNetImgUrl;

    /**
     * Receives a value only when a detail request succeeds.
     */
    public MutableLiveData<FullCertificateBean> mCertificateDetailLiveData = new MutableLiveData<>();
    /**
     * Set from the image picker callback with the compressed path of the first chosen item.
     */
    public MutableLiveData<String> mImagePathLiveData = new MutableLiveData<>();

    public void getCertificateById() {
        // With no id there is nothing to load, so no request is made and the LiveData keeps its
        // current value.
        if (CheckUtil.isEmpty(mCertificateId)) return;
        mCertificateModel.getCertificateDetail(checkTokenAndStutus(), mCertificateId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullCertificateBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure only shows a toast, and mCertificateDetailLiveData receives no
                        // value.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(FullCertificateBean bean) {
                        mCertificateDetailLiveData.postValue(bean);
                    }
                });
    }

    /**
     * 提交名称与图片（新选的本地图片，或沿用的网络图片）；结果为 true 表示服务器已保存。
     */
    public LiveData<Boolean> editCertificate(String name) {
        // A new LiveData per call; the caller must observe this instance to learn the outcome.
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // An empty path yields a null file, so the model gets no new upload.
        File file = CheckUtil.isEmpty(mAddImagePath) ? null : new File(mAddImagePath);
        CallBackUtil.CallBackString callBack = new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Hides the progress shown just before the request, on failure as well as on
                // response.
                loadHideProgress();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                result.postValue(false);
            }

            @Override
            public void onResponse(Call call, String response) {
                loadHideProgress();
                // Gson returns null for an empty body, hence the null check below.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (errorBean != null && errorBean.getCode() == 200) {
                    result.postValue(true);
                } else {
                    // With an unparseable or empty body the toast shows an empty string, and false
                    // is still posted.
                    ToastUtils.get().makeText(CommUtils.getContext(), errorBean == null ? "" : errorBean.getMessage());
                    result.postValue(false);
                }
            }
        };
        // Shown before dispatch; both callbacks hide it again.
        loadShowProgress();
        if (CheckUtil.isEmpty(mCertificateId)) {
            mCertificateModel.addCertificate(checkTokenAndStutus(), mResumeId, name, file, callBack);
        } else {
            mCertificateModel.eidtCertificate(checkTokenAndStutus(), mCertificateId, name, file, mNetImgUrl, callBack);
        }
        return result;
    }

    public void startCamera(Activity context) {
        // Shares mImageCallback with startPickPhoto, so camera and gallery results arrive the same
        // way.
        ImageSelectEngine.get().openCamera(context, null, true, true, 1, 1, mImageCallback);
    }

    public void startPickPhoto(Activity context) {
        ImageSelectEngine.get().openImageSelect(context, null, 1, false, false, true, true, 1, 1, mImageCallback);
    }

    private final OnResultCallbackListener<LocalMedia> mImageCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // An empty or null result is ignored. Otherwise only the first item counts. setValue
            // updates at once and must run on the main thread.
            if (!CheckUtil.isEmpty(result)) {
                mImagePathLiveData.setValue(result.get(0).getCompressPath());
            }
        }

        // A cancel leaves mImagePathLiveData as it was.
        @Override
        public void onCancel() {
        }
    };
}
