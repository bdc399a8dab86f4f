/*
 * Loads a nearby merchant's detail and the user's invite code for a merchant details screen.
 * getMerchantDetail sends the merchant id with the coordinates stored in YYLocationConfig. It
 * copies the photo links and promotions into lists owned here that back two adapters, then posts
 * the whole detail to mDetailLiveData. getInviteCode returns a new LiveData for each call, which
 * gets the invite code on success and nothing on failure. Both requests show a progress indicator
 * on subscription and hide it when the request ends.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.sollerex.component_yypay.adapter.NearbyMerchantPhotosAdapter;
import com.sollerex.component_yypay.adapter.NearbyMerchantPromotionAdapter;
import com.sollerex.component_yypay.bean.response.YYPayNearbyMerchantDetail;
import com.sollerex.component_yypay.mvp.model.NearbyMerchantModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NearbyMerchantDetailsViewModel extends BasicYYPresenter {

    private final NearbyMerchantModel mMerchantModel = new NearbyMerchantModel();

    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * The adapters below are built around these exact list objects, so the lists are changed in
     * place and never reassigned.
     */
    public List<String> mPhotoDatas = new ArrayList<>();
    public NearbyMerchantPhotosAdapter mPhotosAdapter = new NearbyMerchantPhotosAdapter(mPhotoDatas);

    public List<YYPayNearbyMerchantDetail.PromotionBean> mPromotionDatas = new ArrayList<>();
    public NearbyMerchantPromotionAdapter mPromotionAdapter = new NearbyMerchantPromotionAdapter(mPromotionDatas);

    public MutableLiveData<YYPayNearbyMerchantDetail> mDetailLiveData = new MutableLiveData<>();

    /**
     * Callers must observe the returned instance. On failure the progress is hidden, no value is
     * ever posted and no toast is shown.
     */
    public LiveData<String> getInviteCode(){
        MutableLiveData<String> inviteCode = new MutableLiveData<>();
        mGlobalModel.getInviteInfo()
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<InviteInfo.DataBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(@NotNull InviteInfo.DataBean dataBean) {
                        loadHideProgress();
                        inviteCode.postValue(dataBean.invite_code);
                    }
                });
        return inviteCode;
    }

    private void handleData(YYPayNearbyMerchantDetail merchantDetail){
        // An empty or absent photo list leaves the previous photos and adapter untouched rather
        // than clearing them, and the same holds for promotions.
        if (!CheckUtil.isEmpty(merchantDetail.photos)) {
            mPhotoDatas.clear();
            // Only each photo's href is kept, in the response's order, so two photos give two href
            // strings.
            for (int i = 0; i < merchantDetail.photos.size(); i++) {
                YYPayNearbyMerchantDetail.PhotosBean photosBean = merchantDetail.photos.get(i);
                mPhotoDatas.add(photosBean.href);
            }
            mPhotosAdapter.notifyDataSetChanged();
        }
        if (!CheckUtil.isEmpty(merchantDetail.promotion)) {
            mPromotionDatas.clear();
            mPromotionDatas.addAll(merchantDetail.promotion);
            mPromotionAdapter.notifyDataSetChanged();
        }
    }

    public void getMerchantDetail(String merchantId){
        // The coordinates are read from the static YYLocationConfig fields at call time, so the
        // request uses whatever values those fields hold then.
        String latitude = YYLocationConfig.nearbyMerchantSelectLatitude;
        String longitude = YYLocationConfig.nearbyMerchantSelectLongitude;
        // Progress is shown on subscription. A failure only hides it and toasts the message,
        // leaving mDetailLiveData and the adapter lists unchanged.
        mMerchantModel.getMerchantDetail(merchantId, checkTokenAndStutus(), latitude, longitude)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<YYPayNearbyMerchantDetail>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NotNull YYPayNearbyMerchantDetail responseBean) {
                        loadHideProgress();
                        // handleData fills the adapter lists before the detail is posted, so
                        // observers of mDetailLiveData find the lists already updated.
                        handleData(responseBean);
                        mDetailLiveData.postValue(responseBean);
                    }
                });
    }
}
