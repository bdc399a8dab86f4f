/*
 * Runs the reward-detail screen's two requests, loading a reward's details and converting it with
 * points. Both requests check the token and id first, show loading when they subscribe, and report
 * through loadSuccess or loadError plus an IRewardsDetailView callback. convertRewards reads the
 * raw BaseBean status code itself, while getRewardsDetail unwraps the payload with transformData.
 */
package com.sollerex.yyrewards.mvp.presenter;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.bean.RewardsDetail;
import com.sollerex.yyrewards.mvp.model.RewardsModel;
import com.sollerex.yyrewards.mvp.view.IRewardsDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RewardsDetailPresenter extends BasicYYPresenter<IRewardsDetailView> {
    private final RewardsModel mRewardsModel = new RewardsModel();

    public RewardsDetailPresenter(IRewardsDetailView view) {
        super(view);
    }

    public void convertRewards(int id,int quantity) {
        final String token = checkTokenAndStutus();
        if(CheckUtil.isEmpty(token)) return;
        // An id of 0 counts as no reward, and the method returns silently with no loading state
        // and no view callback.
        if(id == 0)  return;
        // The id is sent as the reward code string, with the quantity as the points to use.
        // subscribeOn moves the request to the IO scheduler and observeOn delivers results on the
        // Android main thread.
        mRewardsModel.convertRewards(token, id + "",quantity)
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
                        // A transport or handling failure ends the loading state with the message
                        // and shows it as a toast, but unlike getRewardsDetail it makes no view
                        // callback.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(),message);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        loadSuccess();
                        // A response that arrives is still checked by code: only 200 counts as
                        // converted, and any other code hands the server message to
                        // onConvertFailed.
                        if(bean.getCode() == 200){
                            mView.onConvertSuccess();
                        }else{
                            mView.onConvertFailed(bean.getMessage());
                        }
                    }
                });
    }

    public void getRewardsDetail(int id) {
        final String token = checkTokenAndStutus();
        if(CheckUtil.isEmpty(token)) return;
        // A zero id is rejected silently here too, so onRewardsFailed is not called for it.
        if(id == 0)  return;
        // Here transformData unwraps the response into a RewardsDetail, so onNext gets the payload
        // and needs no code check.
        mRewardsModel.getRewardsDetail(token,id + "")
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<RewardsDetail>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(),message);
                        // After the loading error and the toast, the view is also told that the
                        // detail could not be shown.
                        mView.onRewardsFailed();
                    }

                    @Override
                    public void onNext(RewardsDetail model) {
                        loadSuccess();
                        mView.onRewardsDetailSuccess(model);
                    }
                });
    }


}
