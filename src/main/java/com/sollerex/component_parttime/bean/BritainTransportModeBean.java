package com.sollerex.component_parttime.bean;

/**
 * A mode of transport the UK worker can pick (several may be picked).
 */
public class BritainTransportModeBean {
    public String name;
    public boolean isSelect;

    public BritainTransportModeBean(String name) {
        this.name = name;
    }
}
