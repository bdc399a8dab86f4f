/*
 * Presenter behind the shared feed lists. getAllNewsFeed sends a snapshot of the ids already
 * shown. It maps the reply through toAdapterBeans off the main thread and, on success, appends the
 * new ids so the next call skips those posts. toAdapterBeans is public and static so other view
 * models can reuse the same row shaping, and it changes the server beans in place rather than
 * building new ones. Each other method wraps one server call for a like, comment, share, follow or
 * group detail. Every method returns a fresh LiveData that is never set when checkTokenAndStutus
 * gives an empty token, and each subscription's Disposable goes into mDisposables.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedBean;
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

/**
 * The feed lists that page by excluding what they already show (Following, hot news, hot videos,
 * search results): mCommentNewsFeedIds holds the ids loaded so far and is sent with each request;
 * a fragment clears it to start again. Also likes, comments, shares and follows from those lists.
 */
public class NewsFeedGenericListPresenter extends BasicYYPresenter {

    /**
     * Public and mutable so a fragment can clear it. getAllNewsFeed reads it only through a copy
     * and appends to it only from onNext, which runs on the main thread after observeOn.
     */
    public List<String> mCommentNewsFeedIds = new ArrayList<>();
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();
    private final FollowModel mFollowModel = new FollowModel();
    private final GroupModel mGroupModel = new GroupModel();

    public NewsFeedGenericListPresenter(Activity activity) {
        super(activity);
    }

    /**
     * The next 10 posts in sort order ("4" following, "5" recommended...), narrowed by keyword,
     * group and resource type when given; null on a failure.
     */
    public LiveData<List<NewsFeedAdatperBean>> getAllNewsFeed(String sort, String keyword, String groupId, String resourceType) {
        MutableLiveData<List<NewsFeedAdatperBean>> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // A copy of the ids as sent, so the request carries a fixed list and onNext can later tell
        // whether mCommentNewsFeedIds changed while the request was out.
        List<String> sentIds = new ArrayList<>(mCommentNewsFeedIds);
        // Filled by toAdapterBeans inside the map step, which finishes before onNext reads it.
        List<String> newIds = new ArrayList<>();
        // Asks for 10 posts. toAdapterBeans runs on an io thread, and its list is delivered to
        // onNext on the main thread.
        mNewsFeedModel.getAllNewsFeed(token, "10", sentIds, sort, keyword, groupId, resourceType)
                .compose(RxResultCompat.transformData())
                .observeOn(Schedulers.io())
                .map(bean -> toAdapterBeans(mActivity, bean, newIds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<NewsFeedAdatperBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        // A failure posts null. An empty page comes back as an empty list instead,
                        // so observers can tell the two apart.
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<NewsFeedAdatperBean> list) {
                        // Appends only if nothing touched the list during the request. For
                        // example, if ids [a, b] were sent and a fragment cleared the list to
                        // refresh before the reply brought c and d, the list is now empty and no
                        // longer equals [a, b], so c and d are dropped rather than leaking into
                        // the fresh paging. An overlapping request that appended first also makes
                        // this one's ids drop.
                        if (mCommentNewsFeedIds.equals(sentIds)) {
                            mCommentNewsFeedIds.addAll(newIds);
                        }
                        liveData.postValue(list);
                    }
                });
        return liveData;
    }

    /**
     * Turns the server's resources into the pictures the rows show (a poll's picture options, a
     * video's first frame and file, or the pictures) and adds the ids to loadedIds for paging.
     */
    public static List<NewsFeedAdatperBean> toAdapterBeans(Context context, NewsFeedBean newsFeedBean, List<String> loadedIds) {
        List<NewsFeedAdatperBean> result = new ArrayList<>();
        // A null reply or an empty list gives an empty result and records no ids.
        if (newsFeedBean == null || CheckUtil.isEmpty(newsFeedBean.getList())) {
            return result;
        }
        for (NewsFeedAdatperBean bean : newsFeedBean.getList()) {
            // Every bean's id is recorded before any type check, poll rows and repeated ids
            // included.
            loadedIds.add(bean.id);
            List<ImageInfo> images = new ArrayList<>();
            // The match is exact and case-sensitive, so any other spelling falls into the non-poll
            // branch.
            if ("poll".equals(bean.type)) {
                // A picture poll: every option's imgurl becomes one image, in option order.
                if ("Image".equals(bean.ballotOptionType) && bean.resources != null) {
                    for (int m = 0; m < bean.resources.size(); m++) {
                        NewsFeedAdatperBean.OptionBean option = bean.resources.get(m);
                        images.add(imageOf(option.imgurl));
                        // The first option with non-empty votes becomes the member's choice, and
                        // the flag blocks any later one. For example, votes of empty, non-empty,
                        // non-empty give index 1. If the bean arrived with the flag already true,
                        // this loop sets nothing.
                        if (!CheckUtil.isEmpty(option.votes) && !bean.myIsMyOptionSelected) {
                            bean.myIsMyOptionSelected = true;
                            bean.myPollSelectedIndex = m;
                        }
                    }
                    // Set even when the options list is empty.
                    bean.myPollImages = images;
                } else if (bean.resources != null) {
                    for (int m = 0; m < bean.resources.size(); m++) {
                        if (!CheckUtil.isEmpty(bean.resources.get(m).votes) && !bean.myIsMyOptionSelected) {
                            bean.myIsMyOptionSelected = true;
                            bean.myPollSelectedIndex = m;
                        }
                    }
                }
            } else {
                // A null or empty resource list leaves images empty, and myNewsResources is still
                // set to that empty list below.
                if (!CheckUtil.isEmpty(bean.resources)) {
                    // A single picture is sized for the single-image layout.
                    if (bean.resources.size() == 1) {
                        ImageInfo info = imageOf(bean.resources.get(0).imgurl);
                        NewsSizeUtils.get(context).setupNewsSigleImageSize(info);
                        images.add(info);
                    } else if (bean.resources.size() == 2 && bean.resource_type == 2) {
                        // The bean's own type is overwritten, so any code that reads it afterwards
                        // sees "Video".
                        bean.type = "Video";
                        ImageInfo thumbnail = imageOf(bean.resources.get(0).imgurl);
                        NewsSizeUtils.get(context).setupNewsVideoSize(thumbnail);
                        images.add(thumbnail);
                        images.add(imageOf(bean.resources.get(1).imgurl));
                    } else {
                        // Any other count adds every resource in order, without sizing.
                        for (NewsFeedAdatperBean.OptionBean option : bean.resources) {
                            images.add(imageOf(option.imgurl));
                        }
                    }
                }
                bean.myNewsResources = images;
                // Non-poll rows have their poll fields reset, so a value from the server cannot
                // mark a selection.
                bean.myIsMyOptionSelected = false;
                bean.myPollSelectedIndex = -1;
            }
            result.add(bean);
        }
        return result;
    }

    /**
     * The same url serves as both the thumbnail and the full-size image.
     */
    private static ImageInfo imageOf(String url) {
        ImageInfo info = new ImageInfo();
        info.thumbnailUrl = url;
        info.bigImageUrl = url;
        return info;
    }

    /**
     * Posts the server's like result, or null after a failure toast.
     */
    public LiveData<NewsFeedLikeBean> likeNewsFeed(String newsFeedId, String emoticonId) {
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.likeNewsFeed(token, newsFeedId, emoticonId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedLikeBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean bean) {
                        liveData.postValue(bean);
                    }
                });
        return liveData;
    }

    /**
     * A comment on the post at the given list position; true when it was sent.
     */
    public LiveData<Boolean> commentNewsFeed(String newsFeedId, String comment, int position) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // An empty comment id and "0" as the target member make this a top-level comment.
        // VerticalVideosViewModel passes real values for answers.
        mNewsFeedModel.commentNewsFeed(token, newsFeedId, "", "0", comment)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<DetailCommentBean.CommentListBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(DetailCommentBean.CommentListBean bean) {
                        // True only when the server returned a comment bean; a null bean posts
                        // false.
                        liveData.postValue(bean != null);
                    }
                });
        return liveData;
    }

    public LiveData<NewsFeedLikeBean> newsFeedShare(String newsFeedId) {
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.newsFeedShare(token, newsFeedId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedLikeBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // A failed share only shows the toast; the LiveData is never set, so
                        // observers receive nothing.
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean bean) {
                        liveData.postValue(bean);
                    }
                });
        return liveData;
    }

    /**
     * Follows the member, or unfollows one already followed; true when the server agreed.
     */
    public LiveData<Boolean> newsFeedFollow(String memberId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // Unlike the calls above, this reply skips RxResultCompat.transformData, so the raw
        // ErrorBean reaches onNext. The io and main-thread schedulers are set here explicitly.
        mFollowModel.newsfeedFollow(token, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // Only code 200 counts as success; any other code, such as 400, posts
                        // false without a toast.
                        liveData.postValue(errorBean.getCode() == 200);
                    }
                });
        return liveData;
    }

    public LiveData<GroupDetailResponseData> getGroupDetail(String groupId) {
        MutableLiveData<GroupDetailResponseData> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // Here groupId comes before token, the reverse of the other model calls in this class.
        mGroupModel.getGroupDetail(groupId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<GroupDetailResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<GroupDetailResponseData> bean) {
                        // The reply is checked by hand. Code 200 posts the data; any other code
                        // toasts the server's message and posts null, the same as a transport
                        // failure.
                        if (bean.getCode() == 200) {
                            liveData.postValue(bean.getData());
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                            liveData.postValue(null);
                        }
                    }
                });
        return liveData;
    }
}
