package com.calderio.component_fulltime_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.component_fulltime_new.http.FullJobApiServiceCache;
import com.calderio.componentservice.YYConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * Points the full-time module at the stand-in backend as a signed-in member (a fresh token per
 * test, so the resume and the records start from the seed each time).
 */
public abstract class FullTimeTestBase {

    protected String token;
    /** The screens a test opened; closed after it, as a user leaves them, so that none still answers a later test's events. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    @Before
    public void signInAtBackend() {
        YYConstants.API_BASE_URL = StubBackend.start();
        FullJobApiServiceCache.fullJobApiService = null;
        // a signed-in member in Singapore, whatever an earlier test left stored
        com.calderio.componentservice.base.BaseApplication.APP_COUNTRY = 0;
        com.calderio.componentservice.base.BaseApplication.isTourist = false;
        token = "fulltime-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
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

    /** Starts the screen that the program asked for last (an Intent sent to startActivity). */
    protected static Activity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the member's resume (what the personal-info page sends), so that applying is allowed. */
    protected void createResume(String name) throws Exception {
        createResume(name, null, "65");
    }

    /** The same save with a photo file and the dialing code the page sends. */
    protected void createResume(String name, String photo, String code) throws Exception {
        com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData resume =
                new com.calderio.component_fulltime_new.mvvm.model.ResumeModel().getFullJobResumeDetail("bearer" + token).blockingFirst().getData();
        boolean[] done = {false};
        new com.calderio.component_fulltime_new.mvvm.model.ResumeModel().updateFullJobResume(resume.id, photo, name, "1", "1995-02-03",
                "3", "2018-06", "alex@example.com", code, "91234567", "", "1,2", "Employed", "Singaporean", "bearer" + token)
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
    }

    /** Waits for the first value a LiveData gets. */
    protected static <T> T value(androidx.lifecycle.LiveData<T> liveData) throws InterruptedException {
        Object[] box = {null};
        boolean[] set = {false};
        liveData.observeForever(v -> {
            box[0] = v;
            set[0] = true;
        });
        waitFor(() -> set[0]);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** The rows of a list that a BaseQuickAdapter shows. */
    protected static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    protected static int rows(Activity activity, int listId) {
        return rows(activity.getWindow().getDecorView(), listId);
    }

    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The first TextView under root that shows exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
