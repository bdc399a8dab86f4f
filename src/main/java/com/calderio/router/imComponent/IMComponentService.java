package com.calderio.router.imComponent;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.imComponent.callback.IMBlackCallback;

import java.util.List;

/**
 * @description IM Component service interface
 */
public interface IMComponentService extends IProvider {

    /**
     * start ImChatActivity
     *
     * @param targetId Group ID or user ID
     * @param chatType Chat type: 1-group 2-private
     * @param title    Group title, user title
     */
    void startIMChatActivity(String targetId, int chatType, String title);

    /**
     * start ImChatActivity
     *
     * @param targetId Group ID or user ID
     * @param chatType Chat type: 1-group 2-private
     * @param title    Group title, user title
     */
    void startIMChatWithTransfer(String targetId, int chatType, String title, String payTime, String payCode);


    /**
     * start ImChatActivity
     *
     * @param targetId Group ID or user ID
     * @param chatType Chat type: 1-group 2-private
     * @param title    Group title, user title
     */
    void startIMChatWithRedpack(String targetId, int chatType, String title, String payTime, String payCode, String message);


    /**
     * Start group interface after joining
     * @param groupID ID
     * @param group_name group name
     */
    void startBeJoinedGroup(String groupID, String group_name);

    /**
     * Judge whether it is running in the foreground
     * @return
     */
    boolean appIsForeground();

    /**
     * Add friends to yichat
     */
    void startAddFriends(Activity activity);

    /**
     * Set/cancel blacklist
     * @param blackStatus true=pull into blacklist false=move out of blacklist
     * @param userId User ID
     */
    void blackSetting(boolean blackStatus, String userId, IMBlackCallback callback);

    /**
     * Delete conversation in yichat
     * @param conversationId session Id
     */
    void deleteConversation(String conversationId);

    /**
     * Job push exclusive news
     */
    void sendCustomMessagePartTime(List<String> userUniqueID, String jobID, String title,
                                   String companyName, String region, String wage, String workHours);

    /**
     * Full-time job push exclusive message
     */
    void sendCustomMessageFulltime(List<String> userUniqueID, String jobID, String title,
                                   String companyName, String region, String wage, String workDay, String workHours);

    /**
     * Push work tips
     * @param userId The person who received it
     * @param jobID job ID
     * @param jobTitle Recruiting job position
     * @param companyName company name
     * @param wage wage
     * @param workDate date of work
     * @param workTime Start time
     */
    void sendCustomMessageJobTips(List<String> userId, String jobID, String jobTitle, String companyName, String wage, String workDate, String workTime);

    /**
     * Reward push exclusively for instant messages
     * @param userId The person who received it
     * @param rewardID ID
     * @param rewardinfo reward information
     * @param reward_title title
     * @param reward_amount Award amount
     * @param reward_time Expired time
     */
    void sendCustomMessageRewards(List<String> userId, String rewardID, String rewardinfo, String reward_title, String reward_amount, String reward_time);

    /**
     * Promotion push, create private message, customer service sales
     * @param salesId sales ID
     */
    void sendCustomMessagePromition(List<String> userUniqueID, String salesId, String company_user_id,
                                    String title, String company_name, String url, String user_id, String shop_id, String promo_id);

    /**
     * yichat Whether it is installed, true=installed
     */
    boolean isYYChatExist();
}
