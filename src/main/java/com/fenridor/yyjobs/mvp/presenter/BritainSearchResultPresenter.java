/*
 * Backs the UK job search results screen: it loads the area list, shows the area and filter
 * popups, runs the job search, and turns a postcode into coordinates. The popups only record
 * choices in public fields (mJobCityId, searchType, selectPosition), and searchJobs sends those
 * fields with each request, so a popup choice takes effect on the next search the view starts.
 * Results go back through ISearchResultView callbacks or through LiveData the view observes. Every
 * subscription registers its Disposable in mDisposables from the base presenter.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.ZipSearchBean;
import com.calderio.componentservice.entity.GoogleLocationBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.sollerex.app_malay.mvvm.model.MalayJobModel;
import com.sollerex.component_parttime.bean.MalayAreaListData;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.widget.dialog.BottomPartTimeFilterPopupView;
import com.sollerex.component_parttime.widget.dialog.MalayPartTimeAreaFilterPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.ISearchResultView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BritainSearchResultPresenter extends BasicPresenter<ISearchResultView> {

    /**
     * Supplied by the constructor and used for the area list and the job search requests.
     */
    private JobModel mJobModel;
    private MalayJobModel mMalayJobModel = new MalayJobModel();
    /**
     * Handles the postcode lookups; it is built in the constructor rather than passed in.
     */
    private final GlobalModel mGlobalModel;

    /**
     * Extra filter criteria that searchJobs sends with every search request.
     */
    public PartTimeJobFilterBean mFilerByBean = new PartTimeJobFilterBean();
    /**
     * Numeric search mode copied from the last filter popup selection; searchJobs sends it
     * alongside its own String parameter of the same name.
     */
    public int searchType = 0;
    /**
     * The filter popup reads and writes this index. The area popup keeps its own.
     */
    public int selectPosition = 0;
    /**
     * Position last chosen in the area popup, used as the popup's initial selection when it is
     * opened again.
     */
    private int mAreaSelectPosition = 0;
    /**
     * Area entries with a leading "all" entry whose id is empty, followed by the server list in
     * server order.
     */
    public List<MalayAreaListData> mBritainAreaList = new ArrayList<>();
    /**
     * Display names for the area popup, with repeated names removed, so its indexes can differ
     * from mBritainAreaList.
     */
    public List<String> mBritainShowAreaList = new ArrayList<>();
    /**
     * Posts true once both area lists have been rebuilt, and false on failure or an empty
     * response.
     */
    public MutableLiveData<Boolean> mBritainAreaLiveData = new MutableLiveData<>();

    public BritainSearchResultPresenter(ISearchResultView iSearchResultView, JobModel jobModel) {
        super(iSearchResultView);
        this.mJobModel = jobModel;
        mGlobalModel = new GlobalModel();
    }

    /**
     * Fetches the areas on an io thread and rebuilds both area lists on the main thread.
     */
    public void getBritainAreaList() {
        mJobModel.getBritainAreaList()
                .compose(RxResultCompat.<List<MalayAreaListData>>transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<MalayAreaListData>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mBritainAreaLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull List<MalayAreaListData> list) {
                        // A null or empty response leaves the lists from any earlier load
                        // unchanged and only reports false.
                        if (list != null && list.size() > 0) {
                            mBritainAreaList.clear();
                            mBritainShowAreaList.clear();
                            MalayAreaListData malayAreaListData = new MalayAreaListData();
                            malayAreaListData.id = "";
                            malayAreaListData.name = CommUtils.getString(R.string.all);
                            mBritainAreaList.add(malayAreaListData);
                            mBritainAreaList.addAll(list);

                            mBritainShowAreaList.add(CommUtils.getString(R.string.all));
                            // The loop also visits the prepended "all" entry, and the contains
                            // check skips it. For server names [A, B, A], mBritainAreaList becomes
                            // [all, A, B, A] and mBritainShowAreaList becomes [all, A, B].
                            for (int i = 0; i < mBritainAreaList.size(); i++) {
                                MalayAreaListData cityBean = mBritainAreaList.get(i);
                                if (!mBritainShowAreaList.contains(cityBean.name)) {
                                    mBritainShowAreaList.add(cityBean.name);
                                }
                            }

                            mBritainAreaLiveData.postValue(true);
                        } else {
                            mBritainAreaLiveData.postValue(false);
                        }
                    }
                });
    }

    /**
     * 条件过滤弹窗
     */
    public LiveData<PartSortBean> showBritainAreaDialog(Activity activity, View view) {
        // Each call returns a new LiveData, which emits once per selection made in this popup.
        MutableLiveData<PartSortBean> mutableLiveData = new MutableLiveData<>();
        new XPopup.Builder(activity)
                .atView(view)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(true)
                .asCustom(new MalayPartTimeAreaFilterPopupView(activity, (bean, position) -> {
                    mAreaSelectPosition = position;

                    // Position 0 is the "all" entry, so an empty city id removes the area
                    // restriction.
                    if (position == 0) {
                        mJobCityId = "";
                    } else {
                        // The name picked in mBritainShowAreaList is matched to the first area
                        // with that name in mBritainAreaList.
                        String name = mBritainShowAreaList.get(position);
                        // For example, picking B at position 2 in [all, A, B] finds B at index 2
                        // of [all, A, B, A] and takes its id. A repeated name always maps to its
                        // first entry.
                        for (MalayAreaListData area : mBritainAreaList) {
                            if (Objects.equals(name, area.name)) {
                                mJobCityId = area.id;
                                break;
                            }
                        }
                    }
                    mutableLiveData.postValue(bean);
                }, mBritainShowAreaList, mAreaSelectPosition))
                .show();
        return mutableLiveData;
    }

    /**
     * Area id sent with every search; it is empty until an area other than "all" is picked.
     */
    public String mJobCityId = "";

    /**
     * 条件过滤弹窗
     */
    public LiveData<PartSortBean> showFilterDialog(Activity activity, View view) {
        // Like the area popup, this returns a fresh LiveData that emits the chosen sort bean.
        MutableLiveData<PartSortBean> mutableLiveData = new MutableLiveData<>();
        new XPopup.Builder(activity)
                .atView(view)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(new BottomPartTimeFilterPopupView(activity, (bean, position) -> {

                    // Only stores the choice. The caller has to run searchJobs again for the new
                    // mode to be used.
                    searchType = bean.searchType;

                    selectPosition = position;
                    mutableLiveData.postValue(bean);
                }, selectPosition))
                .show();
        return mutableLiveData;
    }

    /**
     * Sends the given arguments together with this.searchType, mFilerByBean and mJobCityId. The
     * view's requestBefore runs when the subscription starts, and requestAfter runs from
     * onComplete.
     */
    public void searchJobs(List<String> list, String city, String district, int page, String searchType, String type, String loc, String category) {
        mJobModel.searchJobByRetrofitBritain(list, city, district, page, searchType, type, loc, this.searchType, category, mFilerByBean, mJobCityId)
                .compose(RxResultCompat.<JobInfo.JobBean>transformData())
                .doOnSubscribe(disposable -> mView.requestBefore())
                .subscribe(new HandleErrorSubscriber<JobInfo.JobBean>(mActivity) {


                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error reaches the view as the generic server error text, not the
                        // exception message.
                        mView.searchJobFailed(CommUtils.getString(R.string.request_server_error));
                    }

                    @Override
                    public void onNext(JobInfo.JobBean jobBean) {
                        if (mView != null) {
                            mView.searchJobSuccess(jobBean.getResult());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.requestAfter();
                    }


                });
    }

    /**
     * Uses the stored user token to pick the lookup path: with no token, a response with status
     * and results lists; with a token, the app server authorised by that token. Both paths report
     * loading state through loadStartLoading, loadSuccess and loadError.
     */
    public void getLocationByZipCode(String postCode) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            mGlobalModel.transformZip2Location(postCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<GoogleLocationBean>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(@NonNull GoogleLocationBean googleLocationBean) {
                            loadSuccess();
                            // Coordinates are reported only when status is "OK" and there is at
                            // least one result. Otherwise loading ends without a location
                            // callback.
                            if (googleLocationBean.status.equals("OK")) {
                                List<GoogleLocationBean.ResultsBean> resultsBeans = googleLocationBean.results;
                                if (resultsBeans != null && resultsBeans.size() > 0) {
                                    // Only the first result is used.
                                    GoogleLocationBean.ResultsBean resultsBean = resultsBeans.get(0);
                                    GoogleLocationBean.ResultsBean.GeometryBean.LocationBean location = resultsBean.geometry.location;
                                    mView.onLocationSuccess(location.lat, location.lng);
                                }
                            }

                        }
                    });
        } else {
            // The authorisation value is "bearer" joined directly to the stored token.
            String strToken = "bearer";
            strToken += token;
            mGlobalModel.zipSearchByMyServer(strToken, postCode)
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<List<ZipSearchBean>>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(@NonNull List<ZipSearchBean> zipSearchBeans) {
                            loadSuccess();
                            if (!CheckUtil.isEmpty(zipSearchBeans)) {
                                ZipSearchBean zipSearchBean = zipSearchBeans.get(0);
                                // Numeric coordinates are turned into strings by concatenating
                                // them with "", to fit onLocationSuccess.
                                mView.onLocationSuccess(zipSearchBean.point.lat+"", zipSearchBean.point.longX+"");
                            }

                        }
                    });

        }


    }


}
