/*
 * Shows one group's details: name, member count, founder, location, description, creation date,
 * join mode and an image carousel with a page counter, above a two-page pager of child list
 * fragments. init reads the arguments into the view model, wires listeners, and then either
 * renders detail data passed in or fetches it, before building the child pages. The view model's
 * fields are the shared state: showGroupDetailData copies role and publicity from the loaded data,
 * and the join button, joinGroup and the members page read them back. Pull-to-refresh, bus events
 * and join or exit results all lead to a re-fetch and re-render, so init relies on the views found
 * in initViews already being set.
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedGroupImagePagerAdapter;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupDetailsViewModel;
import com.calderio.newsfeedcomponent.widget.JoinGroupDialog;
import com.calderio.newsfeedcomponent.widget.PasswordJoinDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.GroupDetailResponseData;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CircleGroupDetailsFragment extends BasicSupportFragment<GroupDetailsViewModel> {

    private EasyTitleBar mTitleBar;

    private ConstraintLayout mHotCl;
    private ConstraintLayout mLatestCl;
    private ImageView mHotIv;
    private ImageView mLatestIv;
    private TextView mTvGroupDetailHot;
    private TextView mTvGroupDetailLatest;
    private TextView mJoinTv;
    private TextView mMembersTv;

    private TextView mGroupNameTv;
    private ImageView mAdminHeadIv;
    private TextView mAdminNameTv;
    private TextView mAddressTv;
    private TextView mDesTv;
    private TextView mCreateDateTv;
    private TextView mPublicityTv;
    private ViewPager mImageViewPager;
    private TextView mCurNumTv;
    private TextView mTotalNumTv;

    private SmartRefreshLayout mRefreshLayout;

    private ViewPager mViewPager;

    /**
     * Holds exactly two pages, index 0 for type "2" and index 1 for type "3"; the tab clicks and
     * setTablePosition assume this order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ViewPagerFragmentAdapter mViewPagerAdapter;

    /**
     * The carousel adapter is built on this same list instance, so showGroupDetailData refills it
     * in place rather than replacing it.
     */
    private List<GroupDetailResponseData.ResourcesBean> mImageDataList = new ArrayList<>();
    private NewsFeedGroupImagePagerAdapter mImageAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_circle_details;
    }

    @Override
    public void init() {
        // newInstance always sets a bundle, but "groupDetail" is only present when data was
        // passed, so this is null in the other case.
        mPresenter.mGroupDetailData = (GroupDetailResponseData) getArguments().getSerializable("groupDetail");
        mPresenter.mGroupId = getArguments().getString("group_id");
        initListener();
        // With no preloaded data the details are fetched; with preloaded data they render at once
        // without a request.
        if (mPresenter.mGroupDetailData == null) {
            initData();
        } else {
            showGroupDetailData();
        }

        // Cleared first so a second init call does not stack extra pages onto the adapter.
        mFragmentList.clear();
        mFragmentList.add(CircleGroupHotFragment.newInstance(mPresenter.mGroupId, "2"));
        mFragmentList.add(CircleGroupHotFragment.newInstance(mPresenter.mGroupId, "3"));
        mViewPagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void initData() {
        // Each call observes whatever LiveData getGroupDetail returns; only a true result renders,
        // and rendering is also what stops the refresh indicator.
        mPresenter.getGroupDetail().observe(this, b -> {
            if (b) {
                showGroupDetailData();
            }
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A dismissed group can no longer be shown, so a true value closes the hosting activity.
        LiveEventBus.get("event_refresh_news_feed_dismiss_group_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b) {
                    mActivity.finish();
                }
            }
        });

        // Another screen changed this group; autoRefresh fires the OnRefreshListener below, which
        // reloads both the header and the lists.
        LiveEventBus.get("event_refresh_news_feed_group_detail", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        // A successful join changes the role, so refreshing updates the join button and the Post
        // entry's visibility.
        mPresenter.mJoinGroupLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        // Same as after joining: exit success refreshes so the role-based controls switch back.
        mPresenter.mExitGroupLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Added before the search icon; showGroupDetailData shows or hides child 0 of the title
        // bar's right layout to limit posting by role.
        mTitleBar.addRightText("Post", new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(
                        mActivity,
                        mPresenter.mGroupId
                );
            }
        });

        mTitleBar.addRightImg(R.drawable.iv_news_feed_search_gray, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                YYRouterService.newsFeedComponentService.startSearchNewsFeedActivity(mActivity, true);
            }
        });

        // Only pull-to-refresh is used here; paging belongs to the child list fragments.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Tells the child list pages to reload too, then re-fetches the header details.
                LiveEventBus.get("event_refresh_news_feed_group_detail_list", Boolean.class).post(true);
                initData();
            }
        });


        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based and the counter is one-based, so selecting page index 2
                // shows "3".
                mCurNumTv.setText(String.valueOf(i + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // throttleFirst passes the first tap and drops further taps within one second, so one
        // burst opens only one members page; the current role is handed to it.
        RxView.clicks(mMembersTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start(CircleGroupMembersFragment.newInstance(mPresenter.mGroupId, mPresenter.mRole));
        });

        // Index 0 is the first page in mFragmentList; the pager's own listener then updates the
        // tab highlight.
        RxView.clicks(mHotCl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mViewPager.setCurrentItem(0));

        RxView.clicks(mLatestCl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mViewPager.setCurrentItem(1));


        RxView.clicks(mJoinTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Role "3" edits, "0" joins and any other role exits, matching the labels
            // showGroupDetailData puts on this button.
            if (mPresenter.mRole.equals("3")) {
                // edit: opened on this page's stack, so its Save (pop) comes back here
                start(CreateEditCircleGroupFragment.newInstance(mPresenter.mGroupDetailData));
            } else if (mPresenter.mRole.equals("0")) {
                // The dialog only confirms the intent; joinGroup then decides whether a password
                // is needed.
                JoinGroupDialog dialog = new JoinGroupDialog();
                dialog.setOnJoinGroupClickListener(() -> {
                    joinGroup();
                });
                dialog.show(getChildFragmentManager(), "join_group");

                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Group_Cell_Join_Btn");

            } else {
                // Exit runs straight away; its result arrives through mExitGroupLiveData, which
                // triggers a refresh.
                mPresenter.exitGroup();

                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Group_Cell_Exit_Btn");
            }
        });

        // Keeps the tab highlight in step with swipes as well as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTablePosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void joinGroup() {
        // mPublicity stays empty until detail data has been rendered, so a join confirmed before
        // that does nothing.
        if (TextUtils.isEmpty(mPresenter.mPublicity)) {
            return;
        }
        // Publicity "0" joins directly; the password is reset so a value left from an earlier
        // password attempt is not sent.
        if (mPresenter.mPublicity.equals("0")) {
            mPresenter.mPassword = "";
            mPresenter.joinGroup();
        } else {
            PasswordJoinDialog dialog = new PasswordJoinDialog("");
            // The entered password must be stored before joinGroup is called, since the view model
            // reads it from mPassword.
            dialog.setPasswordJoinDialogClickListener(password -> {
                mPresenter.mPassword = password;
                mPresenter.joinGroup();
            });
            dialog.show(getChildFragmentManager(), "password_join");
        }
    }

    /**
     * data is optional; passing null omits the key, which makes init fetch the details instead.
     */
    public static CircleGroupDetailsFragment newInstance(String group_id, GroupDetailResponseData data) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", group_id);
        if (null != data) {
            bundle.putSerializable("groupDetail", data);
        }
        CircleGroupDetailsFragment fragment = new CircleGroupDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_group_details);

        mHotCl = view.findViewById(R.id.cl_group_details_hot);
        mLatestCl = view.findViewById(R.id.cl_group_details_latest);
        mHotIv = view.findViewById(R.id.iv_group_details_hot);
        mLatestIv = view.findViewById(R.id.iv_group_detail_latest);

        mTvGroupDetailLatest = view.findViewById(R.id.tv_group_detail_latest);
        mTvGroupDetailHot = view.findViewById(R.id.tv_group_detail_hot);
        mJoinTv = view.findViewById(R.id.tv_group_detail_join);

        mMembersTv = view.findViewById(R.id.tv_group_details_members_num);
        mGroupNameTv = view.findViewById(R.id.tv_group_detail_group_name);
        mAdminHeadIv = view.findViewById(R.id.iv_group_details_admin_head);
        mAdminNameTv = view.findViewById(R.id.tv_group_details_admin_name);
        mAddressTv = view.findViewById(R.id.tv_group_details_address);
        mDesTv = view.findViewById(R.id.tv_group_details_des);
        mPublicityTv = view.findViewById(R.id.tv_group_detail_publicity);
        mCreateDateTv = view.findViewById(R.id.tv_group_detail_create_date);
        mImageViewPager = view.findViewById(R.id.view_pager_group_detail_image);
        mCurNumTv = view.findViewById(R.id.tv_group_detail_cur_num);
        mTotalNumTv = view.findViewById(R.id.tv_group_detail_total_num);

        mRefreshLayout = view.findViewById(R.id.refresh_layout_group_detail);

        mViewPager = view.findViewById(R.id.view_pager_group_detail);

        // Bound before any data arrives; the list starts empty and is filled by
        // showGroupDetailData.
        mImageAdapter = new NewsFeedGroupImagePagerAdapter(mImageDataList);
        mImageViewPager.setAdapter(mImageAdapter);
    }

    /**
     * Position 0 highlights the first tab and every other position highlights the second, with
     * black for the active label and grey for the other.
     */
    private void setTablePosition(int position) {
        if (position == 0) {
            mHotIv.setVisibility(View.VISIBLE);
            mLatestIv.setVisibility(View.GONE);
            mTvGroupDetailHot.setTextColor(Color.parseColor("#000000"));
            mTvGroupDetailLatest.setTextColor(Color.parseColor("#6F6F6F"));
        } else {
            mHotIv.setVisibility(View.GONE);
            mLatestIv.setVisibility(View.VISIBLE);
            mTvGroupDetailHot.setTextColor(Color.parseColor("#6F6F6F"));
            mTvGroupDetailLatest.setTextColor(Color.parseColor("#000000"));
        }
    }

    @SuppressLint("SetTextI18n")
    private void showGroupDetailData() {
        // Called before the null check so the refresh indicator stops even when there is nothing
        // to show.
        mRefreshLayout.finishRefresh();
        if (mPresenter.mGroupDetailData == null) {
            return;
        }
        mGroupNameTv.setText(mPresenter.mGroupDetailData.group.name);
        mMembersTv.setText(mPresenter.mGroupDetailData.group.member_count + " Members");
        GlideImageEngine.get().imageLoad(mAdminHeadIv, mPresenter.mGroupDetailData.group.founder_news_feed_avatar);
        mAdminNameTv.setText(mPresenter.mGroupDetailData.group.founder_name);
        mAddressTv.setText(mPresenter.mGroupDetailData.group.location);
        mDesTv.setText(mPresenter.mGroupDetailData.group.description);
        mCreateDateTv.setText("Create on " + mPresenter.mGroupDetailData.group.created);

        // Copied into the view model so the click handlers and members page use the role of the
        // latest load.
        mPresenter.mRole = mPresenter.mGroupDetailData.group.role;
        // When only_admin is 1, Post shows only for roles "3" and "2"; otherwise it is hidden only
        // for role "0". For example, role "1" sees it when only_admin is 0 but not when it is 1.
        if (mPresenter.mGroupDetailData.group.only_admin == 1) {
            if (mPresenter.mGroupDetailData.group.role.equals("3") || mPresenter.mGroupDetailData.group.role.equals("2")) {
                mTitleBar.getRightLayout().getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                mTitleBar.getRightLayout().getChildAt(0).setVisibility(View.GONE);
            }
        } else {
            if (mPresenter.mGroupDetailData.group.role.equals("0")) {
                mTitleBar.getRightLayout().getChildAt(0).setVisibility(View.GONE);
            } else {
                mTitleBar.getRightLayout().getChildAt(0).setVisibility(View.VISIBLE);
            }
        }

        // Role "3" gets Edit and role "0" Join, both on the red background; any other role gets
        // Exit on the blue one.
        if (mPresenter.mGroupDetailData.group.role.equals("3")) {
            mJoinTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.edit));
            mJoinTv.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_red_news_feed_group_popular);
        } else if (mPresenter.mGroupDetailData.group.role.equals("0")) {
            mJoinTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.join));
            mJoinTv.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_red_news_feed_group_popular);
        } else {
            mJoinTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.exit));
            mJoinTv.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_15round_main_blue);
        }

        // Stored for joinGroup, which chooses between a direct join and the password dialog from
        // this value.
        mPresenter.mPublicity = mPresenter.mGroupDetailData.group.publicity;
        if (mPresenter.mGroupDetailData.group.publicity.equals("0")) {
            mPublicityTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.anyone_can_join));
        } else {
            mPublicityTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.password_join));
        }

        // Images and counter are replaced only for a non-empty list; a null or empty list leaves
        // whatever was shown before.
        if (mPresenter.mGroupDetailData.group.resources != null && mPresenter.mGroupDetailData.group.resources.size() > 0) {
            mImageDataList.clear();
            mImageDataList.addAll(mPresenter.mGroupDetailData.group.resources);
            mImageAdapter.notifyDataSetChanged();
            // Jumps to the first image without animation so the counter reset to "1" matches; with
            // 4 resources the counter reads 1 of 4.
            mImageViewPager.setCurrentItem(0, false);
            mCurNumTv.setText("1");
            mTotalNumTv.setText(mPresenter.mGroupDetailData.group.resources.size() + "");
        }
    }
}
