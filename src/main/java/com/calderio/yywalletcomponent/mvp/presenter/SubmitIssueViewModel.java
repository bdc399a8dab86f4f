/*
 * Backs the work-income issue report form: it holds what the user entered, fills in the photo and
 * the amount, and sends the report. The camera and album pickers put the chosen image's compressed
 * path into mPathLiveData. getCalculateCPF asks the server for the amount owed for an edited hour
 * count and posts the answer, or null on failure, to mCalculateCPFLiveData; cleanLastTask can
 * cancel a call that is still pending. submitPartTimeJobIssue reads mDetailData, mAppealTypeIndex,
 * mReportSalary, mDesStr and the current photo path, posts them as a form and hands the saved
 * report to mSubmitIssueLiveData. mDetailData has to be set first, because both requests return at
 * once without it.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.CalculateCPF;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.bean.response.SubmitPartTimeJobIssueResponseData;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 工作收入问题上报: 申诉类型、按工时计算应得金额、附图,提交后返回上报记录
 */
public class SubmitIssueViewModel extends BasicYYPresenter {

    /** 0 salary adjustment, 1 no show, 2 late */
    public List<String> mAppearlTypes = new ArrayList<>(Arrays.asList(
            CommUtils.getString(R.string.appeal_type_salary_adjustment),
            CommUtils.getString(R.string.appeal_type_no_show),
            CommUtils.getString(R.string.appeal_type_late)));
    /** -1 until the user picks a type */
    public int mAppealTypeIndex = -1;
    /**
     * The job under report. Its id goes into both requests, and while it is null neither request
     * is sent.
     */
    public JobDetailResponseData mDetailData;
    /**
     * Sent as report_salary through toString, or as an empty string when null.
     */
    public CharSequence mReportSalary;
    public String mDesStr;

    /**
     * Compressed path of the picked photo. A new pick overwrites it, and submitPartTimeJobIssue
     * uploads whatever it holds at that moment.
     */
    public MutableLiveData<String> mPathLiveData = new MutableLiveData<>();
    public MutableLiveData<CalculateCPF> mCalculateCPFLiveData = new MutableLiveData<>();
    /**
     * Set only when the submit response has code 200; other outcomes show a toast instead.
     */
    public MutableLiveData<SubmitPartTimeJobIssueResponseData> mSubmitIssueLiveData = new MutableLiveData<>();

    /**
     * Subscription of the latest calculation, kept apart from mDisposables so that cleanLastTask
     * can cancel just this call.
     */
    private Disposable mCalculateDisposable;

    public void startCamera(Activity activity) {
        // Takes one photo. Only the first result's compressed path is kept, and a cancel leaves
        // the previous path as it was.
        ImageSelectEngine.get().openCamera(activity, null, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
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

    public void startPickPhoto(Activity activity) {
        // Album pick with the same result handling as startCamera: the first item's compressed
        // path is kept, and nothing changes on cancel.
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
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
     * Drops a calculation that is still running, so an older answer cannot overwrite a newer one.
     */
    public void cleanLastTask() {
        // Skips a null or already disposed subscription, so calling this before any calculation,
        // or twice, does nothing.
        if (mCalculateDisposable != null && !mCalculateDisposable.isDisposed()) {
            mCalculateDisposable.dispose();
        }
    }

    /**
     * 按修改后的工时计算应得金额和CPF差额
     */
    public void getCalculateCPF(String hourStr) {
        // Without the job there is no request and no value is posted, so an observer keeps its
        // last amount.
        if (mDetailData == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", mDetailData.id);
        params.put("hour", hourStr);
        SalaryCardApiServiceCache.get().calculateIssueAmount(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CalculateCPF>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Stored for cleanLastTask and also added to mDisposables, so the
                        // presenter's bulk disposal covers it too.
                        mCalculateDisposable = disposable;
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CalculateCPF calculateCPF) {
                        mCalculateCPFLiveData.setValue(calculateCPF);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // Posts null on failure, so observers must treat null as "no amount"
                        // rather than ignore it.
                        mCalculateCPFLiveData.setValue(null);
                    }
                });
    }

    /**
     * Sends the report as a form, with the photo when one was picked (no-show appeals).
     */
    public void submitPartTimeJobIssue(String hourlyRate) {
        // Returns before the loading dialog is shown, so a missing job gives no feedback at all.
        if (mDetailData == null) return;
        // Token read from preferences under user_token_v3, or empty when none is stored.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // appeal_type is the list index plus one. Picking the no-show entry (index 1) sends 2, and
        // an unpicked type (-1) sends 0. A null salary or description goes out as an empty string.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/issues/report")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .addParams("id", mDetailData.id)
                .addParams("appeal_type", (mAppealTypeIndex + 1) + "")
                .addParams("report_salary", mReportSalary == null ? "" : mReportSalary.toString())
                .addParams("desc", mDesStr == null ? "" : mDesStr);
        // hourly_rate is sent only when the caller passes a non-empty rate.
        if (!CheckUtil.isEmpty(hourlyRate)) {
            builder.addParams("hourly_rate", hourlyRate);
        }
        String path = mPathLiveData.getValue();
        // The image part is added only when a photo was picked, and it is named after the file
        // itself.
        if (!CheckUtil.isEmpty(path)) {
            File file = new File(path);
            builder.addFile("image", file.getName(), file);
        }
        // Shown before the call starts; both callbacks below dismiss it before doing anything
        // else.
        LoadingDialogManager.get().showLoading(mActivity);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                // Parsed into the BaseBean envelope. Gson returns null for an empty body, which
                // the next check handles.
                BaseBean<SubmitPartTimeJobIssueResponseData> bean = BaseApplication.getGson().fromJson(response,
                        new TypeToken<BaseBean<SubmitPartTimeJobIssueResponseData>>() {
                        }.getType());
                if (bean != null && bean.getCode() == 200) {
                    mSubmitIssueLiveData.setValue(bean.data);
                } else {
                    // Any code other than 200 shows the server's message, and a null bean shows an
                    // empty text.
                    ToastUtils.get().makeText(CommUtils.getContext(), bean == null ? "" : bean.getMessage());
                }
            }
        });
    }
}
