/*
 * Holds one skill's id and name, plus a flag kept on the client side.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 技能；isSelected 只在技能选择页使用
 */
public class SkillBean {
    public String id;
    public String name;
    public boolean isSelected;
}
