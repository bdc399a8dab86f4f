package com.sollerex.app_indonesia;

public final class R {
    private R() {
    }

    public static final class id {
        public static int banner_main_home = 2131296371;
        public static int cl_home_wallet = 2131296676;
        public static int easy_title_bar = 2131296793;
        public static int edit_text_address = 2131296814;
        public static int edit_text_bank_account = 2131296820;
        public static int edit_text_dob = 2131296827;
        public static int edit_text_email = 2131296844;
        public static int edit_text_name = 2131296871;
        public static int edit_text_nric_no = 2131296874;
        public static int edit_text_school_expiry = 2131296885;
        public static int fl_title_right_box = 2131297185;
        public static int group_tab_chat = 2131297277;
        public static int group_tab_home = 2131297278;
        public static int group_tab_me = 2131297279;
        public static int group_tab_newsfeed = 2131297280;
        public static int group_tab_promotion = 2131297281;
        public static int icon_wallet = 2131297301;
        public static int iv_additional_info_school_letter = 2131297382;
        public static int iv_additional_info_school_letter_delete = 2131297383;
        public static int iv_additional_info_school_link_card = 2131297384;
        public static int iv_additional_info_school_link_card_delete = 2131297385;
        public static int iv_avatar_upload_tips = 2131297392;
        public static int iv_category_freelancer = 2131297419;
        public static int iv_category_fulltime = 2131297420;
        public static int iv_category_newsfeed = 2131297423;
        public static int iv_category_rewards = 2131297424;
        public static int iv_category_training = 2131297425;
        public static int iv_category_yyjobs = 2131297426;
        public static int iv_chat_text = 2131297432;
        public static int iv_line_offer_letter_school = 2131297789;
        public static int iv_line_school_link_card = 2131297790;
        public static int iv_line_school_name = 2131297792;
        public static int iv_me_text = 2131297815;
        public static int iv_more = 2131297835;
        public static int iv_notify_icon = 2131297861;
        public static int iv_profile_photo = 2131297895;
        public static int iv_profile_photo_edit = 2131297896;
        public static int iv_promotion_text = 2131297912;
        public static int linear_gender = 2131298145;
        public static int linear_schools = 2131298161;
        public static int ll_appbar_layout_box = 2131298192;
        public static int ll_edit_additional_info_bank_name = 2131298317;
        public static int ll_freelancer = 2131298422;
        public static int ll_fulltime_jobs = 2131298458;
        public static int ll_job_tips_title_box = 2131298598;
        public static int ll_newsfeed = 2131298661;
        public static int ll_rewards = 2131298778;
        public static int ll_root = 2131298784;
        public static int ll_training = 2131298884;
        public static int ll_yy_jobs = 2131298931;
        public static int main_fragment_container = 2131298952;
        public static int progress_bar = 2131299055;
        public static int recycler_view_job_tips = 2131299239;
        public static int refresh_layout = 2131299286;
        public static int rl_additional_info_school_link_card = 2131299344;
        public static int rl_additional_info_school_offer_letter = 2131299345;
        public static int rl_edit_text_school_expiry = 2131299373;
        public static int rl_employment_status = 2131299374;
        public static int rl_nationality = 2131299400;
        public static int root_scrollview = 2131299431;
        public static int rv_downtown_jobs = 2131299448;
        public static int rv_fb_jobs = 2131299451;
        public static int rv_jobs_in_london_area = 2131299456;
        public static int rv_safe_jobs = 2131299472;
        public static int rv_sentosa_jobs = 2131299475;
        public static int scrollView = 2131299487;
        public static int spinner_employment_status = 2131299555;
        public static int spinner_gender = 2131299556;
        public static int spinner_nationality = 2131299558;
        public static int spinner_religion = 2131299559;
        public static int spinner_schools = 2131299562;
        public static int toolbar = 2131299790;
        public static int tv_active_unread_num = 2131299825;
        public static int tv_additional_info_school_link_card = 2131299841;
        public static int tv_additional_info_school_offer_letter = 2131299842;
        public static int tv_badge_num = 2131299878;
        public static int tv_category_freelancer = 2131299949;
        public static int tv_category_fulltime = 2131299950;
        public static int tv_category_newsfeed = 2131299953;
        public static int tv_category_parttime = 2131299955;
        public static int tv_category_rewards = 2131299956;
        public static int tv_category_training = 2131299957;
        public static int tv_chat_text = 2131299972;
        public static int tv_downtown_jobs = 2131300165;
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
        public static int tv_fb_jobs = 2131300325;
        public static int tv_jobs_in_london_area = 2131300881;
        public static int tv_jobtips_view_all = 2131300883;
        public static int tv_me_text = 2131300924;
        public static int tv_me_unread_num = 2131300925;
        public static int tv_newsfeed_replay_count = 2131300995;
        public static int tv_phone_code = 2131301106;
        public static int tv_phone_edit = 2131301107;
        public static int tv_phone_num = 2131301108;
        public static int tv_promotion_text = 2131301235;
        public static int tv_safe_jobs = 2131301334;
        public static int tv_sentosa_jobs = 2131301371;
        public static int tv_title_bar = 2131301497;
        public static int tv_wallet_money = 2131301639;
        public static int view_cv_creator_unread = 2131301715;
        public static int view_freelancer_unread = 2131301721;
        public static int view_fulltime_unread = 2131301723;
        public static int view_line_job_tips = 2131301733;
        public static int view_newsfeed_unread = 2131301739;
        public static int view_parttime_unread = 2131301758;
        public static int view_progress_bg = 2131301766;
        public static int view_rewards_unread = 2131301768;
        public static int view_status_yy_jobs = 2131301775;
        public static int view_stub_guide_view = 2131301777;
        public static int view_sub_others = 2131301782;
        public static int wallet_sgd = 2131301814;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_indonesia_main = 2131492996;
        public static int fragment_indonesia_edit_additional_info = 2131493379;
        public static int fragment_indonesia_home = 2131493380;

        private layout() {
        }
    }
}
