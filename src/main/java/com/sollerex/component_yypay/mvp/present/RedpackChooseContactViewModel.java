/*
 * Loads the user's friends page by page for picking a red packet recipient. Each page is fetched
 * with mCurPage and mKeyword. handleData then puts the rows into mDatas, the same list that
 * mAdapter displays. The caller steers paging through the public mCurPage and isNeedCleanAllData.
 * After any successful response both flags are cleared, so later calls append unless the caller
 * sets isNeedCleanAllData again.
 */
package com.sollerex.component_yypay.mvp.present;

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
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.RedpackChooseContactAdapter;
import com.sollerex.component_yypay.bean.response.MyFriends;
import com.sollerex.component_yypay.mvp.model.RedpackModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RedpackChooseContactViewModel extends BasicYYPresenter {

    private RedpackModel mRedpackModel = new RedpackModel();
    /**
     * The page number starts at 1 and is only read here; advancing it is left to the caller.
     */
    public int mCurPage = 1;
    /**
     * 关键字
     */
    public String mKeyword;
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<MyFriends> mDatas = new ArrayList<>();
    /**
     * The adapter is built around the mDatas list, so changes to mDatas appear in the list once a
     * notify call is made.
     */
    public RedpackChooseContactAdapter mAdapter = new RedpackChooseContactAdapter(mDatas);

    @SuppressLint("SetTextI18n")
    private void handleData(List<MyFriends> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                // The new rows sit at the end. For example, 20 existing rows plus 10 new ones give
                // a size of 30, so the insert starts at 20 with a count of 10.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty first page on a fresh load clears the list and shows the no-friends empty
            // view. Any other empty page marks the end of paging.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();

                View empty = CommUtils.inflate(R.layout.item_empty_contact_v13);
                TextView tvEmpty = empty.findViewById(R.id.tv_empty_msg);
                tvEmpty.setText(CommUtils.getString(R.string.you_dont_have_any_friends_now));
                mAdapter.setEmptyView(empty);
            } else {
                mAdapter.loadMoreEnd();
            }
        }

        // Once these are cleared, the preloader is not shown again and later pages are appended
        // rather than replacing the list.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 获取全部联系人<br>
     */
    public LiveData<Boolean> getAllContacts() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mRedpackModel.getAllMyFriends(checkTokenAndStutus(), mCurPage, mKeyword)
                .doOnSubscribe(d -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<MyFriends>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<MyFriends> contacts) {
                        loadSuccess();
                        // true is posted before handleData updates the list.
                        liveData.postValue(true);
                        handleData(contacts.list);
                    }
                });
        return liveData;
    }
}
