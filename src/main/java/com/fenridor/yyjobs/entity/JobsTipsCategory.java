package com.fenridor.yyjobs.entity;

/**
 * A job tips category tab ("" id = all categories).
 */
public class JobsTipsCategory {
    public String id;
    public String name;
}
