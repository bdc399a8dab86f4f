/*
 * Requests a page of vouchers from VoucherModel, using query fields held on the instance, and
 * publishes the list through LiveData. Callers set the date range, status, page, page size and
 * search text first, then call getVoucherList or loadVoucherList. The two send the same request
 * and differ only in which LiveData receives the result. Each posts the voucher list when the
 * response code is "200"; otherwise it toasts a message and posts null, so observers must treat
 * null as a failed load.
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

public class ExpiredFreeVoucherViewModel extends BasicPresenter {

    /**
     * These public query fields are read at request time, and neither method changes them, so
     * paging forward means raising mCurPage before the call.
     */
    public String mStartDateStr = "";
    public String mEndDateStr = "";
    /**
     * Default status sent with the request unless the caller replaces it.
     */
    public String mStatus = "3";
    public int mCurPage = 1;
    public int mPageSize = 10;
    public String mSearchStr = "";

    private VoucherModel mModel = new VoucherModel();

    /**
     * Receives the results of getVoucherList, while mLoadVoucherListLiveData receives those of
     * loadVoucherList. Both get null on any failure.
     */
    public MutableLiveData<List<VoucherListBean>> mVoucherListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VoucherListBean>> mLoadVoucherListLiveData = new MutableLiveData<>();

    public ExpiredFreeVoucherViewModel(Activity activity) {
        super(activity);
    }

    public void getVoucherList(){
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (TextUtils.isEmpty(token)){
            return;
        }
        // The stored token is sent prefixed with "bearer", so a token "abc" goes out as
        // "bearerabc".
        String auth_token = "bearer" + token;
        mModel.getVoucherList(mStartDateStr, mEndDateStr, mStatus, mCurPage, mPageSize, mSearchStr, auth_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<VoucherListResponseBean>(mActivity,false) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(VoucherListResponseBean responseBean) {
                        // On "200" the inner data list of the response is posted. Any other code
                        // toasts the server message and posts null instead.
                        if (responseBean.code.equals("200")){
                            mVoucherListLiveData.postValue(responseBean.data.data);
                        }else {
                            ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                            mVoucherListLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // super.onError runs first so LoadingSubcriber's own error handling is
                        // kept. Then the exception message is toasted and null is posted.
                        ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                        mVoucherListLiveData.postValue(null);
                    }
                });
    }

    public void loadVoucherList(){
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (TextUtils.isEmpty(token)){
            return;
        }
        String auth_token = "bearer" + token;
        mModel.getVoucherList(mStartDateStr, mEndDateStr, mStatus, mCurPage, mPageSize, mSearchStr, auth_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<VoucherListResponseBean>(mActivity,false) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(VoucherListResponseBean responseBean) {
                        if (responseBean.code.equals("200")){
                            // Same handling as getVoucherList, but results go to
                            // mLoadVoucherListLiveData so its observers stay separate.
                            mLoadVoucherListLiveData.postValue(responseBean.data.data);
                        }else {
                            ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                            mLoadVoucherListLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                        mLoadVoucherListLiveData.postValue(null);
                    }
                });
    }
}
