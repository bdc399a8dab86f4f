/*
 * Loads a paged history list from MCModel into mDatas and mAdapter, filtered by a sign-in flag, an
 * optional start/end range, a keyword and the page number held in public fields. getMCHistory
 * sends the request and hands each successful page to handleData, which either replaces or appends
 * rows depending on isNeedCleanAllData. The caller must assign mAdapter before a response arrives,
 * and must set mCurPage and isNeedCleanAllData before each call, because handleData sets the flag
 * back to false after every successful page. pickStartEndDate and showDatePicker change the filter
 * fields through dialogs and report back through LiveData.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.widget.dialog.MyResetDatePickerDialog;
import com.calderio.componentservice.widget.popup.StartEndDateTimePopup;
import com.sollerex.component_parttime.adapter.PendingMCAdapter;
import com.sollerex.component_parttime.bean.response.MCHandlerList;
import com.sollerex.component_parttime.mvvm.model.MCModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PartTimeMCPendingViewModel extends BasicYYPresenter {
    private final MCModel mMCModel = new MCModel();
    /**
     * handleData dereferences this directly, so it must be set before getMCHistory gets a
     * response.
     */
    public PendingMCAdapter mAdapter;
    public List<MCHandlerList> mDatas = new ArrayList<>();
    /**
     * Nothing in this class changes the page, so the caller advances it for load-more and sets it
     * back to 1 for a refresh.
     */
    public int mCurPage = 1;
    /**
     * Cleared after the first successful page; a failure leaves it true, so the loading state
     * keeps showing on retries until a page arrives.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * True replaces the list on the next page and false appends to it.
     */
    public boolean isNeedCleanAllData = true;
    /**
     * Zero means no lower bound is sent; non-zero values come from pickStartEndDate.
     */
    public long mStartTimeMilles;
    public long mEndTimeMilles;
    @Deprecated
    private MyResetDatePickerDialog mDatePickerDialog;
    @Deprecated
    private long mSelectDateTimeMilles = System.currentTimeMillis();
    public String mKeywored;

    /**
     * 获取兼职考勤历史
     */
    public LiveData<Boolean> getMCHistory(boolean isSignIn){
        MutableLiveData<Boolean> result = new MutableLiveData<>();

        // Milliseconds are sent as whole seconds by integer division, so 1700000000999 becomes
        // "1700000000"; a zero bound stays null.
        String start_date = null;
        if (mStartTimeMilles!=0)
            start_date = (mStartTimeMilles/1000)+"";
        String end_date = null;
        if (mEndTimeMilles!=0)
            end_date = (mEndTimeMilles / 1000)+"";

        // isSignIn is sent as type 1 when true and 2 when false.
        mMCModel.getMCHistory(checkTokenAndStutus()
                ,isSignIn ? 1:2,start_date,end_date,mCurPage,mKeywored)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader)
                        loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<PageInfo<MCHandlerList>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure the list and both flags stay as they were, so the same page
                        // can be requested again.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(),message);
                        result.postValue(false);
                    }

                    @Override
                    public void onNext(@NotNull PageInfo<MCHandlerList> pageInfo) {
                        loadSuccess();
                        // True is posted before handleData has updated the list.
                        result.postValue(true);

                        handleData(pageInfo.list);
                    }
                });
        return result;
    }

    /**
     * With rows on refresh it replaces the list; with rows on load-more it appends, so 20 existing
     * plus 10 new notifies an insert at position 20 with count 10. An empty page clears the list
     * and shows the empty layout only when refreshing page 1; any other empty page, including a
     * refresh on page 2, only ends load-more and leaves the old rows.
     */
    private void handleData(List<MCHandlerList> datas) {
        if (!CheckUtil.isEmpty(datas)){
            if (isNeedCleanAllData){
                mDatas.clear();
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }else {
                mDatas.addAll(datas);
                mAdapter.notifyItemRangeInserted(mDatas.size() - datas.size(),datas.size());
                mAdapter.loadMoreComplete();
            }
        }else {
            if (isNeedCleanAllData && mCurPage == 1){
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            }else
                mAdapter.loadMoreEnd();
        }

        // Reset even for an empty page, so later calls append unless the caller sets
        // isNeedCleanAllData again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * The popup opens on the current range; picking stores both bounds and resetting sets both to
     * zero so the next query has no date filter. Both paths post true, and dismissing the popup
     * posts nothing.
     */
    public LiveData<Boolean> pickStartEndDate(FragmentActivity activity){
        MutableLiveData<Boolean> livedata = new MutableLiveData<>();
        new XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(new StartEndDateTimePopup(activity, mStartTimeMilles, mEndTimeMilles, 0, new StartEndDateTimePopup.OnDateTimeCallback() {
                    @Override
                    public void onDateTimePicked(long startMills, long endMills) {
                        mStartTimeMilles = startMills;
                        mEndTimeMilles = endMills;

                        livedata.postValue(true);
                    }

                    @Override
                    public void onResetClick() {
                        mStartTimeMilles = 0;
                        mEndTimeMilles = 0;
                        livedata.postValue(true);
                    }
                }))
                .show();
        return livedata;
    }

    /**
     * 日期选择
     */
    public LiveData<String> showDatePicker(Activity activity){
        MutableLiveData<String> livedata = new MutableLiveData<>();
        final Calendar c = Calendar.getInstance();
        // The dialog opens on the last picked date, or the current time if none was picked.
        c.setTimeInMillis(mSelectDateTimeMilles);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

       mDatePickerDialog = new MyResetDatePickerDialog(activity,
                new MyResetDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, so month 2 and day 5 become "03" and
                        // "05" before joining with the year.
                        String realMonth = ""+(month+1);
                        if (realMonth.length() == 1){
                            realMonth = "0"+realMonth;
                        }

                        String realDay = String.valueOf(day);
                        if (realDay.length() == 1){
                            realDay = "0"+realDay;
                        }

                        String dateTime = year + "-" + realMonth + "-" + realDay;

                        YYLogUtils.w("选择的时间："+dateTime);
                        // Stored so the next opening of the dialog starts on this date.
                        mSelectDateTimeMilles = DateAndTimeUtil.getTimeStamp(dateTime,"yyyy-MM-dd");

                        livedata.postValue(dateTime);
                    }

                    @Override
                    public void onReset() {
                        // Reset moves the selection back to the current time and posts it
                        // formatted by stampToDate2.
                        mSelectDateTimeMilles = System.currentTimeMillis();

                        livedata.postValue(DateAndTimeUtil.stampToDate2(mSelectDateTimeMilles+""));
                    }
                }, year, month, day);

        // c still holds the selected date, so the minimum is one year before that date, not before
        // today; the dialog already took its initial values above.
        c.add(Calendar.YEAR,-1);
       long twoyearAgoMills = c.getTimeInMillis();
       DatePicker datePicker = mDatePickerDialog.getDatePicker();
       datePicker.setMinDate(twoyearAgoMills);
       datePicker.setMaxDate(System.currentTimeMillis());
       mDatePickerDialog.show();

       return livedata;
    }
}
