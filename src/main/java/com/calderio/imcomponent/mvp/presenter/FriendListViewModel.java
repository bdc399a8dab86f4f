/*
 * Loads pages of the user's friends, optionally filtered by mKeyword, into the list behind
 * FriendsAdapter. getFirendList() fetches page mCurPage, keeps the full page response in
 * mFriendsPageInfo and passes its rows to handleData(). handleData() clears or appends according
 * to isNeedCleanAllData and shows a friends-specific empty view when the first page is empty. Each
 * call returns a new LiveData reporting success or failure, and the subscription is added to the
 * inherited mDisposables.
 */
package com.calderio.imcomponent.mvp.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.FriendsAdapter;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.mvp.model.FirendsModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FriendListViewModel extends BasicYYPresenter {

    private final FirendsModel mFirendsModel = new FirendsModel();
    /**
     * Latest page response; null until a load succeeds.
     */
    public PageInfo<MyFriends> mFriendsPageInfo;
    public String mKeyword = "";
    public int mCurPage = 1;
    /**
     * Only the first load shows the preloader; handleData() turns this off.
     */
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<MyFriends> mDatas = new ArrayList<>();
    public FriendsAdapter mAdapter = new FriendsAdapter(mDatas);

    @SuppressLint("SetTextI18n")
    private void handleData(List<MyFriends> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                // The start index is the size before appending: 10 rows plus 10 new gives 20, so
                // positions 10 to 19 are inserted.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                // The empty layout is inflated here so its message can be replaced with the
                // no-friends text before it is set on the adapter.
                View empty = CommUtils.inflate(R.layout.item_empty_contact_v13);
                TextView tvEmptyMsg = empty.findViewById(R.id.tv_empty_msg);
                tvEmptyMsg.setText(CommUtils.getString(R.string.you_dont_have_any_friends_now));
                mAdapter.setEmptyView(empty);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        // From here on, requests append until the caller sets isNeedCleanAllData to true again.
        isNeedCleanAllData = false;
    }

    public LiveData<Boolean> getFirendList() {
        MutableLiveData<Boolean> request = new MutableLiveData<>();
        mFirendsModel.getMyFirends(checkTokenAndStutus(), mCurPage, mKeyword)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        //显示
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<MyFriends>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        //隐藏
                        loadError(errMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
                        // Failure posts false, so observers see both outcomes.
                        request.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<MyFriends> infos) {
                        // Stored before handleData() runs, so the page info matches the rows being
                        // added.
                        mFriendsPageInfo = infos;
                        loadSuccess();
                        request.postValue(true);
                        handleData(infos.list);
                    }
                });
        return request;
    }

}
