/*
 * Shows a member's profile page: a header with avatar, counts and bio, then either a follow bar or
 * edit and blocking-user controls, and below it the member's news feed list grouped under sticky
 * year headers. init reads the member id, wires the list to the presenter's adapter, then loads
 * the profile and the first feed page. The profile result goes to showData2View, which compares it
 * with the cached signed-in user to set isSelf and the title buttons. Click handlers read isSelf
 * and mPersonalProfile, so most actions do nothing until a profile has arrived. Paging state
 * (mCurPage, isNeedCleanAllData) lives on the presenter: load more advances it, onRefresh resets
 * it, and event-bus messages can force a refresh or update the blocked flag.
 */
package com.calderio.newsfeedcomponent.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.CircleImageView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedProfilePresenter;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.utils.NewsFeedReportManager;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * 展示指定 user id 的页面管理类
 */
public class NewsFeedProfilePageFragment extends BasicSupportLoadingFragment<NewsFeedProfilePresenter> implements View.OnClickListener, OnRefreshListener {
    private EasyTitleBar mEasyTitle;

    private SmartRefreshLayout mRefreshLayout;
    private PowerfulStickyDecoration mStickyDecoration;             // 头部
    private CircleImageView mIvUserAvatar;
    private TextView mTvUserName;
    private ImageView mIvMemberGender;
    private TextView mTvUserAge;
    private LinearLayout mLlPostBox;
    private TextViewMedium mTvPostCount;
    private LinearLayout mLlFollowBox;
    private TextView mTvFollowCount;
    private LinearLayout mLlFollowerBox;
    private TextViewMedium mTvFollowerCount;
    private TextView mTvGroupsCount;
    private TextView mTvMemberIntroduction;
    private LinearLayout mLlBlockingUsers;

    /**
     * Bottom follow bar; showData2View shows it only when the page belongs to someone else, and
     * onClick toggles the follow state through it.
     */
    private LinearLayout mLlFollowBottom;
    private ImageView mIvFollowBottom;
    private TextView mTvFollowBottom;

    private TextView mProfileEditTv;    // edit profile

    private LinearLayout mGroupsLl;

    private RecyclerView mRecyclerView;

    private boolean isAddHeader;

    private PersonalProfile mPersonalProfile;    // 当前展示页的用户信息

    /**
     * 是否是自己的主页
     */
    private boolean isSelf = false;

    /**
     * 当前页面的人的举报管理类
     */
    private NewsFeedReportManager mNewsFeedReportManager;

    // 上级页面传递过来的参数
    private String mMemberId;

    /**
     * @param memId 指定查看的 member id
     */
    public static ISupportFragment newInstance(String memId) {
        // The id is stored only when it is non-empty, so an empty or null memId leaves the bundle
        // without the key.
        NewsFeedProfilePageFragment fragment = new NewsFeedProfilePageFragment();
        Bundle bundle = new Bundle();
        if (!CheckUtil.isEmpty(memId)) {
            bundle.putString("memberId", memId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_profile_page;
    }

    @Override
    public void init() {
        // Bundle.getString returns null when the key was never put, so mMemberId is null for a
        // fragment built with an empty id, and that null is passed on to the presenter requests.
        mMemberId = getArguments().getString("memberId");
        // The list must be set up before initData so the adapter is attached before any data
        // arrives; initListener then configures load more and refresh on that same adapter and
        // view.
        initRV();
        initData();

        initListener();

        // The report manager is only used from the title's more button, which exists only after a
        // profile has loaded. Adding it as a lifecycle observer ties it to this fragment's
        // lifecycle.
        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // 监听拉黑操作返回
        LiveEventBus.get("event_newsfeed_black", Boolean.class).observe(this, aBoolean -> {
            // The blocked flag is written only if a profile has already loaded; an event that
            // arrives earlier is dropped.
            if (mPersonalProfile != null) {
                mPersonalProfile.blacked = aBoolean;
            }
        });

        // 监听 newsfeed 多选操作的返回
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, operationMessage -> {
            if (operationMessage != null) {
                // Only a message that carries a news feed id and is marked as a delete triggers a
                // reload. autoRefresh runs onRefresh, which resets paging and reloads both the
                // profile and the list.
                if (!CheckUtil.isEmpty(operationMessage.newsFeedId) && operationMessage.isDelete) { // newsfeed 删除
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        // 监听是否需要刷新个人主页
        LiveEventBus.get("Profile_Refresh", Boolean.class).observe(this, aBoolean -> {
            mRefreshLayout.autoRefresh();
        });
    }

    /**
     * 页面控件初始化.
     */
    @Override
    public void initViews(View view) {
        mEasyTitle = view.findViewById(R.id.easy_title);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mIvUserAvatar = view.findViewById(R.id.iv_user_avatar);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvUserAge = view.findViewById(R.id.tv_member_age);
        mIvMemberGender = view.findViewById(R.id.iv_member_gender);

        mLlPostBox = view.findViewById(R.id.ll_post_box);
        mTvPostCount = view.findViewById(R.id.tv_post_count);
        mLlFollowBox = view.findViewById(R.id.ll_follow_box);
        mTvFollowCount = view.findViewById(R.id.tv_follow_count);
        mLlFollowerBox = view.findViewById(R.id.ll_follower_box);
        mTvFollowerCount = view.findViewById(R.id.tv_follower_count);

        mTvGroupsCount = view.findViewById(R.id.tv_groups_count);
        mTvMemberIntroduction = view.findViewById(R.id.tv_member_introduction);
        mLlBlockingUsers = view.findViewById(R.id.ll_blocking_users);

        mLlFollowBottom = view.findViewById(R.id.ll_follow_bottom);
        mIvFollowBottom = view.findViewById(R.id.iv_follow_bottom);
        mTvFollowBottom = view.findViewById(R.id.tv_follow_bottom);

        mProfileEditTv = view.findViewById(R.id.tv_news_feed_profile_edit);

        mGroupsLl = view.findViewById(R.id.ll_news_feed_profile_page_groups);

        mRecyclerView = view.findViewById(R.id.recycler_view_news_feed_profile);
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_persoal_info;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 父容器为 NewsFeedParentActivity 时状态栏使用黑色样式
        FragmentActivity activity = getActivity();
        if (activity instanceof NewsFeedParentActivity) {
            ((NewsFeedParentActivity) activity).setStatusBarBlack();
        }
    }

    // 初始化 recycler view
    private void initRV() {
        // 1. 配置黏性头部相关属性
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // 获取组名，用于判断是否是同一组
                        if (mPresenter.mDatas.size() > position) {
                            // Rows that share a groupYear share one sticky header; the year is
                            // turned into text so it can serve as the group key.
                            return mPresenter.mDatas.get(position).groupYear + "";
                        }
                        // Positions past the end of the presenter's data have no group name.
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        // 获取自定定义的组 View
                        if (mPresenter.mDatas.size() > position) {
                            View view = getLayoutInflater().inflate(R.layout.layout_my_news_head_year, null, false);
                            TextView tvMyNewsHeadYear = view.findViewById(R.id.tv_my_news_head_year);
                            tvMyNewsHeadYear.setText(mPresenter.mDatas.get(position).groupYear + "");
                            return view;
                        } else {
                            // For positions past the data, a plain white view is used as the
                            // header instead of a year label.
                            View view = new View(mActivity);
                            view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                            return view;
                        }
                    }
                })
                .setGroupHeight(CommUtils.dip2px(55))//设置高度
                .setCacheEnable(true)               //设置缓存
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {

                    }
                }).build();

        // The adapter is owned by the presenter; this fragment only attaches it and reads mDatas
        // to build the headers.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(this.mStickyDecoration);
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 1.获取用户信息
        mPresenter.getNewsFeedProfile(mMemberId).observe(this, this::showData2View);
        // 2.获取用户下的 newsfeed list
        requestMyNewsFeed();
    }

    /**
     * 初始化监听（自定义布局中的所有控件）.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // Post box clicks go to onClick, which reacts only to the follow bar id, so they have no
        // effect.
        mLlPostBox.setOnClickListener(this);

        // 修改 follow 状态
        mLlFollowBottom.setOnClickListener(this);

        this.mLlFollowBox.setOnClickListener(view -> {
            // The follow list opens only on the viewer's own page; the argument 0 here and 1 for
            // followers choose which list the follow screen shows.
            if (isSelf) {
                YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 0);
            }
        });

        this.mLlFollowerBox.setOnClickListener(view -> {
            if (isSelf) {
                YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 1);
            }
        });

        // groups 带转场到 group manage 页面
        RxView.clicks(mGroupsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // This runs whether or not the profile has loaded, and it uses the id passed
                    // in rather than the loaded profile's id.
                    YYRouterService.newsFeedComponentService.startPeopleJoinedGroupsActivity(mActivity, mMemberId);
                });

        // 编辑个人资料
        RxView.clicks(mProfileEditTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // isSelf becomes true only inside showData2View after mPersonalProfile has
                    // been set, so the profile fields read here are present whenever this branch
                    // runs.
                    if (isSelf) {
                        YYRouterService.newsFeedComponentService.startEidtProfileActivity(mActivity,
                                mPersonalProfile.member_avatar,
                                mPersonalProfile.name,
                                mPersonalProfile.introduction,
                                "" + mPersonalProfile.member_sex,
                                mPersonalProfile.member_birthday_date);
                    }

                    // The tracker event is sent on every click that gets through the throttle,
                    // even on another member's page where nothing opens.
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Personal_Profile_Edit_Profile_Btn");
                });

        // 放大头像
        RxView.clicks(mIvUserAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The preview opens only when a profile is loaded and its avatar URL is
                    // non-empty.
                    if (mPersonalProfile != null) {
                        String url = mPersonalProfile.member_avatar;
                        if (!CheckUtil.isEmpty(url)) {
                            ImagePreviewEngine.get().singleImagePreview(mActivity, mIvUserAvatar, url);
                        }
                    }

                });

        // 跳转到黑名单列表
        RxView.clicks(mLlBlockingUsers)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The row is visible only on the viewer's own page, and the null check keeps
                    // the click inert until a profile has arrived.
                    if (mPersonalProfile != null) {
                        // 1.跳转到黑名单列表页面
                        NewsFeedParentActivity.startInstance(ManageBlockingUsersFragment.class, null);
                    }
                });

        // 设置加载更多监听
        this.mPresenter.mAdapter.setEnableLoadMore(false);
        // Load more starts disabled and is switched on only after the first feed result arrives.
        // This stops the adapter from asking for page 2 before page 1 has loaded.
        this.mPresenter.mAdapter.setPreLoadNumber(4);
        this.mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // A load-more appends: the presenter keeps its data and fetches the next page. For
            // example, after two load-mores mCurPage is 3, and a pull to refresh sets it back to
            // 1.
            this.mPresenter.isNeedCleanAllData = false;
            this.mPresenter.mCurPage += 1;
            requestMyNewsFeed();
        }, this.mRecyclerView);

        // 设置下拉刷新监听
        this.mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout handles only pull to refresh; paging is done by the adapter's own
        // load more.
        this.mRefreshLayout.setEnableLoadMore(false);
        this.mRefreshLayout.setEnableRefresh(true);
        this.mRefreshLayout.setOnRefreshListener(this);

        // 填充新闻 item 点击监听
        this.mPresenter.mAdapter.setOnMyNewsfeedClickListener((item, pos) -> {
            // Opens the detail screen for the tapped item's newsfeedId.
            YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, item.newsfeedId, -1);
        });
    }

    // 获取 profile 下对应的 newsfeed list 数据
    private void requestMyNewsFeed() {
        // Each call observes a new result from the presenter. The list value is not used here; the
        // callback only ends the refresh animation and enables load more.
        mPresenter.getMyNewsFeed(mMemberId)
                .observe(this, list -> {
                    mRefreshLayout.finishRefresh();
                    mPresenter.mAdapter.setEnableLoadMore(true);
                });
    }

    /**
     * 填充个人信息
     * 填充完 UI 后检测一下当前用户是不是自己的主页
     */
    @SuppressLint("SetTextI18n")
    private void showData2View(PersonalProfile personalProfile) {
        if (personalProfile != null) {
            // The profile is kept so later clicks, the follow toggle and the blocked-flag event
            // can read and change it.
            this.mPersonalProfile = personalProfile;

            // 头像加载
            if (!CheckUtil.isEmpty(personalProfile.member_avatar)) {
                // The avatar is loaded only for a non-empty URL; otherwise the image view keeps
                // what it already shows.
                GlideImageEngine.get().imageLoad(mIvUserAvatar, personalProfile.member_avatar);
            }

            // 个人姓名 和 gender icon
            this.mTvUserName.setText(personalProfile.name);
            // The age label is member_birthday followed by the localized years-old text.
            this.mTvUserAge.setText(personalProfile.member_birthday + CommUtils.getString(com.calderio.componentservice.R.string.years_old));
            // A member_sex of 1 shows the male icon, and any other value shows the female icon.
            this.mIvMemberGender.setImageResource(personalProfile.member_sex == 1 ? R.drawable.iv_news_feed_personal_info_male
                    : R.drawable.iv_news_feed_personal_profile_female);

            // 个人简介
            if (!CheckUtil.isEmpty(personalProfile.introduction)) {
                this.mTvMemberIntroduction.setText(personalProfile.introduction);
            } else {
                this.mTvMemberIntroduction.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_information_has_been_updated));
            }

            // groups 展示
            this.mTvPostCount.setText(personalProfile.post_count);
            this.mTvFollowCount.setText(personalProfile.follow_count);
            this.mTvFollowerCount.setText(personalProfile.follower_count);
            this.mTvGroupsCount.setText(personalProfile.groups_count);

            // follow or unfollow view 初始化
            changedFollowState(personalProfile.follow == 1);

            // 判断是否是自己的主页
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (userProfile != null && userProfile.getData() != null && mPersonalProfile != null) {
                // The cached id is turned into text before the compare; for example a cached id
                // 1024 becomes "1024" and matches only a member_id equal to "1024".
                String userId = userProfile.getData().getMember_id() + "";
                if (!userId.equals(this.mPersonalProfile.member_id)) {
                    isSelf = false;
                    this.mProfileEditTv.setVisibility(View.GONE);
                    this.mLlFollowBottom.setVisibility(View.VISIBLE);

                    // title 展示为用户名
                    mEasyTitle.setTitle(this.mPersonalProfile.name);
                    // 右侧举报按钮
                    mEasyTitle.getRightLayout().removeAllViews();
                    mEasyTitle.addRightImg(com.calderio.componentservice.R.drawable.title_action_more, () -> {
                        if (mPersonalProfile != null) {
                            // 不是自己的主页在 title 中显示更多举报按钮
                            mNewsFeedReportManager.showReportPopup(false, mPersonalProfile.member_id, mPersonalProfile.name, mPersonalProfile.member_id, new NewsFeedReportManager.OnBlackListener() {
                                @Override
                                public void blackSuccess() {
                                    ToastUtils.get().makeText(mActivity, "Thank you for your report, we will review it as soon as possible");

                                    // After a successful block or report, a thank-you toast is
                                    // shown and the page closes.
                                    finishPage();
                                }
                            });
                        }
                    });
                } else {
                    isSelf = true;
                    // title 展示为 my news feed
                    // 右侧 post
                    this.mProfileEditTv.setVisibility(View.VISIBLE);
                    this.mLlFollowBottom.setVisibility(View.GONE);

                    // title 展示为我的 news feed
                    mEasyTitle.setTitle(getString(com.calderio.componentservice.R.string.my_news_feed));
                    // 右侧 post 按钮
                    mEasyTitle.getRightLayout().removeAllViews();
                    // On the viewer's own page the right title button opens the post screen with
                    // an empty argument.
                    mEasyTitle.addRightImg(R.drawable.iv_news_feed_personal_info_black_camera, () -> {
                        YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(mActivity, "");
                    });
                }
            }

            // 黑名单在自己的主页展示，底栏在别人的主页展示
            mLlBlockingUsers.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 切换当前用户的关注状态
     */
    @SuppressLint("SetTextI18n")
    private void changedFollowState(boolean followed) {
        // Only the bottom bar's icon, text, colour and background change here; the follow count
        // text is not updated.
        if (followed) {
            // 当前仅修改底栏样式
            mIvFollowBottom.setImageResource(R.drawable.iv_news_feed_following);
            mTvFollowBottom.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
            mTvFollowBottom.setTextColor(Color.parseColor("#B7B7B7"));
            mLlFollowBottom.setBackground(CommUtils.getDrawable(R.drawable.shape_gray_cc_3round));

            // A tracker event is sent on every call, for the initial display as well as for
            // toggles, with the event name chosen by the new state.
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Follow_Btn");
        } else {
            // 当前仅修改底栏样式
            mIvFollowBottom.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
            mTvFollowBottom.setText("Follow");
            mTvFollowBottom.setTextColor(Color.WHITE);
            mLlFollowBottom.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_profile_red_3round));

            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Unfollow_Btn");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_follow_bottom) {
            // 1.先修改当前用户的关注状态，修改完成后再更新页面
            if (mPersonalProfile != null) {
                // The state is flipped and drawn first so the bar responds at once, before the
                // server replies.
                mPersonalProfile.follow = mPersonalProfile.follow == 1 ? 0 : 1;
                changedFollowState(mPersonalProfile.follow == 1);

                // 2.提交关注状态，失败时恢复原状态
                mPresenter.newsFeedFollow(mPersonalProfile.member_id)
                        .observe(this, aBoolean -> {
                            // On failure the same flip is applied again, which restores the
                            // earlier value and look.
                            if (!aBoolean) {
                                mPersonalProfile.follow = mPersonalProfile.follow == 1 ? 0 : 1;
                                changedFollowState(mPersonalProfile.follow == 1);
                            } else {
                                // 上传成功返回上个页面携带一下 follow 状态
                                OperationMessage message = new OperationMessage();
                                message.memberId = mPersonalProfile.member_id;
                                message.memberName = mPersonalProfile.name;
                                message.isFollow = mPersonalProfile.follow == 1;
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                            }
                        });
            }
        }
    }

    // 1.需要清空所有 item group 缓存
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Sticky headers are cached per group, so they are cleared before the list is replaced.
        mStickyDecoration.clearCache();

        // The presenter is told to drop its old data and start again from page 1. Load more is
        // finished and turned off until requestMyNewsFeed's callback turns it back on.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        // initData reloads both the profile, whose result passes through showData2View again, and
        // the first feed page.
        initData();
    }
}
