package com.calderio.router.bean;

import java.io.Serializable;

/**
 * A referee given by an Australia (Perth) member.
 */
public class AustraliaPerthRefereeData implements Serializable {
    public String name;
    public String position;
    public String business;
    public String email;
    public String contact_number;
}
