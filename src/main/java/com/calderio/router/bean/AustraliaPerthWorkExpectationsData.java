package com.calderio.router.bean;

import java.io.Serializable;

/**
 * Experience of an Australia (Perth) member in one industry, in years and months.
 */
public class AustraliaPerthWorkExpectationsData implements Serializable {
    public String id;
    public String name;
    public String years;
    public String months;
}
