/*
 * Holds one reward: its identity, images, points cost, stock and exchange counts, validity window
 * and text blocks, with id kept as a string.
 */
package com.sollerex.yyrewards.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A reward (GET /rewards/detail).
 */
public class RewardsDetail implements Serializable {
    public String id;
    public String title;
    public String image;
    public String icon;
    public String points;
    /**
     * The three counts are ints, unlike points, which stays a string.
     */
    public int stock_num;
    public int convert_num;
    public int has_convert;
    public String start_time;
    public String end_time;
    public String terms_condition;
    public String highlight;
}
