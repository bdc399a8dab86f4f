/*
 * Requests ten attendance rows per page through PartTimeJobModel and sends each answer to one of
 * two LiveData objects, depending on the call. The first load and a refresh both reset mCurPage to
 * 1. Loading more uses whatever page mCurPage holds, because only the two reset methods change it
 * here.
 */
package com.sollerex.component_parttime.mvvm.model;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.AustraliaCheckListData;
import com.sollerex.component_parttime.bean.response.AustraliaCheckListResponseData;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Australia attendance: the jobs to sign in at (attendance/index), paged. The first page (or a
 * refresh) goes to mCheckListLiveData, further pages to mLoadCheckListLiveData; null on failure.
 */
public class AustraliaCheckViewModel extends BasicYYPresenter {

    private final PartTimeJobModel mModel = new PartTimeJobModel(null);
    public int mCurPage = 1;
    public MutableLiveData<List<AustraliaCheckListData>> mCheckListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<AustraliaCheckListData>> mLoadCheckListLiveData = new MutableLiveData<>();

    public void getAttendanceList() {
        mCurPage = 1;
        request(mCheckListLiveData);
    }

    public void refreshAttendanceList() {
        mCurPage = 1;
        request(mCheckListLiveData);
    }

    public void loadAttendanceList() {
        request(mLoadCheckListLiveData);
    }

    private void request(MutableLiveData<List<AustraliaCheckListData>> target) {
        // The page size is fixed at 10, and the third argument is passed as null.
        mModel.getAttendanceList(mCurPage, 10, null, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<AustraliaCheckListResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(AustraliaCheckListResponseData data) {
                        // Only data.list reaches the screen.
                        target.setValue(data.list);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // A failure both shows the message and sets null, so observers must treat
                        // null as a failed load, not as an empty page.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        target.setValue(null);
                    }
                });
    }
}
