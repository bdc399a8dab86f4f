package com.sollerex.bursary.mvp.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.ApiException;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxErrorHandler;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.UploadFileEntity;
import com.sollerex.bursary.mvp.model.BursaryModel;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.disposables.Disposable;

import me.rosuh.filepicker.config.FilePickerManager;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Activity-scoped helper of the document sections: opens the file picker, uploads a picked file and
 * checks a household member's NRIC/FIN.
 */
public class ChooseFileViewModel extends BasicYYPresenter {

    private final BursaryModel bursaryModel = new BursaryModel();

    /**
     * Opens the file picker for one file; BursarySuperActivity receives the result (request 10401)
     * and posts it, tagged, on "event_bursary_file".
     */
    public void selectDocumentFile(Activity activity) {
        FilePickerManager.from(activity)
                .enableSingleChoice()
                .maxSelectable(1)
                .forResult(10401);
    }

    /**
     * Uploads the file; the LiveData gets the uploaded file, or null on a failure.
     */
    public LiveData<BursaryRequest.DocumentFile> uploadFile(String path) {
        MutableLiveData<BursaryRequest.DocumentFile> liveData = new MutableLiveData<>();
        RequestCall request = bursaryModel.uploadFile(checkTokenAndStutus(), path);
        if (request == null) {
            ToastUtils.get().showFailText(CommUtils.getContext(), "Upload File Error!");
            return liveData;
        }
        request.execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadHideProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                liveData.setValue(null);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    UploadFileEntity entity = BaseApplication.getGson().fromJson(response, UploadFileEntity.class);
                    if (entity.code == 200) {
                        liveData.setValue(entity.data);
                    } else {
                        ToastUtils.get().makeText(CommUtils.getContext(), entity.message);
                        liveData.setValue(null);
                    }
                } catch (JsonSyntaxException e) {
                    YYLogUtils.e("Json解析异常");
                    liveData.setValue(null);
                }
            }
        });
        return liveData;
    }

    /**
     * Checks an NRIC/FIN with the server: true when it is accepted, false when it is refused, null
     * (with a toast) when the check could not be made.
     */
    public LiveData<Boolean> verifyNric(String nric) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        bursaryModel.verifyMemberIdCard(checkTokenAndStutus(), nric)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A reply of the server refuses the NRIC/FIN; a network or server error
                        // (onFailedMessage) decides nothing.
                        if (e instanceof ApiException && ((ApiException) e).getCode() != RxErrorHandler.CODE_TOKEN_EXPIRED) {
                            liveData.setValue(false);
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(null);
                    }

                    @Override
                    public void onNext(String result) {
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }
}
