/*
 * Shows the signed-in user's news-feed profile: a header with avatar, name, age, gender,
 * introduction and counts, above a list of their posts grouped under sticky year headers. On init
 * it reads the cached user id from shared preferences, builds the list, asks the presenter for the
 * profile and the posts, and wires the listeners. Both results come back as LiveData observed with
 * this fragment as lifecycle owner. The presenter owns the adapter, the data list, the page
 * counter and the isNeedCleanAllData flag, and the fragment sets the counter and the flag before
 * each request. Event-bus messages update the cached profile or start a refresh.
 */
package com.sollerex.app_malay.ui.newsfeed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.CircleImageView;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedProfilePresenter;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lazily loaded fragment that also serves as the follow-button click handler and the
 * pull-to-refresh listener.
 */
public class MalayNewsFeedHomeProfilePageFragment extends BasicLazzyLoadingFragment<NewsFeedProfilePresenter> implements View.OnClickListener, OnRefreshListener{

    private CircleImageView mIvUserAvatar;
    private TextView mTvUserName, mTvUserAge;
    private LinearLayout mLlFollowerBox, mLlFollowBox, mLlPostBox;
    private TextViewMedium mTvFollowerCount, mTvPostCount;
    private TextView mTvFollowCount, mTvMemberIntroduction;
    private TextView mTvFollowBottom;
    private LinearLayout mLlFollowBottom;
    private ImageView mIvFollowBottom;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Last non-null profile delivered by the presenter; null until the first load, so every
     * handler that reads it checks for null first.
     */
    private PersonalProfile mPersonalProfile;
    private ImageView mIvMemberGender;
    /**
     * Gates the follow-list, follower-list and edit-profile actions; showData2View sets it to true
     * for every loaded profile.
     */
    private boolean isSelf = true;
    private boolean isAddHeader;
    /**
     * Cached user id read in init, or an empty string when none is stored; passed to both the
     * profile and the post requests.
     */
    private String mMemberId;
    private TextView mProfileEditTv;
    /**
     * Kept as a field so onRefresh can clear its cached header views.
     */
    private PowerfulStickyDecoration mStickyDecoration;

    /**
     * Attaches an empty Bundle so the fragment always has an arguments object.
     */
    public static MalayNewsFeedHomeProfilePageFragment newInstance() {
        MalayNewsFeedHomeProfilePageFragment fragment = new MalayNewsFeedHomeProfilePageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_malay.R.layout.fragment_news_feed_home_profile_page;
    }

    /**
     * Must run before every other setup step, because the later methods dereference these fields
     * without null checks.
     */
    public void initViews(View view) {
        mRefreshLayout = view.findViewById(com.sollerex.app_malay.R.id.refresh_layout);
        mIvUserAvatar = view.findViewById(com.sollerex.app_malay.R.id.iv_user_avatar);
        mTvUserName = view.findViewById(com.sollerex.app_malay.R.id.tv_user_name);
        mTvUserAge = view.findViewById(com.sollerex.app_malay.R.id.tv_member_age);
        mIvMemberGender = view.findViewById(com.sollerex.app_malay.R.id.iv_member_gender);
        mLlPostBox = view.findViewById(com.sollerex.app_malay.R.id.ll_post_box);
        mTvPostCount = view.findViewById(com.sollerex.app_malay.R.id.tv_post_count);
        mLlFollowBox = view.findViewById(com.sollerex.app_malay.R.id.ll_follow_box);
        mTvFollowCount = view.findViewById(com.sollerex.app_malay.R.id.tv_follow_count);
        mLlFollowerBox = view.findViewById(com.sollerex.app_malay.R.id.ll_follower_box);
        mTvFollowerCount = view.findViewById(com.sollerex.app_malay.R.id.tv_follower_count);
        mTvMemberIntroduction = view.findViewById(com.sollerex.app_malay.R.id.tv_member_introduction);
        mLlFollowBottom = view.findViewById(com.sollerex.app_malay.R.id.ll_follow_bottom);
        mIvFollowBottom = view.findViewById(com.sollerex.app_malay.R.id.iv_follow_bottom);
        mTvFollowBottom = view.findViewById(com.sollerex.app_malay.R.id.tv_follow_bottom);
        mProfileEditTv = view.findViewById(com.sollerex.app_malay.R.id.tv_news_feed_profile_edit);
        mRecyclerView = view.findViewById(com.sollerex.app_malay.R.id.recycler_view_news_feed_profile);
    }

    @Override
    public void init(View rootView) {
        initViews(rootView);
        // The id is read before initData, since both presenter requests take it; initRV runs
        // before initListener because the listeners attach load-more to the adapter that initRV
        // sets on the RecyclerView.
        mMemberId = SPUtils.getInstance(CommUtils.getContext()).getString("cache_user_id", "");
        initRV();
        initData();
        initListener();
    }

    /**
     * Runs from init and again from onRefresh; the profile result goes to showData2View, and the
     * post request starts right after.
     */
    @Override
    public void initData() {
        super.initData();
        mPresenter.getNewsFeedProfile(mMemberId).observe(this, veriBoo -> showData2View(veriBoo));
        requestMyNewsFeed();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A block event only updates the cached profile's blacked flag and changes nothing on
        // screen.
        LiveEventBus.get("event_newsfeed_black", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (mPersonalProfile != null) {
                    mPersonalProfile.blacked = aBoolean;
                }
            }
        });
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, new Observer<OperationMessage>() {
            @Override
            public void onChanged(OperationMessage operationMessage) {
                // Refreshes only for delete messages that carry a non-empty news-feed id; other
                // messages on this key are ignored here.
                if (operationMessage != null && !CheckUtil.isEmpty(operationMessage.newsFeedId) && operationMessage.isDelete) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        LiveEventBus.get("Profile_Refresh", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * The Disposables returned by the two RxView subscriptions are not kept, hence the suppressed
     * lint check.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mLlPostBox.setOnClickListener(this);
        mLlFollowBottom.setOnClickListener(this);
        // Opens the follow screen with 0 here and with 1 from the follower box below, and only
        // when isSelf holds.
        mLlFollowBox.setOnClickListener(v -> {
            if (isSelf) {
                YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 0);
            }

        });

        mLlFollowerBox.setOnClickListener(v -> {
            if (isSelf) {
                YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 1);
            }
        });

        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap opens the editor once. The tracker event is sent even when the profile
        // has not loaded yet.
        RxView.clicks(mProfileEditTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            if (isSelf) {
                if (mPersonalProfile != null) {
                    // member_sex is concatenated with an empty string so that it is passed as a
                    // String.
                    YYRouterService.newsFeedComponentService.startEidtProfileActivity(mActivity, mPersonalProfile.member_avatar, mPersonalProfile.name,
                            mPersonalProfile.introduction, mPersonalProfile.member_sex + "", mPersonalProfile.member_birthday_date);
                }
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Personal_Profile_Edit_Profile_Btn");
        });

        // The preview opens only after a profile has loaded and only when its avatar URL is
        // non-empty.
        RxView.clicks(mIvUserAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            if (mPersonalProfile != null) {
                String img = mPersonalProfile.member_avatar;
                if (!CheckUtil.isEmpty(img)) {
                    ImagePreviewEngine.get().singleImagePreview(mActivity, mIvUserAvatar, img);
                }
            }
        });

        // Load-more stays off until the first page arrives, and requestMyNewsFeed switches it on.
        // A preload number of 4 starts the next page four items before the end of the list.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        // Load-more keeps the existing rows by clearing the flag, moves to the next page, for
        // example page 1 to page 2, and sends the request again.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            requestMyNewsFeed();
        }, mRecyclerView);

        // The refresh layout handles pull-to-refresh only; paging is done by the adapter's
        // load-more.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        mPresenter.mAdapter.setOnMyNewsfeedClickListener((myNewsAdapterBean, posixtion) -> {

            // Opens the detail screen for the tapped post, with -1 as the last argument.
            YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, myNewsAdapterBean.newsfeedId, -1);
        });
    }

    private void initRV() {
        // Posts are grouped by the string form of groupYear, so neighbouring posts from the same
        // year share one sticky header. Headers are 55dp high with view caching on, and the group
        // click listener does nothing.
        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions past the end of mDatas, such as an adapter footer row, get a null
                // group name.
                if (mPresenter.mDatas.size() > position) {
                    return mPresenter.mDatas.get(position).groupYear + "";
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (mPresenter.mDatas.size() > position) {
                    View view = getLayoutInflater().inflate(R.layout.layout_my_news_head_year, null);
                    ((TextView) view.findViewById(R.id.tv_my_news_head_year)).setText(mPresenter.mDatas.get(position).groupYear + "");
                    return view;
                } else {
                    // A blank white view stands in as the header for positions that have no data
                    // item.
                    View view = new View(mActivity);
                    view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                    return view;
                }

            }
        }).setGroupHeight(CommUtils.dip2px(55f)).setCacheEnable(true).setOnClickListener(new OnGroupClickListener() {
            @Override
            public void onClick(int position, int id) {
            }
        }).build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only the follow button's id is handled here.
        if (view.getId() == com.sollerex.app_malay.R.id.ll_follow_bottom) {
            if (mPersonalProfile != null) {
                // Optimistic toggle: a follow value of 1 becomes 0 and any other value becomes 1,
                // and the button is redrawn before the server answers. For example, with follow 1
                // a tap shows "Follow" at once.
                mPersonalProfile.follow = mPersonalProfile.follow == 1 ? 0 : 1;
                changedFollowState(mPersonalProfile.follow == 1 ? true : false);
                // Each tap registers its own observer on the result of the follow request.
                mPresenter.newsFeedFollow(mPersonalProfile.member_id).observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        if (!isSuccess) {
                            // Request failed: revert the optimistic toggle
                            mPersonalProfile.follow = mPersonalProfile.follow == 1 ? 0 : 1;
                            changedFollowState(mPersonalProfile.follow == 1 ? true : false);
                            return;
                        }
                        // On success, the member id, name and new follow state are posted on the
                        // follow event key.
                        OperationMessage message = new OperationMessage();
                        message.memberId = mPersonalProfile.member_id;
                        message.memberName = mPersonalProfile.name;
                        message.isFollow = mPersonalProfile.follow == 1 ? true : false;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    }
                });
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showData2View(PersonalProfile personalProfile) {
        // A null result is ignored, and the screen keeps the previously shown profile.
        if (personalProfile != null) {
            mPersonalProfile = personalProfile;
            if (!CheckUtil.isEmpty(personalProfile.member_avatar)) {
                GlideImageEngine.get().imageLoad(mIvUserAvatar, personalProfile.member_avatar);
            }
            mTvUserName.setText(personalProfile.name);
            // The age text is the member_birthday field followed directly by the localized "years
            // old" string.
            mTvUserAge.setText(personalProfile.member_birthday + CommUtils.getString(com.calderio.componentservice.R.string.years_old));
            // A member_sex of 1 shows the male icon; any other value shows the female icon.
            mIvMemberGender.setImageResource(personalProfile.member_sex == 1 ? R.drawable.iv_news_feed_personal_info_male : R.drawable.iv_news_feed_personal_profile_female);
            if (!CheckUtil.isEmpty(personalProfile.introduction)) {
                mTvMemberIntroduction.setText(personalProfile.introduction);
            } else {
                mTvMemberIntroduction.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_information_has_been_updated));
            }


            mTvPostCount.setText(personalProfile.post_count);
            mTvFollowCount.setText(personalProfile.follow_count);
            mTvFollowerCount.setText(personalProfile.follower_count);
            changedFollowState(personalProfile.follow == 1 ? true : false);
            // Each loaded profile is treated as the user's own: the edit button is shown and the
            // follow button is hidden.
            isSelf = true;
            mProfileEditTv.setVisibility(View.VISIBLE);
            mLlFollowBottom.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void changedFollowState(boolean isFollow) {
        if (isFollow) {
            mIvFollowBottom.setImageResource(R.drawable.iv_news_feed_following);
            mTvFollowBottom.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
            mTvFollowBottom.setTextColor(Color.parseColor("#B7B7B7"));
            mLlFollowBottom.setBackground(CommUtils.getDrawable(R.drawable.shape_gray_cc_3round));
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Follow_Btn");
        } else {
            mIvFollowBottom.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
            mTvFollowBottom.setText("Follow");
            mTvFollowBottom.setTextColor(Color.WHITE);
            mLlFollowBottom.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_profile_red_3round));
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Unfollow_Btn");
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing the header cache makes the year headers render again for the reloaded data.
        mStickyDecoration.clearCache();
        mPresenter.isNeedCleanAllData = true;
        // Any pending load-more is completed and paging is turned off, so a page-2 request cannot
        // start during the reload. The page is reset to 1 with the clear flag set, and then both
        // the profile and the posts are requested again.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    /**
     * Null checks let callers use this before the views are bound, in which case it does nothing.
     */
    public void scrollTopRefresh() {
        if (mRecyclerView != null && mRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    private void requestMyNewsFeed() {
        // Whatever list comes back, including an empty one, this stops the refresh spinner and
        // turns load-more on for the next page.
        mPresenter.getMyNewsFeed(mMemberId).observe(this, new Observer<List<MyNewsAdapterBean>>() {
            @Override
            public void onChanged(List<MyNewsAdapterBean> myNewsAdapterBeans) {
                mRefreshLayout.finishRefresh();
                mPresenter.mAdapter.setEnableLoadMore(true);
            }
        });
    }

    /**
     * Placeholder layout resource handed to the lazy-loading base fragment.
     */
    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_persoal_info;
    }
}
