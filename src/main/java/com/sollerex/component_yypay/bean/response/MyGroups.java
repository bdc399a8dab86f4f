/*
 * One group entry with id, group_id and name strings.
 */
package com.sollerex.component_yypay.bean.response;

public class MyGroups {
    /**
     * id : 42
     * group_id : 43
     * name : 免费发美金
     */

    public String id;
    public String group_id;
    public String name;
}
