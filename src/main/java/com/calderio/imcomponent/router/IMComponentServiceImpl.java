/*
 * Routes IM actions requested through the router interface to the Tencent IM SDK and to the chat
 * host activity. Each send method builds one custom message per identifier, picks a C2C or group
 * conversation from the identifier's prefix, and sends it asynchronously. The send callbacks share
 * the three public counters with calculateCountAndToast, which shows one summary toast once every
 * reply in the batch has arrived. The other methods edit the blacklist, mark a conversation read
 * and then delete it, report foreground state, or open fragments inside YYChatSuperActivity with
 * their arguments packed into a Bundle.
 */
package com.calderio.imcomponent.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.imcomponent.event.MessageEvent;
import com.calderio.imcomponent.message.CustomFullTimeMessage;
import com.calderio.imcomponent.message.CustomJobTipsMessage;
import com.calderio.imcomponent.message.CustomPartTimeMessage;
import com.calderio.imcomponent.message.CustomPromotionMessage;
import com.calderio.imcomponent.message.CustomRewardsMessage;
import com.calderio.imcomponent.message.CustomType;
import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.calderio.imcomponent.ui.fragment.chat.ChatFragment;
import com.calderio.imcomponent.ui.fragment.friend.AddFriendsFragment;
import com.calderio.imcomponent.ui.fragment.group.BeJoinedGroupFragment;
import com.calderio.imcomponent.utils.Foreground;
import com.calderio.router.imComponent.IMComponentService;
import com.calderio.router.imComponent.callback.IMBlackCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现IM组件对外接口
 *
 */
@Route(path = "/im/path/service", name = "模块路由服务")
public class IMComponentServiceImpl implements IMComponentService {

    //发送自定义消息结果弹框提示
    public int totalCount = 0;
    /**
     * totalCount is the batch size set by the latest send method; successCount and failedCount are
     * tallied by that batch's callbacks and compared against it to decide when to toast.
     */
    public int successCount = 0;
    public int failedCount = 0;


    /**
     * Called from every send callback after its tally has been bumped: it forwards delivered
     * messages to the page, then toasts only when the batch is complete.
     */
    private void calculateCountAndToast(TIMMessage timMessage) {
        // onError passes null here, so only messages the SDK reports as sent are forwarded to
        // MessageEvent.
        if (timMessage != null) {
            //刷新页面信息
            MessageEvent.getInstance().onNewMessage(timMessage);
        }
        // For a batch of 3, the first two callbacks fall through silently and the third, with
        // success plus failed equal to 3, shows the summary toast.
        if (failedCount + successCount >= totalCount) {
            // Worked cases: 2 sent and 1 failed gives the counted success and failure text; 3 sent
            // and 0 failed gives "( 3 )"; a single success gives the plain text because
            // successCount is not above 1.
            if (failedCount > 0) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Send successfull ( " + successCount + " ) Send failed( " + failedCount + " )");
            } else if (successCount > 1) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Send successfull ( " + successCount + " )");
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), "Send successfull");
            }
        }
    }

    /**
     * Wraps the single identifier in a one-element list because both SDK blacklist calls take
     * lists, and chooses add or delete by isAdd. The per-identifier result list is not inspected,
     * so onSuccess means the request succeeded. callback must be non-null because both outcomes
     * call it.
     */
    @Override
    public void blackSetting(boolean isAdd, String identify, IMBlackCallback callback) {
        List<String> identifyList = new ArrayList<>(1);
        identifyList.add(identify);
        if (isAdd) {
            TIMFriendshipManager.getInstance().addBlackList(identifyList, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int i, String s) {
                    YYLogUtils.e("加入黑名单失败" + i + s);
                    callback.onFailed(s);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    YYLogUtils.e("加入黑名单成功");
                    callback.onSuccess();
                }
            });
        } else {
            TIMFriendshipManager.getInstance().deleteBlackList(identifyList, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int i, String s) {
                    YYLogUtils.e("删除黑名单失败" + i + s);
                    callback.onFailed(s);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    YYLogUtils.e("删除黑名单成功");
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * The conversation peer is the identifier with "fr" prepended, so identify "123" targets C2C
     * peer "fr123".
     */
    @Override
    public void deleteConversation(String identify) {
        final String peerId = "fr" + identify;
        YYLogUtils.e("需要删除的会话：" + peerId);
        TIMConversation conversation = ConversationManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
        // Marking the conversation read comes first, and both branches then delete it, so a read
        // failure does not stop the deletion.
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                YYLogUtils.e("已读失败：" + i + s);
                //直接执行删除方法
                if (TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, peerId)){
                    // The refresh event is posted only when the SDK reports that the delete
                    // succeeded, and it carries the prefixed peer id, such as "fr123", not the raw
                    // identifier.
                    LiveEventBus.get("event_delete_conversation_refresh").post(peerId);
                }
            }

            @Override
            public void onSuccess() {
                YYLogUtils.e("已读成功：");
                //直接执行删除方法
                if (TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, peerId)){
                    LiveEventBus.get("event_delete_conversation_refresh").post(peerId);
                }
            }
        });
    }

    @Override
    public boolean isYYChatExist() {
        // True when ActivityManage's lookup returns an instance of YYChatSuperActivity, and false
        // when it returns null.
        return ActivityManage.findActivityIsExit(YYChatSuperActivity.class) != null;
    }

    /**
     * Sends the same full-time job card to every identifier in the list. Sends run asynchronously,
     * so the loop finishes before any callback runs. An empty list sets totalCount to 0 and sends
     * nothing, so no toast appears.
     */
    @Override
    public void sendCustomMessageFulltime(List<String> identifyList, String companyShortName, String title, String startTime,
                                          String endTime, String address, String salary, String resumeId) {
        TIMMessage timMessage;
        TIMConversation conversation;
        // The counters are set here, before any send, so that callbacks from this batch are
        // compared against this batch's size.
        totalCount = identifyList.size();
        successCount = 0;
        failedCount = 0;
        for (int i = 0; i < identifyList.size(); i++) {
            // An identifier starting with "m", such as "m42", opens a C2C conversation; any other,
            // such as "42", opens a group conversation with that id.
            if (identifyList.get(i).startsWith("m")) {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifyList.get(i));
            } else {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, identifyList.get(i));
            }
            //构造一条消息
            timMessage = new CustomFullTimeMessage(CustomType.FULLTIME, companyShortName, title, startTime, endTime, address, salary, resumeId).getMessage();
            // Each callback adds exactly one to successCount or failedCount before calling
            // calculateCountAndToast, which is what lets the tallies reach totalCount.
            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    //发送消息失败
                    YYLogUtils.e("code:" + i + " desc:" + s);
                    failedCount++;
                    calculateCountAndToast(null);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    //发送消息成功
                    YYLogUtils.e("发送消息成功");
                    successCount++;
                    calculateCountAndToast(timMessage);
                }
            });
        }
    }

    /**
     * Same batch pattern as sendCustomMessageFulltime: counters reset, "m" prefix for C2C, one
     * CustomJobTipsMessage per identifier, and one toast when all replies are in.
     */
    @Override
    public void sendCustomMessageJobTips(List<String> identifyList, String companyShortName, String title, String letter,
                                         String phone, String email, String resumeId) {
        TIMMessage timMessage;
        TIMConversation conversation;
        totalCount = identifyList.size();
        successCount = 0;
        failedCount = 0;
        for (int i = 0; i < identifyList.size(); i++) {
            if (identifyList.get(i).startsWith("m")) {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifyList.get(i));
            } else {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, identifyList.get(i));
            }
            //构造一条消息
            timMessage = new CustomJobTipsMessage(CustomType.JOBTIPS, companyShortName, title, letter, phone, email, resumeId).getMessage();
            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    //发送消息失败
                    YYLogUtils.e("code:" + i + " desc:" + s);
                    failedCount++;
                    calculateCountAndToast(null);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    //发送消息成功
                    YYLogUtils.e("发送消息成功");
                    successCount++;
                    calculateCountAndToast(timMessage);
                }
            });
        }
    }

    /**
     * Same batch pattern as the other send methods, building a CustomPartTimeMessage with the
     * salary and contact fields.
     */
    @Override
    public void sendCustomMessagePartTime(List<String> identifyList, String companyShortName, String title, String salary,
                                          String phone, String email, String resumeId) {
        TIMMessage timMessage;
        TIMConversation conversation;
        totalCount = identifyList.size();
        successCount = 0;
        failedCount = 0;
        for (int i = 0; i < identifyList.size(); i++) {
            if (identifyList.get(i).startsWith("m")) {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifyList.get(i));
            } else {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, identifyList.get(i));
            }

            //构造一条消息
            timMessage = new CustomPartTimeMessage(CustomType.PARTTIME, companyShortName, title, salary, phone, email, resumeId).getMessage();
            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    //发送消息失败
                    YYLogUtils.e("code:" + i + " desc:" + s);
                    failedCount++;
                    calculateCountAndToast(null);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    //发送消息成功
                    YYLogUtils.e("发送消息成功");
                    successCount++;
                    calculateCountAndToast(timMessage);
                }
            });
        }
    }
    /**
     * Same batch pattern, building a CustomPromotionMessage from the promotion detail, job count,
     * time range and contact fields.
     */
    @Override
    public void sendCustomMessagePromition(List<String> identifyList, String companyShortName, String title, String detail,
                                           String jobCount, String startTime, String endTime, String phone, String email) {
        TIMMessage timMessage;
        TIMConversation conversation;
        totalCount = identifyList.size();
        successCount = 0;
        failedCount = 0;
        for (int i = 0; i < identifyList.size(); i++) {
            if (identifyList.get(i).startsWith("m")) {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifyList.get(i));
            } else {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, identifyList.get(i));
            }

            //构造一条消息
            timMessage = new CustomPromotionMessage(CustomType.PROMOTION, companyShortName, title, detail, jobCount, startTime, endTime, phone,email).getMessage();
            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    //发送消息失败
                    YYLogUtils.e("code:" + i + " desc:" + s);
                    failedCount++;
                    calculateCountAndToast(null);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    //发送消息成功
                    YYLogUtils.e("发送消息成功");
                    successCount++;
                    calculateCountAndToast(timMessage);
                }
            });
        }
    }

    /**
     * Same batch pattern, building a CustomRewardsMessage from the account and apply fields, with
     * a fixed trailing true argument.
     */
    @Override
    public void sendCustomMessageRewards(List<String> identifyList, String account, String applyReward,
                                         String applySignUps, String endApply, String applyId) {
        TIMMessage timMessage;
        TIMConversation conversation;
        totalCount = identifyList.size();
        successCount = 0;
        failedCount = 0;
        for (int i = 0; i < identifyList.size(); i++) {
            if (identifyList.get(i).startsWith("m")) {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifyList.get(i));
            } else {
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, identifyList.get(i));
            }

            //构造一条消息
            timMessage = new CustomRewardsMessage(CustomType.REWARDS, account, applyReward, applySignUps, endApply, applyId, true).getMessage();
            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    //发送消息失败
                    YYLogUtils.e("code:" + i + " desc:" + s);
                    failedCount++;
                    calculateCountAndToast(null);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    //发送消息成功
                    YYLogUtils.e("发送消息成功");
                    successCount++;
                    calculateCountAndToast(timMessage);
                }
            });
        }
    }

    @Override
    public void startAddFriends(Activity context) {
        //当前页面是IM聊天页面时直接在其中打开添加好友，否则启动新的聊天页面
        if (context instanceof YYChatSuperActivity) {
            ((YYChatSuperActivity) context).start(AddFriendsFragment.newInstance());
        } else {
            // No arguments Bundle is passed when opening the add-friends page in a new host
            // activity.
            YYChatSuperActivity.startInstance(AddFriendsFragment.class, null);
        }
    }

    /**
     * content is stored under the "groupName" key, and groupId under "groupId", for
     * BeJoinedGroupFragment to read.
     */
    @Override
    public void startBeJoinedGroup(String groupId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", content);
        YYChatSuperActivity.startInstance(BeJoinedGroupFragment.class, bundle);
    }


    /**
     * type 2 maps to a group conversation and any other value, such as 1 or 0, maps to C2C.
     * firstMessage travels in the Bundle alongside the identifier.
     */
    @Override
    public void startIMChatActivity(String identify, int type, String firstMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("identify", identify);

        bundle.putString("firstMessage", firstMessage);
        if (type == 2) {
            bundle.putSerializable("type", TIMConversationType.Group);
        } else {
            bundle.putSerializable("type", TIMConversationType.C2C);
        }
        YYChatSuperActivity.startInstance(ChatFragment.class, bundle);
    }

    /**
     * Opens the chat with red-packet extras in the Bundle, using the same mapping of type 2 to a
     * group conversation and any other value to C2C.
     */
    @Override
    public void startIMChatWithRedpack(String identify, int type, String redpackId, String remark, String cover, String opened) {
        Bundle bundle = new Bundle();
        bundle.putString("identify", identify);

        bundle.putString("redpackId", redpackId);
        bundle.putString("remark", remark);
        bundle.putString("cover", cover);
        bundle.putString("opened",opened);

        if (type == 2) {
            bundle.putSerializable("type", TIMConversationType.Group);
        } else {
            bundle.putSerializable("type", TIMConversationType.C2C);
        }
        YYChatSuperActivity.startInstance(ChatFragment.class, bundle);
    }

    /**
     * Opens the chat with transfer extras (id, amount, target name), using the same type 2 to
     * group, otherwise C2C, mapping.
     */
    @Override
    public void startIMChatWithTransfer(String identify, int type, String transferId, String amount, String targetName) {
        Bundle bundle = new Bundle();
        bundle.putString("identify", identify);

        bundle.putString("transferId", transferId);
        bundle.putString("amount", amount);
        bundle.putString("targetName", targetName);

        if (type == 2) {
            bundle.putSerializable("type", TIMConversationType.Group);
        } else {
            bundle.putSerializable("type", TIMConversationType.C2C);
        }
        YYChatSuperActivity.startInstance(ChatFragment.class, bundle);
    }

    @Override
    public boolean appIsForeground() {
        // Depends on Foreground having been set up by IMInitServiceImpl.IMInit before this is
        // called.
        return Foreground.get().isForeground();
    }

    /**
     * The router initialization hook does nothing for this service.
     */
    @Override
    public void init(Context context) {

    }
}
