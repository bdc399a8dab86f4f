/*
 * Models a waiting entry as an int id plus a nested job record, which in turn nests a description
 * block and a requirements block. Every level keeps public fields alongside plain getters and
 * setters, so values can be read or written either way. The accessors add no checks or conversion.
 * No constructor creates the nested objects, so job, description and required stay null until
 * something assigns them.
 */
package com.sollerex.component_parttime.bean;

public class WaitingDetail {

    public int id;
    /**
     * Never initialised here, so a caller must handle null before reaching into description or
     * required.
     */
    public WaitingDetail.JobBean job;

    /**
     * Carries the job's ids, role, title, free-text requirements and remarks, plus the two nested
     * blocks. Int ids default to 0 when never set, which cannot be told apart from a real 0.
     */
    public static class JobBean {

        public int job_id;
        public int employer_id;
        public int employer_under_hy;
        public String job_role;
        public String job_title;
        public String recruiter_identifier;
        public WaitingDetail.JobBean.DescriptionBean description;
        public String requirements;
        public WaitingDetail.JobBean.RequiredBean required;
        public String remarks;

        /**
         * The getters and setters only return or store a field, and the fields are public too, so
         * both paths give the same result.
         */
        public int getJob_id() {
            return job_id;
        }

        public int getEmployer_id() {
            return employer_id;
        }

        public int getEmployer_under_hy() {
            return employer_under_hy;
        }

        public String getJob_role() {
            return job_role;
        }

        public String getJob_title() {
            return job_title;
        }

        public String getRecruiter_identifier() {
            return recruiter_identifier;
        }

        public WaitingDetail.JobBean.DescriptionBean getDescription() {
            return description;
        }

        public String getRequirements() {
            return requirements;
        }

        public WaitingDetail.JobBean.RequiredBean getRequired() {
            return required;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setJob_id(int job_id) {
            this.job_id = job_id;
        }

        public void setEmployer_id(int employer_id) {
            this.employer_id = employer_id;
        }

        public void setEmployer_under_hy(int employer_under_hy) {
            this.employer_under_hy = employer_under_hy;
        }

        public void setJob_role(String job_role) {
            this.job_role = job_role;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public void setRecruiter_identifier(String recruiter_identifier) {
            this.recruiter_identifier = recruiter_identifier;
        }

        public void setDescription(WaitingDetail.JobBean.DescriptionBean description) {
            this.description = description;
        }

        public void setRequirements(String requirements) {
            this.requirements = requirements;
        }

        public void setRequired(WaitingDetail.JobBean.RequiredBean required) {
            this.required = required;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Keeps date, start, end and hourly rate as strings, so any parsing or number formatting
         * is left to the caller and nothing is validated here.
         */
        public static class DescriptionBean {

            public String job_industry_name;
            public String job_image;
            public String job_type;
            public String job_date;
            public String job_start;
            public String job_end;
            public String job_location;
            public String hourly_rate;
            /**
             * This text field shares its name with JobBean's description object:
             * JobBean.getDescription returns the nested object, while this class's getDescription
             * returns this string.
             */
            public String description;

            public String getJob_industry_name() {
                return job_industry_name;
            }

            public String getJob_image() {
                return job_image;
            }

            public String getJob_type() {
                return job_type;
            }

            public String getJob_date() {
                return job_date;
            }

            public String getJob_start() {
                return job_start;
            }

            public String getJob_end() {
                return job_end;
            }

            public String getJob_location() {
                return job_location;
            }

            public String getHourly_rate() {
                return hourly_rate;
            }

            public String getDescription() {
                return description;
            }

            public void setJob_industry_name(String job_industry_name) {
                this.job_industry_name = job_industry_name;
            }

            public void setJob_image(String job_image) {
                this.job_image = job_image;
            }

            public void setJob_type(String job_type) {
                this.job_type = job_type;
            }

            public void setJob_date(String job_date) {
                this.job_date = job_date;
            }

            public void setJob_start(String job_start) {
                this.job_start = job_start;
            }

            public void setJob_end(String job_end) {
                this.job_end = job_end;
            }

            public void setJob_location(String job_location) {
                this.job_location = job_location;
            }

            public void setHourly_rate(String hourly_rate) {
                this.hourly_rate = hourly_rate;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * Holds four requirement strings. Age is a String rather than a number, so any range check
         * or comparison must first parse it.
         */
        public static class RequiredBean {

            public String nationality;
            public String gender;
            public String language;
            public String age;

            public String getNationality() {
                return nationality;
            }

            public String getGender() {
                return gender;
            }

            public String getLanguage() {
                return language;
            }

            public String getAge() {
                return age;
            }

            /**
             * Each setter accepts null and overwrites whatever was stored.
             */
            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setAge(String age) {
                this.age = age;
            }
        }
    }
}
