/*
 * Joins string lists into one text with a chosen separator, splits comma text back into a list,
 * and reshapes single texts. The four list2…Str methods differ only in the separator they pass to
 * the private join, so they all treat null lists and null items alike; the class keeps no state.
 */
package com.calderio.componentservice.utils;

import com.android.basiclib.uitls.CheckUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joining and splitting string lists, and small text helpers.
 */
public class StringListUtils {

    /**
     * A null or empty list gives "" rather than null.
     */
    private static String join(List<String> list, String separator) {
        if (list == null || list.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            // Null items leave no empty slot: ["a", null, "b"] with "," gives "a,b".
            if (item == null) continue;
            // No separator is written before the first kept item; an empty-string item at the
            // start adds nothing, so ["", "b"] gives "b".
            if (builder.length() > 0) builder.append(separator);
            builder.append(item);
        }
        return builder.toString();
    }

    public static String list2CommaStr(List<String> list) {
        return join(list, ",");
    }

    public static String list2LineFeedStr(List<String> list) {
        return join(list, "\n");
    }

    public static String list2SpaceStr(List<String> list) {
        return join(list, " ");
    }

    public static String list2SlashStr(List<String> list) {
        return join(list, "/");
    }

    /**
     * "a,b,c" as a list; an empty text gives an empty list.
     */
    public static List<String> string2CommaList(String text) {
        if (CheckUtil.isEmpty(text)) return new ArrayList<>();
        List<String> list = new ArrayList<>();
        for (String item : Arrays.asList(text.split(","))) {
            // Pieces are trimmed and blank ones dropped: " a, ,b ," gives ["a", "b"].
            if (!item.trim().isEmpty()) list.add(item.trim());
        }
        return list;
    }

    /**
     * The text with its first letter in upper case.
     */
    public static String captureFirstCode(String text) {
        if (CheckUtil.isEmpty(text)) return "";
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The text with the first letter of every word in upper case.
     */
    public static String captureEverFirstCode(String text) {
        if (CheckUtil.isEmpty(text)) return "";
        char[] chars = text.toCharArray();
        boolean wordStart = true;
        for (int i = 0; i < chars.length; i++) {
            // Whitespace opens a new word; only word starts change, so "hello  wORLD" becomes
            // "Hello  WORLD".
            if (Character.isWhitespace(chars[i])) {
                wordStart = true;
            } else if (wordStart) {
                chars[i] = Character.toUpperCase(chars[i]);
                wordStart = false;
            }
        }
        return new String(chars);
    }

    /**
     * Start indexes of every occurrence of pattern in text.
     */
    public static List<Integer> findAllOccurrences(String text, String pattern) {
        List<Integer> indexes = new ArrayList<>();
        if (CheckUtil.isEmpty(text) || CheckUtil.isEmpty(pattern)) return indexes;
        int index = text.indexOf(pattern);
        while (index >= 0) {
            indexes.add(index);
            // Searching resumes after the whole match, so matches never overlap: "aaaa" with "aa"
            // gives [0, 2].
            index = text.indexOf(pattern, index + pattern.length());
        }
        return indexes;
    }
}
