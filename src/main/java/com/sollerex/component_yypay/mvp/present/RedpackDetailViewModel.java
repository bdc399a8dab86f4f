/*
 * Fetches the details of an opened red packet by id and publishes them on RedpackDetailLiveData.
 * On success it also broadcasts the packet's id and status through LiveEventBus under
 * event_redpack_opened, so other screens observing that key can update their state.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.RedpackStatus;
import com.sollerex.component_yypay.bean.response.RedpackDetail;
import com.sollerex.component_yypay.mvp.model.RedpackModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.disposables.Disposable;

public class RedpackDetailViewModel extends BasicYYPresenter {

    private final RedpackModel mRedpackModel = new RedpackModel();
    public MutableLiveData<RedpackDetail> RedpackDetailLiveData = new MutableLiveData<>();

    /**
     * 获取拆开红包详情<br>
     *
     * @param hongbaoId 红包id
     */
    public void getRedpackDetail(String hongbaoId) {
        // doOnSubscribe comes after compose, but loading still starts when the subscriber
        // attaches, before the result arrives.
        mRedpackModel.getRedpackDetail(checkTokenAndStutus(), hongbaoId)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(d -> loadStartLoading())
                .subscribe(new HandleErrorVMSubscriber<RedpackDetail>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        // A failure both sets the error state and shows the message as a toast.
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(RedpackDetail redpackDetail) {
                        loadSuccess();
                        RedpackDetailLiveData.postValue(redpackDetail);

                        // 发送红包已经被拆开消息
                        RedpackStatus.DataBean body = new RedpackStatus.DataBean();
                        // The event body copies only the id and the status from the detail; the id
                        // goes into the eangbao_id field.
                        body.eangbao_id = redpackDetail.id;
                        body.status = redpackDetail.status;
                        // The event is posted after RedpackDetailLiveData, so this screen's
                        // observers get the detail before other listeners of event_redpack_opened.
                        LiveEventBus.get("event_redpack_opened").post(body);
                    }
                });
    }
}
