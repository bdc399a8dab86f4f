package com.calderio.router.newsfeedComponent;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.bean.GroupDetailResponseData;

/**
 * Cross-module calls into the news feed module, reached through
 * YYRouterService.newsFeedComponentService.
 */
public interface INewsFeedComponentService extends IProvider {

    void startNewsFeedPorfilePageActivity(Context context, String memberId);

    /**
     * A post's detail; position is its row in the caller's list, -1 when none.
     */
    void startNewsFeedDetailActivity(Context context, String newsFeedId, int position);

    /**
     * A group's detail; groupDetail may be null, then the page loads it by groupId.
     */
    void startGroupDetailActivity(Context context, String groupId, GroupDetailResponseData groupDetail);

    /**
     * The follow lists, opened on the given tab.
     */
    void startNewsFeedFollowActivity(Context context, int tab);

    void startPostNewsFeedActivity(Context context, String groupId);

    void startNewsFeedUnReadActivity();

    void startSearchResultActivity(Context context, String keyword, boolean isTopic);

    void startSearchNewsFeedActivity(Context context, boolean fromGroup);

    void startEidtProfileActivity(Context context, String avatar, String name, String introduction, String sex, String birthday);

    /**
     * Creates a group, or edits the given one.
     */
    void startCreateGroupActivity(Context context, GroupDetailResponseData groupDetail);

    void startExploreGroupActivity(Context context, String categoryId);

    void startPeopleJoinedGroupsActivity(Context context, String memberId);
}
