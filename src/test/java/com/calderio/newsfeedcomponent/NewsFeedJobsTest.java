package com.calderio.newsfeedcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedForYouPresenter;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.bean.response.FollowList;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.CreateGroupViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupDetailsViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupListViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupMemberViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedDetailPresenter;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGenericListPresenter;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailFragment;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailReportFragment;
import com.calderio.newsfeedcomponent.ui.fragment.follow.FollowsListFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupListFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CreateEditCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.hot.NewsHotNewsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedForYouFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.PostNewsFeedFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchResultLatestFragment;
import com.calderio.newsfeedcomponent.widget.topic.TopicEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One test per news feed job, each screen opened as the program opens it (the host activity, or
 * the router that the other modules call), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedJobsTest extends NewsFeedTestBase {

    private static NewsFeedAdatperBean post(java.util.List<?> rows, String text) {
        for (Object row : rows) {
            NewsFeedAdatperBean bean = (NewsFeedAdatperBean) row;
            if (bean.contentDesc != null && bean.contentDesc.contains(text)) return bean;
        }
        return null;
    }

    @Test
    public void feedHomeListsThePostsForYouAndTakesAVote() throws Exception {
        NewsFeedParentActivity.startInstance(null, null);
        NewsFeedParentActivity activity = openStarted();
        NewsFeedForYouFragment forYou = fragment(activity, NewsFeedForYouFragment.class);
        waitFor(() -> post(rows(forYou, R.id.rv_news_feed), "First latte art") != null);

        NewsFeedAdatperBean poll = post(rows(forYou, R.id.rv_news_feed), "Which shift");
        assertEquals("poll", poll.type);
        NewsFeedForYouPresenter presenter = field(forYou, "mPresenter");
        presenter.chooseVoteOption(poll.resources.get(1).optionId, poll, poll.resources.get(1), 0);
        waitFor(() -> {
            NewsFeedAdatperBean again = post(feed("5", null), "Which shift");
            return again != null && again.myPollSelectedIndex == 1;
        });
    }

    /** The posts of a feed sort (and keyword) as the feed lists load them. */
    private static java.util.List<NewsFeedAdatperBean> feed(String sort, String keyword) {
        com.calderio.newsfeedcomponent.bean.response.NewsFeedBean page = new com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel()
                .getAllNewsFeed(new com.calderio.componentservice.base.BasicYYPresenter() {
                }.checkTokenAndStutus(), "10", null, sort, keyword, null, null).blockingFirst().getData();
        return NewsFeedGenericListPresenter.toAdapterBeans(org.robolectric.RuntimeEnvironment.getApplication(), page, new java.util.ArrayList<>());
    }

    @Test
    public void hotTabListsTheMostReactedPostsFirst() throws Exception {
        NewsFeedParentActivity.startInstance(null, null);
        NewsFeedParentActivity activity = openStarted();
        activity.findViewById(R.id.tab_newsfeed_hot).performClick();
        waitFor(() -> fragment(activity, NewsHotNewsFragment.class) != null);
        NewsHotNewsFragment hot = fragment(activity, NewsHotNewsFragment.class);
        waitFor(() -> !rows(hot, R.id.recycler_view).isEmpty());
        assertEquals("501", ((NewsFeedAdatperBean) rows(hot, R.id.recycler_view).get(0)).id);
    }

    @Test
    public void theVideosTabOpensTheVideoPostsInTheVerticalPlayer() throws Exception {
        NewsFeedParentActivity.startInstance(null, null);
        NewsFeedParentActivity activity = openStarted();
        activity.findViewById(R.id.tab_newsfeed_hot).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_title_videos) != null);
        activity.findViewById(R.id.tv_title_videos).performClick();
        // the first time the videos arrive, the vertical player opens on them by itself
        waitFor(() -> {
            com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment videos =
                    fragment(activity, com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment.class);
            return videos != null && videos.getView() != null && videos.getView().isShown();
        });
        com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment videos =
                fragment(activity, com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment.class);
        java.util.List<NewsFeedAdatperBean> shown = field(videos, "mLoadedVideos");
        assertEquals("504", shown.get(0).id);
    }

    @Test
    public void postingATextWithATopicPutsItInTheFeed() throws Exception {
        router.startPostNewsFeedActivity(null, "");
        NewsFeedParentActivity activity = openStarted();
        PostNewsFeedFragment post = fragment(activity, PostNewsFeedFragment.class);
        TopicEditText content = post.getView().findViewById(R.id.et_post_content);
        content.setText("Night shift done #robotest ");
        post.getView().findViewById(R.id.tv_title_submit).performClick();
        waitFor(() -> activity.isFinishing());

        java.util.concurrent.atomic.AtomicReference<java.util.List<NewsFeedAdatperBean>> found = new java.util.concurrent.atomic.AtomicReference<>();
        new NewsFeedGenericListPresenter(activity).getAllNewsFeed("3", "robotest", null, null).observeForever(found::set);
        waitFor(() -> found.get() != null);
        assertEquals(1, found.get().size());
        assertEquals(ME, found.get().get(0).member_id);
        assertEquals("#robotest", found.get().get(0).topics.get(0).topic_name);
    }

    @Test
    public void postDetailShowsTheCommentsAndTakesANewOne() throws Exception {
        router.startNewsFeedDetailActivity(null, "501", -1);
        NewsFeedParentActivity activity = openStarted();
        NewsFeedDetailFragment detail = fragment(activity, NewsFeedDetailFragment.class);
        waitFor(() -> rows(detail, R.id.rv_news_feed_comment).size() >= 2);
        assertEquals("Looks great!", ((DetailCommentBean.CommentListBean) rows(detail, R.id.rv_news_feed_comment).get(0)).body);

        NewsFeedDetailPresenter presenter = field(detail, "mPresenter");
        int before = rows(detail, R.id.rv_news_feed_comment).size();
        presenter.commentNewsFeed("501", "", "0", "Robo comment");
        waitFor(() -> rows(detail, R.id.rv_news_feed_comment).size() == before + 1);
    }

    @Test
    public void reportingAPostSendsTheChosenReason() throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("memberId", "502");
        NewsFeedParentActivity.startInstance(NewsFeedDetailReportFragment.class, bundle);
        NewsFeedParentActivity activity = openStarted();
        NewsFeedDetailReportFragment report = fragment(activity, NewsFeedDetailReportFragment.class);
        waitFor(() -> rows(report, R.id.rv_report).size() == 12);
        androidx.recyclerview.widget.RecyclerView list = report.getView().findViewById(R.id.rv_report);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        report.getView().findViewById(R.id.btn_report_submit).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you for your report"));
    }

    @Test
    public void profilePageShowsTheMemberAndFollowsThem() throws Exception {
        router.startNewsFeedPorfilePageActivity(null, "1006");
        NewsFeedParentActivity activity = openStarted();
        NewsFeedProfilePageFragment profile = fragment(activity, NewsFeedProfilePageFragment.class);
        waitFor(() -> shows(activity, "F&B server"));
        boolean followedBefore = followsMember("1006");
        profile.getView().findViewById(R.id.ll_follow_bottom).performClick();
        waitFor(() -> followsMember("1006") != followedBefore);
    }

    @Test
    public void followListShowsTheFollowedMembers() throws Exception {
        router.startNewsFeedFollowActivity(null, 0);
        NewsFeedParentActivity activity = openStarted();
        FollowsListFragment follows = fragment(activity, FollowsListFragment.class);
        waitFor(() -> follows != null && !rows(follows, R.id.recycler_view).isEmpty());
        FollowList.FollowBean first = (FollowList.FollowBean) rows(follows, R.id.recycler_view).get(0);
        assertTrue(followsMember(first.fans_to_id));
    }

    @Test
    public void groupsTabShowsCategoriesAndPopularGroupsAndJoinsOne() throws Exception {
        NewsFeedParentActivity.startInstance(null, null);
        NewsFeedParentActivity activity = openStarted();
        activity.findViewById(R.id.tab_newsfeed_group).performClick();
        waitFor(() -> fragment(activity, NewsFeedGroupFragment.class) != null);
        NewsFeedGroupFragment groups = fragment(activity, NewsFeedGroupFragment.class);
        waitFor(() -> {
            for (Object row : rows(groups, R.id.recycler_view_news_feed_group)) {
                if ("Weekend Baristas".equals(((com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean) row).groupName)) return true;
            }
            return false;
        });

        router.startExploreGroupActivity(null, "");
        NewsFeedParentActivity explore = openStarted();
        waitFor(() -> fragment(explore, CircleGroupListFragment.class) != null
                && !rows(fragment(explore, CircleGroupListFragment.class), R.id.recycler_view_group_list).isEmpty());
        GroupListViewModel list = field(fragment(explore, CircleGroupListFragment.class), "mPresenter");
        list.mGroupId = "302";
        list.mPassword = "wrong";
        java.util.concurrent.atomic.AtomicReference<Boolean> joined = new java.util.concurrent.atomic.AtomicReference<>();
        list.mJoinGroupLiveData.observeForever(joined::set);
        list.joinGroup();
        waitFor(() -> Boolean.FALSE.equals(joined.get()));
        list.mPassword = "ride";
        list.joinGroup();
        waitFor(() -> Boolean.TRUE.equals(joined.get()));
    }

    @Test
    public void groupDetailShowsTheGroupAndItsMembers() throws Exception {
        router.startGroupDetailActivity(null, "301", null);
        NewsFeedParentActivity activity = openStarted();
        waitFor(() -> shows(activity, "Coffee shifts and latte art tips"));
        assertTrue(shows(activity, "Bella Lim"));

        GroupMemberViewModel members = new GroupMemberViewModel();
        members.mGroupId = "301";
        java.util.concurrent.atomic.AtomicReference<java.util.List<GroupMemberResponseData>> list = new java.util.concurrent.atomic.AtomicReference<>();
        members.mGroupMemberLiveData.observeForever(list::set);
        members.getMemberList();
        waitFor(() -> list.get() != null);
        assertEquals("3", list.get().get(0).role);
    }

    @Test
    public void creatingAGroupMakesTheViewerItsFounder() throws Exception {
        router.startCreateGroupActivity(null, null);
        NewsFeedParentActivity activity = openStarted();
        CreateEditCircleGroupFragment create = fragment(activity, CreateEditCircleGroupFragment.class);
        assertNotNull(create);
        CreateGroupViewModel vm = field(create, "mPresenter");
        vm.mGroupName = "Robo Runners";
        vm.mGroupDes = "Morning runs";
        vm.mCategoryId = "13";
        vm.mLocationId = "21";
        java.util.concurrent.atomic.AtomicReference<String> id = new java.util.concurrent.atomic.AtomicReference<>();
        vm.createGroup().observeForever(id::set);
        waitFor(() -> id.get() != null);

        GroupDetailsViewModel detail = new GroupDetailsViewModel();
        detail.mGroupId = id.get();
        java.util.concurrent.atomic.AtomicReference<Boolean> loaded = new java.util.concurrent.atomic.AtomicReference<>();
        detail.getGroupDetail().observeForever(loaded::set);
        waitFor(() -> loaded.get() != null);
        assertEquals("Robo Runners", detail.mGroupDetailData.group.name);
        assertEquals("3", detail.mGroupDetailData.group.role);
    }

    @Test
    public void searchFindsThePostsOfAKeyword() throws Exception {
        router.startSearchNewsFeedActivity(null, true);
        NewsFeedParentActivity activity = openStarted();
        Class<com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment> searchAll =
                com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment.class;
        waitFor(() -> !rows(fragment(activity, searchAll), R.id.recyclerView).isEmpty());
        androidx.fragment.app.Fragment all = fragment(activity, searchAll);
        assertEquals("weekend", ((com.calderio.newsfeedcomponent.bean.response.SearchMemberBean) rows(all, R.id.recyclerView).get(0)).mTopics.get(0).name);
        ((android.widget.EditText) all.getView().findViewById(R.id.et_search)).setText("latte");
        all.getView().findViewById(R.id.iv_search).performClick();
        waitFor(() -> fragment(activity, NewsFeedSearchResultLatestFragment.class) != null
                && post(rows(fragment(activity, NewsFeedSearchResultLatestFragment.class), R.id.recycler_view), "First latte art") != null);
    }

    private static boolean followsMember(String memberId) {
        FollowList list = new com.calderio.newsfeedcomponent.mvp.model.FollowModel()
                .getMyFollowList(new com.calderio.componentservice.base.BasicYYPresenter() {
                }.checkTokenAndStutus(), null, 1).blockingFirst().getData();
        for (FollowList.FollowBean bean : list.list) if (bean.fans_to_id.equals(memberId)) return true;
        return false;
    }
}
