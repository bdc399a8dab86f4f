package com.calderio.newsfeedcomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;
import com.calderio.newsfeedcomponent.bean.response.FollowList;

public interface IFollowListView extends IBasicLoadingView {

    void onFollowsResultSuccess(FollowList user);

    void onFollowsResultFailed(String errorInfo);

    void onFollowORUnFollowSuccess(int position);
}
