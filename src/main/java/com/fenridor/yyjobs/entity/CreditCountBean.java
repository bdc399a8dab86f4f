package com.fenridor.yyjobs.entity;

/**
 * One slice of MyChatView's ring chart: a credit level's count.
 */
public class CreditCountBean {
    public int creditCount;
}
