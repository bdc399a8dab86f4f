package com.calderio.newsfeedcomponent.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedParentViewModel;
import com.calderio.newsfeedcomponent.ui.fragment.hot.NewsHotNewsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.hot.NewsHotVideoFragment;
import com.calderio.router.YYRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * The Hot tab of the news feed: the hottest videos (sort "2", resource type "2") as a list (News,
 * whose taps open the vertical player on that list) and in the vertical player (Videos); mCurPage
 * is the sub-tab shown (1 = videos).
 */
public class NewsFeedHotFragment extends BasicSupportFragment<NewsFeedParentViewModel> implements View.OnClickListener {

    public int mCurPage = 0;

    private TextView mTvTitleNews;
    private TextView mTvTitleVideos;
    private View mViewNewsLine;
    private View mViewVideosLine;
    private ViewPager mViewPager;
    private final List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_hot_main;
    }

    @Override
    public void initViews(View view) {
        mTvTitleNews = view.findViewById(R.id.tv_title_news);
        mTvTitleVideos = view.findViewById(R.id.tv_title_videos);
        mViewNewsLine = view.findViewById(R.id.view_news_line);
        mViewVideosLine = view.findViewById(R.id.view_videos_line);
        mViewPager = view.findViewById(R.id.view_pager);
        ImageView back = view.findViewById(R.id.iv_title_back);
        ImageView search = view.findViewById(R.id.iv_title_search);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        mTvTitleNews.setOnClickListener(this);
        mTvTitleVideos.setOnClickListener(this);
    }

    @Override
    public void init() {
        mFragments.clear();
        mFragments.add(NewsHotNewsFragment.newInstance("2", "2"));
        mFragments.add(NewsHotVideoFragment.newInstance("2", "2"));
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurPage = position;
                setIndicator(position);
            }
        });
        setIndicator(0);
    }

    private void setIndicator(int position) {
        mTvTitleNews.setSelected(position == 0);
        mTvTitleVideos.setSelected(position == 1);
        mViewNewsLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewVideosLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_title_news) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_title_videos) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.iv_title_back) {
            mActivity.finish();
        } else if (id == R.id.iv_title_search) {
            YYRouterService.newsFeedComponentService.startSearchNewsFeedActivity(mActivity, true);
        }
    }
}
