/*
 * Presenter that fetches one member's own posts page by page for an IMyNewsFeedView. Each post in
 * the response gets its year, English month name and day, derived from its time field on an io
 * thread. The list is then delivered on the main thread to the view's success callback, or the
 * view's failure callback runs after the base error handling.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import com.android.basiclib.rx.LoadingViewSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean;
import com.calderio.newsfeedcomponent.bean.response.MyNewsFeedBean;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;
import com.calderio.newsfeedcomponent.mvp.view.IMyNewsFeedView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyNewsFeedPresenter extends BasicYYPresenter<IMyNewsFeedView> {
    private final NewsFeedModel mNewsFeedModel;

    public MyNewsFeedPresenter(IMyNewsFeedView listener) {
        super(listener);

        mNewsFeedModel = new NewsFeedModel();
    }

    /**
     * pageNum is sent as text with a fixed page size of 10, and isShowLoadingView is handed to the
     * subscriber. Without a token the method returns before any view callback.
     */
    public void getMyNewsFeed(int pageNum, String memberId, boolean isShowLoadingView) {
        String mToken = checkTokenAndStutus();
        if (CheckUtil.isEmpty(mToken)) {
            return;
        }

        // Subscription happens on the calling thread. observeOn(io) moves the date conversion onto
        // an io thread before results hop back to the main thread.
        mNewsFeedModel.getMyNewsFeed(mToken, String.valueOf(pageNum), String.valueOf(10), memberId)
                .compose(RxResultCompat.transformData())
                .observeOn(Schedulers.io())
                .map((Function<MyNewsFeedBean, List<MyNewsAdapterBean>>) bean -> {
                    List<MyNewsAdapterBean> newsList = bean.list;
                    if (!CheckUtil.isEmpty(newsList)) {
                        for (MyNewsAdapterBean myNewsAdapterBean : newsList) {
                            String mTimeMilles = myNewsAdapterBean.timeMilles;
                            // 获取年月日数据
                            myNewsAdapterBean.groupYear = Long.parseLong(DateAndTimeUtil.getYear(mTimeMilles));
                            myNewsAdapterBean.month = DateAndTimeUtil.getMonthEN(mTimeMilles);
                            myNewsAdapterBean.day = DateAndTimeUtil.getDay(mTimeMilles);
                        }
                    }
                    // An absent list is passed on as an empty one, as the stream takes no null.
                    return newsList == null ? new ArrayList<>() : newsList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingViewSubscriber<List<MyNewsAdapterBean>>(mActivity, mView, isShowLoadingView) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first, then the view is told the page failed.
                        super.onError(e);
                        mView.getMyNewsFeedFailed();
                    }

                    @Override
                    public void onNext(List<MyNewsAdapterBean> list) {
                        // An absent list arrives here as an empty one, so the view always receives
                        // a non-null list.
                        mView.getMyNewsFeedSuccess(list);
                    }
                });
    }
}
