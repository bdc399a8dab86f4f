/*
 * One merchant entry: e_ prefixed admin id, company logo, name, address, zip code and contact
 * number.
 */
package com.calderio.promotionscomponent.bean.response;

public class RedeemDealAtResponseListData {

    public String e_admin_id;
    public String e_company_logo;
    public String e_company_name;
    public String e_address;
    public String e_zip_code;
    public String e_contact_no;

}
