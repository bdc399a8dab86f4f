/*
 * Backs the final confirmation step of the bursary form. It reads the agreement list from the
 * activity-scoped BursarySuperViewModel and writes the description, agreement ids and signature
 * URL into the shared draft. It also uploads a signature file and submits the draft to the server.
 * getParentViewmodel must run first, because saveForm2Memory and submitForm read superViewModel
 * and declaration, which stay null until then. The upload and the submission each report back
 * through a new LiveData per call: the upload yields the returned file or null, and the submission
 * yields true or false.
 */
package com.sollerex.bursary.mvp.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.bursary.bean.BursaryDraftEntity;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.UploadFileEntity;
import com.sollerex.bursary.mvp.model.BursaryModel;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Request;

public class ConfirmFormViewModel extends BasicYYPresenter {
    private final BursaryModel bursaryModel = new BursaryModel();
    /**
     * Agreement options copied from the loaded BursaryOptions; saveForm2Memory sends the id of
     * every entry in this list.
     */
    public List<BursaryOptions.AgreementText> declaration;
    public BursarySuperViewModel superViewModel;

    public void getParentViewmodel(FragmentActivity activity) {
        // Scoped to the activity, so each step's view model gets the same BursarySuperViewModel
        // instance and therefore works on the same curBursaryDraft object.
        superViewModel = ViewModelProviders.of(activity).get(BursarySuperViewModel.class);
        BursaryOptions res = superViewModel.bursaryOptionsLD.getValue();
        // The parent must have loaded the options before this step opens; throwing here stops
        // declaration from staying null and failing later in saveForm2Memory.
        if (res == null) {
            throw new RuntimeException("Bursary Options is null");
        }
        declaration = res.declaration;
    }


    public void saveForm2Memory(String external_bursary_description, BursaryRequest.DocumentFile documentFile) {
        BursaryRequest curBursaryDraft = superViewModel.curBursaryDraft;
        //保存BursaryDraftBean
        curBursaryDraft.external_bursary_description = external_bursary_description;
        // Records the id of every agreement in the list, not a subset chosen by the user; with
        // agreements of ids 3 and 7 the draft gets [3, 7]. documentFile must be non-null, since
        // its url becomes the signature.
        curBursaryDraft.declaration = declaration.stream().map(e -> e.id).collect(Collectors.toList());
        curBursaryDraft.signature = documentFile.url;
    }

    //保存已经填写的表格
    public LiveData<Boolean> submitForm() {
        // A fresh LiveData is made on each call, so the caller must observe this returned instance
        // to learn the outcome.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        BursaryRequest bursaryDraftBean = superViewModel.curBursaryDraft;
        // Loading is started on subscribe, and the response is unwrapped by
        // RxResultCompat.transformData before it reaches the callbacks below. The subscription's
        // disposable is added to mDisposables.
        bursaryModel.saveBursaryForm(checkTokenAndStutus(), bursaryDraftBean)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<BursaryDraftEntity>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(BursaryDraftEntity bursaryDraftEntity) {
                        loadSuccess();
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    //上传文件
    public LiveData<BursaryRequest.DocumentFile> uploadFile(String path) {
        MutableLiveData<BursaryRequest.DocumentFile> liveData = new MutableLiveData<>();
        // The model may return null instead of a request; that case is handled in the else branch
        // at the end.
        RequestCall request = bursaryModel.uploadFile(checkTokenAndStutus(), path);
        if (request != null) {
            request.execute(new StringCallback() {
                // onBefore and onAfter pair the progress indicator around the request, so it is
                // hidden again whether the upload succeeds or fails.
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    loadShowProgress();//显示loading
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    loadHideProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    // A null value is the failure signal to observers of the returned LiveData,
                    // the same as for a rejected upload or an unparseable body.
                    liveData.setValue(null);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        UploadFileEntity uploadFileEntity = BaseApplication.getGson().fromJson(response, UploadFileEntity.class);
                        // Only code 200 counts as success and passes the returned file on. Any
                        // other code, such as 500, toasts the server's message and yields null.
                        if (uploadFileEntity.code == 200) {
                            liveData.setValue(uploadFileEntity.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), uploadFileEntity.message);
                            liveData.setValue(null);
                        }
                    } catch (JsonSyntaxException e) {
                        // A body that is not valid JSON is logged and also yields null, rather
                        // than throwing out of the callback.
                        e.printStackTrace();
                        YYLogUtils.e("Json解析异常");
                        liveData.setValue(null);
                    }
                }
            });
        } else {
            // In this branch the returned LiveData is never given a value, so its observers
            // receive no callback at all.
            ToastUtils.get().showFailText(CommUtils.getContext(), "Upload File Error!");
        }
        return liveData;
    }
}
