/*
 * Serves the recruiter evaluation screen with two token-guarded requests. getRecruiterEmployerList
 * loads the employers a recruiter handles. submitEvaluation flattens an int array of answers plus
 * a message into form fields and posts them. Both read the body's code and send only 200 to the
 * success callback; the message of any other code, and any transport error, go to the same failure
 * callback. Responses arrive on the main thread, and only submitEvaluation shows progress.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.OperationEvaluationResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterEmployerResponseBean;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.calderio.employeeprofilecomponent.mvp.view.IOperationEvaluationView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 评价招聘专员: 专员负责的雇主 (GET /employee/recruiter/employers), 提交评分 (POST /employee/evaluate/rate)
 */
public class OperationEvaluationPresenter extends BasicYYPresenter<IOperationEvaluationView> {

    public OperationEvaluationPresenter(IOperationEvaluationView view) {
        super(view);
    }

    /**
     * No progress is shown for this load; the view learns the outcome only through its callbacks.
     */
    public void getRecruiterEmployerList(String recruiterId) {
        String token = checkTokenAndStutus();
        // Without a token the method returns quietly, with no request and no view callback.
        if (CheckUtil.isEmpty(token)) return;
        ProfileApiServiceCache.get().getRecruiterEmployerList(recruiterId, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v1+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<RecruiterEmployerResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(RecruiterEmployerResponseBean bean) {
                        if (bean.code == 200) {
                            mView.getRecruiterEmployerSuccess(bean.data);
                        } else {
                            mView.getRecruiterEmployerListFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        mView.getRecruiterEmployerListFailed(errorMessage);
                    }
                });
    }

    /**
     * indexArr: slots 0-5 the six star ratings, slot 6 the yes (0) / no (1) answer.
     */
    public void submitEvaluation(String recruiterId, int[] indexArr, String message) {
        String token = checkTokenAndStutus();
        // Without a token nothing is sent and no callback fires, so the view gets no feedback.
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        params.put("recruiter_id", recruiterId);
        // Keys use the bracket form rate[0] to rate[5]. For example, {5,4,5,3,5,4,0} sends
        // rate[0]=5 through rate[5]=4 and recommend=0.
        for (int i = 0; i < 6; i++) {
            params.put("rate[" + i + "]", String.valueOf(indexArr[i]));
        }
        params.put("recommend", String.valueOf(indexArr[6]));
        params.put("message", message);
        ProfileApiServiceCache.get().submitEvaluation(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v1+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<OperationEvaluationResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(OperationEvaluationResponseBean bean) {
                        loadHideProgress();
                        if (bean.code == 200) {
                            mView.submitEvaluationSuccess();
                        } else {
                            mView.submitEvaluationFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        mView.submitEvaluationFailed(errorMessage);
                    }
                });
    }
}
