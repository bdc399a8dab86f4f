/*
 * Shows one company's news as a paged list, with a keyword search and like/unlike on each item.
 * init reads employerId from the arguments, wires the adapter and loads page 1. Load-more raises
 * mCurPage and appends the next page, while a keyword returned from the search screen resets to
 * page 1 and reloads. mDatas is the list the adapter displays, so load and like change it in place
 * and then notify the adapter. All subscriptions go into a local CompositeDisposable, which
 * onDestroy disposes.
 */
package com.calderio.component_fulltime.ui.company;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.adapter.CompanyNewsAdapter;
import com.calderio.component_fulltime.bean.response.CompanyNewsResult;
import com.calderio.component_fulltime.mvvm.model.CompanyModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * All news of one company, paged, with a keyword search (CompanyNewSerachFragment returns the
 * keyword) and like / unlike on each item.
 */
public class CompanyAllNewsFragment extends BasicSupportFragment<BasicYYPresenter> {
    /**
     * Request code that onFragmentResult matches to recognise the search screen's answer.
     */
    private static final int REQUEST_SEARCH = 1001;
    private final CompanyModel mCompanyModel = new CompanyModel();
    /**
     * Passed to the adapter by reference, so it must be changed in place and never replaced.
     */
    private final List<CompanyNewsResult.NewsBean> mDatas = new ArrayList<>();
    private CompanyNewsAdapter mAdapter;
    private TextView mTvKeyword;
    private String mEmployerId;
    private String mKeyword;
    /**
     * 1-based page number. It is raised before a load-more and set back if that load fails.
     */
    private int mCurPage = 1;
    /**
     * This fragment keeps its own set, separate from the presenter, and disposes it in onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * employerId travels in the arguments bundle. Create the fragment through this method, because
     * init reads the argument without a null check.
     */
    public static CompanyAllNewsFragment newInstance(String employerId) {
        Bundle bundle = new Bundle();
        bundle.putString("employerId", employerId);
        CompanyAllNewsFragment fragment = new CompanyAllNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_company_all_news;
    }

    @Override
    public BasicYYPresenter createPresenters() {
        // An empty anonymous presenter; the fragment uses it only for checkTokenAndStutus.
        return new BasicYYPresenter() {
        };
    }

    @Override
    public void init() {
        mEmployerId = getArguments().getString("employerId");
        mTvKeyword = mRootView.findViewById(R.id.tv_news_search);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_company_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CompanyNewsAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        // Example: on page 2, load-more sets mCurPage to 3 and appends. If the page-3 request
        // fails, the counter goes back to 2, so the next attempt asks for page 3 again.
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            load(false);
        }, recyclerView);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_like_box) {
                // Operate type "1" likes the item at position and "2" unlikes it.
                like(position, "1");
            } else if (view.getId() == R.id.ll_unlike_box) {
                like(position, "2");
            }
        });
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        // The current keyword is handed to the search screen, and the answer comes back through
        // onFragmentResult.
        mTvKeyword.setOnClickListener(v -> startForResult(CompanyNewSerachFragment.newInstance(mKeyword), REQUEST_SEARCH));
        load(true);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only an OK result that carries data changes anything; a cancelled search keeps the old
        // keyword and list.
        if (requestCode == REQUEST_SEARCH && resultCode == ISupportFragment.RESULT_OK && data != null) {
            // Bundle.getString gives null if searchText is absent, and that null is then sent as
            // the keyword.
            mKeyword = data.getString("searchText");
            mTvKeyword.setText(mKeyword);
            // A new keyword starts over at page 1 and replaces the list.
            mCurPage = 1;
            load(true);
        }
    }

    private void load(boolean refresh) {
        mCompanyModel.getCompanyNews(mPresenter.checkTokenAndStutus(), mEmployerId, mCurPage, mKeyword)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CompanyNewsResult>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Only a load-more rolls the page back; a failed refresh stays on page 1.
                        if (!refresh) mCurPage--;
                        mAdapter.loadMoreFail();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(CompanyNewsResult result) {
                        // A missing data list counts as an empty page.
                        List<CompanyNewsResult.NewsBean> page = result.data == null ? new ArrayList<>() : result.data;
                        if (refresh) mDatas.clear();
                        mDatas.addAll(page);
                        mAdapter.notifyDataSetChanged();
                        // The empty view is set only when a refresh yields nothing; a load-more
                        // that returns nothing keeps the existing items.
                        if (refresh && mDatas.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.layout_empty_fulltime_interview);
                        }
                        // Paging ends once the held items reach the server's total. Example: with
                        // count 23 and 20 items held, loadMoreComplete keeps load-more active;
                        // when the next page brings the total to 23, loadMoreEnd stops further
                        // requests.
                        if (mDatas.size() >= result.count) mAdapter.loadMoreEnd();
                        else mAdapter.loadMoreComplete();
                    }
                });
    }

    /**
     * operateType 1 like, 2 unlike; the server answers with the news item's new counts.
     */
    private void like(int position, String operateType) {
        // The item object is captured now and updated in place when the reply arrives.
        CompanyNewsResult.NewsBean news = mDatas.get(position);
        mCompanyModel.likeNews(mPresenter.checkTokenAndStutus(), mEmployerId, news.id, operateType)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CompanyNewsResult.NewsBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(CompanyNewsResult.NewsBean updated) {
                        // Only these three count and state fields are copied from the reply; the
                        // rest of the item stays as it was loaded.
                        news.support_num = updated.support_num;
                        news.not_support_num = updated.not_support_num;
                        news.is_support = updated.is_support;
                        mAdapter.notifyItemChanged(position);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposing before super stops pending replies from touching the adapter after the
        // fragment is destroyed.
        mDisposables.dispose();
        super.onDestroy();
    }
}
