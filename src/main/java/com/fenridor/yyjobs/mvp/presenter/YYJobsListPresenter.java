/*
 * Loads and filters part-time jobs for a list screen and passes results to an IYYJobsListView.
 * Filter state lives in public fields (keyword, searchType, filter bean, city id, address), and
 * getAllJobs sends all of it with each page request. The filter popups write the user's choices
 * back into those fields, so a later getAllJobs call picks them up. Area lists come back through
 * LiveData fields, while jobs, banners and keywords go to view callbacks. Each subscription adds
 * its Disposable to the base presenter's mDisposables, and paging must begin at page 1 so the
 * shown-id cache is reset.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.app_malay.mvvm.model.MalayJobModel;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.MalayAreaData;
import com.sollerex.component_parttime.bean.MalayAreaListData;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.bean.response.NewJobResponseBean;
import com.sollerex.component_parttime.bean.response.RedpackBanner;
import com.sollerex.component_parttime.widget.dialog.BottomPartTimeFilterPopupView;
import com.sollerex.component_parttime.widget.dialog.MalayPartTimeAreaFilterPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.fenridor.yyjobs.mvp.model.BannerModel;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.IYYJobsListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Holds screen state between requests: the popup callbacks and the list requests read and write
 * the same public fields, so callers set these fields before calling getAllJobs.
 */
public class YYJobsListPresenter extends BasicYYPresenter<IYYJobsListView> {

//    选择的地区的参数

    public String mParentAreaId = "";
    public String mChildAreaId = "";
    /**
     * Sent with every job request and stays null until a caller assigns it.
     */
    public String mKeyword;
    public List<JobAreaList> mJobAreaList = new ArrayList<>();
    public String mAddressStr;
    /**
     * Gets the server's area list from getThailandAreaList, or null when that request fails, so
     * observers must handle null.
     */
    public MutableLiveData<List<JobAreaList>> mAreaListLiveData = new MutableLiveData<>();

    /**
     * Sent as-is with every job request; callers change its contents between calls instead of
     * replacing it.
     */
    public PartTimeJobFilterBean mFilerByBean = new PartTimeJobFilterBean();
    /**
     * Set from the bean chosen in showFilterDialog and sent with each job request.
     */
    public int searchType = 0;
    /**
     * Row last chosen in the sort popup; it is passed back in so the popup reopens with that row
     * preselected.
     */
    public int selectPosition = 0;
    private final JobModel mJobModel = new JobModel();
    private final BannerModel mBannerModel = new BannerModel();
    private final GlobalModel mGlobalModel = new GlobalModel();
    public boolean isOnlyActiveJob = false;
    /**
     * City filter sent with job requests; showBritainAreaDialog sets it to the chosen area's id,
     * or to empty for "All".
     */
    public String mJobCityId = "";

    /**
     * 当前已经获取job的id缓存
     */
    public List<String> mShowedJobIds = new ArrayList<>();

    /**
     * Britain job areas: index 0 is "All" (empty id), then the server's areas; mBritainShowAreaList holds their
     * names without repeats for the area popup. mBritainAreaLiveData gets true once the list is loaded.
     */
    public List<MalayAreaListData> mBritainAreaList = new ArrayList<>();
    public List<String> mBritainShowAreaList = new ArrayList<>();
    public MutableLiveData<Boolean> mBritainAreaLiveData = new MutableLiveData<>();
    /**
     * Index into mBritainShowAreaList, not into mBritainAreaList; it is handed back to the area
     * popup for preselection.
     */
    public int mBritainAreaSelectPosition = 0;
    private final MalayJobModel mMalayJobModel = new MalayJobModel();

    public YYJobsListPresenter(IYYJobsListView view) {
        super(view);
    }


    /**
     * Requests one page of jobs with the given arguments plus the presenter's filter fields and
     * sends the deduplicated result to view.getJobsSuccess, or the error text to getJobsFailed.
     */
    public void getAllJobs(List<String> salary_range, List<String> type, String sort, String chosen_city, String office_area, String address, int page) {

        // The device must be both connected and reachable; if either check fails, no request is
        // made.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(
                CommUtils.getContext())) {
            CommUtils.showToastInThread(
                    CommUtils.getString(com.calderio.componentservice.R.string.network_error));
            // Offers a shortcut to the system wireless settings; the positive button opens them
            // and closes the dialog.
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.tip))
                    .setMessage(
                            CommUtils.getString(com.calderio.componentservice.R.string.network_setting))
                    .setNegativeButton(CommUtils.getString(com.calderio.componentservice.R.string.no),
                            view -> dialog.dismiss())
                    .setPositiveButton(
                            CommUtils.getString(com.calderio.componentservice.R.string.Ok),
                            view -> {
                                NetWorkUtil.openWirelessSettings(mActivity);
                                dialog.dismiss();
                            }
                    ).setCanceledOnTouchOutside(true);
            // The dialog is shown only while the activity exists and is not finishing, because
            // showing it on a closing activity would fail.
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }
            // Returning here calls no view callback, so the view gets neither RequestBefore nor a
            // failure for this attempt.
            return;
        }
        // A refresh starts a new id cache; otherwise every job from the previous browse would be
        // filtered out of the new first page.
        if (page == 1) {
            mShowedJobIds.clear();
        }
        // transformData unwraps the server result, and doOnSubscribe tells the view a request is
        // starting before any data arrives.
        mJobModel.getPartJobsbyRetrofit(salary_range, type, sort, chosen_city, office_area,
                        address, page, searchType, mKeyword, mFilerByBean, isOnlyActiveJob, mJobCityId, mAddressStr)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> mView.RequestBefore())
                .subscribe(
                        new HandleErrorVMSubscriber<JobInfo.JobBean>(mActivity) {
                            @Override
                            public void onNext(JobInfo.JobBean jobBean) {
                                List<JobInfo.JobBean.ResultBean> result = jobBean.getResult();
                                YYLogUtils.w("当前的id缓存：" + mShowedJobIds.toString());

                                // A null or empty result skips filtering and is passed to the view
                                // unchanged.
                                if (!CheckUtil.isEmpty(result)) {

                                    // 过滤掉已经展示过的重复id的数据
                                    if (page == 1 && mShowedJobIds.isEmpty()) {
                                        List<String> list = result.stream()
                                                .map(JobInfo.JobBean.ResultBean::getJob_id)
                                                .collect(Collectors.toList());
                                        mShowedJobIds.addAll(list);
                                    } else {
                                        // Removes repeats from the result list in place. Example:
                                        // the cache holds a and b, page 2 returns [b, c], the view
                                        // gets [c] and the cache becomes a, b, c.
                                        Iterator<JobInfo.JobBean.ResultBean> iterator = result.iterator();
                                        while (iterator.hasNext()) {
                                            JobInfo.JobBean.ResultBean bean = iterator.next();
                                            if (mShowedJobIds.contains(bean.getJob_id())) {
                                                YYLogUtils.w("当前重复的id缓存：" + bean.getJob_id() + " title:" + bean.getJob_title());
                                                iterator.remove();
                                            } else {
                                                mShowedJobIds.add(bean.getJob_id());
                                            }
                                        }
                                    }
                                }

                                // Called even when filtering has emptied the list, so the view
                                // sees an empty page rather than a failure.
                                mView.getJobsSuccess(result);
                            }

                            @Override
                            public void onFailedMessage(String message) {

                                mView.getJobsFailed(message);
                            }

                            @Override
                            public void addDisposableToList(Disposable subscription) {
                                mDisposables.add(subscription);
                            }
                        }
                );
    }

    /**
     * Loads the new-jobs banner with the token and status from checkTokenAndStutus and passes only
     * the response's data field to the view.
     */
    public void getBannerNewJobs() {
        mJobModel.getNewJobs(checkTokenAndStutus()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<NewJobResponseBean>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(NewJobResponseBean newJobResponseBean) {

                        mView.getVerBannerSuccess(newJobResponseBean.data);
                    }
                });
    }

    /**
     * Builds one scrolling text line from the red-packet winners and returns a new LiveData for
     * each call; it gets a value only on success.
     */
    public LiveData<String> getRedpackBanner() {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        mJobModel.getRedpacketBanner(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .map(new Function<List<RedpackBanner>, String>() {
                    @Override
                    public String apply(List<RedpackBanner> redpackBanners) throws Exception {
                        // Each winner adds a leading space, their name, " gets ", the currency
                        // sign, the amount and " ang bao" plus padding spaces. Example: member Ann
                        // with face value 5 gives " Ann gets ", then the sign, then "5 ang bao".
                        // An empty or null list gives "".
                        if (!CheckUtil.isEmpty(redpackBanners)) {
                            StringBuilder name = new StringBuilder();
                            for (int i = 0; i < redpackBanners.size(); i++) {
                                RedpackBanner redpackBanner = redpackBanners.get(i);
                                name.append(" " + redpackBanner.member_name);
                                name.append(" gets ");
                                name.append(SalaryUtils.getCurrencySignByCountry(false, true));
                                name.append(redpackBanner.face_value);
                                name.append(" ang bao     ");
                            }
                            return name.toString();
                        }
                        return "";
                    }
                })
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                    @Override
                    public void onNext(@NotNull String bean) {
                        liveData.setValue(bean);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure only a toast is shown, so the returned LiveData is never set.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void addDisposableToList(Disposable subscription) {
                        mDisposables.add(subscription);
                    }
                });
        return liveData;
    }


    /**
     * Fetches the search keyword suggestions, with the token and status, and hands them to the
     * view.
     */
    public void getSearchKeywords() {
        mBannerModel.getParttimeSearchKeywords(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(
                        new HandleErrorVMSubscriber<List<PartTimeSearchKeywords>>(CommUtils.getContext()) {
                            @Override
                            public void onNext(@NotNull List<PartTimeSearchKeywords> bean) {
                                if (mView != null) {

                                    mView.onSearchResultSuccess(bean);
                                }
                            }

                            @Override
                            public void onFailedMessage(String message) {
                                if (mView != null) {
                                    // Failure is reported through the success callback with null,
                                    // so onSearchResultSuccess must accept null.
                                    mView.onSearchResultSuccess(null);
                                }
                            }

                            @Override
                            public void addDisposableToList(Disposable subscription) {
                                mDisposables.add(subscription);
                            }
                        }
                );
    }

    /**
     * Fetches the area list and publishes it through mAreaListLiveData with postValue, which is
     * allowed from any thread.
     */
    public void getThailandAreaList() {
        mJobModel.getThailandAreaList()
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<JobAreaList>>(CommUtils.getContext()) {
                    @Override
                    public void onNext(@NonNull List<JobAreaList> bean) {
                        mAreaListLiveData.postValue(bean);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mAreaListLiveData.postValue(null);
                    }

                    @Override
                    public void addDisposableToList(Disposable subscription) {
                        mDisposables.add(subscription);
                    }
                });
    }

    /**
     * Opens the sort/filter popup anchored at v with the last chosen row preselected; the returned
     * LiveData is new on each call.
     */
    public LiveData<PartSortBean> showFilterDialog(Activity activity, View v) {
        MutableLiveData<PartSortBean> data = new MutableLiveData<>();
        XPopup.Builder
                builder = new XPopup.Builder(activity)
                .atView(v)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(true);
        builder.asCustom(
                new BottomPartTimeFilterPopupView(
                        activity,
                        (bean, position) -> {
                            // searchType and selectPosition are updated before the bean is posted,
                            // so an observer that reloads right away already sees the new search
                            // type.
                            searchType = bean.searchType;
                            selectPosition = position;
                            data.postValue(bean);
                        },
                        selectPosition
                )
        ).show();

        return data;
    }

    /**
     * GET /employee/job/area: the job areas of the country (Britain: its cities / regions).
     */
    public void getBritainAreaList() {
        // Loads the areas, rebuilds mBritainAreaList and mBritainShowAreaList, and signals the
        // outcome through mBritainAreaLiveData: true when loaded, false on error or an empty list.
        mMalayJobModel.getMalayAreaList()
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<MalayAreaData>(CommUtils.getContext()) {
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
                    public void onNext(@NonNull MalayAreaData data) {
                        List<MalayAreaListData> list = data.areas;
                        // A null or empty area list leaves the previous lists as they were and
                        // posts false.
                        if (list != null && list.size() > 0) {
                            mBritainAreaList.clear();
                            mBritainShowAreaList.clear();
                            // The "All" entry has an empty id and always sits at index 0, so
                            // choosing row 0 clears the city filter.
                            MalayAreaListData all = new MalayAreaListData();
                            all.id = "";
                            all.name = CommUtils.getString(com.calderio.componentservice.R.string.all);
                            mBritainAreaList.add(all);
                            mBritainAreaList.addAll(list);
                            // Names are deduplicated for display, so indices in the two lists can
                            // differ. Example: areas [X, Y, X] give four area entries (All, X, Y,
                            // X) but three display names (All, X, Y); the popup's choice is
                            // therefore matched back by name.
                            for (MalayAreaListData area : mBritainAreaList) {
                                if (!mBritainShowAreaList.contains(area.name)) {
                                    mBritainShowAreaList.add(area.name);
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
     * The Britain area popup. The choice sets mJobCityId (empty for "All") for the next getAllJobs; the returned
     * LiveData gets the chosen entry.
     */
    public LiveData<PartSortBean> showBritainAreaDialog(Activity activity, View view) {
        // The popup shows mBritainShowAreaList with mBritainAreaSelectPosition preselected; the
        // list must already be loaded by getBritainAreaList, or it is empty.
        MutableLiveData<PartSortBean> mutableLiveData = new MutableLiveData<>();
        new XPopup.Builder(activity)
                .atView(view)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(true)
                .asCustom(new MalayPartTimeAreaFilterPopupView(activity, (bean, position) -> {
                    mBritainAreaSelectPosition = position;
                    // A position outside the display list gives a null name, and the city filter
                    // then stays empty.
                    String name = position >= 0 && position < mBritainShowAreaList.size() ? mBritainShowAreaList.get(position) : null;
                    // The id is cleared first, so row 0, a null name or a name with no match all
                    // end up with no city filter.
                    mJobCityId = "";
                    if (position > 0 && name != null) {
                        // Takes the id of the first area with a matching name. Example: display
                        // list [All, X, Y], position 2 gives name Y, and mJobCityId becomes the
                        // first Y entry's id.
                        for (MalayAreaListData area : mBritainAreaList) {
                            if (name.equals(area.name)) {
                                mJobCityId = area.id;
                                break;
                            }
                        }
                    }
                    // The bean is posted after mJobCityId is set, so an observer that reloads jobs
                    // uses the new city.
                    mutableLiveData.postValue(bean);
                }, mBritainShowAreaList, mBritainAreaSelectPosition))
                .show();
        return mutableLiveData;
    }
}
