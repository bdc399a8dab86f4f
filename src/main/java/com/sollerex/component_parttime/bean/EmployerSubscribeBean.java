package com.sollerex.component_parttime.bean;

/**
 * An employer the user can subscribe to.
 */
public class EmployerSubscribeBean {
    public String employer_id;
    public String name;
    public String logo;
    public boolean isSubscribe;
}
