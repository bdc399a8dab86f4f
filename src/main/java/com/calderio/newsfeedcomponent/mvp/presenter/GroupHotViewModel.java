/*
 * Presenter for a group page: it loads the group's detail, pages through the group's posts, and
 * sends like, comment, follow and share requests. Each public method builds an Rx request from one
 * of three models and returns its result through LiveData. Single actions create a fresh LiveData
 * on every call, while the two post-list calls publish into the shared fields mNesFeedLiveData and
 * mLoadNesFeedLiveData. Both list calls read the public query fields and append every received
 * post id to mExcludeId, so each request carries the ids from all earlier list calls on this
 * instance. Every subscriber registers its disposable in mDisposables through addDisposableToList.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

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
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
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

public class GroupHotViewModel extends BasicYYPresenter {
    /**
     * Query parameters read by both list calls; callers set them before requesting. mExcludeId is
     * a comma-separated id list that the list mapping extends, so a page with ids 7 and 9 appends
     * "7,9," including the trailing comma. mPageSize defaults to ten posts.
     */
    public String mExcludeId, mPageSize = "10", mSort, mGroupId, mKeyword, mMemberId, mResourcesType;
    /**
     * Receives the first-page result, or null when that request fails, so observers must handle
     * null.
     */
    public MutableLiveData<List<NewsFeedAdatperBean>> mNesFeedLiveData = new MutableLiveData<>();
    /**
     * Receives load-more results from loadNewsFeedList, or null on failure, kept separate from the
     * first-page data.
     */
    public MutableLiveData<List<NewsFeedAdatperBean>> mLoadNesFeedLiveData = new MutableLiveData<>();
    private GroupModel mModel;
    private NewsFeedModel mNewsFeedModel;
    private FollowModel mFollowModel;

    /**
     * Creates a fresh instance of each model. Later code uses mActivity for the alert dialog,
     * toasts and image sizing.
     */
    public GroupHotViewModel(Activity activity) {
        super(activity);
        mModel = new GroupModel();
        mNewsFeedModel = new NewsFeedModel();
        mFollowModel = new FollowModel();
    }


    /** 获取组织详情 **/
    public LiveData<GroupDetailResponseData> getGroupDetail(String mGroupId) {
        // A new LiveData per call that gets a value only on a response with code 200. It stays
        // empty when no token is stored, when the request fails, or when the server answers with
        // another code.
        MutableLiveData<GroupDetailResponseData> liveData = new MutableLiveData<>();

        // Reads the token directly from shared preferences, unlike the other calls, which use
        // checkTokenAndStutus. An empty token returns the still-empty LiveData at once, without a
        // loading state.
        SPUtils mSharedPreferences = SPUtils.getInstance(CommUtils.getContext());
        String userToken = mSharedPreferences.getString("user_token_v3", "");
        if (TextUtils.isEmpty(userToken)) {
            return liveData;
        }

        // Builds the authorization value by prefixing the stored token with "bearer".
        String bearerToken = "bearer" + userToken;
        // Loading state starts on subscribe. The request runs on io and callbacks run on the main
        // thread, which the dialog in onNext needs.
        mModel.getGroupDetail(mGroupId, bearerToken)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<GroupDetailResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // A failed request ends the loading state with the message and also shows
                        // it as a toast.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(BaseBean<GroupDetailResponseData> detailResponseDataBaseBean) {
                        // Loading ends on any delivered response; only then does the business code
                        // decide between publishing data and showing an alert.
                        loadSuccess();

                        // A code other than 200 posts nothing. Instead, the server message appears
                        // in a dialog that a tap outside does not close, only its OK button.
                        if (detailResponseDataBaseBean.getCode() == 200) {
                            liveData.postValue(detailResponseDataBaseBean.getData());
                        } else {
                            CustomDialog dialog = new CustomDialog(mActivity);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setTitle("Alert")
                                    .setMessage(detailResponseDataBaseBean.getMessage())
                                    .setPositiveButton("OK", v -> dialog.dismiss());
                            dialog.show();
                        }
                    }
                });
        return liveData;
    }


    /** 获取组织好友帖子列表，首页分页 **/
    public void getNewsFeedList() {
        // Stops silently when no token is available; mNesFeedLiveData then receives no value at
        // all, not even null.
        String myToken = checkTokenAndStutus();
        if (TextUtils.isEmpty(myToken)) {
            return;
        }

        // Unwraps the response body with transformData and fetches on io. Each post is then
        // reshaped in map on that io thread before results are posted from the main thread.
        mModel.getGroupDetailNewsFeedList(mExcludeId, mPageSize, mSort, mGroupId, mMemberId, mKeyword, mResourcesType, myToken)
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .map(newsFeedListBean -> {
                    // The list is modified in place and returned; a null or empty list skips the
                    // loop and is passed on unchanged.
                    List<NewsFeedAdatperBean> newsList = newsFeedListBean.list;
                    if (!CheckUtil.isEmpty(newsList)) {
                        for (int i = 0; i < newsList.size(); i++) {
                            NewsFeedAdatperBean bean = newsList.get(i);
                            // Every post id is appended before any branching, whatever the post
                            // type.
                            mExcludeId += newsList.get(i).id + ",";
                            // Poll posts keep their option images in myPollImages, and other posts
                            // put their media in myNewsResources. bean.type is expected to be
                            // non-null here, since equals is called on it.
                            if (bean.type.equals("poll")) {
                                //poll 投票
                                if (bean.ballotOptionType.equals("Image")) {
                                    List<ImageInfo> info = new ArrayList<>();
                                    //resources类型是Image 处理成需要的list
                                    List<NewsFeedAdatperBean.OptionBean> pollImages = bean.resources;
                                    for (int t = 0; t < pollImages.size(); t++) {
                                        NewsFeedAdatperBean.OptionBean picture = pollImages.get(t);
                                        ImageInfo img = new ImageInfo();
                                        img.setThumbnailUrl(picture.imgurl);
                                        img.setBigImageUrl(picture.imgurl);
                                        info.add(img);

                                        // Because of the flag check, the first option with votes
                                        // wins; for example, votes on options 1 and 3 give
                                        // myPollSelectedIndex 1.
                                        if ((!CheckUtil.isEmpty(picture.votes)) && !bean.myIsMyOptionSelected) {
                                            // votes 非空，表示当前用户选择了这个选项 但可能多次遍历 只需第一次
                                            bean.myIsMyOptionSelected = true;
                                            bean.myPollSelectedIndex = t;
                                        }
                                    }
                                    bean.myPollImages = info;
                                }

                            } else {
                                // For non-poll media, one resource becomes a sized single image,
                                // and two resources with resource_type 2 become a video cover plus
                                // file. Every other count is copied one image per resource, and no
                                // resources leaves an empty list.
                                List<ImageInfo> info = new ArrayList<>();
                                if (!CheckUtil.isEmpty(bean.resources)) {
                                    if (bean.resources.size() == 1) {
                                        NewsFeedAdatperBean.OptionBean picture = bean.resources.get(0);
                                        ImageInfo img = new ImageInfo();
                                        img.thumbnailUrl = picture.imgurl;
                                        img.bigImageUrl = picture.imgurl;
                                        // Only the single image and the video cover get size setup
                                        // here; multi-image entries are left unsized.
                                        NewsSizeUtils.get(mActivity).setupNewsSigleImageSize(img);
                                        info.add(img);
                                    } else if (bean.resources.size() == 2) {
                                        if (bean.resource_type == 2) {
                                            // The post type is rewritten to "Video", and info then
                                            // holds the cover URL at index 0 and the video file
                                            // URL at index 1.
                                            bean.type = "Video";
                                            // 视频：首帧图
                                            NewsFeedAdatperBean.OptionBean videoThumbnail = bean.resources.get(0);
                                            ImageInfo videoThumbnailInfo = new ImageInfo();
                                            videoThumbnailInfo.thumbnailUrl = videoThumbnail.imgurl;
                                            videoThumbnailInfo.bigImageUrl = videoThumbnail.imgurl;
                                            NewsSizeUtils.get(mActivity).setupNewsVideoSize(videoThumbnailInfo);
                                            info.add(videoThumbnailInfo);

                                            // 视频：视频文件
                                            NewsFeedAdatperBean.OptionBean videoFile = bean.resources.get(1);
                                            ImageInfo videoFileInfo = new ImageInfo();
                                            videoFileInfo.thumbnailUrl = videoFile.imgurl;
                                            videoFileInfo.bigImageUrl = videoFile.imgurl;
                                            info.add(videoFileInfo);

                                            // Queues the video file URL for cache preloading,
                                            // passing the post's position i within this page.
                                            VideoCachePreloadManager.getInstance(CommUtils.getContext())
                                                    .addPreloadTask(videoFile.imgurl, i);

                                        } else {
                                            // Two resources without resource_type 2 are handled as
                                            // two ordinary images.
                                            for (NewsFeedAdatperBean.OptionBean picture : bean.resources) {
                                                ImageInfo img = new ImageInfo();
                                                img.thumbnailUrl = picture.imgurl;
                                                img.bigImageUrl = picture.imgurl;
                                                info.add(img);
                                            }
                                        }
                                    } else {
                                        for (NewsFeedAdatperBean.OptionBean picture : bean.resources) {
                                            ImageInfo img = new ImageInfo();
                                            img.thumbnailUrl = picture.imgurl;
                                            img.bigImageUrl = picture.imgurl;
                                            info.add(img);
                                        }
                                    }
                                }
                                bean.myNewsResources = info;

                                // Non-poll posts always have their poll selection reset to
                                // unselected with index -1, whatever the server sent.
                                bean.myIsMyOptionSelected = false;
                                bean.myPollSelectedIndex = -1;
                            }
                        }
                    }
                    return newsList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<NewsFeedAdatperBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // Failure is reported as null rather than an empty list, so an empty page
                        // and a failed one look different.
                        mNesFeedLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<NewsFeedAdatperBean> newsList) {
                        // Posts the reshaped page, which may be empty or null when the server
                        // returned no list.
                        mNesFeedLiveData.postValue(newsList);
                    }
                });
    }


    /** 获取组织好友帖子列表，加载更多 **/
    public void loadNewsFeedList() {
        // Load-more path using the same query fields, token check and post reshaping as
        // getNewsFeedList. Results go to mLoadNesFeedLiveData, and two-resource videos are not
        // queued for preloading here.
        String myToken = checkTokenAndStutus();
        if (TextUtils.isEmpty(myToken)) {
            return;
        }

        // Sends the current mExcludeId, which by now holds the ids from earlier list calls.
        mModel.getGroupDetailNewsFeedList(mExcludeId, mPageSize, mSort, mGroupId, mMemberId, mKeyword, mResourcesType, myToken)
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .map(newsFeedListBean -> {
                    List<NewsFeedAdatperBean> newsList = newsFeedListBean.list;
                    if (!CheckUtil.isEmpty(newsList)) {
                        for (int i = 0; i < newsList.size(); i++) {
                            NewsFeedAdatperBean bean = newsList.get(i);
                            // This page's ids are appended as well, so the next list request
                            // carries them too.
                            mExcludeId += newsList.get(i).id + ",";
                            if (bean.type.equals("poll")) {
                                //poll 投票
                                if (bean.ballotOptionType.equals("Image")) {
                                    List<ImageInfo> info = new ArrayList<>();
                                    //resources类型是Image 处理成需要的list
                                    List<NewsFeedAdatperBean.OptionBean> pollImages = bean.resources;
                                    for (int t = 0; t < pollImages.size(); t++) {
                                        NewsFeedAdatperBean.OptionBean picture = pollImages.get(t);
                                        ImageInfo img = new ImageInfo();
                                        img.setThumbnailUrl(picture.imgurl);
                                        img.setBigImageUrl(picture.imgurl);
                                        info.add(img);

                                        if ((!CheckUtil.isEmpty(picture.votes)) && !bean.myIsMyOptionSelected) {
                                            // votes 非空，表示当前用户选择了这个选项 但可能多次遍历 只需第一次
                                            bean.myIsMyOptionSelected = true;
                                            bean.myPollSelectedIndex = t;
                                        }
                                    }
                                    bean.myPollImages = info;
                                }

                            } else {
                                List<ImageInfo> info = new ArrayList<>();
                                if (!CheckUtil.isEmpty(bean.resources)) {
                                    // A single image is sized by NewsSizeUtils exactly as on the
                                    // first page.
                                    if (bean.resources.size() == 1) {
                                        NewsFeedAdatperBean.OptionBean picture = bean.resources.get(0);
                                        ImageInfo img = new ImageInfo();
                                        img.thumbnailUrl = picture.imgurl;
                                        img.bigImageUrl = picture.imgurl;
                                        NewsSizeUtils.get(mActivity).setupNewsSigleImageSize(img);
                                        info.add(img);
                                    } else if (bean.resources.size() == 2) {
                                        if (bean.resource_type == 2) {
                                            // Video posts get the same cover-then-file pair as on
                                            // the first page, with only the cover sized.
                                            bean.type = "Video";
                                            // 视频：首帧图
                                            NewsFeedAdatperBean.OptionBean videoThumbnail = bean.resources.get(0);
                                            ImageInfo videoThumbnailInfo = new ImageInfo();
                                            videoThumbnailInfo.thumbnailUrl = videoThumbnail.imgurl;
                                            videoThumbnailInfo.bigImageUrl = videoThumbnail.imgurl;
                                            NewsSizeUtils.get(mActivity).setupNewsVideoSize(videoThumbnailInfo);
                                            info.add(videoThumbnailInfo);

                                            // 视频：视频文件
                                            NewsFeedAdatperBean.OptionBean videoFile = bean.resources.get(1);
                                            ImageInfo videoFileInfo = new ImageInfo();
                                            videoFileInfo.thumbnailUrl = videoFile.imgurl;
                                            videoFileInfo.bigImageUrl = videoFile.imgurl;
                                            info.add(videoFileInfo);

                                        } else {
                                            for (NewsFeedAdatperBean.OptionBean picture : bean.resources) {
                                                ImageInfo img = new ImageInfo();
                                                img.thumbnailUrl = picture.imgurl;
                                                img.bigImageUrl = picture.imgurl;
                                                info.add(img);
                                            }
                                        }
                                    } else {
                                        for (NewsFeedAdatperBean.OptionBean picture : bean.resources) {
                                            ImageInfo img = new ImageInfo();
                                            img.thumbnailUrl = picture.imgurl;
                                            img.bigImageUrl = picture.imgurl;
                                            info.add(img);
                                        }
                                    }
                                }
                                // Assigned even when resources is empty, so myNewsResources is an
                                // empty list rather than left as it was.
                                bean.myNewsResources = info;

                                bean.myIsMyOptionSelected = false;
                                bean.myPollSelectedIndex = -1;
                            }
                        }
                    }
                    return newsList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<NewsFeedAdatperBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // Null marks a failed load-more for the observer.
                        mLoadNesFeedLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<NewsFeedAdatperBean> newsList) {
                        // Posts only the new page; merging it with what is already shown is left
                        // to the observer.
                        mLoadNesFeedLiveData.postValue(newsList);
                    }
                });
    }


    /** Like Newsfeed 帖子 **/
    public LiveData<NewsFeedLikeBean> likeNewsFeed(String newsId, String likeType) {
        // Returns a LiveData holding the like result, null on error, or nothing when no token is
        // available.
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String myToken = checkTokenAndStutus();
        if (CheckUtil.isEmpty(myToken)) {
            return liveData;
        }

        // No schedulers are set on this chain, so callbacks arrive on whatever thread the model's
        // observable uses; postValue allows setting the value from any thread.
        mNewsFeedModel.likeNewsFeed(myToken, newsId, likeType)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<NewsFeedLikeBean>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then null is posted so observers
                        // learn of the failure.
                        super.onError(e);
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean newsFeedLikeBean) {
                        liveData.postValue(newsFeedLikeBean);
                    }
                });
        return liveData;
    }

    /** 评论帖子 **/
    public LiveData<Boolean> commentNewsFeed(String newsFeedId, String content, int replyToType) {
        // Posts true when a comment body comes back, and false on failure or a null body. It stays
        // empty without a token.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String myToken = checkTokenAndStutus();
        if (CheckUtil.isEmpty(myToken)) {
            return liveData;
        }
        // Sends the comment text with an empty string and "0" in the two middle parameters.
        // Loading starts on subscribe, and no schedulers are set on this chain.
        mNewsFeedModel.commentNewsFeed(myToken, newsFeedId, "", "0", content)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<DetailCommentBean.CommentListBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // Failure ends loading with the message and shows it as a toast before
                        // reporting false.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);

                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(DetailCommentBean.CommentListBean bean) {
                        loadSuccess();
                        // Success means the server returned a non-null comment; the comment itself
                        // is not passed on.
                        liveData.postValue(bean != null);
                    }
                });
        return liveData;
    }

    /** ----Newsfeed 关注 或者 取消关注个人 ---- **/
    public LiveData<Boolean> newsFeedFollow(String targetId) {
        // Posts true only when the response code is 200, and false for any other code or on
        // failure. It stays empty without a token.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String myToken = checkTokenAndStutus();
        if (CheckUtil.isEmpty(myToken)) {
            return liveData;
        }
        // onTerminateDetach drops the references between this chain and its subscriber once the
        // stream ends or is disposed, so the anonymous subscriber is not held afterwards.
        mFollowModel.newsfeedFollow(myToken, targetId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // The toast uses the activity as context, unlike the other calls, which
                        // use the application context from CommUtils.
                        ToastUtils.get().makeText(mActivity, msg);

                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        if (errorBean.getCode() == 200) {
                            liveData.postValue(true);
                        } else {
                            liveData.postValue(false);
                        }
                    }
                });
        return liveData;
    }

    /** Newsfeed 帖子分享 **/
    public LiveData<NewsFeedLikeBean> newsFeedShare(String newsFeedId) {
        // Posts the share result on success. On failure nothing is posted, only the loading error
        // and a toast, so observers receive no value.
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String myToken = checkTokenAndStutus();
        if (CheckUtil.isEmpty(myToken)) {
            return liveData;
        }

        // Loading starts on subscribe. With no schedulers set, callbacks run on the model's
        // thread, and the result is handed over with postValue.
        mNewsFeedModel.newsFeedShare(myToken, newsFeedId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedLikeBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean bean) {
                        loadSuccess();
                        liveData.postValue(bean);
                    }
                });
        return liveData;
    }
}
