package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A search suggestion for part-time jobs.
 */
public class PartTimeSearchKeywords implements Serializable {
    public String job_employer_company_name;
    public int searchType;
}
