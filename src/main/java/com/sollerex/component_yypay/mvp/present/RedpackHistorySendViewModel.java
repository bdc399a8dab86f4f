/*
 * Loads the current user's sent red-packet history for one year, one page at a time, into a list
 * that the adapter also reads. getAlSendHistory requests page mCurPage of mYear and reports
 * success or failure through a new LiveData on each call. handleData then replaces or appends rows
 * according to isNeedCleanAllData and clears that flag, so a caller must set isNeedCleanAllData
 * and mCurPage before each refresh. pickYears shows a year-only picker whose choice overwrites
 * mYear and is signalled through its own LiveData, so the observer can reload.
 */
package com.sollerex.component_yypay.mvp.present;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.RedpackHistorySendAdapter;
import com.sollerex.component_yypay.bean.response.RedpackSendResult;
import com.sollerex.component_yypay.mvp.model.RedpackModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RedpackHistorySendViewModel extends BasicYYPresenter {

    /**
     * Year sent with every history request. It starts as the current calendar year and is replaced
     * only by pickYears.
     */
    public String mYear;
    private final RedpackModel mRedpackModel = new RedpackModel();
    //加载第几页数据
    public int mCurPage = 1;
    //是否需要清除数据
    public boolean isNeedCleanAllData = true;
    //是否需要显示Pre
    private boolean isNeedShowPreloader = true;

    /**
     * Header data from the first page's response; later pages never overwrite it.
     */
    public RedpackSendResult mTopResult;
    public RedpackHistorySendAdapter mAdapter;
    /**
     * Backing list handed to mAdapter in the constructor; it is always changed in place so the
     * adapter keeps seeing the same list.
     */
    public List<RedpackSendResult.ListBean> mDatas;

    public RedpackHistorySendViewModel(Activity context) {
        super(context);

        mDatas = new ArrayList<>();
        mAdapter = new RedpackHistorySendAdapter(mDatas);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        mYear = year;
    }

    /**
     * Each call makes a fresh LiveData. TRUE is posted before handleData updates the rows, so
     * observers must not rely on the list having been updated when they receive it.
     */
    public LiveData<Boolean> getAlSendHistory() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        mRedpackModel.getRedpackSendHistory(checkTokenAndStutus(), mYear, mCurPage)
                .doOnSubscribe(disposable -> {
            // The loading indicator appears only until the first successful response, because
            // handleData clears isNeedShowPreloader.
            if (isNeedShowPreloader) {
                loadStartLoading();
            }
        })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<RedpackSendResult>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.postValue(Boolean.FALSE);
                    }

                    @Override
                    public void onNext(RedpackSendResult value) {
                        loadSuccess();
                        // Only page 1 refreshes mTopResult, so loading more pages keeps the header
                        // from the first page.
                        if (mCurPage == 1) {
                            mTopResult = value;
                        }
                        liveData.postValue(Boolean.TRUE);
                        handleData(value.list);
                    }
                });
        return liveData;
    }


    /**
     * 处理数据
     *
     * @param list
     */
    private void handleData(List<RedpackSendResult.ListBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            // A refresh replaces every row; any later page is appended instead.
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                // The insert range starts at the old size. With 20 rows and a page of 10, size
                // becomes 30 and the range is (30 - 10, 10) = (20, 10).
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty first page on a refresh shows a single placeholder row whose only set field
            // is id "-1". An empty later page means no more pages, so load-more is ended.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                //添加默认页面
                RedpackSendResult.ListBean defaultDate = new RedpackSendResult.ListBean();
                defaultDate.id = "-1";
                mDatas.add(defaultDate);
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags stay false after any successful response. Later calls append rows silently
        // until a caller sets isNeedCleanAllData to true again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


    public LiveData<Boolean> pickYears(Activity activity) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from five years before today up to today, and the picker opens
        // on today.
        startDate.add(Calendar.YEAR, -5);//从当前日期的5年前开始
        Calendar endDate = Calendar.getInstance();

        TimePickerView pvCustomLunar = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                mYear = String.valueOf(year);
                // Only mYear changes here; mCurPage and isNeedCleanAllData are left for the
                // observer to reset before it reloads.
                liveData.postValue(Boolean.TRUE);
            }
        })
                .setType(new boolean[]{true, false, false, false, false, false})// 只显示年份
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.submit))
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(selectedDate)
                .build();
        pvCustomLunar.show();

        return liveData;
    }
}
