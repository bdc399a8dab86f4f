/*
 * Loads a user's availability for a calendar: the marked days around a date, and the rows of one
 * selected day. getAvailabityDateDetail hands the server's detail to handleDetail. handleDetail
 * rebuilds mDatas in place as rows of type 1 (available range), 2 (unavailable all day) or 3
 * (booked job), notifies mAdapter, sets the page's load state, and posts the add-button flag and
 * the employer list. Each request's disposable joins the presenter's mDisposables.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.IdNameBean;
import com.sollerex.component_parttime.adapter.AvailabilityAdapter;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;
import com.sollerex.component_parttime.bean.response.AvailabityDate;
import com.sollerex.component_parttime.bean.response.AvailabityDateDetail;
import com.sollerex.component_parttime.mvvm.model.AvailabityModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * My availability: the marked days around a date (availability/date/list) and the rows of the
 * selected day (availability/detail): its time ranges or all-day flag, and the jobs booked then.
 */
public class MyAvailabilityViewModel extends BasicYYPresenter {

    private final AvailabityModel mModel = new AvailabityModel();

    public ArrayList<AvailabityAdapterBean> mDatas = new ArrayList<>();
    /**
     * Built over mDatas; handleDetail clears and refills that same list object and then calls
     * notifyDataSetChanged, and never assigns a new list to mDatas.
     */
    public AvailabilityAdapter mAdapter = new AvailabilityAdapter(mDatas);
    /**
     * True when the day has rows but no availability record yet, so one can be added.
     */
    public MutableLiveData<Boolean> isShowAddBtnLiveData = new MutableLiveData<>();
    /**
     * The employers from the day's detail, or an empty list when detail.employer is null; every
     * row also gets its own copy of this list.
     */
    public MutableLiveData<List<IdNameBean>> mInterstedEmployersLD = new MutableLiveData<>();

    /**
     * The days with an availability record around date ("yyyy-MM-dd"); empty on failure.
     */
    public LiveData<List<AvailabityDate>> getAvailabityDate(String date) {
        // A fresh LiveData per call, set once from the callback, so the caller must observe the
        // returned object.
        MutableLiveData<List<AvailabityDate>> result = new MutableLiveData<>();
        mModel.getAvailabityDate(checkTokenAndStutus(), date)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<AvailabityDate>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<AvailabityDate> dates) {
                        result.setValue(dates);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // A failure posts an empty list, so the observer cannot tell it apart from
                        // a range with no marked days.
                        result.setValue(new ArrayList<>());
                    }
                });
        return result;
    }

    /**
     * Fills mDatas with the rows of date; posts true when loaded, false on failure.
     */
    public LiveData<Boolean> getAvailabityDateDetail(String date) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // loadStartLoading runs on subscribe. On success handleDetail ends that state with
        // loadSuccess or loadNoData; on failure loadError ends it with the message.
        mModel.getAvailabityDateDetail(checkTokenAndStutus(), date)
                .doOnSubscribe(d -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<AvailabityDateDetail>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(AvailabityDateDetail detail) {
                        handleDetail(detail);
                        result.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                        result.setValue(false);
                    }
                });
        return result;
    }

    /**
     * Rebuilds the rows of one day. Example: id "7", type 1, two ranges and one job give three
     * rows, two "Available" and one with the job title, and the add button stays hidden. An empty
     * id with one job gives only the job row and shows the button. An empty id and no jobs gives
     * no rows, loadNoData and a hidden button.
     */
    private void handleDetail(AvailabityDateDetail detail) {
        mDatas.clear();
        List<IdNameBean> employers = detail.employer == null ? new ArrayList<>() : detail.employer;
        boolean hasRecord = !CheckUtil.isEmpty(detail.id);
        // An all-day unavailable record (type 2) yields one row with null times, and any ranges
        // are ignored.
        if (hasRecord && detail.type == 2) {
            AvailabityAdapterBean bean = newBean(detail.id, 2, "Unavailable", null, null, employers);
            mDatas.add(bean);
        } else if (hasRecord && detail.date_value != null) {
            for (AvailabityDateDetail.TimeRange range : detail.date_value) {
                mDatas.add(newBean(detail.id, 1, "Available", range.start_time, range.end_time, employers));
            }
        }
        // Job rows are added whether or not a record exists, and they carry detail.id even when it
        // is empty.
        if (detail.jobs != null) {
            for (AvailabityDateDetail.Job job : detail.jobs) {
                mDatas.add(newBean(detail.id, 3, job.job_title, job.start_time, job.end_time, employers));
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mDatas.isEmpty()) {
            loadNoData();
        } else {
            loadSuccess();
        }
        // True only for a day that has booked jobs but no record of its own.
        isShowAddBtnLiveData.setValue(!hasRecord && !mDatas.isEmpty());
        mInterstedEmployersLD.setValue(employers);
    }

    private AvailabityAdapterBean newBean(String id, int type, String title, String start, String end, List<IdNameBean> employers) {
        AvailabityAdapterBean bean = new AvailabityAdapterBean();
        bean.dateId = id;
        bean.type = type;
        bean.title = title;
        bean.startTime = start;
        bean.endTime = end;
        // A separate copy per row, so changing one row's list leaves the other rows' lists
        // untouched.
        bean.intersteds = new ArrayList<>(employers);
        return bean;
    }
}
