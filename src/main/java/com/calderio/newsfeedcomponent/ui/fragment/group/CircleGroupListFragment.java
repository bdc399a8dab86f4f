/*
 * Shows the groups of one category and member in a pull-to-refresh list, and lets the user open,
 * join or leave a group from a row. The arguments from newInstance are copied into the view model
 * in init. Refresh, paging, join and exit each set view model fields (page, group id, password,
 * keyword) before calling its method. Results come back through four LiveData observers that
 * rewrite the shared mDatas list the adapter displays. A successful join or exit calls
 * autoRefresh, which reloads from page 1.
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.ExploreGroupAdapter;
import com.calderio.newsfeedcomponent.bean.response.GroupListResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupListViewModel;
import com.calderio.newsfeedcomponent.widget.JoinGroupDialog;
import com.calderio.newsfeedcomponent.widget.PasswordJoinDialog;
import com.calderio.router.YYRouterService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CircleGroupListFragment extends BasicLazzyLoadingFragment<GroupListViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ExploreGroupAdapter mAdapter;

    /**
     * The adapter is given this same list instance, so it is changed in place with clear and
     * addAll and then followed by notifyDataSetChanged instead of being replaced.
     */
    private List<GroupListResponseData.GroupResponseData> mDatas = new ArrayList<>();

    /**
     * The keys "category_id" and "memberId" must match the ones read in init; the values are
     * stored as given, null included.
     */
    public static CircleGroupListFragment newInstance(String categoryId, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        bundle.putString("memberId", memberId);
        CircleGroupListFragment groupListFragment = new CircleGroupListFragment();
        groupListFragment.setArguments(bundle);
        return groupListFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_list;
    }

    @Override
    public void init(View view) {
        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance; these fields are what the view model's list requests are built from.
        mPresenter.mCategoryId = getArguments().getString("category_id");
        mPresenter.mMemberId = getArguments().getString("memberId");
        mRefreshLayout = view.findViewById(R.id.refresh_layout_group_list);
        mRecyclerView = view.findViewById(R.id.recycler_view_group_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ExploreGroupAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as an index into mDatas, which relies on
                // the list and the adapter contents staying in step.
                GroupListResponseData.GroupResponseData data = mDatas.get(position);
                int id = view.getId();
                if (id == R.id.ll_item_explore_group_root) {
                    // A non-member (role "0") of a group whose publicity is anything but "0" is
                    // asked to join with a password before seeing details; every other case opens
                    // the detail page. For example, role "0" with publicity "1" shows the dialog,
                    // while role "0" with publicity "0" opens the detail page.
                    if (data.role.equals("0") && !data.publicity.equals("0")) {
                        //默认不是圈子成员
                        CustomDialog dialog = new CustomDialog(mActivity);
                        dialog.setTitle("Alert")
                                .setMessage("This group is private group, If you want to check,you mast join group first, Do you want to join?")
                                .setNegativeButton("No", v -> dialog.dismiss())
                                .setPositiveButton("Yes", v -> {
                                    dialog.dismiss();
                                    PasswordJoinDialog passwordJoinDialog = new PasswordJoinDialog("");
                                    passwordJoinDialog.setPasswordJoinDialogClickListener(password -> {
                                        // joinGroup reads the group id and password from the view
                                        // model, so both are set just before the call; on success
                                        // the mJoinGroupLiveData observer opens the detail page.
                                        mPresenter.mGroupId = data.id;
                                        mPresenter.mPassword = password;
                                        mPresenter.joinGroup();
                                    });
                                    passwordJoinDialog.show(getChildFragmentManager(), "password_join");
                                }).show();
                    } else {
                        YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, data.id, null);
                    }
                } else if (id == R.id.tv_item_explore_group_join) {
                    GroupListResponseData.GroupResponseData responseData = mDatas.get(position);
                    joinOrExitGroup(responseData);
                }
            }
        });

        // The refresh layout handles only pull-down; paging is driven by the adapter's load-more
        // listener instead.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging is turned off until a non-empty first page arrives, because the
                // mGroupListLiveData observer is the only place that turns it back on.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshGroupList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request and is not rolled back when the
                // page is empty; in that case loadMoreEnd stops further requests until the next
                // refresh resets it to 1.
                mPresenter.mCurPage++;
                mPresenter.loadGroupList();
            }
        }, mRecyclerView);
    }



    /**
     * A group with publicity "0" is joined with an empty password; any other value asks for one.
     * The group id must already be on the view model, which joinOrExitGroup sets.
     */
    private void joinGroup(GroupListResponseData.GroupResponseData responseData) {
        if (responseData.publicity.equals("0")) {
            mPresenter.mPassword = "";
            mPresenter.joinGroup();
        } else {
            PasswordJoinDialog joinDialog = new PasswordJoinDialog("");
            joinDialog.setPasswordJoinDialogClickListener(new PasswordJoinDialog.OnPasswordJoinDialogClickListener() {
                @Override
                public void onSubmit(String password) {
                    mPresenter.mPassword = password;
                    mPresenter.joinGroup();
                }
            });
            joinDialog.show(getChildFragmentManager(), "password_join");
        }
    }

    private void joinOrExitGroup(GroupListResponseData.GroupResponseData responseData) {
       // The group id is set before branching so that both exitGroup and the later joinGroup act
       // on this row's group.
       mPresenter.mGroupId = responseData.id;
        if (responseData.role.equals("0")) { //未加入圈子
            JoinGroupDialog joinGroupDialog = new JoinGroupDialog();
            joinGroupDialog.setOnJoinGroupClickListener(new JoinGroupDialog.OnJoinGroupClickListener() {
                @Override
                public void onClickYes() {
                    joinGroup(responseData);
                }
            });
            joinGroupDialog.show(getChildFragmentManager(), "join_group");
        } else { //已加入圈子
            // Any role other than "0" leaves the group at once, with no confirmation dialog.
            mPresenter.exitGroup();
        }
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getGroupList();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mGroupListLiveData.observe(this, new Observer<List<GroupListResponseData.GroupResponseData>>() {
            @Override
            public void onChanged(List<GroupListResponseData.GroupResponseData> datas) {
                // finishRefresh runs for every result, empty or not, so the refresh indicator
                // always stops.
                showContent();
                mRefreshLayout.finishRefresh();
                // A non-empty page replaces the whole list and turns paging on. A null or empty
                // page clears the list and shows the empty view, and paging stays off as onRefresh
                // left it.
                if (datas != null && datas.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mDatas.clear();
                    mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    // A new empty view is inflated on each empty result, using the context from
                    // CommUtils and no parent.
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadGroupListLiveData.observe(this, new Observer<List<GroupListResponseData.GroupResponseData>>() {
            @Override
            public void onChanged(List<GroupListResponseData.GroupResponseData> datas) {
                // Pages from load-more are appended to the list; a null or empty page calls
                // loadMoreEnd to mark the end of the data.
                if(datas!=null&&datas.size()>0)
                {
                    mAdapter.loadMoreComplete();
                    mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

        mPresenter.mExitGroupLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOk) {
                if(isOk)
                {
                    // autoRefresh goes through onRefresh, so the page resets to 1 and the list is
                    // rebuilt with the changed membership.
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        mPresenter.mJoinGroupLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOk) {
                if(isOk)
                {
                    // The group id is whichever one the last join path stored on the view model.
                    YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, mPresenter.mGroupId, null);
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * Lets the host filter by keyword: the keyword is stored on the view model, and autoRefresh
     * then reloads from page 1 through onRefresh.
     */
    public void refreshGroupList(String keywordStr) {
        mPresenter.mKeywordStr = keywordStr;
        mRefreshLayout.autoRefresh();
    }
}
