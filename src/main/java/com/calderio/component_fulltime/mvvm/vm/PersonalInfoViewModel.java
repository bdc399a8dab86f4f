/*
 * Backs a personal-information form: loads the education levels, shows date and single-column
 * option pickers, picks an avatar from the camera or gallery, and submits the form. The two date
 * pickers remember their last choice in selectedDOB and selectedPassExpiry, so reopening one
 * starts at the previous date. The caller sets mHighest_education_id, mAvatarPath and
 * mParamsMaritalStatus, and updateResume reads them. Pickers and updateResume return a new
 * LiveData per call, while chosen images go to the shared mPathLiveData.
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
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.component_fulltime.bean.response.EducationLevel;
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
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PersonalInfoViewModel extends BasicYYPresenter {
    private final ResumeModel mResumeModel = new ResumeModel();

    /**
     * Empty until getEducationLevel succeeds; each success replaces the whole list.
     */
    public List<EducationLevel> mEducationLevels = new ArrayList<>();

    /**
     * Fixed option labels exposed to callers in a set order, so an index returned by
     * showOptionPicker for this array identifies one label.
     */
    public String[] employments = {
            "Singaporean",
            "SPR",
            "LTVP",
            "DP",
            "EP",
            "Student Pass",
            "WP",
            "SP",
            "Other"
    };
    /**
     * Holds the most recently built option picker; each showOptionPicker call replaces it.
     */
    private OptionsPickerView<String> mOptionPickerView;

    /**
     * Both dates must be year-month-day separated by "-", because the pickers split on "-" and
     * parse parts 0, 1 and 2 as integers; the empty string means no date has been chosen yet.
     */
    private String selectedPassExpiry = "";
    private String selectedDOB = "";

    /**
     * Sent as the education id argument of updateResume; the caller sets it, and it stays an empty
     * string until then.
     */
    public String mHighest_education_id = "";

    /**
     * Passed unchanged as the first argument of updateResume, and logged there first.
     */
    public String mAvatarPath = "";
    public String mParamsMaritalStatus = "";

    /**
     * Receives the compressed path of the first picked or captured image through setValue, which
     * LiveData allows only on the main thread.
     */
    public MutableLiveData<String> mPathLiveData = new MutableLiveData<>();

    /**
     * No loading state is shown; on failure only a toast appears and mEducationLevels keeps its
     * old contents.
     */
    public void getEducationLevel() {
        mResumeModel.getEducationLevel(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<EducationLevel>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(List<EducationLevel> data) {
                        mEducationLevels.clear();
                        mEducationLevels.addAll(data);
                    }
                });
    }

    //show dob picker
    public LiveData<String> showDOBDatePicker(Activity context) {
        MutableLiveData<String> result = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();

        // Example: no earlier choice on 5 March gives 1990-03-05; an earlier "1985-07-20" gives
        // year 1985, month index 6 (Calendar months start at 0) and day 20.
        String[] splits = selectedDOB.split("-");

        calendar.set(
                selectedDOB.isEmpty() ? 1990 : Integer.parseInt(splits[0]),
                selectedDOB.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(splits[1]) - 1,
                selectedDOB.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(splits[2])
        );

        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date becomes a string of whole seconds since the epoch, which is what
                // stampToDate2 is given to produce the stored date text.
                String value = String.valueOf(date.getTime() / 1000);
                selectedDOB = DateAndTimeUtil.stampToDate2(value);
                result.postValue(selectedDOB);
            }
        }).setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
        return result;
    }

    /**
     * Single-column picker; the LiveData receives the zero-based index into datas, for example 4
     * when "EP" is picked from employments.
     */
    public LiveData<Integer> showOptionPicker(Activity context, List<String> datas) {
        MutableLiveData<Integer> result = new MutableLiveData<>();

        mOptionPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                result.postValue(options1);
            }
        }).setOutSideCancelable(true)
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.submit)).build();

        mOptionPickerView.setPicker(datas, null, null);
        mOptionPickerView.show();
        return result;
    }

    //choose pass expiry date
    public LiveData<String> showSchoolExpiryPickerDialog(Activity activity) {
        MutableLiveData<String> result = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();


        String[] splits = selectedPassExpiry.split("-");

        // With no earlier expiry date chosen, the picker opens on today's date instead of a fixed
        // year.
        calendar.set(
                selectedPassExpiry.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(splits[0]),
                selectedPassExpiry.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(splits[1]) - 1,
                selectedPassExpiry.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(splits[2])
        );

        TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String value = String.valueOf(date.getTime() / 1000);
                selectedPassExpiry = DateAndTimeUtil.stampToDate2(value);
                result.postValue(selectedPassExpiry);
            }
        }).setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
        return result;
    }

    public void startCamera(Activity context) {
        ImageSelectEngine.get().openCamera(context,
                null,
                true,
                true,
                1,
                1,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            // Only the first item's compressed path is used, and only when the
                            // result list is not empty.
                            mPathLiveData.setValue(result.get(0).getCompressPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public void startPickPhoto(Activity context) {
        ImageSelectEngine.get().openImageSelect(context,
                null,
                1,
                false,
                false,
                true,
                true,
                1,
                1,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            mPathLiveData.setValue(result.get(0).getCompressPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 更新个人信息
     */

    public LiveData<Boolean> updateResume(String first_name,
                                          String last_name,
                                          String id,
                                          String bank_account,
                                          String bank_account_number,
                                          String next_of_kin_name,
                                          String next_of_kin_mobile,
                                          String expect_salary) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();

        YYLogUtils.w("是否需要更新头像 mAvatarPath：" + mAvatarPath);
        // Form values are passed by position together with the stored avatar path, education id
        // and marital status; the slots given null are left unset in this update.
        mResumeModel.updateResume(mAvatarPath, null, first_name, last_name, id, bank_account,
                mHighest_education_id, bank_account_number, next_of_kin_name, next_of_kin_mobile, expect_salary,
                null, null, null, null, mParamsMaritalStatus).execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadStartLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // loadSuccess runs in onAfter after either onError or onResponse, so the loading
                // state always ends, even when the update failed.
                loadSuccess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the result LiveData receives false and the error is shown.
                e.printStackTrace();
                result.postValue(false);
                ToastUtils.get().makeText(CommUtils.getContext(), e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is read as an ErrorBean: code 200 posts true with a success toast, and
                // any other code posts false and toasts the server's message.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (errorBean.getCode() == 200) {
                    result.postValue(true);
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), "Successful");
                } else {
                    result.postValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                }
            }
        });
        return result;
    }
}
