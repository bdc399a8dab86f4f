/*
 * Backs the search start page. getCommendData loads recommended topics and people in parallel and
 * posts them together to mSearchLiveData, which the view observes. The view also reads and writes
 * mSearchStr and mDatas. newsFeedFollow returns its own LiveData per call, judged by the server's
 * code. Both methods do nothing useful without a token: getCommendData returns early, and
 * newsFeedFollow returns an unset LiveData.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.adapter.SearchMembersAdapter;
import com.calderio.newsfeedcomponent.bean.SearchZipBean;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The search start page: the recommended topics and people (loaded together into
 * mSearchLiveData), the text typed (mSearchStr) and following a suggested member.
 */
public class NewsFeedSearchAllViewModel extends BasicYYPresenter {

    /**
     * Set and read by the view; nothing in this class reads it.
     */
    public String mSearchStr;
    /**
     * The list given to mAdapter's constructor. This class never changes it, so callers that add
     * members must notify the adapter themselves.
     */
    public List<SearchMemberBean> mDatas = new ArrayList<>();
    public SearchMembersAdapter mAdapter = new SearchMembersAdapter(mDatas);
    /**
     * getCommendData posts here instead of returning a LiveData, so each successful load replaces
     * the value observers see.
     */
    public MutableLiveData<SearchZipBean> mSearchLiveData = new MutableLiveData<>();
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();
    private final FollowModel mFollowModel = new FollowModel();

    public NewsFeedSearchAllViewModel(Activity activity) {
        super(activity);
    }

    public void getCommendData() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        // zip emits only once both requests have produced a result and combines the two. If either
        // request fails, the whole load fails, the error is toasted, and mSearchLiveData keeps its
        // previous value.
        Observable.zip(mNewsFeedModel.getRecommendTopics(token).compose(RxResultCompat.transformData()),
                mNewsFeedModel.getRecommendPeople(token).compose(RxResultCompat.transformData()),
                (topics, people) -> {
                    SearchZipBean zipBean = new SearchZipBean();
                    zipBean.mTopics = topics;
                    zipBean.mMemberBeans = people;
                    return zipBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<SearchZipBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(SearchZipBean zipBean) {
                        mSearchLiveData.postValue(zipBean);
                    }
                });
    }

    public LiveData<Boolean> newsFeedFollow(String memberId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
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
                        // Only code 200 counts as a successful follow; any other code posts false
                        // without a toast.
                        liveData.postValue(errorBean.getCode() == 200);
                    }
                });
        return liveData;
    }
}
