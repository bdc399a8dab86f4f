/*
 * Applies one OperationMessage to a caller's in-memory list. For a member it updates follow state
 * and fan counts or removes entries; for a post it updates like, comment and share counts or
 * removes the post. Each of the three change methods wraps the edit in an RxJava chain scheduled
 * on the main thread and returns a fresh LiveData that receives the outcome. All calls share one
 * lazily created instance, whose mDisposables list collects every subscription until destoryTask
 * disposes and clears them.
 */
package com.calderio.newsfeedcomponent.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared instance that applies one OperationMessage to in-memory adapter lists on the main thread and
 * reports completion through LiveData.
 */
public class NewsOperationManager {

    /**
     * Grows by one entry per change call and is emptied only by destoryTask, across every caller
     * of the shared instance.
     */
    private List<Disposable> mDisposables = new ArrayList<>();


    /**
     * Set on the first get() and never reset.
     */
    private static NewsOperationManager ourInstance;


    /**
     * Private, so get() is the only way to obtain the instance.
     */
    private NewsOperationManager() {

    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static NewsOperationManager get() {
        if (ourInstance != null) {
            return ourInstance;
        }
        ourInstance = new NewsOperationManager();
        return ourInstance;
    }

    /**
     * 1、用于当数据Follow 发生变化的时候同时更新集合中对应的数据的 Follow 值
     * 2、用于当数据 点赞 状态改变时通知集合数据也同步改变
     * 3、用于删除用户或新鲜事时从集合中移除对应的数据
     *
     * @param msg     事件
     * @param data    数据
     * @param isClear 是否同时更新粉丝数
     * @return LiveData<Boolean>
     */
    public LiveData<Boolean> changeAllDataFollowStatus(OperationMessage msg, List<NewsFeedAdatperBean> data, boolean isClear) {
        // The caller's list is edited in place on the main thread; the LiveData carries only true
        // on completion or false on error, never the list, so callers refresh their adapter on
        // true.
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // subscribeOn posts the work to the main-thread Handler, so the map does not run inside
        // this call even when called on the main thread; reading the list straight after this
        // method returns still shows the old values.
        Observable.just(msg)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<OperationMessage, List<NewsFeedAdatperBean>>() {
                    @Override
                    public List<NewsFeedAdatperBean> apply(OperationMessage operationMessage) throws Exception {
                        // An empty list yields a new empty list, and onNext still posts true.
                        if (!CheckUtil.isEmpty(data)) {
                            Iterator<NewsFeedAdatperBean> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                NewsFeedAdatperBean next = iterator.next();

                                // Member matching runs for every item, so all posts by the member
                                // are updated or removed, not just the first.
                                if (!CheckUtil.isEmpty(msg.memberId) && next.member_id.equals(msg.memberId)) {
                                    if (msg.isDelete) {
                                        iterator.remove();
                                        // continue skips the post-id check below, so an item that
                                        // was just removed is not touched again.
                                        continue;
                                    } else {
                                        // Follow is stored as the strings "1" and "0" here, while
                                        // SearchMemberBean uses ints.
                                        next.follow = msg.isFollow ? "1" : "0";
                                        // isClear only decides whether publish_fans_count moves: a
                                        // follow adds one and an unfollow subtracts one but stops
                                        // at zero, so 5 becomes 6 or 4 and 0 stays 0.
                                        if (isClear) {
                                            if (msg.isFollow) {
                                                next.publish_fans_count++;
                                            } else {
                                                if (next.publish_fans_count > 0) {
                                                    next.publish_fans_count--;
                                                }
                                            }
                                        }
                                    }
                                }

                                // Both post branches break on the first match, and that break ends
                                // the whole loop, so when a message carries both ids, member
                                // entries after the matched post are left unchanged.
                                if (!CheckUtil.isEmpty(msg.newsFeedId)) {
                                    if (msg.isDelete) {
                                        if (next.id.equals(msg.newsFeedId)) {
                                            iterator.remove();
                                            break;
                                        }
                                    } else {
                                        if (next.id.equals(msg.newsFeedId)) {
                                            // Counts are copied from the message as absolute
                                            // values rather than incremented, so the list shows
                                            // whatever totals the message carries.
                                            next.likeNum = msg.likeCount;
                                            next.commentNum = msg.commentCount;
                                            next.share_count = msg.shareCount;
                                            // A like replaces likes with a one-element list
                                            // holding only the message's emoticon_id; an unlike
                                            // sets it to null, so earlier likes on the post are
                                            // not kept.
                                            if (msg.isLike) {
                                                List<NewsFeedAdatperBean.LikeBean> likes = new ArrayList<>();
                                                NewsFeedAdatperBean.LikeBean bean = new NewsFeedAdatperBean.LikeBean();
                                                bean.emoticon_id = msg.emoticon_id;
                                                likes.add(bean);
                                                next.likes = likes;
                                            } else {
                                                next.likes = null;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            return new ArrayList<>();
                        }
                        // The returned list is the caller's own object, now edited.
                        return data;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<NewsFeedAdatperBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        // Added to the shared list, so it is disposed by destoryTask rather than
                        // by this call's caller.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // postValue hands the value to the main thread, so observers receive it on
                        // a later main-thread pass.
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<NewsFeedAdatperBean> newsFeedAdatperBeans) {
                        // Signals only that the edit finished; the caller reads the list through
                        // its own reference.
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

    /**
     * 更改兴趣小组里面的Follow状态
     *
     * @param msg  事件
     * @param data 数据
     * @return LiveData<Boolean>
     */
    public LiveData<Boolean> changeGroupAllDataFollowStatus(OperationMessage msg, List<NewsFeedGroupAdapterBean> data) {
        // Same flow as changeAllDataFollowStatus, applied to group items and without any fan count
        // change.
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Observable.just(msg)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<OperationMessage, List<NewsFeedGroupAdapterBean>>() {
                    @Override
                    public List<NewsFeedGroupAdapterBean> apply(OperationMessage operationMessage) throws Exception {
                        if (!CheckUtil.isEmpty(data)) {
                            Iterator<NewsFeedGroupAdapterBean> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                NewsFeedGroupAdapterBean next = iterator.next();

                                // Removal by member keeps scanning, so every group item by that
                                // member is removed.
                                if (!CheckUtil.isEmpty(msg.memberId) && next.member_id.equals(msg.memberId)) {
                                    if (msg.isDelete) {
                                        iterator.remove();
                                        continue;
                                    } else {
                                        // Only the follow flag changes here; no fan count field is
                                        // touched.
                                        next.follow = msg.isFollow ? "1" : "0";
                                    }
                                }

                                // Same single-match post update as the feed list, including the
                                // break that ends the scan.
                                if (!CheckUtil.isEmpty(msg.newsFeedId)) {
                                    if (msg.isDelete) {
                                        if (next.id.equals(msg.newsFeedId)) {
                                            iterator.remove();
                                            break;
                                        }
                                    } else {
                                        if (next.id.equals(msg.newsFeedId)) {
                                            next.likeNum = msg.likeCount;
                                            next.commentNum = msg.commentCount;
                                            next.share_count = msg.shareCount;
                                            if (msg.isLike) {
                                                List<NewsFeedGroupAdapterBean.LikeBean> likes = new ArrayList<>();
                                                NewsFeedGroupAdapterBean.LikeBean bean = new NewsFeedGroupAdapterBean.LikeBean();
                                                bean.emoticon_id = msg.emoticon_id;
                                                likes.add(bean);
                                                next.likes = likes;
                                            } else {
                                                next.likes = null;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            return new ArrayList<>();
                        }
                        return data;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<NewsFeedGroupAdapterBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<NewsFeedGroupAdapterBean> newsFeedGroupAdaperBeans) {
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }


    /**
     * Only updates follow state and fan count in search results; isDelete and newsFeedId play no
     * part here.
     */
    public LiveData<Boolean> changeMemberFollowStatus(OperationMessage msg, List<SearchMemberBean> data) {
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Observable.just(msg)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<OperationMessage, List<SearchMemberBean>>() {
                    @Override
                    public List<SearchMemberBean> apply(OperationMessage operationMessage) throws Exception {
                        if (!CheckUtil.isEmpty(data)) {
                            for (SearchMemberBean searchMemberBean : data) {
                                // Stops after the first matching member, so a later entry with the
                                // same id is not changed.
                                if (!CheckUtil.isEmpty(msg.memberId) && msg.memberId.equals(searchMemberBean.member_id)) {
                                    searchMemberBean.follow = msg.isFollow ? 1 : 0;
                                    // The count moves by one from its stored value, so 10 becomes
                                    // 11 on follow and 9 on unfollow; it moves each time, so
                                    // repeating the same message moves it again.
                                    searchMemberBean.fans_count = searchMemberBean.follow != 0 ? searchMemberBean.fans_count + 1 : searchMemberBean.fans_count - 1;
                                    break;
                                }
                            }
                        } else {
                            return new ArrayList<>();
                        }
                        return data;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<SearchMemberBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<SearchMemberBean> searchMemberBeans) {
                        // Posts true both when a member matched and when none did; the LiveData
                        // does not say whether anything changed.
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }


    /**
     * Disposes every pending change from every caller of the shared instance, then empties the
     * list so it stops growing.
     */
    public void destoryTask() {
        // When nothing has been recorded, both the loop and the clear are skipped.
        if (mDisposables != null && mDisposables.size() > 0) {
            for (Disposable t : mDisposables) {
                if (t != null && !t.isDisposed()) {
                    t.dispose();
                }
            }
            mDisposables.clear();
        }
    }
}
