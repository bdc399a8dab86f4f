/*
 * Serializable holder for one member's right-to-work details and their uploaded pictures, with
 * every value kept as a string or a list of strings.
 */
package com.calderio.router.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The Australia (Perth) right-to-work documents of a member.
 */
public class AustraliaPerthCertBean implements Serializable {
    public String member_certificate_type;
    public String passport_no;
    public String visa_grant_no;
    public String visa_class;
    public String hours_per_fortnight;
    public String employer_restrictions;
    public String validity_dates;
    public Picture picture;

    /**
     * Four picture kinds hold lists of strings, but visa_restrictions_page and vevo_check hold a
     * single string each.
     */
    public static class Picture implements Serializable {
        public List<String> passport_photo_page;
        public List<String> visa_entitlement_page;
        public String visa_restrictions_page;
        public List<String> birth_certificate;
        public String vevo_check;
        public List<String> other;
    }
}
