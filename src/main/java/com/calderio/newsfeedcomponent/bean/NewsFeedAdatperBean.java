package com.calderio.newsfeedcomponent.bean;

import com.calderio.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One post of a feed list as the server sends it (type "text", "image", "poll"; resource_type 2 =
 * video), plus the my* fields the presenters work out for the list rows.
 */
public class NewsFeedAdatperBean implements Serializable {
    public String id;
    public String type;
    public int resource_type;
    public String member_id;
    public String username;
    public String avatar;
    /** "1" when the poster is followed. */
    public String follow;
    public String group_id;
    public String group_name;
    /** Seconds since the epoch. */
    public String publishDate;
    public String contentDesc;
    public String ballotQuestion;
    /** "Image" or "Text" options of a poll. */
    public String ballotOptionType;
    public int likeNum;
    public int commentNum;
    public int share_count;
    public int publish_fans_count;
    /** The viewer's own like, empty when not liked. */
    public List<LikeBean> likes;
    public List<OptionBean> resources;
    public List<RemoteTopicBean> topics;

    public boolean myIsContentExpand;
    public boolean myIsMyOptionSelected;
    public int myPollSelectedIndex = -1;
    public List<ImageInfo> myNewsResources;
    public List<ImageInfo> myPollImages;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getResource_type() {
        return resource_type;
    }

    public String getBallotOptionType() {
        return ballotOptionType;
    }

    public boolean isMyIsMyOptionSelected() {
        return myIsMyOptionSelected;
    }

    public void setMyIsMyOptionSelected(boolean myIsMyOptionSelected) {
        this.myIsMyOptionSelected = myIsMyOptionSelected;
    }

    public void setMyPollSelectedIndex(int myPollSelectedIndex) {
        this.myPollSelectedIndex = myPollSelectedIndex;
    }

    public void setMyNewsResources(List<ImageInfo> myNewsResources) {
        this.myNewsResources = myNewsResources;
    }

    public void setMyPollImages(List<ImageInfo> myPollImages) {
        this.myPollImages = myPollImages;
    }

    public static class LikeBean implements Serializable {
        public int emoticon_id;
    }

    /**
     * A picture or video of a post, or an option of a poll (votes not empty when the viewer chose it).
     */
    public static class OptionBean implements Serializable {
        public String optionId;
        public String imgurl;
        public String textContent;
        public List<Object> votes;

        public String getImgurl() {
            return imgurl;
        }

        public List<Object> getVotes() {
            return votes;
        }
    }
}
