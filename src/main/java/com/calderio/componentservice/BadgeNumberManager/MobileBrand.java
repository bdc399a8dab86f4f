/*
 * Holds device manufacturer names as string constants. The letter case differs between entries
 * ("vivo", "LENOVO", "samsung"), so any exact-match comparison against them depends on this
 * spelling.
 */
package com.calderio.componentservice.BadgeNumberManager;

public class MobileBrand {

    public static final String XIAOMI = "Xiaomi";
    public static final String HUAWEI = "Huawei";
    public static final String MEIZU = "Meizu";
    public static final String VIVO = "vivo";
    public static final String OPPO = "OPPO";
    public static final String LENOVO = "LENOVO";
    public static final String SONY = "Sony";
    public static final String ZTE = "ZTE";
    public static final String SAMSUNG = "samsung";
    public static final String LG = "LG";
    public static final String LETV = "Letv";
}
