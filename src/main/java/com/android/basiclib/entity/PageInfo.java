package com.android.basiclib.entity;

import java.util.List;

/**
 * One page of a paged list reply: the items and the total count.
 */
public class PageInfo<T> {
    public int count;
    public List<T> list;
}
