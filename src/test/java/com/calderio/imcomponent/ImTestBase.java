package com.calderio.imcomponent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.imcomponent.http.ChatApiServiceCache;
import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * Points the chat component at the stand-in backend as the signed-in member 1001 of
 * stubs/backend/data/im.json, and opens chat screens the way the router does.
 */
public abstract class ImTestBase {

    @Before
    public void signInAtBackend() throws InterruptedException {
        YYConstants.API_BASE_URL = StubBackend.start();
        ChatApiServiceCache.apiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "im-" + System.nanoTime());
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("cache_user_id", "1001");
        imLogin();
    }

    /**
     * Logs member 1001 in to the IM SDK (and so to the stand-in chat server) with the presenter that
     * the main screen's start uses for the chat account stored at sign-in.
     */
    protected static void imLogin() throws InterruptedException {
        com.calderio.componentservice.base.BaseApplication.baseApplication.setIMLogin(false);
        new com.calderio.imcomponent.mvp.presenter.IMLoginPresenter(null, null).imLogin("m1001", "sig-1001");
        waitFor(() -> com.calderio.componentservice.base.BaseApplication.baseApplication.isIMLogin());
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

    /** Builds the chat host that the last router call (or startInstance) started. */
    protected static YYChatSuperActivity openStarted() throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // screens that other modules opened on the way (such as the main screen) are passed over
        while (intent != null && !YYChatSuperActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("no chat screen was started");
        org.robolectric.android.controller.ActivityController<YYChatSuperActivity> controller =
                Robolectric.buildActivity(YYChatSuperActivity.class, intent).setup();
        OPENED.add(controller);
        waitFor(() -> true);
        return controller.get();
    }

    protected static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** Closes the chats a test opened, so that they take no part in a later test's events. */
    @org.junit.After
    public void closeChats() {
        for (org.robolectric.android.controller.ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The rows a list shows: a BaseQuickAdapter's data (without its load-more footer), else the item count. */
    protected static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        if (list == null || list.getAdapter() == null) return -1;
        if (list.getAdapter() instanceof BaseQuickAdapter) return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        return list.getAdapter().getItemCount();
    }

    /** Whether some shown TextView under root has exactly this text. */
    protected static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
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

    /** Lays the list out so that its rows are bound. */
    protected static void layout(Activity activity, int listId) {
        View list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The chat module's records at the stand-in backend. */
    protected static JsonObject im() {
        return StubBackend.get().store().get("im").getAsJsonObject();
    }

    protected static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    protected static JsonObject group(String id) {
        for (JsonElement e : im().getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("group_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Another member sends a text from their own device to the stand-in chat server. */
    protected static void sendAs(String from, String type, String to, String text) throws java.io.IOException {
        JsonObject elem = new JsonObject();
        elem.addProperty("kind", "text");
        elem.addProperty("text", text);
        sendAs(from, type, to, elem);
    }

    /** Another member sends one message element (text, file, video ...) as the SDK puts it on the wire. */
    protected static void sendAs(String from, String type, String to, JsonObject elem) throws java.io.IOException {
        JsonArray elems = new JsonArray();
        elems.add(elem);
        String form = "from=" + from + "&type=" + type + "&to=" + to + "&elems=" + java.net.URLEncoder.encode(elems.toString(), "UTF-8");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "/imserver/message/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (!new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"code\":200")) {
            throw new AssertionError("chat server refused the message");
        }
    }

    /** The newest message that the stand-in chat server holds. */
    protected static JsonObject lastServerMessage() {
        JsonArray messages = im().getAsJsonArray("messages");
        if (messages == null || messages.size() == 0) {
            JsonObject none = new JsonObject();
            none.add("elems", new JsonArray());
            return none;
        }
        return messages.get(messages.size() - 1).getAsJsonObject();
    }
}
