/*
 * Robolectric tests that drive the chat component and check what the chat server accepts: sends
 * made while logged out and to an unknown peer, unread counts of arriving messages, images sent
 * from the chat fragment, and how app sign-in and sign-out carry over to the chat login. Answers
 * from asynchronous SDK, router and presenter callbacks are written into one-element arrays. Each
 * test polls those arrays, or the server's last message, through waitFor before it asserts.
 * Screens are opened through YYRouterService, and openStarted hands back the started chat host,
 * whose first fragment the tests call directly.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertEquals;

import com.calderio.imcomponent.message.TextMessage;
import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.imComponent.IMLogoutService;
import com.calderio.router.imComponent.callback.IMLogoutCallback;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the chat server accepts, and the read state of messages that arrive. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends ImTestBase {

    /**
     * Sends the text as a TextMessage and returns at once a one-element holder that the SDK
     * callback fills later. It stays -1 until an answer comes, then becomes 0 on success or the
     * code passed to onError. Callers poll for any other value before reading it. An array is used
     * because the anonymous callback can only write through an effectively final reference.
     */
    private static int[] send(TIMConversation conversation, String text) {
        // -1 means no answer yet, and the waits below end on any other value.
        int[] code = {-1};
        conversation.sendMessage(new TextMessage(text).getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }

            @Override
            public void onSuccess(TIMMessage message) {
                code[0] = 0;
            }
        });
        return code;
    }

    @Test
    public void afterLogoutNothingIsSentAndAnUnknownMemberIsRefused() throws Exception {
        // The logout service is looked up through ARouter by its interface. Only logoutSuccess
        // sets this flag, so the wait below ends only after a successful logout.
        boolean[] out = {false};
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IMLogoutService.class).imLogout(new IMLogoutCallback() {
            @Override
            public void logoutSuccess() {
                out[0] = true;
            }

            @Override
            public void logoutFailed() {
            }
        });
        waitFor(() -> out[0]);
        TIMConversation bella = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m1002");
        // While logged out, the send is expected to come back with error code 6014 rather than
        // succeed or stay unanswered.
        int[] offline = send(bella, "anyone there?");
        waitFor(() -> offline[0] != -1);
        assertEquals(6014, offline[0]);

        // Logging back in first means the second refusal arrives with the member logged in, so its
        // code 20003 is tied to the peer m9999 and not to the logged-out state.
        imLogin();
        int[] stranger = send(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m9999"), "hello");
        waitFor(() -> stranger[0] != -1);
        assertEquals(20003, stranger[0]);
    }

    @Test
    public void arrivingMessagesAreUnreadUntilTheChatIsOpened() throws Exception {
        TIMConversation dina = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m1004");
        // The count is taken before sending so the check is relative, and unread messages already
        // in the conversation do not matter.
        long before = dina.getUnreadMessageNum();
        // Two messages arrive in the conversation with m1004, so the unread count must rise by
        // exactly 2, for example from 3 to 5.
        sendAs("m1004", "C2C", "m1001", "Shift swap?");
        sendAs("m1004", "C2C", "m1001", "Saturday for Sunday");
        waitFor(() -> dina.getUnreadMessageNum() == before + 2);
        // Type 1 opens a one-to-one chat here, while the group tests pass 2. The last argument is
        // left empty.
        YYRouterService.imComponentService.startIMChatActivity("m1004", 1, "");
        YYChatSuperActivity chat = openStarted();
        // onPause of the first fragment is called directly and the count is read with no wait
        // after it. The conversation is therefore expected to be marked read by the time that call
        // returns.
        chat.getSupportFragmentManager().getFragments().get(0).onPause();
        assertEquals(0, dina.getUnreadMessageNum());
    }

    @Test
    public void aPreviewedImageTravelsToThePeerButAMissingFileIsRefused() throws Exception {
        YYRouterService.imComponentService.startIMChatActivity("m1006", 1, "");
        YYChatSuperActivity chat = openStarted();
        androidx.fragment.app.Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        // The file is never written, so the path handed to the fragment points at nothing.
        java.io.File gone = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png");
        // Request code 400 with a "path" extra is the result the fragment sends as an image. For a
        // missing file, the expected outcome is the toast below and no send.
        fragment.onActivityResult(400, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("path", gone.getPath()));
        waitFor(() -> "The file does not exist".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        // A real 4x4 PNG is written so the second result carries a decodable image. Quality 100
        // has no effect here because PNG is lossless.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // This time "isOri" is set as well. The message reaching the server must name the temp
        // file in its elements, go to m1006 and have an "image" element first.
        fragment.onActivityResult(400, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("path", photo.getPath()).putExtra("isOri", true));
        // Upload and send finish after onActivityResult returns, so the server's last message is
        // polled until its elements mention the file name.
        waitFor(() -> lastServerMessage().get("elems").toString().contains(photo.getName()));
        assertEquals("m1006", lastServerMessage().get("to").getAsString());
        assertEquals("image", lastServerMessage().getAsJsonArray("elems").get(0).getAsJsonObject().get("kind").getAsString());
    }

    @Test
    public void aPickedFileThatIsNoPictureIsNotPreviewed() throws Exception {
        // As on a device, a file that holds no picture decodes to no bitmap.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        YYRouterService.imComponentService.startIMChatActivity("m1006", 1, "");
        YYChatSuperActivity chat = openStarted();
        androidx.fragment.app.Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        // The file has a .jpg name but holds plain text, so only decoding, not the extension,
        // shows that it is no picture.
        java.io.File notes = java.io.File.createTempFile("notes", ".jpg");
        java.nio.file.Files.write(notes.toPath(), "Shift starts at 9".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Request code 200 with a data Uri is the picked-file result. The fragment is expected to
        // start the preview activity, whose Intent is taken from the shadow of the chat host.
        fragment.onActivityResult(200, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(notes)));
        android.content.Intent preview = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        // Robolectric does not launch started activities by itself, so the preview is built and
        // set up from the captured Intent. Its toast reports the failed decode.
        org.robolectric.Robolectric.buildActivity(com.calderio.imcomponent.ui.activity.preview.ImagePreviewActivity.class, preview).setup();
        assertEquals("Could not load the image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInLogsTheStoredChatAccountInWhenTheMainScreenOpens() throws Exception {
        // a fresh start: nobody is logged in to the chat
        boolean[] out = {false};
        // Logging the chat out first means the later chat login can only come from the main
        // screen. setIMLogin(false) then clears the app's own flag, which the final wait watches.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IMLogoutService.class).imLogout(new IMLogoutCallback() {
            @Override
            public void logoutSuccess() {
                out[0] = true;
            }

            @Override
            public void logoutFailed() {
            }
        });
        waitFor(() -> out[0]);
        com.calderio.componentservice.base.BaseApplication.baseApplication.setIMLogin(false);

        // Only LoginSuccess fills this holder and the other view callbacks do nothing, so a failed
        // login leaves it null and the wait never ends.
        com.calderio.componentservice.commBean.UserToken.DataBean[] signedIn = {null};
        new com.fenridor.yyjobs.mvp.presenter.JobSeekerLoginPresenter(new com.fenridor.yyjobs.mvp.view.IJobSeekerLoginView() {
            @Override public void LoginSuccess(com.calderio.componentservice.commBean.UserToken.DataBean data) { signedIn[0] = data; }
            @Override public void GoogleLoginSuccess(com.calderio.componentservice.commBean.UserToken.DataBean data) { }
            @Override public void FBLoginSuccess(com.calderio.componentservice.commBean.UserToken.DataBean data) { }
            @Override public void LoginFailed(com.android.basiclib.rx.BaseException error) { }
            @Override public void RequestBefore() { }
            @Override public void FBLoginFailed(com.android.basiclib.rx.BaseException error) { }
            @Override public void GoogleLoginFailed(com.android.basiclib.rx.BaseException error) { }
            @Override public void RequestFailed() { }
        }).passworldLogin("alex.tan@example.com", "secret123");
        waitFor(() -> signedIn[0] != null);
        // Starting the main activity is the step expected to log the chat in. The chat's login
        // user must then equal the identifier returned by the password login.
        YYRouterService.countryPageService.startMainActivity();
        waitFor(() -> com.calderio.componentservice.base.BaseApplication.baseApplication.isIMLogin());
        assertEquals(signedIn[0].getIdentifier(), TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void loggingOutOfTheAppLogsTheChatOutSoTheNextMemberChatsAsHimself() throws Exception {
        // the member signed in on the login screen, which starts the Facebook SDK that the logout logs out of too
        com.facebook.FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // The settings screen is built and set up directly. Tapping logout opens a dialog, and its
        // btn_p view is pressed to go on.
        com.calderio.employeeprofilecomponent.ui.activity.OthersSettingsActivity settings = org.robolectric.Robolectric.buildActivity(
                com.calderio.employeeprofilecomponent.ui.activity.OthersSettingsActivity.class).setup().get();
        settings.findViewById(com.calderio.employeeprofilecomponent.R.id.button_logout).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        // The app flag turning false marks the end of logout, and by then the SDK reports an empty
        // login user.
        waitFor(() -> !com.calderio.componentservice.base.BaseApplication.baseApplication.isIMLogin());
        assertEquals("", TIMManager.getInstance().getLoginUser());

        // The next member's login stores his chat account, and the main screen logs the chat in with it.
        com.android.basiclib.uitls.SPUtils sp = com.android.basiclib.uitls.SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // Writing the two SPUtils keys directly skips a second password login. The wait ends only
        // once the chat user is m1002, not the member who logged out above.
        sp.putString("im_user_id", "m1002");
        sp.putString("im_user_sign", "sig-1002");
        YYRouterService.countryPageService.startMainActivity();
        waitFor(() -> "m1002".equals(TIMManager.getInstance().getLoginUser()));
    }
}
