/*
 * Loads the review questionnaire for schedule mSId and sends its answers. getReviewDetail posts
 * the server's list to mReviewDetailLiveData. submitReviewQuestion flattens the answers into form
 * fields and posts whether the server accepted them to mSubmitLiveData. Both requests dismiss the
 * shared loading dialog, and both send ACCEPT as the media type with a form content type.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.PartTimeReviewQuestion;
import com.sollerex.component_parttime.bean.response.PartTimeReviewDetailResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Review after a job (review-system/questionnaire): the questions about the employer (type 1) and
 * about the operation (type 2), and sending the answers of schedule mSId.
 */
public class PartTimeReviewViewModel extends BasicYYPresenter {

    /**
     * Shared by both requests of this class.
     */
    private static final String ACCEPT = "application/x.yyjobs-api.v17+json";

    /**
     * The schedule (the user's booking of a job) being reviewed.
     */
    public String mSId;
    /**
     * Neither of these two lists is filled in this class.
     */
    public List<PartTimeReviewQuestion> mEmployerReviewDatas = new ArrayList<>();
    public List<PartTimeReviewQuestion> mOperationReviewDatas = new ArrayList<>();
    public MutableLiveData<List<PartTimeReviewDetailResponseData>> mReviewDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void getReviewDetail() {
        Map<String, String> params = new HashMap<>();
        // A null mSId is sent as an empty string rather than leaving s_id out.
        params.put("s_id", mSId == null ? "" : mSId);
        PartTimeApiServiceCache.get().getReviewDetail(params, "application/x-www-form-urlencoded", ACCEPT, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PartTimeReviewDetailResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<PartTimeReviewDetailResponseData> data) {
                        LoadingDialogManager.get().dismissLoading();
                        mReviewDetailLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        LoadingDialogManager.get().dismissLoading();
                        // A failure only shows a toast; mReviewDetailLiveData is not set, so its
                        // observer does not fire.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    /**
     * Sends each answer as answers[i][question_id] and answers[i][answer].
     */
    public void submitReviewQuestion(List<PartTimeReviewQuestion> questions) {
        // Example: two questions give five fields: s_id, answers[0][question_id],
        // answers[0][answer], answers[1][question_id] and answers[1][answer]. A null id or
        // answerStr is sent as an empty string, and an empty list sends s_id alone.
        Map<String, String> params = new HashMap<>();
        params.put("s_id", mSId == null ? "" : mSId);
        for (int i = 0; i < questions.size(); i++) {
            params.put("answers[" + i + "][question_id]", questions.get(i).id == null ? "" : questions.get(i).id);
            params.put("answers[" + i + "][answer]", questions.get(i).answerStr == null ? "" : questions.get(i).answerStr);
        }
        // Unlike getReviewDetail, this skips RxResultCompat.transformData and sets the io and
        // main-thread schedulers itself, so onNext receives the whole BaseBean and must check its
        // code.
        PartTimeApiServiceCache.get().submitReviewQuestion(params, "application/x-www-form-urlencoded", ACCEPT, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<Object>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseBean<Object> bean) {
                        LoadingDialogManager.get().dismissLoading();
                        // Any code other than 200 shows the server's message and posts false; 200
                        // posts true without a toast.
                        if (bean.getCode() != 200) ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                        mSubmitLiveData.setValue(bean.getCode() == 200);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // A failed request also posts false, after the error toast, so the
                        // observer sees the same result as a rejected answer.
                        mSubmitLiveData.setValue(false);
                    }
                });
    }
}
