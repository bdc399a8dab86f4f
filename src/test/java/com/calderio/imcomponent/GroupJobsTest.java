/*
 * Robolectric tests of chat groups, driven through the screens and checked against the data that
 * group() and im() return: creating a group from ticked friends, joining by invite, renaming,
 * muting, dismissing, leaving, admin roles and removal, adding friends from the details grid, and
 * the group QR code. Existing groups are opened by id through the router with chat type 2, and
 * several tests reach the details page through openDetails, which waits until that page has
 * loaded. Rows are found by their id in the adapter's data and clicked through their laid-out view
 * holder, because positions depend on the data order. Dialogs are reached through
 * ShadowDialog.getLatestDialog and searched by view id or by text.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.calderio.imcomponent.ui.fragment.group.CreateGroupFragment;
import com.calderio.router.YYRouterService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat groups: creating one from friends, joining by invite, and the details screen of a group chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends ImTestBase {

    /**
     * Scans the group's members array for a matching member_id and returns false when none
     * matches. The group must be non-null and must have a members array.
     */
    private static boolean isMember(JsonObject group, String memberId) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("member_id").getAsString().equals(memberId)) return true;
        }
        return false;
    }

    @Test
    public void createGroupWithTheChosenFriends() throws Exception {
        YYChatSuperActivity.startInstance(CreateGroupFragment.class, new Bundle());
        YYChatSuperActivity create = openStarted();
        // The friend list must hold at least two rows before anything is clicked.
        waitFor(() -> rows(create, R.id.recycler_view) >= 2);
        EasyTitleBar title = create.findViewById(R.id.title_bar_create_group);

        // Done with nobody chosen is refused with the screen's own message.
        title.getRightLayout(0).performClick();
        // The toast is read right after the click with no wait, so the refusal is expected to be
        // shown at once.
        assertEquals("Please select person to join this group", ShadowToast.getTextOfLatestToast());

        // Groups are counted before creating, so the new group is found at index groups as the
        // entry appended last.
        int groups = im().getAsJsonArray("groups").size();
        layout(create, R.id.recycler_view);
        RecyclerView list = create.findViewById(R.id.recycler_view);
        // The first row is ticked, and the created group is then expected to hold the creator 1001
        // and friend 1002.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_content).performClick();
        title.getRightLayout(0).performClick();
        waitFor(() -> im().getAsJsonArray("groups").size() == groups + 1);
        JsonObject created = im().getAsJsonArray("groups").get(groups).getAsJsonObject();
        assertTrue(isMember(created, "1001"));
        assertTrue(isMember(created, "1002"));
    }

    /** Ticks the row of this friend on the create-group screen. */
    private static void tick(YYChatSuperActivity create, String friendId) {
        layout(create, R.id.recycler_view);
        RecyclerView list = create.findViewById(R.id.recycler_view);
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Rows are matched by friend_id in the adapter data rather than by position, because a
        // search changes which friends are listed. The loop does not break, so every matching row
        // is clicked.
        for (int i = 0; i < rows.size(); i++) {
            if (friendId.equals(((com.calderio.imcomponent.bean.MyFriends) rows.get(i)).friend_id)) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_item_content).performClick();
            }
        }
    }

    @Test
    public void aFriendTickedBeforeASearchStillJoinsTheCreatedGroup() throws Exception {
        YYChatSuperActivity.startInstance(CreateGroupFragment.class, new Bundle());
        YYChatSuperActivity create = openStarted();
        waitFor(() -> rows(create, R.id.recycler_view) >= 2);
        // Friend 1002 is ticked in the full list. The list is then narrowed to the single "wei"
        // row, and 1003 is ticked there.
        tick(create, "1002");
        ((EditText) create.findViewById(R.id.et_contact_search)).setText("wei");
        create.findViewById(R.id.iv_search_icon).performClick();
        waitFor(() -> rows(create, R.id.recycler_view) == 1);
        tick(create, "1003");

        int groups = im().getAsJsonArray("groups").size();
        ((EasyTitleBar) create.findViewById(R.id.title_bar_create_group)).getRightLayout(0).performClick();
        // The group is created from both ticks, so the tick made before the search must outlast
        // the narrowed list.
        waitFor(() -> im().getAsJsonArray("groups").size() == groups + 1);
        JsonObject created = im().getAsJsonArray("groups").get(groups).getAsJsonObject();
        assertTrue(isMember(created, "1002"));
        assertTrue(isMember(created, "1003"));
    }

    @Test
    public void joiningByInviteAddsTheMemberAndOpensTheGroupChat() throws Exception {
        // The invite opens a join screen for G101, showing the given group name.
        YYRouterService.imComponentService.startBeJoinedGroup("G101", "Hiking Club");
        YYChatSuperActivity join = openStarted();
        assertTrue(shows(join, "Hiking Club"));
        join.findViewById(R.id.btn_join_group).performClick();
        // Joining adds 1001 to G101's members. The input_panel then appearing in the same host
        // shows that the group chat opened.
        waitFor(() -> isMember(group("G101"), "1001"));
        waitFor(() -> join.findViewById(R.id.input_panel) != null);
    }

    @Test
    public void groupDetailsShowTheMembersAndTheOwnerRenamesTheGroup() throws Exception {
        // Chat type 2 opens G100 as a group chat, and iv_more opens its details. Their title
        // counts the members, for example "Details(3)" for three.
        YYRouterService.imComponentService.startIMChatActivity("G100", 2, "");
        YYChatSuperActivity chat = openStarted();
        chat.findViewById(R.id.iv_more).performClick();
        waitFor(() -> shows(chat, "Details(3)"));
        assertTrue(shows(chat, "Weekend Crew"));

        chat.findViewById(R.id.ll_group_detail_group_name).performClick();
        waitFor(() -> chat.findViewById(R.id.et_group_name) != null);
        EditText name = chat.findViewById(R.id.et_group_name);
        // An empty name is refused with a toast, and the stored group_name stays unchanged.
        name.setText("");
        chat.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter the name of the group", ShadowToast.getTextOfLatestToast());
        assertEquals("Weekend Crew", group("G100").get("group_name").getAsString());

        // Keeps the second submit more than a second after the first.
        Thread.sleep(1100);
        name.setText("Weekend Crew 2027");
        chat.findViewById(R.id.btn_submit).performClick();
        // The new name reaches the data only after the server call, so it is polled.
        waitFor(() -> "Weekend Crew 2027".equals(group("G100").get("group_name").getAsString()));
    }

    /** Clicks the shown view whose text is exactly this, under root. */
    private static boolean click(android.view.View root, String text) {
        // Depth-first search from root. The first TextView, or subclass such as Button, whose text
        // equals text is clicked, and its performClick result is returned. contentEquals compares
        // the characters of any CharSequence, styled or not. A ViewGroup is searched child by
        // child, stopping at the first true.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Opens the group chat and its details, then waits until the dismiss entry, its label and a
     * non-empty group name are present. Callers therefore read a details page that has loaded.
     */
    private static YYChatSuperActivity openDetails(String groupId) throws InterruptedException {
        YYRouterService.imComponentService.startIMChatActivity(groupId, 2, "");
        YYChatSuperActivity chat = openStarted();
        chat.findViewById(R.id.iv_more).performClick();
        waitFor(() -> chat.findViewById(R.id.ll_item_dismiss) != null && chat.findViewById(R.id.tv_dismiss_text) != null
                && !"".contentEquals(((android.widget.TextView) chat.findViewById(R.id.tv_group_detail_group_name)).getText()));
        return chat;
    }

    @Test
    public void ownerMutesAndDismissesTheGroup() throws Exception {
        YYChatSuperActivity chat = openDetails("G102");
        // For G102, where the member is owner, the entry reads "Dismiss".
        assertTrue(shows(chat, "Dismiss"));
        chat.findViewById(R.id.ll_mute_box).performClick();
        // Muting is checked in the data: 1001 must appear in G102's "muted" array.
        waitFor(() -> has(group("G102").getAsJsonArray("muted"), "1001"));

        chat.findViewById(R.id.ll_item_dismiss).performClick();
        // The confirmation dialog is searched for its "Confirm" text. click returns false when no
        // such view is clicked, which fails the assertion.
        assertTrue(click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        // Dismissing removes G102 entirely, so group("G102") gives null, and the host activity
        // finishes.
        waitFor(() -> group("G102") == null && chat.isFinishing());
    }

    @Test
    public void memberLeavesTheGroupInsteadOfDismissingIt() throws Exception {
        YYChatSuperActivity chat = openDetails("G103");
        // For G103 the same entry reads "Delete and leave", and confirming it removes only 1001.
        assertTrue(shows(chat, "Delete and leave"));
        chat.findViewById(R.id.ll_item_dismiss).performClick();
        assertTrue(click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        waitFor(() -> !isMember(group("G103"), "1001") && chat.isFinishing());
        // 1003 stays in G103, so leaving did not dismiss the group.
        assertTrue(isMember(group("G103"), "1003"));
    }

    /**
     * Returns the role of memberId in the group, or -1 when that member is absent.
     */
    private static int roleOf(JsonObject group, String memberId) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("member_id").getAsString().equals(memberId)) return e.getAsJsonObject().get("role").getAsInt();
        }
        return -1;
    }

    /** Taps the option of the member's row on the members page, in the popup that the row opens. */
    private static void memberOption(YYChatSuperActivity chat, String memberId, int option) throws InterruptedException {
        layout(chat, R.id.recycler_view_group_member);
        RecyclerView list = chat.findViewById(R.id.recycler_view_group_member);
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Every row with a matching member_id is clicked. The wait then needs a dialog that
        // contains option, because getLatestDialog may still return an earlier dialog.
        for (int i = 0; i < rows.size(); i++) {
            if (memberId.equals(((com.calderio.componentservice.commBean.GroupDetail.MemberBean) rows.get(i)).member_id)) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_item_content).performClick();
            }
        }
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(option) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void ownerMakesAnAdminRemovesAMemberAndAddsAFriend() throws Exception {
        YYChatSuperActivity chat = openDetails("G104");
        chat.findViewById(R.id.ll_group_detail_group_member).performClick();
        // G104 starts with three members on the members page.
        waitFor(() -> rows(chat, R.id.recycler_view_group_member) == 3);
        memberOption(chat, "1002", R.id.ll_make_admin);
        // Making 1002 an admin is expected to set its role to 1 in the data.
        waitFor(() -> roleOf(group("G104"), "1002") == 1);
        memberOption(chat, "1004", R.id.ll_remove_group);
        // The removal must show both in the data and on the page, which drops to two rows.
        waitFor(() -> !isMember(group("G104"), "1004") && rows(chat, R.id.recycler_view_group_member) == 2);

        // Back on the details, the grid's add entry picks friends who are not in the group yet.
        chat.onBackPressed();
        waitFor(() -> shows(chat, "Details(2)"));
        layout(chat, R.id.recycler_view_group_details);
        RecyclerView grid = chat.findViewById(R.id.recycler_view_group_details);
        java.util.List<?> cells = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        // The grid's add entry is the cell whose member id is -1. When several match, the last one
        // wins.
        int add = -1;
        for (int i = 0; i < cells.size(); i++) {
            if (((com.calderio.componentservice.commBean.GroupDetail.MemberBean) cells.get(i)).id == -1) add = i;
        }
        grid.findViewHolderForAdapterPosition(add).itemView.findViewById(R.id.iv_group_member_avatar).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView friends = picker.findViewById(R.id.recycler_view);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() >= 1);
        // The picker's list lives in a dialog rather than the host, so it is measured and laid out
        // by hand at 480 by 2000 pixels to give its rows view holders.
        friends.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        friends.layout(0, 0, 480, 2000);
        java.util.List<?> people = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) friends.getAdapter()).getData();
        for (int i = 0; i < people.size(); i++) {
            // Friend 1003 is not yet in G104 and is ticked. The picker's title bar entry then
            // confirms, and the details count returns to three.
            if ("1003".equals(((com.calderio.imcomponent.bean.MyFriends) people.get(i)).friend_id)) {
                friends.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_item_content).performClick();
            }
        }
        ((EasyTitleBar) picker.findViewById(R.id.easy_title_bar)).getRightLayout(0).performClick();
        waitFor(() -> isMember(group("G104"), "1003") && shows(chat, "Details(3)"));
    }

    @Test
    public void aRemovedMemberStaysOffTheMembersPageAfterASearch() throws Exception {
        YYChatSuperActivity.startInstance(CreateGroupFragment.class, new Bundle());
        YYChatSuperActivity create = openStarted();
        waitFor(() -> rows(create, R.id.recycler_view) >= 2);
        tick(create, "1002");
        tick(create, "1003");
        // The group is made with 1002 and 1003, so together with the creator it has three members.
        int groups = im().getAsJsonArray("groups").size();
        ((EasyTitleBar) create.findViewById(R.id.title_bar_create_group)).getRightLayout(0).performClick();
        waitFor(() -> im().getAsJsonArray("groups").size() == groups + 1);
        // The new group's id is read from the entry appended last.
        String groupId = im().getAsJsonArray("groups").get(groups).getAsJsonObject().get("group_id").getAsString();

        YYChatSuperActivity chat = openDetails(groupId);
        chat.findViewById(R.id.ll_group_detail_group_member).performClick();
        waitFor(() -> rows(chat, R.id.recycler_view_group_member) == 3);
        memberOption(chat, "1003", R.id.ll_remove_group);
        waitFor(() -> !isMember(group(groupId), "1003") && rows(chat, R.id.recycler_view_group_member) == 2);

        // A search over all members (the empty keyword) lists the two left.
        chat.findViewById(R.id.iv_search_icon).performClick();
        waitFor(() -> true);
        // After the search, the removed 1003 must not reappear, leaving two rows rather than
        // three.
        assertEquals(2, rows(chat, R.id.recycler_view_group_member));
    }

    @Test
    public void theGroupQrCodeCarriesTheGroupForSevenDays() throws Exception {
        YYChatSuperActivity chat = openDetails("G104");
        chat.findViewById(R.id.ll_group_detail_group_qrcode).performClick();
        waitFor(() -> chat.findViewById(R.id.iv_code_qrcode) != null);
        assertTrue(shows(chat, "Promo Squad"));
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) chat.findViewById(R.id.iv_code_qrcode)).getDrawable()).getBitmap();
        // ZXing's CodeUtils.parseQRCode reads the text back from the bitmap shown on screen.
        String text = com.king.zxing.util.CodeUtils.parseQRCode(code);
        assertTrue(text.startsWith("76390adfkalsjflk_8392snqorfslrp"));
        // After the fixed 31-character prefix comes Base64 text that decodes to JSON, with
        // groupIdentifier and validTime, the expiry in epoch milliseconds written as a string.
        org.json.JSONObject content = new org.json.JSONObject(new String(android.util.Base64.decode(text.substring(31), android.util.Base64.DEFAULT)));
        assertEquals("G104", content.getString("groupIdentifier"));
        // Integer division counts only whole days remaining. For example, an expiry seven days
        // after creation that is read 500 ms later leaves 604,799,500 ms, and 604,799,500 /
        // 86,400,000 = 6. So 6 means just under seven days remain.
        long days = (Long.parseLong(content.getString("validTime")) - System.currentTimeMillis()) / 86_400_000L;
        assertEquals(6, days);
    }
}
