package com.sollerex.app_britain;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int iv_login_remind_bg_uk = 2131231736;
        public static int iv_uk_personal_bio_bg = 2131232068;
        public static int uk_number_remind_img = 2131233056;
        public static int uk_passport_remind_img = 2131233057;
        public static int uk_share_code_img = 2131233058;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_popup_go = 2131296448;
        public static int button_submit = 2131296522;
        public static int easy_title_bar = 2131296793;
        public static int edit_text_address = 2131296814;
        public static int edit_text_bank_account = 2131296820;
        public static int edit_text_dob = 2131296827;
        public static int edit_text_email = 2131296844;
        public static int edit_text_forename = 2131296854;
        public static int edit_text_known_as = 2131296862;
        public static int edit_text_nric_no = 2131296874;
        public static int edit_text_post_code = 2131296879;
        public static int edit_text_surname = 2131296893;
        public static int et_account_payee_name = 2131296926;
        public static int et_australia_bsb = 2131296939;
        public static int et_bank_sort_code = 2131296945;
        public static int et_britain_bank_account_name = 2131296948;
        public static int et_nationality_passport = 2131297054;
        public static int et_nationality_share_code = 2131297055;
        public static int et_search = 2131297096;
        public static int et_worker_unique_tax = 2131297116;
        public static int full_job_language_title_bar = 2131297241;
        public static int grid_birth_cer_britain = 2131297254;
        public static int grid_national_insurance_britain = 2131297257;
        public static int grid_passport_britain = 2131297259;
        public static int grid_share_code_britain = 2131297261;
        public static int grid_work_permit_britain = 2131297273;
        public static int iv_avatar_upload_tips = 2131297392;
        public static int iv_dialog_select_delete = 2131297527;
        public static int iv_item_full_job_language_check = 2131297707;
        public static int iv_nationality_britain_divider_line = 2131297847;
        public static int iv_passport_question = 2131297867;
        public static int iv_profile_photo = 2131297895;
        public static int iv_profile_photo_edit = 2131297896;
        public static int iv_search = 2131297967;
        public static int iv_search_delete = 2131297970;
        public static int iv_share_code_question = 2131297979;
        public static int iv_top_img = 2131298022;
        public static int iv_utr_question_help = 2131298060;
        public static int linear_gender = 2131298145;
        public static int linear_title = 2131298164;
        public static int ll_britain_nationality = 2131298218;
        public static int ll_cerificate_box = 2131298230;
        public static int ll_edit_additional_info_bank_name = 2131298317;
        public static int ll_item_full_job_language_root = 2131298516;
        public static int ll_nationality_britain_select_nationality = 2131298647;
        public static int ll_nationality_british_container = 2131298648;
        public static int ll_nationality_national_insurance_num = 2131298649;
        public static int ll_nationality_other_container = 2131298650;
        public static int ll_nationality_share_code = 2131298651;
        public static int ll_nationality_worker_permit = 2131298652;
        public static int ll_share_code_britain_status = 2131298839;
        public static int ll_title_search = 2131298876;
        public static int ll_utr_tips = 2131298908;
        public static int recycler_view_full_job_language = 2131299223;
        public static int rl_employment_status = 2131299374;
        public static int rl_nationality = 2131299400;
        public static int root_scrollview = 2131299431;
        public static int spinner_employment_status = 2131299555;
        public static int spinner_gender = 2131299556;
        public static int spinner_nationality = 2131299558;
        public static int spinner_title = 2131299563;
        public static int tv_account_payee_name_text = 2131299821;
        public static int tv_bank_account_name_text = 2131299882;
        public static int tv_bank_sort_code_title = 2131299891;
        public static int tv_britain_nationality = 2131299900;
        public static int tv_britain_select_nationality = 2131299901;
        public static int tv_bss_text = 2131299909;
        public static int tv_edit_additional_info_address = 2131300180;
        public static int tv_edit_additional_info_bank_count = 2131300185;
        public static int tv_edit_additional_info_bank_name = 2131300186;
        public static int tv_edit_additional_info_dob = 2131300189;
        public static int tv_edit_additional_info_email_address = 2131300191;
        public static int tv_edit_additional_info_forename = 2131300212;
        public static int tv_edit_additional_info_gender = 2131300213;
        public static int tv_edit_additional_info_known_as = 2131300215;
        public static int tv_edit_additional_info_nationality = 2131300218;
        public static int tv_edit_additional_info_post_code = 2131300219;
        public static int tv_edit_additional_info_surname = 2131300226;
        public static int tv_edit_additional_info_title = 2131300228;
        public static int tv_full_job_language_save = 2131300413;
        public static int tv_item_full_job_language_name = 2131300636;
        public static int tv_national_insurance_no_last = 2131300982;
        public static int tv_nationality_national_insurance_num = 2131300983;
        public static int tv_nationality_worker_permit = 2131300984;
        public static int tv_phone_code = 2131301106;
        public static int tv_phone_edit = 2131301107;
        public static int tv_phone_num = 2131301108;
        public static int tv_popup_content = 2131301122;
        public static int tv_share_code_britain_date_expiry = 2131301376;
        public static int tv_share_code_britain_date_expiry_title = 2131301377;
        public static int tv_share_code_britain_status = 2131301378;
        public static int tv_tax_num_text = 2131301454;
        public static int view_sub_others = 2131301782;

        private id() {
        }
    }

    public static final class layout {
        public static int _xpopup_uk_login_remind = 2131492906;
        public static int _xpopup_uk_number_remind = 2131492907;
        public static int _xpopup_uk_passport_remind = 2131492908;
        public static int _xpopup_uk_personal_info_bio = 2131492909;
        public static int activity_nationality_britain = 2131493018;
        public static int activity_select_nationality_britain = 2131493054;
        public static int fragment_britain_edit_additional_info = 2131493211;
        public static int item_select_nationality_britain = 2131493852;

        private layout() {
        }
    }
}
