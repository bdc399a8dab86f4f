/*
 * Holds one page of browsable rewards as a list of entries, each with an id, a title, images and a
 * points string.
 */
package com.sollerex.yyrewards.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of rewards to browse (GET /rewards/rewardsList).
 */
public class RewardsBrowseList implements Serializable {
    public List<ListBean> list;

    /**
     * points is a string, so any arithmetic on it needs parsing first.
     */
    public static class ListBean implements Serializable {
        public int id;
        public String title;
        public String image;
        public String icon;
        public String points;
    }
}
