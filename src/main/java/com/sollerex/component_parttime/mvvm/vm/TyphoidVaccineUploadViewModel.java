/*
 * Backs the typhoid certificate screen. startCamera and startPickPhoto open ImageSelectEngine and
 * report through the shared mImageResult, which stores the chosen local path in
 * mImagePathLiveData. showDatePicker returns a LiveData that receives the confirmed date.
 * uploadTyphoidVaccine sends the picked path, or the given imgUrl when nothing was picked, with
 * the expiry date. It parses the raw string answer as an ErrorBean, and only a code of 200 counts
 * as success.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sollerex.component_parttime.mvvm.model.PartTimeMeModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;

/**
 * Typhoid vaccine certificate: pick or shoot the photo, pick the expiry date and upload both
 * (employee/typhoid/vaccine).
 */
public class TyphoidVaccineUploadViewModel extends BasicYYPresenter {

    private final PartTimeMeModel mModel = new PartTimeMeModel();

    /**
     * The local path of the picked photo.
     */
    public MutableLiveData<String> mImagePathLiveData = new MutableLiveData<>();

    public void startCamera(Activity activity) {
        ImageSelectEngine.get().openCamera(activity, null, false, true, 1, 1, mImageResult);
    }

    public void startPickPhoto(Activity activity) {
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, false, true, 1, 1, mImageResult);
    }

    /**
     * Shared by the camera and the gallery, so both paths end in the same LiveData. Only the first
     * returned item is used.
     */
    private final OnResultCallbackListener<LocalMedia> mImageResult = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            if (CheckUtil.isEmpty(result)) return;
            LocalMedia media = result.get(0);
            // The compressed file is preferred. For example, with no compress path the real path
            // is stored instead.
            String path = !CheckUtil.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getRealPath();
            mImagePathLiveData.setValue(path);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * The chosen date as a millisecond timestamp; the picker opens on currentTime.
     */
    public LiveData<Long> showDatePicker(Activity activity, long currentTime) {
        MutableLiveData<Long> result = new MutableLiveData<>();
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(currentTime);
        // The value is set only when the user confirms a date. Closing the picker leaves the
        // returned LiveData without a value.
        new TimePickerBuilder(activity, (date, v) -> result.setValue(date.getTime()))
                .setDate(selected)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
        return result;
    }

    /**
     * Sends the picked photo, or imgUrl (the stored certificate) when none was picked, with the
     * expiry date. True is posted once the server accepts it.
     */
    public LiveData<Boolean> uploadTyphoidVaccine(String imgUrl, String expiredDate) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // A picked photo overrides the stored certificate. For example, a picked local path with a
        // non-empty imgUrl sends the local path. With no pick, imgUrl is sent.
        String image = !CheckUtil.isEmpty(mImagePathLiveData.getValue()) ? mImagePathLiveData.getValue() : imgUrl;
        if (CheckUtil.isEmpty(image)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please upload the typhoid vaccine certificate");
            // No image returns a LiveData that is never set, so no request is made and observers
            // receive nothing.
            return result;
        }
        loadShowProgress();
        mModel.uploadTyphoidVaccine(checkTokenAndStutus(), image, expiredDate).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadHideProgress();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                // A transport error posts false after toasting the exception message.
                result.setValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                loadHideProgress();
                ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                // Success depends on the code in the parsed body, not on the HTTP result. Any
                // other code toasts the body's message, or an empty text when parsing gave null.
                if (bean != null && bean.code == 200) {
                    result.setValue(true);
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), bean == null ? "" : bean.message);
                    result.setValue(false);
                }
            }
        });
        return result;
    }
}
