/*
 * Loads one page of browsable rewards through RewardsModel.getRwardsList and sends the page's list
 * field to IBrowseView. It uses the same token check and disposable tracking as the other reward
 * presenters.
 */
package com.sollerex.yyrewards.mvp.presenter;

import com.android.basiclib.rx.LoadingViewSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.bean.RewardsBrowseList;
import com.sollerex.yyrewards.mvp.model.RewardsModel;
import com.sollerex.yyrewards.mvp.view.IBrowseView;

import io.reactivex.disposables.Disposable;

public class RewardsBrowsePresenter extends BasicYYPresenter<IBrowseView> {
    private final RewardsModel mRewardsModel = new RewardsModel();

    public RewardsBrowsePresenter(IBrowseView view){
        super(view);
    }


    public void getBrowseList(int currPage, final boolean isBg, int sort, int startPoint, int endPoint) {
        final String token = checkTokenAndStutus();
        if(CheckUtil.isEmpty(token)){
            return;
        }

        // Sends page size "10" and a null category. A start or end point of 0 becomes "", which
        // getRwardsList's isEmpty filter leaves out. For example, startPoint 0 and endPoint 500
        // send only end_point=500. sort is always sent as its decimal string.
        mRewardsModel.getRwardsList(token, currPage + "", "10", null, (startPoint == 0 ? "" : startPoint + ""), (endPoint == 0 ? "" : endPoint + ""), sort + "")
                .compose(RxResultCompat.transformData())
                .subscribe(new LoadingViewSubscriber<RewardsBrowseList>(mActivity, mView,isBg) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(RewardsBrowseList model) {
                        // Only model.list is passed on, so any other fields of RewardsBrowseList
                        // are not used here.
                        mView.onBrowseDataSuccess(model.list);
                    }
                });
    }


}
