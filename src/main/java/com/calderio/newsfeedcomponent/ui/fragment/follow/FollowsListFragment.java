/*
 * Shows the user's followed members as a paged list with pull-to-refresh, load-more, keyword
 * search and unfollow. Each trigger first sets the shared paging state (mCurPage,
 * isNeedCleanAllData, mSearchText), then asks the presenter for either the plain list or a search
 * page. The presenter answers through onFollowsResultSuccess or onFollowsResultFailed, which
 * replace or append rows in mDatas, the same list the adapter displays. An unfollow goes through a
 * confirmation dialog to the presenter, and its success removes the row and posts the updated
 * counts and an operation message on LiveEventBus.
 */
package com.calderio.newsfeedcomponent.ui.fragment.follow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.commBean.NewsFeedFollowCount;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedFollowsAdapter;
import com.calderio.newsfeedcomponent.bean.response.FollowList;
import com.calderio.newsfeedcomponent.mvp.presenter.FollowListPresenter;
import com.calderio.newsfeedcomponent.mvp.view.IFollowListView;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表的Fragment
 */
public class FollowsListFragment extends BasicLazzyLoadingFragment<FollowListPresenter> implements OnRefreshListener, IFollowListView {
    private NewsFeedFollowsAdapter mFollowsAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mIv_search, mIv_search_delete;

    /**
     * Page to request next: 1 after a refresh or new search, raised by load-more, and lowered
     * again when a load-more fails.
     */
    private int mCurPage = 1;
    /**
     * True until the first successful result; after that, refreshes that arrive through the event
     * bus are allowed.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * When true, the next result replaces the list; when false, it is appended. Each success
     * resets it to false.
     */
    private boolean isNeedCleanAllData = true;
    /**
     * The adapter is built on this same list, so every change here must be followed by an adapter
     * notify call.
     */
    private List<FollowList.FollowBean> mDatas = new ArrayList<>();
    /**
     * Null until the first successful result; an unfollow decrements its follows count.
     */
    private NewsFeedFollowCount mRelationCount;

    /**
     * Null or empty means plain-list mode; otherwise refresh and load-more repeat this search.
     */
    private String mSearchText;
    private CustomDialog mCustomDialog;
    private int mClickPosition;//当前选择的位置
    private EditText mEt_search;
    /**
     * Stops repeated Enter presses from starting overlapping searches.
     */
    private boolean isSearch = true;

    public static Fragment newInstance() {
        Fragment fragment = new FollowsListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_follows_list;
    }

    @Override
    public void init(View view) {
        // Views must be found before initRV and initListener use them, and initRV creates the
        // adapter that initListener configures.
        initView(view);
        initRV();
        initListener();

    }
    @Override
    public void initData() {
        super.initData();
        // Loads the non-search list for mCurPage; first load, refresh and load-more all go through
        // here.
        mPresenter.getMyFollowsList(mCurPage, isNeedShowPreloader);
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Runs only while this fragment's lifecycle is active. Before the first result it is
        // ignored, so it cannot start a second load.
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, object -> {
            if (null != object) {
                if (!isNeedShowPreloader) {
                    mRefreshLayout.autoRefresh();

                }

            }
        });
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mIv_search = view.findViewById(R.id.tv_search);
        mEt_search = view.findViewById(R.id.et_search);
        mIv_search_delete = view.findViewById(R.id.iv_search_delete);
    }
    private void initRV() {
        // The adapter is created once and keeps pointing at mDatas if init runs again.
        if (null == mFollowsAdapter) {
            mFollowsAdapter = new NewsFeedFollowsAdapter(mDatas);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mFollowsAdapter);
    }
    @SuppressLint("CheckResult")
    private void initListener() {
        // Kept off until the first success enables it, so page 2 cannot be requested before page 1
        // has arrived.
        mFollowsAdapter.setEnableLoadMore(false);
        //滑到倒数第4个起触发加载更多
        mFollowsAdapter.setPreLoadNumber(4);
        // Switches to append mode and moves to the next page of whichever mode is active. For
        // example, while searching "ann" on page 1, this calls searchFollowsList(2, "ann", false).
        mFollowsAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            mCurPage++;
            if (CheckUtil.isEmpty(mSearchText)) {
                initData();
            } else {
                mPresenter.searchFollowsList(mCurPage, mSearchText, false);
            }
        }, mRecyclerView);
        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is handled by the adapter's load-more, so the refresh layout only does
        // pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        //取消关注
        mFollowsAdapter.setOnItemClickListener((position, bean) -> {
            // The position is saved for the dialog's Yes button to read later.
            mClickPosition = position;
            unFollowDialogTips();
        });
        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String content = s.toString();
                mIv_search_delete.setVisibility(CheckUtil.isEmpty(content) ? View.GONE : View.VISIBLE);
                // Emptying the field leaves search mode and reloads the full list from page 1.
                if (CheckUtil.isEmpty(content)) {
                    mSearchText = null;
                    KeyboardUtils.hideSoftInput(mActivity);
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //清空搜索内容
        mIv_search_delete.setOnClickListener(v -> {
            mEt_search.setText("");
            mSearchText = null;
            mRefreshLayout.autoRefresh();
        });
        mIv_search.setOnClickListener(v -> {
            String content = mEt_search.getText().toString();
            // Empty text is ignored, so a blank search is never sent.
            if (!CheckUtil.isEmpty(content)) {
                KeyboardUtils.hideSoftInput(mActivity);
                requestSearch(content);
            }
        });
        mEt_search.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                String content = mEt_search.getText().toString();
                KeyboardUtils.hideSoftInput(mActivity);
                // Guards against repeated Enter events starting more searches; it is set back to
                // true when a list result succeeds or fails.
                if (isSearch && !CheckUtil.isEmpty(content)) {
                    isSearch = false;
                    requestSearch(content);
                }
            }
            // Returning false lets the EditText handle the key as usual.
            return false;
        });
        mFollowsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the avatar opens a profile, for the member shown at that row.
            if (view.getId() == R.id.iv_member_avatar) {
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, mDatas.get(position).fans_to_id);
            }

        });
    }

    /**
     * Starts a fresh search: page 1 in replace mode, with the preloader shown.
     */
    private void requestSearch(String content) {
        mSearchText = content;
        isNeedCleanAllData = true;
        isNeedShowPreloader = true;
        mCurPage = 1;
        mPresenter.searchFollowsList(mCurPage, content, true);
    }
    @Override
    public void showStateNoData() {
        showError(CommUtils.getString(com.calderio.componentservice.R.string.no_data));
    }



    @Override
    public FollowListPresenter createPresenters() {
        return new FollowListPresenter(this);
    }

    @Override
    public void onFollowsResultSuccess(FollowList user) {
        // Re-enables Enter-key searches now that the request has finished.
        isSearch = true;
        mRelationCount = user.relationCount;
        LiveEventBus.get("event_newsfeed_follow_count").post(mRelationCount);
        List<FollowList.FollowBean> list = user.list;
        // Ends the pull-to-refresh animation whether the page had rows or not.
        mRefreshLayout.finishRefresh();
        mFollowsAdapter.setEnableLoadMore(true);
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                // Replace mode: the old rows are dropped and the view scrolls back to the top.
                mDatas.clear();
                mDatas.addAll(list);
                mFollowsAdapter.notifyDataSetChanged();
                if (mDatas.size() > 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                mDatas.addAll(list);

                // Only the new range is notified. For example, with 20 rows and 10 new ones, the
                // size becomes 30 and items 20 to 29 are inserted.
                mFollowsAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mFollowsAdapter.loadMoreComplete();
            }
        } else {
            // An empty page 1 in replace mode means there are no follows, so the empty view is
            // shown. An empty later page means paging is finished.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();

                mFollowsAdapter.notifyDataSetChanged();
                mFollowsAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_runner_v8);
            } else {
                mFollowsAdapter.loadMoreEnd();
            }
        }

        // Once a page has loaded, later loads append and skip the preloader unless a refresh or
        // search sets them again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    @Override
    public void onFollowsResultFailed(String errorInfo) {
        isSearch = true;
        mRefreshLayout.finishRefresh();
        // A failed load-more moves the page back, so a retry asks for the same page. For example,
        // if page 3 fails, mCurPage returns to 2 and the next load-more asks for 3 again.
        if (!isNeedCleanAllData && mCurPage > 1) {
            mCurPage--;
            mFollowsAdapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stops any pending load-more and keeps it off until the page-1 result arrives.
        isNeedCleanAllData = true;
        mFollowsAdapter.loadMoreComplete();
        mFollowsAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        if (CheckUtil.isEmpty(mSearchText)) {
            initData();
        } else {
            // After the first result isNeedShowPreloader is false, so a refresh of a search runs
            // without the preloader.
            mPresenter.searchFollowsList(mCurPage, mSearchText, isNeedShowPreloader);
        }
    }
    /**
     * 取消关注弹框提示
     */
    private void unFollowDialogTips() {
        if (mCustomDialog == null) {
            // One dialog is reused. The Yes listener is set again on every call and reads
            // mClickPosition only when it is pressed.
            mCustomDialog = new CustomDialog(mActivity);
        }
        mCustomDialog.setTitle("Alert").setMessage("Are you sure you want to cancel Follow to this person?")
                .setNegativeButton("No", v -> mCustomDialog.dismiss())
                .setPositiveButton("Yes", v -> {
                    mCustomDialog.dismiss();
                    String memberId = mDatas.get(mClickPosition).fans_to_id;
                    mPresenter.cancelFollow(memberId, mClickPosition);
                });
        // Avoids calling show on a dialog that is already visible.
        if (null != mCustomDialog && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }
    @Override
    public void onFollowORUnFollowSuccess(int position) {
        // The bean is read before the row is removed, so its member id can still be posted.
        FollowList.FollowBean bean = mDatas.get(position);
        mRelationCount.follows--;
        LiveEventBus.get("event_newsfeed_follow_count").post(mRelationCount);

        OperationMessage msg = new OperationMessage();
        msg.memberId = bean.fans_to_id;
        msg.isFollow = false;
        LiveEventBus.get("event_newsfeed_follow_handle_list").post(msg);

        // When the last row is unfollowed, the list reloads from the server, so an empty result
        // can bring up the empty view.
        if (mDatas.size() <= 1) {
            mRefreshLayout.autoRefresh();
        } else {
            mDatas.remove(position);
            mFollowsAdapter.notifyItemRemoved(position);
            // Rebinds the rows after the removed one so their positions are current. For example,
            // removing row 1 of 5 leaves 4 rows and rebinds 3 of them, starting at position 1.
            mFollowsAdapter.notifyItemRangeChanged(position, (mDatas.size() - position));
        }
    }
}
