/*
 * Drives a part-time job detail screen by sending job requests through the three model objects and
 * passing the results back to the screen. Most requests are Rx chains whose subscriber first
 * registers its Disposable in mDisposables and then reports through the base class's load* and
 * progress methods. Results go either to IJobDetailNewView callbacks or into LiveData that the
 * screen observes. The job cancellation and the signature upload use OkHttpUtils with a
 * StringCallback instead. Both of them parse the raw response body with Gson into ErrorBean and
 * branch on its code.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.bean.response.ApplyJobCheck;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.sollerex.component_parttime.mvvm.model.PartTimeWaitingModel;
import com.sollerex.component_parttime.mvvm.view.IJobDetailNewView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * mView, mActivity, mDisposables, checkTokenAndStutus and the load* and progress methods used
 * throughout come from BasicYYPresenter, typed here to IJobDetailNewView.
 */
public class PartTimeJobDetailSuperViewModel extends BasicYYPresenter<IJobDetailNewView> {
    /**
     * Each instance builds its own model objects when it is constructed; PartTimeJobModel receives
     * a null constructor argument.
     */
    protected PartTimeJobModel mJobModel = new PartTimeJobModel(null);
    protected PartTimeWaitingModel mWaitingModel = new PartTimeWaitingModel();
    protected GlobalModel mGlobalModel = new GlobalModel();

    /**
     * Public list of fragments; no method in this class reads or writes it.
     */
    public List<Fragment> mFragments = new ArrayList<>();;

    /**
     * Holds the most recent job detail, set with setValue from getJobDetail's onNext; it keeps its
     * last value if a later request fails.
     */
    public MutableLiveData<JobDetailInfo.JobDetail> mJobDetailLiveData = new MutableLiveData<>();

    public PartTimeJobDetailSuperViewModel(IJobDetailNewView mView) {
        super(mView);
    }

    /**
     * 获取文件名称
     *
     * @param file
     * @return
     */
    private String getFileName(String file) {
        // Returns the last path segment only when the path is non-empty and contains a slash, e.g.
        // "/sdcard/sign.png" gives "sign.png", while "sign.png" or null gives "".
        // submitMalaySignature uses the empty result to decide whether to attach the file.
        String name = "";
        if (!TextUtils.isEmpty(file)) {
            if (file.contains("/")) {
                File f = new File(file);
                name = f.getName();
            }
        }
        return name;
    }

    /**
     * 工作申请
     *
     * @param jobId
     */
    public void applyJobById(String jobId) {
        // Runs the request on the io scheduler and delivers to the main thread, so every view
        // callback below runs on the UI thread; onTerminateDetach drops upstream and downstream
        // references once the stream ends.
        mJobModel.applyJobById(jobId)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).onTerminateDetach().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<JobAccept>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A transport or parse failure shows the error state, shows a toast and
                        // also tells the view, so the screen hears about every failure.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mView.applyJobFailed(message);
                    }

                    @Override
                    public void onNext(BaseBean<JobAccept> bean) {
                        // Loading ends before the business code is checked, so a non-success code
                        // still leaves the page in its loaded state.
                        loadSuccess();
                        // Maps server codes to outcomes: 200 is success with the JobAccept data,
                        // 300 is success with no data but the server message and the flag true,
                        // 303 asks for a deposit, and any other code is a failure carrying the
                        // message.
                        if (bean.getCode() == 200) {
                            mView.applyJobSuccess(jobId, bean.getData(), null, false);
                        } else if (bean.getCode() == 300) {
                            mView.applyJobSuccess(jobId, null, bean.getMessage(), true);
                        } else if (bean.getCode() == 303) {
                            mView.applyJobDeposit();
                        } else {
                            mView.applyJobFailed(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 申请前的检测
     *
     * @param jobId
     * @param isReserveJob true 传 "2"，否则传 "1"
     */
    public LiveData<Integer> applyJobCheck(String jobId, boolean isReserveJob) {
        // Each call returns a new LiveData that receives the check's code only when a non-null
        // ApplyJobCheck arrives; on failure or a null body it never gets a value, so the observer
        // is not called.
        MutableLiveData<Integer> returnliveData = new MutableLiveData<>();
        // The third argument encodes the job type as a string: "2" for a reserve job and "1"
        // otherwise.
        mJobModel.applyJobCheck(checkTokenAndStutus(), jobId, (isReserveJob ? "2" : "1"))
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                }).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ApplyJobCheck>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure this only clears loading through loadSuccess and shows a
                        // toast; no value is posted and the view is not called.
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(ApplyJobCheck applyJobCheck) {
                        loadSuccess();
                        if (applyJobCheck != null) {
                            returnliveData.setValue(applyJobCheck.code);
                        }
                    }
                });
        return returnliveData;
    }

    /**
     * 取消工作
     *
     * @param jobId
     */
    public void cancelJobById(String jobId, String otherJobId, String reason) {
        // The request is made only when the device reports itself both connected and available;
        // otherwise a network-error toast is posted and no view callback happens.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            YYLogUtils.w("Cancel Params jobId:" + jobId + " reason:" + reason);
            // This model call returns an OkHttpUtils request rather than an Observable, so it is
            // not tracked in mDisposables.
            mJobModel.cancelJobById(jobId, otherJobId, reason)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            loadStartLoading();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Whatever the exception, the view receives the same generic
                            // network-error string.
                            e.printStackTrace();
                            loadHideProgress();
                            mView.cancelJobFailed(CommUtils.getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            loadHideProgress();
                            // The body is read as ErrorBean whatever the endpoint returns, and
                            // only code 200 counts as success; any other code passes the server
                            // message to cancelJobFailed.
                            ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                            if (errorBean.getCode() == 200) {
                                mView.cancelJobSucces();
                            } else {
                                mView.cancelJobFailed(errorBean.getMessage());
                            }
                        }
                    });
        } else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
        }
    }

    /**
     * 取消见工申请
     *
     * @param jobId
     */
    public LiveData<Boolean> cancelWaiting(String jobId) {
        // If the token is empty no request is made and the returned LiveData is never set, so
        // observers receive nothing.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {
            mWaitingModel.cancelWaitingJob(token, jobId)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            //提示信息
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            // postValue is used, so observers see the value on the main thread at
                            // a later frame, not during this callback.
                            liveData.postValue(false);
                        }

                        @Override
                        public void onNext(ErrorBean bean) {
                            loadSuccess();
                            //根据实际情况提示
                            if (bean.getCode() == 200) {
                                liveData.postValue(true);
                            } else {
                                liveData.postValue(false);
                                ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                            }
                        }
                    });
        }
        return liveData;
    }

    /**
     * 完善信息
     */
    public LiveData<Boolean> confirmBankInfo(String bankAccountNo, String bankAccountName) {
        // Uses the progress dialog (loadShowProgress and loadHideProgress) rather than the page
        // loading state, and reports the result through the returned LiveData as true or false.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mGlobalModel.confirmBankInfo(checkTokenAndStutus(), bankAccountNo, bankAccountName)
                .doOnSubscribe(disposable -> {
                    loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(Object data) {
                        loadHideProgress();
                        // The response data is not inspected; any item that reaches onNext after
                        // transformData counts as success.
                        ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful);
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    //当天推荐职位
    public void getDayRecommondJobs(String jobId,JobAccept jobAccept,String message) {
        // jobAccept and message are not used by the request; they are handed back unchanged to the
        // view with the result. No loading state is shown.
        mJobModel.getDayRecommondJobs(checkTokenAndStutus(), jobId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<JobInfo.JobBean.ResultBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // On failure the view still receives the callback, with a null list and
                        // the original jobAccept and message.
                        YYLogUtils.w(errorMessage);
                        if (mView != null) {
                            mView.getDayRecommendJobsSuccess(null,jobAccept,message);
                        }
                    }

                    @Override
                    public void onNext(@NotNull List<JobInfo.JobBean.ResultBean> data) {
                        if (mView != null) {
                            mView.getDayRecommendJobsSuccess(data,jobAccept,message);
                        }
                    }
                });
    }

    /**
     * 获取job详情
     *
     * @param jobId
     */
    public void getJobDetail(String jobId) {
        // Unlike the other subscribers, this one is built with mActivity rather than the
        // application context.
        mJobModel.getJobDetailById(jobId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobDetailInfo.JobDetail>(mActivity) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure switches to the error state and leaves mJobDetailLiveData as
                        // it was.
                        loadError(message);
                    }

                    @Override
                    public void onNext(JobDetailInfo.JobDetail detail) {
                        loadSuccess();
                        mJobDetailLiveData.setValue(detail);
                    }
                });
    }

    /**
     * 联系数据统计
     */
    public void submitCooperativeMerchantsInterested(String companyId, String phoneNumber, int interestedType) {
        // Only sends an interest statistic; both outcomes are only logged, with no loading state,
        // toast or view callback.
        mJobModel.submitCooperateMerchantInterested(checkTokenAndStutus(),companyId,phoneNumber,interestedType)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        YYLogUtils.w("香港合作商家的联系商家的点击事件统计 -> 错误：" + message);
                    }

                    @Override
                    public void onNext(Object data) {
                        YYLogUtils.w("香港合作商家的联系商家的点击事件统计 -> 成功");
                    }
                });
    }

    public void submitMalaySignature(String localUrl) {
        // The endpoint is the base URL plus a fixed path, and the same path is used as the request
        // tag.
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/info/signature";
        YYLogUtils.w("Url:" + url);
        // Builds a POST with fixed Content-Type, Accept and Authorization headers; Authorization
        // is the value returned by checkTokenAndStutus.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v14+json")
                .addHeader("Authorization", checkTokenAndStutus())
                .tag("/index.php/api/employee/info/signature");
        // The file part is added only when the path is non-empty and has a file name; otherwise
        // the POST is sent with no file part.
        if (!TextUtils.isEmpty(localUrl)
                && !TextUtils.isEmpty(getFileName(localUrl))) {
            postFormBuilder.addFile("signature", getFileName(localUrl), new File(localUrl));
        }
        // onBefore shows the progress dialog before the request goes out; both onError and
        // onResponse hide it.
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A failed upload only hides the progress dialog; no message or callback tells the
                // user.
                loadHideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                loadHideProgress();
                // A body that does not match ErrorBean is not caught here; when it does match,
                // only code 200 takes the success branch.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (errorBean.getCode() == 200) {
                    // On success the bitmap cache directory is deleted, a success toast is shown,
                    // and the cached profile is updated.
                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful);
                    // Reads the cached UserProfile under the "cache_user_profile_v7" key; the null
                    // checks cover a missing cache entry and missing nested data or info.
                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    if (userProfile != null && userProfile.getData() != null && userProfile.getData().getInfo() != null) {
                        // Overwrites the cached signature field with a fixed string and writes the
                        // profile back under the same key.
                        userProfile.getData().getInfo().setInfo_signature("http://");
                        ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                    } else {
                        // When the cached profile or its nested info is missing, true is posted on
                        // the LiveEventBus channel "2005" instead of updating the cache.
                        LiveEventBus.get("2005")
                                .post(true);
                    }
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                }
            }
        });
    }

    /**
     * Observed by the screen: true when the document-view request succeeds, false when it fails.
     */
    public MutableLiveData<Boolean> mViewDocumentLivedata = new MutableLiveData<>();

    public void viewDocument(String jobId, String employeeId) {
        // The doOnSubscribe hook is empty, so no loading state is started, but both callbacks
        // still call loadSuccess before posting their result.
        mJobModel.viewDocument(checkTokenAndStutus(), jobId, employeeId)
                .doOnSubscribe(disposable -> {

                }).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadSuccess();
                        mViewDocumentLivedata.postValue(false);
                    }

                    @Override
                    public void onNext(Object data) {
                        loadSuccess();
                        mViewDocumentLivedata.postValue(true);
                    }
                });
    }

    /**
     * 申请见工列表
     *
     * @param jobId
     */
    public void waitingApply(String jobId) {
        // Unlike the other requests, the token is read straight from SPUtils under
        // "user_token_v3", and "bearer" is prepended with no separator.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // With an empty token nothing is sent and the user gets no feedback.
        if (!CheckUtil.isEmpty(token)) {
            mWaitingModel.applyWaitingJob("bearer" + token, jobId)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            //提示信息
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(ErrorBean bean) {
                            loadSuccess();
                            //根据实际情况提示
                            if (bean.getCode() == 200) {
                                // The view may be gone by the time the response arrives, so each
                                // callback checks mView for null before using it.
                                if (mView != null) {
                                    mView.applyWaitingSuccess();
                                }
                            } else {
                                if (mView != null) {
                                    mView.applyWaitingFailed(bean.getMessage());
                                }
                            }
                        }
                    });
        }
    }
}
