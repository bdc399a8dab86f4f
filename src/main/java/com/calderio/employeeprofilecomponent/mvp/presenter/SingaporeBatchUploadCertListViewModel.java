/*
 * Loads the employee's certificate list from the server and sends an edited list back in one
 * multipart POST to the certificate update endpoint. It also offers a date picker helper that
 * returns the chosen day as LiveData. The fetched list goes out through mCertListLiveData. The
 * upload reads mDatas at call time and reports success or failure through mUploadFoodCertLD. Each
 * certificate becomes a group of indexed form fields, with empty values left out and its resource
 * sent either as a URL or as a file.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.rx.transfrom.Optional;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.BatchUploadCertListData;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class SingaporeBatchUploadCertListViewModel extends BasicYYPresenter {

    /**
     * List the upload reads; entry i becomes the certs[i] group of form fields.
     */
    public List<BatchUploadCertListData> mDatas = new ArrayList<>();
    /**
     * Supplies the Rx observable for the certificate list.
     */
    private GlobalModel mModel = new GlobalModel();
    /**
     * Holds the fetched list, or null when the request fails or returns no data.
     */
    public MutableLiveData<List<BatchUploadCertListData>> mCertListLiveData = new MutableLiveData<>();
    /**
     * True only for response code 200; false for network errors and any other code.
     */
    public MutableLiveData<Boolean> mUploadFoodCertLD = new MutableLiveData<>();

    /**
     * Same rule as elsewhere: "/a/b/cert.jpg" gives "cert.jpg", while a path without a slash gives
     * an empty string.
     */
    private String getFileName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.contains("/")) {
                File file = new File(filePath);
                return file.getName();
            }
        }
        return "";
    }


    /**
     * Sends the request and maps the ErrorBean code onto mUploadFoodCertLD, toasting the exception
     * or server message on failure.
     */
    private void uploadProfileBuilder(PostFormBuilder uploadProfileBuilder) {
        uploadProfileBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mUploadFoodCertLD.setValue(false);
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (bean.getCode() == 200) {
                            mUploadFoodCertLD.setValue(true);
                        } else {
                            mUploadFoodCertLD.setValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    //获取证书列表
    public void getBatchUploadCertList() {
        // checkTokenAndStutus supplies the request argument, and the result is unwrapped into an
        // Optional so an absent body can be told apart from a list.
        mModel.getBatchUploadCertList(checkTokenAndStutus())
                .compose(RxResultCompat.transformDataWithOptional())
                .subscribe(new HandleErrorVMSubscriber<Optional<List<BatchUploadCertListData>>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // The subscription is kept in mDisposables together with the other
                        // subscriptions.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // postValue is used, so this can run off the main thread; null here marks
                        // failure.
                        mCertListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(Optional<List<BatchUploadCertListData>> listOptional) {
                        // An empty Optional also posts null, so observers see the same null for no
                        // data as for a failed request.
                        if (listOptional.isEmpty()) {
                            mCertListLiveData.postValue(null);
                        } else {
                            mCertListLiveData.postValue(listOptional.getData());
                        }
                    }
                });
    }


    /**
     * Each call builds its own LiveData, which gets a value only when the select listener fires;
     * the picker opens at the given date, or at today when the string is empty or null.
     */
    public LiveData<String> showDatePicker(Activity activity, String date) {
        MutableLiveData<String> liveData = new MutableLiveData<>();

        Calendar selectedDate = Calendar.getInstance();
        if (!CheckUtil.isEmpty(date)) {
            // The string is split on "-" as year, month, day; the month part is lowered by one
            // because Calendar months start at 0, so a month part of 5 sets index 4. A string with
            // fewer than three parts or non-numeric parts throws here.
            String[] strings = date.split("-");
            selectedDate.set(date.isEmpty() ? selectedDate.get(Calendar.YEAR) :
                            Integer.parseInt(strings[0]),
                    date.isEmpty() ? selectedDate.get(Calendar.MONTH) :
                            Integer.parseInt(strings[1]) - 1,
                    date.isEmpty() ? selectedDate.get(Calendar.DATE) : Integer.parseInt(strings[2]));
        }

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Milliseconds are divided by 1000, so the helper receives whole seconds as text,
                // e.g. 1500 ms becomes "1".
                String seconds = (date.getTime()) / 1000 + "";
                liveData.postValue(DateAndTimeUtil.stampToDate2(seconds));
            }
        });
        // The picker opens on the parsed day, is attached to the activity's content view, and
        // shows only the first three columns, the date part.
        timePickerBuilder
                .setDate(selectedDate)
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.build().show();
        return liveData;
    }


    /**
     * When the device is not both connected and available, no request is built and only a
     * network-error toast is shown; otherwise every certificate in mDatas goes into one form.
     */
    public void uploadFoodHygieneCert() {
        if (NetWorkUtil.isConnected(CommUtils.getContext())
                && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            // The token is read fresh on each call; if none is saved, an empty string follows the
            // bearer prefix.
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(YYConstants.API_BASE_URL + "/api/employee/cert/update")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v19+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);
            // Certificate i sends fields such as certs[i][type] and certs[i][number]; each empty
            // value is left out rather than sent blank.
            for (int i = 0; i < mDatas.size(); i++) {

                BatchUploadCertListData certBean = mDatas.get(i);

                if (!CheckUtil.isEmpty(certBean.type))
                    builder.addParams("certs[" + i + "][type]", certBean.type);
                if (!CheckUtil.isEmpty(certBean.course_code))
                    builder.addParams("certs[" + i + "][course_code]", certBean.course_code);
                if (!CheckUtil.isEmpty(certBean.number))
                    builder.addParams("certs[" + i + "][number]", certBean.number);
                if (!CheckUtil.isEmpty(certBean.issue_date))
                    builder.addParams("certs[" + i + "][issue_date]", certBean.issue_date);
                // Years is also left out when it is "0", so for example a certificate whose years
                // field is "0" sends no certs[i][years] field.
                if (!CheckUtil.isEmpty(certBean.years) && !certBean.years.equals("0"))
                    builder.addParams("certs[" + i + "][years]", certBean.years);

                // A resource starting with http is sent as a text field; any other value is read
                // as a local file part, both under certs[i][url].
                if (!CheckUtil.isEmpty(certBean.resource)) {
                    if (certBean.resource.startsWith("http")) {
                        builder.addParams("certs[" + i + "][url]", certBean.resource);
                    } else {
                        builder.addFile("certs[" + i + "][url]", getFileName(certBean.resource),
                                new File(certBean.resource));
                    }
                }
            }
            // The outcome arrives later through mUploadFoodCertLD.
            uploadProfileBuilder(builder);
        } else {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }


}
