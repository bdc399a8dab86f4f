/*
 * Loads a signed-in user's group categories and a paged group news feed, and handles joining a
 * group, fetching group detail, and following, liking, sharing and commenting on feed items. Every
 * request first reads the "user_token_v3" string from SPUtils and does nothing when it is empty.
 * Each request runs as an RxJava chain whose Disposable goes into mDisposables, and each reports
 * back through LiveData: either the shared public fields or a fresh instance returned to the
 * caller. The feed requests read the public filter fields set by the caller and send mExcludeId,
 * which handleNewsFeedData grows with every item it processes, so repeated calls page forward. No
 * method in this class resets mExcludeId.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseBean;
import com.calderio.newsfeedcomponent.bean.response.GroupIndexResponseData;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedListResponseData;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;
import com.calderio.newsfeedcomponent.utils.NewsSizeUtils;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.router.bean.GroupDetailResponseData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BasicPresenter, which provides the mActivity, mDisposables and loading-state helpers
 * (loadStartLoading, loadSuccess, loadError, loadShowProgress, loadHideProgress) used throughout.
 */
public class NewsFeedGroupViewModel extends BasicPresenter {

    /**
     * News feed sort order
     */
    public String mSort;
    /**
     * Ids of the loaded news feeds, comma separated
     */
    public String mExcludeId = "";
    /**
     * Member id filter of the news feed list
     */
    public String mMemberId;
    /**
     * Page Size
     */
    public String mPageSize = "10";
    /**
     * Search Topic Content
     */
    public String mKeyword;
    /**
     * NewsFeed Type
     */
    public String mResourcesType;
    /**
     * Member join group password.
     */
    public String mPassword;
    /**
     * Group ID.
     */
    public String mGroupId;
    /**
     * Join Group State Live Data
     */
    public MutableLiveData<Boolean> mJoinGroupLiveData = new MutableLiveData<>();
    /**
     * Group Categories List Data Live Data
     */
    public MutableLiveData<GroupIndexResponseData> mGroupIndexLiveData = new MutableLiveData<>();
    /**
     * Get News Feed List Live Data
     */
    public MutableLiveData<List<NewsFeedGroupAdapterBean>> mNesFeedLiveData = new MutableLiveData<>();
    /**
     * Load News Feed List Live Data
     */
    public MutableLiveData<List<NewsFeedGroupAdapterBean>> mLoadNesFeedLiveData = new MutableLiveData<>();
    /**
     * Is need show preloader when first loading
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Group Model
     */
    private GroupModel mModel;
    /**
     * NewsFeed Model
     */
    private NewsFeedModel mNewsFeedModel;
    /**
     * Follow Model
     */
    private FollowModel mFollowModel;

    /**
     * Passes the activity to BasicPresenter, which exposes it as mActivity for toasts, size
     * calculation and dialogs. Each presenter creates and owns its own group, news feed and follow
     * models, one per API area.
     */
    public NewsFeedGroupViewModel(Activity activity) {
        super(activity);
        mModel = new GroupModel();
        mNewsFeedModel = new NewsFeedModel();
        mFollowModel = new FollowModel();
    }

    /**
     * Follow a news feed member
     */
    public LiveData<Boolean> newsFeedFollow(String feedMemberId) {
        // A new LiveData is made for every call, so each caller observes only its own follow
        // result. When the token is empty no request is sent and the returned LiveData never gets
        // a value.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!CheckUtil.isEmpty(userToken)) {
            // The header value is "bearer" followed directly by the token, with nothing in
            // between. Every method in this class builds it the same way.
            String authorization = "bearer" + userToken;
            // The request is subscribed and unsubscribed on the io scheduler, and results are
            // delivered on the main thread. onTerminateDetach drops the upstream and downstream
            // references once the stream ends or is disposed.
            mFollowModel.newsfeedFollow(authorization, feedMemberId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            // Registering the Disposable lets the presenter cancel this request
                            // along with every other one it tracks. Every subscriber in this class
                            // does the same.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(ErrorBean errorBean) {
                            // Only code 200 counts as a successful follow. Any other code posts
                            // false silently, whereas the failure path below also shows a toast.
                            if (errorBean.getCode() == 200) {
                                liveData.postValue(true);
                            } else {
                                liveData.postValue(false);
                            }
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // On failure, the message is shown against mActivity and false is
                            // posted, so the observer can undo any optimistic follow state.
                            ToastUtils.get().makeText(mActivity, message);
                            liveData.postValue(false);
                        }
                    });
        }
        return liveData;
    }

    /**
     * Process News Feed Data.
     */
    private List<NewsFeedGroupAdapterBean> handleNewsFeedData(List<NewsFeedGroupAdapterBean> newsFeedData) {
        // Mutates the beans in place and returns the same list object, so the caller's list and
        // the result are one and the same.
        List<NewsFeedGroupAdapterBean> list = newsFeedData;
        for (int i = 0; i < list.size(); i++) {
            NewsFeedGroupAdapterBean allBean = list.get(i);
            // Every item, poll or not, appends its id plus a comma. For example, starting from ""
            // with items 7 and 9, mExcludeId becomes "7,9,", and the next feed request sends this
            // to skip items already shown.
            mExcludeId = mExcludeId + allBean.id + ",";
            // Poll items take this branch. Only polls whose ballotOptionType is "Image" are
            // changed, and polls of any other option type pass through untouched.
            if (allBean.type.equals("poll")) {
                if (allBean.ballotOptionType.equals("Image")) {   //Process Poll Image News Feed.
                    List<NewsFeedGroupAdapterBean.OptionBean> resources = allBean.resources;
                    List<ImageInfo> myPollImages = new ArrayList<>();
                    // Each option becomes one ImageInfo that uses the same URL for both the
                    // thumbnail and the large image, keeping the option order.
                    for (int j = 0; j < resources.size(); j++) {
                        NewsFeedGroupAdapterBean.OptionBean optionBean = resources.get(j);
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(optionBean.imgurl);
                        imageInfo.setBigImageUrl(optionBean.imgurl);
                        myPollImages.add(imageInfo);

                        // The first option with non-empty votes is recorded as the selected one,
                        // and the flag stops later options from overwriting it. For example, votes
                        // ["", "3", "5"] gives myPollSelectedIndex 1. A bean that already arrives
                        // with myIsMyOptionSelected true keeps its existing index.
                        if (!CheckUtil.isEmpty(optionBean.votes) && !allBean.myIsMyOptionSelected) {
                            allBean.myIsMyOptionSelected = true;
                            allBean.myPollSelectedIndex = j;
                        }
                    }
                    allBean.myPollImages = myPollImages;
                }
            } else {    //Other News Feed.
                // Non-poll items get myNewsResources rebuilt from their resources. When CheckUtil
                // reports the resources empty, the result is an empty list.
                List<ImageInfo> myResources = new ArrayList<>();
                if (!CheckUtil.isEmpty(allBean.resources)) {
                    // A single resource is treated as one image and sized by NewsSizeUtils for the
                    // single-image layout.
                    if (allBean.resources.size() == 1) {
                        NewsFeedGroupAdapterBean.OptionBean optionBean = allBean.resources.get(0);
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.bigImageUrl = imageInfo.thumbnailUrl = optionBean.imgurl;
                        NewsSizeUtils.get(mActivity).setupNewsSigleImageSize(imageInfo);    //Figuring out the different size by the different News Feed.
                        myResources.add(imageInfo);
                    } else if (allBean.resources.size() == 2) {
                        // Exactly two resources with resource_type 2 mean a video item. The type
                        // is rewritten to "Video", the first resource becomes the cover and is
                        // sized for video, and the second is the video URL.
                        if (allBean.resource_type == 2) { //Video news.
                            allBean.type = "Video";
                            NewsFeedGroupAdapterBean.OptionBean optionBean = allBean.resources.get(0);
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.bigImageUrl = imageInfo.thumbnailUrl = optionBean.imgurl;
                            NewsSizeUtils.get(mActivity).setupNewsVideoSize(imageInfo); //Figuring out the different size by the different News Feed.
                            myResources.add(imageInfo);

                            NewsFeedGroupAdapterBean.OptionBean optionBean1 = allBean.resources.get(1);
                            ImageInfo imageInfo1 = new ImageInfo();
                            imageInfo1.bigImageUrl = imageInfo1.thumbnailUrl = optionBean1.imgurl;
                            myResources.add(imageInfo1);
                            // Queues the video URL for cache preloading, keyed by i, the item's
                            // position within this batch rather than within the whole feed.
                            VideoCachePreloadManager.getInstance(CommUtils.getContext()).addPreloadTask(optionBean1.imgurl, i);
                        } else {
                            // Two resources that are not a video are added as plain images, with
                            // no size calculation.
                            for (NewsFeedGroupAdapterBean.OptionBean optionBean : allBean.resources) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.bigImageUrl = imageInfo.thumbnailUrl = optionBean.imgurl;
                                myResources.add(imageInfo);
                            }
                        }
                    } else {
                        // Three or more resources are added as plain images in order, with no size
                        // calculation.
                        for (NewsFeedGroupAdapterBean.OptionBean optionBean : allBean.resources) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.bigImageUrl = imageInfo.thumbnailUrl = optionBean.imgurl;
                            myResources.add(imageInfo);
                        }
                    }
                }
                allBean.myNewsResources = myResources;
                // Non-poll items always have their poll selection cleared to unselected and -1,
                // overwriting whatever the server sent.
                allBean.myIsMyOptionSelected = false;
                allBean.myPollSelectedIndex = -1;
            }
        }
        // Returns the same list that was passed in, now holding the derived fields.
        return newsFeedData;
    }

    /**
     * Is need show preloader when first loading
     */
    public static void setNeedShowPreloader(NewsFeedGroupViewModel viewModel, boolean mNeedShowPreloader) {
        // Called by getGroupIndex after its first server response, so later getGroupIndex calls
        // skip the full-page loader.
        viewModel.isNeedShowPreloader = mNeedShowPreloader;
    }

    /**
     * Process News Feed Data.
     */
    public static List processNewsFeedData(NewsFeedGroupViewModel viewModel, List newsFeedData) {
        // Takes a raw List, so the elements must be NewsFeedGroupAdapterBean instances. Otherwise
        // the casts inside handleNewsFeedData fail as each item is read.
        return viewModel.handleNewsFeedData(newsFeedData);
    }

    /**
     * Get Group Categories List Data.
     */
    public void getGroupIndex() {
        // This is the loading path for the category page. The full-page loader appears only while
        // isNeedShowPreloader is true, and that flag is cleared by the first response of any code.
        // After a failure the flag stays true, so a retry shows the loader again.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mModel.getGroupIndex(authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // Shows the loading state when the request is subscribed, before any
                        // network work, and only until a response has been received once.
                        if (isNeedShowPreloader)
                            loadStartLoading();
                    })
                    .subscribe(new HandleErrorVMSubscriber<GroupCategoryResponseBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // A transport or handler failure switches the page to its error state,
                            // shows the message and posts null, so the observer can tell that no
                            // data came.
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            mGroupIndexLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(GroupCategoryResponseBean groupCategoryResponseBean) {
                            // loadSuccess runs for every server response, including non-200 ones,
                            // so the loader is always dismissed. A non-200 response then posts
                            // null and shows the server's message.
                            loadSuccess();
                            if (groupCategoryResponseBean.code == 200) {
                                mGroupIndexLiveData.postValue(groupCategoryResponseBean.data);
                            } else {
                                mGroupIndexLiveData.postValue(null);
                                ToastUtils.get().makeText(CommUtils.getContext(), groupCategoryResponseBean.message);
                            }
                            // Cleared only here, in onNext, which ties the preloader to the very
                            // first response rather than to the first successful one.
                            setNeedShowPreloader(NewsFeedGroupViewModel.this, false);
                        }
                    });
        }
    }

    /**
     * Refresh Group Categories List Data.
     */
    public void refreshGroupIndex() {
        // Sends the same request as getGroupIndex and writes to the same mGroupIndexLiveData, but
        // never calls loadStartLoading, loadSuccess or loadError. A failed refresh therefore shows
        // only a toast and posts null, leaving the page state as it was.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mModel.getGroupIndex(authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<GroupCategoryResponseBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            mGroupIndexLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(GroupCategoryResponseBean groupCategoryResponseBean) {
                            if (groupCategoryResponseBean.code == 200) {
                                mGroupIndexLiveData.postValue(groupCategoryResponseBean.data);
                            } else {
                                mGroupIndexLiveData.postValue(null);
                                ToastUtils.get().makeText(CommUtils.getContext(), groupCategoryResponseBean.message);
                            }
                        }
                    });
        }
    }

    /**
     * Get News Feed List Data.
     */
    public void getNewsFeedList() {
        // Requests a page of feed items using the caller-set filters and the current mExcludeId,
        // with an empty string as the fourth argument. Results are posted to mNesFeedLiveData, and
        // because processing appends the returned ids, a second call without resetting mExcludeId
        // fetches the following page.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mModel.getNewsFeedList(mExcludeId, mPageSize, mSort, "", mMemberId, mKeyword, mResourcesType, authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<BaseBean<NewsFeedListResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(BaseBean<NewsFeedListResponseData> newsFeedListDataBaseBean) {
                            if (newsFeedListDataBaseBean.getCode() == 200) {
                                // The server's list is processed in place, which adds display data
                                // and extends mExcludeId with each returned id.
                                List list = newsFeedListDataBaseBean.getData().list;
                                list = processNewsFeedData(NewsFeedGroupViewModel.this, list);     //Process partial News Feed data.
                                mNesFeedLiveData.postValue(list);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), newsFeedListDataBaseBean.getMessage());
                                // Posting null tells the observer the load failed. A non-200 code
                                // and a thrown error both end this way.
                                mNesFeedLiveData.postValue(null);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                            // The toast shows the Throwable's own message after the superclass
                            // handling.
                            mNesFeedLiveData.postValue(null);
                        }
                    });
        }
    }

    /**
     * Join in the specified group.
     */
    public void joinGroup() {
        // mGroupId and mPassword must be set before calling, since the request reads them from the
        // fields. The result is posted to the shared mJoinGroupLiveData rather than to a per-call
        // LiveData.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mModel.joinGroup(mGroupId, mPassword, authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<Object>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(BaseBean<Object> baseBean) {
                            // The server's message is shown for both success and rejection. Only
                            // code 200 posts true.
                            loadSuccess();
                            if (baseBean.getCode() == 200) {
                                ToastUtils.get().makeText(CommUtils.getContext(), baseBean.getMessage());
                                mJoinGroupLiveData.postValue(true);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), baseBean.getMessage());
                                mJoinGroupLiveData.postValue(false);
                            }

                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // A failure sets the page error state, shows the message and posts
                            // false, the same value a rejected join posts.
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            mJoinGroupLiveData.postValue(false);
                        }
                    });
        }
    }

    /**
     * Get Specified Group Info.
     */
    public LiveData<GroupDetailResponseData> getGroupDetail(String groupId) {
        // The returned LiveData receives a value only when the server answers 200. A non-200
        // response opens a dialog, and a failure shows a toast, and in both cases nothing is
        // posted, so observers must not wait on it to leave a loading state.
        MutableLiveData<GroupDetailResponseData> liveData = new MutableLiveData<>();
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mModel.getGroupDetail(groupId, authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<GroupDetailResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(BaseBean<GroupDetailResponseData> baseBean) {
                            loadSuccess();
                            if (baseBean.getCode() == 200) {
                                liveData.postValue(baseBean.getData());
                            } else {
                                // Built on mActivity and not dismissable by touching outside it,
                                // so the user must press OK to close the server's message.
                                final CustomDialog customDialog = new CustomDialog(mActivity);
                                customDialog.setCanceledOnTouchOutside(false);
                                customDialog.setTitle("Alert").setMessage(baseBean.getMessage()).setPositiveButton("OK", v -> customDialog.dismiss());
                                customDialog.show();
                            }
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }
                    });
        }
        return liveData;
    }

    /**
     * News Feed share.
     */
    public LiveData<NewsFeedLikeBean> newsFeedShare(String newsFeedId) {
        // The progress indicator is shown on subscribe and hidden on both success and failure. No
        // subscribeOn or observeOn is applied here, so threading depends on the model's Observable
        // and RxResultCompat.transformData.
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!CheckUtil.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mNewsFeedModel.newsFeedShare(authorization, newsFeedId)
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<NewsFeedLikeBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(NewsFeedLikeBean statusCodeBean) {
                            // Hides the progress before posting, so the observer's reaction runs
                            // with the indicator already gone.
                            loadHideProgress();
                            liveData.postValue(statusCodeBean);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // On failure the progress is hidden, the page goes to its error state
                            // and a toast is shown. Nothing is posted, so the returned LiveData
                            // stays empty.
                            loadHideProgress();
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }
                    });
        }
        return liveData;
    }

    /**
     * Load News Feed List Data.
     */
    public void loadNewsFeedList() {
        // Sends the same request as getNewsFeedList with the same filters and mExcludeId, but
        // posts to mLoadNesFeedLiveData. This keeps the results of further pages on a separate
        // stream from the first list.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mModel.getNewsFeedList(mExcludeId, mPageSize, mSort, "", mMemberId, mKeyword, mResourcesType, authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<BaseBean<NewsFeedListResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(BaseBean<NewsFeedListResponseData> newsFeedListDataBaseBean) {
                            if (newsFeedListDataBaseBean.getCode() == 200) {
                                List list = newsFeedListDataBaseBean.getData().list;
                                // Processing appends the new ids to mExcludeId, so each successful
                                // call moves the next call one page further.
                                list = processNewsFeedData(NewsFeedGroupViewModel.this, list);     //Process partial News Feed data.
                                mLoadNesFeedLiveData.postValue(list);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), newsFeedListDataBaseBean.getMessage());
                                mLoadNesFeedLiveData.postValue(null);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                            // Null marks a failed page load for this stream as well, for both
                            // non-200 codes and thrown errors.
                            mLoadNesFeedLiveData.postValue(null);
                        }
                    });
        }
    }

    /**
     * Like News Feed.
     */
    public LiveData<NewsFeedLikeBean> likeNewsFeed(String newsFeedId, String newsType) {
        // Shows no progress or toast of its own. Success posts the response bean and an error
        // posts null, so the observer can revert the like state. The subscriber is built with
        // mActivity rather than the application context.
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!CheckUtil.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mNewsFeedModel.likeNewsFeed(authorization, newsFeedId, newsType)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorSubscriber<NewsFeedLikeBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // super.onError runs first so HandleErrorSubscriber's default handling
                            // still takes place before null is posted.
                            liveData.postValue(null);
                        }

                        @Override
                        public void onNext(NewsFeedLikeBean newsFeedLikeBean) {
                            liveData.postValue(newsFeedLikeBean);
                        }
                    });
        }
        return liveData;
    }

    /**
     * Comment News Feed.
     */
    public LiveData<Boolean> commentNewsFeed(String newsFeedId, String comment, int newsAllType) {
        // Posts a comment with an empty string and "0" as the third and fourth model arguments.
        // The returned LiveData gets true when the server returns a non-null comment bean and
        // false on failure.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!CheckUtil.isEmpty(userToken)) {
            String authorization = "bearer" + userToken;
            mNewsFeedModel.commentNewsFeed(authorization, newsFeedId, "", "0", comment)
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .subscribe(new HandleErrorVMSubscriber<DetailCommentBean.CommentListBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(DetailCommentBean.CommentListBean detailCommentBean) {
                            loadHideProgress();
                            // The comment bean itself is not passed on. Only whether it is
                            // non-null reaches the observer.
                            liveData.postValue(detailCommentBean != null);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // A failure puts the page in its error state, hides the progress,
                            // shows the message and posts false.
                            loadError(message);
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            liveData.postValue(false);
                        }
                    });
        }

        return liveData;
    }

}
