/*
 * Holds one language with spoken and written levels as ints. The no-arg constructor leaves lang
 * null and both levels 0.
 */
package com.calderio.component_fulltime.bean;

/**
 * Desc   : 一门语言及其口语、书写等级（提交时按 data[i][lang/spoken/written] 发送）
 */
public class AddLanguageBean {
    public String lang;
    public int spoken;
    public int written;

    public AddLanguageBean() {
    }

    public AddLanguageBean(String lang, int spoken, int written) {
        this.lang = lang;
        this.spoken = spoken;
        this.written = written;
    }
}
