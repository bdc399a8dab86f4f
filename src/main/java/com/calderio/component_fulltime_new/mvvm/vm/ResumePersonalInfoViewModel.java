/*
 * Loads one résumé's detail through ResumeModel and publishes it on mResumeDetailLiveData, then
 * lets the screen edit personal fields held in public string fields that updateFullJobResume sends
 * back in one request whose outcome lands on mUpdateResumeLiveData. Date and option pickers each
 * return a fresh LiveData that receives the user's choice only after the confirm button is
 * pressed. Camera and gallery selection both post the chosen image's compressed path to
 * mPathLiveData. The caller must assign mResumeDetail before updating, since its id is read there,
 * and the inherited token check gates both network calls.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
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

/**
 * Relies on the superclass for checkTokenAndStutus, loadStartLoading, loadSuccess and
 * mDisposables, none of which are declared here.
 */
public class ResumePersonalInfoViewModel extends BasicYYPresenter {

    /**
     * Written with setValue, which LiveData only accepts on the main thread, so the image
     * callbacks must arrive there.
     */
    public MutableLiveData<String> mPathLiveData = new MutableLiveData<>();

    private ResumeModel mModel;
    public MutableLiveData<FullJobResumeDetailData> mResumeDetailLiveData;
    public MutableLiveData<Boolean> mUpdateResumeLiveData;

    /**
     * Has no default; updateFullJobResume dereferences its id, so it must be assigned before that
     * call.
     */
    public FullJobResumeDetailData mResumeDetail;
    /**
     * These strings are passed unchanged as the update request's parameters and start empty, so
     * any field the screen never fills is sent as an empty string.
     */
    public String mAvatarPath = "";
    public String mNameStr = "";
    public String mGenderStr = "";
    public String mEmailStr = "";
    public String mCountryCodeStr = "";
    public String mCellphoneStr = "";
    public String mWatsAppStr = "";
    public String mHighestEducationQualificationId = "";
    public String mLanguageIds = "";
    public String mNationalityStr = "";
    public String mEmploymentStatus = "";
    public boolean hasWorkExperience = false;
    public boolean hasEducationExperience = false;
    public boolean hasExpectedJob = false;
    /**
     * Filled once from the gender string array in the instance initializer, in resource order.
     */
    public List<String> mGenderList = new ArrayList<>();
    public String mFormattedFirstWork = "";
    public String mFormattedDOBDate = "";


    /**
     * Both pickers are fields rather than locals because the submit and cancel listeners built
     * inside customLayout need the instance being built; each show call replaces the previous one.
     */
    private OptionsPickerView<String> mOptionPickerView;
    private TimePickerView mTimePickerView;

    {
        // Runs before any constructor body, so the model, LiveData holders and gender list exist
        // as soon as the object does.
        mModel = new ResumeModel();
        mResumeDetailLiveData = new MutableLiveData<>();
        mUpdateResumeLiveData = new MutableLiveData<>();

        String[] genders = CommUtils.getStringArray(R.array.gender_array);
        for (String gender : genders) {
            mGenderList.add(gender.toString());
        }
    }

    public void getFullJobResumeDetail() {
        // An empty token result stops the request silently, leaving the detail LiveData untouched.
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return;
        }
        // The token check is called a second time here to supply the token argument.
        mModel.getFullJobResumeDetail(checkTokenAndStutus())
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobResumeDetailData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Subscriptions are collected in the inherited list rather than held here.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        // Failure posts null, so observers of the detail LiveData must handle a
                        // null value after the toast.
                        mResumeDetailLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull FullJobResumeDetailData data) {
                        // Loading is ended before the data is posted on both paths.
                        loadSuccess();
                        mResumeDetailLiveData.postValue(data);
                    }
                });
    }




    /**
     * The date must be empty or start with year and month separated by a dash, or parsing fails;
     * for example "2023-07" gives year 2023 and month index 6, and the calendar is set to the
     * first of that month.
     */
    public LiveData<String> showDatePicker(Activity activity, String date, String pickerTitle, boolean showDay) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Calendar selectedDate = Calendar.getInstance();

        // 按“年-月”解析初始日期，为空时使用当前年月
        String[] split = date.split("-");
        int year = date.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(split[0]);
        int month = date.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1;

        // Day is fixed to 1, so a picker that shows days opens on the first of the parsed month.
        selectedDate.set(year, month, 1);


        // 构建TimePickerView
        mTimePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The selected time is converted from milliseconds to whole seconds as a string,
                // for example 1690000000123 becomes "1690000000", which the stamp formatters take
                // as input.
                String formatTime = String.valueOf(date.getTime() / 1000);
                // showDay chooses between two formatters, matching whether the day column was
                // shown.
                if (showDay) {
                    liveData.postValue(DateAndTimeUtil.stampToDate2(formatTime));
                } else {
                    liveData.postValue(DateAndTimeUtil.stampToDate9(formatTime));
                }
            }
        })
                .setLayoutRes(com.calderio.component_fulltime_new.R.layout.layout_custom_full_job_picker_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(com.calderio.component_fulltime_new.R.id.btnSubmit);
                        TextView title = v.findViewById(com.calderio.component_fulltime_new.R.id.tvTitle);
                        TextView tvCancel = v.findViewById(com.calderio.component_fulltime_new.R.id.btnCancel);

                        title.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                        tvSubmit.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                        tvCancel.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));

                        title.setText(pickerTitle);

                        tvSubmit.setOnClickListener(v1 -> {
                            // returnData fires onTimeSelect, which posts to the LiveData; dismiss
                            // alone, as on cancel, posts nothing.
                            mTimePickerView.returnData();
                            mTimePickerView.dismiss();
                        });

                        tvCancel.setOnClickListener(v12 -> mTimePickerView.dismiss());
                    }
                })
                .setType(new boolean[]{true, true, showDay, false, false, false})
                .setRangDate(null, Calendar.getInstance())
                .setDate(selectedDate)
                .build();

        // 显示选择器
        mTimePickerView.show();
        return liveData;
    }



    /**
     * Posts the index of the confirmed option in list, not its text, so the caller maps it back
     * through the same list.
     */
    public LiveData<Integer> showOptionPicker(Activity activity, List<String> list, String pickerTitle, String selectedValue) {
        MutableLiveData<Integer> liveData = new MutableLiveData<>();

        // 构建OptionView
        mOptionPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                // Only the first column is used because the picker is given a single list.
                liveData.postValue(option1);
            }
        }).setLayoutRes(com.calderio.component_fulltime_new.R.layout.layout_custom_full_job_picker_option, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(com.calderio.component_fulltime_new.R.id.btnSubmit);
                TextView title = v.findViewById(com.calderio.component_fulltime_new.R.id.tvTitle);
                TextView tvCancel = v.findViewById(com.calderio.component_fulltime_new.R.id.btnCancel);

                title.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                tvSubmit.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                tvCancel.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));

                title.setText(pickerTitle);

                tvSubmit.setOnClickListener(v1 -> {
                    mOptionPickerView.returnData();
                    mOptionPickerView.dismiss();
                });

                tvCancel.setOnClickListener(v12 -> mOptionPickerView.dismiss());
            }
        }).build();

        // 获取选中的索引
        int selectedIndex = -1;
        // An empty selectedValue leaves the index at -1 without searching the list.
        if (!CheckUtil.isEmpty(selectedValue)) {
            selectedIndex = list.indexOf(selectedValue);
        }

        // 设置选中的索引
        selectedIndex = Math.max(selectedIndex, 0);

        // 设置数据源
        mOptionPickerView.setPicker(list, null, null);
        // setPicker must come first so that the selection index refers to the data just set.
        mOptionPickerView.setSelectOptions(selectedIndex);

        // 显示选择器并在用户选择后发布数据
        mOptionPickerView.show();
        return liveData;
    }


    //拍照
    public void startCamera(Activity activity) {
        // Only the first result's compressed path is used; an empty result and a cancel both leave
        // mPathLiveData unchanged.
        ImageSelectEngine.get().openCamera(activity, null, true, true,
                1, 1,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            LocalMedia media = result.get(0);
                            mPathLiveData.setValue(media.getCompressPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    //相册选择
    public void startPickPhoto(Activity activity) {
        // Follows the same result handling as the camera path, so both sources feed the same
        // LiveData.
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false,
                false, true, true, 1, 1,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            LocalMedia media = result.get(0);
                            mPathLiveData.setValue(media.getCompressPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends every edited field together with the resume id; onBefore and onAfter wrap the request
     * in the loading state.
     */
    public void updateFullJobResume() {
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return;
        }
        mModel.updateFullJobResume(mResumeDetail.id, mAvatarPath, mNameStr, mGenderStr, mFormattedDOBDate,
                mHighestEducationQualificationId, mFormattedFirstWork, mEmailStr,
                mCountryCodeStr, mCellphoneStr, mWatsAppStr, mLanguageIds,
                mEmploymentStatus, mNationalityStr, this.checkTokenAndStutus())
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadSuccess();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadStartLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception text is shown to the user and false is posted so the
                        // screen can react to the failed save.
                        ToastUtils.get().makeText(CommUtils.getContext(), e.toString());

                        mUpdateResumeLiveData.postValue(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ErrorBean errorBean = new ErrorBean();
                        // The body is read as a status wrapper; only code 200 counts as success
                        // and any other code shows the server message and posts false.
                        errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (errorBean.getCode() == 200) {
                            mUpdateResumeLiveData.postValue(true);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                            mUpdateResumeLiveData.postValue(false);
                        }
                    }

                });
    }



}
