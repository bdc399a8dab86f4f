/*
 * Holds the choices and fixed texts a bursary form draws on: semesters, school types, income
 * limits, id-and-label option lists, declaration paragraphs with link keywords, template file
 * locations and a contact email. Every nested type also implements Serializable, because
 * serializing the outer object walks each non-transient field and fails on any field that is not
 * serializable.
 */
package com.sollerex.bursary.bean;

import java.io.Serializable;
import java.util.List;

public class BursaryOptions implements Serializable {

    public IncomeAgreement income_eligibility_criteria;
    public List<SemesterDTO> semester;
    public List<SchoolType> school_types;
    public SubmittedDTO submitted;
    public List<IDTextBean> marital_status;
    /**
     * Limits form a flat list keyed by a school_type int, so finding the limit for one type means
     * scanning for the entry with that value.
     */
    public List<IncomeLimit> income_limit;
    public List<IDTextBean> relationship;
    public List<IDTextBean> employment_status;
    public List<IDTextBean> identification_documents;
    public List<IDTextBean> income_declaration;
    public List<IDTextBean> student_ns_status_documents;
    public List<IDTextBean> other_documents;
    public List<AgreementText> declaration;
    public TemplateFiles template_files;

    public static class IncomeAgreement implements Serializable {
        public String title;
        public String subtitle;
        public String image;
        public List<IncomeAgreementImage> images;
        public List<IncomeAgreementText> text;

    }
    public static class TemplateFiles implements Serializable {
        public String declaration_form;
        public String supporting_documents_to_submit;
    }
    public static class IncomeAgreementImage implements Serializable {
        public String title;
        public String image;
    }

    public static class IncomeAgreementText implements Serializable {
        public String title;
        public List<String> description;
        public List<IncomeAgreementLink> links;
    }

    /**
     * Pairs a keyword with a url, and lists of these sit beside the text they belong to in
     * IncomeAgreementText and AgreementText.
     */
    public static class IncomeAgreementLink implements Serializable {
        public String url;
        public String keyword;
    }


    /**
     * Shared shape for each plain option list above: an int id with a text label and a
     * description.
     */
    public static class IDTextBean implements Serializable {
        public int id;
        public String text;
        public String description;
    }

    public static class SubmittedDTO implements Serializable {
        public String contact_email;
    }

    public static class IncomeLimit implements Serializable {
        public int school_type;
        public double limit;
    }


    public static class SemesterDTO implements Serializable {
        public int year;
        public int semester;
        public int school_type;
        public String start;
        public String end;
    }

    public static class SchoolType implements Serializable {
        public int type;
        public String text;
    }

    public static class AgreementText implements Serializable {

        public String id;
        public List<String> text;

        public List<IncomeAgreementLink> links;
    }

}
