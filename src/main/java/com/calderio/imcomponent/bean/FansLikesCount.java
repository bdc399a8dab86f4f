/*
 * Plain holder for two counts, fans and likes, with no behaviour.
 */
package com.calderio.imcomponent.bean;

public class FansLikesCount {


    public int fans;
    public int likes;
}
