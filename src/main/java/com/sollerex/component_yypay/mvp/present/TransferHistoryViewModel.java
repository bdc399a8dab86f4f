/*
 * Pages through the transfers received in a chosen month and lets the user pick that month with a
 * picker that shows only year and month. pickYearMonth shows the picker. When the user makes a
 * selection, it stores the formatted month in mMonth and posts true, and the caller can then call
 * getReceiveHistory. getReceiveHistory requests page mCurPage for mMonth and passes the rows
 * through handleData into mDatas, the list shared with mAdapter. handleData replaces rows when
 * isNeedCleanAllData is set and appends them otherwise. Both flags are cleared after every
 * successful response.
 */
package com.sollerex.component_yypay.mvp.present;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.TransferHistoryAdapter;
import com.sollerex.component_yypay.bean.response.TransReceiveHistory;
import com.sollerex.component_yypay.mvp.model.TranserModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransferHistoryViewModel extends BasicYYPresenter {
    private final TranserModel mTranserModel = new TranserModel();


    /**
     * The month filter sent with every history request. It stays null until pickYearMonth assigns
     * it, because nothing here gives it a starting value.
     */
    public String mMonth;
    /**
     * Page number starting at 1. handleData shows the no-data state only when this is 1 and a
     * clean reload was asked for.
     */
    public int mCurPage = 1;


    private boolean isNeedShowPreloader = true;
    /**
     * 是否每次都需要清理数据
     */
    public boolean isNeedCleanAllData = true;

    public List<TransReceiveHistory> mDatas = new ArrayList<>();
    /**
     * The adapter shares the mDatas instance, so every change to the rows goes through that list
     * and is followed by an adapter notification.
     */
    public TransferHistoryAdapter mAdapter = new TransferHistoryAdapter(mDatas);

    private void handleData(List<TransReceiveHistory> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                // The inserted range begins where the old rows ended. For example, 15 existing
                // rows plus 5 new ones notifies the range starting at 15 with a count of 5.
                mAdapter.notifyItemRangeInserted((mDatas.size() - list.size()), list.size());
                mAdapter.loadMoreComplete();
            }

        } else {
            // An empty first page on a fresh load clears the rows and switches the page to the
            // no-data state through loadNoData. An empty later page tells the adapter that there
            // are no more pages.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                loadNoData();
            } else {
                mAdapter.loadMoreEnd();
            }

        }
        // Cleared after any response that reaches handleData, so further calls append rows without
        // the preloader until the caller resets isNeedCleanAllData.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


    public LiveData<Boolean> getReceiveHistory() {
        MutableLiveData<Boolean> resultLiveData = new MutableLiveData();

        String access_token = checkTokenAndStutus();
        // Sends the current mMonth and mCurPage. Callers change these fields first, then call this
        // method.
        mTranserModel.getReceiveHistory(access_token, mMonth, mCurPage)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        //显示进度
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<TransReceiveHistory>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        resultLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<TransReceiveHistory> pageInfo) {
                        // Marks success and posts true before the rows are applied. The failure
                        // path instead reports loadError, shows a toast and posts false.
                        loadSuccess();
                        resultLiveData.postValue(true);
                        handleData(pageInfo.list);
                    }
                });

        return resultLiveData;
    }

    public LiveData<Boolean> pickYearMonth(Activity activity) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // The picker range runs from this date one year ago up to now, which covers the same month
        // last year through the current month.
        startCalendar.add(Calendar.YEAR, -1);


        TimePickerBuilder pickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendarResult = Calendar.getInstance();
                calendarResult.setTime(date);
                // The chosen date is turned into epoch milliseconds, passed to
                // DateAndTimeUtil.stampToDate9 as a decimal string, and the formatted result is
                // stored in mMonth.
                mMonth = DateAndTimeUtil.stampToDate9("" + calendarResult.getTimeInMillis());
                // Only signals that mMonth has changed. No request is made here.
                liveData.postValue(true);
            }
        });

        // 只选择年和月
        pickerBuilder.setType(new boolean[]{true, true, false, false, false, false})
                .setRangDate(startCalendar, endCalendar)
                .setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.submit))
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(endCalendar)
                .build()
                .show();

        // This LiveData stays unset if the picker is dismissed without a choice, because only
        // onTimeSelect posts to it.
        return liveData;
    }
}
