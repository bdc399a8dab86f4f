package com.fenridor.yyjobs.entity;

/**
 * The farm game's intro video and whether the member has watched it.
 */
public class GameWatchBean {
    public String video_url;
    public boolean watched;
}
