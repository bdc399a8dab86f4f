/*
 * Wraps a reply code and message with a list of schools, each holding an integer id and a name.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the schools to pick from.
 */
public class SchoolInfo implements Serializable {
    private int code;
    private String message;
    /**
     * Null until filled; getData returns this same list and not a copy, so changes to it change
     * the reply.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int school_id;
        private String school_name;

        public int getSchool_id() {
            return school_id;
        }

        /**
         * Only the nested DataBean has setters, so a school entry can be built or edited by hand
         * while the reply cannot.
         */
        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }
    }
}
