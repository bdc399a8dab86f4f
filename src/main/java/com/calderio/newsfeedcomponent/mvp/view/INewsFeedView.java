package com.calderio.newsfeedcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;

import java.util.List;

/**
 * The For You feed as NewsFeedForYouPresenter drives it.
 */
public interface INewsFeedView extends IBasicView {

    void RequestBefore();

    void RequestFailed(String errorMsg);

    void TokenOrNetWorkError();

    void onAllNewsFeedSuccess(List<NewsFeedAdatperBean> newsFeedAdatperBeans);

    void commentNewsFeedSuccess(int position);

    void commentNewsFeedFailed(int position);

    void onVoteChooseSuccess();

    void onVoteChooseFailed(NewsFeedAdatperBean newsFeedAdatperBean, NewsFeedAdatperBean.OptionBean optionBean, int position);
}
