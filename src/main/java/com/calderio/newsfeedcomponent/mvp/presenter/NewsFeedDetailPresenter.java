/*
 * Drives a news-feed detail screen: each public method gets a session token, returns early when it
 * is empty, then subscribes to a model request. Results reach the screen in one of two ways:
 * through callbacks on mView, or through a MutableLiveData that is returned at once and filled
 * later by postValue. Subscriptions hand their Disposable to addDisposableToList, which in most of
 * them adds it to mDisposables. Loading state is reported around requests through
 * loadStartLoading/loadSuccess/loadError or loadShowProgress/loadHideProgress. The detail load
 * runs the detail and comment requests together and delivers them as one paired result.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingViewSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.ServiceTime;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.newsfeedcomponent.bean.DetailZipBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedDetail;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;
import com.calderio.newsfeedcomponent.mvp.view.INewsFeedDetailView;
import com.calderio.newsfeedcomponent.utils.NewsSizeUtils;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.router.bean.GroupDetailResponseData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must build it with the screen's view; every callback below writes to mView, mActivity
 * and mDisposables from the base presenter.
 */
public class NewsFeedDetailPresenter extends BasicYYPresenter<INewsFeedDetailView> {
    /**
     * One instance of each model per presenter. GlobalModel is used only for the server time,
     * FollowModel for follow and black settings, GroupModel for group details, and NewsFeedModel
     * for everything else.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();
    private final FollowModel mFollowModel = new FollowModel();
    private final GroupModel mGroupModel = new GroupModel();

    public NewsFeedDetailPresenter(INewsFeedDetailView view) {
        super(view);
    }


    /**
     * With an empty token nothing happens and no view callback fires. Otherwise the outcome comes
     * from the ErrorBean code: only 200 counts as deleted.
     */
    public void deleteNewsFeed(String newsfeedId) {
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }

        mNewsFeedModel.deleteNewsFeed(token, newsfeedId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // The failure path clears the loading state, shows the message as a toast
                        // and then notifies the view; unlike most callbacks here, mView is not
                        // null-checked.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mView.onDeleteNewsFeedFailed();
                    }

                    @Override
                    public void onNext(ErrorBean base) {
                        loadSuccess();
                        // A response that arrives but carries a code other than 200 reports
                        // failure without any toast.
                        if (base.getCode() == 200) {
                            mView.onDeleteNewsFeedSuccess();
                        } else {
                            mView.onDeleteNewsFeedFailed();
                        }
                    }
                });


    }

    /**
     * page selects the comment page. isFirst is handed to LoadingViewSubscriber, which decides how
     * loading and errors are shown. Neither result reaches the view until both requests have
     * produced a value.
     */
    public void getDetailAndComments(String newsfeedId, int page, boolean isFirst) {
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }

        // The page size is sent as the string "9999", so one page can carry up to 9999 comments.
        Observable<DetailCommentBean> commentObservable =
                mNewsFeedModel.getNewsFeedCommentList(token, newsfeedId, String.valueOf(page), String.valueOf(9999))
                        .compose(RxResultCompat.transformData());
        Observable<NewsFeedDetail> detailObservable =
                mNewsFeedModel.getNewsFeedDetailById(token, newsfeedId)
                        .compose(RxResultCompat.transformData())
                        .observeOn(Schedulers.io())
                        .map(newsFeedDetail -> {
                            // Builds the display list myNewsResources from the raw resources. When
                            // CheckUtil.isEmpty reports no resources, the list stays empty but is
                            // still set, so the field is never left unset.
                            List<ImageInfo> myNewsResources = new ArrayList<>();
                            if (!CheckUtil.isEmpty(newsFeedDetail.resources)) {
                                // A single resource becomes one image sized by
                                // setupNewsSigleImageSize. For example, resources = [a] gives
                                // [ImageInfo(a)] with single-image sizing.
                                if (newsFeedDetail.resources.size() == 1) {
                                    NewsFeedDetail.ResourcesBean resourcesBean = newsFeedDetail.resources.get(0);
                                    ImageInfo imageInfo = new ImageInfo();
                                    // Both the large and thumbnail URLs point at the same resource
                                    // image.
                                    imageInfo.bigImageUrl = imageInfo.thumbnailUrl = resourcesBean.image;
                                    NewsSizeUtils.get(mActivity).setupNewsSigleImageSize(imageInfo);
                                    myNewsResources.add(imageInfo);
                                } else if (newsFeedDetail.resources.size() == 2) {
                                    // Exactly two resources with resource_type 2: only the first
                                    // entry is sized, with setupNewsVideoSize, and the second is
                                    // appended without sizing. For example, [a, b] gives [sized a,
                                    // plain b].
                                    if (newsFeedDetail.resource_type == 2) {
                                        NewsFeedDetail.ResourcesBean resourcesBean = newsFeedDetail.resources.get(0);
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.bigImageUrl = imageInfo.thumbnailUrl = resourcesBean.image;
                                        NewsSizeUtils.get(mActivity).setupNewsVideoSize(imageInfo);
                                        myNewsResources.add(imageInfo);

                                        NewsFeedDetail.ResourcesBean resourcesBean2 = newsFeedDetail.resources.get(1);
                                        ImageInfo imageInfo2 = new ImageInfo();
                                        imageInfo2.bigImageUrl = imageInfo2.thumbnailUrl = resourcesBean2.image;
                                        myNewsResources.add(imageInfo2);
                                    } else {
                                        // Two resources of any other type are copied in order with
                                        // no sizing.
                                        for (NewsFeedDetail.ResourcesBean resourcesBean : newsFeedDetail.resources) {
                                            ImageInfo imageInfo = new ImageInfo();
                                            imageInfo.bigImageUrl = imageInfo.thumbnailUrl = resourcesBean.image;
                                            myNewsResources.add(imageInfo);
                                        }
                                    }
                                } else {
                                    // Three or more resources are also copied in order without
                                    // sizing. For example, [a, b, c] gives three plain ImageInfo
                                    // entries.
                                    for (NewsFeedDetail.ResourcesBean resourcesBean : newsFeedDetail.resources) {
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.bigImageUrl = imageInfo.thumbnailUrl = resourcesBean.image;
                                        myNewsResources.add(imageInfo);
                                    }
                                }
                            }
                            // The mapped list is written back onto the same detail object, which
                            // then flows into the zip.
                            newsFeedDetail.myNewsResources = myNewsResources;
                            return newsFeedDetail;
                        });
        // zip pairs the first detail with the first comment page into one DetailZipBean. If either
        // request errors, the combined stream errors and LoadingViewSubscriber handles it. If
        // either completes without a value, nothing is emitted.
        Observable.zip(detailObservable, commentObservable, (newsFeedDetail, detailCommentBean) -> {
            DetailZipBean detailZipBean = new DetailZipBean();
            detailZipBean.detailCommentBean = detailCommentBean;
            detailZipBean.newsFeedDetailBean = newsFeedDetail;
            return detailZipBean;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingViewSubscriber<DetailZipBean>(mActivity, mView, isFirst) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    // The detail is delivered before the comment list, so the view can rely on
                    // having the detail when comments arrive. Each call checks mView separately.
                    @Override
                    public void onNext(DetailZipBean detailZipBean) {
                        DetailCommentBean detailCommentBean = detailZipBean.detailCommentBean;
                        NewsFeedDetail newsFeedDetailBean = detailZipBean.newsFeedDetailBean;
                        if (mView != null) {
                            mView.onNewsFeedDetailSuccess(newsFeedDetailBean);
                        }
                        if (mView != null) {
                            mView.onCommentListSuccess(detailCommentBean.list);
                        }
                    }
                });
    }

    /**
     * Returns the LiveData immediately. It later receives the server's flag string on success or
     * null on failure. With an empty token it never receives a value.
     */
    public LiveData<String> blackSetting(String targetId) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // No thread is set on this chain, so it runs wherever the model's observable emits.
        // postValue is used so the result can be set from any thread.
        mFollowModel.blackSetting(token, targetId).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {

                    }

                    @Override
                    public void onFailedMessage(String message) {
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(String flag) {
                        liveData.postValue(flag);
                    }
                });
        return liveData;
    }

    /**
     * userId and params are passed to the model unchanged. Observers get the NewsFeedLikeBean on
     * success and null on error; nothing is posted when the token is empty.
     */
    public LiveData<NewsFeedLikeBean> likeNewsFeed(String userId, String params) {
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }

        mNewsFeedModel.likeNewsFeed(token, userId, params)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<NewsFeedLikeBean>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so HandleErrorSubscriber applies its own
                        // handling, and only then is null posted to signal failure.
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

    /**
     * Loads a further comment page without any loading indicator. It uses the same page size and
     * the same onCommentListSuccess callback as the first load, so the view must know which page
     * it asked for.
     */
    public void getCommentsMore(String newsfeedId, int page) {
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }

        mNewsFeedModel.getNewsFeedCommentList(token, newsfeedId, String.valueOf(page), String.valueOf(9999))
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<DetailCommentBean>(mActivity) {
                    @Override
                    public void onNext(DetailCommentBean detailCommentBean) {
                        if (mView != null) {
                            mView.onCommentListSuccess(detailCommentBean.list);
                        }
                    }

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }
                });
    }

    /**
     * parentId and replyTo are passed through to the model as given. A successful response carries
     * the newly created CommentListBean, which is handed to the view.
     */
    public void commentNewsFeed(String newsfeedId, String content, String parentId, String replyTo) {
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mNewsFeedModel.commentNewsFeed(token, newsfeedId, content, parentId, replyTo)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<DetailCommentBean.CommentListBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure, loadError and the toast run before the view callback, so the
                        // view sees the failed state already reported.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        if (mView != null) {
                            mView.commentNewsFeedFailed();
                        }
                    }

                    @Override
                    public void onNext(DetailCommentBean.CommentListBean bean) {
                        loadSuccess();
                        if (mView != null) {
                            mView.commentNewsFeedSuccess(bean);
                        }
                    }

                });
    }

    /**
     * The LiveData receives true only when the response code is 200. Any other code, or a failed
     * request, gives false. An empty token returns a LiveData that is never set.
     */
    public LiveData<Boolean> newsFeedFollow(String userId) {
        String token = this.checkTokenAndStutus();
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }

        // The request is subscribed and unsubscribed on io and observed on the main thread.
        // onTerminateDetach drops references to the observer once the stream ends or is disposed.
        mFollowModel.newsfeedFollow(token, userId)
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
                    public void onFailedMessage(String message) {
                        // This toast uses mActivity as its context, whereas the other toasts in
                        // this presenter use CommUtils.getContext().
                        ToastUtils.get().makeText(mActivity, message);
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

    /**
     * Calls disableNewsFeed with only newsfeedId and the token. A progress indicator is shown on
     * subscribe and hidden on either outcome.
     */
    public LiveData<Boolean> submitReport(String reportType, String newsfeedId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.disableNewsFeed(token, newsfeedId)
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure only hides the progress and posts nothing, so an observer of
                        // this LiveData only ever sees true.
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        loadHideProgress();
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Makes no token check and sends neither argument. A successful server-time request, with any
     * ServiceTime, is what posts true.
     */
    public LiveData<Boolean> submitReviewReport(String reportType, String params) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mGlobalModel.getServerTime()
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ServiceTime>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // As in submitReport, failure hides the progress without posting, so
                        // observers never receive false.
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(ServiceTime serviceTime) {
                        loadHideProgress();
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Reads the token straight from SPUtils under "user_token_v3" instead of checkTokenAndStutus,
     * defaulting to "". An empty value returns a LiveData that is never set.
     */
    public LiveData<GroupDetailResponseData> getGroupDetail(String groupId) {
        MutableLiveData<GroupDetailResponseData> liveData = new MutableLiveData<>();
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (TextUtils.isEmpty(token)) {
            return liveData;
        }
        // Prefixes the token with no separator; for example, a token "abc" becomes "bearerabc".
        String authority = "bearer" + token;
        mGroupModel.getGroupDetail(groupId, authority)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<GroupDetailResponseData>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Transport failures show a toast and leave the LiveData without a value.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(BaseBean<GroupDetailResponseData> base) {
                        loadSuccess();
                        // Code 200 posts the group data. Any other code shows a modal dialog with
                        // the server's message instead and posts nothing, so observers only ever
                        // receive successful data.
                        if (base.getCode() == 200) {
                            liveData.postValue(base.getData());
                        } else {
                            CustomDialog customDialog = new CustomDialog(mActivity);
                            // The dialog can only be closed through its OK button, which dismisses
                            // it.
                            customDialog.setCanceledOnTouchOutside(false);
                            customDialog.setTitle("Alert")
                                    .setMessage(base.getMessage())
                                    .setPositiveButton("OK", v -> {
                                        customDialog.dismiss();
                                    });
                            customDialog.show();
                        }
                    }
                });
        return liveData;
    }


}
