/*
 * Presenter for the user's fans screen. It loads pages of fans through FollowModel into
 * IFollowFansView, sends follow or unfollow requests, and updates the follow flag inside a fans
 * list the caller already holds. The methods that return LiveData make a new instance for each
 * call and post at most one value to it; subscriptions go into the inherited mDisposables.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingViewSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.view.IFollowFansView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FollowFansPresenter extends BasicYYPresenter<IFollowFansView> {

    private final FollowModel mFollowModel = new FollowModel();

    public FollowFansPresenter(IFollowFansView view) {
        super(view);
    }

    /**
     * Edits the given list in place on an io thread. Every bean whose fans_id equals fansUserID
     * gets friend "1" when following and "" when not. The caller reads the returned LiveData to
     * see whether the edit ran.
     */
    public LiveData<Boolean> changeAllDataFollowStatus(String fansUserID, boolean followOrNot, List<FansList.FansBean> fansBeanList) {
        MutableLiveData<Boolean> isSuccessLiveData = new MutableLiveData<>();

        Observable.just(fansUserID)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<FansList.FansBean>>() {
                    @Override
                    public List<FansList.FansBean> apply(String s) throws Exception {

                        // A null or empty list makes map return null. RxJava 2 treats that as an
                        // error, so the stream ends in onError instead of onNext.
                        if (!CheckUtil.isEmpty(fansBeanList)) {
                            for (FansList.FansBean fansBean : fansBeanList) {
                                if (fansBean.fans_id.equals(fansUserID)) {
                                    // Every matching entry is updated, not only the first.
                                    fansBean.friend = followOrNot ? "1" : "";
                                }
                            }
                            return fansBeanList;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<FansList.FansBean>>(CommUtils.getContext()){
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        LogUtil.e("赋值出错了");
                        // The error path posts false so the caller still gets an answer.
                        isSuccessLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<FansList.FansBean> fansBeans) {
                        // onNext is only reached with a non-empty list, so in practice this posts
                        // true.
                        isSuccessLiveData.postValue(!CheckUtil.isEmpty(fansBeans));
                    }
                });

        return isSuccessLiveData;
    }

    /**
     * 获取我的粉丝列表
     * @param page
     * @param isAddList
     */
    public void getMyFansList(int page, boolean isAddList) {
        // With no token the request is skipped and the view is not notified.
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return ;
        } else {
            mFollowModel.getMyFansList(token, page)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new LoadingViewSubscriber<FansList>(CommUtils.getContext(), mView, isAddList){

                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Error display is left entirely to LoadingViewSubscriber.
                            super.onError(t);
                        }

                        @Override
                        public void onNext(FansList fansList) {
                            if (mView != null) {
                                mView.onFansResultSuccess(fansList);
                            }
                        }
                    });
        }
    }

    /**
     * 关注&取消
     * @param userId
     */
    public LiveData<Boolean> newsFeedFollow(String userId) {
        // When the token is empty, this LiveData is returned without ever receiving a value.
        MutableLiveData<Boolean> isSuccessLiveData = new MutableLiveData<>();

        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return isSuccessLiveData;
        } else {
            // The loading state starts when the request is subscribed. onTerminateDetach drops
            // references to the subscriber once the stream ends.
            mFollowModel.newsfeedFollow(token, userId)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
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
                        public void onFailedMessage(String msg) {
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(),msg);
                        }

                        @Override
                        public void onNext(ErrorBean bean) {
                            loadSuccess();
                            // Only code 200 counts as done. Any other code posts false, even
                            // though a response arrived and loadSuccess was called.
                            if (bean.getCode() == 200) {//关注|取消成功
                                isSuccessLiveData.postValue(true);
                            } else {
                                isSuccessLiveData.postValue(false);
                            }
                        }
                    });

            return isSuccessLiveData;
        }
    }
}
