/*
 * Drives the cancel screen through the ICancelJobView callbacks: it loads the cancellation detail
 * for a job and lets the user pick or take one proof photo. The detail request calls RequestBefore
 * first and unwraps the data with transformData. It then reports either getCancelJobDetailSuccess,
 * or RequestFailed followed by getCancelJobDetailFailed. Both photo paths hand their result to the
 * shared mPhotoResult listener, which passes one file path back through getPhotoSuccess. Each view
 * callback here first checks mView for null, so results that arrive when there is no view are
 * dropped.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sollerex.component_parttime.bean.response.CancelJobDetailResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.sollerex.component_parttime.mvvm.view.ICancelJobView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Cancel a booked job: what cancelling costs (my/activity/job/cancel/detail) and the proof photo
 * (album or camera). The view is the cancel screen itself.
 */
public class CancelJobPresenter extends BasicYYPresenter<ICancelJobView> {

    /**
     * Given null as its constructor argument; this presenter hands no activity to the model.
     */
    private final PartTimeJobModel mModel = new PartTimeJobModel(null);

    public CancelJobPresenter(ICancelJobView view) {
        super(view);
    }

    public void getCancelJobDetail(String jobId) {
        if (mView != null) mView.RequestBefore();
        mModel.getCancelJobDetail(jobId, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CancelJobDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CancelJobDetailResponseData data) {
                        if (mView != null) mView.getCancelJobDetailSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        if (mView != null) {
                            mView.RequestFailed();
                            mView.getCancelJobDetailFailed(errorMsg);
                        }
                    }
                });
    }

    public void startPickPhoto() {
        // The view is cast to Activity here and in startCamera, so the view given to the
        // constructor must be an Activity. The listener reads only the first returned item.
        ImageSelectEngine.get().openImageSelect((Activity) mView, null, 1, false, false, false, true, 1, 1, mPhotoResult);
    }

    public void startCamera() {
        ImageSelectEngine.get().openCamera((Activity) mView, null, false, true, 1, 1, mPhotoResult);
    }

    private final OnResultCallbackListener<LocalMedia> mPhotoResult = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // With an empty result or no view, nothing is reported.
            if (CheckUtil.isEmpty(result) || mView == null) return;
            LocalMedia media = result.get(0);
            // The compressed path wins when it is present; otherwise the real path is used. For
            // example, a photo with no compressed copy gives its real path.
            mView.getPhotoSuccess(!CheckUtil.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getRealPath());
        }

        @Override
        public void onCancel() {
        }
    };
}
