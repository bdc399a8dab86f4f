/*
 * Searches members by keyword page by page into a SearchMembersAdapter and toggles follow state
 * for a member. searchPeople sends mKeyword and mCurPage, posts a success flag and passes the
 * result list to handleData. handleData replaces or appends mDatas according to
 * isNeedCleanAllData, then clears that flag and isNeedShowPreloader. newsFeedFollow checks the raw
 * response code itself. Both calls return a fresh LiveData and add their disposable to
 * mDisposables.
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
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.adapter.SearchMembersAdapter;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedMember;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleViewModel extends BasicYYPresenter {

    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();
    private final FollowModel mFollowModel = new FollowModel();

    public String mKeyword;//搜索关键字
    public int mCurPage = 1;
    public boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    /**
     * Shared with mAdapter by reference, which is why handleData notifies the adapter after each
     * change.
     */
    public List<SearchMemberBean> mDatas = new ArrayList<>();//搜索的结果
    public SearchMembersAdapter mAdapter = new SearchMembersAdapter(mDatas);
    public SearchPeopleViewModel(Activity activity) {
        super(activity);
    }

    /**
     * 处理搜索返回的数据
     */
    private void handleData(List<SearchMemberBean> data) {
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
        // Cleared after every page, so later searches append without the preloader until the flags
        // are set back to true.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public static void dispatchData(SearchPeopleViewModel searchPeopleViewModel, List<SearchMemberBean> data) {
        searchPeopleViewModel.handleData(data);
    }


    /**
     * 搜索newsfeed people
     */
    public LiveData<Boolean> searchPeople() {
        MutableLiveData<Boolean> resultLiveData = new MutableLiveData<Boolean>();
        String token = checkTokenAndStutus();
        mNewsFeedModel.searchNewsFeedPeople(token, mCurPage, mKeyword)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader){
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedMember>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errormsg) {
                        loadError(errormsg);
                        ToastUtils.get().makeText(CommUtils.getContext(),errormsg);
                        resultLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(NewsFeedMember newsfeed_member_response) {
                        loadSuccess();
                        resultLiveData.postValue(true);
                        // The member list goes to handleData after loading ends and the success
                        // flag is posted.
                        dispatchData(SearchPeopleViewModel.this,newsfeed_member_response.list);
                    }
                });
        return resultLiveData;
    }


    /**
     * 关注或者取关
     */
    public LiveData<Boolean> newsFeedFollow(String account) {
        MutableLiveData<Boolean> resultLiveData = new MutableLiveData<Boolean>();
        String token = checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)){
            mFollowModel.newsfeedFollow(token,account)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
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
                            loadError(errormsg);
                            ToastUtils.get().makeText(CommUtils.getContext(), errormsg);
                            resultLiveData.postValue(false);
                        }

                        @Override
                        public void onNext(ErrorBean error_bean) {
                            // Loading ends on any response, even one whose code is not 200.
                            loadSuccess();
                            if (error_bean.getCode() == 200){
                                resultLiveData.postValue(true);
                            }else {
                                resultLiveData.postValue(false);
                            }
                        }
                    });
        }
        return resultLiveData;
    }
}
