package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * An outlet where a reward can be used.
 */
public class RedeemDealAtResponseListData implements Serializable {
    public String id;
    public String e_company_name;
    public String e_company_logo;
    public String e_address;
    public String e_zip_code;
    public String e_contact_no;
    public String distance;
}
