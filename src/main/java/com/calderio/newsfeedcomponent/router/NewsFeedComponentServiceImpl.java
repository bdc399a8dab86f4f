package com.calderio.newsfeedcomponent.router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailFragment;
import com.calderio.newsfeedcomponent.ui.fragment.follow.FollowMainFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupDetailsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CreateEditCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.ExploreCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.NewsFeedUnReadFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.PostNewsFeedFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedEditProfileFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.PeopleJoinedGroupsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment;
import com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchResultFragment;
import com.calderio.router.ARouterPath;
import com.calderio.router.bean.GroupDetailResponseData;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;

/**
 * The news feed screens for the other modules: each opens NewsFeedParentActivity on the page,
 * with the arguments under the keys NewsFeedParentActivity.init reads.
 */
@Route(path = ARouterPath.PATH_SERVICE_NEWSFEED, name = "news feed")
public class NewsFeedComponentServiceImpl implements INewsFeedComponentService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startNewsFeedPorfilePageActivity(Context context, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("memberId", memberId);
        NewsFeedParentActivity.startInstance(NewsFeedProfilePageFragment.class, bundle);
    }

    @Override
    public void startNewsFeedDetailActivity(Context context, String newsFeedId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", newsFeedId);
        bundle.putInt("position", position);
        NewsFeedParentActivity.startInstance(NewsFeedDetailFragment.class, bundle);
    }

    @Override
    public void startGroupDetailActivity(Context context, String groupId, GroupDetailResponseData groupDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        if (groupDetail != null) {
            bundle.putSerializable("groupDetail", groupDetail);
        }
        NewsFeedParentActivity.startInstance(CircleGroupDetailsFragment.class, bundle);
    }

    @Override
    public void startNewsFeedFollowActivity(Context context, int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", tab);
        NewsFeedParentActivity.startInstance(FollowMainFragment.class, bundle);
    }

    @Override
    public void startPostNewsFeedActivity(Context context, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        NewsFeedParentActivity.startInstance(PostNewsFeedFragment.class, bundle);
    }

    @Override
    public void startNewsFeedUnReadActivity() {
        NewsFeedParentActivity.startInstance(NewsFeedUnReadFragment.class, null);
    }

    @Override
    public void startSearchResultActivity(Context context, String keyword, boolean isTopic) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putBoolean("needGroup", isTopic);
        NewsFeedParentActivity.startInstance(NewsFeedSearchResultFragment.class, bundle);
    }

    @Override
    public void startSearchNewsFeedActivity(Context context, boolean fromGroup) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("needTopics", fromGroup);
        NewsFeedParentActivity.startInstance(NewsFeedSearchAllFragment.class, bundle);
    }

    @Override
    public void startEidtProfileActivity(Context context, String avatar, String name, String introduction, String sex, String birthday) {
        Bundle bundle = new Bundle();
        bundle.putString("avatarUrl", avatar);
        bundle.putString("niceName", name);
        bundle.putString("introduction", introduction);
        bundle.putString("gerden", sex);
        bundle.putString("birthday", birthday);
        NewsFeedParentActivity.startInstance(NewsFeedEditProfileFragment.class, bundle);
    }

    @Override
    public void startCreateGroupActivity(Context context, GroupDetailResponseData groupDetail) {
        Bundle bundle = new Bundle();
        if (groupDetail != null) {
            bundle.putSerializable("group_detail", groupDetail);
        }
        NewsFeedParentActivity.startInstance(CreateEditCircleGroupFragment.class, bundle);
    }

    @Override
    public void startExploreGroupActivity(Context context, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        NewsFeedParentActivity.startInstance(ExploreCircleGroupFragment.class, bundle);
    }

    @Override
    public void startPeopleJoinedGroupsActivity(Context context, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("memberId", memberId);
        NewsFeedParentActivity.startInstance(PeopleJoinedGroupsFragment.class, bundle);
    }
}
