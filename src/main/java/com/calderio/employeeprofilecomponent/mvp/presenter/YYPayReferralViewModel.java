/*
 * Fetches pages of referral records for the signed-in user. Both public methods send the same
 * request with mCurPage and mPageSize, run it on an io thread and deliver the result on the main
 * thread. They differ only in which LiveData receives the page, so a first load and a load-more
 * can be observed separately. Neither method changes mCurPage or mDatas, so the caller sets the
 * page number and keeps any accumulated list. Without a token, nothing is requested and no
 * LiveData is updated.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.InvitesResult;
import com.calderio.employeeprofilecomponent.mvp.model.InviteModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class YYPayReferralViewModel extends BasicYYPresenter {

    /**
     * Sent unchanged with every request and starts at 1. Moving to the next page is up to the
     * caller.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    /**
     * Never filled by this class.
     */
    public List<InvitesResult.ListBean> mDatas = new ArrayList<>();

    private InviteModel mModel;

    /**
     * Receives the page from getYYPayReferralList, or null on error.
     */
    public MutableLiveData<List<InvitesResult.ListBean>> mYYPayReferralList = new MutableLiveData<>();
    /**
     * Receives the page from loadYYPayReferralList, or null on error, so an observer can tell a
     * failed load-more from a page with no entries.
     */
    public MutableLiveData<List<InvitesResult.ListBean>> mLoadYYPayReferralList = new MutableLiveData<>();

    public YYPayReferralViewModel() {
        mModel = new InviteModel();
    }

    public void getYYPayReferralList() {
        // checkTokenAndStutus is called twice: once for this guard and once more for the request
        // itself.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getYYPayReferralList(mCurPage, mPageSize,checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<InvitesResult>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Null marks the failure for observers, and a toast shows the
                            // throwable's message.
                            mYYPayReferralList.postValue(null);
                            ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                        }

                        @Override
                        public void onNext(@NotNull InvitesResult inviteStatisticsBean) {
                            // Only the result's list field is passed on, and the rest of
                            // InvitesResult is dropped.
                            mYYPayReferralList.postValue(inviteStatisticsBean.list);
                        }
                    });
        }
    }

    public void loadYYPayReferralList() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getYYPayReferralList(mCurPage, mPageSize,checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<InvitesResult>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Mirrors the error handling of the first load, but on the load-more
                            // LiveData.
                            mLoadYYPayReferralList.postValue(null);
                            ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                        }

                        @Override
                        public void onNext(@NotNull InvitesResult inviteStatisticsBean) {
                            // The page is posted on its own and is not merged with earlier pages
                            // here.
                            mLoadYYPayReferralList.postValue(inviteStatisticsBean.list);
                        }
                    });
        }
    }
}
