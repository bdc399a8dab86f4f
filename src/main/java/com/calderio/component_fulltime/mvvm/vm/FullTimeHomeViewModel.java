/*
 * Drives the full-time job home list. It loads the user's saved filter settings once, turns them
 * into query parameters for a paged job search, and feeds each page into a shared list that backs
 * the adapter. handleData tags each row's item type and adds a banner placeholder to the first
 * page, then fetches the banner data separately. Whether a page replaces or extends the list
 * depends on isNeedCleanAllData, which is reset after every handled page. Save, not-interested and
 * reverse-geocoding actions report back through LiveData fields or view callbacks, and their
 * subscriptions go into the shared mDisposables list.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.adapter.FullTimeHomeAdapter;
import com.calderio.component_fulltime.bean.response.FullTimeFilters;
import com.calderio.component_fulltime.bean.response.FullTimeHomeBannerResponseBean;
import com.calderio.component_fulltime.bean.response.HomeBannerResponseData;
import com.calderio.component_fulltime.bean.response.HomeJobResponseBean;
import com.calderio.component_fulltime.bean.response.HomeJobResponseListData;
import com.calderio.component_fulltime.bean.response.NotInterestedJobResponseBean;
import com.calderio.component_fulltime.bean.response.SaveJobResponseBean;
import com.calderio.component_fulltime.mvvm.model.CompanyModel;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.component_fulltime.mvvm.view.IFullTimeHomeView;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FullTimeHomeViewModel extends BasicYYPresenter<IFullTimeHomeView> {
    private final JobModel mJobModel = new JobModel();
    private final CompanyModel mCompanyModel = new CompanyModel();
    private final GlobalModel mGlobalModel = new GlobalModel();
    /**
     * Sent unchanged as the salary sort argument of every job search; 0 until a caller changes it.
     */
    public int mSalaryOrder = 0;
    /**
     * The same list instance is handed to the adapter at construction, and handleData only mutates
     * it in place with clear and addAll before notifying the adapter.
     */
    public List<HomeJobResponseListData> mDatas = new ArrayList<>();
    public FullTimeHomeAdapter mAdapter = new FullTimeHomeAdapter(mDatas);
    /**
     * Page number sent with the search. Callers advance it, since nothing here increments it. Page
     * 1 is the only page that gets the banner placeholder, and the only one that can show the
     * empty view.
     */
    public int mCurPage = 1;
    /**
     * True only until the first page is handled, so the full loading state appears just for the
     * initial load.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * When true, the next handled page replaces the whole list. handleData sets it back to false,
     * so a refresh must set it to true again before calling getHomeFilterJobs.
     */
    public boolean isNeedCleanAllData = true;
    /**
     * Cached filters. Once set, getHomeFilterJobs reuses it and does not call the filter endpoint
     * again; it stays null until the first filter fetch succeeds.
     */
    public FullTimeFilters mFullTimeFilters;//filters option
    /**
     * Set to "" in the constructor. When non-empty, it overrides the saved filter's job_type in
     * the search.
     */
    public String mReFilterTypes;//single option on home page

    //广告位位置
    public final int mBannerPosition = 3;
    /**
     * Receives "1" after a successful save, or null on any failure.
     */
    public MutableLiveData<String> mSaveJobLiveData = new MutableLiveData<>();

    /**
     * Receives true when the not-interested call returns code "200", and false otherwise.
     */
    public MutableLiveData<Boolean> mNotInterestedJobLiveData = new MutableLiveData<>();
    /**
     * Receives the banner list on code "200", or null on an error or any other code.
     */
    public MutableLiveData<List<HomeBannerResponseData>> mBannerLiveData = new MutableLiveData<>();
    //搜索框值
    public String mSearchStr;
    //选择图标
    public int mClickPosition;
    /**
     * Posted only when filters are fetched from the server, not when the cached copy is reused.
     */
    public MutableLiveData<FullTimeFilters> mFullFiltersLiveData = new MutableLiveData<>();

    public FullTimeHomeViewModel(IFullTimeHomeView view) {
        super(view);
        mReFilterTypes = "";
    }

    /**
     * Sets each item's type: 3 for advertised items, 1 for others. Page 1 with more than 3 items
     * gets a type-2 banner placeholder at index 3. Example: a first page of 10 jobs becomes 11
     * rows, and a banner request starts. When appending 10 rows to 20 existing rows, mDatas grows
     * to 30 and the adapter is told about 10 rows inserted from position 30 - 10 = 20.
     */
    private void handleData(List<HomeJobResponseListData> data) {
        if (!CheckUtil.isEmpty(data)) {
            // advertised items use item type 3, normal job items type 1
            for (HomeJobResponseListData item : data) {
                if (item.advertise == 1) {
                    item.itemType = 3;
                } else {
                    item.itemType = 1;
                }
            }
            //add banner and load banner
            if (mCurPage == 1) {
                // The check is strictly greater than, so a first page of 3 or fewer items gets
                // neither a placeholder nor a banner request.
                if (data.size() > mBannerPosition) {
                    HomeJobResponseListData mHomeBannerItem = new HomeJobResponseListData();
                    mHomeBannerItem.itemType = 2;
                    // The placeholder carries no banner data; the banner list arrives later
                    // through mBannerLiveData.
                    mHomeBannerItem.bannerList = null;
                    data.add(mBannerPosition, mHomeBannerItem);
                    getHomeBannerInfo();
                }
            }
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                // data.size() already counts any inserted placeholder, so the inserted range
                // covers it.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result clears the list and shows the empty layout only for a replacing
            // request on page 1. Any other empty result, such as a later page, marks load-more as
            // finished.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.layout_empty_fulltime_interview);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared on every path, including empty results, so later calls append
        // quietly unless a caller sets the flags again.
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    /**
     * The coordinates become strings through concatenation. The first result's formatted_address
     * goes to the view, and its address components are then scanned for a long_name exactly equal
     * to "Singapore". A failed request is only logged, so the view gets neither callback.
     */
    public void getGoogleGeoPlace(final double pLat, double pLng) {
        mGlobalModel.getGoogleGEOAddress(pLat + "", pLng + "").
                subscribeOn(Schedulers
                        .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<GoogleGEOBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        YYLogUtils.e("使用谷歌Api-GEO获取位置失败：" + msg);
                    }

                    @Override
                    public void onNext(GoogleGEOBean pGoogleGEOBean) {
                        if (pGoogleGEOBean != null&&!CheckUtil.isEmpty(pGoogleGEOBean.results)) {
                            String geoMessage = pGoogleGEOBean.results.get(0).formatted_address;
                            if(mView!=null){
                                mView.getMyLocationStr(geoMessage);
                            }
                        }
                        if(pGoogleGEOBean != null&&!CheckUtil.isEmpty(pGoogleGEOBean.results)&&!CheckUtil.isEmpty(pGoogleGEOBean.results.get(0).address_components)){
                            for (int i = 0; i < pGoogleGEOBean.results.get(0).address_components.size(); i++) {
                                if(pGoogleGEOBean.results.get(0).address_components.get(i).long_name.equals("Singapore")){
                                    if(mView!=null){
                                        mView.onLocationInSingapore(true);
                                    }
                                    // Returning on the first match skips the false report that
                                    // follows the loop.
                                    return;
                                }
                            }
                            if(mView!=null){
                                mView.onLocationInSingapore(false);
                            }
                        }else{
                            if(mView!=null){
                                mView.onLocationInSingapore(false);
                            }
                        }
                    }
                });
    }

    /**
     * Called by handleData once a first page has a banner slot. Outcomes are only posted to
     * mBannerLiveData; on an error or a code other than "200", null is posted and a toast shows
     * the message.
     */
    public void getHomeBannerInfo() {
        mJobModel.getBannerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<FullTimeHomeBannerResponseBean>(mActivity) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        mBannerLiveData.postValue(null);
                        ToastUtils.get().makeText(CommUtils.getContext(), error.getMessage());
                    }

                    @Override
                    public void onNext(FullTimeHomeBannerResponseBean pFullTimeHomeBannerResponse) {
                        // The response code is compared as the string "200", not as a number.
                        if (pFullTimeHomeBannerResponse.code.equals("200")) {
                            mBannerLiveData.postValue(pFullTimeHomeBannerResponse.data);
                        } else {
                            mBannerLiveData.postValue(null);
                            ToastUtils.get().makeText(CommUtils.getContext(), pFullTimeHomeBannerResponse.message);
                        }
                    }
                });
    }

    /**
     * Static entry point that forwards to the private handleData; getHomeFilterJobs calls it from
     * its subscriber.
     */
    public static void handleJobList(FullTimeHomeViewModel pViewModel, List<HomeJobResponseListData> pList) {
        pViewModel.handleData(pList);
    }

    /**
     * 获取筛选条件接口
     * 先获取筛选条件，再根据筛选条件查询岗位
     */
    public LiveData<Boolean> getHomeFilterJobs() {
        // A fresh LiveData is made for each call. It gets true after the page is handled and false
        // on any failure.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Observable<FullTimeFilters> filterLive;
        if (mFullTimeFilters != null) {
            filterLive = Observable.just(mFullTimeFilters);
        } else {
            // On the first call, the filters are fetched and unwrapped by
            // RxResultCompat.transformData. The map step caches and publishes them off the main
            // thread, which is why postValue is used.
            filterLive = mCompanyModel.getFullFilters(checkTokenAndStutus()).compose(RxResultCompat.transformData())
                    .map(pFullTimeFilters -> {
                        mFullTimeFilters = pFullTimeFilters;
                        mFullFiltersLiveData.postValue(pFullTimeFilters);
                        return pFullTimeFilters;
                    });
        }
        filterLive
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(pFullTimeFilters -> {
                    String job_category = null;
                    String region_ids = null;
                    String salary = null;
                    String work_conditions = null;
                    String job_type = mReFilterTypes;
                    String start_date = null, end_date = null;
                    if (pFullTimeFilters != null && pFullTimeFilters.filter != null && pFullTimeFilters.filter.status == 1) {
                        job_category = pFullTimeFilters.filter.category_id;
                        region_ids = pFullTimeFilters.filter.station_id;
                        salary = pFullTimeFilters.filter.min_salary + "-" + pFullTimeFilters.filter.max_salary;
                        work_conditions = pFullTimeFilters.filter.work;
                        // A job type picked on the home page takes precedence over the saved one.
                        if (CheckUtil.isEmpty(job_type)) {
                            job_type = pFullTimeFilters.filter.job_type;
                        }
                        start_date = pFullTimeFilters.filter.start_date;
                        end_date = pFullTimeFilters.filter.end_date;
                    }
                    // mCurPage, mSearchStr and mSalaryOrder are read when the filters arrive, not
                    // when getHomeFilterJobs was called.
                    return mJobModel.getFullTimeFilterJobs(checkTokenAndStutus(), mCurPage, mSearchStr, job_type, job_category, region_ids, salary, work_conditions, mSalaryOrder, start_date, end_date);
                })
                .doOnSubscribe(disposable -> {
                    // The full loading state is shown only before the first page has been handled.
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<HomeJobResponseBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // A failure shows the error state and a toast with the message, and
                        // reports false.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(HomeJobResponseBean pHomeJobResponseListData) {
                        // Only code "200" passes the list to handleData and marks success. Any
                        // other code shows the server message as the error state and as a toast.
                        if (pHomeJobResponseListData.code.equals("200")) {
                            List<HomeJobResponseListData> data = pHomeJobResponseListData.data.list;
                            handleJobList(FullTimeHomeViewModel.this, data);
                            loadSuccess();
                            liveData.postValue(true);
                        } else {
                            loadError(pHomeJobResponseListData.message);
                            liveData.postValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), pHomeJobResponseListData.message);
                        }
                    }
                });
        return liveData;
    }

    /**
     * Does nothing, and posts nothing, when the token is empty. Otherwise it shows a progress
     * dialog on subscribe and hides it on both success and failure.
     */
    public void notInterestedJob(String pId) {
        String token = checkTokenAndStutus();
        if (!TextUtils.isEmpty(token)) {
            mJobModel.notInterestedJob(pId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .subscribe(new HandleErrorVMSubscriber<NotInterestedJobResponseBean>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mNotInterestedJobLiveData.postValue(false);
                        }

                        @Override
                        public void onNext(NotInterestedJobResponseBean pNotInterestedJobResponseBean) {
                            loadHideProgress();
                            if (pNotInterestedJobResponseBean.code.equals("200")) {
                                mNotInterestedJobLiveData.postValue(true);
                                // The server's own message is shown in both the success and the
                                // fail toast.
                                ToastUtils.get().showSuccessText(CommUtils.getContext(),
                                        pNotInterestedJobResponseBean.message);
                            } else {
                                mNotInterestedJobLiveData.postValue(false);
                                ToastUtils.get().showFailText(CommUtils.getContext(),
                                        pNotInterestedJobResponseBean.message);
                            }
                        }
                    });
        }
    }

    /**
     * Skipped entirely when the token is empty. Outcomes reach mSaveJobLiveData as "1" or null,
     * with progress shown during the call.
     */
    public void saveJob(String pId) {
        String token = checkTokenAndStutus();
        if (!TextUtils.isEmpty(token)) {
            mJobModel.saveJob(pId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .subscribe(new HandleErrorVMSubscriber<SaveJobResponseBean>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mSaveJobLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(SaveJobResponseBean pSaveJobResponseBean) {
                            loadHideProgress();
                            if (pSaveJobResponseBean.code.equals("200")) {
                                // Success shows a fixed string resource rather than the server
                                // message.
                                ToastUtils.get().makeText(CommUtils.getContext(),
                                        com.calderio.componentservice.R.string.successful);
                                mSaveJobLiveData.postValue("1");
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(),
                                        pSaveJobResponseBean.message);
                                mSaveJobLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
