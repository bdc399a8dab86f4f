/*
 * Checks sharing from a promotion's detail into a chat: a cached profile gives the sender a name,
 * the router opens the detail screen, and its Share control opens a sheet whose first contact is
 * tapped. The test then reads the messages the chat server recorded, through the IM base class,
 * and expects one more, sent from m1001 to m1002, whose elements carry the promotion's title.
 */
package com.calderio.promotionscomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.calderio.imcomponent.ImTestBase;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sharing a promotion from its detail (reached from a chat's promotion message) to a chat contact:
 * the share sheet lists the member's friends and the chosen one receives the promotion message.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionShareTest extends ImTestBase {

    @Test
    public void aPromotionIsSharedIntoAFriendsChat() throws Exception {
        UserProfile profile = new UserProfile();
        UserProfile.UserBean me = new UserProfile.UserBean();
        me.setMember_name("Alex Tan");
        profile.setData(me);
        // The profile, with a member name, is cached before the detail screen opens.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
        // The message count before sharing, so the wait below needs a new message, not just any.
        int before = sentCount();

        YYRouterService.promotionsComponentService.startPromotionDetailActivity("101");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
        waitFor(() -> shows(detail, "Kopi 1-for-1"));

        // The Share control is found by its visible text, searched through the whole window.
        withText(detail.getWindow().getDecorView(), detail.getString(com.calderio.componentservice.R.string.share)).performClick();
        // The sheet loads its contacts asynchronously; the wait needs an open sheet, an adapter
        // and at least one row.
        waitFor(() -> contacts() != null && contacts().getAdapter() != null && contacts().getAdapter().getItemCount() > 0);
        RecyclerView contacts = contacts();
        // Laid out by hand so the first row exists as a child to tap.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        contacts.layout(0, 0, 1080, 400);
        contacts.getChildAt(0).findViewById(com.calderio.componentservice.R.id.ll_item_root).performClick();

        waitFor(() -> sentCount() > before);
        JsonObject sent = lastServerMessage();
        assertEquals("m1001", sent.get("from").getAsString());
        // the first contact is the friend Bella Lim: a person's chat id
        assertEquals("m1002", sent.get("to").getAsString());
        waitFor(() -> lastServerMessage().get("elems").toString().contains("Kopi 1-for-1"));
    }

    private static int sentCount() {
        // Zero while the server record has no messages array yet.
        return im().has("messages") ? im().getAsJsonArray("messages").size() : 0;
    }

    private static RecyclerView contacts() {
        // the share sheet is an XPopup, shown in a dialog of its own
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null until the latest dialog is open, which keeps the wait polling.
        if (sheet == null || !sheet.isShowing()) return null;
        View list = sheet.getWindow().getDecorView().findViewById(com.calderio.componentservice.R.id.recycler_view);
        // Null as well when the id belongs to a view that is not a RecyclerView.
        return list instanceof RecyclerView ? (RecyclerView) list : null;
    }

    private static View withText(View root, String text) {
        // Depth first, the view itself and then each child in order, so the first match wins;
        // contentEquals compares against the CharSequence the view holds.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
