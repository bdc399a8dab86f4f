/*
 * Shows the members of a group handed in as a serialized GroupDetail, lets the user filter them by
 * name, and opens an options popup for a tapped member. newInstance stores the detail in the
 * arguments, init reads it back and wires the list and listeners once initViews has bound the
 * views, and the list is filled only after the enter animation ends. mDatas is the adapter's
 * visible list and mGroupDetail.data is the full source list: searches rebuild the first from the
 * second. Admin promotion and member removal go through view-model LiveData, and removal keeps
 * both lists in step.
 */
package com.calderio.imcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.GroupMemberAdapter;
import com.calderio.imcomponent.mvp.presenter.GroupMemberViewModel;
import com.calderio.imcomponent.widget.popup.GroupMemberOptionPopup;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述:群成员列表
 */
public class GroupMemberFragment extends BasicSupportFragment<GroupMemberViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;

    /**
     * Shared with the adapter by reference, so it is always changed in place and followed by a
     * notify call rather than replaced with a new list.
     */
    private List<GroupDetail.MemberBean> mDatas = new ArrayList<>();
    private GroupMemberAdapter mAdapter;

    private GroupDetail mGroupDetail;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private View mLayoutPlaceholder;
    //当前搜索关键字
    private String mKeyword;
    /**
     * Time of the last search that actually ran; doSearch skips any call within TIME_INTERVAL ms
     * of it, e.g. Enter at 10,000 ms after a search at 9,500 ms is ignored.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    public static GroupMemberFragment newInstance(GroupDetail groupDetail) {
        Bundle args = new Bundle();
        // The key "GroupDetail" must match the one init reads back.
        args.putSerializable("GroupDetail",groupDetail);
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_member;
    }


    @Override
    public void init() {
        Bundle arguments = getArguments();
        mGroupDetail = (GroupDetail) arguments.getSerializable("GroupDetail");
        // initRV must run before initListener, because initListener registers the item-child click
        // listener on mAdapter.
        initRV();
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mRecyclerView = view.findViewById(R.id.recycler_view_group_member);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
        mLayoutPlaceholder = view.findViewById(R.id.layout_placeholder);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GroupMemberAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The list is bound here, after the transition, rather than in init.
        showData2View();
    }

    //绑定数据到view
    private void showData2View() {
        mLayoutPlaceholder.setVisibility(View.GONE);
        if (mGroupDetail != null){
            // The title uses the count field from the detail, not the size of mDatas.
            mEasyTitleBar.setTitle("Group Members ("+mGroupDetail.count+")");
            // Clearing first prevents duplicate rows if this runs again.
            mDatas.clear();
            mDatas.addAll(mGroupDetail.data);
            mAdapter.notifyDataSetChanged();
            // The empty view is set only when the group has no members.
            if (CheckUtil.isEmpty(mDatas)) {
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13, mRecyclerView);
            }
        }
    }

    /**
     * 初始化监听
     */
    @SuppressLint("CheckResult")
    private void initListener() {
//      输入监听
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                // The keyword is trimmed, so input of only spaces gives an empty keyword, which
                // every name contains, while the delete icon still shows.
                mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        // throttleFirst lets through at most one tap per second.
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSearch());

//      输入框删除
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mKeyword = "";
            // Clearing the text also fires the textChanges handler, which resets the keyword again
            // and keeps the delete icon hidden.
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            // With an empty keyword every member matches, so this restores the full list.
            doSearch();
        });

        //输入法search
        mEtContactSearch.setOnKeyListener((view1, keyCode, keyEvent) -> {
            // The key listener runs for both key down and key up; the TIME_INTERVAL check in
            // doSearch drops the second call. Returning false lets the edit box handle the key as
            // usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The popup also gets the viewer's own member id and role from mGroupDetail.info,
            // along with callbacks for each option.
            GroupDetail.MemberBean memberBean = mDatas.get(position);
            new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(true)
                    .asCustom(new GroupMemberOptionPopup(mActivity,memberBean,mGroupDetail.info.member_id,
                            mGroupDetail.info.role, new GroupMemberOptionPopup.OnGroupMemberListener() {
                        @Override
                        public void onMakeAdmin(String memberId) {
                            mPresenter.setGroupAdmin(mGroupDetail.info.group_id, memberId).observe(GroupMemberFragment.this, isSuccess -> {
                                if (isSuccess != null && isSuccess) {
                                    // Only the local copy's role is set to 1, and just this row is
                                    // redrawn with a payload so the adapter can do a partial bind.
                                    memberBean.role = 1;
                                    mAdapter.notifyItemChanged(position,"acb");
                                }
                            });
                        }

                        @Override
                        public void onProfileInfoClick(String memberId) {
                            if (YYRouterService.newsFeedComponentService != null){
                                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity,memberId);
                            }
                        }

                        @Override
                        public void onRemoveGroup(String memberId) {
                            mPresenter.removeGroupMember(mGroupDetail.info.group_id,memberId).observe(GroupMemberFragment.this,isSuccess -> {
                                if (isSuccess != null && isSuccess){
                                    // The member is removed from both the visible list and the
                                    // source list, so a later search cannot bring it back.
                                    mDatas.remove(position);
                                    mGroupDetail.data.remove(memberBean);
                                    mAdapter.notifyItemRemoved(position);
                                    // Rebinds the rows after the removed one so their positions
                                    // are current; e.g. removing position 2 from 5 rows rebinds 2
                                    // rows from position 2.
                                    mAdapter.notifyItemRangeChanged(position, mDatas.size() - position);
                                    // Tells other screens through the "refresh_group" event that
                                    // the group changed.
                                    LiveEventBus.get("refresh_group").post(true);
                                }
                            });
                        }

                        @Override
                        public void onSendMessageClick(String memberId) {
                            if (YYRouterService.imComponentService != null){
                                // The chat id is the member id with the prefix "m".
                                YYRouterService.imComponentService.startIMChatActivity("m"+memberId,1,"");
                            }
                        }
                    }))
                    .show();
        });

    }

    private void doSearch() {
        // The keyboard is hidden even when the search is skipped by the time check.
        KeyboardUtils.hideSoftInput(mActivity);

        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            mDatas.clear();
            for (GroupDetail.MemberBean data : mGroupDetail.data) {
                // Matching is a case-sensitive substring test on member_name, e.g. "An" matches
                // "Anna" but not "anna".
                if (data.member_name.contains(mKeyword)) {
                    mDatas.add(data);
                }
            }
            mAdapter.notifyDataSetChanged();

            if (CheckUtil.isEmpty(mDatas)) {
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13, mRecyclerView);
            }

            // The timestamp is updated only when a search has actually run.
            mLastClickTime = System.currentTimeMillis();
        }
    }


}
