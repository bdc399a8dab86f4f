package com.sollerex.bursary.utils;

/**
 * Hands out a distinct tag to each file slot of the bursary screens, so a picked file reaches only
 * the slot that asked for it.
 */
public class FileTagManager {

    private static final FileTagManager INSTANCE = new FileTagManager();
    private int lastTag = 0;

    public static FileTagManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getNextTag() {
        return ++lastTag;
    }
}
