/*
 * Loads the paged list of redeem deal entries for one promotion and publishes each page through
 * LiveData. Each of the three requests first reads the login token from preferences under
 * "user_token_v3" and returns silently when it is empty. It then calls the model with mCurPage,
 * mPagerSize and mPromotionId, which the caller sets beforehand. getRedeemDealList and
 * refreshRedeemDealList post to mRedeemDealAtListLiveData, while loadRedeemDealList posts to
 * mLoadRedeemDealAtListLiveData. A "200" response posts the page's data.data list, and any other
 * code or error toasts the message and posts null.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.bean.response.RedeemDealAtResponseBean;
import com.calderio.promotionscomponent.bean.response.RedeemDealAtResponseListData;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RedeemDealAtViewModel extends BasicPresenter<IBasicView> {

    /**
     * Page state sent with every request; it starts at page 1 with a size of 10, and this class
     * never changes it.
     */
    public int mCurPage = 1;
    public int mPagerSize = 10;
    /**
     * Promotion whose redeem entries are requested; it stays null until the caller sets it.
     */
    public String mPromotionId;

    public List<RedeemDealAtResponseListData> mDatas = new ArrayList<>();
    /**
     * Fed by getRedeemDealList and refreshRedeemDealList; null marks a failed request.
     */
    public MutableLiveData<List<RedeemDealAtResponseListData>> mRedeemDealAtListLiveData = new MutableLiveData<>();
    /**
     * Fed only by loadRedeemDealList; null marks a failed request.
     */
    public MutableLiveData<List<RedeemDealAtResponseListData>> mLoadRedeemDealAtListLiveData = new MutableLiveData<>();

    private PromotionModel mModel = new PromotionModel();

    public RedeemDealAtViewModel(Activity activity) {
        super(activity);
    }

    /**
     * 获取 redeem deal 列表
     */
    public void getRedeemDealList() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        String user_token = sp.getString("user_token_v3", "");
        // An empty or missing token ends the call with no request, no loading state and no
        // LiveData post, so observers see nothing change.
        if (TextUtils.isEmpty(user_token)) {
            return;
        }
        // The header value is "bearer" joined directly to the stored token, with nothing in
        // between.
        String token = "bearer" + user_token;

        // The page arguments are the field values at call time, and doOnSubscribe runs
        // loadStartLoading when the request is subscribed.
        mModel.getRedeemDealList(mCurPage, mPagerSize, mPromotionId, token)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<RedeemDealAtResponseBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // The error state, the toast and the null post together let both the
                        // screen's loading view and the list observers see the failure.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mRedeemDealAtListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(RedeemDealAtResponseBean bean) {
                        // Loading ends as success before the code is checked, so a non-"200"
                        // response still clears the loading state while posting null.
                        loadSuccess();
                        // code is the receiver of equals, so a null code throws here instead of
                        // taking the failure branch; the same holds in the other two methods.
                        if (bean.code.equals("200")) {
                            // The entries sit at data.data in this response, so a "200" response
                            // must carry non-null data.
                            mRedeemDealAtListLiveData.postValue(bean.data.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mRedeemDealAtListLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * Next-page request with the same parameters, reported on the separate load stream and without
     * calling loadStartLoading.
     */
    public void loadRedeemDealList() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        String user_token = sp.getString("user_token_v3", "");
        if (TextUtils.isEmpty(user_token)) {
            return;
        }
        String token = "bearer" + user_token;

        mModel.getRedeemDealList(mCurPage, mPagerSize, mPromotionId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<RedeemDealAtResponseBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, the throwable's message is toasted and
                        // null is posted to the load stream.
                        super.onError(e);
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                        mLoadRedeemDealAtListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(RedeemDealAtResponseBean bean) {
                        if (bean.code.equals("200")) {
                            mLoadRedeemDealAtListLiveData.postValue(bean.data.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mLoadRedeemDealAtListLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * Reloads with the current fields; results replace the value on the stream getRedeemDealList
     * fills, and errors post null there.
     */
    public void refreshRedeemDealList() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        String user_token = sp.getString("user_token_v3", "");
        if (TextUtils.isEmpty(user_token)) {
            return;
        }
        String token = "bearer" + user_token;

        mModel.getRedeemDealList(mCurPage, mPagerSize, mPromotionId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<RedeemDealAtResponseBean>(mActivity, false) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                        mRedeemDealAtListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(RedeemDealAtResponseBean bean) {
                        if (bean.code.equals("200")) {
                            mRedeemDealAtListLiveData.postValue(bean.data.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mRedeemDealAtListLiveData.postValue(null);
                        }
                    }
                });
    }
}
