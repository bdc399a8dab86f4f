package com.calderio.newsfeedcomponent.ui.fragment.detail;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedLikesAdapter;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikes;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The members who liked a post, with their emoticon, paged by 20; a row opens the member's page.
 */
public class NewsFeedDetailLikesFragment extends BasicSupportFragment {

    private final List<NewsFeedLikes.ListBean> mDatas = new ArrayList<>();
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private final BasicYYPresenter mTokenSource = new BasicYYPresenter() {
    };
    private NewsFeedLikesAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String mNewsFeedId;
    private int mCurPage = 1;

    public static NewsFeedDetailLikesFragment newInstance(String newsFeedId) {
        NewsFeedDetailLikesFragment fragment = new NewsFeedDetailLikesFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("newsFeedId", newsFeedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_detail_likes;
    }

    @Override
    public void initViews(View view) {
        EasyTitleBar titleBar = view.findViewById(R.id.easy_title);
        titleBar.getBackLayout().setOnClickListener(v -> pop());
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        mNewsFeedId = getArguments() != null ? getArguments().getString("newsFeedId") : null;
        mAdapter = new NewsFeedLikesAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            loadLikes();
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                start(NewsFeedProfilePageFragment.newInstance(mDatas.get(position).member_id)));
        loadLikes();
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }

    private void loadLikes() {
        String token = mTokenSource.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mNewsFeedModel.newsFeedLikes(token, mNewsFeedId, mCurPage, "20", null)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedLikes>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        if (mCurPage > 1) {
                            mCurPage--;
                        }
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(NewsFeedLikes likes) {
                        if (mCurPage == 1) {
                            mDatas.clear();
                        }
                        if (!CheckUtil.isEmpty(likes.list)) {
                            mDatas.addAll(likes.list);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (CheckUtil.isEmpty(likes.list) || mDatas.size() >= likes.count) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                });
    }
}
