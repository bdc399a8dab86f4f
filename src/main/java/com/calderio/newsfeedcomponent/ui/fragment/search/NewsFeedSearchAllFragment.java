/*
 * Search landing page listing recommended users, optionally preceded by one topics row, in a
 * RecyclerView with sticky group headers and pull-to-refresh. Recommendations load once the enter
 * animation ends and again on each refresh; results arrive through mSearchLiveData and replace the
 * view model's mDatas. Typing only updates mSearchStr, while the search icon, Enter or a topic tab
 * click opens NewsFeedSearchResultFragment with that string. A follow tap flips the row at once,
 * calls the server, reverts on failure and on success posts an event on the follow event bus,
 * which this page also observes to update follow state through NewsOperationManager. A second bus
 * event fills the search box from elsewhere.
 */
package com.calderio.newsfeedcomponent.ui.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.SearchZipBean;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedSearchAllViewModel;
import com.calderio.newsfeedcomponent.utils.NewsOperationManager;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

/**
 *描述   搜索--推荐用户与话题
 *
 */
public class NewsFeedSearchAllFragment extends BasicSupportLoadingFragment<NewsFeedSearchAllViewModel>
                                        implements OnRefreshListener{

    private ImageView mIvBack;
    private LinearLayout mLlTitleSearch;
    private ImageView mIvSearch;
    private EditText mEtSearch;
    private ImageView mIvSearchDelete;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Whether a topics row is put ahead of the members; read in init, defaulting to true when the
     * argument is absent.
     */
    private boolean mNeedTopics;
    private NewsOperationManager mOperationManager;
    private PowerfulStickyDecoration mStickyDecoration;

    public static NewsFeedSearchAllFragment newInstance(boolean isNeedTopics) {
        Bundle args = new Bundle();
        args.putBoolean("needTopics", isNeedTopics);

        NewsFeedSearchAllFragment fragment = new NewsFeedSearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_search_all;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        mNeedTopics = arguments.getBoolean("needTopics" , true);

        // Kept so onDestroy can call destoryTask on it.
        mOperationManager = NewsOperationManager.get();

        // news feed search tracker
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Hot_Search_Btn");

        initRV();
        initListener();
        initSearch();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_search_content_to_home", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String searchStr) {

                // setText below fires the text watcher, which stores the trimmed text again or ""
                // when empty.
                mPresenter.mSearchStr = searchStr;

                mEtSearch.setText(searchStr);
                if (!CheckUtil.isEmpty(searchStr)) {
                    mEtSearch.setSelection(searchStr.length());
                }
                mIvSearchDelete.setVisibility(CheckUtil.isEmpty(searchStr)?View.GONE:View.VISIBLE);
            }
        });

        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, new Observer<OperationMessage>() {
            @Override
            public void onChanged(OperationMessage message) {
                if (message == null) {
                    return;
                }
                // The manager updates follow flags in mDatas and reports through LiveData whether
                // anything changed; a new observer tied to this fragment is added per message.
                LiveData<Boolean> booleanLiveData = mOperationManager.changeMemberFollowStatus(message, mPresenter.mDatas);
                booleanLiveData.observe(NewsFeedSearchAllFragment.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean hasChanged) {
                        if (hasChanged && !CheckUtil.isEmpty(message.memberId)) {
                            // Every row is rebound with the "allFollow" payload, so the adapter
                            // can update only the follow part.
                            mPresenter.mAdapter.notifyItemRangeChanged(0, mPresenter.mDatas.size(), "allFollow");
                        }
                    }
                });
            }
        });

        mPresenter.mSearchLiveData.observe(this, new Observer<SearchZipBean>() {
            @Override
            public void onChanged(SearchZipBean searchZipBean) {
                // The decoration caches header views, so the cache is cleared before the list
                // content is replaced.
                mStickyDecoration.clearCache();
                // The refresh spinner stops on every delivery, including a null result.
                mRefreshLayout.finishRefresh();
                if (searchZipBean != null) {
                    showMembersData(searchZipBean);
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showMembersData(SearchZipBean zipBean) {
        mPresenter.mDatas.clear();
        // The topics row gets groupId 2 and goes first; the header code labels groupId 1 as
        // suggestions and any other value as topics.
        if (mNeedTopics) {
            SearchMemberBean searchMemberBean = new SearchMemberBean();
            searchMemberBean.groupId = 2;
            searchMemberBean.mTopics = zipBean.mTopics;
            mPresenter.mDatas.add(searchMemberBean);
        }
        mPresenter.mDatas.addAll(zipBean.mMemberBeans);
        mPresenter.mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mIvBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            finishPage();
        });

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SearchMemberBean searchMemberBean = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.ll_follow_box) {
                // The follow flag is flipped before the request, e.g. 1 becomes 0; a failed
                // request flips it back, and a successful one posts the event that this page's own
                // follow observer also receives.
                searchMemberBean.follow = searchMemberBean.follow == 1? 0 : 1;

                String memberId = searchMemberBean.member_id;
                mPresenter.newsFeedFollow(memberId).observe(NewsFeedSearchAllFragment.this, ret -> {
                    if (ret) {
                        OperationMessage operationMessage = new OperationMessage();
                        operationMessage.memberId = memberId;
                        operationMessage.isFollow = searchMemberBean.follow == 1;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                    } else {
                        searchMemberBean.follow = searchMemberBean.follow == 1? 0 : 1;
                    }
                });
            } else if (view.getId() == R.id.iv_member_avatar) {
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity ,searchMemberBean.member_id);
            }
        });

        // Tapping a topic fills the box with its title, puts the cursor at the end and opens the
        // results at once.
        mPresenter.mAdapter.setOnTabClickListener(tabTitle -> {
            mPresenter.mSearchStr = tabTitle;
            mEtSearch.setText(tabTitle);
            mEtSearch.setSelection(tabTitle.length());
            doSearch();
        });

        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initRV() {
        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Items group under the string form of their groupId, so consecutive items with
                // equal groupId share one sticky header; positions past the data get no group.
                if (mPresenter.mDatas.size() <= position) {
                    return null;
                }
                return mPresenter.mDatas.get(position).groupId + "";
            }

            @Override
            public View getGroupView(int position) {
                if (mPresenter.mDatas.size() <= position) {
                    // Positions past the data get a plain white header view instead of the section
                    // layout.
                    View view = new View(mActivity);
                    view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                    return view;
                }
                View section = CommUtils.inflate(R.layout.item_news_feed_group_head);
                TextView tvLeft = (TextView) section.findViewById(R.id.tv_item_news_feed_head_left);
                TextView tvRight = (TextView) section.findViewById(R.id.tv_item_news_feed_head_right);
                if (mPresenter.mDatas.get(position).groupId == 1) {   // for you
                    tvRight.setVisibility(View.GONE);
                    tvLeft.setText(CommUtils.getString(com.calderio.componentservice.R.string.suggest_for_you));

                } else {
                    tvRight.setVisibility(View.GONE);
                    tvLeft.setText(CommUtils.getString(com.calderio.componentservice.R.string.topics_you_might_like));

                }
                return section;
            }
        }).setGroupHeight(CommUtils.dip2px(60))
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int groupPosition, int position) {

                    }
                }).build();

        // Headers are 60 dp high with caching on, which is why the search observer clears the
        // cache.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initData() {
        mPresenter.getCommendData();
    }

    @SuppressLint("CheckResult")
    private void initSearch() {

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // An empty box sets mSearchStr to "" rather than trimming, and hides the
                    // delete icon.
                    mPresenter.mSearchStr = s.toString().trim();
                    mIvSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    mPresenter.mSearchStr = "";
                    mIvSearchDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Both the icon and Enter hide the keyboard before leaving for the results page.
        RxView.clicks(mIvSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            KeyboardUtils.hideSoftInput(mActivity);
            doSearch();
        });

        RxView.clicks(mIvSearchDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            mEtSearch.setText("");
            // Hidden here directly as well; the watcher also hides it once the text is empty.
            mIvSearchDelete.setVisibility(View.GONE);
        });

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // No time guard here. Only the down event of Enter reaches doSearch().
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.hideSoftInput(mActivity);
                    doSearch();
                }


                // Returning false lets the EditText still process the key itself.
                return false;
            }
        });
    }

    private void doSearch() {
        // Opens the results page with the current mSearchStr, which may be empty, and the same
        // topics flag, passing 1 as the second argument of start.
        start(NewsFeedSearchResultFragment.newInstance(mPresenter.mSearchStr , mNeedTopics), 1);
    }

    @Override
    public void initViews(View rootView) {
        View statusBar = rootView.findViewById(R.id.status_view);
        // Sizes the status bar placeholder view so the title bar sits below the system status bar.
        StatusBarUtils.setHeightAndPadding(mActivity, statusBar);
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mLlTitleSearch = (LinearLayout) rootView.findViewById(R.id.ll_title_search);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mEtSearch = (EditText) rootView.findViewById(R.id.et_search);
        mIvSearchDelete = (ImageView) rootView.findViewById(R.id.iv_search_delete);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_newsfeed_search;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager's work after the superclass teardown.
        mOperationManager.destoryTask();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Recommendations are requested here instead of in init, so loading starts only after the
        // enter transition; onRefresh repeats the same request.
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }
}
