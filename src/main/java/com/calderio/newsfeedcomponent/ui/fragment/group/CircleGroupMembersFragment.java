/*
 * Shows a group's members in a list with sticky section headers by role, plus search,
 * pull-to-refresh and actions on each member. init copies the newInstance arguments into the view
 * model and builds the header decoration and adapter over the view model's shared mDatas list,
 * then requests the first load. Later reloads go through mRefreshLayout.autoRefresh, whose
 * listener clears the header cache and calls refreshMemberList. Results arrive through LiveData
 * observed in initObserver, which gives each member a section id from its role before filling the
 * list. Successful follow, admin and remove actions each trigger another reload.
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.GroupMembersAdapter;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupMemberViewModel;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.newsfeedcomponent.widget.MemberInfoDialog;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * init uses the views found in initViews, so initViews must have run before init.
 */
public class CircleGroupMembersFragment extends BasicSupportFragment<GroupMemberViewModel> {

    private boolean isNeedHead = true;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private PowerfulStickyDecoration mStickyDecoration;
    private GroupMembersAdapter mAdapter;
    private View mEmptyView;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mSearchDeleteIv;

    /**
     * Both values go into the arguments under the keys that init reads back; init copies them as
     * given, null included.
     */
    public static CircleGroupMembersFragment newInstance(String groupId, String selfGroupRole) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putString("self_group_role", selfGroupRole);

        CircleGroupMembersFragment fragment = new CircleGroupMembersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_circle_group_members;
    }

    @Override
    public void init() {
        // Arguments are set only by newInstance, so a fragment created any other way fails here.
        mPresenter.mGroupId = getArguments().getString("group_id");
        mPresenter.mSelfRole = getArguments().getString("self_group_role");

        // The decoration compares group names of adjacent positions and starts a new header
        // wherever they differ.
        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                if (mPresenter.mDatas.size() > position) {
                    // groupId is set by the members observer, so a row with role "3" yields "3"
                    // and shares a header with neighbouring "3" rows.
                    return mPresenter.mDatas.get(position).groupId + "";
                }
                // Null is returned for positions past the end of mDatas.
                return null;
            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                if (mPresenter.mDatas.size() > position) {
                    View view = getLayoutInflater().inflate(R.layout.item_group_memeber_head, null, false);
                    TextView tv = (TextView) view.findViewById(R.id.tv_item_group_member_head);
                    long groupId = mPresenter.mDatas.get(position).groupId;
                    // Ids come from the role mapping in the members observer: 3 shows the admin
                    // label, 2 the group admin label, and anything else the members label.
                    if (groupId == 3) {
                        tv.setText(CommUtils.getString(com.calderio.componentservice.R.string.admin));
                    } else if (groupId == 2) {
                        tv.setText(CommUtils.getString(com.calderio.componentservice.R.string.group_admin));
                    } else {
                        tv.setText(CommUtils.getString(com.calderio.componentservice.R.string.members));
                    }
                    return view;
                } else {
                    // Positions past the data get a plain white view instead of a header.
                    View view = new View(mActivity);
                    view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                    return view;
                }
            }
        }).setGroupHeight(CommUtils.dip2px(40))
                .setCacheEnable(true) //设置缓存,不用每次都去产生新的view
                .setOnClickListener(new OnGroupClickListener() { //相应的点击回调
                    // Header clicks are accepted but do nothing.
                    @Override
                    public void onClick(int position, int id) {
                    }
                })
                .build();

        // The adapter wraps mPresenter.mDatas itself, so the observer's clear, addAll and
        // notifyDataSetChanged update the list; the decoration reads the same list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GroupMembersAdapter(mPresenter.mDatas);
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // initListener needs mAdapter, so it runs after the adapter is created above.
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getMemberList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // 设置不能加载更多
        mRefreshLayout.setEnableLoadMore(false);
        // Load-more is off on both the layout and the adapter because each load replaces the whole
        // list.
        mAdapter.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cached header views belong to positions, and after a reload a position can fall
                // in another section, so the cache is cleared first.
                mStickyDecoration.clearCache();
                mPresenter.refreshMemberList();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mDatas directly, since the adapter was built on
                // that list.
                GroupMemberResponseData memberData = mPresenter.mDatas.get(position);
                int id = view.getId();
                if (id == R.id.ll_item_group_members_root) {
                    // 点击他人时显示成员信息弹窗
                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).
                            getAsObject("cache_user_profile_v7");
                    // The dialog opens only when a cached profile exists and its member id, as a
                    // string, differs from the tapped row's, so tapping your own row does nothing.
                    if (userProfile != null && userProfile.getData() != null) {
                        if (!String.valueOf(userProfile.getData().getMember_id()).equals(memberData.member_id)) {
                            showMemberInfoDialog(memberData, mPresenter.mSelfRole);
                        }
                    }
                } else if (id == R.id.ll_item_group_member_follow
                        || id == R.id.ll_item_group_member_following) {
                    // 发送关注/取消关注信息
                    followOrFollowing(memberData);
                }
            }
        });

        // throttleFirst drops taps within one second of the last accepted one; an empty search
        // string shows a toast and skips the reload.
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (TextUtils.isEmpty(mPresenter.mSearchStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(),
                        "Please input Search Content");
                return;
            }
            KeyboardUtils.hideKeyboard(mSearchEt);
            // autoRefresh fires the refresh listener above, so a search runs through the same
            // reload path as pull-to-refresh.
            mRefreshLayout.autoRefresh();
        });

        RxView.clicks(mSearchDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Clearing the text fires onTextChanged with length 0, which empties mSearchStr and
            // hides this icon before the refresh starts.
            mSearchEt.setText("");
            KeyboardUtils.hideKeyboard(mSearchEt);
            mRefreshLayout.autoRefresh();
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The stored string is trimmed, so "  ab " becomes "ab", and input of only spaces
                // becomes empty and hits the toast on search.
                if (s.length() == 0) {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    mPresenter.mSearchStr = "";
                } else {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    mPresenter.mSearchStr = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each callback captures memberData from the tapped row; admin and remove actions put their
     * inputs in view model fields before calling it.
     */
    private void showMemberInfoDialog(GroupMemberResponseData memberData, String selfRole) {


        MemberInfoDialog dialog = new MemberInfoDialog(memberData, selfRole);
        dialog.setMemberInfoClickListener(new MemberInfoDialog.OnMemberInfoDialogClickListener() {

            @Override
            public void onClickPersonalInfoListener() {
                // 进入用户详情
                start(NewsFeedProfilePageFragment.newInstance(memberData.member_id));
            }

            @Override
            public void onClickSendMessageListener() {

            }

            @Override
            public void onClickMakeOrRemoveAdminListener() {
                // Role "2" is demoted by sending "1", and any other role is promoted by sending
                // "2"; a member with role "1" gets mRoleSetStr "2".
                if (memberData.role.equals("2")) {
                    mPresenter.mRoleSetStr = "1";
                } else {
                    mPresenter.mRoleSetStr = "2";
                }
                // makeOrRemoveGroupAdmin takes no arguments, so mMemberId and mRoleSetStr must be
                // set before the call.
                mPresenter.mMemberId = memberData.member_id;
                mPresenter.makeOrRemoveGroupAdmin();
            }

            @Override
            public void onClickRemoveListener() {
                // removeFromGroup also reads its target from mMemberId, set just before.
                mPresenter.mMemberId = memberData.member_id;
                mPresenter.removeFromGroup();
            }

            @Override
            public void onClickCancelInfoListener() {

            }
        });
        // The dialog is shown on the child fragment manager under the tag "member_info".
        dialog.show(getChildFragmentManager(), "member_info");
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Any non-null follow message causes a full reload, including the ones this fragment posts
        // in followOrFollowing.
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class)
                .observe(this, new Observer<OperationMessage>() {
                    @Override
                    public void onChanged(OperationMessage message) {
                        if (message == null) {
                            return;
                        }
                        mRefreshLayout.autoRefresh();
                    }
                });

        mPresenter.mGroupMemberLiveData.observe(this, new Observer<List<GroupMemberResponseData>>() {
            @Override
            public void onChanged(List<GroupMemberResponseData> responseData) {
                // The refresh indicator is stopped first so it ends in both the data and the empty
                // branch.
                mRefreshLayout.finishRefresh();
                if (responseData != null && responseData.size() > 0) {

                    // The list is cleared before addAll so a reload replaces the rows instead of
                    // appending to them.
                    mPresenter.mDatas.clear();
                    for (int i = 0; i < responseData.size(); i++) {
                        GroupMemberResponseData rd = responseData.get(i);
                        // Role "3" maps to 3, "2" to 2 and anything else to 1; these are the ids
                        // the header callbacks read, and the response order decides where headers
                        // fall.
                        if (rd.role.equals("3")) {
                            rd.groupId = 3;
                        } else if (rd.role.equals("2")) {
                            rd.groupId = 2;
                        } else {
                            rd.groupId = 1;
                        }
                    }
                    mPresenter.mDatas.addAll(responseData);
                    mAdapter.notifyDataSetChanged();

                    mEmptyView.setVisibility(View.GONE);
                } else {
                    // A null or empty response clears the list and shows the empty view.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();

                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.VISIBLE);
                }


            }
        });

        mPresenter.mMakeAdminLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                // On success the list is reloaded so the member's new role and section appear.
                if (aBoolean) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        mPresenter.mRemoveFromGroupLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // On success the list is reloaded so the removed member disappears.
                if (aBoolean) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    private void followOrFollowing(GroupMemberResponseData memberData) {
        // Each tap observes the LiveData that newsFeedFollow returns, tied to this fragment's
        // lifecycle.
        mPresenter.newsFeedFollow(memberData.member_id).observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean result) {
                        if (result) {
                            OperationMessage message = new OperationMessage();
                            message.memberId = memberData.member_id;
                            // isFollow is the opposite of the member's follow flag before the
                            // call: "1" gives false and any other value gives true.
                            message.isFollow = memberData.follow.equals("1") ? false : true;
                            // Posting here reaches the observer in initObserver, which reloads the
                            // list so follow states refresh.
                            LiveEventBus.get("event_newsfeed_follow_handle_list")
                                    .post(message);
                        }
                    }
                });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        // These views must be found before init and initListener use them.
        mEmptyView = rootView.findViewById(R.id.cl_empty_view);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_group_members);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_group_member);
        mSearchIv = rootView.findViewById(R.id.iv_group_members_search);
        mSearchEt = rootView.findViewById(R.id.et_group_members_search);
        mSearchDeleteIv = rootView.findViewById(R.id.iv_group_members_search_delete);
    }
}
