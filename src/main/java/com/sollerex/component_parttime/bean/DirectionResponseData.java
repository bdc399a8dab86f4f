package com.sollerex.component_parttime.bean;

/**
 * Directions to the employer: a web page url.
 */
public class DirectionResponseData {
    public String url;
}
