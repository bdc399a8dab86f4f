/*
 * Fetches a page of transactions filtered by time range and type, tags each entry with a month
 * group key, and passes the list to IYYPayTransactionView. The two public methods send the same
 * request and differ only in which pair of view callbacks they answer: getYYPayTransactionList* or
 * loadYYPayTransactionList*. Unlike the detail presenters, these requests drive no loading state,
 * and network errors arrive through onError rather than a failure-message callback.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.SPUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayTransactionResponseBean;
import com.sollerex.component_yypay.bean.response.YYPayTransactionResponseDataList;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IYYPayTransactionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class YYPayTransactionPresent extends BasicPresenter<IYYPayTransactionView> {

    private YYPayTransactionModel mModel = new YYPayTransactionModel();

    public YYPayTransactionPresent(IYYPayTransactionView view) {
        super(view);
    }

    /**
     * 设置group_id（按年月分组）
     */
    private List<YYPayTransactionResponseDataList> setGroupId(List<YYPayTransactionResponseDataList> list){
        // The returned list is new but holds the same objects in the same order, and groupId is
        // written onto those objects, so the caller's list sees the change too. A null list fails
        // on size.
        List<YYPayTransactionResponseDataList> result = new ArrayList<>();

        for (int i=0;i<list.size();i++){
            YYPayTransactionResponseDataList temp = list.get(i);
            // groupId is the result of getTimeStamp on stampToDate9(created_at) with the pattern
            // yyyy-MM, and entries that map to the same value form one group.
            temp.groupId = DateAndTimeUtil.getTimeStamp(DateAndTimeUtil.stampToDate9(temp.created_at),"yyyy-MM");
            result.add(temp);
        }

        return result;
    }

    public void getYYPayTransactionList(int page, int pagesize, String time_start, String time_end, String type){
        // Reads user_token_v3 with an empty default; without a token this returns without sending
        // a request or calling the view.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            mModel.getYYPayTransactionList(page, pagesize, time_start, time_end, type, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<YYPayTransactionResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // super.onError runs first, so the base subscriber's own error
                            // handling happens before the view is told.
                            super.onError(t);
                            if (mView != null){
                                // The view gets the fixed request_server_error text, not the
                                // throwable's message.
                                mView.getYYPayTransactionListFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(YYPayTransactionResponseBean responseBean) {
                            // A code other than "200", compared as a string, passes the server
                            // message to the failure callback.
                            if (responseBean.code.equals("200")) {
                                if (mView != null) {
                                    // responseBean.data and its list must be non-null here; the
                                    // grouped list goes to the view only while the view is still
                                    // attached.
                                    List<YYPayTransactionResponseDataList> tempList = setGroupId(responseBean.data.list);
                                    mView.getYYPayTransactionListSuccess(tempList);
                                }
                            } else {
                                if (mView != null){
                                    mView.getYYPayTransactionListFailed(responseBean.message);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Same request and grouping as getYYPayTransactionList, but results and errors go to the
     * loadYYPayTransactionList callbacks so the view can tell which call answered.
     */
    public void loadYYPayTransactionList(int page, int pagesize, String time_start, String time_end, String type){
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            mModel.getYYPayTransactionList(page, pagesize, time_start, time_end, type, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<YYPayTransactionResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (mView != null){
                                // Errors from this call are reported through
                                // loadYYPayTransactionListFailed with the generic
                                // request_server_error text.
                                mView.loadYYPayTransactionListFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(YYPayTransactionResponseBean responseBean) {
                            if (responseBean.code.equals("200")) {
                                if (mView != null) {
                                    List<YYPayTransactionResponseDataList> tempList = setGroupId(responseBean.data.list);
                                    mView.loadYYPayTransactionListSuccess(tempList);
                                }
                            } else {
                                if (mView != null){
                                    mView.loadYYPayTransactionListFailed(responseBean.message);
                                }
                            }
                        }
                    });
        }
    }
}
