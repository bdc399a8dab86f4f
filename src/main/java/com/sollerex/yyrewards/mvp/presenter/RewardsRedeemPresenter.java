/*
 * Redeems a reward with a four-character code through RewardsModel.receiveRewards and reports the
 * result to IRewardsRedeemView. It follows the same token, loading and disposable pattern as the
 * detail presenter's convert call, and it decides success by the raw BaseBean code.
 */
package com.sollerex.yyrewards.mvp.presenter;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.mvp.model.RewardsModel;
import com.sollerex.yyrewards.mvp.view.IRewardsRedeemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RewardsRedeemPresenter extends BasicYYPresenter<IRewardsRedeemView> {
    private final RewardsModel mRewardsModel = new RewardsModel();

    public RewardsRedeemPresenter(IRewardsRedeemView view) {
        super(view);
    }

    public void receiveRewards(int id,String code) {
        final String token = checkTokenAndStutus();
        if(CheckUtil.isEmpty(token)) return;
        if(id == 0)  return;
        // Only a code of exactly four characters is sent; any other length returns silently with
        // no view callback, and the code must not be null because length() is called on it.
        if(code.length() != 4)  return;
        // The id becomes the reward code string and the user's code is the redemption code; the
        // request runs on the IO scheduler and results come back on the main thread.
        mRewardsModel.receiveRewards(token, id + "",code)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable1) {
                        mDisposables.add(disposable1);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failed request only clears the loading state and shows a toast;
                        // neither redeem callback is called.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(),message);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        loadSuccess();
                        // Code 200 means redeemed; any other code passes the server message to
                        // onRedeemFailed, so the view must handle both outcomes after loadSuccess.
                        if(bean.getCode() == 200){
                            mView.onRedeemSuccess();
                        }else{
                            mView.onRedeemFailed(bean.getMessage());
                        }
                    }
                });
    }
}
