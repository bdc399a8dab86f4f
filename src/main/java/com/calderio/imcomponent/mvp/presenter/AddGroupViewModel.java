/*
 * Loads the user's friends page by page so they can be picked for a group, hiding people already
 * in it and restoring earlier picks. getFirendList asks for page mCurPage matching mKeyword.
 * handleData then filters that page and replaces or appends to mDatas, which mAdapter displays.
 * View callbacks go through mView and are skipped when it is null.
 */
package com.calderio.imcomponent.mvp.presenter;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.CreateGroupAdapter;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.mvp.model.FirendsModel;
import com.calderio.imcomponent.mvp.model.GroupModel;
import com.calderio.imcomponent.mvp.view.IAddGroupView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddGroupViewModel extends BasicYYPresenter<IAddGroupView> {

    private final GroupModel mGroupModel = new GroupModel();
    private final FirendsModel mFirendsModel = new FirendsModel();

    public String mKeyword = "";
    public int mCurPage = 1;
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<MyFriends> mDatas = new ArrayList<>();
    public CreateGroupAdapter mAdapter = new CreateGroupAdapter(mDatas);
    /**
     * Picks keyed by friend_id; a present entry overrides each loaded friend's isCheck, so a pick
     * survives reloading or paging, while an absent key leaves the bean's own value.
     */
    public Map<String, Boolean> mPeopleSelects = new HashMap<>();//记住已选人员

    /**
     * Ids given to the constructor; handleData drops any friend whose friend_id is in this list,
     * so it must not be null.
     */
    private List<String> mCurMemberIds;//已在群内的人员

    public AddGroupViewModel(IAddGroupView view, List<String> list) {
        super(view);
        this.mCurMemberIds = list;
    }

    /**
     * The request uses the current mCurPage and mKeyword, so set them, and isNeedCleanAllData for
     * a refresh, before calling.
     */
    public void getFirendList() {
        mFirendsModel.getMyFirends(checkTokenAndStutus(), mCurPage, mKeyword)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader && mView != null) {
                        mView.onPlaceholderLoading();
                    }
                })
                .compose(RxResultCompat.<PageInfo<MyFriends>>transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<MyFriends>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        if (mView != null) mView.onPlaceholderDismiss();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(PageInfo<MyFriends> pageInfo) {
                        if (mView != null) mView.onPlaceholderDismiss();
                        // The view is told of success before handleData merges the rows.
                        if (mView != null) mView.onFirendDataSuccess();
                        handleData(pageInfo.list);
                    }
                });
    }

    private void handleData(List<MyFriends> list) {
        // Filters the received list in place through its iterator, so that list must allow
        // removal; because filtering comes before the emptiness check, a page holding only current
        // members counts as empty and ends load-more or shows the empty view.
        Iterator<MyFriends> it = list.iterator();
        while (it.hasNext()) {
            MyFriends friend = it.next();
            Boolean selected = mPeopleSelects.get(friend.friend_id);
            if (selected != null) {
                friend.isCheck = selected;
            }
            if (mCurMemberIds.contains(friend.friend_id)) it.remove();
        }

        // With 15 rows shown and 5 friends left after filtering, the insert is reported at
        // position 15 for 5 rows.
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                // Unlike the add-friends screen, the empty view is set here by layout id rather
                // than by an inflated view.
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

}
