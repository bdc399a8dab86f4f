/*
 * Fetches the user's vouchers, filtered by the date range in mStartDateStr and mEndDateStr, by
 * mStatus and by mSearchStr, for page mCurPage of mPageSize rows. Both methods read the stored
 * user token and send no request when it is empty. Otherwise they run the same request on an io
 * thread and handle the response on the main thread. getVoucherList posts to mVoucherListLiveData
 * and loadVoucherList posts to mLoadVoucherListLiveData, so the screen can handle the two results
 * apart. Each posts the list when the code is "200" and null on an error or any other code.
 */
package com.sollerex.component_yypay.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.bean.response.VoucherListBean;
import com.sollerex.component_yypay.bean.response.VoucherListResponseBean;
import com.sollerex.component_yypay.mvp.model.VoucherModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 已使用免费兑换券
 */
public class UsedFreeVoucherViewModel extends BasicPresenter {
    public UsedFreeVoucherViewModel(Activity activity) {
        super(activity);
    }

    public String mStartDateStr = "";
    public String mEndDateStr = "";
    /**
     * Status filter sent with every request. It starts as "2" and is passed on as it is.
     */
    public String mStatus = "2";
    public int mCurPage = 1;
    /**
     * Number of rows asked for per page. With mCurPage it selects which slice of vouchers the
     * server returns.
     */
    public int mPageSize = 10;
    public String mSearchStr = "";
    private VoucherModel mModel = new VoucherModel();
    public MutableLiveData<List<VoucherListBean>> mVoucherListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VoucherListBean>> mLoadVoucherListLiveData = new MutableLiveData<>();


    public void getVoucherList() {
        // If the token stored under this key is empty or missing, no request is sent and neither
        // LiveData is updated.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            // The authorization value is the stored token with "bearer" put directly in front of
            // it.
            String accessToken = "bearer" + token;
            mModel.getVoucherList(mStartDateStr, mEndDateStr, mStatus, mCurPage, mPageSize, mSearchStr, accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<VoucherListResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base onError runs first. Then the error message is shown and
                            // null is posted, so observers also get a value on failure.
                            super.onError(e);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            mVoucherListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherListResponseBean responseBean) {
                            // Code "200" counts as success, and the inner list
                            // responseBean.data.data is posted. Any other code shows the server
                            // message and posts null.
                            if (responseBean.code.equals("200")) {
                                mVoucherListLiveData.postValue(responseBean.data.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                                mVoucherListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    public void loadVoucherList() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String accessToken = "bearer" + token;
            // Same request, filters and token handling as getVoucherList, but every result goes to
            // mLoadVoucherListLiveData.
            mModel.getVoucherList(mStartDateStr, mEndDateStr, mStatus, mCurPage, mPageSize, mSearchStr, accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<VoucherListResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            mLoadVoucherListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherListResponseBean responseBean) {
                            if (responseBean.code.equals("200")) {
                                // The list is posted as the server returned it. Merging it with
                                // earlier pages is left to the observer.
                                mLoadVoucherListLiveData.postValue(responseBean.data.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                                mLoadVoucherListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
