/*
 * Drives the first resume step: it loads the education levels and the current resume, shows date
 * and option pickers, captures an avatar photo, and checks and submits the basic profile. Choices
 * such as mHighest_education_id and mAvatarPath are kept in public fields, and updateResume reads
 * them later instead of taking them as arguments. Each method that returns a LiveData creates a
 * new one on every call, so the caller has to observe the instance it gets back. Photo paths are
 * the exception and go to the shared mPathLiveData.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.mvvm.model.ResumeModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class StepOneViewModel extends BasicYYPresenter {

    private final ResumeModel mResumeModel = new ResumeModel();
    public ResumeInfo mResumeInfo;
    /**
     * Filled by getEducationLevel. It is emptied first on each success, so repeated loads replace
     * the entries instead of appending to them.
     */
    public List<EducationLevel> mEducationLevels = new ArrayList<>();
    public String[] employments = new String[]{"Singaporean","SPR","LTVP","DP","EP","Student Pass","WP","SP","Other"};
    /**
     * Holds the last date chosen in showDOBDatePicker and is used to reopen the picker at that
     * date. It stays empty until a date is picked.
     */
    private String selectedDOB ="";
    /**
     * Read by updateResume instead of a parameter, so the screen must set it before submitting.
     * While it is empty, validation stops at the education check.
     */
    public String mHighest_education_id ="";
    /**
     * Sent as the avatar argument of updateResume. startCamera and startPickPhoto only publish a
     * path to mPathLiveData and do not write this field.
     */
    public String mAvatarPath ="";
    /**
     * Shared stream for the compressed path of a captured or picked photo. It is written with
     * setValue, so writes must happen on the main thread.
     */
    public MutableLiveData<String >mPathLiveData = new MutableLiveData<>();

    public StepOneViewModel() {

    }

    public void getEducationLevel(){

        String xToken = checkTokenAndStutus();

        // There is no LiveData or loading state here. On success the list is copied into
        // mEducationLevels, and a failure only shows the error message as a toast.
        mResumeModel.getEducationLevel(xToken).compose(RxResultCompat.<List<EducationLevel>>transformData())
                .subscribe(new HandleErrorVMSubscriber<List<EducationLevel>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(),errorMessage);
                    }

                    @Override
                    public void onNext(List<EducationLevel> educationLevels) {
                        mEducationLevels.clear();
                        mEducationLevels.addAll(educationLevels);
                    }
                });

    }

    /**
     * Loading starts when the request is subscribed. On success it stores the result in
     * mResumeInfo and posts true; on failure it passes the message to loadError and posts false.
     */
    public LiveData<Boolean> getReusmeInfo(){

        MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
        String xToken = checkTokenAndStutus();

        mResumeModel.getResumeInfo(xToken).compose(RxResultCompat.<ResumeInfo>transformData())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribe(new HandleErrorVMSubscriber<ResumeInfo>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        isSuccess.postValue(false);
                    }

                    @Override
                    public void onNext(ResumeInfo resumeInfo) {
                        loadSuccess();
                        mResumeInfo = resumeInfo;
                        isSuccess.postValue(true);
                    }
                });

        return isSuccess;
    }

    /**
     * Opens a picker with year, month and day columns only. It is preset to the last chosen DOB,
     * or to today's month and day in 1990 when none was chosen. The returned LiveData gets the
     * formatted date when the user confirms.
     */
    public LiveData<String> showDOBDatePicker(Activity activity){

        MutableLiveData<String> liveData = new MutableLiveData<>();

        Calendar calendar = Calendar.getInstance();
        // Expects selectedDOB as year, month and day joined by hyphens. When it is empty, the
        // parts are never read.
        String[] temp = selectedDOB.split("-");

        // Calendar months start at zero, so the month part is reduced by one. For example,
        // "1995-07-14" gives year 1995, month index 6 and day 14.
        calendar.set(selectedDOB.isEmpty() ? 1990 : Integer.parseInt(temp[0]),
                selectedDOB.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(temp[1]) -1,
                selectedDOB.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(temp[2]));


        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(activity, (date, v) -> {
            // Date.getTime is in milliseconds, so it is divided by 1000 and passed as a string of
            // seconds. The result is saved so that the next opening starts at this date.
            selectedDOB = DateAndTimeUtil.stampToDate2((date.getTime() / 1000) + "");
            liveData.postValue(selectedDOB);

        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();

        pvTime.show();

        return liveData;
    }

    /**
     * Holds the option picker built most recently; each showOptionPicker call replaces it.
     */
    private OptionsPickerView<String> mOptionPickerView;

    /**
     * Shows data in a one-column picker and posts the index of the chosen item; for example,
     * submitting the third entry posts 2. A tap outside may close the picker, and only the select
     * callback posts a value.
     */
    public LiveData<Integer> showOptionPicker(Activity context, List<String> data){

        MutableLiveData<Integer> liveData = new MutableLiveData<>();

        mOptionPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int option3, View v) {
                liveData.postValue(options);
            }
        })
                .setOutSideCancelable(true)
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.submit))
                .build();
        // Only the first column gets data and the other two are null, so option2 and option3 in
        // the callback are not used.
        mOptionPickerView.setPicker(data, null, null);//条件选择器

        mOptionPickerView.show();

        return liveData;
    }

    /**
     * Publishes the compressed path of the first captured item to mPathLiveData. An empty result
     * or a cancel leaves the current value unchanged.
     */
    public void startCamera(Activity context){
        ImageSelectEngine.get().openCamera(context, null, true, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {

                if (!CheckUtil.isEmpty(result)){
                    mPathLiveData.setValue(result.get(0).getCompressPath());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Delivers its result the same way as startCamera: the first selected item's compressed path
     * goes to mPathLiveData, and an empty result or a cancel changes nothing.
     */
    public void startPickPhoto(Activity context){
        ImageSelectEngine.get().openImageSelect(context, null, 1,
                false, false, true, true, 1, 1,
                new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {

                if (!CheckUtil.isEmpty(result)){
                    mPathLiveData.setValue(result.get(0).getCompressPath());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Checks name, gender, education, DOB and postal code in that order. The first empty one shows
     * a toast and returns a LiveData that never gets a value. Employment status is not checked.
     * Observers get a value once the request finishes, and false when it fails on the network.
     */
    public LiveData<Boolean> updateResume(String fullName,
                                                 String gender,
                                                 String employStatus,
                                                 String dob,
                                                 String postal){

        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        YYLogUtils.w("是否需要更新头像 mAvatarPath："+mAvatarPath);

        if(CheckUtil.isEmpty(fullName)){
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter your name.");
            return liveData;
        }
        if (CheckUtil.isEmpty(gender)){
            ToastUtils.get().makeText(CommUtils.getContext(), "Please choose your gender.");
            return liveData;
        }
        if (CheckUtil.isEmpty(mHighest_education_id)){
            ToastUtils.get().makeText(CommUtils.getContext(), "Please choose your hightest education.");
            return liveData;
        }
        if (CheckUtil.isEmpty(dob)){
            ToastUtils.get().makeText(CommUtils.getContext(), "Please choose your DOB.");
            return liveData;
        }
        if (CheckUtil.isEmpty(postal)){
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter your postal code.");
            return liveData;
        }


        // Fields this step does not edit are sent as null. employStatus is sent even when it is
        // empty, because it is never checked.
        mResumeModel.updateResume(mAvatarPath,null,fullName,null
                ,gender,employStatus,mHighest_education_id
                ,null,dob,postal,null,null
                ,null,null,null,null)
                .execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Loading starts just before the request is sent and is ended through loadSuccess
                // in onAfter.
                loadStartLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadSuccess();
            }

            // A transport failure posts false and shows a generic retry message instead of a
            // server message.
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                liveData.postValue(false);
                ToastUtils.get().makeText(CommUtils.getContext(), "Network error, please try again.");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed as ErrorBean only to read its code and message. Code 200
                // posts true; any other code posts false and shows the server message as a toast.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);

                if (errorBean.getCode() == 200){
                    liveData.postValue(true);
                }else {
                    liveData.postValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                }
            }
        });


        return liveData;
    }

}
