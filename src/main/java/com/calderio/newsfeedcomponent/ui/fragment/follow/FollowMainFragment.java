/*
 * Hosts two tabs in a ViewPager, the follows list and the fans list. Two text buttons act as the
 * tab indicator and show follow and fan counts. init first starts loading the title, then builds
 * the pager, then attaches listeners. The title is the member name read from a cached UserProfile
 * on an io thread and applied on the main thread. Counts arrive on "event_newsfeed_follow_count",
 * which FollowFansFragment posts after each loaded page. setIndicator keeps the button colours in
 * step with both swipes and button taps.
 */
package com.calderio.newsfeedcomponent.ui.fragment.follow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.NewsFeedFollowCount;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FollowMainFragment extends BasicSupportFragment implements View.OnClickListener {

    private TextViewLight mTvFollows;
    private TextViewLight mTvFollower;
    private ViewPager mViewPager;
    /**
     * Index 0 is the follows list and index 1 is the fans list. setIndicator and onClick depend on
     * this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Static: the position from the last newInstance call. Each instance reads its own position
     * from arguments and uses this only when it has none.
     */
    private static int VIEWPAGER_POSITION = 0;
    private static final String ARG_VIEWPAGER_POSITION = "viewpager_position";
    private int mCurPage = 0;
    private EasyTitleBar mEasyTitle;

    public FollowMainFragment() {
    }

    public static FollowMainFragment newInstance(int viewPagerPosition) {
        // Writes the shared static, so the most recent newInstance call decides the fallback for
        // every instance.
        VIEWPAGER_POSITION = viewPagerPosition;
        FollowMainFragment fragment = new FollowMainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEWPAGER_POSITION, viewPagerPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.newsfeedcomponent.R.layout.fragment_news_feed_follow_main;
    }

    @Override
    public void init() {
        initData();
        initAdapter();
        initListener();
    }

    private void initAdapter() {
        mFragments.add(FollowsListFragment.newInstance());
        mFragments.add(FollowFansFragment.newInstance());

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);

        Bundle args = getArguments();
        // The argument wins when present, and the static is used only if the arguments or the key
        // are missing. For example, newInstance(1) opens on the fans tab with the follower button
        // highlighted.
        int position = args != null ? args.getInt(ARG_VIEWPAGER_POSITION, VIEWPAGER_POSITION) : VIEWPAGER_POSITION;
        // The page-change listener is not attached until initListener, so the initial indicator
        // has to be set here directly.
        setIndicator(position);
        mViewPager.setCurrentItem(position);
    }

    private void initData() {
        // The string is the cache key. If no profile or data is cached, map returns null, which
        // RxJava 2 turns into an error instead of an onNext call, so the title keeps its layout
        // default.
        Observable.just("cache_user_profile_v7").subscribeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject(s);
                if (userProfile != null && userProfile.getData() != null) {
                    return userProfile.getData().getMember_name();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new HandleErrorSubscriber<String>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable d) {
            }

            @Override
            public void onNext(String name) {
                // An empty name also leaves the title unchanged.
                if (!CheckUtil.isEmpty(name)) {
                    mEasyTitle.setTitle(name);
                }
            }

        });
    }

    private void initListener() {
        mTvFollows.setOnClickListener(this);
        mTvFollower.setOnClickListener(this);
        // With only two pages, a limit of 1 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurPage = position;
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Calls setIndicator directly because setCurrentItem does not fire onPageSelected when the
     * page is already current.
     */
    private void setCurrentPage(int position) {
        mViewPager.setCurrentItem(position);
        setIndicator(position);

    }

    private void setIndicator(int position) {
        mCurPage = position;
        // Position 0 highlights the follows button, and any other position highlights the follower
        // button.
        if (position == 0) {
            mTvFollows.setTextColor(CommUtils.getColor(R.color.white));
            mTvFollows.setBackgroundResource(R.drawable.shape_round_blue);
            mTvFollower.setTextColor(CommUtils.getColor(R.color.black));
            mTvFollower.setBackgroundResource(R.drawable.shape_round_white);
        } else {
            mTvFollows.setTextColor(CommUtils.getColor(R.color.black));
            mTvFollows.setBackgroundResource(R.drawable.shape_round_white);
            mTvFollower.setTextColor(CommUtils.getColor(R.color.white));
            mTvFollower.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initObserver() {
        LiveEventBus.get("event_newsfeed_follow_count", NewsFeedFollowCount.class).observe(this, new Observer<NewsFeedFollowCount>() {
            @Override
            public void onChanged(NewsFeedFollowCount count) {

                // Renders the label followed by the count in parentheses. For example, 12 follows
                // shows the follow string plus "(12)". The count object is assumed non-null.
                mTvFollows.setText(CommUtils.getString(R.string.follow) + "(" + count.follows + ")");
                mTvFollower.setText(CommUtils.getString(R.string.follower) + "(" + count.fans + ")");
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitle = (EasyTitleBar) view.findViewById(com.calderio.newsfeedcomponent.R.id.easy_title);
        mTvFollows = (TextViewLight) view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_follows);
        mTvFollower = (TextViewLight) view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_follower);
        mViewPager = (ViewPager) view.findViewById(com.calderio.newsfeedcomponent.R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        // Button taps map to pager indices 0 and 1, matching the order of mFragments.
        if (v.getId() == com.calderio.newsfeedcomponent.R.id.tv_follows) {
            setCurrentPage(0);
        } else if (v.getId() == com.calderio.newsfeedcomponent.R.id.tv_follower) {
            setCurrentPage(1);
        }
    }


}
