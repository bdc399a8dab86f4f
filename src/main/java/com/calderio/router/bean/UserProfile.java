/*
 * Holds one member-profile response as a plain data graph. The outer object carries an int code, a
 * message and a status string beside a single UserBean payload. UserBean owns nested beans for
 * extra info, skills, availabilities, addresses, certificates and agreements. No method here
 * computes anything: each accessor only reads or replaces one field, and many fields are public
 * and read or written directly, so callers must know which style a field uses. Every class
 * declared here implements Serializable, so the graph can go through Java object serialization as
 * long as every object it references is serializable too. Nothing enforces a call order or checks
 * values: unset object fields stay null, apart from the few Strings given an empty-string start,
 * and unset int fields stay 0.
 */
package com.calderio.router.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding or
 * removing a field or a non-private method changes that value, and bytes written before the change
 * then fail to read back with InvalidClassException. The same holds for every nested class below.
 */
public class UserProfile implements Serializable {

    /**
     * Stays 0 until setCode runs. An int cannot mark a value as absent, so a code of 0 reads the
     * same as one that was never set.
     */
    private int code;
    private String message;
    /**
     * Null until setData runs, so anything that calls getData and goes on into UserBean needs a
     * null check first.
     */
    private UserBean data;
    /**
     * Kept as a String, separate from the int code; nothing here relates one to the other.
     */
    private String status;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(UserBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Being a static nested class, it holds no hidden reference to an enclosing UserProfile, so it
     * can be built, stored and serialized on its own.
     */
    public static class UserBean implements Serializable {
        /**
         * Starts as an empty string rather than null, as do supplement, whats_app and
         * criminal_record_file. Java deserialization does not rerun field initializers for a
         * Serializable class, so reading a stream written without this field leaves it null, not
         * empty.
         */
        public String gesture = "";


        /**
         * The first block of fields is private with get/set pairs. From abn onward the fields are
         * public and have no accessors, so code reaches them only by direct field access.
         */
        public static class InfoEntity implements Serializable {

            private int info_id;
            /**
             * Shares its name with UserBean's own member_id but is a separate field; nothing here
             * keeps the two equal, and both default to 0.
             */
            private int member_id;
            private String info_criminal_record;
            private String info_address;
            private String info_bank_statement;
            private String info_emergency_name;
            private String info_emergency_relationship;
            private String info_emergency_phone;
            private String info_industry;
            private String info_bank_statement_img;
            private String info_emergency_address;
            private String info_language;
            private String info_school_expiry_date;
            /**
             * An int, so "never set" and an explicit 0 cannot be told apart.
             */
            private int info_is_uploaded;
            private String info_medication;
            private String info_nationality;
            private String info_religion;
            private String info_signature;
            private String info_nric_zheng;
            private String info_nric_fan;
            private String employement_status;
            private String info_contact_method;
            public String abn;
            public String bank_code;
            public String challenge_25;
            public String country_of_birth;
            public String experience_hightlights;
            public String expiration_date;
            public String expired_date;
            /**
             * List fields hold whatever reference they are given, with no copy. A null list stays
             * null, so code must check before iterating.
             */
            public List<BritainFavoritePlaceData> favorite_place;
            public String highest_qualification;
            /**
             * Both this field and info_emergency_address_info use the AddressInfo type declared
             * further down. They are independent objects, and either may be null.
             */
            public AddressInfo info_address_info;
            public String info_bank_account_name;
            public String info_bank_confirmed_at;
            public String info_bank_id;
            public String info_bank_name;
            public String info_bank_sort_code;
            public String info_belonging_place;
            public String info_bsb;
            public String info_cv;
            public String info_disease;
            public String info_document;
            public AddressInfo info_emergency_address_info;
            public String info_emergency_firstname;
            public String info_emergency_surname;
            public String info_fps_number;
            public String info_loan_debt;
            public String info_nationality_other;
            public String info_other_nationality_id;
            public String info_post_code;
            public String info_social_security_number;
            public String info_supplment_debt;
            public String info_tax_file_number;
            public String info_tax_free;
            public String info_tax_resident;
            public List<String> info_vehicle;
            public String introduction;
            public String issue_date;
            public String mom_notification_letter;
            public String offer_letter_from_school;
            public String other_nationality;
            public String ploc_expiry_date;
            public List<String> plocs;
            public String police_certificate;
            public String pre_approved_letter_of_consent;
            public String resume;
            public String right_to_work;
            public String school_ez_link_card;
            public String superannuation_fund_name;
            public String superannuation_membership_number;
            public String tax_code;
            public String travel_visa;

            /**
             * Each accessor in InfoEntity stores or returns the field value directly, with no
             * validation or copying.
             */
            public int getInfo_id() {
                return info_id;
            }

            public void setInfo_id(int info_id) {
                this.info_id = info_id;
            }

            public int getMember_id() {
                return member_id;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }

            public String getInfo_criminal_record() {
                return info_criminal_record;
            }

            public void setInfo_criminal_record(String info_criminal_record) {
                this.info_criminal_record = info_criminal_record;
            }

            public String getInfo_address() {
                return info_address;
            }

            public void setInfo_address(String info_address) {
                this.info_address = info_address;
            }

            public String getInfo_bank_statement() {
                return info_bank_statement;
            }

            public void setInfo_bank_statement(String info_bank_statement) {
                this.info_bank_statement = info_bank_statement;
            }

            public String getInfo_emergency_name() {
                return info_emergency_name;
            }

            public void setInfo_emergency_name(String info_emergency_name) {
                this.info_emergency_name = info_emergency_name;
            }

            public String getInfo_emergency_relationship() {
                return info_emergency_relationship;
            }

            public void setInfo_emergency_relationship(String info_emergency_relationship) {
                this.info_emergency_relationship = info_emergency_relationship;
            }

            public String getInfo_emergency_phone() {
                return info_emergency_phone;
            }

            public void setInfo_emergency_phone(String info_emergency_phone) {
                this.info_emergency_phone = info_emergency_phone;
            }

            public String getInfo_industry() {
                return info_industry;
            }

            public void setInfo_industry(String info_industry) {
                this.info_industry = info_industry;
            }

            public String getInfo_bank_statement_img() {
                return info_bank_statement_img;
            }

            public void setInfo_bank_statement_img(String info_bank_statement_img) {
                this.info_bank_statement_img = info_bank_statement_img;
            }

            public String getInfo_emergency_address() {
                return info_emergency_address;
            }

            public void setInfo_emergency_address(String info_emergency_address) {
                this.info_emergency_address = info_emergency_address;
            }

            public String getInfo_language() {
                return info_language;
            }

            public void setInfo_language(String info_language) {
                this.info_language = info_language;
            }

            public String getInfo_school_expiry_date() {
                return info_school_expiry_date;
            }

            public void setInfo_school_expiry_date(String info_school_expiry_date) {
                this.info_school_expiry_date = info_school_expiry_date;
            }

            /**
             * Returns the stored int, so 0 covers both an explicit 0 and a value that was never
             * set.
             */
            public int getInfo_is_uploaded() {
                return info_is_uploaded;
            }

            public void setInfo_is_uploaded(int info_is_uploaded) {
                this.info_is_uploaded = info_is_uploaded;
            }

            public String getInfo_medication() {
                return info_medication;
            }

            public void setInfo_medication(String info_medication) {
                this.info_medication = info_medication;
            }

            public String getInfo_nationality() {
                return info_nationality;
            }

            public void setInfo_nationality(String info_nationality) {
                this.info_nationality = info_nationality;
            }

            public String getInfo_religion() {
                return info_religion;
            }

            public void setInfo_religion(String info_religion) {
                this.info_religion = info_religion;
            }

            public String getInfo_signature() {
                return info_signature;
            }

            public void setInfo_signature(String info_signature) {
                this.info_signature = info_signature;
            }

            public String getInfo_nric_zheng() {
                return info_nric_zheng;
            }

            public void setInfo_nric_zheng(String info_nric_zheng) {
                this.info_nric_zheng = info_nric_zheng;
            }

            public String getInfo_nric_fan() {
                return info_nric_fan;
            }

            public void setInfo_nric_fan(String info_nric_fan) {
                this.info_nric_fan = info_nric_fan;
            }

            public String getEmployement_status() {
                return employement_status;
            }

            public void setEmployement_status(String employement_status) {
                this.employement_status = employement_status;
            }

            public String getInfo_contact_method() {
                return info_contact_method;
            }

            public void setInfo_contact_method(String info_contact_method) {
                this.info_contact_method = info_contact_method;
            }
        }

        /**
         * The private fields from here on are reached through the getters and setters further
         * down. The public fields mixed in among them are read and written directly.
         */
        private int member_id;
        private String total_hours;
        /**
         * member_password, member_payment_password and social_access_token are ordinary
         * non-transient fields, so Java serialization writes them out along with the rest of the
         * bean.
         */
        private String member_password;
        private String member_mobile;
        private int member_status;
        private String member_add_time;
        private int member_sex;
        private String member_nric;
        private String member_email;
        /**
         * Starts as an empty string for the same reason as gesture, and the same deserialization
         * rule applies.
         */
        public String supplement = "";
        private String member_birthday;
        private String member_name;
        /**
         * Held as an int, while member_add_time is a String, so the two time fields need different
         * handling.
         */
        private int member_update_time;
        private int member_credit;
        private String member_payment_password;
        private int member_point;
        private String member_remark;
        private int member_school_id;
        private String member_salary_rate;
        private String registration_id;
        private int to_im;
        private String pending;
        private String earned;
        private int is_training;
        private String salary;
        private String member_cpf;
        private String reward_point;
        private String reward_point_level;
        private String frozen_salary;
        private String social_fb_id;//用户的fb id
        private String social_google_id;//用户的google id
        private String social_access_token;
        private String jobs_avatar;//用户在进行兼职时配置的头像
        private String updated_operator;//用户资料修改人员
        public String member_known_as;
        public Agreement agreement;
        public String member_title;
        public String member_forename;
        public String member_firstname;
        public String member_surname;
        public String nick_name;
        public ThailandExperiencesReponseData experiences;
        private int member_approve_time;

        private int member_recruiter_id;
        private int continuous_days;
        /**
         * skills, industries and desireSkills all use SkillsEntity but are three separate lists.
         * setSkills replaces only this one; the other two are public fields set directly.
         */
        private List<SkillsEntity> skills;
        /**
         * The single InfoEntity for this member, read through getInfo and replaced as a whole by
         * setInfo.
         */
        private InfoEntity info;
        public ReferenceData reference;
        public List<EmergencyContact> emergencyContact;
        public UnavailableDate unavailable_date;
        public Education education;
        /**
         * An int, so an unset country code reads as 0.
         */
        private int member_country_code;
        public Certificates certificates;
        public String certificate_reject_reason;
        public String reject_reason;
        /**
         * Private and reached only through getAvailabilities and setAvailabilities, which pass the
         * list reference through unchanged.
         */
        private List<AvailabilitiesEntity> availabilities;
        public AustraliaPerthCertBean aus_perth_certificate;
        /**
         * Holds text rather than a boolean, so its meaning depends on the string stored; null when
         * never set.
         */
        public String is_student;

        public BritainCertResponseData document;
        public List<AppendPhotoData> appendix;
        public BritainSkillCertInfoBean skill_certificates;
        public String line;
        public String member_kvk;
        public String member_vat;
        public String member_student_id;
        public String deposit;
        /**
         * Starts as an empty string, unlike recruiter_whats_app and operation_whats_app, which
         * start as null.
         */
        public String whats_app = "";
        public String recruiter_whats_app;
        public String operation_whats_app;
        public List<SkillsEntity> industries;
        public List<SkillsEntity> desireSkills;
        public String clothing_size;
        public String post_code;
        public String middle_name;
        public String surname;
        public String title;
        /**
         * An int flag that defaults to 0 when never set.
         */
        public int cpf_alert;
        public List<UaeWorkExperienceResponseData> workExperiences;
        public AustraliaPerthSuperFundData super_fund;
        public AustraliaPerthRefereeData referee;
        public PartTimeWorkLevelData work_level;
        public List<AustraliaPerthWorkExpectationsData> work_expectations;

        public MedicalExaminationData medical_examination;
        public String vaccine_expiration_date;
        public String pet_farming_new;
        public String sosco;
        public String epf;

        public SGAddressBean member_address;
        public SGAddressBean emergency_address;
        public NoCriminalRecord no_criminal_record;
        /**
         * An int kept apart from the no_criminal_record object above; nothing here ties the two
         * values together.
         */
        public int is_criminal_record;
        public BritainUTRResponseData utr;
        public String typhoid_vaccine;
        /**
         * Like agency_employee and agreement_expire, this boolean defaults to false when never
         * set.
         */
        public boolean city_pop_up;
        public NewsFeedCount news_feed;
        /**
         * Starts as an empty string, and the initializer is skipped on deserialization just as for
         * gesture.
         */
        public String criminal_record_file = "";
        public String news_feed_avatar;
        public String first_name;
        public String invite_new;
        public String income_tax;
        public String member_status_text;
        /**
         * waitingTotal is public, but completeTotal just below is private behind getCompleteTotal
         * and setCompleteTotal, so the two totals are reached in different ways.
         */
        public String waitingTotal;
        private String completeTotal;
        public String member_invite_code;
        public String annual_new;
        public String member_adhoc_job_avatar;
        public String preferred_name;
        /**
         * Together with urgent and synchronous_status below, a primitive field with a fixed
         * default of false or 0.
         */
        public boolean agency_employee;
        public int urgent;
        public int synchronous_status;
        public boolean agreement_expire;

        /**
         * The matching setter, setMember_salary_rate, is declared much further down with the other
         * setters.
         */
        public String getMember_salary_rate() {
            return member_salary_rate;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this bean.
         */
        public List<SkillsEntity> getSkills() {
            return skills;
        }

        /**
         * Stores the given reference without a copy. Later changes to the caller's list are
         * visible here, and null is accepted.
         */
        public void setSkills(List<SkillsEntity> skills) {
            this.skills = skills;
        }

        /**
         * Returns null when setInfo was never called, so callers going on to InfoEntity accessors
         * need a check first.
         */
        public InfoEntity getInfo() {
            return info;
        }

        public List<AvailabilitiesEntity> getAvailabilities() {
            return availabilities;
        }

        public void setAvailabilities(List<AvailabilitiesEntity> availabilities) {
            this.availabilities = availabilities;
        }

        /**
         * The only accessor pair in this group for a field that sits among public neighbours such
         * as waitingTotal.
         */
        public String getCompleteTotal() {
            return completeTotal;
        }

        public void setCompleteTotal(String completeTotal) {
            this.completeTotal = completeTotal;
        }

        public String getFrozen_salary() {
            return frozen_salary;
        }

        public void setFrozen_salary(String frozen_salary) {
            this.frozen_salary = frozen_salary;
        }

        public int getMember_country_code() {
            return member_country_code;
        }

        public void setMember_country_code(int member_country_code) {
            this.member_country_code = member_country_code;
        }

        public String getReward_point() {
            return reward_point;
        }

        public void setReward_point(String reward_point) {
            this.reward_point = reward_point;
        }

        /**
         * All three counts are held as Strings, so any arithmetic on them needs a parse first.
         */
        public static class NewsFeedCount implements Serializable {
            public String fans;
            public String follows;
            public String news_feed;
        }

        /**
         * A plain pair of public Strings with no accessors.
         */
        public static class Education implements Serializable {
            public String name;
            public String id;
        }

        /**
         * member_id here is a String, while UserBean.member_id is an int, so comparing the two
         * needs a conversion. The created, updated and deleted times are also Strings.
         */
        public static class ReferenceData implements Serializable {
            public String id;
            public String member_id;
            public String employer_name;
            public String name;
            public String contact_number;
            public String position;
            public String email;
            public String created_at;
            public String updated_at;
            public String deleted_at;
        }

        /**
         * One object, not a list, so the bean holds a single unavailable range. Nothing checks
         * that start_time comes before end_time.
         */
        public static class UnavailableDate implements Serializable {
            public String start_time;
            public String end_time;
            public String member_id;
        }

        /**
         * phone is a list, so one contact can carry several numbers; it may also be null or empty.
         */
        public static class EmergencyContact implements Serializable {
            public String id;
            public String name;
            public List<String> phone;
            public String relationship;
            public String address;
            public String post_code;
        }

        /**
         * Used by both member_address and emergency_address, which are separate instances and can
         * be null independently.
         */
        public static class SGAddressBean implements Serializable {
            public String id;
            public String block;
            public String street;
            public String unit;
            public String type;
            public String postal_code;
            public String member_id;
        }

        /**
         * status is an int and defaults to 0 when never set. papers is a list reference that may
         * be null.
         */
        public static class NoCriminalRecord implements Serializable {
            public List<String> papers;
            public String reject_reason;
            public int status;
        }

        /**
         * Five fields share BritainSkillCertResponseData and three share CertificateStatus. Each
         * field is its own object and may be null.
         */
        public static class Certificates implements Serializable {
            public BritainSkillCertResponseData student_certificate;
            public BritainSkillCertResponseData registration_certificate;
            public BritainSkillCertResponseData health_certificate;
            public BritainSkillCertResponseData work_permit;
            public BritainSkillCertResponseData drivers_licence;
            public GermanyDriversData drivers;
            public CertificateStatus food_hygiene;
            public CertificateStatus food_handler;
            public CertificateStatus rsa;
        }

        /**
         * status is an int, so it reads 0 when never set. url and reject_reason stay null until
         * filled.
         */
        public static class CertificateStatus implements Serializable {
            public String reject_reason;
            public int status;
            public String url;
        }

        /**
         * The food_hygiene fields here are separate from Certificates.food_hygiene. Nothing keeps
         * them in step, so a change to one leaves the other as it was.
         */
        public static class Agreement implements Serializable {
            public int runner_request;
            public int runner_receipt;
            public int queue_request;
            public int queue_receipt;
            public int homecook_receipt;
            public String food_hygiene;
            public int food_hygiene_status;
            public String food_hygiene_validity_code;
            public String food_hygiene_cert_number;
            public String food_hygiene_reject_reason;
            public String food_hygiene_issue_date;
            public int nric_verify_status;
        }

        /**
         * Has both address_line2 and line_2; nothing here relates the two, so each is read on its
         * own.
         */
        public static class AddressInfo implements Serializable {
            public String address_line2;
            public String city;
            public String line_1;
            public String line_2;
            public String postcode;
            public String street_address;
            public String suburb;
        }

        /**
         * day, start_time and end_time are Strings, with no parsing and no check that the start
         * precedes the end. id and member_id are ints that default to 0.
         */
        public static class AvailabilitiesEntity implements Serializable {
            private String day;
            private String end_time;
            private int id;
            private int member_id;
            private String start_time;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMember_id() {
                return member_id;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
        }

        /**
         * status is a String here, while CertificateStatus.status is an int, so the two are
         * compared differently.
         */
        public static class AppendPhotoData implements Serializable {
            public String id;
            public String type;
            public String status;
            public String url;
            public String reject_reason;
        }

        /**
         * id is a String. en_name and german are public with no accessors, while id and name go
         * through getters and setters.
         */
        public static class SkillsEntity implements Serializable {

            private String id;
            private String name;
            public String en_name;
            public String german;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * The getters from here on each return one field as stored: Strings may be null and ints
         * may be 0.
         */
        public String getMember_cpf() {
            return member_cpf;
        }

        public String getEarned() {
            return earned;
        }

        public String getPending() {
            return pending;
        }

        public int getIs_training() {
            return is_training;
        }

        public String getSalary() {
            return salary;
        }

        public String getReward_point_level() {
            return reward_point_level;
        }

        public int getContinuous_days() {
            return continuous_days;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getMember_password() {
            return member_password;
        }

        public String getMember_mobile() {
            return member_mobile;
        }

        public int getMember_status() {
            return member_status;
        }

        public String getMember_add_time() {
            return member_add_time;
        }

        public int getMember_sex() {
            return member_sex;
        }

        public String getMember_nric() {
            return member_nric;
        }

        public String getMember_email() {
            return member_email;
        }

        public String getMember_birthday() {
            return member_birthday;
        }

        public String getMember_name() {
            return member_name;
        }

        public int getMember_update_time() {
            return member_update_time;
        }

        public int getMember_credit() {
            return member_credit;
        }

        public String getMember_payment_password() {
            return member_payment_password;
        }

        public int getMember_point() {
            return member_point;
        }

        public String getMember_remark() {
            return member_remark;
        }

        public int getMember_school_id() {
            return member_school_id;
        }

        public String getRegistration_id() {
            return registration_id;
        }

        public int getTo_im() {
            return to_im;
        }

        public int getMember_recruiter_id() {
            return member_recruiter_id;
        }

        /**
         * Reads member_platform, which is declared just after it; Java lets a method use a field
         * declared later in the class body.
         */
        public int getMember_platform() {
            return member_platform;
        }

        /**
         * Private and reached only through getMember_platform and setMember_platform, and 0 until
         * set.
         */
        private int member_platform;

        public int getMember_approve_time() {
            return member_approve_time;
        }

        public void setMember_approve_time(int member_approve_time) {
            this.member_approve_time = member_approve_time;
        }

        /**
         * The setters from here on each assign one field. None of them validates the value, and
         * the String and object setters accept null.
         */
        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public void setMember_password(String member_password) {
            this.member_password = member_password;
        }

        public void setMember_mobile(String member_mobile) {
            this.member_mobile = member_mobile;
        }

        public void setMember_status(int member_status) {
            this.member_status = member_status;
        }

        public void setMember_add_time(String member_add_time) {
            this.member_add_time = member_add_time;
        }

        public void setMember_sex(int member_sex) {
            this.member_sex = member_sex;
        }

        public void setMember_nric(String member_nric) {
            this.member_nric = member_nric;
        }

        public void setMember_email(String member_email) {
            this.member_email = member_email;
        }

        public void setMember_birthday(String member_birthday) {
            this.member_birthday = member_birthday;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public void setMember_update_time(int member_update_time) {
            this.member_update_time = member_update_time;
        }

        public void setMember_credit(int member_credit) {
            this.member_credit = member_credit;
        }

        public void setMember_payment_password(String member_payment_password) {
            this.member_payment_password = member_payment_password;
        }

        public void setMember_point(int member_point) {
            this.member_point = member_point;
        }

        public void setMember_remark(String member_remark) {
            this.member_remark = member_remark;
        }

        public void setMember_school_id(int member_school_id) {
            this.member_school_id = member_school_id;
        }

        public void setMember_salary_rate(String member_salary_rate) {
            this.member_salary_rate = member_salary_rate;
        }

        public void setRegistration_id(String registration_id) {
            this.registration_id = registration_id;
        }

        public void setTo_im(int to_im) {
            this.to_im = to_im;
        }

        public void setPending(String pending) {
            this.pending = pending;
        }

        public void setEarned(String earned) {
            this.earned = earned;
        }

        public void setIs_training(int is_training) {
            this.is_training = is_training;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setMember_cpf(String member_cpf) {
            this.member_cpf = member_cpf;
        }

        public void setReward_point_level(String reward_point_level) {
            this.reward_point_level = reward_point_level;
        }

        /**
         * Replaces the whole InfoEntity reference, so fields set on the previous instance are no
         * longer reachable through this bean.
         */
        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public void setContinuous_days(int continuous_days) {
            this.continuous_days = continuous_days;
        }

        public void setMember_recruiter_id(int member_recruiter_id) {
            this.member_recruiter_id = member_recruiter_id;
        }

        public void setMember_platform(int member_platform) {
            this.member_platform = member_platform;
        }

        /**
         * agreement is public, so this getter and direct field access reach the same object.
         */
        public Agreement getAgreement() {
            return agreement;
        }

        public String getSocial_fb_id() {
            return social_fb_id;
        }

        public String getSocial_google_id() {
            return social_google_id;
        }

        /**
         * Returns the stored token as is; the field is non-transient and so is included when the
         * bean is serialized.
         */
        public String getSocial_access_token() {
            return social_access_token;
        }

        public String getJobs_avatar() {
            return jobs_avatar;
        }

        public String getTotal_hours() {
            return total_hours;
        }

        public String getUpdated_operator() {
            return updated_operator;
        }

        /**
         * Stores the reference without a copy, so changes made later through the caller's
         * Agreement show up here.
         */
        public void setAgreement(Agreement agreement) {
            this.agreement = agreement;
        }

        public void setJobs_avatar(String jobs_avatar) {
            this.jobs_avatar = jobs_avatar;
        }

        public void setSocial_fb_id(String social_fb_id) {
            this.social_fb_id = social_fb_id;
        }

        public void setSocial_google_id(String social_google_id) {
            this.social_google_id = social_google_id;
        }

        public void setSocial_access_token(String social_access_token) {
            this.social_access_token = social_access_token;
        }

        public void setTotal_hours(String total_hours) {
            this.total_hours = total_hours;
        }

        /**
         * Plain assignment, like every other setter in this bean; nothing records when or how
         * often the field changes.
         */
        public void setUpdated_operator(String updated_operator) {
            this.updated_operator = updated_operator;
        }
    }
}
