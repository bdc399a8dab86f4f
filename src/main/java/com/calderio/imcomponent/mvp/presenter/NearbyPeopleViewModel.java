/*
 * Loads a paged list of nearby members into a list bound to an adapter, after first reporting the
 * user's coordinates. uploadMyLocation stores lat/lng and, when a token is present, uploads them;
 * on success it calls getFirendList, which requests page mCurPage filtered by mSelectGender and
 * merges the page through handleData. Callers pick refresh or load-more by setting
 * isNeedCleanAllData and mCurPage before the call, and handleData resets the flags after each
 * successful response. Every subscription is added to mDisposables, and clearMyLocation reports
 * success through its own LiveData.
 */
package com.calderio.imcomponent.mvp.presenter;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.NearbyPeopleAdapter;
import com.calderio.imcomponent.bean.NearByMember;
import com.calderio.imcomponent.mvp.model.FirendsModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NearbyPeopleViewModel extends BasicYYPresenter {
    private final FirendsModel mFirendsModel = new FirendsModel();

    /**
     * Set by uploadMyLocation even when the upload fails or there is no token, so a later
     * getFirendList call can still use them.
     */
    public String mLat;
    public String mLng;
    /**
     * Never advanced in this class; the caller increments it for load-more and sets it back to 1
     * for a refresh.
     */
    public int mCurPage = 1;//当前页,这里从1开始
    /**
     * Only handleData changes it, and only to false, so once any page has been handled, later
     * uploads no longer start the loading indicator.
     */
    private boolean isNeedShowPreloader = true;  //是否需要显示加载icon,上传位置成功后需要调用一次刷新

    /**
     * Cleared in handleData after every successful response, so a caller wanting another refresh
     * must set it to true again.
     */
    public boolean isNeedCleanAllData = true;  //刷新时需要清除之前的数据

    /**
     * Sent as its decimal string, for example 0 becomes "0".
     */
    public int mSelectGender = 0; //选择性别

    /**
     * handleData changes this list in place and then notifies the adapter that was given it at
     * construction.
     */
    public List<NearByMember> mDatas = new ArrayList<>();
    public NearbyPeopleAdapter mAdapter = new NearbyPeopleAdapter(mDatas);

    public NearbyPeopleViewModel(Activity context) {
        super(context);
    }

    /**
     * Posted true for each successful page and false on failure; because postValue is used, posts
     * made in quick succession may reach observers as only the latest value.
     */
    public MutableLiveData<Boolean> getNearbyLiveData = new MutableLiveData<>();

    /**
     * 获取同城列表
     * <p>
     * 经纬度为空时不请求
     */
    public void getFirendList() {
        // With either coordinate empty, no request is made and getNearbyLiveData receives nothing.
        if (!CheckUtil.isEmpty(mLat) && !CheckUtil.isEmpty(mLng)) {
            // The token goes straight to the request here, without the emptiness check the other
            // methods make.
            mFirendsModel.getNearbyMembers(this.checkTokenAndStutus(), String.valueOf(mSelectGender), mLat, mLng, mCurPage)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<PageInfo<NearByMember>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            getNearbyLiveData.postValue(false);
                        }

                        @Override
                        public void onNext(PageInfo<NearByMember> nearByMemberPageInfo) {
                            // The load state and LiveData are updated before the adapter receives
                            // the new rows.
                            loadSuccess();
                            getNearbyLiveData.postValue(true);
                            handleData(nearByMemberPageInfo.list);
                        }
                    });
        }

    }

    /**
     * 同城数据处理
     */
    private void handleData(List<NearByMember> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                // The new rows start at the old size; for example, 20 rows plus a page of 10 gives
                // size 30, so 10 inserts are reported starting at position 20.
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty page clears the list and shows the empty layout only on a refresh of page
            // 1; an empty page in any other case ends load-more, even if isNeedCleanAllData is
            // true, and the list is not cleared.
            if (isNeedCleanAllData && mCurPage == 1) {
                //同时手动移除view设置空view
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                //此时为加载更多，没有数据
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 上传我的位置(经纬度)
     */
    public void uploadMyLocation(String lat, String lng) {
        mLat = lat;
        mLng = lng;
        String token = this.checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {
            mFirendsModel.uploadMyLocation(token, lat, lng)
                    .doOnSubscribe(d -> {
                        // Runs at subscription, before the request is sent, and only while the
                        // first-load indicator is still wanted.
                        if (isNeedShowPreloader) this.loadStartLoading();
                    })
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // The error goes to the load state only when this upload started the
                            // indicator, so a background re-upload fails with just a toast.
                            if (isNeedShowPreloader) loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The list is fetched only after the upload succeeds; a failed upload
                            // shows a toast and ends any loading indicator it started.
                            getFirendList();
                        }
                    });
        }

    }

    /**
     * 清除我的位置
     */
    public LiveData<Boolean> clearMyLocation() {
        // A new LiveData is made on each call; it is never set to false, and it stays empty when
        // there is no token or the request fails.
        MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
        String token = this.checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {
            mFirendsModel.distoryMyLocation(token)
                    .doOnSubscribe(d -> loadStartLoading())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(Object o) {
                            loadSuccess();
                            isSuccess.postValue(true);
                        }
                    });
        }
        return isSuccess;

    }
}
