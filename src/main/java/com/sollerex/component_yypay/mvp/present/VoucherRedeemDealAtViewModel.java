/*
 * Fetches one page of redemption deal records for a voucher and publishes it through LiveData for
 * an observing screen. getRedeemDealList, loadRedeemDealList and refreshRedeemDealList all send
 * the same request, built from mCurPage, mPagerSize, mVoucherId and the stored user token. The
 * first and last post into mRedeemDealAtListLiveData, while the load-more call posts into
 * mLoadRedeemDealAtListLiveData, so an observer can tell a later page from the first one. Each
 * path posts null on failure, and each subscription is added to the presenter's shared
 * mDisposables list.
 */
package com.sollerex.component_yypay.mvp.present;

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
import com.sollerex.component_yypay.bean.response.VoucherRedeemDealAtResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherRedeemDealAtResponseListData;
import com.sollerex.component_yypay.mvp.model.VoucherModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VoucherRedeemDealAtViewModel extends BasicPresenter<IBasicView> {

    /**
     * Page number sent with every request, starting at 1; none of the methods here changes it, so
     * a caller wanting page 2 sets it to 2 before calling loadRedeemDealList.
     */
    public int mCurPage = 1;
    public int mPagerSize = 10;
    public List<VoucherRedeemDealAtResponseListData> mDatas = new ArrayList<>();
    /**
     * Voucher whose records are requested; it is passed to the model as it stands, so it must be
     * set before any of the three fetch methods runs.
     */
    public String mVoucherId;
    /**
     * Receives the page from getRedeemDealList and refreshRedeemDealList; a null value means the
     * request failed or the server answered with a code other than 200.
     */
    public MutableLiveData<List<VoucherRedeemDealAtResponseListData>> mRedeemDealAtListLiveData = new MutableLiveData<>();
    /**
     * Receives only pages fetched by loadRedeemDealList, with the same null-on-failure rule,
     * keeping later pages apart from the first-page stream.
     */
    public MutableLiveData<List<VoucherRedeemDealAtResponseListData>> mLoadRedeemDealAtListLiveData = new MutableLiveData<>();

    private VoucherModel mModel = new VoucherModel();

    public VoucherRedeemDealAtViewModel(Activity mActivity) {
        super(mActivity);
    }

    /**
     * 获取兑换详情列表
     */
    public void getRedeemDealList() {
        // With no stored token the method returns without a request and without posting, so
        // observers get no value at all in that case.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if(!TextUtils.isEmpty(userToken)) {
            // The model gets the stored token with the bearer prefix joined directly in front of
            // it.
            String token = "bearer" + userToken;
            mModel.getRedeemDealList(mCurPage, mPagerSize, mVoucherId, token)
                    .doOnSubscribe(disposable -> {
                        // Only this first-load path calls the base presenter's loading, error and
                        // success hooks; the load-more and refresh calls leave that state alone.
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<VoucherRedeemDealAtResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            // The subscription is kept in the presenter's shared mDisposables list
                            // alongside its other requests.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // Error state is set before the toast, and null is posted so the
                            // observer still receives a value when the request fails.
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mRedeemDealAtListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherRedeemDealAtResponseBean data) {
                            loadSuccess();
                            // Only code "200" counts as success; any other code shows the server's
                            // message and is published as null, the same as a failed request.
                            if(data.code.equals("200")) {
                                mRedeemDealAtListLiveData.postValue(data.data);
                            }
                            else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.message);
                                mRedeemDealAtListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * 加载更多
     */
    public void loadRedeemDealList() {
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if(!TextUtils.isEmpty(userToken)) {
            String token = "bearer" + userToken;
            mModel.getRedeemDealList(mCurPage, mPagerSize, mVoucherId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<VoucherRedeemDealAtResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The parent handler runs first, then the exception's message is shown
                            // and null goes to the load-more stream rather than the first-page
                            // one.
                            super.onError(e);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            mLoadRedeemDealAtListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherRedeemDealAtResponseBean data) {
                            // Same 200 rule as the first-page call, but no loadSuccess call here,
                            // matching the absence of loadStartLoading on this path.
                            if(data.code.equals("200")) {
                                mLoadRedeemDealAtListLiveData.postValue(data.data);
                            }
                            else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.message);
                                mLoadRedeemDealAtListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * 刷新
     */
    public void refreshRedeemDealList() {
        // Sends the same request as getRedeemDealList with the current mCurPage, but without
        // doOnSubscribe, so no loading hook fires; results go to the first-page stream.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            String token = "bearer" + userToken;
            mModel.getRedeemDealList(mCurPage, mPagerSize, mVoucherId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<VoucherRedeemDealAtResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            // A failed refresh posts null to mRedeemDealAtListLiveData, so the
                            // first-page observer sees the same null as a failed initial load.
                            mRedeemDealAtListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherRedeemDealAtResponseBean data) {
                            if (data.code.equals("200")) {
                                mRedeemDealAtListLiveData.postValue(data.data);
                            }
                            else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.message);
                                mRedeemDealAtListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
