/*
 * Lists the red packets received in a chosen year, page by page. getAllReceiveHistory fetches with
 * mYear and mCurPage. The first page's full response is kept in mTopResult, and handleData merges
 * each page's rows into mDatas, which backs mAdapter. pickYears shows a year-only picker that
 * rewrites mYear, and the history is reloaded only when getAllReceiveHistory is called again. The
 * paging flags behave as in the other paged screens: after a success, later calls append until
 * isNeedCleanAllData is set again.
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
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.RedpackHistoryReceiveAdapter;
import com.sollerex.component_yypay.bean.response.RedpackReceiveResult;
import com.sollerex.component_yypay.mvp.model.RedpackModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RedpackHistoryReceiveViewModel extends BasicYYPresenter {

    private final RedpackModel mRedpackModel = new RedpackModel();
    /**
     * This holds only the page-1 response, so later pages never replace it.
     */
    public RedpackReceiveResult mTopResult;
    public int mCurPage = 1;
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<RedpackReceiveResult.ListBean> mDatas = new ArrayList<>();
    public RedpackHistoryReceiveAdapter mAdapter = new RedpackHistoryReceiveAdapter(mDatas);
    /**
     * The year is kept as a string and sent as-is with the request. The constructor sets it to the
     * current calendar year.
     */
    public String mYear;

    public RedpackHistoryReceiveViewModel(Activity activity) {
        super(activity);
        mYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    private void handleData(List<RedpackReceiveResult.ListBean> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                // For example, with 15 rows already shown and 5 new ones, the size becomes 20 and
                // the insert covers positions 15 to 19.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // When a fresh first page comes back empty, the list is replaced by a single item
            // whose id is "-1", and the load-more state is marked complete rather than ended.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                RedpackReceiveResult.ListBean listBean = new RedpackReceiveResult.ListBean();
                listBean.id = "-1";
                mDatas.add(listBean);
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreComplete();
            } else {
                // An empty later page, or an empty page on a non-clearing load, tells the adapter
                // there is nothing more to load.
                mAdapter.loadMoreEnd();
            }
        }

        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 获取收到的红包历史记录<br>
     */
    public LiveData<Boolean> getAllReceiveHistory() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // mYear and mCurPage are read when the request is built, so a year picked afterwards only
        // applies to the next call.
        mRedpackModel.getRedpackReceiveHistory(checkTokenAndStutus(), mYear, mCurPage)
                .doOnSubscribe(d -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<RedpackReceiveResult>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(RedpackReceiveResult receives) {
                        loadSuccess();
                        // Only the page-1 response is kept in mTopResult, so appending later pages
                        // leaves it unchanged.
                        if (mCurPage == 1) {
                            mTopResult = receives;
                        }
                        liveData.postValue(true);
                        // The result is posted before the rows are merged into the list.
                        handleData(receives.list);
                    }
                });
        return liveData;
    }

    /**
     * 选择查询年份
     */
    public LiveData<Boolean> pickYears(Activity activity) {
        // A new LiveData is returned per call, and it gets true only when a year is confirmed.
        // Cancelling or tapping outside posts nothing.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        Calendar startDate = Calendar.getInstance();//起始时间
        Calendar endDate = Calendar.getInstance();//终止时间

        // The selectable range runs from five years before today up to today. For example, if the
        // current year is Y, the choices are Y-5 to Y.
        startDate.add(Calendar.YEAR, -5);
        TimePickerBuilder builder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int year = calendar.get(Calendar.YEAR);
                // Only the year of the chosen date is kept. The month and day fields are hidden
                // and are ignored here.
                mYear = String.valueOf(year);
                liveData.postValue(true);
            }
        });
        // Only the first flag is true, so the picker shows a single year column.
        builder.setType(new boolean[]{true, false, false, false, false, false})
                .setRangDate(startDate, endDate);
        // The picker is attached to the activity's content view and opens on the current date,
        // which is the end of the range.
        builder.setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.submit))
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(endDate)
                .build()
                .show();

        return liveData;
    }
}
