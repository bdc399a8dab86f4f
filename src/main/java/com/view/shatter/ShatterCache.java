/*
 * Keeps shatters in a map keyed by each one's getTag(), which by default is its simple class name;
 * putting a second shatter with the same tag replaces the first.
 */
package com.view.shatter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shatters of one ShatterManager, by tag.
 */
public class ShatterCache {

    private final Map<String, Shatter> shatterMap = new HashMap<>();

    public void putShatter(Shatter shatter) {
        shatterMap.put(shatter.getTag(), shatter);
    }

    public Shatter getShatter(String tag) {
        return shatterMap.get(tag);
    }

    public void removeShatter(String tag) {
        shatterMap.remove(tag);
    }

    public void clear() {
        shatterMap.clear();
    }
}
