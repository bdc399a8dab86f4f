/*
 * Exercises the IM service that other modules reach through YYRouterService. It covers chats
 * opened with an opening text, a transfer card or a red packet, drafts, paging, recall, job cards,
 * deletion, blacklist, profile upload, titles, group delivery and incoming files. Most tests start
 * a chat through the router, pick up the started activity with openStarted, and poll with waitFor.
 * They poll on the list's row count, the chat server's newest message, or the last message of a
 * conversation from TIMManager. Conversations with the same peer carry over between tests in the
 * class, so checks read the newest message or wait for a test's own text.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calderio.imcomponent.message.CustomPartTimeMessage;
import com.calderio.imcomponent.message.CustomTransferMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.message.TextMessage;
import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.imComponent.IMComponentService;
import com.calderio.router.imComponent.callback.IMBlackCallback;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The chat screen and the IM services that the other modules call through the router; messages go
 * to the in-memory IM stand-in and are read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ImTestBase {

    /**
     * Looks up the one-to-one conversation for a peer id such as m1002, as TIMManager hands it
     * out.
     */
    private static TIMConversation c2c(String peer) {
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
    }

    /**
     * Gives the summary of the conversation's last message only when that message is plain text. A
     * transfer card, job card or any other kind yields null, so a caller comparing a literal with
     * equals gets false rather than an error.
     */
    private static String lastText(TIMConversation conversation) {
        TIMMessage last = conversation.getLastMsg();
        Message message = MessageFactory.getMessage(last);
        return message instanceof TextMessage ? message.getSummary() : null;
    }

    @Test
    public void chatSendsTheOpeningMessageAndTypedText() throws Exception {
        IMComponentService service = YYRouterService.imComponentService;
        // Checks that the router's IM service is this module's implementation class.
        assertEquals("com.calderio.imcomponent.router.IMComponentServiceImpl", service.getClass().getName());
        // Type 1 is used for every m peer here, as a one-to-one chat. The text goes out as the
        // first message and makes the list's single row.
        service.startIMChatActivity("m1002", 1, "Hello Bella");
        YYChatSuperActivity chat = openStarted();
        waitFor(() -> rows(chat, R.id.list) == 1);
        assertEquals("Hello Bella", lastText(c2c("m1002")));
        assertTrue(service.isYYChatExist());

        EditText input = chat.findViewById(R.id.input);
        input.setText("See you at 9");
        // Sending from the input adds a second row and empties the field, both checked below.
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows(chat, R.id.list) == 2);
        assertEquals("See you at 9", lastText(c2c("m1002")));
        assertEquals("", input.getText().toString());
        // The list is laid out first so that its rows are bound to views before shows searches
        // their text.
        layout(chat, R.id.list);
        assertTrue(shows(chat, "See you at 9"));
    }

    @Test
    public void chatOpenedAfterATransferSendsTheTransferCard() throws Exception {
        // The amount goes in as -12.50, but the test expects the card to hold 12.50. The name
        // shows on the card's "Transfer to Chen Wei" line.
        YYRouterService.imComponentService.startIMChatWithTransfer("m1003", 1, "T55", "-12.50", "Chen Wei");
        YYChatSuperActivity chat = openStarted();
        waitFor(() -> rows(chat, R.id.list) == 1);
        Message card = MessageFactory.getMessage(c2c("m1003").getLastMsg());
        assertTrue(card instanceof CustomTransferMessage);
        assertEquals("T55", ((CustomTransferMessage) card).mTransferId);
        assertEquals("12.50", ((CustomTransferMessage) card).mTransferAmount);
        layout(chat, R.id.list);
        assertTrue(shows(chat, "Transfer to Chen Wei"));
    }

    @Test
    public void aGroupRedPacketIsSentIntoTheGroupChat() throws Exception {
        // Type 2 opens group G100. The red packet R77 goes to the group, so the server message's
        // to field is the group id.
        YYRouterService.imComponentService.startIMChatWithRedpack("G100", 2, "R77", "Happy weekend", "https://img.example/cover.png", "https://img.example/opened.png");
        YYChatSuperActivity chat = openStarted();
        // Waits on the server record first; the local group conversation is read only after the
        // card has gone out.
        waitFor(() -> lastServerMessage().get("elems").toString().contains("R77"));
        assertEquals("G100", lastServerMessage().get("to").getAsString());
        Message card = MessageFactory.getMessage(TIMManager.getInstance().getConversation(TIMConversationType.Group, "G100").getLastMsg());
        assertTrue(card instanceof com.calderio.imcomponent.message.CustomEAngbaoMessage);
        assertEquals("Happy weekend", ((com.calderio.imcomponent.message.CustomEAngbaoMessage) card).mRedpackRemark);
        waitFor(() -> rows(chat, R.id.list) >= 1);
    }

    @Test
    public void leavingTheChatKeepsTheTypedTextAsDraftAndReopeningShowsIt() throws Exception {
        YYRouterService.imComponentService.startIMChatActivity("m1004", 1, "");
        YYChatSuperActivity chat = openStarted();
        ((EditText) chat.findViewById(R.id.input)).setText("half written");
        // Pausing the chat fragment directly is what saves the input as the conversation's draft
        // here.
        chat.getSupportFragmentManager().getFragments().get(0).onPause();
        assertTrue(c2c("m1004").hasDraft());
        // The draft's elements are turned back into text with TextMessage.getString so they can be
        // compared with what was typed.
        assertEquals("half written", TextMessage.getString(c2c("m1004").getDraft().getElems(), chat, null, true).toString());

        YYRouterService.imComponentService.startIMChatActivity("m1004", 1, "");
        YYChatSuperActivity again = openStarted();
        // Reopening the same peer refills the input from the draft. Clearing the input and pausing
        // again then leaves the conversation with no draft at all.
        waitFor(() -> "half written".equals(((EditText) again.findViewById(R.id.input)).getText().toString()));
        ((EditText) again.findViewById(R.id.input)).setText("");
        again.getSupportFragmentManager().getFragments().get(0).onPause();
        assertFalse(c2c("m1004").hasDraft());
    }

    @Test
    public void jobCardsGoToEveryChatAndTheToastCountsThem() throws Exception {
        // One call sends the job card to both a person and a group.
        YYRouterService.imComponentService.sendCustomMessagePartTime(Arrays.asList("m1005", "G100"),
                "Kopi Corner", "Barista", "12.00", "91234567", "hr@kopi.example", "R1");
        // The toast counts the targets the card went to: 2 for the two ids in the list.
        waitFor(() -> "Send successfull ( 2 )".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Message toPerson = MessageFactory.getMessage(c2c("m1005").getLastMsg());
        Message toGroup = MessageFactory.getMessage(TIMManager.getInstance().getConversation(TIMConversationType.Group, "G100").getLastMsg());
        assertTrue(toPerson instanceof CustomPartTimeMessage);
        assertTrue(toGroup instanceof CustomPartTimeMessage);
        // One-to-one chats show the plain label; group chats put the sender's name before it.
        assertEquals("[Ad-hoc Jobs]", toPerson.getSummary());
        assertEquals("Barista : [Ad-hoc Jobs]", toGroup.getSummary());
    }

    @Test
    public void deletingAConversationDropsItsMessages() throws Exception {
        // A message is sent first so that fr3001 appears in the conversation list before deletion.
        c2c("fr3001").sendMessage(new TextMessage("hi").getMessage(), new com.tencent.imsdk.TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage message) {
            }
        });
        waitFor(() -> c2c("fr3001").getLastMsg() != null);
        // The service is given 3001 while the conversation peer is fr3001, and the test expects
        // that call to remove fr3001 from the list.
        YYRouterService.imComponentService.deleteConversation("3001");
        waitFor(() -> !TIMManager.getInstance().getConversationList().stream().anyMatch(c -> c.getPeer().equals("fr3001")));
        assertNull(TIMManager.getInstance().getConversationList().stream().filter(c -> c.getPeer().equals("fr3001")).findFirst().orElse(null));
    }

    @Test
    public void blacklistAddsAndRemovesTheMember() throws Exception {
        // A one-slot array lets the anonymous callback store its outcome, since a plain local
        // could not be reassigned inside it. Success stores ok and failure stores the message.
        final String[] result = new String[1];
        IMBlackCallback callback = new IMBlackCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String message) {
                result[0] = message;
            }
        };
        YYRouterService.imComponentService.blackSetting(true, "m1005", callback);
        waitFor(() -> "ok".equals(result[0]));
        // Cleared before the second call, so the next wait sees that call's own ok and not the one
        // left by adding to the blacklist.
        result[0] = null;
        YYRouterService.imComponentService.blackSetting(false, "m1005", callback);
        waitFor(() -> "ok".equals(result[0]));
    }

    /**
     * Sends the text without checking the outcome, because both callbacks are empty; callers poll
     * the conversation afterwards.
     */
    private static void send(TIMConversation conversation, String text) {
        conversation.sendMessage(new TextMessage(text).getMessage(), new com.tencent.imsdk.TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage message) {
            }
        });
    }

    @Test
    public void chatShowsTheNewestPageAndLoadsOlderMessagesAtTheTop() throws Exception {
        TIMConversation history = c2c("m1006");
        // 25 messages are sent before the chat opens, more than the 20 it shows at first.
        for (int i = 1; i <= 25; i++) send(history, "message " + i);
        YYRouterService.imComponentService.startIMChatActivity("m1006", 1, "");
        YYChatSuperActivity chat = openStarted();
        // Opening shows the newest 20 of the 25 messages.
        waitFor(() -> rows(chat, R.id.list) == 20);
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.list);
        layout(chat, R.id.list);
        // Scrolling to position 0 after a layout reaches the top. That loads the remaining 5 older
        // messages and brings the count to 25.
        list.scrollToPosition(0);
        layout(chat, R.id.list);
        waitFor(() -> rows(chat, R.id.list) == 25);
        layout(chat, R.id.list);
        list.scrollToPosition(0);
        layout(chat, R.id.list);
        // Nothing is left to wait for, so this only gives the wait a single pass before the count
        // is read again.
        waitFor(() -> true);
        // Nothing older is left, so reaching the top again loads nothing more.
        assertEquals(25, rows(chat, R.id.list));
    }

    @Test
    public void recallingAnOwnMessageLeavesTheRecalledLine() throws Exception {
        YYRouterService.imComponentService.startIMChatActivity("m1004", 1, "oops");
        YYChatSuperActivity chat = openStarted();
        waitFor(() -> rows(chat, R.id.list) == 1);
        // The recall option is read from the row, so the test first waits until the opening
        // message has been sent.
        waitFor(() -> c2c("m1004").getLastMsg().status() == com.tencent.imsdk.TIMMessageStatus.SendSucc);
        layout(chat, R.id.list);
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.list);
        // Position 0 is the oops message, the one row counted above.
        com.calderio.imcomponent.adapter.ChatRVAdapter.ViewHolder row =
                (com.calderio.imcomponent.adapter.ChatRVAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // Menu item 4 is "Recall", offered for own messages that were sent.
        assertTrue(row.isShowRecallMenu);
        // The row's own menu listener is called directly, with no popup shown.
        row.menuListener.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(4));
        // The recalled message stays in the conversation with HasRevoked status, and its row turns
        // into the recalled line.
        waitFor(() -> c2c("m1004").getLastMsg().status() == com.tencent.imsdk.TIMMessageStatus.HasRevoked);
        layout(chat, R.id.list);
        waitFor(() -> shows(chat, "You recalled a message"));
    }

    @Test
    public void uploadPutsTheNicknameAndAvatarOnTheImProfile() throws Exception {
        // The upload service is fetched from ARouter by its interface rather than through
        // YYRouterService.
        com.calderio.router.imComponent.IMUploadService upload =
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(com.calderio.router.imComponent.IMUploadService.class);
        final String[] result = new String[1];
        upload.imUpload("Alex", "https://example.com/alex.png", new com.calderio.router.imComponent.callback.IMUploadCallback() {
            @Override
            public void uploadSuccess() {
                result[0] = "ok";
            }

            @Override
            public void uploadFailed() {
                result[0] = "failed";
            }
        });
        // Either callback fills the slot, so the wait also ends on failure and the next line tells
        // the two apart.
        waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        final com.tencent.imsdk.TIMUserProfile[] self = new com.tencent.imsdk.TIMUserProfile[1];
        // Reading the own profile back shows that the nickname and avatar were stored on the IM
        // side, not only reported as uploaded.
        com.tencent.imsdk.TIMFriendshipManager.getInstance().getSelfProfile(new com.tencent.imsdk.TIMValueCallBack<com.tencent.imsdk.TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(com.tencent.imsdk.TIMUserProfile profile) {
                self[0] = profile;
            }
        });
        waitFor(() -> self[0] != null);
        assertEquals("Alex", self[0].getNickName());
        assertEquals("https://example.com/alex.png", self[0].getFaceUrl());
    }

    @Test
    public void theSentMessageReachesTheChatServerAndThePeersReplyShowsInTheOpenChat() throws Exception {
        YYRouterService.imComponentService.startIMChatActivity("m1003", 1, "Are you free on Sunday?");
        YYChatSuperActivity chat = openStarted();
        // m1003 already holds an earlier test's sent transfer card: wait for this chat's own opening text.
        waitFor(() -> "Are you free on Sunday?".equals(lastText(c2c("m1003")))
                && c2c("m1003").getLastMsg().status() == com.tencent.imsdk.TIMMessageStatus.SendSucc);
        com.google.gson.JsonObject atServer = lastServerMessage();
        assertEquals("m1001", atServer.get("from").getAsString());
        assertEquals("m1003", atServer.get("to").getAsString());
        assertTrue(atServer.get("elems").toString().contains("Are you free on Sunday?"));

        // The row count is taken before the reply, so the wait below expects exactly one more row.
        int shown = rows(chat, R.id.list);
        // sendAs has m1003 post to m1001, playing the peer's side of the chat.
        sendAs("m1003", "C2C", "m1001", "Yes, from 10am");
        waitFor(() -> "Yes, from 10am".equals(lastText(c2c("m1003"))));
        // isSelf being false shows that the newest message was received from the peer.
        assertFalse(c2c("m1003").getLastMsg().isSelf());
        waitFor(() -> rows(chat, R.id.list) == shown + 1);
        layout(chat, R.id.list);
        assertTrue(shows(chat, "Yes, from 10am"));
    }

    @Test
    public void chatTitlesNameThePeerAndTheGroupAsTheChatServerKnowsThem() throws Exception {
        YYRouterService.imComponentService.startIMChatActivity("m1004", 1, null);
        YYChatSuperActivity chat = openStarted();
        // The title shows Dina, the name the chat server holds for m1004, rather than the id.
        waitFor(() -> "Dina".contentEquals(((android.widget.TextView) chat.findViewById(R.id.tv_title)).getText()));

        // a group nobody wrote in yet is named after the chat server's record
        waitFor(() -> "Promo Squad".equals(TIMManager.getInstance().getConversation(TIMConversationType.Group, "G104").getGroupName()));
        YYRouterService.imComponentService.startIMChatActivity("G104", 2, null);
        YYChatSuperActivity group = openStarted();
        waitFor(() -> "Promo Squad".contentEquals(((android.widget.TextView) group.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void aGroupMessageReachesEveryMemberButNotOutsiders() throws Exception {
        // Once the group's last message is m1002's text, the group's name is also known on the
        // conversation.
        sendAs("m1002", "Group", "G100", "Meet at 8");
        TIMConversation group = TIMManager.getInstance().getConversation(TIMConversationType.Group, "G100");
        waitFor(() -> "Meet at 8".equals(lastText(group)));
        assertEquals("Weekend Crew", group.getGroupName());
        // 1001 is not in G101, so its messages do not reach this device, and 1001 cannot post there.
        sendAs("m1002", "Group", "G101", "Hike on Saturday");
        TIMConversation other = TIMManager.getInstance().getConversation(TIMConversationType.Group, "G101");
        send(other, "Can I join?");
        // The failed message keeps its text in the local conversation, so lastText still finds it.
        waitFor(() -> other.getLastMsg().status() == com.tencent.imsdk.TIMMessageStatus.SendFail);
        assertEquals("Can I join?", lastText(other));
    }

    @Test
    public void filesAndVideosFromThePeerShowInTheOpenChat() throws Exception {
        YYRouterService.imComponentService.startIMChatActivity("m1005", 1, "");
        YYChatSuperActivity chat = openStarted();
        int shown = rows(chat, R.id.list);
        // A 2048-byte file is written into the cache dir so that the file row has a real size to
        // show.
        java.io.File roster = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "roster.pdf");
        java.nio.file.Files.write(roster.toPath(), new byte[2048]);
        com.google.gson.JsonObject file = new com.google.gson.JsonObject();
        file.addProperty("kind", "file");
        file.addProperty("path", roster.getPath());
        file.addProperty("name", "roster.pdf");
        sendAs("m1005", "C2C", "m1001", file);
        com.google.gson.JsonObject video = new com.google.gson.JsonObject();
        video.addProperty("kind", "video");
        video.addProperty("path", "/sdcard/DCIM/clip.mp4");
        video.addProperty("snapshot", "");
        // A duration of 75 seconds is expected to show as 1:15, one minute and fifteen seconds.
        video.addProperty("duration", 75);
        sendAs("m1005", "C2C", "m1001", video);
        // Each of the two incoming messages adds one row.
        waitFor(() -> rows(chat, R.id.list) == shown + 2);
        layout(chat, R.id.list);
        // The size is formatted with the same Formatter call, so the expected text matches how the
        // locale writes 2048 bytes.
        assertTrue(shows(chat, "roster.pdf\n" + android.text.format.Formatter.formatShortFileSize(chat, 2048)));
        assertTrue(shows(chat, "1:15"));
        // The video was sent after the file, so it is the conversation's last message.
        assertTrue(MessageFactory.getMessage(c2c("m1005").getLastMsg()) instanceof com.calderio.imcomponent.message.VideoMessage);
    }
}
