/*
 * Receives group tip events from the Tencent IM SDK through one shared instance and republishes
 * group-level changes to java.util.Observable observers. init registers this object on a
 * TIMUserConfig so tips reach onGroupTipsEvent, which sorts them by tip type. Group add, delete
 * and info-change tips become NotifyCmd objects carrying a GroupIdName; member join, quit and
 * update tips are only logged.
 */
package com.calderio.imcomponent.event;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.bean.GroupIdName;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

public class GroupEvent extends Observable implements TIMGroupEventListener {


    private final String TAG = "GroupInfo";
    /**
     * Created eagerly at class load; the constructor is private, so getInstance returns this one
     * object.
     */
    private static GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    private GroupEvent() {
    }

    /**
     * Returns the same config it was given so the call can be chained during SDK setup.
     */
    public TIMUserConfig init(TIMUserConfig timUserConfig) {
        timUserConfig.setGroupEventListener(this);
        return timUserConfig;
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
        TIMGroupTipsType type = elem.getTipsType();
        String groupId = elem.getGroupId();
        String groupName = elem.getGroupName();
        // The count is turned into decimal text below to fit GroupIdName, e.g. 12 becomes "12".
        long userCount = elem.getMemberNum();
        List<String> memberList = elem.getUserList();
        List<TIMGroupTipsElemMemberInfo> memberInfoList = elem.getMemberInfoList();
        elem.getGroupInfoList();


        // Tip types not matched by any branch are ignored.
        if (type == TIMGroupTipsType.Join) {
            onMemberJoin(groupId, memberInfoList);
        } else if (type == TIMGroupTipsType.Quit) {
            onMemberQuit(groupId, memberList);
        } else if (type == TIMGroupTipsType.ModifyMemberInfo) {
            onMemberUpdate(groupId, memberInfoList);
        } else if (type == TIMGroupTipsType.AaddGroup) {
            onGroupAdd(groupId,groupName,userCount+"");
        } else if (type == TIMGroupTipsType.DelGroup) {
            onGroupDelete(groupId,groupName,userCount+"");
        } else if (type == TIMGroupTipsType.ModifyGroupInfo) {
            onGroupUpdate(groupId, groupName, "" + userCount);
        }
    }

    /**
     * setChanged must come before notifyObservers, or Observable skips the notification; observers
     * run synchronously on the calling thread and receive a NotifyCmd of type ADD.
     */
    public void onGroupAdd(String groupId, String groupName, String memCount) {
        YYLogUtils.w( "收到群消息：onGroupAdd");
        setChanged();
        GroupIdName groupIdName = new GroupIdName(groupId, groupName, memCount);
        notifyObservers(new NotifyCmd(NotifyType.ADD, groupIdName));
    }


    public void onGroupUpdate(String groupId, String groupName, String memCount) {
        YYLogUtils.w( "收到群消息：onGroupUpdate");
        setChanged();
        GroupIdName groupIdName = new GroupIdName(groupId, groupName, memCount);
        notifyObservers(new NotifyCmd(NotifyType.UPDATE, groupIdName));
    }

    public void onGroupDelete(String groupId, String groupName, String memCount) {
        YYLogUtils.w( "收到群消息：onGroupDelete");
        setChanged();
        GroupIdName groupIdName = new GroupIdName(groupId, groupName, memCount);
        notifyObservers(new NotifyCmd(NotifyType.DEL, groupIdName));
    }


    /**
     * Member tips are only logged; observers are not notified for them.
     */
    public void onMemberJoin(String groupId, List<TIMGroupTipsElemMemberInfo> memberList) {

        YYLogUtils.w( "收到群消息：onMemberJoin");

    }


    public void onMemberQuit(String groupId, List<String> members) {

        YYLogUtils.w( "收到群消息：onMemberQuit");
    }



    public void onMemberUpdate(String groupId, List<TIMGroupTipsElemMemberInfo> memberList) {

        YYLogUtils.w( "收到群消息：onMemberUpdate");


    }


    public enum NotifyType {

        REFRESH,
        ADD,
        DEL,
        UPDATE
    }

    /**
     * Pairs a change type with its payload, which is a GroupIdName for every command built here;
     * being a non-static inner class, each instance also holds a reference to its GroupEvent.
     */
    public class NotifyCmd {

        public final NotifyType type;
        public final Object data;

        public NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }

    }
}
