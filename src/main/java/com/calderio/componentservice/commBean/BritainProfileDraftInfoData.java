/*
 * Holds a saved profile-form draft as public fields with no logic, serializable with Java
 * serialization. Emergency contacts are a list of the nested EmergencyContact, which must itself
 * be Serializable for a draft holding contacts to serialize.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * Saved draft of the UK profile form.
 */
public class BritainProfileDraftInfoData implements Serializable {
    public String title;
    public String forename;
    public String surname;
    public String known_as;
    public String gender;
    public String dob;
    public String email;
    public String member_mobile;
    public String nric;
    public String address;
    public String post_code;
    public String info_nationality;
    public String bank_name;
    public String bank_account_name;
    public String bank_sort_code;
    public String bank_statement;
    public String tax_number;
    public String introduction;
    public String favorite_place;
    public String resume;
    public List<EmergencyContact> emergency_contact;

    /**
     * Each contact carries its own post code next to its address.
     */
    public static class EmergencyContact implements Serializable {
        public String name;
        public String relationship;
        public String phone;
        public String address;
        public String post_code;
    }
}
