/*
 * Loads nearby merchants into a list that a NearbyMerchantsAdapter renders, either page by page
 * with keyword, industry and position filters or as the whole list for one sub-industry. The
 * caller sets mCurPage and isNeedCleanAllData before calling getAllMerchantList, and handleData
 * then replaces or extends mDatas and drives the adapter's load-more state. Each request returns
 * its own LiveData<Boolean> that reports success or failure. Only the first handled response ends
 * the loading placeholder, and every subscription is kept in mDisposables.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.NearbyMerchantsAdapter;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.mvp.model.NearbyMerchantModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NearbyMerchantListViewModel extends BasicYYPresenter {
    private final NearbyMerchantModel mMerchantModel = new NearbyMerchantModel();
    public List<YYPayEmployerResponse> mDatas = new ArrayList<>();
    /**
     * The adapter is built on mDatas itself, so each change to the list below is followed by a
     * notify call to keep the view in step.
     */
    public NearbyMerchantsAdapter mAdapter = new NearbyMerchantsAdapter(mDatas);
    /**
     * This class only reads the page number; handleData uses it to tell an empty first page from a
     * later page that has run out.
     */
    public int mCurPage = 1;
    /**
     * True until the first response is handled, so only the first request shows the loading view
     * and later refreshes or pages load without it.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Selects replace (refresh) or append (load more) in handleData, and is reset to false after
     * each handled response, so another refresh needs it set to true again.
     */
    public boolean isNeedCleanAllData = true;
    // 筛选参数
    public String mKeyword;
    public String mIndustoryId;
    /**
     * Read once from YYLocationConfig when the object is built; later changes to that config only
     * take effect if these fields are reassigned.
     */
    public String mLat = YYLocationConfig.nearbyMerchantSelectLatitude;
    public String mLng = YYLocationConfig.nearbyMerchantSelectLongitude;

    // 数据加载处理
    private void handleData(List<YYPayEmployerResponse> datas) {
        // CheckUtil.isEmpty decides the case, so a null list and an empty list both fall into the
        // empty branch below.
        if (!CheckUtil.isEmpty(datas)) {
            if (isNeedCleanAllData) {
                // 刷新
                mDatas.clear();
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            } else {
                // 加载
                mDatas.addAll(datas);
                // The range starts where the old list ended: with 10 items shown and 5 arriving,
                // the size becomes 15 and the insert is 5 items from index 10.
                mAdapter.notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result shows the empty view only on a refresh of page 1; an empty refresh
            // of a later page, or any empty load-more, ends paging with loadMoreEnd instead.
            if (isNeedCleanAllData && mCurPage == 1) {
                // 刷新空
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_freelancer_default_v13);
            } else {
                // 加载空
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared after every handled response, empty or not.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 获取附近商家列表 全部
     */
    public LiveData<Boolean> getAllMerchantList() {
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // The token check and the current filter values are read when the request is built, so
        // fields changed afterwards do not affect this call.
        mMerchantModel.getMerchantList(checkTokenAndStutus(), mLat, mLng, mCurPage, mKeyword, mIndustoryId)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<YYPayEmployerResponse>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<YYPayEmployerResponse> data) {
                        loadSuccess();
                        liveData.postValue(true);
                        // data.list is one page of merchants; it is merged only after the LiveData
                        // has been told the request succeeded.
                        handleData(data.list);

                    }
                });
        return liveData;
    }

    /**
     * 获取二级行业商家列表
     */
    public LiveData<Boolean> getSubMerchantList(String subIndustoryId) {
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // This request is not paged: mCurPage, mKeyword and mIndustoryId are not sent, only the
        // sub-industry id and position.
        mMerchantModel.getSubMerchantList(checkTokenAndStutus(), subIndustoryId, mLat, mLng)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<YYPayEmployerResponse>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<YYPayEmployerResponse> data) {
                        loadSuccess();
                        liveData.postValue(true);
                        // 刷新
                        mDatas.clear();
                        // The whole list is replaced each time; a null or empty result leaves an
                        // empty list without setting the empty view or calling loadMoreEnd.
                        if (!CheckUtil.isEmpty(data)) mDatas.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        isNeedShowPreloader = false;
                        isNeedCleanAllData = false;
                    }
                });
        return liveData;
    }

}
