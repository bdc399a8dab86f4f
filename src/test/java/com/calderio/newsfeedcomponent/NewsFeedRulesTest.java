/*
 * Robolectric tests that open news feed screens through the router or a deep-link intent, drive
 * them, and poll with waitFor until the main looper has delivered toasts, presenter answers or
 * loaded views. Each test relies on the base class's sign-in and backend address set before it
 * runs. openStarted reads the activity that the preceding router call queued, so each start call
 * must come directly before its openStarted. The like test sends several requests on one post, so
 * each result depends on the state the previous request left.
 */
package com.calderio.newsfeedcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.calderio.componentservice.base.BaseApplication;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGenericListPresenter;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailFragment;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailReportFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CreateEditCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.PostNewsFeedFragment;
import com.calderio.newsfeedcomponent.widget.topic.TopicEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the news feed jobs rest on: what a screen refuses with its own message, how a like
 * with or without an emoticon acts, how topics are picked in a post, and which shared links open
 * a post.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedRulesTest extends NewsFeedTestBase {

    @Test
    public void screensRefuseMissingInputWithTheirOwnMessage() throws Exception {
        // The post screen opens with nothing entered, so tapping submit at once must raise the
        // post screen's own empty-content toast.
        router.startPostNewsFeedActivity(null, "");
        NewsFeedParentActivity post = openStarted();
        fragment(post, PostNewsFeedFragment.class).getView().findViewById(R.id.tv_title_submit).performClick();
        // String.valueOf turns a missing toast (null) into "null", so the check keeps polling
        // instead of throwing while the toast is still pending.
        waitFor(() -> "Please enter your mind.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("newsFeedId", "501");
        // The report screen gets only a post id and no reason is picked, so submit must ask for a
        // reason.
        NewsFeedParentActivity.startInstance(NewsFeedDetailReportFragment.class, bundle);
        NewsFeedParentActivity report = openStarted();
        fragment(report, NewsFeedDetailReportFragment.class).getView().findViewById(R.id.btn_report_submit).performClick();
        waitFor(() -> "Please Select Report Reason!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Creating a group checks the name first, then the description.
        router.startCreateGroupActivity(null, null);
        // openStarted pauses and stops the report screen before building this one, as happens when
        // a screen opens over another.
        NewsFeedParentActivity create = openStarted();
        CreateEditCircleGroupFragment form = fragment(create, CreateEditCircleGroupFragment.class);
        form.getView().findViewById(R.id.tv_create_group_submit).performClick();
        waitFor(() -> "Please enter your group name".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) form.getView().findViewById(R.id.et_create_group_name)).setText("Robo Club");
        Thread.sleep(1100); // the submit button takes one tap a second
        form.getView().findViewById(R.id.tv_create_group_submit).performClick();
        waitFor(() -> "Please enter your group description".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPlainLikeTogglesAndAnEmoticonSetsTheReaction() throws Exception {
        NewsFeedParentActivity activity = openFeedMain();
        NewsFeedGenericListPresenter presenter = new NewsFeedGenericListPresenter(activity);

        // The two plain likes on post 502 toggle the state. If the first leaves is_like 1 with 5
        // likes, the second gives 0 and 4. The assertions hold whatever state the post started in.
        NewsFeedLikeBean first = like(presenter, "502", "");
        NewsFeedLikeBean second = like(presenter, "502", "");
        assertEquals(1 - first.is_like, second.is_like);
        assertEquals(first.likes_count + (second.is_like == 1 ? 1 : -1), second.likes_count);

        // Unlike a plain like, an emoticon id sets is_like to 1 regardless of the state the two
        // likes above left.
        NewsFeedLikeBean love = like(presenter, "502", "2");
        assertEquals(1, love.is_like);
        assertEquals(2, love.emoticon_id);
        // "0" is no emoticon: it takes the reaction back like a plain like.
        assertEquals(0, like(presenter, "502", "0").is_like);
    }

    private static NewsFeedLikeBean like(NewsFeedGenericListPresenter presenter, String id, String emoticon) throws Exception {
        AtomicReference<NewsFeedLikeBean> answer = new AtomicReference<>();
        // observeForever needs no lifecycle owner. The reference stays null until the main looper
        // delivers the answer, which waitFor drives.
        presenter.likeNewsFeed(id, emoticon).observeForever(answer::set);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aTopicTypedAfterHashIsLookedUpAndReplacedByTheChosenOne() {
        // Built on the application context, so no screen is needed to test topic entry.
        TopicEditText text = new TopicEditText(RuntimeEnvironment.getApplication());
        AtomicReference<String> typed = new AtomicReference<>();
        AtomicReference<Integer> at = new AtomicReference<>();
        text.setOnTopicEnterListener(new TopicEditText.OnTopicEnterListener() {
            @Override
            public void onTopicEnter(String replace, int selectPosition, int lineNum) {
                typed.set(replace);
                at.set(selectPosition);
            }

            @Override
            public void onTopicRemove() {
                typed.set(null);
            }
        });
        text.setText("Great shift #wee");
        text.setSelection(text.getText().length());
        // Typing one more letter with the cursor at the end reports the word after the hash,
        // "week". The listener also stores the position that setReplaceTopic needs next.
        text.append("k");
        assertEquals("week", typed.get());
        // The chosen topic replaces the typed word, gains a trailing space and is recorded in
        // getObjects.
        text.setReplaceTopic("weekend", at.get());
        assertEquals("Great shift #weekend ", text.getText().toString());
        assertEquals(java.util.Collections.singletonList("weekend"), text.getObjects());
        // Typing past the finished topic fires onTopicRemove, which clears typed.
        text.append("done");
        assertNull(typed.get());
    }

    @Test
    public void aSharedLinkOpensThePostOnlyForTheAppsCountry() throws Exception {
        // APP_COUNTRY is static and is not reset here, so tests that run later in the same process
        // also see 0.
        BaseApplication.APP_COUNTRY = 0;
        Intent other = new Intent(RuntimeEnvironment.getApplication(), NewsFeedParentActivity.class)
                .setData(Uri.parse("yyjobs://newsfeed?country=malaysia&id=501"));
        // Built directly rather than through openStarted, so closeScreens never destroys this
        // activity or the one below.
        NewsFeedParentActivity mismatch = Robolectric.buildActivity(NewsFeedParentActivity.class, other).setup().get();
        // With country 0, a link carrying country=malaysia opens no detail fragment.
        assertNull(fragment(mismatch, NewsFeedDetailFragment.class));

        Intent own = new Intent(RuntimeEnvironment.getApplication(), NewsFeedParentActivity.class)
                .setData(Uri.parse("yyjobs://newsfeed?id=501"));
        // A link without a country parameter opens post 501's detail. Its texts come from the
        // backend, so waitFor polls until they appear.
        NewsFeedParentActivity match = Robolectric.buildActivity(NewsFeedParentActivity.class, own).setup().get();
        NewsFeedDetailFragment detail = fragment(match, NewsFeedDetailFragment.class);
        assertNotNull(detail);
        waitFor(() -> shows(match, "First latte art"));
        assertTrue(shows(match, "Bella Lim"));
    }
}
