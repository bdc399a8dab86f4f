package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * An option with its id and name.
 */
public class IdNameBean implements Serializable {
    public String id;
    public String name;

    public IdNameBean() {
    }

    public IdNameBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
