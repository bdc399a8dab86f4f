/*
 * Runs job searches for the search results screen and keeps the filter state those searches use.
 * showFilterDialog records the chosen sort type and list position in searchType and
 * selectPosition. searchJobs sends that searchType together with mFilerByBean and its own
 * arguments. getLocationByZipCode turns a zip code into coordinates by one of two routes, chosen
 * by whether a login token is stored, and both routes report through onLocationSuccess. Every
 * subscription is added to mDisposables.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.app.Activity;
import android.view.View;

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
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.widget.dialog.BottomPartTimeFilterPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.ISearchResultView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchResultPresenter extends BasicPresenter<ISearchResultView> {

    /**
     * Filter options sent with every searchJobs request.
     */
    public PartTimeJobFilterBean mFilerByBean = new PartTimeJobFilterBean();

    /**
     * Set from the filter popup and sent by searchJobs. This int is separate from the String
     * searchType parameter of searchJobs. It starts at 0.
     */
    public int searchType = 0;
    /**
     * The position last picked in the filter popup. It is handed back to the popup each time the
     * popup is built.
     */
    public int selectPosition = 0;

    private JobModel mJobModel;
    private final GlobalModel mGlobalModel;

    /**
     * The JobModel is supplied by the caller, while the GlobalModel used for zip lookups is
     * created here.
     */
    public SearchResultPresenter(ISearchResultView searchResultView, JobModel jobModel) {
        super(searchResultView);
        this.mJobModel = jobModel;
        mGlobalModel = new GlobalModel();
    }


    public void getLocationByZipCode(String zip) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            // Without a login token the zip code is resolved through Google
            mGlobalModel.transformZip2Location(zip)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<GoogleLocationBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }


                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                        }

                        @Override
                        public void onNext(GoogleLocationBean data) {
                            loadSuccess();
                            // The Google route reports only when status is "OK" and at least one
                            // result exists, and then the first result's location is used. In
                            // every other case loadSuccess has already run but the view gets no
                            // callback.
                            if ((data.status).equals("OK")) {
                                List<GoogleLocationBean.ResultsBean> results = data.results;
                                if (results != null && results.size() > 0) {
                                    GoogleLocationBean.ResultsBean.GeometryBean.LocationBean location = results.get(0).geometry.location;
                                    mView.onLocationSuccess(location.lat, location.lng);

                                }
                            }


                        }
                    });
        } else {
            // The same unspaced "bearer" prefix as the schedule request. This route goes to the
            // app's own server instead of Google.
            token = "bearer" + token;
            mGlobalModel.zipSearchByMyServer(token, zip).compose(RxResultCompat.transformData())
                    .doOnSubscribe((Disposable disposable) -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<List<ZipSearchBean>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }


                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                        }

                        @Override
                        public void onNext(List<ZipSearchBean> data) {
                            loadSuccess();
                            if (!CheckUtil.isEmpty(data)) {
                                ZipSearchBean bean = data.get(0);
                                // Only the first match is used. Its lat and longX are turned into
                                // strings by concatenating with "". An empty list gives no view
                                // callback.
                                mView.onLocationSuccess("" + bean.point.lat, "" + bean.point.longX);
                            }
                        }
                    });
        }

    }


    public void searchJobs(List<String> industryIds, String keyword, String lat, int page, String lng, String searchType, String zip, String searchField) {
        // The caller's arguments are sent along with the presenter's own searchType int and
        // mFilerByBean. requestBefore fires when the subscription is made.
        mJobModel.searchJobByRetrofit(industryIds, keyword, lat, page, lng, searchType, zip, this.searchType, searchField, mFilerByBean).compose(RxResultCompat.transformData())
                .doOnSubscribe((Disposable disposable) -> mView.requestBefore())
                .subscribe(new HandleErrorSubscriber<JobInfo.JobBean>(mActivity) {
                    // Adds this subscription to mDisposables.
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobInfo.JobBean data) {
                        if (mView != null) {
                            mView.searchJobSuccess(data.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The view always gets the generic request_server_error text, not the
                        // throwable's message. requestAfter is not called on this path.
                        mView.searchJobFailed(CommUtils.getString(R.string.request_server_error));
                    }

                    @Override
                    public void onComplete() {
                        // requestAfter runs only after a stream completes normally.
                        super.onComplete();
                        mView.requestAfter();
                    }
                });
    }


    public LiveData<PartSortBean> showFilterDialog(Activity activity, View view) {
        // Each call builds a fresh LiveData and a fresh popup anchored to view. The LiveData gets
        // a value only when the popup's callback fires, and postValue delivers it on the main
        // thread.
        MutableLiveData<PartSortBean> liveData = new MutableLiveData<>();
        new XPopup.Builder(activity).atView(view).popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new BottomPartTimeFilterPopupView(activity, (bean,position) -> {
                    // The presenter fields are updated before the bean is posted, so any observer
                    // that then calls searchJobs sends the new searchType.
                    this.searchType = bean.searchType;
                    this.selectPosition=position;
                    liveData.postValue(bean);
                },selectPosition)).show();
        return liveData;
    }
}
