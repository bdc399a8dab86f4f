package com.calderio.newsfeedcomponent.ui.fragment.other;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.NewsFeedEmotionManager;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedActivityBean;
import com.calderio.newsfeedcomponent.http.NewsFeedApiServiceCache;
import com.calderio.router.YYRouterService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What others did to the viewer's posts (likes, comments, follows), newest first, paged by 20; a
 * row opens the post (or the member for a follow).
 */
public class NewsFeedUnReadFragment extends BasicSupportFragment implements OnRefreshListener {

    private final List<NewsFeedActivityBean> mDatas = new ArrayList<>();
    private final BasicYYPresenter mTokenSource = new BasicYYPresenter() {
    };
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UnreadAdapter mAdapter;
    private int mCurPage = 1;

    public static NewsFeedUnReadFragment newInstance() {
        return new NewsFeedUnReadFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_my_unread;
    }

    @Override
    public void initViews(View view) {
        EasyTitleBar titleBar = view.findViewById(R.id.easy_title);
        titleBar.getBackLayout().setOnClickListener(v -> finishPage());
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        mAdapter = new UnreadAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            load();
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsFeedActivityBean bean = mDatas.get(position);
            if (CheckUtil.isEmpty(bean.news_feed_id) || "0".equals(bean.news_feed_id)) {
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, bean.member_id);
            } else {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, bean.news_feed_id, -1);
            }
        });
        load();
    }

    private void load() {
        String token = mTokenSource.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            mRefreshLayout.finishRefresh();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(mCurPage));
        params.put("page_size", "20");
        NewsFeedApiServiceCache.get().getUnreadActivities(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<NewsFeedActivityBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        mRefreshLayout.finishRefresh();
                        if (mCurPage > 1) mCurPage--;
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(PageInfo<NewsFeedActivityBean> page) {
                        mRefreshLayout.finishRefresh();
                        if (mCurPage == 1) mDatas.clear();
                        if (!CheckUtil.isEmpty(page.list)) mDatas.addAll(page.list);
                        mAdapter.notifyDataSetChanged();
                        if (mDatas.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.layout_my_newsfeed_empty_view, mRecyclerView);
                        }
                        if (CheckUtil.isEmpty(page.list) || mDatas.size() >= page.count) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurPage = 1;
        load();
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }

    private static class UnreadAdapter extends BaseQuickAdapter<NewsFeedActivityBean, BaseViewHolder> {

        UnreadAdapter(List<NewsFeedActivityBean> data) {
            super(R.layout.item_my_unread, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsFeedActivityBean item) {
            GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_unread_avatar), item.news_feed_avatar, com.calderio.componentservice.R.drawable.im_default_head);
            String desc;
            boolean like = "like".equals(item.type);
            if (like) {
                desc = CommUtils.getString(R.string.reacted_to_your_post);
            } else if ("comment".equals(item.type)) {
                desc = CommUtils.getString(R.string.commented_on_your_post) + " " + (item.content == null ? "" : item.content);
            } else {
                desc = CommUtils.getString(R.string.started_following_you);
            }
            helper.setText(R.id.tv_unread_name, item.member_name)
                    .setText(R.id.tv_unread_desc, desc)
                    .setText(R.id.tv_unread_time, CheckUtil.isEmpty(item.created_at) ? "" : DateAndTimeUtil.stampToDateNewsFeed(item.created_at))
                    .setGone(R.id.iv_unread_likes, like)
                    .setGone(R.id.iv_unread_newsfeed_icon, !CheckUtil.isEmpty(item.news_feed_image))
                    .setGone(R.id.tv_unread_content, CheckUtil.isEmpty(item.news_feed_image) && !CheckUtil.isEmpty(item.news_feed_description))
                    .setText(R.id.tv_unread_content, item.news_feed_description == null ? "" : item.news_feed_description);
            if (like) {
                helper.setImageResource(R.id.iv_unread_likes, NewsFeedEmotionManager.getInstance().getEmotionById(item.emoticon_id).smallEmoticonRes);
            }
            if (!CheckUtil.isEmpty(item.news_feed_image)) {
                GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_unread_newsfeed_icon), item.news_feed_image);
            }
        }
    }
}
