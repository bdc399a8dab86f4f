/*
 * Sends availability edits for a single date through AvailabityModel and reports each outcome as a
 * new LiveData<Boolean>. addAvailabityDate first checks locally that the time slots are filled
 * unless the day is all-day. It then subscribes on the io scheduler and handles the result on the
 * main thread. cleanDateData clears a date the same way. Both store their Disposable in
 * mDisposables from BasicYYPresenter, and checkTokenAndStutus supplies the token argument.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;
import com.sollerex.component_parttime.mvvm.model.AvailabityModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AvailabilityEditAddViewModel extends BasicYYPresenter {

    private final AvailabityModel mAvailabityModel;

    public AvailabilityEditAddViewModel() {
        mAvailabityModel = new AvailabityModel();
    }

    /**
     * Returns at once. The LiveData stays unset when validation fails and gets true or false once
     * the request finishes.
     */
    public LiveData<Boolean> addAvailabityDate(String dateStr, boolean isAllDay,
                                               List<AvailabityAdapterBean> listBean, List<String> filterCode) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        // With isAllDay true, an empty slot list and blank times are accepted. Otherwise an empty
        // list shows a toast and sends no request.
        if (CheckUtil.isEmpty(listBean) && !isAllDay) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select the start time and end time");
            return liveData;
        }

        // Every slot must have both startTime and endTime unless isAllDay is set. The first
        // incomplete slot stops validation.
        for (int i = 0; i < listBean.size(); i++) {
            AvailabityAdapterBean availabilityAdapterBean = listBean.get(i);
            if ((CheckUtil.isEmpty(availabilityAdapterBean.startTime) || CheckUtil.isEmpty(availabilityAdapterBean.endTime)) && !isAllDay) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select the start time and end time");
                return liveData;
            }
        }
        // The progress indicator is shown on subscribe and hidden in onNext. A failure goes
        // through loadError instead.
        mAvailabityModel.addAvailabityDate(checkTokenAndStutus(), dateStr, isAllDay, listBean, filterCode)
                .doOnSubscribe(__ -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onFailedMessage(String message) {
                loadError(message);
                ToastUtils.get().makeText(CommUtils.getContext(), message);
                // setValue is used here and in onNext because observeOn delivers these callbacks
                // on the main thread.
                liveData.setValue(false);
            }

            @Override
            public void onNext(@NotNull ErrorBean errorBean) {
                loadHideProgress();
                // Only code 200 counts as success; any other code shows the server message.
                if (errorBean.getCode() == 200) {
                    liveData.setValue(true);
                } else {
                    liveData.setValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                }
            }
        });

        return liveData;
    }

    /**
     * A failed request is only logged, so the returned LiveData gets no value. A server answer
     * posts true for code 200 and false otherwise, with no progress indicator shown.
     */
    public LiveData<Boolean> cleanDateData(String dateStr) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mAvailabityModel.cleanAvailabityDate(checkTokenAndStutus(), dateStr)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {

            @Override
            public void addDisposableToList(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onFailedMessage(String message) {
                YYLogUtils.e(message);
            }

            @Override
            public void onNext(@NotNull ErrorBean errorBean) {
                if (errorBean.getCode() == 200) {
                    liveData.postValue(true);
                } else {
                    liveData.postValue(false);
                }
            }
        });
        return liveData;
    }
}
