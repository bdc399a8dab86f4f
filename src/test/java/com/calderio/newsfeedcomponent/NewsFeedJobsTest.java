package com.calderio.newsfeedcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedDetailPresenter;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGenericListPresenter;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailFragment;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailReportFragment;
import com.calderio.newsfeedcomponent.ui.fragment.follow.FollowsListFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupListFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupMembersFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CreateEditCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.hot.NewsHotNewsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedForYouFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.PostNewsFeedFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchResultLatestFragment;
import com.calderio.newsfeedcomponent.widget.JoinGroupDialog;
import com.calderio.newsfeedcomponent.widget.MemberInfoDialog;
import com.calderio.newsfeedcomponent.widget.PasswordJoinDialog;
import com.calderio.newsfeedcomponent.widget.topic.TopicEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * One test per news feed job, each screen opened as the program opens it (the host activity, or
 * the router that the other modules call), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedJobsTest extends NewsFeedTestBase {

    /**
     * Returns the first row whose text contains the given piece. Rows without text are skipped.
     * Each row is cast to NewsFeedAdatperBean, so only lists of feed posts can be passed. Null
     * means no row matched, and the wait conditions rely on that.
     */
    private static NewsFeedAdatperBean post(java.util.List<?> rows, String text) {
        for (Object row : rows) {
            NewsFeedAdatperBean bean = (NewsFeedAdatperBean) row;
            if (bean.contentDesc != null && bean.contentDesc.contains(text)) return bean;
        }
        return null;
    }

    /** The feed as startNewsFeedMainActivity opens it, once its For You list has the seed posts. */
    private NewsFeedForYouFragment openFeed() throws Exception {
        // Waiting for a known seed post, not just a non-empty list, makes sure the backend's page
        // has arrived and been turned into rows.
        NewsFeedForYouFragment forYou = fragment(openFeedMain(), NewsFeedForYouFragment.class);
        waitFor(() -> post(rows(forYou, R.id.rv_news_feed), "First latte art") != null);
        return forYou;
    }

    /** Taps a view of the For You row that shows this text. */
    private static void tapPost(NewsFeedForYouFragment forYou, String text, int viewId) {
        java.util.List<?> rows = rows(forYou, R.id.rv_news_feed);
        // The post's index in the adapter data is used as its position in the list. The tap then
        // goes to the given child view of that row.
        row(forYou, R.id.rv_news_feed, rows.indexOf(post(rows, text))).findViewById(viewId).performClick();
    }

    @Test
    public void feedHomeListsThePostsForYouAndTakesAVote() throws Exception {
        NewsFeedParentActivity activity = openFeedMain();
        NewsFeedForYouFragment forYou = fragment(activity, NewsFeedForYouFragment.class);
        waitFor(() -> post(rows(forYou, R.id.rv_news_feed), "First latte art") != null);

        // The poll is a seed post found by its text. Its option at index 1, the second one, is the
        // option voted for.
        NewsFeedAdatperBean poll = post(rows(forYou, R.id.rv_news_feed), "Which shift");
        assertEquals("poll", poll.type);
        // The vote goes through the fragment's presenter, read by field name, rather than through
        // a tap on the option.
        NewsFeedForYouPresenter presenter = field(forYou, "mPresenter");
        presenter.chooseVoteOption(poll.resources.get(1).optionId, poll, poll.resources.get(1), 0);
        // The result is checked in a new load from the backend, not in the shown list. In the feed
        // loaded with sort "5", the poll must now report index 1 as its selected option.
        waitFor(() -> {
            NewsFeedAdatperBean again = post(feed("5", null), "Which shift");
            return again != null && again.myPollSelectedIndex == 1;
        });
    }

    /** The posts of a feed sort (and keyword) as the feed lists load them. */
    private static java.util.List<NewsFeedAdatperBean> feed(String sort, String keyword) {
        // Loads the first page the way the feed model does and blocks until the first answer. The
        // empty anonymous BasicYYPresenter subclass is there only to supply the token argument.
        com.calderio.newsfeedcomponent.bean.response.NewsFeedBean page = new com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel()
                .getAllNewsFeed(new com.calderio.componentservice.base.BasicYYPresenter() {
                }.checkTokenAndStutus(), "10", null, sort, keyword, null, null).blockingFirst().getData();
        // The page is turned into the same row beans the lists hold, so the fields checked match
        // what a list would show.
        return NewsFeedGenericListPresenter.toAdapterBeans(org.robolectric.RuntimeEnvironment.getApplication(), page, new java.util.ArrayList<>());
    }

    @Test
    public void theHotNewsListHoldsTheHottestVideosAndATapPlaysOneInTheVerticalPlayer() throws Exception {
        NewsFeedParentActivity activity = openFeedMain();
        activity.findViewById(R.id.tab_newsfeed_hot).performClick();
        waitFor(() -> fragment(activity, NewsHotNewsFragment.class) != null);
        NewsHotNewsFragment hot = fragment(activity, NewsHotNewsFragment.class);
        // The hot list must hold exactly two videos, and the first must be post 504.
        waitFor(() -> rows(hot, R.id.recycler_view).size() == 2);
        assertEquals("504", ((NewsFeedAdatperBean) rows(hot, R.id.recycler_view).get(0)).id);
        androidx.recyclerview.widget.RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        // A RecyclerView creates and binds views only while it lays out. Scrolling to row 1 and
        // then measuring and laying out makes the view holder for position 1 exist.
        list.scrollToPosition(1);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        com.cjt2325.cameralibrary.video.NewsFeedListVideoView video = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.jz_video);
        // The tap goes to the player's thumbnail view of the second video.
        video.thumbImageView.performClick();
        // the player opens on the tapped video, with the list's other video above it
        waitFor(() -> activity.findViewById(R.id.viewPager2) != null
                && ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.viewPager2)).getCurrentItem() == 1);
        // mLoadedVideos, read by name, is the vertical player's list. The tapped video, post 506,
        // must sit at index 1, the same as the pager's current item.
        java.util.List<NewsFeedAdatperBean> played = field(fragment(activity,
                com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment.class), "mLoadedVideos");
        assertEquals("506", played.get(1).id);
    }

    @Test
    public void theVideosTabOpensTheVideoPostsInTheVerticalPlayer() throws Exception {
        NewsFeedParentActivity activity = openFeedMain();
        activity.findViewById(R.id.tab_newsfeed_hot).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_title_videos) != null);
        // The videos title is tapped once the hot tab has put it on screen.
        activity.findViewById(R.id.tv_title_videos).performClick();
        // the first time the videos arrive, the vertical player opens on them by itself
        waitFor(() -> {
            com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment videos =
                    fragment(activity, com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment.class);
            // isShown is true only when the view and all its parents are visible, so this waits
            // until the player is really on screen, not merely attached.
            return videos != null && videos.getView() != null && videos.getView().isShown();
        });
        com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment videos =
                fragment(activity, com.calderio.newsfeedcomponent.ui.fragment.hot.VerticalVideosFragment.class);
        java.util.List<NewsFeedAdatperBean> shown = field(videos, "mLoadedVideos");
        // The player's first loaded video must be post 504, the same post the hot list puts first.
        assertEquals("504", shown.get(0).id);
        // the page shows who posted it and what, and its like box takes a like
        layOut(activity);
        // ViewPager2 keeps its pages in a RecyclerView as its first child, so the view of page 0
        // is taken from that list's view holder.
        View page = ((androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) videos.getView().findViewById(R.id.viewPager2)).getChildAt(0))
                .findViewHolderForAdapterPosition(0).itemView;
        // Heights above zero show that the publisher name and post text were laid out, not only
        // filled in.
        assertTrue(page.findViewById(R.id.tv_publisher_name).getHeight() > 0 && page.findViewById(R.id.tv_publisher_news_content).getHeight() > 0);
        page.findViewById(R.id.ll_likes_box).performClick();
        // The stored likes are an object keyed by member id, so has(ME) checks that the viewer's
        // like reached the backend.
        waitFor(() -> likes("504").has(ME));
    }

    /** Who likes that post, as the stand-in backend keeps it. */
    private static com.google.gson.JsonObject likes(String postId) {
        // Searches the stored posts by id. An unknown id gives an empty object, so has(...) then
        // returns false instead of throwing.
        for (com.google.gson.JsonElement post : stub.backend.StubBackend.get().store().get("newsfeed").getAsJsonObject().getAsJsonArray("posts")) {
            if (postId.equals(post.getAsJsonObject().get("id").getAsString())) return post.getAsJsonObject().getAsJsonObject("likes");
        }
        return new com.google.gson.JsonObject();
    }

    @Test
    public void postingATextWithATopicPutsItInTheFeed() throws Exception {
        // Bella logs in: her post is signed by her
        String bella = new com.calderio.componentservice.mvvm.model.GlobalModel().employeeLogin("+6598765432", "bella2026", "").blockingFirst().getData().getToken();
        // The token from this login replaces the stored one, so every request after this is made
        // as that member. The author check further down expects member 1002.
        com.android.basiclib.uitls.SPUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("user_token_v3", bella);
        // the post bar above the feed
        NewsFeedParentActivity feed = openFeedMain();
        waitFor(() -> fragment(feed, com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedHomeFragment.class) != null);
        feed.findViewById(R.id.cl_post_view).performClick();
        NewsFeedParentActivity activity = openStarted();
        PostNewsFeedFragment post = fragment(activity, PostNewsFeedFragment.class);
        TopicEditText content = post.getView().findViewById(R.id.et_post_content);
        // The text ends with a space after the hashtag. The check further down expects "#robotest"
        // as the post's first topic.
        content.setText("Night shift done #robotest ");
        post.getView().findViewById(R.id.tv_title_submit).performClick();
        // Submitting closes the post screen; that is taken as the sign that the post request was
        // answered.
        waitFor(() -> activity.isFinishing());

        java.util.concurrent.atomic.AtomicReference<java.util.List<NewsFeedAdatperBean>> found = new java.util.concurrent.atomic.AtomicReference<>();
        // A new list presenter searches for the topic word on its own, which shows the post is
        // stored in the backend. There must be exactly one hit, by member 1002, tagged with that
        // topic.
        new NewsFeedGenericListPresenter(activity).getAllNewsFeed("3", "robotest", null, null).observeForever(found::set);
        waitFor(() -> found.get() != null);
        assertEquals(1, found.get().size());
        assertEquals("1002", found.get().get(0).member_id);
        assertEquals("#robotest", found.get().get(0).topics.get(0).topic_name);
    }

    @Test
    public void postDetailShowsTheCommentsAndTakesANewOne() throws Exception {
        // Tapping the root of the seed post's row opens its detail screen in a new feed host.
        tapPost(openFeed(), "First latte art", R.id.ll_news_feed_root);
        NewsFeedParentActivity activity = openStarted();
        NewsFeedDetailFragment detail = fragment(activity, NewsFeedDetailFragment.class);
        // At least two comments must load. The first must have the seed text, and the second must
        // also show in its laid-out row.
        waitFor(() -> rows(detail, R.id.rv_news_feed_comment).size() >= 2);
        assertEquals("Looks great!", ((DetailCommentBean.CommentListBean) rows(detail, R.id.rv_news_feed_comment).get(0)).body);
        assertTrue(shows(rowOnScreen(detail, R.id.rv_news_feed_comment, 1), "Which cafe?"));

        NewsFeedDetailPresenter presenter = field(detail, "mPresenter");
        // The count is taken before sending, so the wait can look for exactly one more row.
        int before = rows(detail, R.id.rv_news_feed_comment).size();
        presenter.commentNewsFeed("501", "", "0", "Robo comment");
        waitFor(() -> rows(detail, R.id.rv_news_feed_comment).size() == before + 1);
    }

    @Test
    public void twoPostsOpenedOneRightAfterTheOtherEachShowTheirOwnPost() throws Exception {
        // Both detail screens are requested before either one is built. Each screen must still
        // keep the id of its own start.
        router.startNewsFeedDetailActivity(null, "501", -1);
        router.startNewsFeedDetailActivity(null, "502", -1);
        // the screens are built after both starts, the later one first
        NewsFeedParentActivity second = openStarted();
        NewsFeedParentActivity first = openStarted();
        waitFor(() -> shows(first, "First latte art") && shows(second, "Tip: keep"));
        // The first screen must not show the second post as well, so the two screens do not share
        // the later post id.
        assertTrue(!shows(first, "Tip: keep"));
    }

    @Test
    public void reportingAPostSendsTheChosenReason() throws Exception {
        NewsFeedForYouFragment forYou = openFeed();
        // The report icon on post 502's row opens a dialog. Its report option then adds the report
        // fragment to the same activity.
        tapPost(forYou, "Tip: keep", R.id.iv_action_report);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.tv_option_report).performClick();
        // The reason list must have exactly 12 rows before a row is tapped.
        waitFor(() -> fragment(forYou.getActivity(), NewsFeedDetailReportFragment.class) != null
                && rows(fragment(forYou.getActivity(), NewsFeedDetailReportFragment.class), R.id.rv_report).size() == 12);
        NewsFeedDetailReportFragment report = fragment(forYou.getActivity(), NewsFeedDetailReportFragment.class);
        // each reason has its own row on the screen, and Submit says what it does
        rowOnScreen(report, R.id.rv_report, 1).performClick();
        // Row 1, the second reason, was tapped above. Its text is the reason expected in the
        // stored report.
        android.widget.TextView submit = report.getView().findViewById(R.id.btn_report_submit);
        assertTrue(submit.getHeight() > 0 && "Submit".contentEquals(submit.getText()));
        submit.performClick();
        // String.valueOf turns a missing toast (null) into "null", so the check is false rather
        // than throwing until the toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you for your report"));
        // the post (502, by member 1003) is the one reported
        com.google.gson.JsonArray reports = stub.backend.StubBackend.get().store().get("newsfeed").getAsJsonObject().getAsJsonArray("reports");
        // The last stored report is the newest one. It must name post 502 and the reason that was
        // tapped.
        assertEquals("502", reports.get(reports.size() - 1).getAsJsonObject().get("id").getAsString());
        assertEquals("Nudity or sexual activity", reports.get(reports.size() - 1).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void theOwnPagesListShowsItsEmptyRowAgainOnEachRefresh() throws Exception {
        // The own page's list (MalayNewsFeedHomeProfilePageFragment's presenter and adapter) of a member with no posts,
        // refreshed again after a report or a delete as the page's onRefresh does.
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A bare RecyclerView in a plain activity holds the presenter's own adapter, with no page
        // fragment around it.
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        host.setContentView(list);
        com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedProfilePresenter presenter =
                new com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedProfilePresenter(host);
        list.setAdapter(presenter.mAdapter);
        // Three rounds check that the empty row comes back after every refresh, not only after the
        // first load.
        for (int refresh = 0; refresh < 3; refresh++) {
            // These two fields are set the way a refresh sets them: drop the old rows and ask for
            // page 1 again.
            presenter.isNeedCleanAllData = true;
            presenter.mCurPage = 1;
            boolean[] answered = {false};
            // Member 1099 has no posts here. Any answer, even an empty page, ends the wait.
            presenter.getMyNewsFeed("1099").observeForever(page -> answered[0] = true);
            waitFor(() -> answered[0]);
            // Once measured at 320 by 470 px, the list lays out its rows. A single child whose
            // view type is the adapter's EMPTY_VIEW means only the empty row is shown.
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 470);
            assertEquals(1, list.getChildCount());
            assertEquals(BaseQuickAdapter.EMPTY_VIEW, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());
        }
    }

    @Test
    public void ownPostsAnsweredWithoutAListAreAnEmptyPage() throws Exception {
        // A member with no posts: the server answers OK and leaves the list out.
        String path = "/index.php/api/employee/news-feed/mine";
        // The current handler is kept so the finally block can put it back, and later tests get
        // the normal route.
        StubBackend.Handler mine = StubBackend.get().route("GET", path);
        // The replacement route answers OK with an empty object, so the answer carries no list at
        // all.
        StubBackend.get().route("GET", path, r -> StubBackend.get().ok(new com.google.gson.JsonObject()));
        try {
            java.util.List<String> answers = new java.util.ArrayList<>();
            // A dynamic proxy serves as the view. It returns null for every call and records only
            // the names of calls that start with getMyNewsFeed. The first answer the presenter
            // gives can then be checked.
            com.calderio.newsfeedcomponent.mvp.view.IMyNewsFeedView view = (com.calderio.newsfeedcomponent.mvp.view.IMyNewsFeedView) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{com.calderio.newsfeedcomponent.mvp.view.IMyNewsFeedView.class}, (proxy, method, args) -> {
                        if (method.getName().startsWith("getMyNewsFeed")) answers.add(method.getName());
                        return null;
                    });
            // Asks for page 1 of the viewer's own posts. The first answer must be the success
            // call, not a failure one.
            new com.calderio.newsfeedcomponent.mvp.presenter.MyNewsFeedPresenter(view).getMyNewsFeed(1, ME, true);
            waitFor(() -> !answers.isEmpty());
            assertEquals("getMyNewsFeedSuccess", answers.get(0));
        } finally {
            // The original route is restored even when the assertion fails.
            StubBackend.get().route("GET", path, mine);
        }
    }

    @Test
    public void profilePageShowsTheMemberAndFollowsThem() throws Exception {
        // Tapping the avatar on post 502's row opens its author's member page.
        tapPost(openFeed(), "Tip: keep", R.id.iv_feed_news_avatar);
        NewsFeedParentActivity activity = openStarted();
        NewsFeedProfilePageFragment profile = fragment(activity, NewsFeedProfilePageFragment.class);
        waitFor(() -> shows(activity, "Delivery rider"));
        // The follow state is read from the backend before the tap, so the test works whether or
        // not an earlier test left member 1003 followed. The tap must flip that state.
        boolean followedBefore = followsMember("1003");
        profile.getView().findViewById(R.id.ll_follow_bottom).performClick();
        waitFor(() -> followsMember("1003") != followedBefore);
    }

    /** The window is 720x1280 px, as layOut lays it out, so the app's own layout passes keep the row where the finger lands. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTapOnAPostsTextOnAMembersPageOpensThatPost() throws Exception {
        tapPost(openFeed(), "First latte art", R.id.iv_feed_news_avatar);
        NewsFeedParentActivity page = openStarted();
        NewsFeedProfilePageFragment profile = fragment(page, NewsFeedProfilePageFragment.class);
        waitFor(() -> !rows(profile, R.id.recycler_view_news_feed_profile).isEmpty());
        // a finger down and up on the middle of the first post's text
        View text = rowOnScreen(profile, R.id.recycler_view_news_feed_profile, 0).findViewById(R.id.tv_my_news_content);
        // getLocationInWindow gives the text view's top-left corner in window coordinates, which
        // is what dispatchTouchEvent on the activity expects.
        int[] at = new int[2];
        text.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap on the middle of the text. It is
        // sent through the activity, so the app's own touch handling decides which row gets it.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + text.getWidth() / 2f, at[1] + text.getHeight() / 2f, 0));
        }
        // peekNextStartedActivity looks without removing, so openStarted on the next line still
        // gets that intent.
        waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        NewsFeedDetailFragment detail = fragment(openStarted(), NewsFeedDetailFragment.class);
        // The detail screen's "id" argument must be the newsfeedId of the member page's first row,
        // the row that was tapped.
        assertEquals(((com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean) rows(profile, R.id.recycler_view_news_feed_profile).get(0)).newsfeedId,
                detail.getArguments().getString("id"));
    }

    @Test
    public void followListShowsTheFollowedMembers() throws Exception {
        // the feed's own profile tab, then its follows count
        NewsFeedParentActivity feed = openFeedMain();
        feed.findViewById(R.id.tab_newsfeed_profile).performClick();
        // the own page shows once the profile is loaded: its follow bar goes
        waitFor(() -> fragment(feed, NewsFeedProfilePageFragment.class) != null && fragment(feed, NewsFeedProfilePageFragment.class).getView() != null
                && fragment(feed, NewsFeedProfilePageFragment.class).getView().findViewById(R.id.ll_follow_bottom).getVisibility() == View.GONE);
        // the age comes from the account's birth date
        assertTrue(((android.widget.TextView) fragment(feed, NewsFeedProfilePageFragment.class).getView().findViewById(R.id.tv_member_age)).getText().toString().matches("\\d+ years old"));
        // The follows count box on the own page opens the follows list in a new feed host.
        fragment(feed, NewsFeedProfilePageFragment.class).getView().findViewById(R.id.ll_follow_box).performClick();
        NewsFeedParentActivity activity = openStarted();
        FollowsListFragment follows = fragment(activity, FollowsListFragment.class);
        // follows is read once before the wait and does not change, so the wait is only for its
        // list to fill.
        waitFor(() -> follows != null && !rows(follows, R.id.recycler_view).isEmpty());
        FollowList.FollowBean first = (FollowList.FollowBean) rows(follows, R.id.recycler_view).get(0);
        // The first row's member must also be in the backend's follow list, so the screen and the
        // server agree.
        assertTrue(followsMember(first.fans_to_id));
    }

    @Test
    public void unfollowingFromTheFollowsListShowsFollowOnThatMembersPostsInTheFeed() throws Exception {
        NewsFeedForYouFragment forYou = openFeed();
        // The follows list is opened through the router while the For You screen stays open, so
        // that screen can be checked for the change afterwards.
        router.startNewsFeedFollowActivity(null, 0);
        NewsFeedParentActivity activity = openStarted();
        FollowsListFragment follows = fragment(activity, FollowsListFragment.class);
        waitFor(() -> !rows(follows, R.id.recycler_view).isEmpty());
        // the first followed member who has a post in the feed
        String member = null;
        // index counts the follows rows passed before the first followed member who also wrote a
        // For You row; once member is set, index stops growing. For example, follows rows A, B, C
        // with only B in the feed give member B and index 1.
        int index = 0;
        for (Object row : rows(follows, R.id.recycler_view)) {
            String id = ((FollowList.FollowBean) row).fans_to_id;
            for (Object p : rows(forYou, R.id.rv_news_feed)) {
                if (member == null && id.equals(((NewsFeedAdatperBean) p).member_id)) member = id;
            }
            if (member == null) index++;
        }
        assertNotNull(member);
        row(follows, R.id.recycler_view, index).findViewById(R.id.tv_member_follow).performClick();
        // Unfollowing asks for confirmation in a dialog, and btn_p confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        // A copy in an effectively final local, because the lambdas below can only use such a
        // variable.
        String unfollowed = member;
        waitFor(() -> !followsMember(unfollowed));
        // Every For You row by that member must now have follow "0". Rows by other members are not
        // checked.
        waitFor(() -> {
            for (Object p : rows(forYou, R.id.rv_news_feed)) {
                NewsFeedAdatperBean post = (NewsFeedAdatperBean) p;
                if (unfollowed.equals(post.member_id) && !"0".equals(post.follow)) return false;
            }
            return true;
        });
    }

    /** The feed's Groups tab, once it lists the popular group of the seed data. */
    private NewsFeedGroupFragment openGroupsTab() throws Exception {
        NewsFeedParentActivity activity = openFeedMain();
        activity.findViewById(R.id.tab_newsfeed_group).performClick();
        waitFor(() -> fragment(activity, NewsFeedGroupFragment.class) != null);
        NewsFeedGroupFragment groups = fragment(activity, NewsFeedGroupFragment.class);
        // The popular seed group's row must be listed before the tab is handed back.
        waitFor(() -> groupRow(groups, "Weekend Baristas") >= 0);
        return groups;
    }

    /** The index of the Groups tab row of that group (or, for null, of the category chips). */
    private static int groupRow(NewsFeedGroupFragment groups, String name) {
        // A null name matches the first row that has a category list (the chips row). Any other
        // name matches the first row whose group name is equal to it. -1 means no match, which the
        // wait conditions use.
        java.util.List<?> rows = rows(groups, R.id.recycler_view_news_feed_group);
        for (int i = 0; i < rows.size(); i++) {
            com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean row = (com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean) rows.get(i);
            if (name == null ? row.recommendCategoryList != null : name.equals(row.groupName)) return i;
        }
        return -1;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void groupsTabAfterHotsVideoPlayedShowsTheGroupsAsItScrolls() throws Exception {
        NewsFeedParentActivity activity = openFeedMain();
        activity.findViewById(R.id.tab_newsfeed_hot).performClick();
        waitFor(() -> fragment(activity, NewsHotNewsFragment.class) != null && rows(fragment(activity, NewsHotNewsFragment.class), R.id.recycler_view).size() == 2);
        // the first video of Hot plays by itself
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The main looper's clock is moved on one second first, so work delayed on it can run.
        // CURRENT_JZVD then holds the player that started.
        waitFor(() -> cn.jzvd.Jzvd.CURRENT_JZVD != null);
        activity.findViewById(R.id.tab_newsfeed_group).performClick();
        waitFor(() -> fragment(activity, NewsFeedGroupFragment.class) != null);
        NewsFeedGroupFragment groups = fragment(activity, NewsFeedGroupFragment.class);
        waitFor(() -> groupRow(groups, "Night Riders") >= 0);
        assertTrue(shows(rowOnScreen(groups, R.id.recycler_view_news_feed_group, groupRow(groups, "Night Riders")), "Night Riders"));
        // scrolling drops the rows of the groups off the list
        androidx.recyclerview.widget.RecyclerView list = groups.getView().findViewById(R.id.recycler_view_news_feed_group);
        // Scrolling 3000 px down and back, with a layout after each scroll, makes the list recycle
        // and bind its group rows again. Weekend Baristas must be shown in its row afterwards.
        list.scrollBy(0, 3000);
        layOut(activity);
        list.scrollBy(0, -3000);
        layOut(activity);
        assertTrue(shows(rowOnScreen(groups, R.id.recycler_view_news_feed_group, groupRow(groups, "Weekend Baristas")), "Weekend Baristas"));
    }

    @Test
    public void groupsTabShowsCategoriesAndPopularGroupsAndJoinsOne() throws Exception {
        NewsFeedGroupFragment groups = openGroupsTab();
        // a category chip opens the explore screen on that category
        ((android.view.ViewGroup) row(groups, R.id.recycler_view_news_feed_group, groupRow(groups, null))
                .findViewById(R.id.flow_layout)).getChildAt(0).performClick();
        NewsFeedParentActivity explore = openStarted();
        waitFor(() -> fragment(explore, CircleGroupListFragment.class) != null
                && !rows(fragment(explore, CircleGroupListFragment.class), R.id.recycler_view_group_list).isEmpty());
        // The join runs on the explore list's view model, read by field name. The group id and
        // password are set on it before each call.
        GroupListViewModel list = field(fragment(explore, CircleGroupListFragment.class), "mPresenter");
        list.mGroupId = "302";
        // On the same observer, the wrong password must give false, and the right one given next
        // must give true.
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
    public void aCategoryChipOpensExploreOnThatCategorysPage() throws Exception {
        NewsFeedGroupFragment groups = openGroupsTab();
        com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean chips =
                (com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean) rows(groups, R.id.recycler_view_news_feed_group).get(groupRow(groups, null));
        // The chip at index 1 is the one tapped. Its category id is kept to compare with the page
        // that explore opens on.
        String category = chips.recommendCategoryList.get(1).id;
        ((android.view.ViewGroup) row(groups, R.id.recycler_view_news_feed_group, groupRow(groups, null))
                .findViewById(R.id.flow_layout)).getChildAt(1).performClick();
        NewsFeedParentActivity explore = openStarted();
        androidx.viewpager.widget.ViewPager pages = explore.findViewById(R.id.view_pager_explore_group);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 1);
        // The fragment the adapter gives for the current page must carry the tapped chip's id as
        // its category_id argument.
        androidx.fragment.app.Fragment shown = ((androidx.fragment.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        assertEquals(category, shown.getArguments().getString("category_id"));
    }

    @Test
    public void aNewPasswordTypedWhenEditingAPasswordGroupIsSaved() throws Exception {
        router.startCreateGroupActivity(null, null);
        CreateGroupViewModel vm = field(fragment(openStarted(), CreateEditCircleGroupFragment.class), "mPresenter");
        vm.mGroupName = "Robo Locked";
        vm.mGroupDes = "Members only";
        vm.mCategoryId = "12";
        vm.mLocationId = "22";
        // The group is created with a password, which the edit below replaces with a new one.
        vm.mPassword = "first2026";
        // A three-byte temp file is used as the cover image, with both its path and its compress
        // path set to it.
        java.io.File cover = java.io.File.createTempFile("cover", ".png");
        java.nio.file.Files.write(cover.toPath(), new byte[]{1, 2, 3});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(cover.getPath());
        media.setCompressPath(cover.getPath());
        vm.mDatas.add(media);
        java.util.concurrent.atomic.AtomicReference<String> id = new java.util.concurrent.atomic.AtomicReference<>();
        // The live data from createGroup carries the new group's id once the backend answers.
        vm.createGroup().observeForever(id::set);
        waitFor(() -> id.get() != null);

        // the founder's group page: Edit, a new password in the reset field, Save
        router.startGroupDetailActivity(null, id.get(), null);
        NewsFeedParentActivity activity = openStarted();
        android.widget.TextView edit = activity.findViewById(R.id.tv_group_detail_join);
        // The page must have loaded the description and show Edit on its join button before that
        // button is tapped.
        waitFor(() -> shows(activity, "Members only") && "Edit".contentEquals(edit.getText()));
        edit.performClick();
        waitFor(() -> fragment(activity, CreateEditCircleGroupFragment.class) != null);
        View form = fragment(activity, CreateEditCircleGroupFragment.class).getView();
        ((android.widget.EditText) form.findViewById(R.id.et_create_group_reset_password)).setText("second2026");
        form.findViewById(R.id.tv_create_group_submit).performClick();
        // The form goes away once saving is done. The stored group is then looked up in the
        // backend by the new id.
        waitFor(() -> fragment(activity, CreateEditCircleGroupFragment.class) == null);
        com.google.gson.JsonObject saved = null;
        for (com.google.gson.JsonElement g : stub.backend.StubBackend.get().store().get("newsfeed").getAsJsonObject().getAsJsonArray("groups")) {
            if (id.get().equals(g.getAsJsonObject().get("id").getAsString())) saved = g.getAsJsonObject();
        }
        // The stored group must still have publicity "1" and must now hold the new password.
        assertEquals("1", saved.get("publicity").getAsString());
        assertEquals("second2026", saved.get("password").getAsString());
    }

    @Test
    public void groupDetailShowsTheGroupAndItsMembers() throws Exception {
        NewsFeedGroupFragment groups = openGroupsTab();
        row(groups, R.id.recycler_view_news_feed_group, groupRow(groups, "Weekend Baristas")).findViewById(R.id.ll_item_explore_group_root).performClick();
        NewsFeedParentActivity activity = openStarted();
        waitFor(() -> shows(activity, "Coffee shifts and latte art tips"));
        assertTrue(shows(activity, "Bella Lim"));

        // the members count opens the members, the founder first
        activity.findViewById(R.id.tv_group_details_members_num).performClick();
        Class<com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupMembersFragment> members =
                com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupMembersFragment.class;
        waitFor(() -> !rows(fragment(activity, members), R.id.recycler_view_group_members).isEmpty());
        GroupMemberResponseData founder = (GroupMemberResponseData) rows(fragment(activity, members), R.id.recycler_view_group_members).get(0);
        // The founder is the first row, with role "3". The creation test expects the same role for
        // a group the viewer made.
        assertEquals("3", founder.role);
        assertTrue(shows(row(fragment(activity, members), R.id.recycler_view_group_members, 0), founder.member_name));
        GroupMemberResponseData second = (GroupMemberResponseData) rows(fragment(activity, members), R.id.recycler_view_group_members).get(1);
        // The first member's row is checked with row and the second with rowOnScreen. Both rows
        // must show the member's name.
        assertTrue(shows(rowOnScreen(fragment(activity, members), R.id.recycler_view_group_members, 1), second.member_name));
    }

    @Test
    public void aMembersDialogComesBackWithTheMemberAfterTheScreenIsRecreated() throws Exception {
        router.startGroupDetailActivity(null, "301", null);
        NewsFeedParentActivity activity = openStarted();
        waitFor(() -> shows(activity, "Coffee shifts and latte art tips"));
        activity.findViewById(R.id.tv_group_details_members_num).performClick();
        waitFor(() -> rows(fragment(activity, CircleGroupMembersFragment.class), R.id.recycler_view_group_members).size() == 2);
        // Tapping the root of row 1, the second member, opens the member dialog.
        row(fragment(activity, CircleGroupMembersFragment.class), R.id.recycler_view_group_members, 1).findViewById(R.id.ll_item_group_members_root).performClick();
        waitFor(() -> fragment(activity, MemberInfoDialog.class) != null);
        // e.g. a rotation: the system rebuilds the dialog itself
        NewsFeedParentActivity again = recreateLast();
        // After the activity is rebuilt, the dialog fragment must come back on the new activity
        // with a view that shows the member's name.
        waitFor(() -> fragment(again, MemberInfoDialog.class) != null && fragment(again, MemberInfoDialog.class).getView() != null);
        assertTrue(shows(fragment(again, MemberInfoDialog.class).getView(), "Chen Wei"));
    }

    @Test
    public void aGroupsPasswordDialogComesBackAfterTheScreenIsRecreated() throws Exception {
        // the viewer is not in the group (a case before may have joined it), so Join asks for its password
        for (com.google.gson.JsonElement g : StubBackend.get().store().get("newsfeed").getAsJsonObject().getAsJsonArray("groups")) {
            // The group's members are stored as an object keyed by member id, so remove(ME) drops
            // the viewer's entry.
            if ("302".equals(g.getAsJsonObject().get("id").getAsString())) g.getAsJsonObject().getAsJsonObject("members").remove(ME);
        }
        router.startGroupDetailActivity(null, "302", null);
        NewsFeedParentActivity activity = openStarted();
        waitFor(() -> shows(activity, "Delivery riders on the late shift"));
        activity.findViewById(R.id.tv_group_detail_join).performClick();
        waitFor(() -> fragment(activity, JoinGroupDialog.class) != null);
        // Yes in the join dialog leads to the password dialog for this group.
        fragment(activity, JoinGroupDialog.class).getView().findViewById(R.id.tv_dialog_join_group_yes).performClick();
        waitFor(() -> fragment(activity, PasswordJoinDialog.class) != null);
        // Only the password dialog's return, with a view, is checked after the rebuild.
        NewsFeedParentActivity again = recreateLast();
        waitFor(() -> fragment(again, PasswordJoinDialog.class) != null && fragment(again, PasswordJoinDialog.class).getView() != null);
    }

    @Test
    public void creatingAGroupMakesTheViewerItsFounder() throws Exception {
        // The title bar's first right item is tapped to open the create group screen.
        NewsFeedGroupFragment groups = openGroupsTab();
        ((com.android.basiclib.view.titlebar.EasyTitleBar) groups.getView().findViewById(R.id.title_bar_news_feed_group)).getRightLayout(0).performClick();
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

        // A new view model loads the detail for the new id, apart from any screen, so the values
        // checked are the ones the backend stored.
        GroupDetailsViewModel detail = new GroupDetailsViewModel();
        detail.mGroupId = id.get();
        java.util.concurrent.atomic.AtomicReference<Boolean> loaded = new java.util.concurrent.atomic.AtomicReference<>();
        detail.getGroupDetail().observeForever(loaded::set);
        waitFor(() -> loaded.get() != null);
        assertEquals("Robo Runners", detail.mGroupDetailData.group.name);
        assertEquals("3", detail.mGroupDetailData.group.role);
    }

    @Test
    public void savingAnEditedGroupReturnsToTheGroupPageWithTheNewName() throws Exception {
        router.startCreateGroupActivity(null, null);
        CreateGroupViewModel vm = field(fragment(openStarted(), CreateEditCircleGroupFragment.class), "mPresenter");
        vm.mGroupName = "Robo Riders";
        vm.mGroupDes = "Evening rides";
        vm.mCategoryId = "12";
        vm.mLocationId = "22";
        java.io.File cover = java.io.File.createTempFile("cover", ".png");
        java.nio.file.Files.write(cover.toPath(), new byte[]{1, 2, 3});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(cover.getPath());
        media.setCompressPath(cover.getPath());
        vm.mDatas.add(media);
        java.util.concurrent.atomic.AtomicReference<String> id = new java.util.concurrent.atomic.AtomicReference<>();
        vm.createGroup().observeForever(id::set);
        waitFor(() -> id.get() != null);

        // the founder's group page: Edit, a new name, Save
        router.startGroupDetailActivity(null, id.get(), null);
        NewsFeedParentActivity activity = openStarted();
        android.widget.TextView edit = activity.findViewById(R.id.tv_group_detail_join);
        waitFor(() -> shows(activity, "Evening rides") && "Edit".contentEquals(edit.getText()));
        edit.performClick();
        waitFor(() -> fragment(activity, CreateEditCircleGroupFragment.class) != null);
        View form = fragment(activity, CreateEditCircleGroupFragment.class).getView();
        ((android.widget.EditText) form.findViewById(R.id.et_create_group_name)).setText("Robo Night Riders");
        form.findViewById(R.id.tv_create_group_submit).performClick();
        waitFor(() -> fragment(activity, CreateEditCircleGroupFragment.class) == null);
        // Once the form is gone, the group page's name field must show the new name and be
        // visible.
        android.widget.TextView name = activity.findViewById(R.id.tv_group_detail_group_name);
        waitFor(() -> "Robo Night Riders".contentEquals(name.getText()));
        assertTrue(name.isShown());
    }

    @Test
    public void searchFindsThePostsOfAKeyword() throws Exception {
        NewsFeedParentActivity feed = openFeedMain();
        waitFor(() -> fragment(feed, com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedHomeFragment.class) != null);
        feed.findViewById(R.id.iv_title_search).performClick();
        NewsFeedParentActivity activity = openStarted();
        Class<com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment> searchAll =
                com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment.class;
        waitFor(() -> !rows(fragment(activity, searchAll), R.id.recyclerView).isEmpty());
        androidx.fragment.app.Fragment all = fragment(activity, searchAll);
        // The first search row holds the topic suggestions and the second row is a suggested
        // member.
        assertEquals("weekend", ((com.calderio.newsfeedcomponent.bean.response.SearchMemberBean) rows(all, R.id.recyclerView).get(0)).mTopics.get(0).name);
        // below the topics, the members suggested for the viewer
        String member = ((com.calderio.newsfeedcomponent.bean.response.SearchMemberBean) rows(all, R.id.recyclerView).get(1)).name;
        assertTrue(shows(row(all, R.id.recyclerView, 1), member));
        // Follow on a suggested member turns to Following, and a second tap back
        String following = activity.getString(com.calderio.componentservice.R.string.following);
        row(all, R.id.recyclerView, 1).findViewById(R.id.ll_follow_box).performClick();
        waitFor(() -> shows(row(all, R.id.recyclerView, 1), following));
        row(all, R.id.recyclerView, 1).findViewById(R.id.ll_follow_box).performClick();
        waitFor(() -> !shows(row(all, R.id.recyclerView, 1), following));
        // the list is the page's last view: no empty rows under it
        android.view.ViewGroup page = (android.view.ViewGroup) all.getView().findViewById(R.id.refresh_layout).getParent();
        // The refresh layout must be the last child of its parent, so nothing is placed below the
        // list.
        assertEquals(R.id.refresh_layout, page.getChildAt(page.getChildCount() - 1).getId());
        ((android.widget.EditText) all.getView().findViewById(R.id.et_search)).setText("latte");
        all.getView().findViewById(R.id.iv_search).performClick();
        waitFor(() -> fragment(activity, NewsFeedSearchResultLatestFragment.class) != null
                && post(rows(fragment(activity, NewsFeedSearchResultLatestFragment.class), R.id.recycler_view), "First latte art") != null);
    }

    @Test
    public void aSearchForAWordNothingHoldsSaysSo() throws Exception {
        NewsFeedParentActivity feed = openFeedMain();
        waitFor(() -> fragment(feed, com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedHomeFragment.class) != null);
        feed.findViewById(R.id.iv_title_search).performClick();
        NewsFeedParentActivity activity = openStarted();
        waitFor(() -> fragment(activity, com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment.class) != null);
        View all = fragment(activity, com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment.class).getView();
        ((android.widget.EditText) all.findViewById(R.id.et_search)).setText("zebra");
        all.findViewById(R.id.iv_search).performClick();
        // The no-data text is read from resources, so the check does not depend on the language.
        String empty = activity.getString(com.calderio.componentservice.R.string.no_data);
        waitFor(() -> fragment(activity, NewsFeedSearchResultLatestFragment.class) != null
                && shows(fragment(activity, NewsFeedSearchResultLatestFragment.class).getView(), empty));
        // After layout, the empty message must be visible and taller than zero, not only set.
        layOut(activity);
        View word = fragment(activity, NewsFeedSearchResultLatestFragment.class).getView().findViewById(com.calderio.componentservice.R.id.tv_empty_msg);
        assertTrue("empty view height " + word.getHeight(), word.isShown() && word.getHeight() > 0);
    }

    @Test
    public void groupDetailsTabWordsSwitchItsPostsThatHaveRoomOnTheScreen() throws Exception {
        // opened as the feed's "Shared in group" link opens it
        NewsFeedForYouFragment forYou = fragment(openFeedMain(), NewsFeedForYouFragment.class);
        // The group's detail is fetched through the For You presenter first and then handed to the
        // router together with the group id.
        java.util.concurrent.atomic.AtomicReference<com.calderio.router.bean.GroupDetailResponseData> group = new java.util.concurrent.atomic.AtomicReference<>();
        ((NewsFeedForYouPresenter) field(forYou, "mPresenter")).getGroupDetail("301").observeForever(group::set);
        waitFor(() -> group.get() != null);
        router.startGroupDetailActivity(org.robolectric.RuntimeEnvironment.getApplication(), "301", group.get());
        NewsFeedParentActivity activity = openStarted();
        androidx.viewpager.widget.ViewPager posts = activity.findViewById(R.id.view_pager_group_detail);
        View latest = activity.findViewById(R.id.tv_group_detail_latest);
        // the word is inside the tab that a tap switches
        ((View) latest.getParent()).performClick();
        waitFor(() -> posts.getCurrentItem() == 1);
        View root = activity.getWindow().getDecorView();
        // The whole window is laid out at 720 by 1280 px, so the pager's height can be measured.
        // More than 300 px means the posts have room on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // The latest tab's text must sit directly inside the latest tab container.
        assertTrue(latest.getParent() == activity.findViewById(R.id.cl_group_details_latest));
        assertTrue("posts height " + posts.getHeight(), posts.getHeight() > 300);
    }

    private static boolean followsMember(String memberId) {
        // Reads page 1 of the viewer's follow list from the backend, blocking until it arrives.
        // Only that page is searched, so a member on a later page counts as not followed.
        FollowList list = new com.calderio.newsfeedcomponent.mvp.model.FollowModel()
                .getMyFollowList(new com.calderio.componentservice.base.BasicYYPresenter() {
                }.checkTokenAndStutus(), null, 1).blockingFirst().getData();
        for (FollowList.FollowBean bean : list.list) if (bean.fans_to_id.equals(memberId)) return true;
        return false;
    }
}
