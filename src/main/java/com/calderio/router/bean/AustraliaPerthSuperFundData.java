package com.calderio.router.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The superannuation fund of an Australia (Perth) member: default fund (signature) or an existing
 * fund with its details.
 */
public class AustraliaPerthSuperFundData implements Serializable {
    public String member_super_fund_type;
    public String signature;
    public String name;
    public String abn;
    public String usi;
    public String member_no;
    public String member_name;
    public List<String> letter_of_compliance;
}
