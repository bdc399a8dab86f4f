/*
 * Presenter for the list of users the current user follows. It loads pages and nickname searches
 * through FollowModel and hands them to IFollowListView. It also sends unfollow requests and edits
 * a follow list the caller holds. Server calls need a non-empty token from checkTokenAndStutus and
 * return early without it. Subscriptions are added to the inherited mDisposables.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.BaseException;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingViewSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.bean.response.FollowList;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.view.IFollowListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FollowListPresenter extends BasicYYPresenter<IFollowListView> {

    private final FollowModel mFollowModel = new FollowModel();

    public FollowListPresenter(IFollowListView view) {
        super(view);
    }

    /**
     * 取消关注
     * @param userId
     */
    public void cancelFollow(String userId, final int position) {
        // Without a token, nothing is sent and the view is not called.
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return ;
        } else {
            // This calls the same newsfeedFollow request as the follow button in
            // FollowFansPresenter; the position is only passed back to the view when the server
            // answers 200.
            mFollowModel.newsfeedFollow(token, userId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(ErrorBean followResult) {
                            if (followResult.getCode() == 200) {//关注|取消成功
                                if (mView != null) {
                                    mView.onFollowORUnFollowSuccess(position);
                                }
                            } else {
                                // Any other code shows the server's message and leaves the row
                                // unchanged.
                                ToastUtils.get().showFailText(mActivity,followResult.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Edits followListData in place on an io thread. An unfollow removes the matching entry, and a
     * follow appends a new entry built from followUserId and memberName.
     */
    public LiveData<Boolean> changeAllDataFollowStatus(String followUserId, String memberName, boolean followOrNot, List<FollowList.FollowBean> followListData) {
        MutableLiveData<Boolean> isSuccessLiveData = new MutableLiveData<>();

        Observable.just(followUserId)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<FollowList.FollowBean>>() {
                    @Override
                    public List<FollowList.FollowBean> apply(String s) throws Exception {

                        if (!followOrNot) {//取消关注
                            // Only the first entry whose fans_to_id matches is removed. Breaking
                            // right after remove also avoids skipping the element that shifts into
                            // index i.
                            for (int i = 0; i < followListData.size(); i++) {
                                if (followListData.get(i).fans_to_id.equals(followUserId)) {
                                    followListData.remove(i);
                                    break;
                                }
                            }
                        } else {//关注
                            FollowList.FollowBean follow = new FollowList.FollowBean();
                            follow.fans_to_id= followUserId;
                            // This branch only runs when followOrNot is true, so friend is always
                            // "1" here.
                            follow.friend = followOrNot ? "1" : "";

                            FollowList.FollowBean.FollowDetailBean followDetail = new FollowList.FollowBean.FollowDetailBean();
                            followDetail.member_name = memberName;
                            follow.follow_detail = followDetail;

                            // The new entry goes to the end with no duplicate check, so following
                            // the same id twice adds two entries.
                            followListData.add(follow);
                        }
                        return followListData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<FollowList.FollowBean>>(CommUtils.getContext()){
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        LogUtil.e("赋值出错了");
                        // Any error in the edit posts false.
                        isSuccessLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<FollowList.FollowBean> followBeans) {
                        // Posts true once the edit has run, even when the list ends up empty.
                        isSuccessLiveData.postValue(true);
                    }
                });

        return isSuccessLiveData;
    }

    /**
     * 获取我的关注列表
     * @param page
     */
    public void getMyFollowsList(int page, boolean isAddListModel) {
        // Without a token, no request is made and the view gets no callback.
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return ;
        } else {
            // A null nickname requests the plain, unfiltered follow list.
            mFollowModel.getMyFollowList(token, null, page)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new LoadingViewSubscriber<FollowList>(CommUtils.getContext(), mView, isAddListModel) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // When loading a further page, the base subscriber shows the error.
                            // Otherwise the handled message is shown as a toast. Either way the
                            // view then gets the raw throwable message, not the handled one.
                            if (isAddListModel) {
                                super.onError(t);
                            } else {
                                BaseException baseException = mRxErrorHandler.handleError(t);
                                ToastUtils.get().makeText(mActivity,baseException.getMyErrorMessage());
                            }
                            if (mView != null) {
                                mView.onFollowsResultFailed(t.getMessage());
                            }
                        }

                        @Override
                        public void onNext(FollowList followList) {
                            if (mView != null) {
                                mView.onFollowsResultSuccess(followList);
                            }
                        }
                    });
        }
    }

    /**
     * Nickname search. showLoading only controls whether the loading state is started; loadSuccess
     * or loadError is called at the end either way.
     */
    public void searchFollowsList(int page, String nickname, boolean showLoading){
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return ;
        } else {
            mFollowModel.getMyFollowList(token, nickname, page)
                    .doOnSubscribe(disposable -> {
                        if (showLoading) {
                            loadStartLoading();
                        }
                    })
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<FollowList>(CommUtils.getContext()){
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // A failure updates the loading state, shows a toast and tells the
                            // view, so the list screen can stop waiting.
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(),msg);
                            if (mView != null) {
                                mView.onFollowsResultFailed(msg);
                            }
                        }

                        @Override
                        public void onNext(FollowList followList) {
                            // The loading state is marked done before the results reach the view.
                            loadSuccess();
                            if (mView != null) {
                                mView.onFollowsResultSuccess(followList);
                            }
                        }
                    });
        }
    }
}
