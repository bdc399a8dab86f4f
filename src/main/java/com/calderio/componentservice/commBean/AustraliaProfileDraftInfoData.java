/*
 * Holds a saved draft of a profile form as one flat set of public String fields with no logic, so
 * a partly filled form can be kept through Java serialization. Every value, dates and bank numbers
 * included, is text. Renaming or retyping a field changes its serialized form, and with no
 * serialVersionUID declared such changes also stop earlier serialized drafts from loading.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Saved draft of the Australia (Perth) profile form.
 */
public class AustraliaProfileDraftInfoData implements Serializable {
    public String title;
    public String first_name;
    public String middle_name;
    public String surname;
    public String preferred_name;
    public String gender;
    public String birthdate;
    public String member_email;
    public String post_code;
    public String member_mobile;
    public String member_nric;
    public String nationality;
    public String nationality_others;
    public String line_1;
    public String line_2;
    public String suburb;
    public String city;
    public String current_state_residing_in;
    public String emergency_name;
    public String emergency_contact_no;
    public String emergency_relationship;
    public String emergency_address;
    public String industry;
    public String industry_name;
    public String criminal_record;
    public String medication;
    public String police_certificate;
    public String resume;
    public String info_tax_file_number;
    public String info_tax_resident;
    public String info_tax_free;
    public String info_loan_debt;
    public String info_supplment_debt;
    public String bank_name;
    public String bank_bsb;
    public String bank_account;
}
