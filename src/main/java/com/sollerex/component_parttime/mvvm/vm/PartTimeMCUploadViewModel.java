/*
 * Gathers the inputs for one upload: a date, a job for that date, an image and a remark, then
 * posts them. showJobDatePicker writes the chosen date into mSelectDateLD, getMCNoShowJobs fills
 * mJobList for a date, showJobSelectPopup lists those jobs, and startCamera or startPickPhoto put
 * one image into mImageSelectLiveData. uploadMC reads mSelectJobId and that image, so the caller
 * must assign mSelectJobId, which this class never sets, before calling it. Results return through
 * LiveData, and a call whose preconditions fail returns LiveData that never receives a value.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.widget.popup.TextFullWidthPopupView;
import com.sollerex.component_parttime.bean.response.MCNoShowJob;
import com.sollerex.component_parttime.mvvm.model.MCModel;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class PartTimeMCUploadViewModel extends BasicYYPresenter {
    private final MCModel mMCModel = new MCModel();
    /**
     * Null until getMCNoShowJobs succeeds and replaced on every success; showJobSelectPopup maps
     * row positions straight back into this list.
     */
    public List<MCNoShowJob.JobBean> mJobList;
    /**
     * Written with setValue, which LiveData only allows on the main thread, so the picker
     * callbacks below must arrive there.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Seeds the date picker and is updated on every pick.
     */
    private long mDateTimeMilles = System.currentTimeMillis();
    /**
     * Holds the picked date as a millisecond string; while it is empty showJobSelectPopup opens
     * the date picker instead of the job list.
     */
    public MutableLiveData<String> mSelectDateLD = new MutableLiveData<>();
    /**
     * uploadMC does nothing when this is empty.
     */
    public String mSelectJobId;

    /**
     * 获取漏刷考勤项目
     */
    public LiveData<Boolean> getMCNoShowJobs(String selectDate){
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        mMCModel.getMCNoShowJobs(checkTokenAndStutus(),selectDate)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    // Progress is shown on subscribe and hidden in both the failure and the
                    // success callback.
                    loadShowProgress();
                })
                .subscribe(new HandleErrorVMSubscriber<MCNoShowJob>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(),message);
                        result.postValue(false);
                    }

                    @Override
                    public void onNext(@NotNull MCNoShowJob jobList) {
                        loadHideProgress();

                        // May be empty, in which case showJobSelectPopup shows no popup.
                        mJobList = jobList.list;

                        result.postValue(true);
                    }
                });

        return result;
    }

    /**
     * 日期选择
     */
    public void showJobDatePicker(Activity activity){
        // The picker opens on the last picked date and only allows dates from yesterday to
        // tomorrow, measured from now.
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTimeInMillis(mDateTimeMilles);

        Calendar yestodayCalendar = Calendar.getInstance();
        yestodayCalendar.add(Calendar.DAY_OF_MONTH,-1);

        Calendar tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DAY_OF_MONTH,1);

        new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the date is stored and posted; fetching the jobs for it is left to whoever
                // observes mSelectDateLD.
                mDateTimeMilles = date.getTime();

                mSelectDateLD.postValue(mDateTimeMilles+"");
            }
        })
                .setDate(selectedCalendar)
                .setRangDate(yestodayCalendar,tomorrowCalendar)
                .setType(new boolean[]{true,true,true,false,false,false})
                .build()
                .show();
    }

    /**
     * 弹出选择补卡项目的对话框，如果没有选择日期，则弹出选择日期的点击框
     */
    public LiveData<MCNoShowJob.JobBean> showJobSelectPopup(FragmentActivity activity, TextView atView){
        MutableLiveData<MCNoShowJob.JobBean> jobBeanMutableLiveData = new MutableLiveData<>();
        // In this branch the returned LiveData never gets a value; the caller has to call again
        // after a date is posted.
        if (CheckUtil.isEmpty(mSelectDateLD.getValue())){
            showJobDatePicker(activity);
        }else {
            if (!CheckUtil.isEmpty(mJobList)){
                List<String> contents = new ArrayList<>();
                // Titles are added in list order, so a popup position is also the index into
                // mJobList.
                for (MCNoShowJob.JobBean item : mJobList) {
                    contents.add(item.job_title);
                }

                new XPopup.Builder(activity)
                        .hasShadowBg(false)
                        .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                        .atView(atView)
                        .asCustom(new TextFullWidthPopupView(atView, contents, (position, text) -> {
                            jobBeanMutableLiveData.postValue(mJobList.get(position));
                        }))
                        .show();
            }
        }

        return jobBeanMutableLiveData;
    }

    public void startCamera(Activity activity){
        // Only the first returned item is kept, and cancelling leaves the previous image in place.
        ImageSelectEngine.get().openCamera(activity, null, false,  true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result))
                    mImageSelectLiveData.setValue(result.get(0));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void startPickPhoto(Activity activity){
        ImageSelectEngine.get().openImageSelect(activity, null, 1
                , false, false
                , false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result))
                            mImageSelectLiveData.setValue(result.get(0));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 上传漏刷兼职考勤
     */
    public LiveData<Boolean> uploadMC(String remakr){
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // Without a job id, an image or a compressed path no request is sent and the returned
        // LiveData stays empty.
        if (!CheckUtil.isEmpty(mSelectJobId) && mImageSelectLiveData.getValue()!=null && !CheckUtil.isEmpty(mImageSelectLiveData.getValue().getCompressPath())){
            mMCModel.uploadMC(checkTokenAndStutus(),mSelectJobId,remakr,mImageSelectLiveData.getValue().getCompressPath())
                    .execute(new StringCallback() {
                @Override
                public void onAfter(int id) {
                    // onBefore and onAfter wrap the request so the progress indicator shows for
                    // exactly its duration.
                    super.onAfter(id);
                    loadHideProgress();
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    loadShowProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure posts false and shows the exception message as a toast.
                    e.printStackTrace();
                    result.postValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(),e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The body is read as an ErrorBean whose code 200 means success; any other
                    // code shows its message and posts false.
                    ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);

                    if (errorBean.getCode() == 200){
                        result.postValue(true);
                    }else{
                        ToastUtils.get().makeText(CommUtils.getContext(),errorBean.getMessage());
                        result.postValue(false);
                    }
                }
            });
        }

        return result;
    }
}
