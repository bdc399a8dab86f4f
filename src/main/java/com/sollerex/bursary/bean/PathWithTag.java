package com.sollerex.bursary.bean;

/**
 * A picked file's path and the tag of the slot that asked for it.
 */
public class PathWithTag {
    public int tag;
    public String path;

    public PathWithTag(int tag, String path) {
        this.tag = tag;
        this.path = path;
    }
}
