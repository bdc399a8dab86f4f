/*
 * Lets the user type a keyword, search, and see at most one matching member, whose profile opens
 * on a row tap. Typing only stores the trimmed keyword in the presenter's mKeyword and toggles the
 * clear icon. A search runs only from the search icon, the clear icon or the Enter key, all
 * through doSearch, which hides the keyboard and allows one search per TIME_INTERVAL. searchData
 * replaces the contents of the presenter's mDatas with the result, or empties it and shows an
 * empty view. An event-bus observer rewrites a listed member's relation when follow state changes
 * elsewhere.
 */
package com.calderio.imcomponent.ui.fragment.friend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.SearchFriend;
import com.calderio.imcomponent.mvp.presenter.FriendsSearchViewModel;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class AddFriendsSearchFragment extends BasicSupportFragment<FriendsSearchViewModel> {
    private RecyclerView mRecyclerView;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    /**
     * Time in milliseconds of the last search that actually ran; the initial 0 lets the first
     * search through.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;//时间间隔

    /**
     * With TIME_INTERVAL at 1000, a search run at t=5000 ms blocks any other until t=6000. A
     * blocked call still hides the keyboard, but its search is dropped, not queued.
     */
    private void doSearch() {
        //隐藏键盘
        KeyboardUtils.hideSoftInput(mActivity);
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            // 超过时间间隔才执行搜索
            searchData();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            String keyword = charSequence.toString();
            // The length test uses the untrimmed text, so input of only spaces stores an empty
            // keyword but still shows the clear icon.
            if (keyword.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });
        //搜索图标
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSearch());
        //清空图标
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });
        //监听键盘的事件
        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            // A hardware Enter key sends both a down and an up event, so one press can call
            // doSearch twice; the TIME_INTERVAL check normally drops the second. Returning false
            // lets the EditText handle the key as well.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            //添加item子控件点击事件
            SearchFriend searchFriend = mPresenter.mDatas.get(i);
            // Taps on the tv_firend_status view are ignored here; every other child view opens the
            // member's profile when the router service exists.
            if (view.getId() != R.id.tv_firend_status) {
                //进入Newsfeed用户主页
                if (YYRouterService.newsFeedComponentService != null)
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, searchFriend.member_id);
            }
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    public static AddFriendsSearchFragment newInstance() {

        Bundle args = new Bundle();

        AddFriendsSearchFragment fragment = new AddFriendsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void searchData() {
        // Each call observes a new LiveData. The result holds at most one member: a non-empty
        // result replaces the list with getData(), and an empty one clears the list and sets the
        // empty-contact layout as the adapter's empty view.
        mPresenter.searchMember().observe(this, optional -> {
            if (!optional.isEmpty()) {
                mPresenter.mDatas.clear();
                mPresenter.mDatas.add(optional.getData());
                mPresenter.mAdapter.notifyDataSetChanged();
            } else {
                mPresenter.mDatas.clear();
                mPresenter.mAdapter.notifyDataSetChanged();
                mPresenter.mAdapter.setEmptyView(R.layout.item_empty_contact_v13, mRecyclerView);
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_friends_search;
    }


    @Override
    public void init() {
        // No search runs on open; the list stays empty until the user triggers one.
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //监听更新关注数据 event_newsfeed_follow_handle_list
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, message -> {
            if (message != null) {
                String memberId = message.memberId;
                boolean isFollow = message.isFollow;
                for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                    // Follow turns relation 2 into 3 and any other value into 1; unfollow turns 3
                    // into 2 and any other value into 0. For example, relation 1 with an unfollow
                    // becomes 0. Only the first matching row changes because of the return.
                    if (mPresenter.mDatas.get(i).member_id.equals(memberId)) {
                        SearchFriend feed = mPresenter.mDatas.get(i);
                        if (isFollow) {
                            if (feed.relation == 2) {
                                feed.relation = 3;
                            } else {
                                feed.relation = 1;
                            }
                        } else {
                            if (feed.relation == 3) {
                                feed.relation = 2;
                            } else {
                                feed.relation = 0;
                            }
                        }
                        mPresenter.mAdapter.notifyItemChanged(i, "follow");
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_add_friends_search);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
    }


}
