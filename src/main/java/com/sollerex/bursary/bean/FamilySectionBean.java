/*
 * Holds one household member's entries from step 2: the free-text values as strings and the three
 * spinner choices as selection indices. The constructor only copies its arguments and checks none
 * of them.
 */
package com.sollerex.bursary.bean;

/**
 * What one household-member section of step 2 holds; the positions are the spinner selections.
 */
public class FamilySectionBean {
    public String name;
    public String age;
    /**
     * An index into the relation spinner's list, not a code, so reordering that list changes what
     * a stored index means.
     */
    public int relationPos;
    public String nric;
    public int maritalPos;
    public int employmentPos;
    public String occupation;
    public String income;

    public FamilySectionBean(String name, String age, int relationPos, String nric, int maritalPos,
                             int employmentPos, String occupation, String income) {
        this.name = name;
        this.age = age;
        this.relationPos = relationPos;
        this.nric = nric;
        this.maritalPos = maritalPos;
        this.employmentPos = employmentPos;
        this.occupation = occupation;
        this.income = income;
    }
}
