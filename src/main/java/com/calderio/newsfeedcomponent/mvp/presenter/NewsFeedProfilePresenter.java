/*
 * Loads one member's news feed page by page into a RecyclerView adapter, fetches that member's
 * profile and toggles follow state. getMyNewsFeed requests page mCurPage, fills each item's year,
 * month and day from its timestamp, publishes the list through a fresh LiveData and passes it to
 * handleData. handleData either replaces or appends to mDatas, the list the adapter was built
 * over. isNeedCleanAllData and isNeedShowPreloader steer first-load versus load-more behaviour and
 * are cleared after every delivery. The profile and follow calls each return their own LiveData
 * and register their disposables in mDisposables.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.newsfeedcomponent.adapter.MyNewsAdapter;
import com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean;
import com.calderio.newsfeedcomponent.bean.response.MyNewsFeedBean;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedProfilePresenter extends BasicYYPresenter {
    /**
     * Shared by reference with mAdapter, so every change to it has to be followed by an adapter
     * notify call, as handleData does.
     */
    public List<MyNewsAdapterBean> mDatas = new ArrayList<>();
    public MyNewsAdapter mAdapter = new MyNewsAdapter(mDatas);
    /**
     * Page sent by getMyNewsFeed. Nothing in this class changes it, so a later page is requested
     * only after this public field is advanced.
     */
    public int mCurPage = 1;
    /**
     * Private and true only until the first handleData call. The loading indicator therefore
     * appears for this presenter's first feed request and never again.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * While true, the next non-empty page replaces mDatas instead of being appended. It is public,
     * so setting it back to true makes the next result a full reload.
     */
    public boolean isNeedCleanAllData = true;
    private final FollowModel mFollowModel = new FollowModel();
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();

    public NewsFeedProfilePresenter(Activity activity) {
        super(activity);
    }

    /**
     * Merges one page into mDatas. A non-empty page replaces everything on a reload, or else is
     * appended with a range insert: 10 existing items plus 4 new ones notify from position 14 - 4
     * = 10 with count 4. An empty page shows the empty layout only on a reload of page 1; every
     * other empty page goes to loadMoreEnd.
     */
    private void handleData(List<MyNewsAdapterBean> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Cleared after every delivery, empty or not, so later pages append and load without the
        // preloader until the flags are reset.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * Returns a new LiveData per call. It receives the page list on success or null on failure, so
     * observers have to read null as an error.
     */
    public LiveData<List<MyNewsAdapterBean>> getMyNewsFeed(String memberId) {
        MutableLiveData<List<MyNewsAdapterBean>> listRunnerLiveData = new MutableLiveData<List<MyNewsAdapterBean>>();
        String token = checkTokenAndStutus();
        // Page size is fixed at 10 and sent as a string, together with the current page and the
        // member id.
        mNewsFeedModel.getMyNewsFeed(token, String.valueOf(mCurPage), String.valueOf(10), memberId)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .observeOn(Schedulers.io())
                .map(new Function<MyNewsFeedBean, List<MyNewsAdapterBean>>() {
                    @Override
                    public List<MyNewsAdapterBean> apply(MyNewsFeedBean bean) throws Exception {
                        // A null list is returned as an empty one: RxJava 2 rejects a null from
                        // map with a NullPointerException.
                        List<MyNewsAdapterBean> myNewsAdapterBeans = bean.list;
                        if (!CheckUtil.isEmpty(myNewsAdapterBeans)) {
                            for (MyNewsAdapterBean myNewsFeed : myNewsAdapterBeans) {
                                String timeMilles = myNewsFeed.timeMilles;
                                // Long.parseLong throws if the year text is not numeric. An
                                // exception thrown inside map ends the stream with an error
                                // instead of a list. Because of the observeOn(Schedulers.io())
                                // above, this parsing runs off the main thread.
                                myNewsFeed.groupYear = Long.parseLong(DateAndTimeUtil.getYear(timeMilles));
                                myNewsFeed.month = DateAndTimeUtil.getMonthEN(timeMilles);
                                myNewsFeed.day = DateAndTimeUtil.getDay(timeMilles);
                            }
                        }
                        return myNewsAdapterBeans == null ? new ArrayList<>() : myNewsAdapterBeans;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<MyNewsAdapterBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errormsg) {
                        loadError(errormsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errormsg);
                        // Null marks the failure; mDatas and the adapter are left as they were.
                        listRunnerLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<MyNewsAdapterBean> my_newsfeed_beans) {
                        loadSuccess();
                        listRunnerLiveData.postValue(my_newsfeed_beans);
                        dispatchData(NewsFeedProfilePresenter.this, my_newsfeed_beans);
                    }
                });
        return listRunnerLiveData;
    }

    /**
     * Static forwarder to the private handleData with the presenter passed explicitly; the feed
     * subscriber calls it with NewsFeedProfilePresenter.this.
     */
    public static void dispatchData(NewsFeedProfilePresenter presenter, List<MyNewsAdapterBean> beans) {
        presenter.handleData(beans);
    }

    /**
     * 获取个人主页
     */
    public MutableLiveData<PersonalProfile> getNewsFeedProfile(String account) {
        MutableLiveData<PersonalProfile> resultLiveData = new MutableLiveData<PersonalProfile>();
        String token = checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {
            mFollowModel.getPersonalProfile(token, account)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<PersonalProfile>(CommUtils.getContext()) {
                        @Override
                        public void onFailedMessage(String errormsg) {
                            resultLiveData.postValue(null);
                        }

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(PersonalProfile newsfeed_profile_bean) {
                            resultLiveData.postValue(newsfeed_profile_bean);
                        }
                    });
        }
        return resultLiveData;
    }

    /**
     * 关注或者取关
     */
    public LiveData<Boolean> newsFeedFollow(String account) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<Boolean>();
        String token = checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {
            // The raw ErrorBean is observed without RxResultCompat.transformData, so the code is
            // checked by hand in onNext. onTerminateDetach drops the links between this chain and
            // its subscriber once the chain ends.
            mFollowModel.newsfeedFollow(token, account)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errormsg) {
                            ToastUtils.get().makeText(mActivity, errormsg);
                            liveData.postValue(false);
                        }

                        @Override
                        public void onNext(ErrorBean error_bean) {
                            if (error_bean.getCode() == 200) {
                                liveData.postValue(true);
                            } else {
                                liveData.postValue(false);
                            }
                        }
                    });
        }
        return liveData;
    }
}
