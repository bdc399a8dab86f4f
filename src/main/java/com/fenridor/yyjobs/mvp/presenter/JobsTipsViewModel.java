/*
 * Backs the job-tips screens: the category list, the paged article list, the article detail and
 * the like, share and comment actions. Each method starts a request and returns a new LiveData
 * that receives the result, or null on failure; the detail request is the one exception. The paged
 * list also keeps state across calls. The screen sets mCategoryId, mKeyword, mCurPage and
 * isNeedCleanAllData, then calls getJobsTips, which fills mDatas (the list mAdapter shows) and
 * sets the adapter's load-more state. The three actions share action, which unwraps the answer and
 * toasts any failure.
 */
package com.fenridor.yyjobs.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.fenridor.yyjobs.adapter.JobTipsAllAdapter;
import com.fenridor.yyjobs.entity.JobsTipsCategory;
import com.fenridor.yyjobs.entity.JobsTipsResult;
import com.fenridor.yyjobs.mvp.model.JobTipsModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Job tips (career articles): categories, the paged list of one category (optionally filtered by keyword), the
 * detail of one article, and like / share / comment.
 */
public class JobsTipsViewModel extends BasicYYPresenter {

    private final JobTipsModel mJobTipsModel = new JobTipsModel();

    /**
     * Read on every getJobsTips call; a null category or keyword is passed to the model as it is.
     */
    public String mCategoryId;
    public String mKeyword;
    /**
     * Page numbers start at 1; getJobsTips steps this back by one on failure, but never below 1.
     */
    public int mCurPage = 1;
    /**
     * true: the next page replaces the list (refresh); false: it is appended (load more).
     */
    public boolean isNeedCleanAllData = true;
    /**
     * Set once the first page has arrived.
     */
    public boolean isLoaded = false;
    /**
     * mAdapter shows this same list object, so it must be changed in place, never reassigned; a
     * new list would not reach the adapter.
     */
    public List<JobsTipsResult.TipsBean> mDatas = new ArrayList<>();
    public JobTipsAllAdapter mAdapter = new JobTipsAllAdapter(mDatas);

    public LiveData<List<JobsTipsCategory>> getJobsTipsCategoryList() {
        // Each call returns a new LiveData, so a screen has to observe the instance it got back;
        // later calls feed other instances.
        MutableLiveData<List<JobsTipsCategory>> liveData = new MutableLiveData<>();
        mJobTipsModel.getJobsTipsCategoryList()
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<JobsTipsCategory>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<JobsTipsCategory> categories) {
                        liveData.setValue(categories);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }

    /**
     * Loads page mCurPage of mCategoryId / mKeyword into mDatas (replacing it when isNeedCleanAllData) and
     * updates the adapter's load-more state. The LiveData gets the page's articles.
     */
    public LiveData<List<JobsTipsResult.TipsBean>> getJobsTips() {
        MutableLiveData<List<JobsTipsResult.TipsBean>> liveData = new MutableLiveData<>();
        // The token is passed even when it is empty; unlike the attendance and count requests,
        // this list does not stop early when no one is logged in.
        mJobTipsModel.getJobsTips(checkTokenAndStutus(), mCurPage, mCategoryId, mKeyword)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobsTipsResult>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobsTipsResult result) {
                        isLoaded = true;
                        // A null list is treated as empty, so the steps below never see null.
                        List<JobsTipsResult.TipsBean> list = result.list == null ? new ArrayList<>() : result.list;
                        // Refresh or load more: with 10 items shown and a page of 10 arriving,
                        // false leaves 20 items and true leaves 10.
                        if (isNeedCleanAllData) {
                            mDatas.clear();
                        }
                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // An empty page marks the end, so loadMoreEnd stops further load-more.
                        // With isNeedCleanAllData set, an empty refresh also leaves the list
                        // empty.
                        if (CheckUtil.isEmpty(list)) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        // The LiveData carries only this page, not the whole of mDatas.
                        liveData.setValue(list);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // isLoaded is set on failure too, so it means a first answer came back,
                        // not that there is data.
                        isLoaded = true;
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        mAdapter.loadMoreFail();
                        // Undoes the page step: a failed page 3 leaves mCurPage at 2, so page 3 is
                        // asked for again if the screen steps it forward once more; page 1 stays
                        // at 1.
                        if (mCurPage > 1) {
                            mCurPage--;
                        }
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }

    public LiveData<JobsTipsResult.TipsBean> getJobsTipsDetail(String tipsId) {
        MutableLiveData<JobsTipsResult.TipsBean> liveData = new MutableLiveData<>();
        mJobTipsModel.getJobsTipsDetail(checkTokenAndStutus(), tipsId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobsTipsResult.TipsBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobsTipsResult.TipsBean tipsBean) {
                        liveData.setValue(tipsBean);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Only toasts: on failure this LiveData gets no value at all, so an
                        // observer waiting for the detail is never called.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }
                });
        return liveData;
    }

    public LiveData<JobTipsAction> jobTipsLike(String tipsId) {
        // Like, share and comment differ only in the model call; action handles the answer for all
        // three.
        return action(mJobTipsModel.JobTipsLike(checkTokenAndStutus(), tipsId));
    }

    public LiveData<JobTipsAction> jobTipsShare(String tipsId) {
        return action(mJobTipsModel.JobTipsShare(checkTokenAndStutus(), tipsId));
    }

    public LiveData<JobTipsAction> jobTipsComment(String tipsId, String content) {
        return action(mJobTipsModel.JobTipsComment(checkTokenAndStutus(), tipsId, content));
    }

    /**
     * Like / share / comment answer with the article's new counts; null when the request failed.
     */
    private LiveData<JobTipsAction> action(io.reactivex.Observable<com.android.basiclib.entity.BaseBean<JobTipsAction>> observable) {
        MutableLiveData<JobTipsAction> liveData = new MutableLiveData<>();
        observable.compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobTipsAction>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobTipsAction jobTipsAction) {
                        liveData.setValue(jobTipsAction);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }
}
