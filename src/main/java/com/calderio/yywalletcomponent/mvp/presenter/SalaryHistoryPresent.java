/*
 * Loads a paged, filterable salary transaction history and reports it to an
 * ISalaryHistoryFragmentView. Three methods send the same request and differ only in how they show
 * progress and which view callbacks they call: a first load, a load of further results, and a
 * refresh. A response whose code is "200" is converted by getTransactionList into beans, each
 * tagged with its calendar month and that month's income total. Any other code passes the server
 * message to the matching failure callback. getPDFNetUrl separately returns a monthly PDF link as
 * LiveData.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.TransactionHistoryBean;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListData;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListResponseBean;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListResponseData;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryMonthIncomeData;
import com.calderio.yywalletcomponent.mvp.model.TransactionHistoryModel;
import com.calderio.yywalletcomponent.mvp.view.ISalaryHistoryFragmentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SalaryHistoryPresent extends BasicYYPresenter<ISalaryHistoryFragmentView> {

    private TransactionHistoryModel mTransactionHistoryModel;

    public SalaryHistoryPresent(ISalaryHistoryFragmentView mView) {
        super(mView);
        mTransactionHistoryModel = new TransactionHistoryModel();
    }

    /**
     * Builds one bean per entry. groupId is the millisecond timestamp of the yyyy-MM month of
     * created_at, so two entries created on different days of the same month get the same groupId.
     * monthList is then searched for a month string whose yyyy-MM timestamp matches, and that
     * entry's total becomes the bean's monthIncome.
     */
    private List<TransactionHistoryBean> getTransactionList(List<TransactionHistoryListData> dataList, List<TransactionHistoryMonthIncomeData> monthList) {
        List<TransactionHistoryBean> list = new ArrayList<>();
        // A null or empty dataList gives an empty list without reading monthList. Whenever
        // dataList has entries, monthList must be non-null.
        if (null != dataList && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                TransactionHistoryBean bean = new TransactionHistoryBean();
                TransactionHistoryListData data = dataList.get(i);
                bean.type = data.type;
                bean.photoPath = data.image;
                bean.groupId = DateAndTimeUtil.getTimeStamp(DateAndTimeUtil.stampToDate2(data.created_at), "yyyy-MM");
                bean.processTime = data.created_at;
                bean.giroDate = data.giro_date;
                bean.salaryAmount = data.salary_amount;
                bean.title = data.title;
                bean.id = data.id;
                bean.employer = data.employer;
                bean.jobDate = data.job_date;
                // The first matching month wins. If no month matches, monthIncome keeps the bean's
                // default value.
                for (int j = 0; j < monthList.size(); j++) {
                    TransactionHistoryMonthIncomeData monthIncomeData = monthList.get(j);
                    long timeStamp = DateAndTimeUtil.getTimeStamp(monthIncomeData.month, "yyyy-MM");
                    if (timeStamp == bean.groupId) {
                        bean.monthIncome = monthIncomeData.total;
                        break;
                    }
                }
                list.add(bean);
            }
        }

        return list;
    }

    public LiveData<String> getPDFNetUrl(String month) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // Shows loading when subscribed, unwraps the response into the URL string, and posts it.
        // On failure the LiveData stays empty and a toast is shown.
        mTransactionHistoryModel.getMonthlyEarnPDF(checkTokenAndStutus(), month)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }

                    @Override
                    public void onNext(String s) {
                        loadSuccess();
                        liveData.postValue(s);
                    }
                });
        return liveData;
    }

    /**
     * The first load. Paging, filter and sort arguments are passed to the model unchanged. This is
     * the only list method that shows the loading state and reports failures through loadError and
     * a toast.
     */
    public void getTransactionHistoryList(int page, int size, String year, String month, String type, String sort_by, String sort_order) {
        String accessToken = checkTokenAndStutus();
        // Without an access token the method returns silently, with no request and no view
        // callback.
        if (CheckUtil.isEmpty(accessToken)) {
            return;
        }
        // No transformData step is used here, so the raw response bean arrives and its code is
        // checked by hand. The work runs on the io scheduler and results come back on the main
        // thread, where the view callbacks run.
        mTransactionHistoryModel.getTransactionHistoryList(accessToken, page, size, year, month, type, sort_by, sort_order)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<TransactionHistoryListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }

                    @Override
                    public void onNext(TransactionHistoryListResponseBean responseBean) {
                        // loadSuccess runs for every response that arrives, even one with a
                        // non-200 code. That case is reported through the view's failure callback
                        // instead.
                        loadSuccess();
                        // The code is compared as the string "200". A null code falls through to
                        // the failure branch.
                        if ("200".equals(responseBean.code)) {
                            List transactionList = getTransactionList(responseBean.data.list, responseBean.data.monthIncome);
                            // The view reference is checked before each callback, and the result
                            // is dropped if it is null.
                            if (mView != null) {
                                mView.getTransactionHistoryListSuccess(responseBean.data, transactionList);
                            }
                        } else {
                            if (mView != null) {
                                mView.getTransactionHistoryListFailed(responseBean.message);
                            }
                        }
                    }
                });

    }

    /**
     * Same request as getTransactionHistoryList, but without the loading state, loadError or
     * toast, and it reports through the load* callbacks. This subscriber defines no failure hook,
     * so only responses that arrive reach the view.
     */
    public void loadTransactionHistoryList(int page, int size, String year, String month, String type, String sort_by, String sort_order) {
        String accessToken = checkTokenAndStutus();
        if (CheckUtil.isEmpty(accessToken)) {
            return;
        }
        mTransactionHistoryModel.getTransactionHistoryList(accessToken, page, size, year, month, type, sort_by, sort_order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<TransactionHistoryListResponseBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(TransactionHistoryListResponseBean responseBean) {
                        if ("200".equals(responseBean.code)) {
                            List transactionList = getTransactionList(responseBean.data.list, responseBean.data.monthIncome);
                            if (mView != null) {
                                mView.loadTransactionHistoryListSuccess(responseBean.data, transactionList);
                            }
                        } else {
                            if (mView != null) {
                                mView.loadTransactionHistoryListFailed(responseBean.message);
                            }
                        }
                    }
                });
    }

    /**
     * Same as loadTransactionHistoryList except that results go to the refresh* callbacks, so the
     * view can replace its list rather than append to it.
     */
    public void refreshTransactionHistoryList(int page, int size, String year, String month, String type, String sort_by, String sort_order) {
        String accessToken = checkTokenAndStutus();
        if (CheckUtil.isEmpty(accessToken)) {
            return;
        }
        mTransactionHistoryModel.getTransactionHistoryList(accessToken, page, size, year, month, type, sort_by, sort_order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<TransactionHistoryListResponseBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(TransactionHistoryListResponseBean responseBean) {
                        if ("200".equals(responseBean.code)) {
                            List transactionList = getTransactionList(responseBean.data.list, responseBean.data.monthIncome);
                            if (mView != null) {
                                mView.refreshTransactionHistoryListSuccess(responseBean.data, transactionList);
                            }
                        } else {
                            if (mView != null) {
                                mView.refreshTransactionHistoryListFailed(responseBean.message);
                            }
                        }
                    }
                });
    }
}
