/*
 * Two methods fetch one page of the first-job referral history from InviteModel, using mCurPage,
 * mPageSize and the token, run the request on an io thread and handle the result on the main
 * thread. Their bodies are the same except for the LiveData they post to, so an observer tells a
 * first load from a further page by which one fires. On failure the matching LiveData gets null
 * and the error message is toasted.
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

/**
 * Pages through the first-job referral history. Neither method changes mCurPage, so whoever
 * calls them must advance or reset it; mPageSize sets how many items each request asks for.
 */
public class Complet1stJobReferralViewModel extends BasicYYPresenter {
    /**
     * Sent as the page number, so the first request asks for page 1 with 10 items.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    public List<InvitesResult.ListBean> mDatas = new ArrayList<>();

    //---------------------------- Model
    private InviteModel mModel = new InviteModel();

    //---------------------------- LiveData
    public MutableLiveData<List<InvitesResult.ListBean>> mComplete1stJobReferralList = new MutableLiveData<>();
    public MutableLiveData<List<InvitesResult.ListBean>> mLoadComplete1stJobReferralList = new MutableLiveData<>();

    /**
     * 获取介绍历史列表
     */
    public void getComplete1stJobReferralList() {
        // When checkTokenAndStutus returns empty, no request is made and neither LiveData changes.
        // The value passed on to the model comes from a second call.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getComplete1stJobReferralList(mCurPage, mPageSize, checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<InvitesResult>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            // Keeps the subscription in the presenter's shared mDisposables list
                            // so it can be disposed together with the others.
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Observers get null on failure. onNext passes invitesResult.list as
                            // given, so it can also post null when the answer has no list.
                            mComplete1stJobReferralList.postValue(null);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                        }

                        @Override
                        public void onNext(@NotNull InvitesResult invitesResult) {
                            // This is the first-load result; further pages go to
                            // mLoadComplete1stJobReferralList instead.
                            mComplete1stJobReferralList.postValue(invitesResult.list);
                        }
                    });
        }
    }

    /**
     * 加载介绍历史列表
     */
    public void loadComplete1stJobReferralList() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            // The same request as getComplete1stJobReferralList, with the same page and size. Only
            // the target LiveData differs.
            mModel.getComplete1stJobReferralList(mCurPage, mPageSize, checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<InvitesResult>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Null on failure, as in the first-load method, but on the
                            // page-loading LiveData.
                            mLoadComplete1stJobReferralList.postValue(null);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                        }

                        @Override
                        public void onNext(@NotNull InvitesResult invitesResult) {
                            // Posts only the new page. Joining it to earlier pages is left to the
                            // observer.
                            mLoadComplete1stJobReferralList.postValue(invitesResult.list);
                        }
                    });
        }
    }
}
