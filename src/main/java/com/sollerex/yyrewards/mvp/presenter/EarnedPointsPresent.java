/*
 * Loads pages of the member's points history filtered by a status value. The two public methods
 * send the same request and differ only in which view callbacks receive the result. request builds
 * the query from status, page and page size, runs it on the io scheduler, delivers it on the main
 * thread and registers the Disposable with the presenter. An empty token ends the call before any
 * request.
 */
package com.sollerex.yyrewards.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.bean.HistoryPointsBean;
import com.sollerex.yyrewards.bean.response.PointsHistoryResponseBean;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.sollerex.yyrewards.mvp.view.IEarnedPointsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The earned points history (GET /reward-point/list with status: 1 earned, -1 spent), first page and further pages.
 */
public class EarnedPointsPresent extends BasicYYPresenter<IEarnedPointsView> {

    public EarnedPointsPresent(IEarnedPointsView view) {
        super(view);
    }

    public void getEarnedPoints(int status, int curPage, int pageSize) {
        request(status, curPage, pageSize, false);
    }

    /**
     * curPage is sent exactly as given, so the caller must track which page comes next.
     */
    public void loardMoreEarnedPoints(int status, int curPage, int pageSize) {
        request(status, curPage, pageSize, true);
    }

    /**
     * loadMore is captured by the subscriber below and decides, once the response arrives, which
     * pair of view callbacks is used.
     */
    private void request(int status, int curPage, int pageSize, boolean loadMore) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        // Each value goes as its decimal string. For example, status -1, page 2 and size 10 send
        // status=-1, cur_page=2 and page_size=10.
        params.put("status", String.valueOf(status));
        params.put("cur_page", String.valueOf(curPage));
        params.put("page_size", String.valueOf(pageSize));
        Observable<PointsHistoryResponseBean> observable = RewardsApiServiceCache.get().getPoints(params,
                RewardsMainPresenter.CONTENT_TYPE, RewardsMainPresenter.ACCEPT, token);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PointsHistoryResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PointsHistoryResponseBean bean) {
                        // The view may be gone by the time the response arrives, and the result is
                        // then dropped.
                        if (mView == null) return;
                        if (bean.code == 200) {
                            // Unlike DailyLoginPresenter, a 200 with null data still counts as
                            // success and passes null on, so both success callbacks must accept a
                            // null list.
                            List<HistoryPointsBean> list = bean.data == null ? null : bean.data.list;
                            if (loadMore) mView.loadMoreEarnedPointsSuccess(list); else mView.getEarnedPointsSuccess(list);
                        } else {
                            if (loadMore) mView.loadMoreEarnPointFailed(bean.message); else mView.getEarnPointFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        if (mView == null) return;
                        // A failed request is routed by loadMore in the same way as a non-200
                        // code, so load-more errors stay apart from first-load errors.
                        if (loadMore) mView.loadMoreEarnPointFailed(errorMessage); else mView.getEarnPointFailed(errorMessage);
                    }
                });
    }
}
