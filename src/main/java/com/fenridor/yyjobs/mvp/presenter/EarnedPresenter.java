/*
 * Fetches one page of the user's earnings history and reports it to an IEarnedView. The filters
 * are categories, industries, a date range, locations and a page number. After a connectivity
 * check the request goes through JobModel, is unwrapped by RxResultCompat.transformData, and is
 * consumed by a HandleErrorSubscriber tied to the presenter's mDisposables list.
 */
package com.fenridor.yyjobs.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.calderio.componentservice.R;
import com.fenridor.yyjobs.entity.HistoryEarned;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.IEarnedView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 历史已赚数据接口
 */
public class EarnedPresenter extends BasicPresenter<IEarnedView> {

    /************************** 基本变量定义区 ***************************/
    private final JobModel mJobModel = new JobModel();
    /************************** 给外部提供方法区 ***************************/
    public EarnedPresenter(IEarnedView view) {
        super(view);
    }
    /************************** 发出请求区 ***************************/
    public void getHostroyEarned(List<String> categories, List<String> industries, String startDate, String endDate, List<String> locations, int page) {
        // Without a connected and available network a toast is shown and the method returns before
        // RequestBefore, so the view gets no callback at all.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
            return;
        }
        // RequestBefore is sent on subscription, and transformData strips the response wrapper so
        // onNext receives HistoryEarned.DataBeanX directly.
        mJobModel.getHistoryEarnedByRetrofit(categories, industries, startDate, endDate, locations, page).compose(RxResultCompat.transformData())
        .doOnSubscribe(disposable -> mView.RequestBefore())
        .subscribe(new HandleErrorSubscriber<HistoryEarned.DataBeanX>(mActivity) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onError(Throwable e) {
                // The base handler runs before the view is told of the failure with the error's
                // message.
                super.onError(e);
                mView.getHistoryEarnedFailed(e.getMessage());
            }

            @Override
            public void onNext(HistoryEarned.DataBeanX beanX) {
                mView.getHistoryEarnedSuccess(beanX);
            }
        });
    }

}
