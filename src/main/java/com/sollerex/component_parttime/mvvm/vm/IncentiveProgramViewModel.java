/*
 * Loads part-time incentive data for a month and for a week, and publishes each result through a
 * MutableLiveData that the screen observes. The three request methods share one shape. Each
 * returns early when checkTokenAndStutus() gives an empty token, calls PartTimeIncentiveModel with
 * that token and unwraps the result with RxResultCompat.transformData(). Each then works on the io
 * scheduler, delivers on the main thread and stores its subscription in mDisposables. The two
 * monthly requests send mCurrentMonth formatted as "yyyy-MM"; the weekly request sends
 * mWeekFirstDateStr as it stands, so callers set that field first.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveDateResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveProgramListData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveWeekCompleteBean;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveWeekCompleteResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeIncentiveModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IncentiveProgramViewModel extends BasicYYPresenter {
    private PartTimeIncentiveModel mModel = new PartTimeIncentiveModel();
    public List<PartTimeJobIncentiveProgramListData> mDatas = new ArrayList<>();
    public List<PartTimeJobIncentiveWeekCompleteBean> mWeekCompleteList = new ArrayList<>();
    /**
     * Receives only the program list of the monthly incentive response, or null when the request
     * fails, so observers must accept null.
     */
    public MutableLiveData<List<PartTimeJobIncentiveProgramListData> > mProgramListLiveData = new MutableLiveData<>();
    /**
     * Receives the day strings from the date request, or null after a failure.
     */
    public MutableLiveData<List<String>> mDateListLiveData = new MutableLiveData<>();
    /**
     * Holds the whole weekly response; the weekly error path posts nothing here.
     */
    public MutableLiveData<PartTimeJobIncentiveWeekCompleteResponseData> mWeekCompleteLiveData = new MutableLiveData<>();

    /**
     * mToday and mCurrentMonth use the device zone. Both are fixed when the view model is created.
     */
    public LocalDate mToday = LocalDate.now(ZoneId.systemDefault());
    public List<LocalDate> mSelectDates = new ArrayList<>();
    /**
     * Both monthly requests format this as a four-digit year, a dash and a two-digit month, so
     * moving it to another month before a call changes what both requests ask for.
     */
    public YearMonth mCurrentMonth = YearMonth.now(ZoneId.systemDefault());
    /**
     * Starts empty and is passed to the weekly request without any format check, so it must be set
     * before getPartTimeJobIncentiveWeekComplete is called.
     */
    public String mWeekFirstDateStr = "";

    public void getPartTimeJobIncentive(){
        // With no token, no request is made and nothing is posted, so observers keep whatever
        // value they last had.
        if( TextUtils.isEmpty(checkTokenAndStutus()) ){
            return;
        }
        mModel.getPartTimeJobIncentive(mCurrentMonth.format(DateTimeFormatter.ofPattern("yyyy-MM")),checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<PartTimeJobIncentiveResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Keeps the subscription in the mDisposables list inherited from the base
                        // presenter.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Null is posted after the base error handling, so the observer learns the
                        // request ended without data.
                        mProgramListLiveData.postValue(null);
                        ToastUtils.get().makeText(CommUtils.getContext(),e.getMessage());
                    }

                    @Override
                    public void onNext(@NotNull PartTimeJobIncentiveResponseData partTimeJobIncentiveResponseData) {
                        // Only the program field is published; the rest of the response is
                        // dropped.
                        mProgramListLiveData.postValue(partTimeJobIncentiveResponseData.program);
                    }
                });
    }

    /**
     * 获取激励日期
     * mDateListLiveData
     */
    public void getPartTimeJobIncentiveDate(){
        if( TextUtils.isEmpty(checkTokenAndStutus()) ){
            return;
        }
        mModel.getPartTimeJobIncentiveDate(mCurrentMonth.format(DateTimeFormatter.ofPattern("yyyy-MM")),checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
               .doOnSubscribe( d->{
                   loadStartLoading();
               })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PartTimeJobIncentiveDateResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String s) {
                        // HandleErrorVMSubscriber reports failures as a message here, instead of
                        // through onError.
                        ToastUtils.get().makeText(CommUtils.getContext(),s);
                        mDateListLiveData.postValue(null);
                        // loadSuccess is also called on failure, so the loading state does not
                        // stay up after an error.
                        loadSuccess();
                    }

                    @Override
                    public void onNext(@NotNull PartTimeJobIncentiveDateResponseData partTimeJobIncentiveDateResponseData) {
                        mDateListLiveData.postValue(partTimeJobIncentiveDateResponseData.day);
                        loadSuccess();
                    }
                });
    }

    /**
     * 获取周完成数据
     * mWeekCompleteLiveData
     */
    public void getPartTimeJobIncentiveWeekComplete(){
        if( TextUtils.isEmpty(checkTokenAndStutus()) ){
            return;
        }
        // The week is identified only by mWeekFirstDateStr.
        mModel.getPartTimeJobIncentiveWeekComplete(mWeekFirstDateStr,checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<PartTimeJobIncentiveWeekCompleteResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The week observer reads every field, so no null is posted; the dialog
                        // that the week buttons show is closed here.
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(),e.getMessage());
                    }

                    @Override
                    public void onNext(@NotNull PartTimeJobIncentiveWeekCompleteResponseData partTimeJobIncentiveWeekCompleteResponseData) {
                        // The full response is posted, because the week observer reads every
                        // field.
                        mWeekCompleteLiveData.postValue(partTimeJobIncentiveWeekCompleteResponseData);
                    }
                });
    }
}
