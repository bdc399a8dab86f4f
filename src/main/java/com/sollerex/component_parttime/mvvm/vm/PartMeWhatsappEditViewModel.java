/*
 * Sends a new WhatsApp value for the current token and reports the result as a Boolean through a
 * LiveData created for each call. A progress indicator shows when the request is subscribed and is
 * hidden on both outcomes. The response is unwrapped into an Optional, so an empty payload is
 * handled apart from a failure.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.rx.transfrom.Optional;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.mvvm.model.UploadModel;

import io.reactivex.disposables.Disposable;

public class PartMeWhatsappEditViewModel extends BasicYYPresenter {
    private final UploadModel mUploadModel = new UploadModel();

    public LiveData<Boolean> editWhatsapp(String whatsapp) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        mUploadModel.editWhatsapp(checkTokenAndStutus(), whatsapp)
                .doOnSubscribe( d -> {
                    loadShowProgress();
                })
                .compose(RxResultCompat.transformDataWithOptional())
                .subscribe(new HandleErrorVMSubscriber<Optional<Object> >(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadHideProgress();
                        ToastUtils.get().showFailText(CommUtils.getContext(),message);
                        // Failure shows the message and posts false.
                        data.postValue(Boolean.FALSE);
                    }

                    @Override
                    public void onNext(Optional<Object> objectOptional) {
                        loadHideProgress();
                        // True only when the Optional holds a value; a response with an empty
                        // payload posts false, just as a failure does.
                        data.postValue( !objectOptional.isEmpty() );
                    }
                });
        return data;
    }
}
