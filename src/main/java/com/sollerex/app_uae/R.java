package com.sollerex.app_uae;

public final class R {

    private R() {
    }

    public static final class layout {
        public static int fragment_home_me_uae = 2131493374;
        public static int fragment_part_time_job_uae = 2131493468;
        public static int fragment_uae_add_work_experience = 2131493555;
        public static int fragment_uae_edit_additional_info = 2131493556;
        public static int item_uae_partjob_list = 2131493866;

        private layout() {
        }
    }

    public static final class id {
        public static int btn_delete = 2131296426;
        public static int btn_save = 2131296455;
        public static int btn_urgent = 2131296473;
        public static int button_help_points = 2131296501;
        public static int easy_title_bar = 2131296793;
        public static int edit_text_address = 2131296814;
        public static int edit_text_bank_account = 2131296820;
        public static int edit_text_dob = 2131296827;
        public static int edit_text_email = 2131296844;
        public static int edit_text_name = 2131296871;
        public static int edit_text_nric_no = 2131296874;
        public static int edit_text_school_expiry = 2131296885;
        public static int et_job_company = 2131297040;
        public static int et_job_position = 2131297041;
        public static int fl_title_right_box = 2131297185;
        public static int image_view_date_icon = 2131297316;
        public static int image_view_industry_icon = 2131297318;
        public static int image_view_location_icon = 2131297320;
        public static int image_view_profile_photo = 2131297323;
        public static int image_view_sort_icon = 2131297325;
        public static int iv_active_job = 2131297364;
        public static int iv_additional_info_school_letter = 2131297382;
        public static int iv_additional_info_school_letter_delete = 2131297383;
        public static int iv_additional_info_school_link_card = 2131297384;
        public static int iv_additional_info_school_link_card_delete = 2131297385;
        public static int iv_avatar_upload_tips = 2131297392;
        public static int iv_back = 2131297393;
        public static int iv_job_img = 2131297771;
        public static int iv_jobs_back = 2131297776;
        public static int iv_line_offer_letter_school = 2131297789;
        public static int iv_line_school_link_card = 2131297790;
        public static int iv_line_school_name = 2131297792;
        public static int iv_notify_icon = 2131297861;
        public static int iv_profile_photo = 2131297895;
        public static int iv_profile_photo_edit = 2131297896;
        public static int iv_setting_icon = 2131297978;
        public static int iv_title_qa = 2131298015;
        public static int iv_toolbar_address_icon = 2131298017;
        public static int iv_total_hours_arrow = 2131298028;
        public static int job_view = 2131298097;
        public static int linear_empty_state = 2131298143;
        public static int linear_gender = 2131298145;
        public static int linear_layout_date = 2131298149;
        public static int linear_layout_industry = 2131298151;
        public static int linear_layout_location = 2131298152;
        public static int linear_layout_sort = 2131298155;
        public static int linear_schools = 2131298161;
        public static int ll_complete_box = 2131298253;
        public static int ll_edit_additional_info_bank_name = 2131298317;
        public static int ll_end_date = 2131298384;
        public static int ll_incentive_deposit_box = 2131298478;
        public static int ll_job_bottom_box = 2131298568;
        public static int ll_malay_incentive_box = 2131298627;
        public static int ll_pending_box = 2131298698;
        public static int ll_profile_me_detail_incentive_availability_container = 2131298714;
        public static int ll_profile_me_detail_incentive_program = 2131298715;
        public static int ll_profile_me_detail_my_availability = 2131298717;
        public static int ll_profile_me_detail_point = 2131298718;
        public static int ll_profile_me_detail_status = 2131298719;
        public static int ll_reward_box = 2131298777;
        public static int ll_select_employer = 2131298803;
        public static int ll_start_date = 2131298850;
        public static int ll_title_box = 2131298875;
        public static int ll_title_search = 2131298876;
        public static int ll_uae_edit_additional_info_employment_status_date = 2131298887;
        public static int ll_uae_edit_additional_info_expired_date = 2131298888;
        public static int ll_uae_edit_additional_info_issue_date = 2131298889;
        public static int loading_placeholder = 2131298937;
        public static int recycle_view_job_list = 2131299171;
        public static int refresh_layout_job_list = 2131299301;
        public static int refresh_layout_view_profile = 2131299324;
        public static int rl_additional_info_school_link_card = 2131299344;
        public static int rl_additional_info_school_offer_letter = 2131299345;
        public static int rl_edit_text_school_expiry = 2131299373;
        public static int rl_employment_status = 2131299374;
        public static int rl_nationality = 2131299400;
        public static int rl_request_view_profile_total_hours = 2131299403;
        public static int root_scrollview = 2131299431;
        public static int scroll_view_view_profile = 2131299493;
        public static int spinner_employment_status = 2131299555;
        public static int spinner_gender = 2131299556;
        public static int spinner_nationality = 2131299558;
        public static int spinner_religion = 2131299559;
        public static int spinner_schools = 2131299562;
        public static int status_view = 2131299602;
        public static int text_est = 2131299665;
        public static int text_view_additional_info = 2131299678;
        public static int text_view_additional_info_reject = 2131299679;
        public static int text_view_completed_jobs_count = 2131299688;
        public static int text_view_date = 2131299691;
        public static int text_view_email_address = 2131299696;
        public static int text_view_email_address_below = 2131299697;
        public static int text_view_full_name = 2131299704;
        public static int text_view_industry = 2131299707;
        public static int text_view_joined_date = 2131299723;
        public static int text_view_location = 2131299724;
        public static int text_view_mobile_number = 2131299729;
        public static int text_view_money_earned = 2131299730;
        public static int text_view_name = 2131299731;
        public static int text_view_nationality = 2131299732;
        public static int text_view_nric_no = 2131299733;
        public static int text_view_pending_jobs_count = 2131299735;
        public static int text_view_profile_points = 2131299738;
        public static int text_view_sort = 2131299744;
        public static int toolbar = 2131299790;
        public static int tv_additional_certificate_reason = 2131299838;
        public static int tv_additional_info_school_link_card = 2131299841;
        public static int tv_additional_info_school_offer_letter = 2131299842;
        public static int tv_auto_loop = 2131299870;
        public static int tv_badge_num = 2131299878;
        public static int tv_edit_additional_info_address = 2131300180;
        public static int tv_edit_additional_info_bank_count = 2131300185;
        public static int tv_edit_additional_info_bank_name = 2131300186;
        public static int tv_edit_additional_info_dob = 2131300189;
        public static int tv_edit_additional_info_email_address = 2131300191;
        public static int tv_edit_additional_info_gender = 2131300213;
        public static int tv_edit_additional_info_name = 2131300217;
        public static int tv_edit_additional_info_nationality = 2131300218;
        public static int tv_edit_additional_info_religion = 2131300223;
        public static int tv_edit_additional_info_school = 2131300224;
        public static int tv_end_date = 2131300299;
        public static int tv_full_view = 2131300423;
        public static int tv_hourly_rate = 2131300511;
        public static int tv_job_date = 2131300808;
        public static int tv_job_deposit = 2131300810;
        public static int tv_job_employer = 2131300853;
        public static int tv_job_featured = 2131300855;
        public static int tv_job_incentive = 2131300859;
        public static int tv_job_industry = 2131300860;
        public static int tv_job_location = 2131300867;
        public static int tv_job_status = 2131300872;
        public static int tv_job_title = 2131300875;
        public static int tv_phone_code = 2131301106;
        public static int tv_phone_edit = 2131301107;
        public static int tv_phone_num = 2131301108;
        public static int tv_profile_me_detail_user_status = 2131301165;
        public static int tv_profile_rules = 2131301167;
        public static int tv_rate = 2131301249;
        public static int tv_request_view_profile_total_hours = 2131301279;
        public static int tv_start_date = 2131301418;
        public static int tv_text_rewards = 2131301461;
        public static int tv_toolbar_area = 2131301509;
        public static int tv_toolbar_reset = 2131301510;
        public static int tv_total_money = 2131301524;
        public static int tv_uae_edit_additional_info_expired_date = 2131301555;
        public static int tv_uae_edit_additional_info_issue_date = 2131301556;
        public static int view_line = 2131301728;
        public static int view_status_yy_jobs = 2131301775;
        public static int view_stub_cert = 2131301776;
        public static int view_stub_rating = 2131301779;
        public static int view_sub_others = 2131301782;
        public static int view_sub_redpacket_banner = 2131301783;

        private id() {
        }
    }
}
