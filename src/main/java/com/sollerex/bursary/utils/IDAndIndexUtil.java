/*
 * Converts between server-assigned ids, member names and list positions. Each method does its own
 * linear scan and uses the first match. A miss gives -1 or null.
 */
package com.sollerex.bursary.utils;

import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;

import java.util.List;
import java.util.function.Predicate;

/**
 * @Description: <id和index的之间的转换，id是后台给的，index是列表的位置>
 */
public class IDAndIndexUtil {

    /**
     * 根据id获取index
     */
    public static int getIndexById(List<BursaryOptions.IDTextBean> list, int id) {
        // Because the first match is returned, duplicate ids resolve to the lowest index. An empty
        // list or an absent id gives -1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 根据name获取index
     */
    public static int getIndexByName(List<BursaryRequest.HouseholdMembers> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            // Every member's name must be non-null, since equals is called on it. A null search
            // name never matches, so the method returns -1.
            if (list.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 根据id获取name
     */
    public static String getNameById(List<BursaryOptions.IDTextBean> list, int id) {
        // The stream stops at the first bean whose id matches. A null result cannot tell a missing
        // id apart from a matching bean whose text is null.
        BursaryOptions.IDTextBean bean = list.stream().filter(new Predicate<BursaryOptions.IDTextBean>() {
            @Override
            public boolean test(BursaryOptions.IDTextBean obj) {
                return obj.id == id;
            }
        }).findFirst().orElse(null);
        return bean == null ? null : bean.text;
    }
}
