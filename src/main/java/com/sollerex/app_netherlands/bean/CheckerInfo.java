package com.sollerex.app_netherlands.bean;

import java.io.Serializable;

/**
 * The member's ID check at Datachecker (real-name authentication): the secure id that opens the
 * check, its state, and the details the check confirmed.
 */
public class CheckerInfo implements Serializable {

    /**
     * 0 not checked yet, 1 certified, 2 in review, 3 rejected.
     */
    public int identityStatus;
    /**
     * Opens the check at https://secureidlink.datachecker.nl/ + secureld.
     */
    public String secureld;

    public String fullName;
    public String gender;
    public String dob;
    /**
     * The citizen service number (BSN) read from the document.
     */
    public String bsn;
}
