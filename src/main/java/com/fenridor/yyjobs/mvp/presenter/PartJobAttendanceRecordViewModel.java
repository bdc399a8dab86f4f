/*
 * Loads the attendance record of the job in jobId for the logged-in member and publishes it in
 * attendanceRecordLD. The screen sets jobId before calling fetchAttendanceRecord. Without a token
 * nothing is requested. A result sets the record, and a failure toasts and sets null.
 */
package com.fenridor.yyjobs.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.fenridor.yyjobs.entity.AttendanceRecord;
import com.fenridor.yyjobs.mvp.model.PartTimeJobModel;

import io.reactivex.disposables.Disposable;

/**
 * The sign-in / sign-out records of one job (GET /employee/my/attendance/record).
 */
public class PartJobAttendanceRecordViewModel extends BasicYYPresenter {
    /**
     * Must be set before fetchAttendanceRecord; it is sent as given, even if it is null.
     */
    public String jobId;
    public String jobTitle;
    public MutableLiveData<AttendanceRecord> attendanceRecordLD = new MutableLiveData<>();
    private final PartTimeJobModel mModel = new PartTimeJobModel();

    public void fetchAttendanceRecord() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mModel.getAttendanceRecord(token, jobId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<AttendanceRecord>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(AttendanceRecord record) {
                        // LiveData keeps the last value, so a screen that observes it again sees
                        // this record at once.
                        attendanceRecordLD.setValue(record);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // null after a failure lets an observer stop waiting; it replaces any
                        // record loaded earlier.
                        attendanceRecordLD.setValue(null);
                    }
                });
    }
}
