package com.calderio.newsfeedcomponent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.newsfeedcomponent.http.NewsFeedApiServiceCache;
import com.calderio.newsfeedcomponent.router.NewsFeedComponentServiceImpl;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.StubBackend;

/**
 * Points the news feed at the stand-in backend as the signed-in member 1001 (the chat stand-in's
 * "me"), and opens news feed screens the way the router does.
 */
public abstract class NewsFeedTestBase {

    protected static final String ME = "1001";
    protected final NewsFeedComponentServiceImpl router = new NewsFeedComponentServiceImpl();

    @Before
    public void signInAtBackend() {
        if (YYRouterService.newsFeedComponentService == null) {
            // Until the build registers the @Route class, the router field is filled here.
            YYRouterService.newsFeedComponentService = router;
        }
        YYConstants.API_BASE_URL = StubBackend.start();
        NewsFeedApiServiceCache.newsFeedApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "nf-" + System.nanoTime());
        UserProfile profile = new UserProfile();
        UserProfile.UserBean user = new UserProfile.UserBean();
        user.setMember_id(Integer.parseInt(ME));
        profile.setData(user);
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
    }

    protected interface Condition {
        boolean holds();
    }

    /** Lets the main looper run the answers of background requests until the condition holds. */
    protected static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    private static final List<ActivityController<NewsFeedParentActivity>> opened = new java.util.ArrayList<>();

    /** Closes the screens of the test, so their event subscriptions end with it. */
    @After
    public void closeScreens() {
        for (ActivityController<NewsFeedParentActivity> controller : opened) {
            try {
                if (controller.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    controller.pause();
                }
                if (controller.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                    controller.stop();
                }
                controller.destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        opened.clear();
    }

    /** Builds the news feed host that the last router call started. */
    protected static NewsFeedParentActivity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started");
        // The screen below goes to the background, as it does when a new one opens over it.
        if (!opened.isEmpty()) {
            ActivityController<NewsFeedParentActivity> below = opened.get(opened.size() - 1);
            if (!below.get().isFinishing()) below.pause().stop();
        }
        ActivityController<NewsFeedParentActivity> controller = Robolectric.buildActivity(NewsFeedParentActivity.class, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Rebuilds the screen opened last, as a rotation does, and returns the new one. */
    protected static NewsFeedParentActivity recreateLast() {
        return opened.get(opened.size() - 1).recreate().get();
    }

    /** The feed's main screen, opened as the country modules open it (the daily rewards task). */
    protected static NewsFeedParentActivity openFeedMain() {
        new com.fenridor.yyjobs.router.CountryPageJumpService().startNewsFeedMainActivity();
        return openStarted();
    }

    /** Whether some TextView under root shows text containing this. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first fragment of that class anywhere in the activity, nested ones included. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The rows a BaseQuickAdapter list of the fragment holds (empty while it has no adapter). */
    protected static List<?> rows(Fragment fragment, int listId) {
        if (fragment == null || fragment.getView() == null) return Collections.emptyList();
        RecyclerView list = fragment.getView().findViewById(listId);
        if (list == null || !(list.getAdapter() instanceof BaseQuickAdapter)) return Collections.emptyList();
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The row of the list that shows data[index], laid out first as the screen lays it out. */
    protected static View row(Fragment fragment, int listId, int index) {
        RecyclerView list = fragment.getView().findViewById(listId);
        int position = index + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the screen out as the device does (720x1280 px). */
    protected static void layOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The row of data[index] as the laid-out screen shows it, or null when it is not within the list. */
    protected static View rowOnScreen(Fragment fragment, int listId, int index) {
        layOut(fragment.requireActivity());
        RecyclerView list = fragment.getView().findViewById(listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
        return holder == null || holder.itemView.getTop() >= list.getHeight() ? null : holder.itemView;
    }

    /** A field of the app's object, for the presenters that the screens keep protected. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    protected static boolean shows(NewsFeedParentActivity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
