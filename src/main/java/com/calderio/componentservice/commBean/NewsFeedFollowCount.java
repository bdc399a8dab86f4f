package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * How many members the user follows and how many follow the user.
 */
public class NewsFeedFollowCount implements Serializable {
    public int follows;
    public int fans;
}
