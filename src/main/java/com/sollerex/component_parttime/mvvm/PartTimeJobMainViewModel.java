/*
 * Fetches four independent start-up answers for the part-time shell and exposes each one through
 * its own new LiveData. Each public getter checks the login token first, then hands a model
 * Observable to the shared request helper. The helper unwraps the BaseBean, pushes the data into
 * that LiveData and registers the subscription in mDisposables. Failures are only logged, so a
 * caller gets either one value or nothing.
 */
package com.sollerex.component_parttime.mvvm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.sollerex.component_parttime.bean.response.JobVipAlert;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.sollerex.component_parttime.mvvm.model.TrainModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Part-time main shell: the training status, the UTR tip, the VIP-job alert and the invite rewards
 * that decide which popup the shell shows on start. Each getter starts its request and hands back
 * the LiveData that receives the answer.
 */
public class PartTimeJobMainViewModel extends BasicYYPresenter {

    private final TrainModel mTrainModel = new TrainModel();
    private final PartTimeJobModel mJobModel = new PartTimeJobModel(null);
    private final GlobalModel mGlobalModel = new GlobalModel();

    public MutableLiveData<TrainStatusResponseData> getTrainStatus() {
        MutableLiveData<TrainStatusResponseData> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // With no token, no request is made and the LiveData is returned empty, so its observers
        // never fire.
        if (CheckUtil.isEmpty(token)) return liveData;
        request(mTrainModel.getTrainStatus(token), liveData, "训练状态");
        return liveData;
    }

    public MutableLiveData<TrainStatusResponseData> getUTRStatus() {
        MutableLiveData<TrainStatusResponseData> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return liveData;
        request(mTrainModel.getUTRStatus(token), liveData, "UTR状态");
        return liveData;
    }

    public MutableLiveData<JobVipAlert> getVipJob() {
        MutableLiveData<JobVipAlert> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return liveData;
        request(mJobModel.getAlertVipJob(token), liveData, "VIP工作");
        return liveData;
    }

    public MutableLiveData<InviteInfo.DataBean> getInviteCode() {
        MutableLiveData<InviteInfo.DataBean> liveData = new MutableLiveData<>();
        // Here the token only gates the call; getInviteInfo takes no token argument.
        if (CheckUtil.isEmpty(checkTokenAndStutus())) return liveData;
        request(mGlobalModel.getInviteInfo(), liveData, "邀请信息");
        return liveData;
    }

    /**
     * Shared by all four getters: transformData turns the BaseBean stream into its data of type T,
     * and what labels the log line on failure.
     */
    private <T> void request(Observable<com.android.basiclib.entity.BaseBean<T>> observable, MutableLiveData<T> liveData, String what) {
        observable.compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<T>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Stored in the presenter's mDisposables, like every other request of this
                        // class.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(T data) {
                        liveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // No value is set on failure, unlike in the Australia view models, so the
                        // LiveData stays empty.
                        YYLogUtils.w("获取" + what + "失败：" + errorMsg);
                    }
                });
    }
}
