/*
 * Holds a user-information response made of an integer code and a data object whose fields each
 * wrap one or two strings in small nested holder types. Several holders are reused for fields of
 * different meaning, so a field's type says only how its value is shaped, as a code, a value or a
 * desc. The toString methods nest the text of each level for printing.
 */
package com.calderio.componentservice.entity;

public class SingpassUserInfo {

    public int code;
    public UserData data;

    public static class UserData {
        /**
         * residentialstatus and passtype share the EmploymentStatus holder, which carries only a
         * code string.
         */
        public EmploymentStatus residentialstatus;
        public EmploymentStatus passtype;
        /**
         * passexpirydate reuses NricInfo, so like uinfin it carries only a value string.
         */
        public NricInfo passexpirydate;
        public NameInfo name;
        public SexInfo sex;
        public DobInfo dob;
        public NricInfo uinfin;
        public BirthCountryInfo birthcountry;
        public NationalityInfo nationality;
        public RegaddAddress regadd;

        /**
         * Prints only name, sex, dob, uinfin, birthcountry and nationality. residentialstatus,
         * passtype, passexpirydate and regadd do not appear in the output.
         */
        @Override
        public String toString() {
            return "UserData{" +
                    "name=" + name +
                    ", sex=" + sex +
                    ", dob=" + dob +
                    ", uinfin=" + uinfin +
                    ", birthcountry=" + birthcountry +
                    ", nationality=" + nationality +
                    '}';
        }
    }

    public static class EmploymentStatus {
        public String code;

        @Override
        public String toString() {
            return "EmploymentStatus{" +
                    "code='" + code + '\'' +
                    '}';
        }
    }

    public static class NameInfo {
        public String value;

        @Override
        public String toString() {
            return "NameInfo{" +
                    "value='" + value + '\'' +
                    '}';
        }
    }

    public static class SexInfo {
        public String desc;

        @Override
        public String toString() {
            return "SexInfo{" +
                    "desc='" + desc + '\'' +
                    '}';
        }
    }

    public static class DobInfo {
        public String value;

        @Override
        public String toString() {
            return "DobInfo{" +
                    "value='" + value + '\'' +
                    '}';
        }
    }

    public static class NricInfo {
        public String value;

        @Override
        public String toString() {
            return "NricInfo{" +
                    "value='" + value + '\'' +
                    '}';
        }
    }

    public static class BirthCountryInfo {
        public String desc;
        public String code;

        @Override
        public String toString() {
            // Only desc is printed and code is left out. NationalityInfo below does the same.
            return "BirthCountryInfo{" +
                    "desc='" + desc + '\'' +
                    '}';
        }
    }

    public static class NationalityInfo {
        public String code;
        public String desc;

        @Override
        public String toString() {
            return "NationalityInfo{" +
                    "desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * Each address part is a NameInfo holding one value string. With no toString override,
     * printing this type gives Object's default text.
     */
    public static class RegaddAddress {
        public NameInfo block;
        public NameInfo street;
        public NameInfo unit;
        public NameInfo postal;
        public NameInfo floor;


    }

    @Override
    public String toString() {
        return "SingpassUserInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
