package com.sollerex.bursary.bean;

import java.io.Serializable;

/**
 * A saved draft (or the record a save/submit answers with): its id and when it was last saved.
 */
public class BursaryDraftEntity implements Serializable {
    public String id;
    public String updated_at;
}
