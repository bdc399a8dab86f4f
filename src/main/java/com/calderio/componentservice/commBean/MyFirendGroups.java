package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A friend (type 1) or group to share with; word is the index letter of the list.
 */
public class MyFirendGroups implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public int type;
    public boolean isCheck;
    public String word;
    public String groupWord;
}
