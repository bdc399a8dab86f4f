package com.calderio.newsfeedcomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedDetail;

import java.util.List;

/**
 * A post's detail page as NewsFeedDetailPresenter drives it.
 */
public interface INewsFeedDetailView extends IBasicLoadingView {

    void onNewsFeedDetailSuccess(NewsFeedDetail detail);

    void onCommentListSuccess(List<DetailCommentBean.CommentListBean> list);

    void commentNewsFeedSuccess(DetailCommentBean.CommentListBean listBean);

    void commentNewsFeedFailed();

    void onDeleteNewsFeedSuccess();

    void onDeleteNewsFeedFailed();
}
