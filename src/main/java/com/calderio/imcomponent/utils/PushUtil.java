/*
 * Turns incoming IM messages into a single system notification while the app is not in the
 * foreground. PushNotify drops messages that need no alert. For one-to-one chats it then calls
 * doNotify directly; for groups it first asks the SDK for the user's own receive option and
 * notifies only from that async callback. doNotify posts under one fixed ID, so each alert
 * replaces the last, and it bumps the shared pushNum badge count. reset cancels the shown
 * notification and resetPushNum restarts the count.
 */
package com.calderio.imcomponent.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.message.CustomTypingMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.MessageFactory;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

/**
 * 单例
 */
public class PushUtil {

    private static final String TAG = PushUtil.class.getSimpleName();

    private static PushUtil instance = new PushUtil();
    /**
     * Fixed ID shared by notify and cancel, so at most one notification from this class is visible
     * at a time.
     */
    private final int pushId = 1;
    /**
     * Static and left untouched by reset(); only resetPushNum sets it back to zero.
     */
    private static int pushNum = 0;

    private static final String CHANNEL_NAME = "Default Channel";
    private static final String CHANNEL_ID = "default";

    /**
     * 取消notify
     */
    public void reset() {
        NotificationManager notificationManager = (NotificationManager) CommUtils.getContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(pushId);
    }

    public static void resetPushNum() {
        pushNum = 0;
    }

    private void doNotify(String groupName, String summary) {
        NotificationManager notificationManager = (NotificationManager)
                CommUtils.getContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        //判断安卓版本高于8.0即26,就注册通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up the builder is tied to CHANNEL_ID; below that, the explicit
            // priority stands in for channel importance.
            builder = new NotificationCompat.Builder(
                    CommUtils.getContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(
                    CommUtils.getContext());
            //设置默认优先级
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(groupName);
        builder.setContentText(summary);
        // Pre-increment: the first call shows 1, and after three alerts with no resetPushNum call
        // the badge shows 3.
        builder.setNumber(++pushNum);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        //设置通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is built and registered on every call. Android keeps the settings of a
            // channel that already exists under the same ID, so edits to importance, lights or
            // vibration here do not reach a channel the device has already created.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.canShowBadge();//桌面launcher消息角标
            channel.enableLights(true);//到来是否会亮灯光
            channel.enableVibration(true);//开启震动
            channel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏时不显示
            channel.setLightColor(Color.RED);
            channel.getAudioAttributes();//获取系统的铃声
            channel.setVibrationPattern(new long[]{100, 200, 100});
            channel.shouldShowLights();//是否会闪烁
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            //peek模式下设置heads up提醒，
            //否则只有notification为IMPORTANCE_HIGH才能有效
            builder.setPriority(Notification.PRIORITY_HIGH);
            //决定了隐私访问模式
            builder.setCategory(Notification.CATEGORY_MESSAGE);
            builder.setChannelId(CHANNEL_ID);

        } else {
            //需要有全部默认
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setTicker(groupName + ":" + summary);
            builder.setWhen(System.currentTimeMillis());
        }
        //点击效果跳转 暂时用隐式跳转
        boolean userIsRecruiter = SPUtils.getInstance(CommUtils.getContext()).getBoolean("user_is_recruiter", false);
        // The tap target depends on the stored user_is_recruiter flag, which defaults to false
        // when unset and picks the implicit action the PendingIntent will launch.
        Intent intent = new Intent();
        if (userIsRecruiter) {
            intent.setAction("com.goto.recruiter.page");
        } else {
            intent.setAction("com.goto.home.page");
        }
        PendingIntent contentIntent = null;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used there.
        // Older versions get FLAG_ONE_SHOT, which makes the intent usable for a single tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(CommUtils.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(CommUtils.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        builder.setContentIntent(contentIntent);
        // The same pushId is used every time, so this updates the existing notification instead of
        // stacking a new one.
        notificationManager.notify(pushId, builder.build());
    }

    private static final String CHANNEL_DESCRIPTION = "this is default channel!";

    //单例模式
    private PushUtil() {

    }

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * Each check returns early, in order: null message, app in foreground, conversation neither
     * group nor C2C, own message, message-level flag ReceiveNotNotify, then a typing indicator.
     */
    public void PushNotify(TIMMessage msg) {

        if (null == msg) return;
        //如果应用在前台，则不弹窗
        if (Foreground.get().isForeground()) {
            // Foreground's flag turns false only 500 ms after a pause with no resume, so messages
            // arriving within that window return here without a notification.
            return;
        }
        //只处理群聊和C2C消息
        if (msg.getConversation().getType() != TIMConversationType.Group &&
                msg.getConversation().getType() != TIMConversationType.C2C) {
            return;
        }
        //判断是否为自己发送
        if (msg.isSelf()) {
            //自己发送的消息不通知
            return;
        }
        //判断消息通知属性
        if (msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            //不接收提示消息
            return;
        }

        //typing消息不通知
        if (MessageFactory.getMessage(msg) instanceof CustomTypingMessage) {
            // Reached only for typing messages; a null factory result fails instanceof and
            // continues to the null checks below.
            return;
        }

        //是不是群消息
        if (msg.getConversation().getType() == TIMConversationType.Group) {
            String groupId = msg.getConversation().getPeer();
            String groupName = msg.getConversation().getGroupName();
            //获取消息摘要
            Message message = MessageFactory.getMessage(msg);
            if (message == null) {
                return;
            }
            // The summary is taken now and captured by the callback below, which runs
            // asynchronously. PushNotify returns before the lookup ends, and a notification
            // appears only if it succeeds with ReceiveAndNotify; an error is only logged.
            final String summary = message.getSummary();

            //群消息要判断自己在群内的接收属性
            TIMGroupManager.getInstance().getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
                @Override
                public void onError(int i, String s) {
                    YYLogUtils.e("获取到群内的自己的个人信息失败：code:" + i + " desc:" + s);
                }

                @Override
                public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                    TIMGroupReceiveMessageOpt recvOpt = timGroupSelfInfo.getRecvOpt();
                    YYLogUtils.w("获取群组信息成功：recvOpt:" + recvOpt);
                    if (recvOpt == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        YYLogUtils.w("准备发送Notification，" + "Group-我要发送了");
                        doNotify(groupName, summary);
                    } else {
                        YYLogUtils.w("接收消息但是不提示-不弹窗");
                    }
                }
            });
        } else {
            //C2C消息
            YYLogUtils.w("准备发送Notification，" + "C2C-我要发送了");

            Message message = MessageFactory.getMessage(msg);
            if (message == null) {
                return;
            }
            // For one-to-one chats the sender's nickname becomes the title, where group alerts use
            // the group name.
            doNotify(msg.getSenderNickname(), message.getSummary());
        }
    }
}
