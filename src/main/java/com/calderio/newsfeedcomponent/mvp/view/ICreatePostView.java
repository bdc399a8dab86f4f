package com.calderio.newsfeedcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface ICreatePostView extends IBasicView {

    void publishNewsFeedSuccess();

    void publishNewsFeedFailed();

    void getPhotoSuccess(List<LocalMedia> resultList);
}
