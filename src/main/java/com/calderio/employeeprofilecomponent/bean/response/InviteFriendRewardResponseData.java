package com.calderio.employeeprofilecomponent.bean.response;

import com.calderio.componentservice.commBean.InviteInfo;

import java.util.List;

/**
 * Invite-friend reward tip: a text and the parts of it to highlight.
 */
public class InviteFriendRewardResponseData {
    public String string;
    public List<InviteInfo.Transformer> transformer;
}
