/*
 * Fetches the signed-in user's reward list and passes it to IMyRewardsView. It gets the token from
 * the base presenter, unwraps the BaseBean response into a List<MyRewards>, and keeps the
 * subscription in the shared mDisposables.
 */
package com.sollerex.yyrewards.mvp.presenter;

import com.android.basiclib.rx.LoadingViewSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.bean.response.MyRewards;
import com.sollerex.yyrewards.mvp.model.RewardsModel;
import com.sollerex.yyrewards.mvp.view.IMyRewardsView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyRewardsPresenter extends BasicYYPresenter<IMyRewardsView> {
    private final RewardsModel mRewardsModel = new RewardsModel();

    public MyRewardsPresenter(IMyRewardsView view){
        super(view);
    }

    public void getMyRewardsList(final boolean isBg) {
        // When checkTokenAndStutus yields an empty token, the method returns without a request and
        // without any view callback.
        final String token = checkTokenAndStutus();
        if(CheckUtil.isEmpty(token)){
            return;
        }

        // transformData turns the BaseBean stream into its payload type, as the List<MyRewards>
        // subscriber shows; isBg is passed on to LoadingViewSubscriber together with the activity
        // and view.
        mRewardsModel.getMyRewards(token).compose(RxResultCompat.transformData())
                .subscribe(new LoadingViewSubscriber<List<MyRewards>>(mActivity, mView,isBg) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<MyRewards> myRewardsList) {
                        // Only the success path reaches the view here; failures are left to the
                        // LoadingViewSubscriber base.
                        mView.onMyRewardsSuccess(myRewardsList);
                    }
                });
    }

}
