package com.calderio.newsfeedcomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;
import com.calderio.componentservice.commBean.FansList;

public interface IFollowFansView extends IBasicLoadingView {

    void onFansResultSuccess(FansList fansList);
}
