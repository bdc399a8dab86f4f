/*
 * Shows freelancer search results in a two-column grid, starting from a keyword passed in the
 * arguments and edited in a search box. Typing stores the keyword on the view model. Tapping the
 * search icon, or clearing the text, starts a pull-to-refresh that resets to page 1 and requests a
 * fresh list, and scrolling to the end of the adapter requests the next page. LiveData observers
 * rewrite the shared mDatas list that the adapter displays. A like tap saves the row id in a
 * shared FreelancerLikeBean, and once the view model reports success the flipped state is posted
 * on an event bus that this fragment also observes to update the matching row.
 */
package com.calderio.component_freelancer.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.NewlyJoinedAdapter;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.mvvm.vm.FreelancerCategoryViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FreelancerSearchResultFragment extends BasicSupportFragment<FreelancerCategoryViewModel> {
    private ImageView mBackIv;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mSearchDeleteIv;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewlyJoinedAdapter mAdapter;

    /**
     * One instance is reused for every like tap, and each tap overwrites its id and position. A
     * second tap made before the first result arrives therefore replaces the row that the result
     * handler will toggle.
     */
    private FreelancerLikeBean mFreelancerLikeBean=new FreelancerLikeBean();

    /**
     * The key is stored under "search_key", and init reads it back through getArguments(), so the
     * fragment must be created here; otherwise getArguments() returns null and init throws.
     */
    public static FreelancerSearchResultFragment newInstance(String searchKey) {
        Bundle args = new Bundle();
        args.putString("search_key", searchKey);
        FreelancerSearchResultFragment fragment = new FreelancerSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_search_result;
    }

    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The adapter gets the view model's mDatas list. The observers below change that list in
        // place and then notify this adapter, instead of handing it a new list.
        mAdapter = new NewlyJoinedAdapter(R.layout.item_popular_freelancer, mPresenter.mDatas, false);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        String searchKey = getArguments().getString("search_key");
        // This runs after initListener so that the text watcher is already attached; a non-empty
        // key then shows the delete icon and is copied into mKeywordStr.
        mSearchEt.setText(searchKey);
    }

    /**
     * This is called from onEnterAnimationEnd, so the first load waits until the enter transition
     * has finished.
     */
    private void initData() {
        mPresenter.getFreelancerList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in mDatas by adapter position, which relies on the adapter
                // displaying that same list.
                FreelancerBean freelancerBean=mPresenter.mDatas.get(position);
                int viewId = view.getId();
                if (viewId == R.id.ll_item_freelancer_newly_joined_root) {

                    // If the tapped freelancer's id equals the stored user id, the profile opens
                    // with a null id; otherwise it opens with the tapped id. freelancerBean.id
                    // must not be null, or equals throws.
                    String freelancerUserId = SPUtils.getInstance(CommUtils.getContext()).getString("freelancer_user_id", "");
                    if (freelancerBean.id.equals(freelancerUserId)) {
                        ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(null));
                    } else {
                        ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(freelancerBean.id));
                    }

                } else if (viewId == R.id.item_freelancer_newly_joined_like
                        || viewId == R.id.iv_item_freelancer_newly_joined_15is_like) {
                    // These fields must be set before likeFreelancerOrProject(). The saved
                    // id is how the result handler finds the row to toggle.
                    mPresenter.mLikeableType = "user";
                    mPresenter.mLikeableId = mPresenter.mDatas.get(position).id;
                    // The position saved here is only provisional: likeFreelancerOrProject
                    // searches by id again and overwrites it.
                    mFreelancerLikeBean.position=position;
                    mFreelancerLikeBean.id=mPresenter.mDatas.get(position).id;
                    mFreelancerLikeBean.isLikeFreelancerProject=false;
                    mPresenter.likeFreelancerOrProject();
                }
            }
        });
        // throttleFirst lets only the first click in each one-second window through, so quick
        // repeated taps start one refresh.
        RxView.clicks(mSearchIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The keyword is read from mKeywordStr, which the text watcher keeps in step
                    // with the box, not from the EditText itself.
                    if (!TextUtils.isEmpty(mPresenter.mKeywordStr)) {
                        KeyboardUtils.hideKeyboard(mSearchEt);
                        // autoRefresh runs the OnRefreshListener below rather than calling the
                        // view model directly, so the spinner shows and the page resets to 1.
                        mRefreshLayout.autoRefresh();
                    } else {
                        ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
                    }

                });
        RxView.clicks(mSearchDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideKeyboard(mSearchEt);
                    // Setting empty text fires onTextChanged with length 0, which clears
                    // mKeywordStr and starts a refresh, so the delete icon reloads the list with
                    // an empty keyword.
                    mSearchEt.setText("");
                });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty edits only store the keyword and do not search until the icon is
                // tapped. Clearing the box searches at once.
                if (charSequence.length() > 0) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    mPresenter.mKeywordStr = charSequence.toString();
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    mPresenter.mKeywordStr = "";
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The refresh layout's own load-more stays off, because paging is driven by the adapter's
        // load-more listener instead.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Adapter paging is switched back on only by the list observer after a non-empty
                // result, so a search with no results never offers a next page.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshFreelancerList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, so the first load-more after a
                // refresh asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadFreelancerList();
            }
        }, mRecyclerView);
        RxView.clicks(mBackIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    pop();
                });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        View viewStatus = view.findViewById(R.id.iv_freelancer_search_result_status_view);
        // Sizes the status-bar spacer view so the header sits below the system status bar.
        StatusBarUtils.setHeightAndPadding(mContext, viewStatus);
        mRecyclerView = view.findViewById(R.id.recycler_view_freelancer_search_result);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_freelancer_search_result);
        mBackIv = view.findViewById(R.id.iv_back);
        mSearchIv = view.findViewById(R.id.iv_freelancer_search_result_search);
        mSearchEt = view.findViewById(R.id.et_freelancer_search_result);
        mSearchDeleteIv = view.findViewById(R.id.iv_freelancer_search_result_delete);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mFreelancerListLiveData.observe(this, new Observer<List<FreelancerBean>>() {
            @Override
            public void onChanged(List<FreelancerBean> freelancerBeans) {
                // The spinner is stopped whether or not the result has rows.
                mRefreshLayout.finishRefresh();
                if (freelancerBeans != null && freelancerBeans.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    // Clearing before adding replaces the shown rows instead of appending to the
                    // previous search.
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(freelancerBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    LayoutInflater inflater = LayoutInflater.from(CommUtils.getContext());
                    // The empty layout is inflated with no parent, so layout params set on its XML
                    // root are not applied.
                    View empty = inflater.inflate(R.layout.item_freelancer_profile_empty_v13, null);
                    mAdapter.setEmptyView(empty);
                }
            }
        });
        mPresenter.mLoadFreelancerListLiveData.observe(this, new Observer<List<FreelancerBean>>() {
            @Override
            public void onChanged(List<FreelancerBean> freelancerBeans) {
                // A non-empty page is appended and loadMoreComplete allows another request. A null
                // or empty page calls loadMoreEnd, which stops further paging.
                if (freelancerBeans != null && freelancerBeans.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(freelancerBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
        mPresenter.mLikeLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLike) {
                // Only a true result posts the toggle; false leaves the rows unchanged.
                if (isLike) {
                    likeFreelancerOrProject();
                }
            }
        });
        // Every post under this key, including the one made by likeFreelancerOrProject, is applied
        // to the list here.
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .observe(this, new Observer<FreelancerLikeBean>() {
                    @Override
                    public void onChanged(FreelancerLikeBean freelancerLikeBean) {
                        refreshLikeStatus(freelancerLikeBean);
                    }
                });
    }

    /**
     * Flips the like state of the row whose id was saved at tap time. An is_like of "0" becomes liked with
     * count + 1, and any other value becomes unliked with count - 1. For example, likes_count "5"
     * with is_like "0" gives isLike true and likeCount 6. A likes_count that is not an integer
     * makes Integer.valueOf throw NumberFormatException.
     */
    private void likeFreelancerOrProject() {
        FreelancerBean freelancerBean = null;
        // The search is by id because rows may be refreshed or appended between the tap and the
        // result. If the row has gone, nothing is posted.
        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
            if (mPresenter.mDatas.get(i).id.equals(mFreelancerLikeBean.id)) {
                freelancerBean = mPresenter.mDatas.get(i);
                mFreelancerLikeBean.position = i;
                break;
            }
        }
        if (freelancerBean == null) {
            return;
        }
        if (freelancerBean.is_like.equals("0")) {
            mFreelancerLikeBean.isLike = true;
            mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) + 1;
        } else {
            mFreelancerLikeBean.isLike = false;
            mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) - 1;
        }
        // The shared field object itself is posted, so receivers get the same instance that the
        // next tap will overwrite.
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .post(mFreelancerLikeBean);
    }


    /**
     * Writes the posted state into the first row with a matching id and redraws only that row. For
     * example, likeCount 6 with isLike true gives likes_count "6" and is_like "1". If no id
     * matches, nothing changes.
     */
    private void refreshLikeStatus(FreelancerLikeBean LikeBean) {
        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
            FreelancerBean freelancerBean = mPresenter.mDatas.get(i);
            if (freelancerBean.id.equals(LikeBean.id)) {
                freelancerBean.likes_count = String.valueOf(LikeBean.likeCount);
                if (LikeBean.isLike) {
                    freelancerBean.is_like = "1";
                } else {
                    freelancerBean.is_like = "0";
                }
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * These static helpers take an instance and hand back its private fields or run its private
     * methods. They add no behaviour of their own.
     */
    public static NewlyJoinedAdapter getAdapter(FreelancerSearchResultFragment freelancerSearchResultFragment) {
        return freelancerSearchResultFragment.mAdapter;
    }

    /**
     * Runs the same toggle-and-post step as a successful like result, using whatever id the shared
     * like bean currently holds.
     */
    public static void triggerLikeFreelancerOrProject(FreelancerSearchResultFragment freelancerSearchResultFragment) {
        freelancerSearchResultFragment.likeFreelancerOrProject();
    }

    /**
     * Applies the given like state directly, as the event bus observer does.
     */
    public static void triggerRefreshLikeStatus(FreelancerSearchResultFragment freelancerSearchResultFragment, FreelancerLikeBean freelancerLikeBean) {
        freelancerSearchResultFragment.refreshLikeStatus(freelancerLikeBean);
    }


    public static FreelancerLikeBean getFreelancerLikeBean(FreelancerSearchResultFragment freelancerSearchResultFragment) {
        return freelancerSearchResultFragment.mFreelancerLikeBean;
    }

    public static SmartRefreshLayout getRefreshLayout(FreelancerSearchResultFragment freelancerSearchResultFragment) {
        return freelancerSearchResultFragment.mRefreshLayout;
    }

    public static ImageView getSearchDeleteIv(FreelancerSearchResultFragment freelancerSearchResultFragment) {
        return freelancerSearchResultFragment.mSearchDeleteIv;
    }
}
