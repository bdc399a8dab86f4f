package com.calderio.newsfeedcomponent.bean;

import java.io.Serializable;

/**
 * The like and comment counts of the post at a list position, handed back from the detail page.
 */
public class LikeCommentBean implements Serializable {
    public int position;
    public int likesNum;
    public int commentNum;

    public LikeCommentBean(int position, int likesNum, int commentNum) {
        this.position = position;
        this.likesNum = likesNum;
        this.commentNum = commentNum;
    }
}
