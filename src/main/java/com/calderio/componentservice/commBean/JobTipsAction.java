package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A job tip after a like, comment or share: whether the user likes it and its counts.
 */
public class JobTipsAction implements Serializable {
    public String id;
    public boolean liked;
    public int likes_count;
    public int comments_count;
    public String share_content;
}
