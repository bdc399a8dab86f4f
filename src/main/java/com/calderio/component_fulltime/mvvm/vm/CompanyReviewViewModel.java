/*
 * Pages a company's reviews into a list shared with an adapter, and submits a new review after
 * checking its fields locally. getCompanyReviews requests the page in mCurPage; mCurPage and
 * isNeedCleanAllData are public and nothing here changes mCurPage, so callers set them to refresh
 * or load further pages. handleData either replaces the list, appends a page, shows the empty
 * view, or ends load-more. After each handled page both flags turn false, so only the first
 * successful request shows the preloader and later pages append.
 */
package com.calderio.component_fulltime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.adapter.CompanyAllReviewAdapter;
import com.calderio.component_fulltime.bean.response.CompanyReviewBean;
import com.calderio.component_fulltime.bean.response.CompanyReviewResult;
import com.calderio.component_fulltime.mvvm.model.CompanyModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CompanyReviewViewModel extends BasicYYPresenter {

    private final CompanyModel mCompanyModel;
    public String mEmployerId;
    /**
     * A 1-based page number; page 1 also causes is_review to be posted.
     */
    public int mCurPage;
    /**
     * True only until the first page is handled; later requests, refreshes included, run without
     * the loading state.
     */
    private boolean isNeedShowPreloader;

    /**
     * Reset to false after each handled page, so a caller must set it to true again to refresh
     * instead of append.
     */
    public boolean isNeedCleanAllData;
    public List<CompanyReviewBean> mDatas;
    public CompanyAllReviewAdapter mAdapter;

    public CompanyReviewViewModel() {
        mCompanyModel = new CompanyModel();
        mCurPage = 1;
        isNeedShowPreloader = true;
        isNeedCleanAllData = true;
        mDatas = new ArrayList<>();
        mAdapter = new CompanyAllReviewAdapter(mDatas);
    }

    /**
     * The list always changes in place, because mAdapter holds this same list.
     */
    private void handleData(List<CompanyReviewBean> companyReviewBeans) {
        if (!CheckUtil.isEmpty(companyReviewBeans)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(companyReviewBeans);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(companyReviewBeans);
                // The new rows start after the old ones, e.g. 10 rows plus a page of 5 gives size
                // 15, so the insert range starts at 15-5=10 with count 5.
                mAdapter.notifyItemRangeInserted(mDatas.size() - companyReviewBeans.size(), companyReviewBeans.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result on page 1 during a refresh means there are no reviews, so the empty
            // view is shown; any other empty result ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.layout_empty_fulltime_interview);
            }else {
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared only here, on success. After a failure they keep their values, so
        // a retry still clears the list and shows the preloader.
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    /**
     * Posted only from page 1 responses, with the response's is_review flag.
     */
    public MutableLiveData<Boolean> isReviewLiveData = new MutableLiveData<>();
    /**
     * Returns a new LiveData on every call. It gets true on success, and since postValue delivers
     * later on the main thread, its observers run after handleData has updated the list.
     */
    public LiveData<Boolean> getCompanyReviews() {
        MutableLiveData<Boolean> companyReviewsLiveData = new MutableLiveData<>();
        mCompanyModel.getCompanyReviews(checkTokenAndStutus(), mEmployerId, mCurPage)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader)
                        loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CompanyReviewResult>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        loadError(errMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
                        companyReviewsLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(CompanyReviewResult companyReviewResult) {
                        loadSuccess();
                        companyReviewsLiveData.postValue(true);
                        if(mCurPage == 1){
                            isReviewLiveData.postValue(companyReviewResult.is_review);
                        }
                        handleData(companyReviewResult.data);
                    }
                });
        return companyReviewsLiveData;
    }

    /**
     * Checks score, position, pros, cons and management in that order. The first failing check
     * shows a toast and returns a LiveData that never gets a value.
     */
    public LiveData<Boolean> writeCompanyReview(float score, String position, String pros, String cons, String management) {
        MutableLiveData<Boolean> companyReviewLiveData = new MutableLiveData<>();
        if (score <= 0) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please rate the company");
            return companyReviewLiveData;
        }

        if (CheckUtil.isEmpty(position)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.please_enter_the_previous_company_position));
            return companyReviewLiveData;
        }

        if (CheckUtil.isEmpty(pros)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.please_enter_the_previous_company_pros));
            return companyReviewLiveData;
        }

        if (CheckUtil.isEmpty(cons)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.please_enter_the_previous_company_cons));
            return companyReviewLiveData;
        }

        if (CheckUtil.isEmpty(management)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.please_enter_the_previous_company_management));
            return companyReviewLiveData;
        }

        // The score is sent as text, e.g. 4.0f becomes "4.0".
        mCompanyModel.writeCompanyReview(checkTokenAndStutus(), mEmployerId, score + "", position, pros, cons, management)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())//这里放入IO线程,AndroidSchedulers
                .observeOn(AndroidSchedulers.mainThread())//结果放入UI线程更新

                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        loadError(errMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
                        companyReviewLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        loadSuccess();
                        // Unlike the job calls, the code is compared as an int; any other value
                        // posts false and shows the server's message.
                        if (errorBean.getCode() == 200) {
                            companyReviewLiveData.postValue(true);
                        } else {
                            companyReviewLiveData.postValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
        return companyReviewLiveData;
    }
}
