/*
 * One row type shared by the groups tab list, holding the fields of every row kind side by side.
 * groupId tells the kind apart, so the code that reads a row picks the fields that match it: post
 * fields for posts, recommendCategoryList for the category row, and the group fields for a popular
 * group row.
 */
package com.calderio.newsfeedcomponent.bean;

import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the groups tab: a post (groupId 0), or one of the header rows the fragment builds
 * (groupId 1 recommended categories, others popular groups), see NewsFeedGroupFragment.
 */
public class NewsFeedGroupAdapterBean implements Serializable {
    public int groupId;

    public String id;
    public String type;
    public int resource_type;
    public String member_id;
    public String username;
    public String avatar;
    public String follow;
    public String group_id;
    public String group_name;
    public String publishDate;
    public String contentDesc;
    public String ballotOptionType;
    public int likeNum;
    public int commentNum;
    public int share_count;
    public List<LikeBean> likes;
    public List<OptionBean> resources;
    public List<RemoteTopicBean> topics;

    public boolean myIsContentExpand;
    public boolean myIsMyOptionSelected;
    /**
     * -1 means no poll option has been picked yet.
     */
    public int myPollSelectedIndex = -1;
    public List<ImageInfo> myNewsResources;
    public List<ImageInfo> myPollImages;

    public List<GroupCategoryResponseData> recommendCategoryList;

    public String newsFeedGroupId;
    public String role;
    public String groupName;
    public String groupNesFeedCount;
    public String groupMemberCount;
    public String publicity;
    public String groupCategory;
    public String groupDes;
    public String imagePath;

    /**
     * These nested types are separate from the ones in NewsFeedAdatperBean, so a list of one
     * cannot be assigned to a field of the other.
     */
    public static class LikeBean implements Serializable {
        public int emoticon_id;
    }

    public static class OptionBean implements Serializable {
        public String optionId;
        public String imgurl;
        public String textContent;
        public List<Object> votes;
    }
}
