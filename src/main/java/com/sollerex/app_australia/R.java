package com.sollerex.app_australia;

/** @noinspection all*/
public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int banner_main_home = 2131296371;

    public static int btn_clear_pad = 2131296418;

    public static int button_submit = 2131296522;

    public static int check_box_same_address = 2131296637;

    public static int cl_home_wallet = 2131296676;

    public static int cl_part_time_me = 2131296684;

    public static int cl_part_time_my_active = 2131296685;

    public static int cl_part_time_training = 2131296686;

    public static int easy_title_bar = 2131296793;

    public static int easy_title_bar_withdraw = 2131296803;

    public static int edit_text_address = 2131296814;

    public static int edit_text_address_city = 2131296815;

    public static int edit_text_address_line1 = 2131296816;

    public static int edit_text_address_line2 = 2131296817;

    public static int edit_text_address_suburb = 2131296818;

    public static int edit_text_bank_account = 2131296820;

    public static int edit_text_cr_specify = 2131296825;

    public static int edit_text_dob = 2131296827;

    public static int edit_text_ec_address = 2131296828;

    public static int edit_text_ec_contact_no = 2131296834;

    public static int edit_text_ec_name = 2131296838;

    public static int edit_text_ec_relationship = 2131296842;

    public static int edit_text_email = 2131296844;

    public static int edit_text_employer_restrictions = 2131296847;

    public static int edit_text_first_name = 2131296851;

    public static int edit_text_mc_specify = 2131296865;

    public static int edit_text_member_name = 2131296866;

    public static int edit_text_middle_name = 2131296868;

    public static int edit_text_name = 2131296871;

    public static int edit_text_nationality_specify = 2131296872;

    public static int edit_text_nric_no = 2131296874;

    public static int edit_text_passport_no = 2131296877;

    public static int edit_text_post_code = 2131296879;

    public static int edit_text_super_fund_abn = 2131296891;

    public static int edit_text_super_fund_name = 2131296892;

    public static int edit_text_surname = 2131296893;

    public static int edit_text_usi = 2131296905;

    public static int edit_text_visa_class = 2131296907;

    public static int edit_text_visa_grant_no = 2131296908;

    public static int edit_text_visa_member_no = 2131296909;

    public static int edit_text_visa_type = 2131296910;

    public static int edit_text_visa_work_restrictions_other = 2131296911;

    public static int et_australia_bank_account_name = 2131296938;

    public static int et_australia_bsb = 2131296939;

    public static int et_australia_perth_experience_high_lights = 2131296940;

    public static int et_australia_tax_num = 2131296941;

    public static int et_bank_name = 2131296944;

    public static int et_fund_name = 2131297021;

    public static int et_giro_withdraw_bank_account = 2131297022;

    public static int et_giro_withdraw_bank_account_holder = 2131297023;

    public static int et_giro_withdraw_bank_name = 2131297024;

    public static int et_giro_withdraw_bsb = 2131297026;

    public static int et_item_experience_australia_perth_month = 2131297037;

    public static int et_item_experience_australia_perth_year = 2131297038;

    public static int et_membership_number = 2131297050;

    public static int et_referee_business = 2131297072;

    public static int et_referee_contact_num = 2131297073;

    public static int et_referee_email = 2131297074;

    public static int et_referee_name = 2131297075;

    public static int et_referee_position = 2131297076;

    public static int fl_agreement_box = 2131297144;

    public static int fl_part_time_main_fragment_container = 2131297176;

    public static int fl_resume_box = 2131297181;

    public static int fl_title_right_box = 2131297185;

    public static int frame_agreement = 2131297227;

    public static int grid_australian_upload_id = 2131297252;

    public static int grid_australian_upload_photo_id = 2131297253;

    public static int grid_upload_letter_compliance = 2131297265;

    public static int grid_upload_passport_photo_page = 2131297266;

    public static int grid_upload_vevo_check_page = 2131297268;

    public static int grid_upload_visa_entitlement_page = 2131297269;

    public static int grid_upload_visa_restrictions_page = 2131297270;

    public static int group_tab_home = 2131297278;

    public static int group_tab_me = 2131297279;

    public static int group_tab_newsfeed = 2131297280;

    public static int group_tab_promotion = 2131297281;

    public static int icon_wallet = 2131297301;

    public static int image_view_signature = 2131297324;

    public static int iv_avatar_upload_tips = 2131297392;

    public static int iv_category_freelancer = 2131297419;

    public static int iv_category_fulltime = 2131297420;

    public static int iv_category_newsfeed = 2131297423;

    public static int iv_category_rewards = 2131297424;

    public static int iv_category_training = 2131297425;

    public static int iv_category_yyjobs = 2131297426;

    public static int iv_chat_text = 2131297432;

    public static int iv_me_text = 2131297815;

    public static int iv_more = 2131297835;

    public static int iv_notify_icon = 2131297861;

    public static int iv_profile_photo = 2131297895;

    public static int iv_profile_photo_edit = 2131297896;

    public static int iv_promotion_text = 2131297912;

    public static int iv_resume_delete = 2131297930;

    public static int iv_resume_empty = 2131297931;

    public static int iv_resume_img = 2131297933;

    public static int label_residential_address = 2131298105;

    public static int linear_gender = 2131298145;

    public static int linear_title = 2131298164;

    public static int ll_appbar_layout_box = 2131298192;

    public static int ll_australia_perth_citizen_type = 2131298200;

    public static int ll_bank_box = 2131298203;

    public static int ll_bank_group = 2131298204;

    public static int ll_cerificate_box = 2131298230;

    public static int ll_edit_additional_info_bank_name = 2131298317;

    public static int ll_foot_cert_box = 2131298419;

    public static int ll_freelancer = 2131298422;

    public static int ll_fulltime_jobs = 2131298458;

    public static int ll_item_cert_australia_perth_root = 2131298502;

    public static int ll_item_yycp_documents_root = 2131298567;

    public static int ll_job_tips_title_box = 2131298598;

    public static int ll_label_residential_address = 2131298606;

    public static int ll_nationality_british_container = 2131298648;

    public static int ll_newsfeed = 2131298661;

    public static int ll_part_time_job = 2131298675;

    public static int ll_part_time_job_e_wallet = 2131298677;

    public static int ll_rewards = 2131298778;

    public static int ll_root = 2131298784;

    public static int ll_student_visa_or_whv_work_restriction = 2131298853;

    public static int ll_training = 2131298884;

    public static int ll_upload_letter_compliance = 2131298904;

    public static int ll_upload_visa_restrictions_page_title = 2131298906;

    public static int ll_visa_validity_date = 2131298919;

    public static int ll_yy_jobs = 2131298931;

    public static int main_fragment_container = 2131298952;

    public static int progress_bar = 2131299055;

    public static int radio_button_belonging_place_other = 2131299108;

    public static int radio_button_cr_no = 2131299112;

    public static int radio_button_cr_yes = 2131299113;

    public static int radio_button_education_loan_no = 2131299115;

    public static int radio_button_education_loan_yes = 2131299116;

    public static int radio_button_employer_restrictions_none = 2131299117;

    public static int radio_button_employer_restrictions_other = 2131299118;

    public static int radio_button_mc_no = 2131299125;

    public static int radio_button_mc_yes = 2131299126;

    public static int radio_button_non_tax_resident = 2131299127;

    public static int radio_button_study_support_no = 2131299128;

    public static int radio_button_study_support_yes = 2131299129;

    public static int radio_button_tax_free_no = 2131299130;

    public static int radio_button_tax_free_yes = 2131299131;

    public static int radio_button_tax_resident = 2131299132;

    public static int radio_button_tax_resident_whv = 2131299133;

    public static int radio_button_visa_work_restrictions_none = 2131299136;

    public static int radio_button_visa_work_restrictions_other = 2131299137;

    public static int radio_button_western_australia = 2131299138;

    public static int radio_group_belonging_place = 2131299142;

    public static int radio_group_cr = 2131299146;

    public static int radio_group_education_loan = 2131299147;

    public static int radio_group_employer_restrictions = 2131299148;

    public static int radio_group_mc = 2131299152;

    public static int radio_group_study_support = 2131299153;

    public static int radio_group_tax_free = 2131299154;

    public static int radio_group_tax_resident = 2131299155;

    public static int radio_group_visa_work_restrictions = 2131299157;

    public static int recycler_view_cert_australia_perth = 2131299194;

    public static int recycler_view_experience_australia_perth = 2131299209;

    public static int recycler_view_job_tips = 2131299239;

    public static int recycler_view_yycp_documents = 2131299282;

    public static int refresh_layout = 2131299286;

    public static int rl_employment_status = 2131299374;

    public static int rl_nationality = 2131299400;

    public static int rl_superannuation_option = 2131299411;

    public static int root_scrollview = 2131299431;

    public static int rv_downtown_jobs = 2131299448;

    public static int rv_fb_jobs = 2131299451;

    public static int rv_safe_jobs = 2131299472;

    public static int rv_sentosa_jobs = 2131299475;

    public static int scrollView = 2131299487;

    public static int signature_pad_default_super_fund = 2131299529;

    public static int spinner_employment_status = 2131299555;

    public static int spinner_gender = 2131299556;

    public static int spinner_nationality = 2131299558;

    public static int spinner_title = 2131299563;

    public static int title_bar = 2131299767;

    public static int toolbar = 2131299790;

    public static int tv_active_unread_num = 2131299825;

    public static int tv_australia_perth_citizen_type = 2131299869;

    public static int tv_badge_num = 2131299878;

    public static int tv_bank_account_name_text = 2131299882;

    public static int tv_bss_text = 2131299909;

    public static int tv_category_freelancer = 2131299949;

    public static int tv_category_fulltime = 2131299950;

    public static int tv_category_newsfeed = 2131299953;

    public static int tv_category_parttime = 2131299955;

    public static int tv_category_rewards = 2131299956;

    public static int tv_category_training = 2131299957;

    public static int tv_chat_text = 2131299972;

    public static int tv_cur_foreign_passport = 2131300061;

    public static int tv_currency_sign = 2131300064;

    public static int tv_default_abn = 2131300110;

    public static int tv_default_super_fund_abn = 2131300111;

    public static int tv_default_super_fund_business_name = 2131300112;

    public static int tv_default_super_fund_name = 2131300113;

    public static int tv_default_super_fund_signature = 2131300114;

    public static int tv_default_super_fund_usi = 2131300115;

    public static int tv_downtown_jobs = 2131300165;

    public static int tv_edit_additional_info_address = 2131300180;

    public static int tv_edit_additional_info_address_city = 2131300181;

    public static int tv_edit_additional_info_address_line1 = 2131300182;

    public static int tv_edit_additional_info_address_line2 = 2131300183;

    public static int tv_edit_additional_info_address_suburb = 2131300184;

    public static int tv_edit_additional_info_bank_count = 2131300185;

    public static int tv_edit_additional_info_dob = 2131300189;

    public static int tv_edit_additional_info_email_address = 2131300191;

    public static int tv_edit_additional_info_emergency_contact_address = 2131300194;

    public static int tv_edit_additional_info_emergency_contact_name = 2131300199;

    public static int tv_edit_additional_info_emergency_contact_phone = 2131300201;

    public static int tv_edit_additional_info_emergency_contact_relationship = 2131300206;

    public static int tv_edit_additional_info_first_name = 2131300211;

    public static int tv_edit_additional_info_gender = 2131300213;

    public static int tv_edit_additional_info_middle_name = 2131300216;

    public static int tv_edit_additional_info_name = 2131300217;

    public static int tv_edit_additional_info_nationality = 2131300218;

    public static int tv_edit_additional_info_post_code = 2131300219;

    public static int tv_edit_additional_info_surname = 2131300226;

    public static int tv_edit_additional_info_title = 2131300228;

    public static int tv_fb_jobs = 2131300325;

    public static int tv_fund_name_text = 2131300428;

    public static int tv_giro_date_text = 2131300447;

    public static int tv_giro_withdraw_bank = 2131300461;

    public static int tv_giro_withdrawal_value = 2131300462;

    public static int tv_have_a_higher_education_loan = 2131300483;

    public static int tv_im_unread_num = 2131300515;

    public static int tv_item_cert_australia_perth_name = 2131300594;

    public static int tv_item_cert_australia_perth_status = 2131300595;

    public static int tv_item_experience_australia_perth_title = 2131300613;

    public static int tv_item_yycp_documents_is_agree = 2131300804;

    public static int tv_item_yycp_documents_name = 2131300805;

    public static int tv_jobtips_view_all = 2131300883;

    public static int tv_me_text = 2131300924;

    public static int tv_me_unread_num = 2131300925;

    public static int tv_medical_text = 2131300928;

    public static int tv_membership_number_title = 2131300940;

    public static int tv_newsfeed_replay_count = 2131300995;

    public static int tv_next_giro_date = 2131300997;

    public static int tv_phone_code = 2131301106;

    public static int tv_phone_edit = 2131301107;

    public static int tv_phone_num = 2131301108;

    public static int tv_promotion_text = 2131301235;

    public static int tv_safe_jobs = 2131301334;

    public static int tv_save_and_continue = 2131301342;

    public static int tv_save_and_exit = 2131301343;

    public static int tv_sentosa_jobs = 2131301371;

    public static int tv_superannuation_option = 2131301435;

    public static int tv_tax_num_text = 2131301454;

    public static int tv_title_bar = 2131301497;

    public static int tv_upload_id_title = 2131301589;

    public static int tv_upload_phone_id_passport = 2131301591;

    public static int tv_visa_validity_date = 2131301625;

    public static int tv_wallet_money = 2131301639;

    public static int tv_withdraw_appoint_now = 2131301649;

    public static int tv_withdrawal_value = 2131301651;

    public static int view_cv_creator_unread = 2131301715;

    public static int view_freelancer_unread = 2131301721;

    public static int view_fulltime_unread = 2131301723;

    public static int view_line_job_tips = 2131301733;

    public static int view_newsfeed_unread = 2131301739;

    public static int view_parttime_unread = 2131301758;

    public static int view_progress_bg = 2131301766;

    public static int view_rewards_unread = 2131301768;

    public static int view_status_yy_jobs = 2131301775;

    public static int view_sub_others = 2131301782;

    public static int wallet_sgd = 2131301814;
  }

  public static final class layout {
    private layout() {}

    public static int activity_australia_main = 2131492944;

    public static int activity_default_super_fund = 2131492958;

    public static int activity_existing_super_fund = 2131492968;

    public static int activity_part_time_job_main_australia = 2131493032;

    public static int activity_upload_id_australian_citizen = 2131493066;

    public static int activity_upload_id_other = 2131493067;

    public static int activity_upload_id_pr_or_nz_citizen = 2131493068;

    public static int activity_yycp_documents = 2131493076;

    public static int fragment_australia_edit_additional_info = 2131493197;

    public static int fragment_australia_home = 2131493198;

    public static int fragment_australia_perth_additional_info_five = 2131493199;

    public static int fragment_australia_perth_additional_info_four = 2131493200;

    public static int fragment_australia_perth_additional_info_one = 2131493201;

    public static int fragment_australia_perth_additional_info_six = 2131493202;

    public static int fragment_australia_perth_additional_info_three = 2131493203;

    public static int fragment_australia_perth_additional_info_two = 2131493204;

    public static int fragment_australia_perth_edit_additional_info = 2131493205;

    public static int fragment_giro_withdraw_australia = 2131493360;

    public static int item_cert_australia_perth = 2131493630;

    public static int item_experience_australia_perth = 2131493674;

    public static int item_yycp_documents = 2131493874;
  }
}
