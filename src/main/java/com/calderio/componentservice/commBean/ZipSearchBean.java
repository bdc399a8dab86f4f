package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A place that matches a postal code.
 */
public class ZipSearchBean implements Serializable {
    public Point point;
    public int searchType;

    public static class Point implements Serializable {
        public String lat;
        public String longX;
    }
}
