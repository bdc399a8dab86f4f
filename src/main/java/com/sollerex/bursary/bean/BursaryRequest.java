/*
 * Carries one bursary application: identifiers for the record, the draft and the application,
 * applicant details, income figures, household members, uploaded files grouped by document
 * category, accepted declarations and a signature. Nested types describe a household member, a
 * single uploaded file and a category of files. Each class overrides toString, so a whole request,
 * nested lists included, prints as one readable string. Every type is Serializable, so the full
 * object graph can pass through Java serialization.
 */
package com.sollerex.bursary.bean;

import java.io.Serializable;
import java.util.List;

public class BursaryRequest implements Serializable {

    public String id;
    public String draft_id;
    public String apply_id;
    public String email;
    /**
     * Starts at -1 rather than the int default of 0, so a request with no school type chosen can
     * be told apart from one where 0 was set.
     */
    public int school_type = -1;
    public String household_monthly_income;
    public String other_income;
    public int repeat_apply;
    public String external_bursary_description;
    public String signature;
    public List<HouseholdMembers> household_members;
    /**
     * Unlike the other document fields, the declaration form is a bare list of files with no
     * category number or member name.
     */
    public List<DocumentFile> declaration_form;
    public List<DeclarationDocuments> identification_documents;
    public List<DeclarationDocuments> income_declaration;
    public List<DeclarationDocuments> student_ns_documents;
    public List<DeclarationDocuments> other_documents;
    public List<String> declaration;



    @Override
    public String toString() {
        // List fields print through List.toString, which calls each element's own toString, so
        // members and files appear in full. A null field prints as null, for example id='null'
        // when no id is set.
        return "BursaryRequest{" +
                "id='" + id + '\'' +
                ", draft_id='" + draft_id + '\'' +
                ", apply_id='" + apply_id + '\'' +
                ", email='" + email + '\'' +
                ", school_type=" + school_type +
                ", household_monthly_income='" + household_monthly_income + '\'' +
                ", other_income='" + other_income + '\'' +
                ", household_members=" + household_members +
                ", declaration_form=" + declaration_form +
                ", repeat_apply=" + repeat_apply +
                ", identification_documents=" + identification_documents +
                ", income_declaration=" + income_declaration +
                ", student_ns_documents=" + student_ns_documents +
                ", other_documents=" + other_documents +
                ", external_bursary_description='" + external_bursary_description + '\'' +
                ", declaration=" + declaration +
                ", signature='" + signature + '\'' +
                '}';
    }

    public static class HouseholdMembers implements Serializable {
        public String name;
        public String age;
        public int relationship_option_id;
        public String nric;
        public int marital_option_id;
        public int employment_option_id;
        public String occupation;
        public String monthly_income;

        @Override
        public String toString() {
            return "HouseholdMembers{" +
                    "name='" + name + '\'' +
                    ", age='" + age + '\'' +
                    ", relationship_option_id=" + relationship_option_id +
                    ", nric='" + nric + '\'' +
                    ", marital_option_id=" + marital_option_id +
                    ", employment_option_id=" + employment_option_id +
                    ", occupation='" + occupation + '\'' +
                    ", monthly_income='" + monthly_income + '\'' +
                    '}';
        }
    }

    public static class DocumentFile implements Serializable {
        public String url;
        public String name;
        public String size;

        @Override
        public String toString() {
            return "DocumentFile{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", size=" + size +
                    '}';
        }
    }

    /**
     * Groups the files uploaded for one files_type value together with the name of the household
     * member they relate to.
     */
    public static class DeclarationDocuments implements Serializable {
        public int files_type;
        public String household_member_name;
        public List<DocumentFile> files;

        @Override
        public String toString() {
            return "DeclarationDocuments{" +
                    "files_type=" + files_type +
                    ", household_member_name=" + household_member_name +
                    ", files=" + files +
                    '}';
        }
    }
}
