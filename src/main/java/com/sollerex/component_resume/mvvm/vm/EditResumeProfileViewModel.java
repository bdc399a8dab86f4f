/*
 * Edits the profile section of the resume identified by mTemplateId. A picked photo arrives in
 * mImageSelectLiveData as the whole LocalMedia. Before uploadPhoto is called, mPhotoFilePath,
 * mProfileBean and mTemplateId must all be set. The OkHttp upload answer is parsed by
 * EditResumePortfolioViewModel.uploadedUrl; on success, the address becomes mProfileBean.avatar
 * and saveProfile submits the profile as an Rx call. The caller opens the loading dialog, and
 * every ending closes it: a failed upload, a refused upload, a failed save or a successful save.
 */
package com.sollerex.component_resume.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sollerex.component_resume.bean.ResumeProfileBean;
import com.sollerex.component_resume.mvvm.model.ResumeModel;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The profile section being edited; a new photo is uploaded and saved into the profile at once.
 */
public class EditResumeProfileViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();
    public ResumeProfileBean mProfileBean;
    public String mTemplateId;
    public String mPhotoFilePath;
    /**
     * Posts the whole LocalMedia rather than a path, so the page can choose which of its paths
     * becomes mPhotoFilePath.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    /**
     * Nothing is posted when the user cancels or the result is empty; otherwise only the first
     * item is posted.
     */
    private final OnResultCallbackListener<LocalMedia> mPicked = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            if (!CheckUtil.isEmpty(result)) {
                mImageSelectLiveData.setValue(result.get(0));
            }
        }

        @Override
        public void onCancel() {
        }
    };

    public void startPickPhoto(Activity activity) {
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, true, true, 1, 1, mPicked);
    }

    public void startCamera(Activity activity) {
        ImageSelectEngine.get().openCamera(activity, null, true, true, 1, 1, mPicked);
    }

    /** Uploads mPhotoFilePath, then saves the profile with the uploaded photo as its avatar. */
    public void uploadPhoto() {
        // The dialog stays open on success because the save still has to run.
        mModel.uploadPhoto(mPhotoFilePath, checkTokenAndStutus(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                String url = EditResumePortfolioViewModel.uploadedUrl(response);
                // uploadedUrl has already shown the server's message, so only the dialog is left
                // to close.
                if (url == null) {
                    LoadingDialogManager.get().dismissLoading();
                    return;
                }
                // The bean is changed before the save, so if the save fails the avatar stays set
                // on the local bean.
                mProfileBean.avatar = url;
                saveProfile();
            }
        });
    }

    private void saveProfile() {
        // The profile is submitted under the section key "profile".
        mModel.submitProfileData(mTemplateId, mProfileBean, "profile", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(Object result) {
                        LoadingDialogManager.get().dismissLoading();
                    }
                });
    }
}
