package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A change to a news-feed post or its author (like, comment, share, follow, delete), sent to every list that shows it.
 */
public class OperationMessage implements Serializable {
    public String newsFeedId;
    public String memberId;
    public String memberName;
    public boolean isLike;
    public int likeCount;
    public int emoticon_id;
    public int commentCount;
    public int shareCount;
    public boolean isFollow;
    public boolean isDelete;

    @Override
    public String toString() {
        return "OperationMessage{" +
                "newsFeedId='" + newsFeedId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", isLike=" + isLike +
                ", likeCount=" + likeCount +
                ", emoticon_id=" + emoticon_id +
                ", commentCount=" + commentCount +
                ", shareCount=" + shareCount +
                ", isFollow=" + isFollow +
                ", isDelete=" + isDelete +
                '}';
    }
}
