/*
 * Runs a Malaysian job search screen. It turns a zip code into latitude and longitude, loads the
 * area list for the area filter, and runs the job search. Each search sends the caller's criteria
 * plus three fields held here: the sort type (searchType), the area name (mAreaStr) and the filter
 * bean (mFilerByBean). The sort and area dialogs write those fields, so a choice in a dialog
 * changes the next search. The area dialog shows mMalayShowAreaList, which getMalayAreaList fills;
 * if the area list has not loaded, the dialog gets an empty list. Results reach the screen through
 * ISearchResultView callbacks and LiveData.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.annotation.SuppressLint;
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
import com.sollerex.component_parttime.bean.MalayAreaData;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MalaySearchResultPresenter extends BasicPresenter<ISearchResultView> {

    /**
     * Model used both to load the area list and to search for jobs.
     */
    private MalayJobModel mJobModel = new MalayJobModel();


    /**
     * Sort type sent with every searchJobs call. It stays 0 until the user picks an option in the
     * sort dialog.
     */
    public int searchType = 0;

    /**
     * The area dialog reads and writes this index; the screen sets it to the area it searches in.
     */
    public int selectPosition = 0;

    /**
     * Index of the chosen sort option. It is passed back into the sort dialog so the dialog
     * reopens with the last choice marked.
     */
    private int mSortSelectPosition = 0;

    /**
     * Raw area entries from the last successful area load; the display names are built from this
     * list.
     */
    public List<MalayAreaListData> mMalayAreaList = new ArrayList<>();
    /**
     * Display names for the area dialog. Index 0 is always the "All" string, followed by each
     * region once.
     */
    public List<String> mMalayShowAreaList = new ArrayList<>();

    /**
     * Receives true when the area response has a body and false when the request fails or the body
     * is null.
     */
    public MutableLiveData<Boolean> mMalayAreaLiveData = new MutableLiveData<>();

    /**
     * Area name sent with each search. An empty string means the search is not limited to one
     * area.
     */
    public String mAreaStr = "";
    /**
     * Holds latest_region from the area response.
     */
    public String mLastWorkAreaStr = "";
    public String mLocationStr = "";


    /**
     * Model used for the two zip-code lookups.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * Only the view is kept. Job data comes from mJobModel, and the model argument is not stored.
     */
    public MalaySearchResultPresenter(ISearchResultView view, JobModel model) {
        super(view);
    }

    ///获取经纬度
    public void getLocationByZipCode(String zipcode) {

            // The stored token picks the lookup path. With no token, the zip code goes through
            // transformZip2Location, which returns a GoogleLocationBean. With a token, the lookup
            // uses the server search.
            String rightToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            if (CheckUtil.isEmpty(rightToken)) {

                mGlobalModel.transformZip2Location(zipcode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe((Consumer<Disposable>) disposable -> loadStartLoading())
                        .subscribe(new HandleErrorVMSubscriber<GoogleLocationBean>(CommUtils.getContext()) {
                            @Override
                            public void addDisposableToList(Disposable d) {
                                mDisposables.add(d);
                            }

                            @Override
                            public void onFailedMessage(String code) {
                                loadError(code);
                                ToastUtils.get().makeText(CommUtils.getContext(), code);
                            }

                            @Override
                            public void onNext(GoogleLocationBean googleLocationBean) {
                                loadSuccess();
                                // The view hears back only when status is "OK" and there is at
                                // least one result; the first result's location is used. In every
                                // other case loading still ends, but onLocationSuccess is not
                                // called.
                                if (googleLocationBean.status.equals("OK")) {
                                    List<GoogleLocationBean.ResultsBean> results = googleLocationBean.results;
                                    if (results != null && results.size() > 0) {

                                        GoogleLocationBean.ResultsBean.GeometryBean.LocationBean location = results.get(0).geometry.location;
                                        mView.onLocationSuccess(location.lat, location.lng);

                                    }
                                }
                            }
                        });
            } else {
                // On the server path, the request carries the stored token with "bearer" in front
                // of it.
                String token = "bearer" + rightToken;
                mGlobalModel.zipSearchByMyServer(token, zipcode)
                        .compose(RxResultCompat.transformData())
                        .doOnSubscribe((Consumer<Disposable>) disposable -> loadStartLoading())
                        .subscribe(new HandleErrorVMSubscriber<List<ZipSearchBean>>(CommUtils.getContext()) {
                            @Override
                            public void addDisposableToList(Disposable d) {
                                mDisposables.add(d);
                            }

                            @Override
                            public void onFailedMessage(String code) {
                                loadError(code);
                                ToastUtils.get().makeText(CommUtils.getContext(), code);
                            }

                            @Override
                            public void onNext(List<ZipSearchBean> zipSearchBeans) {
                                loadSuccess();
                                if (!CheckUtil.isEmpty(zipSearchBeans)) {
                                    ZipSearchBean zipSearchBean = zipSearchBeans.get(0);
                                    // Only the first match is used, and its coordinates are turned
                                    // into strings by concatenation. An empty list ends loading
                                    // without calling the view.
                                    mView.onLocationSuccess(zipSearchBean.point.lat + "", zipSearchBean.point.longX + "");

                                }
                            }
                        });
            }


    }

    /**
     * 获取马来西亚区域列表
     */
    @SuppressLint("CheckResult")
    public void getMalayAreaList() {

        mJobModel.getMalayAreaList()
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<MalayAreaData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String code) {
                        // The failure message is shown as a toast, and observers of
                        // mMalayAreaLiveData get false.
                        ToastUtils.get().makeText(CommUtils.getContext(), code);
                        mMalayAreaLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull MalayAreaData bean) {
                        if (bean != null) {
                            mMalayAreaLiveData.postValue(true);

                            // latest_region is stored even when the response has no areas.
                            mLastWorkAreaStr = bean.latest_region;

                            List<MalayAreaListData> areas = bean.areas;
                            // If areas is null or empty, both lists keep what they held from the
                            // last load.
                            if (areas != null && areas.size() > 0) {
                                mMalayAreaList.clear();
                                mMalayShowAreaList.clear();

                                mMalayAreaList.addAll(bean.areas);

                                // "All" goes first, so dialog position 0 means no area filter.
                                // Regions that repeat are added only once; for example, regions
                                // [A, B, A] give the display list [All, A, B].
                                mMalayShowAreaList.add(CommUtils.getString(R.string.all));
                                for (int i = 0; i < mMalayAreaList.size(); i++) {
                                    MalayAreaListData malayAreaListData = mMalayAreaList.get(i);
                                    if (!mMalayShowAreaList.contains(malayAreaListData.region)) {
                                        mMalayShowAreaList.add(malayAreaListData.region);
                                    }
                                }
                            }
                        } else {
                            mMalayAreaLiveData.postValue(false);
                        }
                    }
                });
    }

    /**
     * 搜索职位
     */
    @SuppressLint("CheckResult")
    public void searchJobs(List<String> experienceType, String sex, String age,
                           int hour_work_price,
                           String begin_work_date,
                           String end_work_date, String salaryUnit, String keywords) {

        // searchType, mFilerByBean and mAreaStr are read when the call is made, so any dialog
        // choices made before this call are included.
        mJobModel.searchJobByRetrofit(experienceType, sex, age, hour_work_price, begin_work_date, end_work_date, salaryUnit, searchType, keywords, mFilerByBean, mAreaStr)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe((Consumer<Disposable>) disposable -> mView.requestBefore())
                .subscribe(new HandleErrorSubscriber<JobInfo.JobBean>(mActivity) {


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.requestAfter();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super is not called. The view gets a general server-error string, not
                        // the message from the throwable.
                        mView.searchJobFailed(CommUtils.getString(R.string.request_server_error));
                    }

                    @Override
                    public void onNext(@NonNull JobInfo.JobBean bean) {
                        // Results are dropped when mView is null.
                        if (mView != null) {
                            mView.searchJobSuccess(bean.getResult());
                        }
                    }

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }
                });

    }


    /**
     * 显示搜索排序对话框
     */
    public LiveData<PartSortBean> showFilterDialog(Activity activity, View attachView) {
        // Each call makes a new LiveData, so the caller observes only the choice made in this
        // opening of the dialog.
        MutableLiveData<PartSortBean> data = new MutableLiveData<>();
        BottomPartTimeFilterPopupView bottomPartTimeFilterPopupView = new BottomPartTimeFilterPopupView(activity, (partJobSearchType, position) -> {
            // A choice sets the sort for the next search and saves the index for the next time the
            // dialog opens.
            searchType = partJobSearchType.searchType;
            mSortSelectPosition = position;
            data.postValue(partJobSearchType);
        }, mSortSelectPosition);
        new XPopup.Builder(activity)
                .atView(attachView)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(bottomPartTimeFilterPopupView)
                .show();
        return data;
    }

    /**
     * 显示马来西亚区域列表对话框
     */
    public LiveData<PartSortBean> showMalayAreaDialog(Activity activity, View attachView) {
        MutableLiveData<PartSortBean> data = new MutableLiveData<>();
        MalayPartTimeAreaFilterPopupView bottomPartTimeFilterPopupView = new MalayPartTimeAreaFilterPopupView(activity, (partJobSearchType, position) -> {
            selectPosition = position;
            // Position 0 is the "All" entry added in getMalayAreaList, so it clears the area
            // filter. Any other position uses the chosen item's name as the area.
            if (position == 0) {
                mAreaStr = "";
            } else {
                mAreaStr = partJobSearchType.name;
            }
            data.postValue(partJobSearchType);

        }, mMalayShowAreaList, selectPosition);
        new XPopup.Builder(activity)
                .atView(attachView)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(true)
                .asCustom(bottomPartTimeFilterPopupView)
                .show();
        return data;
    }


    /**
     * The filter bean is passed unchanged into every searchJobs call.
     */
    public PartTimeJobFilterBean mFilerByBean = new PartTimeJobFilterBean();
    public boolean isShowMalayAreaFilter = false;

}
