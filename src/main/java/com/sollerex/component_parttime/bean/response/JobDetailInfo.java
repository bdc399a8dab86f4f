/*
 * Models a job detail response in which a top-level code, status and message wrap a JobDetail
 * payload. That payload pairs one schedule record with the job record. The job record nests a
 * description, requirements, a bus schedule and several small display blocks, and these classes
 * implement Serializable. A Gson SerializedName annotation maps one key that cannot be a Java
 * identifier, and a few fields carry initial values that remain whenever the incoming data lacks
 * those keys. The earlier fields are private with getters and setters, while many later fields are
 * public with no accessors.
 */
package com.sollerex.component_parttime.bean.response;

import com.google.gson.annotations.SerializedName;
import com.calderio.router.bean.ThailandExperienceBean;

import java.io.Serializable;
import java.util.List;

public class JobDetailInfo implements Serializable {

    /**
     * Code is an int here, while NewJobResponseBean stores its code as a String. Data stays null
     * when absent, so a caller must check it before reading schedules or job.
     */
    private int code;
    private String status;
    private String message;
    private JobDetail data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JobDetail getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(JobDetail data) {
        this.data = data;
    }

    /**
     * Schedules is a single object, not a list, so a response carries at most one schedule record.
     * Either part is null when it is not supplied.
     */
    public static class JobDetail implements Serializable {

        private SchedulesBean schedules;
        private JobBean job;

        public SchedulesBean getSchedules() {
            return schedules;
        }

        public JobBean getJob() {
            return job;
        }

        public void setSchedules(SchedulesBean schedules) {
            this.schedules = schedules;
        }

        public void setJob(JobBean job) {
            this.job = job;
        }

        /**
         * Ids and status codes are ints that default to 0 when missing. Times, addresses, rates,
         * ratings and coordinates are kept as strings and are not parsed here.
         */
        public static class SchedulesBean implements Serializable {

            private int s_id;
            private int job_id;
            private String checkin_address;
            private int cancel_status;
            private String checkin_time;
            private String checkout_time;
            private String adjusted_hourly_rate;
            /**
             * Unlike its neighbours this field is public and has no accessor, so it is read and
             * written directly. It holds a String even though its name refers to minutes.
             */
            public String adjusted_work_minutes;
            private String add_time;
            private String reviews;
            private String work_hours;
            private String job_rating;
            private String process_date;
            private int work_status;
            private String checkout_address;
            private String cancel_reason;
            private String member_name;
            private String payment_methods;
            private String job_salary;
            private String cancel_image;
            /**
             * The member's current longitude and latitude are strings, so any distance or map use
             * must parse them first. Both are null when not supplied.
             */
            private String member_current_long;
            private int is_assigned;
            private String member_current_lat;
            private int member_id;

            /**
             * The accessors below only return or store their field, with no conversion or checks.
             */
            public int getS_id() {
                return s_id;
            }

            public int getJob_id() {
                return job_id;
            }

            public String getCheckin_address() {
                return checkin_address;
            }

            public int getCancel_status() {
                return cancel_status;
            }

            public String getCheckin_time() {
                return checkin_time;
            }

            public String getCheckout_time() {
                return checkout_time;
            }

            public String getAdjusted_hourly_rate() {
                return adjusted_hourly_rate;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getReviews() {
                return reviews;
            }

            public String getWork_hours() {
                return work_hours;
            }

            public String getJob_rating() {
                return job_rating;
            }

            public String getProcess_date() {
                return process_date;
            }

            public int getWork_status() {
                return work_status;
            }

            public String getCheckout_address() {
                return checkout_address;
            }

            public String getCancel_reason() {
                return cancel_reason;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getPayment_methods() {
                return payment_methods;
            }

            public String getJob_salary() {
                return job_salary;
            }

            public String getCancel_image() {
                return cancel_image;
            }

            public String getMember_current_long() {
                return member_current_long;
            }

            public int getIs_assigned() {
                return is_assigned;
            }

            public String getMember_current_lat() {
                return member_current_lat;
            }

            public int getMember_id() {
                return member_id;
            }

            public void setS_id(int s_id) {
                this.s_id = s_id;
            }

            public void setJob_id(int job_id) {
                this.job_id = job_id;
            }

            public void setCheckin_address(String checkin_address) {
                this.checkin_address = checkin_address;
            }

            public void setCancel_status(int cancel_status) {
                this.cancel_status = cancel_status;
            }

            public void setCheckin_time(String checkin_time) {
                this.checkin_time = checkin_time;
            }

            public void setCheckout_time(String checkout_time) {
                this.checkout_time = checkout_time;
            }

            public void setAdjusted_hourly_rate(String adjusted_hourly_rate) {
                this.adjusted_hourly_rate = adjusted_hourly_rate;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setReviews(String reviews) {
                this.reviews = reviews;
            }

            public void setWork_hours(String work_hours) {
                this.work_hours = work_hours;
            }

            public void setJob_rating(String job_rating) {
                this.job_rating = job_rating;
            }

            public void setProcess_date(String process_date) {
                this.process_date = process_date;
            }

            public void setWork_status(int work_status) {
                this.work_status = work_status;
            }

            public void setCheckout_address(String checkout_address) {
                this.checkout_address = checkout_address;
            }

            public void setCancel_reason(String cancel_reason) {
                this.cancel_reason = cancel_reason;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public void setPayment_methods(String payment_methods) {
                this.payment_methods = payment_methods;
            }

            public void setJob_salary(String job_salary) {
                this.job_salary = job_salary;
            }

            public void setCancel_image(String cancel_image) {
                this.cancel_image = cancel_image;
            }

            public void setMember_current_long(String member_current_long) {
                this.member_current_long = member_current_long;
            }

            public void setIs_assigned(int is_assigned) {
                this.is_assigned = is_assigned;
            }

            public void setMember_current_lat(String member_current_lat) {
                this.member_current_lat = member_current_lat;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }
        }

        /**
         * Job_id is an int here but employer_id is a String, while WaitingDetail's job uses ints
         * for both. Ids from the two types need conversion before they can be compared.
         */
        public static class JobBean implements Serializable {

            private int job_id;
            private String display_apply_button;
            private String employer_id;
            private String job_role;
            private String job_title;
            private String recruiter_identifier;
            private DescriptionBean description;
            private String requirements;
            private RequiredBean required;
            private String remarks;
            /**
             * From here most fields are public without accessors. Any key the data omits leaves
             * the Java default (0, false or null) unless the field has its own initializer.
             */
            public int deposit;
            public int deposit_box;
            public int contract_with;
            public String cpf_note;
            public String location;
            public String lat;
            public String longX;
            public ContactData contact;
            public BenefitsData benefits;
            public EmployerGrooming employer_grooming;
            public EmployerEntity employer;
            public String job_unit;
            /**
             * Starts at 1. Gson builds this static class through its implicit no-arg constructor,
             * so the 1 remains whenever the data has no source key.
             */
            public int source = 1;
            /**
             * A Java identifier cannot start with a digit, so this annotation makes Gson read and
             * write the key "2019ncov" through is_ncov.
             */
            @SerializedName("2019ncov")
            public int is_ncov;
            public String job_contact_no;
            public String job_contact_name;
            public String yy_contact_no;
            public String yy_contact_person;
            public boolean enhance_info;
            public int is_subscribe;
            public String whats_app;
            /**
             * A list of entries, each a title with its time strings. It is null rather than empty
             * when the key is absent, so check before iterating.
             */
            public List<EmployerBusInfo> bus_schedule;
            public String bus_description;
            public int new_member;
            public OtherData other;
            public String work_status_describe;
            /**
             * Set explicitly to false, the same as the Java default, so an absent key reads as
             * false.
             */
            public boolean is_vip = false;
            public String payment_terms;
            public int apply_job;
            public String job_estimated_salary;
            public String job_apply_count;
            public String job_need_people_count;
            public String apply_waiting;
            public String socialize;
            /**
             * A list of strings that stays null when the key is absent, so a caller must check
             * before iterating.
             */
            public List<String> employer_picture;
            public String recruiter_whats_app;
            public String employer_contract;
            public String client;
            public String employer_promotion;
            public String direction_url;
            public String agreement;
            public String timely_rewards;
            public boolean has_red_packet;
            public int has_incentive;
            public String employer_how_to_report;
            public int is_full;
            public boolean can_cancel;//是否支持取消工作
            public VideoData video;
            public String waiting_id;
            public String vip_cancel_deduction;
            public String payment_process;//支付流程
            /**
             * Starts at 1 rather than 0, so a missing key reads as 1 after Gson construction.
             */
            public int apply_method = 1;
            public int waiting_count;//waiting个数
            public int agreement_alert;
            public int is_waiting;

            /**
             * Plain text fields with no accessors. Each stays null when the data omits it.
             */
            public String lateness_deduction;
            public String uniform_fee;
            public String company_description;
            public String medical_examination_required;

            /**
             * Mixes private fields that have accessors with public ones that have none. Job_start,
             * job_end, the coordinates, the salary fields and the break fields are read directly.
             */
            public static class DescriptionBean implements Serializable {

                private String job_industry_name;
                private String job_image;
                private String job_type;
                private String job_date;
                public String job_start;
                public String job_end;
                private String job_location;
                private String hourly_rate;
                public String cooperate;
                public String job_area;
                public String job_fixed_salary;
                public int meals;
                public String job_unit;
                public String travel_allowance;
                private String description;
                public String job_longitude;
                public String job_latitude;
                /**
                 * A float that starts at 0, so a missing value reads as zero break hours.
                 */
                public float job_break_hours = 0;
                public String estimated_salary;
                /**
                 * Starts at -1, so a value that never arrived can be told apart from a sent 0.
                 */
                public int paid_rest_break = -1;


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
             * The four private strings have accessors, while the later public fields do not.
             * Criminal_record is the only int and defaults to 0 when absent.
             */
            public static class RequiredBean implements Serializable {

                private String nationality;
                private String gender;
                private String language;
                private String age;
                public int criminal_record;
                public String health;
                public String license;
                public String drivers;
                public String job_vehicle;
                public String job_certificate;
                public String food_certificate_required;
                /**
                 * Holds entries of a type from another package. It stays null when the key is
                 * absent.
                 */
                public List<ThailandExperienceBean> experiences;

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

            /**
             * One title with a list of time strings. Both are null when absent.
             */
            public static class EmployerBusInfo implements Serializable {
                public String title;
                public List<String> time;
            }

            /**
             * These accessors only return or store their field. Display_apply_button is private,
             * so its getter and setter are the only way to reach it.
             */
            public int getJob_id() {
                return job_id;
            }


            public DescriptionBean getDescription() {
                return description;
            }

            public String getEmployer_id() {
                return employer_id;
            }

            public String getJob_role() {
                return job_role;
            }

            public String getRecruiter_identifier() {
                return recruiter_identifier;
            }

            public RequiredBean getRequired() {
                return required;
            }

            public String getRequirements() {
                return requirements;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getJob_title() {
                return job_title;
            }

            public void setJob_id(int job_id) {
                this.job_id = job_id;
            }

            public String getDisplay_apply_button() {
                return display_apply_button;
            }


            public void setEmployer_id(String employer_id) {
                this.employer_id = employer_id;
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

            public void setDescription(DescriptionBean description) {
                this.description = description;
            }


            public void setDisplay_apply_button(String display_apply_button) {
                this.display_apply_button = display_apply_button;
            }

            public void setRequirements(String requirements) {
                this.requirements = requirements;
            }

            public void setRequired(RequiredBean required) {
                this.required = required;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
        }
    }

    /**
     * Static nested class holding name and phone strings, so it can be created without an
     * enclosing JobDetailInfo.
     */
    public static class ContactData implements Serializable {
        public String name;
        public String phone;
    }

    /**
     * A non-static inner class, so creating one in Java code needs an enclosing JobDetailInfo
     * instance. It holds a text string and a color string.
     */
    public class TitleText implements Serializable {
        public String text;
        public String color;
    }

    /**
     * Also non-static. It groups two TitleText headings with a list of text lines, and each stays
     * null when absent.
     */
    public class BenefitsData implements Serializable {
        public TitleText title1;
        public TitleText title2;
        public List<String> text;
    }

    /**
     * A non-static inner class holding two contact strings for the employer.
     */
    public class EmployerEntity implements Serializable {
        public String whats_app;
        public String contact_no;
    }


    /**
     * A non-static inner class pairing a list of image strings with one text string.
     */
    public class EmployerGrooming implements Serializable {
        public List<String> grooming_img;
        public String grooming_text;
    }

    /**
     * A static nested class holding image and document strings.
     */
    public static class OtherData implements Serializable {
        public String image;
        public String document;
    }

    /**
     * A static nested class holding cover, url and text strings. It is reached through the job's
     * video field.
     */
    public static class VideoData implements Serializable {
        public String cover;
        public String url;
        public String text;

    }

}
