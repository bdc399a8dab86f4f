package com.calderio.component_fulltime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;
import com.calderio.componentservice.YYConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * Points the old full-time module at the stand-in backend as a signed-in member (a fresh token per
 * test, so resume, interviews and lists start from stubs/backend/data/old-fulltime.json each time).
 */
public abstract class OldFullTimeTestBase {

    protected String token;

    @Before
    public void signInAtBackend() {
        YYConstants.API_BASE_URL = StubBackend.start();
        FullTimeApiServiceCache.fullJobApiService = null;
        // a signed-in member in Singapore, whatever an earlier test left stored
        com.calderio.componentservice.base.BaseApplication.APP_COUNTRY = 0;
        com.calderio.componentservice.base.BaseApplication.isTourist = false;
        token = "old-fulltime-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        // the pickers hand their choice to the filters page as sticky events: start with none chosen
        com.jeremyliao.liveeventbus.LiveEventBus.get("event_select_location_to_home").post(new java.util.ArrayList<>());
        com.jeremyliao.liveeventbus.LiveEventBus.get("event_select_industry_to_home").post(new java.util.ArrayList<>());
        // and the search page hands its keyword to the home list the same way: start with none
        com.jeremyliao.liveeventbus.LiveEventBus.get("event_search_content_to_home").post("");
    }

    protected String auth() {
        return "bearer" + token;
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
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static int rows(Activity activity, int listId) {
        RecyclerView list = activity.getWindow().getDecorView().findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    protected static Object rowData(Activity activity, int listId, int position) {
        RecyclerView list = activity.getWindow().getDecorView().findViewById(listId);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Whether some TextView under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the first view under root that shows exactly this text. */
    protected static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The dialog shown last (a Dialog or a DialogFragment's dialog), as its window's views. */
    protected static View latestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** Opens one old full-time page the way its screens do (FullTimeParentActivity). */
    protected static Activity openPage(Class<?> fragment, android.os.Bundle bundle) {
        com.calderio.component_fulltime.ui.FullTimeParentActivity.startInstance(fragment, bundle);
        return openStarted();
    }

    /** Saves the member's name in the full-time resume (what the personal-info page sends). */
    protected static void saveResumeName(String name) throws Exception {
        boolean[] done = {false};
        new com.calderio.component_fulltime.mvvm.model.ResumeModel().updateResume(null, null, name, "91234567", "Male", null,
                null, null, null, null, null, null, null, null, null, null)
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

    /** Lays a list out on a tall screen and clicks a view of the row at position. */
    protected static void clickInRow(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }
}
