/*
 * Sends a clock-in or clock-out for a schedule as a multipart form POST, and loads the goods list
 * for that schedule. Callers first fill the public fields: schedule id, face image, shelf photo
 * paths, stock counts and the isClockIn flag. Then checkInOrOut reads them into the form, and
 * uploadBuilder sends it and reports the outcome as true or false on mUploadLD.
 * getScheduleGoodsList fetches through MalayJobModel and posts either the response or null to
 * mGoodsListLD. Its subscription is added to mDisposables.
 */
package com.sollerex.app_malay.mvvm.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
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
import com.sollerex.app_malay.bean.ScheduleGoodsResponseData;
import com.sollerex.app_malay.bean.StockCountData;
import com.sollerex.app_malay.mvvm.model.MalayJobModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MalayClockInOrOutViewModel extends BasicYYPresenter {

    /**
     * Sent as face_image_url only when non-empty; it is passed as a plain value, not uploaded as a
     * file.
     */
    public String mClockImagePath = "";
    /**
     * Entries that start with "http" go as plain values and any other entry is uploaded as a local
     * file. Each entry keeps its list index in the key, so ["", "/sdcard/a.jpg"] sends only
     * resources[1].
     */
    public List<String> mShelfPhotoDatas = new ArrayList<>();
    public List<StockCountData> mStockCountDatas = new ArrayList<>();
    /**
     * True sends type "1" and false sends type "2". The flag also decides whether goods prices are
     * included.
     */
    public boolean isClockIn = true;
    public String mSId = "";
    /**
     * Gets true only for a reply whose code is 200. Gets false for a transport error or any other
     * code, with a toast shown as well.
     */
    public MutableLiveData<Boolean> mUploadLD = new MutableLiveData<>();
    public MutableLiveData<ScheduleGoodsResponseData> mGoodsListLD = new MutableLiveData<>();
    private MalayJobModel mModel;
    {
        mModel = new MalayJobModel();
    }
    /**
     * Gives the last path segment, e.g. "/sdcard/x/shelf.jpg" becomes "shelf.jpg". Gives "" for
     * null, for empty input and for a bare name with no "/", such as "shelf.jpg".
     */
    private String getFileName(String pathandname) {
        if (!TextUtils.isEmpty(pathandname)&&pathandname.contains("/")) {
            return new File(pathandname).getName();
        }
        return "";
    }

    /**
     * Runs the built request and reads the reply body as an ErrorBean. Only its code and message
     * are used to decide the outcome.
     */
    private void uploadBuilder(PostFormBuilder builder) {
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mUploadLD.setValue(false);
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (bean.getCode() == 200) {
                    mUploadLD.setValue(true);
                } else {
                    mUploadLD.setValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                }

            }
        });
    }

    /**
     * When the device is offline, only a network-error toast is shown and nothing is sent.
     */
    public void checkInOrOut() {
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            // The token comes from shared preferences and defaults to "" when it is absent.
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            PostFormBuilder builder = OkHttpUtils
                    .post()
                    .url(YYConstants.API_BASE_URL + "/index.php/api/employee/schedule/check")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v18+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);

            // s_id is left out when mSId is empty, so callers must set it beforehand.
            if(!CheckUtil.isEmpty(mSId)){
                builder.addParams("s_id", mSId);
            }
            if (isClockIn) {
                builder.addParams("type", "1");
            } else {
                builder.addParams("type", "2");
            }
            if (!CheckUtil.isEmpty(mClockImagePath)) {
                builder.addParams("face_image_url", mClockImagePath);
            }
            for (int i = 0; i < mShelfPhotoDatas.size(); i++) {
                String path = mShelfPhotoDatas.get(i);
                if (!CheckUtil.isEmpty(path)) {
                    if (path.startsWith("http")) {
                        builder.addParams("resources[" + i + "]", path);
                    } else {
                        builder.addFile("resources[" + i + "]", getFileName(path), new File(path));
                    }
                }
            }
            // Each goods field is sent only when non-empty under its own index i. A goods[i] group
            // can therefore be partial, e.g. quantity without replenish_quantity.
            for (int i = 0; i < mStockCountDatas.size(); i++) {
                StockCountData data = mStockCountDatas.get(i);
                if (!CheckUtil.isEmpty(data.goods_id)) {
                    builder.addParams("goods[" + i + "][goods_id]", data.goods_id);
                }
                if (!CheckUtil.isEmpty(data.quantity)) {
                    builder.addParams("goods[" + i + "][quantity]", data.quantity);
                }
                if (!CheckUtil.isEmpty(data.quantity_replenishment)) {
                    builder.addParams("goods[" + i + "][replenish_quantity]", data.quantity_replenishment);
                    YYLogUtils.w("quantity_replenishment:"+data.quantity_replenishment);
                }
                //不是签出&&传价格
                if (isClockIn&&!CheckUtil.isEmpty(data.price)) {
                    builder.addParams("goods[" + i + "][price]", data.price);
                }
            }

            uploadBuilder(builder);
        } else {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }

    /**
     * Reads mSId, so it must be set before the call. postValue is used, so observers receive the
     * value on the main thread whichever thread delivers the result.
     */
    public void getScheduleGoodsList(){
        mModel.getScheduleGoodsList(mSId,checkTokenAndStutus()).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ScheduleGoodsResponseData>(CommUtils.getContext()){

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String failedMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(),failedMessage);
                        // Null is posted on failure so observers can tell a failed load apart from
                        // data.
                        mGoodsListLD.postValue(null);
                    }

                    @Override
                    public void onNext(ScheduleGoodsResponseData goodsResponseData) {
                        mGoodsListLD.postValue(goodsResponseData);
                    }
                });
    }
}
