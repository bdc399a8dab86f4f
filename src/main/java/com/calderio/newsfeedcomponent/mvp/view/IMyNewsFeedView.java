package com.calderio.newsfeedcomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;
import com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean;

import java.util.List;

public interface IMyNewsFeedView extends IBasicLoadingView {

    void getMyNewsFeedSuccess(List<MyNewsAdapterBean> myNewsFeeds);

    void getMyNewsFeedFailed();
}
