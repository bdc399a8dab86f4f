/*
 * Loads keyword search results for nearby merchants page by page into mDatas, which a
 * NearbyMerchantsAdapter renders. The caller sets mKeyword, mCurPage and isNeedCleanAllData before
 * calling getAllMerchantList, whose response handleData either puts in place of the list (refresh)
 * or appends (load more). Each call returns its own LiveData<Boolean> reporting success or
 * failure, and the subscription is kept in mDisposables.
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

public class NearbyMerchantSearchResultViewModel extends BasicYYPresenter {
    private final NearbyMerchantModel mMerchantModel = new NearbyMerchantModel();
    public List<YYPayEmployerResponse> mDatas = new ArrayList<>();
    /**
     * Built on mDatas itself, so every list change below is paired with an adapter notify call.
     */
    public NearbyMerchantsAdapter mAdapter = new NearbyMerchantsAdapter(mDatas);
    /**
     * Read by handleData to tell an empty first page from an exhausted later one; this class never
     * changes it.
     */
    public int mCurPage = 1;
    /**
     * Only the first request, before any response is handled, shows the loading view.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Chooses replace or append in handleData and is reset to false after each handled response.
     */
    public boolean isNeedCleanAllData = true;
    // 筛选参数
    public String mKeyword;
    public String mLat = YYLocationConfig.nearbyMerchantSelectLatitude;
    public String mLng = YYLocationConfig.nearbyMerchantSelectLongitude;

    // 数据加载处理
    private void handleData(List<YYPayEmployerResponse> datas) {
        if (!CheckUtil.isEmpty(datas)) {
            if (isNeedCleanAllData) {
                // 刷新
                mDatas.clear();
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            } else {
                // 加载
                mDatas.addAll(datas);
                // The insert starts at the old size: 20 items plus a page of 10 gives 30, so 10
                // items are inserted from index 20.
                mAdapter.notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty refresh of page 1 shows the empty layout; any other empty result stops
            // further paging with loadMoreEnd.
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
        // Cleared after every handled response, whatever branch ran.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 获取附近商家列表 全部
     */
    public LiveData<Boolean> getAllMerchantList() {
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // No industry filter is applied here; the null industry argument leaves only keyword,
        // position and page.
        mMerchantModel.getMerchantList(checkTokenAndStutus(), mLat, mLng, mCurPage, mKeyword, null)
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
                        // The failure path still posts false, so an observer can end its refresh
                        // or load-more state.
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<YYPayEmployerResponse> data) {
                        loadSuccess();
                        liveData.postValue(true);
                        // handleData runs after the LiveData is posted true; an empty page is
                        // handled there, not treated as failure.
                        handleData(data.list);
                    }
                });
        return liveData;
    }

}
