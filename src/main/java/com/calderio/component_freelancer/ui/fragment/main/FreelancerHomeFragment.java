/*
 * Builds the freelancer home screen from four lists: categories in a four-column grid, newly
 * joined freelancers and project suggestions in horizontal rows, and popular freelancers in a
 * two-column grid. Each adapter is built over a list held by the view model. init wires the
 * adapters and listeners, then asks the view model for index data. The index observer refills the
 * lists, stores the current user's id and may show a profile popup. A like tap records its target,
 * and when the view model reports success the fragment computes the new state, posts it on an
 * event bus and applies it when the event comes back.
 */
package com.calderio.component_freelancer.ui.fragment.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.MyNestedListenerScrollView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.FreelancerCategoryAdapter;
import com.calderio.component_freelancer.adapter.NewlyJoinedAdapter;
import com.calderio.component_freelancer.adapter.ProjectMayLikeAdapter;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.component_freelancer.bean.FreelancerCategoryBean;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;
import com.calderio.component_freelancer.mvvm.vm.FreelancerFragmentViewModel;
import com.calderio.component_freelancer.ui.fragment.FreelancerCategoryFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectDetailFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerSearchFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileBasicFragment;
import com.calderio.component_freelancer.widget.FillFreelancerProfilePopup;
import com.calderio.component_freelancer.widget.FillFreelancerProfilePopup2;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 主页
 */
public class FreelancerHomeFragment extends BasicLoadingFragment<FreelancerFragmentViewModel> {
    private EasyTitleBar mFreelancerTitle;
    private RelativeLayout mTittleRl;
    private MyNestedListenerScrollView mScrollView;
    private LinearLayout mSearchLl;
    private RecyclerView mCategoryRecycler, mNewlyJoinedRecycler, mProjectRecycler, mPopularRecycler;
    private TextView mNewlyJoinedShowAllTv, mProjectShowAllTv, mPopularShowAllTv;
    private SmartRefreshLayout mRefreshLayout;

    private FreelancerCategoryAdapter mCategoryAdapter;
    private NewlyJoinedAdapter mNewlyJoinedAdapter;
    private ProjectMayLikeAdapter mProjectMayLikeAdapter;
    /**
     * Popular freelancers use the same adapter class as newly joined, with a different item layout
     * and a false third argument.
     */
    private NewlyJoinedAdapter mPopularFreelancerAdapter;

    /**
     * Combined height of the title bar and the title row, over which the title fades in. It stays
     * 0 until the delayed measurement in init has run.
     */
    private float mHeight;
    /**
     * One instance is reused for every like tap, so it only ever describes the most recent tap. It
     * is also the object posted on the like event.
     */
    private FreelancerLikeBean mFreelancerLikeBean = new FreelancerLikeBean();

    @Override
    public int setPlaceholderViewRes() {
        return com.calderio.componentservice.R.layout.layout_placeholder_freelancer_main;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer;
    }

    public static FreelancerHomeFragment newInstance() {
        return new FreelancerHomeFragment();
    }

    /**
     * Forwards to the private likeFreelancerOrProject on the given fragment. It is called by the
     * like-success observer.
     */
    public static void refreshLikeFromObserver(FreelancerHomeFragment fragment) {
        fragment.likeFreelancerOrProject();
    }

    /**
     * Forwards to the private refreshLikeStatus. It is called by the like event observer.
     */
    public static void refreshLikeStatusFromEvent(FreelancerHomeFragment fragment, FreelancerLikeBean bean) {
        fragment.refreshLikeStatus(bean);
    }

    @Override
    public void init() {
        // The title views have no measured height when init runs, so their heights are read 200 ms
        // later. Until then mHeight is 0, and any positive scroll falls in the scroll listener's
        // solid-colour branch.
        CommUtils.getHandler().postDelayed(() -> {
            mHeight = (float) mFreelancerTitle.getHeight() + mTittleRl.getHeight();
        }, 200);

        mCategoryRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // The adapter is given the view model's list object itself. The index observer later
        // refills that same list in place.
        mCategoryAdapter = new FreelancerCategoryAdapter(mPresenter.mCategoryData);
        mCategoryRecycler.setAdapter(mCategoryAdapter);

        mNewlyJoinedRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mNewlyJoinedAdapter = new NewlyJoinedAdapter(R.layout.item_freelancer_newly_joined, mPresenter.mNewlyJoinedData, true);
        mNewlyJoinedRecycler.setAdapter(mNewlyJoinedAdapter);

        mProjectRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mProjectMayLikeAdapter = new ProjectMayLikeAdapter(R.layout.item_freelancer_main_project_may_like, mPresenter.mProjectMayLikeData, true);
        mProjectRecycler.setAdapter(mProjectMayLikeAdapter);

        mPopularRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mPopularFreelancerAdapter = new NewlyJoinedAdapter(R.layout.item_popular_freelancer, mPresenter.mPopularData, false);
        mPopularRecycler.setAdapter(mPopularFreelancerAdapter);

        // Listeners are attached before the data request, so the first response finds the
        // observers and adapters ready.
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getFreelancerIndexData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mNewlyJoinedAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the view model list directly, because that list is the one the
            // adapter displays.
            FreelancerBean bean = mPresenter.mNewlyJoinedData.get(position);
            int viewId = view.getId();
            if (viewId == R.id.ll_item_freelancer_newly_joined_root) {  //跳转到详情
                // The stored id is written by the index observer from data.user.user_id. Before
                // any response it defaults to an empty string.
                String uId = SPUtils.getInstance(CommUtils.getContext()).getString("freelancer_user_id", "");
                // When the tapped card matches the stored user id, the profile fragment gets null
                // instead of the id.
                if (bean.id.equals(uId)) {
                    ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(null));
                } else {
                    ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(bean.id));
                }
            } else if (viewId == R.id.item_freelancer_newly_joined_like //喜欢
                    || viewId == R.id.iv_item_freelancer_newly_joined_15is_like) {
                // Type and id are set on the view model before likeFreelancerOrProject is called,
                // so the request uses this tap's target.
                mPresenter.mLikeableType = "user";
                mPresenter.mLikeableId = mPresenter.mNewlyJoinedData.get(position).id;
                // The single shared mFreelancerLikeBean records which list and which item was
                // tapped. The success observer looks the item up again by its id.
                mFreelancerLikeBean.position = position;
                mFreelancerLikeBean.id = mPresenter.mNewlyJoinedData.get(position).id;
                mFreelancerLikeBean.isLikeFreelancerProject = false;
                mFreelancerLikeBean.isNewlyJoined = true;
                // The result comes back through mLikeLiveData, which is observed in initObserver.
                mPresenter.likeFreelancerOrProject();
            }
        });

        // Mirrors the newly joined handler. Setting isNewlyJoined to false makes the later lookup
        // search the popular list instead.
        mPopularFreelancerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FreelancerBean bean = mPresenter.mPopularData.get(position);
            int viewId = view.getId();
            if (viewId == R.id.ll_item_freelancer_newly_joined_root) {  //跳转到详情
                String uId = SPUtils.getInstance(CommUtils.getContext()).getString("freelancer_user_id", "");
                if (bean.id.equals(uId)) {
                    ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(null));
                } else {
                    ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(bean.id));
                }
            } else if (viewId == R.id.item_freelancer_newly_joined_like //喜欢
                    || viewId == R.id.iv_item_freelancer_newly_joined_15is_like) {
                mPresenter.mLikeableType = "user";
                mPresenter.mLikeableId = mPresenter.mPopularData.get(position).id;
                mFreelancerLikeBean.position = position;
                mFreelancerLikeBean.id = mPresenter.mPopularData.get(position).id;
                mFreelancerLikeBean.isLikeFreelancerProject = false;
                mFreelancerLikeBean.isNewlyJoined = false;
                mPresenter.likeFreelancerOrProject();
            }
        });

        // Project cards use the type "project" and set isLikeFreelancerProject, which sends the
        // later lookup to the project list.
        mProjectMayLikeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.ll_item_freelancer_project_may_like) {
                FreelancerProjectBean bean = mPresenter.mProjectMayLikeData.get(position);
                ((BasicSupportActivity) mActivity).start(FreelancerProjectDetailFragment.newInstance(bean.name,bean.id));
            } else if (viewId == R.id.ll_item_freelancer_project_may_like_is_like //喜欢
                    || viewId == R.id.iv_freelancer_project_15is_like) {
                mPresenter.mLikeableType = "project";
                mPresenter.mLikeableId = mPresenter.mProjectMayLikeData.get(position).id;
                mFreelancerLikeBean.position = position;
                mFreelancerLikeBean.id = mPresenter.mProjectMayLikeData.get(position).id;
                mFreelancerLikeBean.isLikeFreelancerProject = true;
                mFreelancerLikeBean.isNewlyJoined = false;
                mPresenter.likeFreelancerOrProject();
            }
        });

        // Only pull-to-refresh is enabled. Every section arrives in the single index response, so
        // there is no paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                // The refreshed data arrives through mIndexLiveData, like the first load, and that
                // observer ends the refresh animation.
                mPresenter.refreshFreelancerIndexData();
        });

        mScrollView.setOnScrollListener(scrollY -> {
            // Past the fade range, or on a negative overscroll, the title bar gets the solid blue
            // background and white title.
            if (scrollY < 0 || scrollY > mHeight) {
                mFreelancerTitle.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                mFreelancerTitle.setTitleColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                return;
            }
            // Linear progress through the fade range. For example, with mHeight 200 and scrollY
            // 50, fraction is 0.25, so both colours are a quarter of the way to their end values.
            float fraction = scrollY / mHeight;
            // With mHeight 0, only scrollY 0 reaches this point. In float arithmetic 0/0 gives
            // NaN, so fraction is forced to 0 to keep the start colour.
            if (mHeight == 0) {
                fraction = 0;
            }
            // The background and the title text use the same fraction. Both start from the
            // transparent colour and move toward blue and white respectively.
            mFreelancerTitle.setBackgroundColor(evaluate(fraction, CommUtils.getColor(com.android.basiclib.R.color.transparent), CommUtils.getColor(com.calderio.componentservice.R.color.app_blue)));
            mFreelancerTitle.setTitleColor(evaluate(fraction, CommUtils.getColor(com.android.basiclib.R.color.transparent), CommUtils.getColor(com.calderio.componentservice.R.color.white)));
        });

        mCategoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            FreelancerCategoryBean categoryBean = mPresenter.mCategoryData.get(position);
            if (viewId == R.id.ll_item_freelancer_category_root) {//跳转到
                // A category whose id is "0" opens the search screen instead of a category list.
                if (categoryBean.id.equals("0")) {
                    ((BasicSupportActivity) mActivity).start(FreelancerSearchFragment.newInstance());
                } else {
                    ((BasicSupportActivity) mActivity).start(FreelancerCategoryFragment.newInstance(categoryBean.name, categoryBean.id,""));
                }
                // The tracker event is sent after navigation in both branches.
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Home_Type_Btn");
            }
        });

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap starts only one fragment.
        RxView.clicks(mNewlyJoinedShowAllTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ((BasicSupportActivity) mActivity).start(FreelancerCategoryFragment.newInstance(CommUtils.getString(com.calderio.componentservice.R.string.newly_joined_freelancer), "", "1"));
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Home_New_Join_All_Btn");
                });

        // Opens the full project list and sends its tracker event, throttled like the other
        // show-all links.
        RxView.clicks(mProjectShowAllTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ((BasicSupportActivity) mActivity).start(FreelancerProjectFragment.newInstance());
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Home_Projects_All_Btn");
                });

        // Opens the same category fragment as the newly joined link, with an empty category id,
        // but passes "2" where that link passes "1".
        RxView.clicks(mPopularShowAllTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ((BasicSupportActivity) mActivity).start(FreelancerCategoryFragment.newInstance(getString(com.calderio.componentservice.R.string.popular_freelancers), "", "2"));
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Home_Freelancer_Show_All_Btn");
                });

        // The search row uses the same one-second throttle before opening the search fragment.
        RxView.clicks(mSearchLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ((BasicSupportActivity) mActivity).start(FreelancerSearchFragment.newInstance());
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Home_Search");
                });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        View statusBarView = view.findViewById(R.id.view_freelancer_status_bar);
        // Sizes the status bar spacer so the content below starts under the system status bar.
        StatusBarUtils.setHeightAndPadding(mActivity, statusBarView);
        // init reads these fields to build adapters and listeners, so they must be bound before
        // init runs.
        mFreelancerTitle = view.findViewById(R.id.easy_title_bar_freelancer);
        mTittleRl = view.findViewById(R.id.rl_freelancer_title);
        mScrollView = view.findViewById(R.id.scroll_view_freelancer);
        mSearchLl = view.findViewById(R.id.ll_freelancer_search);
        mCategoryRecycler = view.findViewById(R.id.recycler_view_freelancer_category);
        mNewlyJoinedRecycler = view.findViewById(R.id.recycler_view_freelancer_newly_joined);
        mProjectRecycler = view.findViewById(R.id.recycler_view_project_may_like);
        mPopularRecycler = view.findViewById(R.id.recycler_view_popular_freelancer);
        mNewlyJoinedShowAllTv = view.findViewById(R.id.tv_freelancer_newly_joined_show_all);
        mProjectShowAllTv = view.findViewById(R.id.tv_freelancer_project_show_all);
        mPopularShowAllTv = view.findViewById(R.id.tv_freelancer_popular_show_all);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_freelancer);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initObserver() {
        super.initObserver();
        mPresenter.mIndexLiveData.observe(this, data -> {
            // The refresh animation is ended on every emission, even when data is null.
            mRefreshLayout.finishRefresh();
            if (data != null) {
                if (data.user != null) {
                    // Stores the user id that the card click handlers compare against to detect
                    // the user's own profile.
                    SPUtils.getInstance(CommUtils.getContext()).putString("freelancer_user_id", data.user.user_id);
                }
                // first is checked before fill_up, so each emission shows at most one of the two
                // popups.
                if (data.first.equals("1")) {
                    // The popup's callback posts 2 on the main-table event.
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new FillFreelancerProfilePopup(mActivity, () -> LiveEventBus.get("event_freelancer_change_main_table", Integer.class).post(2)))
                            .show();
                } else if (data.fill_up.equals("1")) {
                    // This callback posts the same event, then opens
                    // FreelancerProfileBasicFragment only when the host activity is a
                    // SupportActivity.
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new FillFreelancerProfilePopup2(mActivity, () -> {
                                LiveEventBus.get("event_freelancer_change_main_table", Integer.class).post(2);
                                if (getActivity() instanceof SupportActivity) {
                                    ((SupportActivity) getActivity()).start(FreelancerProfileBasicFragment.newInstance(null));
                                }
                            }))
                            .show();
                }

                List<FreelancerCategoryBean> categoryBeanList = data.category;
                // A null or empty section keeps its previous items, so a response that lacks a
                // section does not blank it.
                if (categoryBeanList != null && categoryBeanList.size() > 0) {
                    // The list is refilled in place, keeping the object the adapter was built
                    // with, and then the whole adapter is notified.
                    mPresenter.mCategoryData.clear();
                    mPresenter.mCategoryData.addAll(data.category);
                    mCategoryAdapter.notifyDataSetChanged();
                }

                List<FreelancerBean> newlyJoinedBeanList = data.newly;
                if (newlyJoinedBeanList != null && newlyJoinedBeanList.size() > 0) {
                    mPresenter.mNewlyJoinedData.clear();
                    mPresenter.mNewlyJoinedData.addAll(data.newly);
                    mNewlyJoinedAdapter.notifyDataSetChanged();
                }

                List<FreelancerProjectBean> projectMayLikeBeanList = data.project;
                if (projectMayLikeBeanList != null && projectMayLikeBeanList.size() > 0) {
                    mPresenter.mProjectMayLikeData.clear();
                    mPresenter.mProjectMayLikeData.addAll(data.project);
                    mProjectMayLikeAdapter.notifyDataSetChanged();
                }

                List<FreelancerBean> popularFreelancerList = data.popular;
                if (popularFreelancerList != null && popularFreelancerList.size() > 0) {
                    mPresenter.mPopularData.clear();
                    mPresenter.mPopularData.addAll(data.popular);
                    mPopularFreelancerAdapter.notifyDataSetChanged();
                }
            }

        });

        //刷新点赞状态
        mPresenter.mLikeLiveData.observe(this,new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // Only a true result triggers the local recount. A false result leaves every list
                // unchanged.
                if(success){
                    refreshLikeFromObserver(FreelancerHomeFragment.this);
                }
            };
        });

        // This observer handles any bean posted on the key, including the one this fragment posts
        // in likeFreelancerOrProject.
        LiveEventBus
                .get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .observe(this, freelancerLikeBean -> {
                    refreshLikeStatusFromEvent(FreelancerHomeFragment.this,freelancerLikeBean);
                });
    }

    /**
     * Runs after the server confirms a like toggle. It finds the tapped item by id in the list
     * chosen by the flags set at tap time, and computes the new flag and count from the item's
     * current values. The lists themselves are left unchanged until the event round trip reaches
     * refreshLikeStatus.
     */
    private void likeFreelancerOrProject() {
        // isLikeFreelancerProject selects the project list. Otherwise isNewlyJoined chooses
        // between the newly joined and popular lists.
        if (mFreelancerLikeBean.isLikeFreelancerProject) { //项目
            FreelancerProjectBean projectBean = null;
            for (FreelancerProjectBean item : mPresenter.mProjectMayLikeData) {
                if (item.id.equals(mFreelancerLikeBean.id)) {
                    projectBean = item;
                    break;
                }
            }
            // If no item with that id is left in the list, nothing is posted and no row changes.
            if (projectBean == null) {
                return;
            }
            // An is_like of "0" means the tap was a like. For example, is_like "0" with
            // likes_count "4" gives isLike true and likeCount 5, while is_like "1" with "4" gives
            // false and 3.
            if (projectBean.is_like.equals("0")) {//点赞
                mFreelancerLikeBean.isLike = true;
                // Integer.valueOf throws NumberFormatException when likes_count is not a decimal
                // integer.
                mFreelancerLikeBean.likeCount = Integer.valueOf(projectBean.likes_count) + 1;
            } else {//取消点赞
                mFreelancerLikeBean.isLike = false;
                mFreelancerLikeBean.likeCount = Integer.valueOf(projectBean.likes_count) - 1;
            }
        } else { //freelancer
            // The newly joined list is searched, and the same count rule as for projects applies.
            if (mFreelancerLikeBean.isNewlyJoined) { //新加入的freelancer
                FreelancerBean freelancerBean = null;
                for (FreelancerBean item : mPresenter.mNewlyJoinedData) {
                    if (item.id.equals(mFreelancerLikeBean.id)) {
                        freelancerBean = item;
                        break;
                    }
                }
                if (freelancerBean == null) {
                    return;
                }
                if (freelancerBean.is_like.equals("0")) {//点赞
                    mFreelancerLikeBean.isLike = true;
                    mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) + 1;
                } else {//取消点赞
                    mFreelancerLikeBean.isLike = false;
                    mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) - 1;
                }
            } else { //popularFreelancer
                // The popular list is searched, with the same like and unlike arithmetic.
                FreelancerBean freelancerBean = null;
                for (FreelancerBean item : mPresenter.mPopularData) {
                    if (item.id.equals(mFreelancerLikeBean.id)) {
                        freelancerBean = item;
                        break;
                    }
                }
                if (freelancerBean == null) {
                    return;
                }
                if (freelancerBean.is_like.equals("0")) {//点赞
                    mFreelancerLikeBean.isLike = true;
                    mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) + 1;
                } else {//取消点赞
                    mFreelancerLikeBean.isLike = false;
                    mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) - 1;
                }
            }
        }

        // The shared bean is posted itself. The new state reaches the lists only when the observer
        // in initObserver calls refreshLikeStatus.
        LiveEventBus
                .get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .post(mFreelancerLikeBean);
    }

    /**
     * Applies a like result to every displayed item with the bean's id. It writes likes_count and
     * is_like back in the string form that likeFreelancerOrProject reads, so the next tap on that
     * item toggles the other way.
     */
    private void refreshLikeStatus(FreelancerLikeBean freelancerLikeBean) {
        // Project results touch only the project list. Freelancer results go to both freelancer
        // lists.
        if (freelancerLikeBean.isLikeFreelancerProject) {
            for (int i = 0; i < mPresenter.mProjectMayLikeData.size(); i++) {
                FreelancerProjectBean projectBean = mPresenter.mProjectMayLikeData.get(i);
                if (projectBean.id.equals(freelancerLikeBean.id)) {
                    projectBean.likes_count = String.valueOf(freelancerLikeBean.likeCount);
                    if (freelancerLikeBean.isLike) {
                        projectBean.is_like = "1";
                    } else {
                        projectBean.is_like = "0";
                    }
                    // Only the changed row is rebound, not the whole list.
                    mProjectMayLikeAdapter.notifyItemChanged(i);
                   // Ids are treated as unique within a list, so the scan stops at the first
                   // match.
                   break;
                }
            }
        } else {
            //原主页面 newly 刷新
            for(int i=0;i<mPresenter.mNewlyJoinedData.size();i++){
                // Both freelancer lists are scanned whatever isNewlyJoined says, so a freelancer
                // shown in both sections is updated in both.
                FreelancerBean bean = mPresenter.mNewlyJoinedData.get(i);
                if(bean.id.equals(freelancerLikeBean.id)){
                    bean.likes_count = String.valueOf(freelancerLikeBean.likeCount);
                    if (freelancerLikeBean.isLike) {
                        bean.is_like = "1";
                    } else {
                        bean.is_like = "0";
                    }
                    mNewlyJoinedAdapter.notifyItemChanged(i);
                    break;
                }
            }
            //原主页面 populer 刷新
            for(int i = 0;i < mPresenter.mPopularData.size();i++){
                // Same update for the popular list, notifying only its adapter.
                FreelancerBean bean = mPresenter.mPopularData.get(i);
                if(bean.id.equals(freelancerLikeBean.id)){
                    bean.likes_count = String.valueOf(freelancerLikeBean.likeCount);
                    if (freelancerLikeBean.isLike) {
                        bean.is_like = "1";
                    } else {
                        bean.is_like = "0";
                    }
                    mPopularFreelancerAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }


    }

    //根据当前FloatRatio返回关键帧颜色类型(argb)
    public int evaluate(float ratio, int startValue, int endValue) {
        // Each colour is split into four 8-bit channels by shift and mask. The 0xff mask keeps
        // alpha in 0..255 even though shifting a negative int fills with sign bits.
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Each channel moves linearly from start to end, and the int cast truncates toward zero.
        // For example, ratio 0.5 with start alpha 0 and end alpha 255 gives 0 + (int) 127.5 = 127.
        // With a ratio in 0..1, every channel stays within 0..255, so the shifted parts do not
        // overlap when combined with OR.
        return (startA + (int) (ratio * (endA - startA))) << 24 |
                (startR + (int) (ratio * (endR - startR))) << 16 |
                (startG + (int) (ratio * (endG - startG))) << 8 |
                (startB + (int) (ratio * (endB - startB)));
    }
}
