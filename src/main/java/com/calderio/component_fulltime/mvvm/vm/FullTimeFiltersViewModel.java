/*
 * Holds the full-time filter screen's state and drives CompanyModel to load, save and reset the
 * user's saved filters. getFullFilters fetches the saved filters, records their id and publishes
 * them through mFullFiltersLiveData; resetFilters needs that id, so it only reaches the server
 * after a load has returned a filter. The picker methods show bigkoo dialogs and write the chosen
 * work hours and date stamps into public fields, which submitFilters later reads with the selected
 * location and industry lists to build the store request. resetFilters, submitFilters and both
 * pickers return a new LiveData on each call, carrying only that call's result.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseData;
import com.calderio.component_fulltime.bean.response.FullTimeFilters;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseData;
import com.calderio.component_fulltime.mvvm.model.CompanyModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * mDisposables, mActivity, checkTokenAndStutus and the loadStartLoading, loadSuccess and loadError
 * callbacks are inherited from BasicYYPresenter, not declared here.
 */
public class FullTimeFiltersViewModel extends BasicYYPresenter {

    private final CompanyModel mCompanyModel = new CompanyModel();
    private String mSelectedLocationIds;

    private String mSelectedIndustryIds;
    /**
     * Parallel to mFilterWorkHoursParams: the same index gives the label shown in the picker and
     * the value sent to the server, so both string arrays must be the same length or the picker
     * callback throws IndexOutOfBoundsException.
     */
    public List<String> mFilterWorkHoursList = new ArrayList<>();//工作每周时间列表
    public String mSelectedWorkHours;
    public ArrayList<FullTimeCategoryResponseData> mSelectedIndustryList = new ArrayList<>();
    public ArrayList<FullTimeLocationListResponseData> mSelectedLocationList = new ArrayList<>();
    public int mFilterWorkTypePosition = 0;
    public int mFilterWorkHoursPosition = 0;
    public int mFilterSalaryPosition = 0;
    /**
     * Millisecond timestamps kept as strings, written by showPickDatePopup and sent by
     * submitFilters; they stay null until a date is picked.
     */
    public String mSelectStartDateMilles;
    public String mSelectEndDateMilles;
    /**
     * The last loaded filters; submitFilters falls back to its station_id and category_id when
     * nothing new is selected.
     */
    public MutableLiveData<FullTimeFilters> mFullFiltersLiveData = new MutableLiveData<>();
    /**
     * Set only through setFilterId when a load returns a filter; resetFilters refuses to run while
     * it is empty.
     */
    private String mFilterId;
    public List<String> mFilterWorkHoursParams = new ArrayList<>();
    public String mSelectedWorkHoursParams;


    public FullTimeFiltersViewModel() {
        // Clearing first keeps each list exactly one copy of its string array.
        mFilterWorkHoursList.clear();
        for (String s : CommUtils.getStringArray(R.array.filter_weeks_arr)) {
            mFilterWorkHoursList.add(s.toString());
        }

        mFilterWorkHoursParams.clear();
        for (String s : CommUtils.getStringArray(R.array.filter_weeks_params)) {
            mFilterWorkHoursParams.add(s.toString());
        }
    }

    public void getFullFilters(){
        // Loading state starts on subscribe; failures show the error both through loadError and as
        // a toast.
        mCompanyModel.getFullFilters(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullTimeFilters>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(FullTimeFilters filterData) {
                        loadSuccess();//网络承载成功
                        if (filterData!=null&&filterData.filter!=null){
                            // The id is stored before the value is posted, so an observer reacting
                            // to the post can already call resetFilters.
                            setFilterId(FullTimeFiltersViewModel.this, filterData.filter.id);
                        }
                        mFullFiltersLiveData.postValue(filterData);
                    }
                });
    }

    public static void setFilterId(FullTimeFiltersViewModel fullTimeFiltersViewModel, String id) {
        fullTimeFiltersViewModel.mFilterId=id;
    }

    /**
     * When no filter id is known, only a toast is shown and the returned LiveData never receives a
     * value. Otherwise it receives true for a reply with code 200 and false for any other code or
     * a failure.
     */
    public LiveData<Boolean> resetFilters() {
        MutableLiveData<Boolean> resetLivedata = new MutableLiveData<>();
        if (!CheckUtil.isEmpty(mFilterId)){
            mCompanyModel.resetFilters(checkTokenAndStutus(), mFilterId)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                @Override
                public void addDisposableToList(Disposable disposable) {
                    mDisposables.add(disposable);
                }

                @Override
                public void onFailedMessage(String errorMessage) {
                    loadError(errorMessage);
                    resetLivedata.postValue(false);
                }

                @Override
                public void onNext(ErrorBean s) {
                    loadSuccess();//网络承载成功
                    if (s.getCode()==200){
                        resetLivedata.postValue(true);
                    }else{
                        resetLivedata.postValue(false);
                        // The server's message is shown only for a non-200 reply; transport
                        // failures go through loadError alone.
                        ToastUtils.get().makeText(mActivity, s.getMessage());
                    }
                }
            });
        }else{
            ToastUtils.get().makeText(CommUtils.getContext(), "You have not submitted your filters, please submit it first");
        }
        return resetLivedata;
    }

    /**
     * 展现筛选的工作时间选择框
     *
     */
    public LiveData<String> showFilterHoursPickerView(Activity activity) {
        MutableLiveData<String> resetHoursLiveData = new MutableLiveData<>();
        // The listener reads back into the picker's own lists, so options1 is an index valid for
        // both of them.
        OptionsPickerView pickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                mFilterWorkHoursPosition = options1;
                // The same index picks the label and its request parameter, e.g. index 2 stores
                // label 2 and param 2.
                mSelectedWorkHours = mFilterWorkHoursList.get(options1);
                mSelectedWorkHoursParams = mFilterWorkHoursParams.get(options1);
                resetHoursLiveData.postValue(mFilterWorkHoursList.get(options1));
            }
        })
                .setContentTextSize(14)
                .setSubCalSize(15)
                .build();
        // Only the first level is used; the second and third levels are null.
        pickerView.setNPicker(mFilterWorkHoursList, null, null);//一级选择器
        // Reopening the picker starts on the previously chosen row, or row 0 before any choice.
        pickerView.setSelectOptions(mFilterWorkHoursPosition, 0, 0);//设置默认选中项
        pickerView.show();//弹出工作时间选择器
        return resetHoursLiveData;

    }

    /**
     * 创建日期选择器
     */
    public LiveData<String> showPickDatePopup(FragmentActivity activity, String date, boolean isStart) {
        // The selectable range runs from ten months before now up to now, so future dates cannot
        // be picked.
        MutableLiveData<String> time = new MutableLiveData<>();
        Calendar defaultDate = Calendar.getInstance();
        defaultDate.add(Calendar.MONTH, -10);

        Calendar selectedDate = Calendar.getInstance();
        // A non-empty date must be a numeric millisecond string, otherwise Long.parseLong throws
        // NumberFormatException before any dialog is shown.
        if (!CheckUtil.isEmpty(date)) {
            selectedDate.setTimeInMillis(Long.parseLong(date));
        }
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // isStart decides which of the two timestamp fields this pick overwrites.
                if (isStart) {
                    mSelectStartDateMilles = date.getTime() + "";
                } else {
                    mSelectEndDateMilles = date.getTime() + "";

                }
                // Observers get the formatted date from DateAndTimeUtil.stampToDate2 while the
                // fields keep the raw millisecond value.
                time.postValue(DateAndTimeUtil.stampToDate2(date.getTime() + ""));
            }
        });
        // Only year, month and day wheels are shown; hours, minutes and seconds are hidden.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(defaultDate, Calendar.getInstance());
        TimePickerView timePickerView = timePickerBuilder.setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.confirm))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(selectedDate)
                .build();
        timePickerView.show();
        return time;
    }


    /**
     * 保存筛选项
     */
    public LiveData<Boolean> submitFilters(boolean isShowAddressSelf, String salary, String mSelectedWorkTypeParams) {
        MutableLiveData<Boolean> saveFiltersLiveData = new MutableLiveData<>();
        // New selections win: their ids are joined with CommUtils.list2Comma, e.g. two locations
        // with ids 3 and 7 become one string. With no selection the loaded filter's station_id is
        // reused, and with neither the field keeps whatever an earlier submit stored.
        if (!CheckUtil.isEmpty(mSelectedLocationList)) {
            List<String> locationStrList = new ArrayList<>();
            for (FullTimeLocationListResponseData searchLocation : mSelectedLocationList) {
                locationStrList.add(searchLocation.id);
            }
            mSelectedLocationIds = CommUtils.list2Comma(locationStrList);
        } else if (mFullFiltersLiveData.getValue()!=null&&mFullFiltersLiveData.getValue().filter!=null) {
            mSelectedLocationIds = mFullFiltersLiveData.getValue().filter.station_id;
        }


        // Same rule as for locations, using category_id as the fallback.
        if (!CheckUtil.isEmpty(mSelectedIndustryList)) {
            List<String> industryStrList = new ArrayList<>();
            for (FullTimeCategoryResponseData searchIndustry : mSelectedIndustryList) {
                industryStrList.add(searchIndustry.id);
            }
            mSelectedIndustryIds = CommUtils.list2Comma(industryStrList);
        } else if (mFullFiltersLiveData.getValue()!=null&&mFullFiltersLiveData.getValue().filter!=null) {
            mSelectedIndustryIds = mFullFiltersLiveData.getValue().filter.category_id;
        }


        // Dates must be given as a pair: if only one was picked, a toast names the missing one and
        // the method returns without a request and with a LiveData that never gets a value.
        if (!CheckUtil.isEmpty(mSelectStartDateMilles) || !CheckUtil.isEmpty(mSelectEndDateMilles)) {
            if (CheckUtil.isEmpty(mSelectStartDateMilles)) {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.select_start_time);
                return saveFiltersLiveData;
            }

            if (CheckUtil.isEmpty(mSelectEndDateMilles)) {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.select_end_time);
                return saveFiltersLiveData;
            }
        }

        // mSelectedWorkHoursParams is still null here if the hours picker was never used;
        // isShowAddressSelf is sent as "1" for true and "2" for false.
        mCompanyModel.storeFilters(checkTokenAndStutus(), mSelectedLocationIds, mSelectedIndustryIds, mSelectedWorkTypeParams, mSelectedWorkHoursParams, salary,  isShowAddressSelf?"1":"2",mSelectStartDateMilles, mSelectEndDateMilles)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullTimeFilters>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        saveFiltersLiveData.postValue(false);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(FullTimeFilters bannerListResponseDataList) {
                        loadSuccess();//网络承载成功
                        saveFiltersLiveData.postValue(true);
                        // Clearing the cached filters means a later submit only falls back to
                        // stored ids after getFullFilters loads them again.
                        mFullFiltersLiveData.postValue(null);
                    }
                });
        return saveFiltersLiveData;
    }
}
