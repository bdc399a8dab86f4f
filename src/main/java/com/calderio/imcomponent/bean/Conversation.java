/*
 * Abstract base for a chat conversation entry: subclasses supply unread count, last message
 * summary and time, avatar, name and navigation, while this class fixes sort order and identity.
 * Sorting puts the latest last message first, and equality and hashing use identify with case
 * ignored.
 */
package com.calderio.imcomponent.bean;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

public abstract class Conversation implements Comparable, Serializable {
    public String identify;
    public TIMConversationType type;
    public String name;
    public String faceUrl = "";


    public boolean isLoaded = false;


    public abstract long getUnreadNum();

    public abstract String getLastMessageSummary();

    public abstract long getLastMessageTime();

    public abstract void readAllMessage();

    public abstract void navToDetail(Context context);

    public abstract int getAvatar();

    public abstract String getFaceUrl();

    public abstract String getName();


    /**
     * Non-Conversation arguments throw ClassCastException. Example: this at time 100 and o at 200
     * give ret 100, so it returns 1 and this sorts after o.
     */
    @Override
    public int compareTo(Object o) {

        if (!(o instanceof Conversation)) throw new ClassCastException();

        Conversation m = (Conversation) o;

        long ret = m.getLastMessageTime() - this.getLastMessageTime();
        if (ret > 0) {
            return 1;
        } else if (ret < 0) {
            return -1;
        }
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) return false;
        else {
            Conversation m = (Conversation) o;
            return identify.equalsIgnoreCase(m.getIdentify().trim());
        }
    }


    /**
     * Trims, then folds each character through upper and lower case before the base-31 hash, so
     * identifies differing only in case hash alike.
     */
    @Override
    public int hashCode() {
        String s = identify.trim();
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }


    public String getIdentify() {
        return identify;
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "identify='" + identify + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                '}';
    }
}
