/*
 * Backs a QR-scan screen with two jobs: loading an IM group's details and letting the user pick
 * one photo from the album. getGroupDetail returns a fresh LiveData on each call and fills it
 * later from the Rx subscriber. The loading state comes from the base presenter's
 * loadStartLoading, loadSuccess and loadError, and every subscription is added to the shared
 * mDisposables. startPickPhoto sends the picked image's path back through the view rather than
 * through LiveData.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.yywalletcomponent.mvp.view.IQRCodeScanView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class QRCodeScanPresenter extends BasicYYPresenter<IQRCodeScanView> {

    private GlobalModel mGlobalModel = new GlobalModel();

    public QRCodeScanPresenter(IQRCodeScanView mView) {
        super(mView);
    }

    public LiveData<GroupDetail> getGroupDetail(String groupId) {
        MutableLiveData<GroupDetail> detailMutableLiveData = new MutableLiveData();
        // Loading starts when the request is subscribed, and transformData unwraps the response
        // into a GroupDetail before it reaches the subscriber.
        mGlobalModel.getIMGroupDetail(checkTokenAndStutus(), groupId, 1).doOnSubscribe(disposable -> loadStartLoading()).compose(RxResultCompat.transformData()).subscribe(new HandleErrorVMSubscriber<GroupDetail>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                // Keeps this request's disposable with the presenter's other subscriptions in
                // mDisposables.
                mDisposables.add(disposable);
            }

            @Override
            public void onFailedMessage(String errorMsg) {
                loadError(errorMsg);
                // A failure is sent to the load state and shown as a toast, but the returned
                // LiveData gets no value, so its observers are never notified.
                ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
            }

            @Override
            public void onNext(GroupDetail groupDetail) {
                loadSuccess();
                // postValue lets the result be set from any thread, and LiveData delivers it to
                // observers on the main thread.
                detailMutableLiveData.postValue(groupDetail);
            }
        });
        return detailMutableLiveData;
    }

    public void startPickPhoto() {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> localMediaList) {
                // A null or empty result is ignored. Only the first picked item is used, and its
                // compressed path is passed rather than the original.
                if (!CheckUtil.isEmpty(localMediaList)) {
                    LocalMedia localMedia = localMediaList.get(0);
                    mView.onAlbumSuccess(localMedia.getCompressPath());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
