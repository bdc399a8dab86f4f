/*
 * Loads one of the member's reward purchases by mMemberPromotionId and posts it to
 * mTransactionLiveData. The screen sets the id and then calls getRewardsTransactionDetail. Without
 * a stored token nothing is requested or posted.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsTransactionResponseData;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;

import io.reactivex.disposables.Disposable;

/**
 * A reward purchase of the member (GET /new-rewards/transaction/detail).
 */
public class RewardsTransactionDetailViewModel extends BasicPresenter<IBasicView> {
    private final PromotionRewardsModel mModel = new PromotionRewardsModel();
    /**
     * Must be set before getRewardsTransactionDetail is called; it is passed to the model as it
     * stands, including when null.
     */
    public String mMemberPromotionId;
    public MutableLiveData<PromotionRewardsTransactionResponseData> mTransactionLiveData = new MutableLiveData<>();

    public void getRewardsTransactionDetail() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // With no stored token the method returns at once, and the LiveData keeps its previous
        // value.
        if (CheckUtil.isEmpty(token)) return;
        // The token is known to be non-empty here, so "bearer" is prefixed directly.
        mModel.getRewardsTransactionDetail(mMemberPromotionId, "bearer" + token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PromotionRewardsTransactionResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PromotionRewardsTransactionResponseData data) {
                        mTransactionLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // A toast shows the message, and then null marks the failure for the
                        // observer.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        mTransactionLiveData.setValue(null);
                    }
                });
    }
}
