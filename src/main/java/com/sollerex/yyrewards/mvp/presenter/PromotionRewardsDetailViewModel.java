/*
 * Fetches one reward's detail for the id in mPromotionId. A successful result is kept in
 * mDetailData for later reads and also posted to mDetailLiveData. A failure toasts its message and
 * posts null, leaving mDetailData as it was.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.commBean.LevelPoints;
import com.sollerex.yyrewards.bean.response.IsCheckInResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.*;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A reward's detail page (GET /new-rewards/detail).
 */
public class PromotionRewardsDetailViewModel extends BasicPresenter<IBasicView> {
    private final PromotionRewardsModel mModel = new PromotionRewardsModel();
    /**
     * Id sent with the detail request. Set it before calling getPromotionRewardsDetail.
     */
    public String mPromotionId;
    /**
     * Last successfully loaded detail. A failed request leaves it unchanged even though the
     * LiveData then receives null.
     */
    public PromotionRewardsDetailResponseData mDetailData;
    public MutableLiveData<PromotionRewardsDetailResponseData> mDetailLiveData = new MutableLiveData<>();

    /**
     * An empty saved token yields "", and any other value gets the "bearer" prefix.
     */
    protected String token() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(token) ? "" : "bearer" + token;
    }

    public void getPromotionRewardsDetail() {
        // No token check is made here, so the request is sent even when token() returns "".
        mModel.getPromotionRewardsDetail(mPromotionId, token())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PromotionRewardsDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PromotionRewardsDetailResponseData data) {
                        // Stored before setValue, so an observer that reads mDetailData inside its
                        // callback already sees the new data.
                        mDetailData = data;
                        mDetailLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // Null tells observers that the load failed.
                        mDetailLiveData.setValue(null);
                    }
                });
    }
}
