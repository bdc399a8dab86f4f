/*
 * Sends a clothing size through UploadModel and reports the outcome on a LiveData made for that
 * call. The request runs on the io scheduler and is observed on the main thread, so results are
 * set with setValue. The body is not unwrapped, so onNext reads the BaseBean code itself. A
 * transport failure toasts its message and posts false too. The progress dialog appears on
 * subscribe and hides before either result is posted.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.mvvm.model.UploadModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the chosen clothing size (1-based number in list order).
 */
public class ClothingSizeViewModel extends BasicYYPresenter {

    private final UploadModel mModel = new UploadModel();

    /**
     * True once the server accepts the size; false with the server's message otherwise.
     */
    public LiveData<Boolean> uploadClothingSize(String clothingSize) {
        // A separate LiveData for each call, so two quick submissions report separately.
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        mModel.uploadClothingSize(checkTokenAndStutus(), clothingSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<Object>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseBean<Object> bean) {
                        loadHideProgress();
                        // For example, code 200 posts true with no toast, while code 400 shows
                        // bean.getMessage() and then posts false.
                        if (bean.getCode() == 200) {
                            result.setValue(true);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                            result.setValue(false);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        result.setValue(false);
                    }
                });
        return result;
    }
}
