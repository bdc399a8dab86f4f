/*
 * Loads one page of the user's completed-job history, filtered by categories, industries, a start
 * and end date and locations, and hands the result to an ICompletedView. The request method checks
 * connectivity first, then asks JobModel for the data. The response is unwrapped by
 * RxResultCompat.transformData and consumed by a HandleErrorSubscriber, whose disposable goes into
 * the presenter's shared mDisposables list.
 */
package com.fenridor.yyjobs.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.calderio.componentservice.R;
import com.fenridor.yyjobs.entity.HistoryCompleted;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.ICompletedView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 完成的
 */
public class CompletedPresenter extends BasicPresenter<ICompletedView> {

    /************************** 基本变量定义区 ***************************/
    private final JobModel mJobModel = new JobModel();
    /************************** 给外部提供方法区 ***************************/
    public CompletedPresenter(ICompletedView view) {
        super(view);
    }

    /************************** 发出请求区 ***************************/
    public void getHostroyComplted(List<String> categories, List<String> industries, String startDate, String endDate, List<String> locations, int page) {
        // Both checks must pass. With no usable network a toast is shown and no request is made,
        // so the view gets neither RequestBefore nor a success or failure callback.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
            return;
        }

        // The view hears RequestBefore as soon as the chain is subscribed, and transformData turns
        // the raw response into the DataBeanX payload before onNext sees it.
        mJobModel.getHistoryCompletedBYRetrofit(categories, industries, startDate, endDate, locations, page).compose(RxResultCompat.transformData())
        .doOnSubscribe(disposable -> mView.RequestBefore())
        .subscribe(new HandleErrorSubscriber<HistoryCompleted.DataBeanX>(mActivity) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs first, then the view gets the error's
                // message if it is still attached.
                super.onError(e);
                if (mView != null) {
                    mView.onHistoryCompletedFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(HistoryCompleted.DataBeanX beanX) {
                if (mView != null) {
                    mView.onHistoryCompletedSuccess(beanX);
                }
            }
        });
    }

}
