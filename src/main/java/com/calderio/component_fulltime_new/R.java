package com.calderio.component_fulltime_new;

public final class R {
  private R() {}

  public static final class color {
    public static int fulljob_submission_tab_textview_selector = 0x7f0600ba;

    private color() {}
  }

  public static final class drawable {
    public static int full_attachment_resume_file_icon = 0x7f0801a8;

    public static int full_browse_records_icon = 0x7f0801a9;

    public static int full_chat_whatsapp = 0x7f0801ab;

    public static int full_interview_invitation_address = 0x7f0801c4;

    public static int full_interview_invitation_contact = 0x7f0801c5;

    public static int full_interview_invitation_job = 0x7f0801c6;

    public static int full_interview_invitation_jype = 0x7f0801c7;

    public static int full_interview_invitation_time = 0x7f0801c8;

    public static int full_job_applied_job_stop = 0x7f0801c9;

    public static int full_job_full_profile_top = 0x7f0801ca;

    public static int full_job_home_blue = 0x7f0801cb;

    public static int full_job_home_gray = 0x7f0801cc;

    public static int full_job_information_blue = 0x7f0801cd;

    public static int full_job_information_gray = 0x7f0801ce;

    public static int full_job_profile_blue = 0x7f0801cf;

    public static int full_job_profile_gray = 0x7f0801d0;

    public static int full_job_tab_home = 0x7f0801d1;

    public static int full_job_tab_information = 0x7f0801d2;

    public static int full_job_tab_profile = 0x7f0801d3;

    public static int full_job_ver_lin_devider = 0x7f0801d4;

    public static int full_me_attachment_resume = 0x7f0801d5;

    public static int full_me_company_view_resume = 0x7f0801d6;

    public static int full_me_intention_resume = 0x7f0801d7;

    public static int full_me_more_icon = 0x7f0801d8;

    public static int full_me_online_resume = 0x7f0801d9;

    public static int full_me_shielding_resume = 0x7f0801da;

    public static int full_online_resume_advantage = 0x7f0801db;

    public static int full_online_resume_education = 0x7f0801dc;

    public static int full_online_resume_eidt = 0x7f0801dd;

    public static int full_online_resume_experiences = 0x7f0801de;

    public static int full_online_resume_objective = 0x7f0801df;

    public static int full_submission_records_icon = 0x7f0801e2;

    public static int fulljob_submission_tab_bg_selector = 0x7f0801e3;

    public static int iv_copy_icon = 0x7f080306;

    public static int iv_full_job_add_job_intention = 0x7f080365;

    public static int iv_full_job_company_detail_introduction = 0x7f080366;

    public static int iv_full_job_company_detail_location = 0x7f080367;

    public static int iv_full_job_company_detail_picture = 0x7f080368;

    public static int iv_full_job_company_detail_play_button = 0x7f080369;

    public static int iv_full_job_company_detail_recruiter = 0x7f08036a;

    public static int iv_full_job_company_detail_video = 0x7f08036b;

    public static int iv_full_job_company_detail_website = 0x7f08036c;

    public static int iv_full_job_complete_resmue_info_top_bg = 0x7f08036d;

    public static int iv_full_job_detail_address = 0x7f08036e;

    public static int iv_full_job_detail_date = 0x7f08036f;

    public static int iv_full_job_detail_job_description = 0x7f080370;

    public static int iv_full_job_detail_maps = 0x7f080371;

    public static int iv_full_job_detail_requirements = 0x7f080372;

    public static int iv_full_job_detail_star = 0x7f080373;

    public static int iv_full_job_detail_star_selected = 0x7f080374;

    public static int iv_full_job_detail_work_experience = 0x7f080375;

    public static int iv_full_job_home_add = 0x7f080376;

    public static int iv_full_job_home_delete = 0x7f080377;

    public static int iv_full_job_home_search = 0x7f080378;

    public static int iv_full_job_invite_resume_icon = 0x7f080379;

    public static int iv_fulltime_job_applied_icon = 0x7f0803a3;

    public static int iv_fulltime_job_favourites = 0x7f0803a4;

    public static int iv_fulltime_job_interview_on_schedule = 0x7f0803a5;

    public static int iv_new_full_job_female = 0x7f08041b;

    public static int iv_new_full_job_male = 0x7f08041c;

    public static int iv_report_job_type_failed_icon = 0x7f0804df;

    public static int iv_report_job_type_success_icon = 0x7f0804e0;

    public static int shape_full_job_me_top_bg = 0x7f080868;

    public static int shape_full_job_not_suitable = 0x7f080869;

    public static int shape_full_job_online_tag_bg = 0x7f08086a;

    public static int shape_full_red_dot = 0x7f08086b;

    private drawable() {}
  }

  public static final class id {
    public static int btnCancel = 0x7f09008d;

    public static int btnSubmit = 0x7f090090;

    public static int btn_add_education = 0x7f090095;

    public static int btn_add_experiences = 0x7f090096;

    public static int btn_add_objective = 0x7f090098;

    public static int btn_clear = 0x7f0900a1;

    public static int btn_delete = 0x7f0900aa;

    public static int btn_edit_advantage = 0x7f0900ad;

    public static int btn_save = 0x7f0900c7;

    public static int btn_upload_again = 0x7f0900d6;

    public static int btn_whatapp = 0x7f0900da;

    public static int cb_select = 0x7f09014b;

    public static int cl_info_box = 0x7f0901a7;

    public static int day = 0x7f0901f6;

    public static int easy_title_bar = 0x7f090219;

    public static int et_advantage = 0x7f0902a9;

    public static int et_company_name = 0x7f0902bd;

    public static int et_contact_search = 0x7f0902c1;

    public static int et_education_major = 0x7f0902f2;

    public static int et_education_name = 0x7f0902f3;

    public static int et_full_job_resume_personal_info_cellphone = 0x7f0902fa;

    public static int et_full_job_resume_personal_info_email = 0x7f0902fb;

    public static int et_full_job_resume_personal_info_whats_app = 0x7f0902fc;

    public static int et_member_name = 0x7f090319;

    public static int et_search = 0x7f090348;

    public static int fl_container = 0x7f09037e;

    public static int fl_content = 0x7f09037f;

    public static int fl_interview_invitation_detail_contact = 0x7f09038c;

    public static int fl_interview_invitation_detail_link = 0x7f09038d;

    public static int fl_interview_invitation_detail_location = 0x7f09038e;

    public static int flow_layout_full_job_detail = 0x7f0903b5;

    public static int flow_selected = 0x7f0903bf;

    public static int flow_tags = 0x7f0903c1;

    public static int full_job_language_title_bar = 0x7f0903d9;

    public static int grid_view = 0x7f0903f8;

    public static int hour = 0x7f09040b;

    public static int item_full_job_home_flow_layout = 0x7f090445;

    public static int iv_compamy_logo = 0x7f0904bb;

    public static int iv_full_avatar = 0x7f090545;

    public static int iv_full_gender = 0x7f090546;

    public static int iv_full_job_chat_back = 0x7f090548;

    public static int iv_full_job_chat_click_to_chat = 0x7f090549;

    public static int iv_full_job_company_detail_company_logo = 0x7f09054a;

    public static int iv_full_job_detail_company_logo = 0x7f09054b;

    public static int iv_full_job_detail_head = 0x7f09054c;

    public static int iv_full_job_home_add = 0x7f09054d;

    public static int iv_full_job_home_search = 0x7f09054e;

    public static int iv_full_job_main_information_dot = 0x7f09054f;

    public static int iv_full_job_search_job_back = 0x7f090550;

    public static int iv_info_img = 0x7f090582;

    public static int iv_info_text = 0x7f090583;

    public static int iv_item_full_job_area_filter_choose = 0x7f0905a6;

    public static int iv_item_full_job_company_detail_picture = 0x7f0905a7;

    public static int iv_item_full_job_company_detail_recruiter_head = 0x7f0905a8;

    public static int iv_item_full_job_company_detail_video = 0x7f0905a9;

    public static int iv_item_full_job_home_head = 0x7f0905aa;

    public static int iv_item_full_job_language_check = 0x7f0905ab;

    public static int iv_job_stop = 0x7f0905ee;

    public static int iv_job_type_search_report_divider_line = 0x7f0905ef;

    public static int iv_jobs_back = 0x7f0905f0;

    public static int iv_message_company_logo = 0x7f090623;

    public static int iv_message_icon = 0x7f090624;

    public static int iv_popup_view_report_job_type_icon = 0x7f09065d;

    public static int iv_profile_text = 0x7f090669;

    public static int iv_recruiter_avatar = 0x7f090684;

    public static int iv_report_job_type_result_cancel = 0x7f090688;

    public static int iv_resume_avatar = 0x7f090689;

    public static int iv_resume_logo = 0x7f09068e;

    public static int iv_search = 0x7f0906af;

    public static int iv_search_del = 0x7f0906b1;

    public static int iv_search_delete = 0x7f0906b2;

    public static int iv_search_icon = 0x7f0906b3;

    public static int iv_view_complete_resume_info_delete = 0x7f090711;

    public static int job_industry_search_title_bar = 0x7f09072f;

    public static int left_scroll = 0x7f090749;

    public static int ll_attachment_resume = 0x7f090796;

    public static int ll_bottom_btns = 0x7f0907a4;

    public static int ll_browse_record = 0x7f0907ab;

    public static int ll_company_description = 0x7f0907c4;

    public static int ll_company_industry = 0x7f0907c5;

    public static int ll_company_job_role = 0x7f0907c6;

    public static int ll_company_name = 0x7f0907c8;

    public static int ll_company_views = 0x7f0907cb;

    public static int ll_conpany_bonus = 0x7f0907d1;

    public static int ll_deliver_resume = 0x7f0907f5;

    public static int ll_education_background = 0x7f090841;

    public static int ll_education_summary = 0x7f090842;

    public static int ll_first_work = 0x7f090869;

    public static int ll_full_gender = 0x7f090880;

    public static int ll_full_job_add_education = 0x7f090882;

    public static int ll_full_job_chat_interview_contact = 0x7f090883;

    public static int ll_full_job_chat_interview_link = 0x7f090884;

    public static int ll_full_job_chat_interview_location = 0x7f090885;

    public static int ll_full_job_chat_top = 0x7f090886;

    public static int ll_full_job_company_detail_button = 0x7f090887;

    public static int ll_full_job_detail_company_info = 0x7f090888;

    public static int ll_full_job_home_filter = 0x7f090889;

    public static int ll_full_job_intention_add_job_expectation = 0x7f09088a;

    public static int ll_full_job_resume_personal_info_education = 0x7f09088b;

    public static int ll_full_job_resume_personal_info_language_skill = 0x7f09088c;

    public static int ll_full_job_resume_personal_info_status = 0x7f09088d;

    public static int ll_interview_root = 0x7f0908b7;

    public static int ll_item_create_full_job_resume_education_major = 0x7f0908c8;

    public static int ll_item_create_full_job_resume_education_school = 0x7f0908c9;

    public static int ll_item_full_job_area_filter_root = 0x7f0908d2;

    public static int ll_item_full_job_home_root = 0x7f0908d3;

    public static int ll_item_full_job_language_root = 0x7f0908d4;

    public static int ll_item_root = 0x7f0908fa;

    public static int ll_job_industry_search = 0x7f09091c;

    public static int ll_job_intention = 0x7f09091d;

    public static int ll_job_intention_box = 0x7f09091e;

    public static int ll_job_location = 0x7f09091f;

    public static int ll_job_location_search = 0x7f090920;

    public static int ll_job_resume_personal_info_cellphone = 0x7f090922;

    public static int ll_job_status_box = 0x7f090924;

    public static int ll_job_type_search_report = 0x7f090927;

    public static int ll_online_resume = 0x7f09096a;

    public static int ll_popup_view_full_job_area_filter_address = 0x7f090991;

    public static int ll_position_collect = 0x7f090992;

    public static int ll_resume_avatar = 0x7f0909c8;

    public static int ll_resume_box = 0x7f0909cd;

    public static int ll_resume_dob = 0x7f0909d1;

    public static int ll_resume_gender = 0x7f0909d5;

    public static int ll_resume_nationality = 0x7f0909d6;

    public static int ll_resume_views = 0x7f0909d7;

    public static int ll_search_box = 0x7f0909ec;

    public static int ll_select_industry = 0x7f0909f8;

    public static int ll_select_job_type = 0x7f0909fb;

    public static int ll_select_salary = 0x7f090a02;

    public static int ll_shielding_company = 0x7f090a18;

    public static int ll_status_box = 0x7f090a23;

    public static int ll_submission_record = 0x7f090a26;

    public static int ll_tab_box = 0x7f090a2a;

    public static int ll_title_search = 0x7f090a3c;

    public static int ll_waiting_interview = 0x7f090a69;

    public static int min = 0x7f090a99;

    public static int month = 0x7f090a9c;

    public static int options1 = 0x7f090abc;

    public static int options2 = 0x7f090abd;

    public static int options3 = 0x7f090abe;

    public static int optionspicker = 0x7f090abf;

    public static int recyclerView = 0x7f090b65;

    public static int recycler_view = 0x7f090b71;

    public static int recycler_view_create_full_job_resume_education = 0x7f090b81;

    public static int recycler_view_create_full_job_resume_work_experience = 0x7f090b82;

    public static int recycler_view_experience = 0x7f090b88;

    public static int recycler_view_full_job_company_detail = 0x7f090b92;

    public static int recycler_view_full_job_company_detail_picture = 0x7f090b93;

    public static int recycler_view_full_job_company_detail_recruiter = 0x7f090b94;

    public static int recycler_view_full_job_company_detail_video = 0x7f090b95;

    public static int recycler_view_full_job_language = 0x7f090b97;

    public static int recycler_view_requirement = 0x7f090bc0;

    public static int recycler_view_salary = 0x7f090bc9;

    public static int refresh_layout = 0x7f090bd6;

    public static int rv_chat = 0x7f090c71;

    public static int rv_education = 0x7f090c79;

    public static int rv_experiences = 0x7f090c7a;

    public static int rv_objective = 0x7f090c8b;

    public static int rv_topbar = 0x7f090c95;

    public static int second = 0x7f090cb1;

    public static int sliding_drawer_full_job_company_detail = 0x7f090cd0;

    public static int spinner_country_code = 0x7f090ce1;

    public static int status_view = 0x7f090d12;

    public static int switch_company_view = 0x7f090d22;

    public static int tabLayout = 0x7f090d28;

    public static int tab_fulltime_home = 0x7f090d2d;

    public static int tab_fulltime_info = 0x7f090d2e;

    public static int tab_fulltime_profile = 0x7f090d31;

    public static int tab_text = 0x7f090d38;

    public static int table_layout_full_job_home = 0x7f090d39;

    public static int timepicker = 0x7f090db1;

    public static int toolbar = 0x7f090dce;

    public static int tvTitle = 0x7f090de7;

    public static int tv__popup_view_full_job_area_filter_address = 0x7f090de9;

    public static int tv_advantage_num = 0x7f090e05;

    public static int tv_category = 0x7f090e6c;

    public static int tv_company_collect = 0x7f090e96;

    public static int tv_company_end_date = 0x7f090e99;

    public static int tv_company_industry = 0x7f090e9c;

    public static int tv_company_job_role = 0x7f090e9d;

    public static int tv_company_name = 0x7f090ea1;

    public static int tv_company_start_date = 0x7f090eaa;

    public static int tv_company_summary = 0x7f090eab;

    public static int tv_contact_address = 0x7f090eaf;

    public static int tv_contact_no = 0x7f090eb5;

    public static int tv_content = 0x7f090eb9;

    public static int tv_deliver_resume_count = 0x7f090f16;

    public static int tv_education_background = 0x7f090fb3;

    public static int tv_education_end_date = 0x7f090fb4;

    public static int tv_education_major = 0x7f090fb5;

    public static int tv_education_name = 0x7f090fb6;

    public static int tv_education_start_date = 0x7f090fb7;

    public static int tv_education_summary = 0x7f090fb8;

    public static int tv_employer_name = 0x7f090fc1;

    public static int tv_experience_date = 0x7f090fd4;

    public static int tv_first_work = 0x7f090ffd;

    public static int tv_full_gender = 0x7f091020;

    public static int tv_full_job_area_filter_clear = 0x7f091021;

    public static int tv_full_job_area_filter_confirm = 0x7f091022;

    public static int tv_full_job_chat_click_to_chat = 0x7f091023;

    public static int tv_full_job_company_detail_address = 0x7f091024;

    public static int tv_full_job_company_detail_button_title = 0x7f091025;

    public static int tv_full_job_company_detail_company_industry = 0x7f091026;

    public static int tv_full_job_company_detail_company_name = 0x7f091027;

    public static int tv_full_job_company_detail_introduction = 0x7f091028;

    public static int tv_full_job_company_detail_website = 0x7f091029;

    public static int tv_full_job_company_industry = 0x7f09102a;

    public static int tv_full_job_detail_address_area = 0x7f09102b;

    public static int tv_full_job_detail_apply = 0x7f09102c;

    public static int tv_full_job_detail_company_address = 0x7f09102d;

    public static int tv_full_job_detail_company_name = 0x7f09102e;

    public static int tv_full_job_detail_job_des = 0x7f09102f;

    public static int tv_full_job_detail_job_title = 0x7f091030;

    public static int tv_full_job_detail_recruiter_company = 0x7f091031;

    public static int tv_full_job_detail_recruiter_name = 0x7f091032;

    public static int tv_full_job_detail_salary = 0x7f091033;

    public static int tv_full_job_detail_salary_unit = 0x7f091034;

    public static int tv_full_job_detail_update_on = 0x7f091035;

    public static int tv_full_job_detail_work_experience = 0x7f091036;

    public static int tv_full_job_filter_salary = 0x7f091037;

    public static int tv_full_job_header_date = 0x7f091038;

    public static int tv_full_job_home_date = 0x7f091039;

    public static int tv_full_job_home_filter = 0x7f09103a;

    public static int tv_full_job_home_filter_area = 0x7f09103b;

    public static int tv_full_job_intention_count = 0x7f09103c;

    public static int tv_full_job_language_save = 0x7f09103d;

    public static int tv_full_job_resume_personal_info_country_code = 0x7f09103e;

    public static int tv_full_job_resume_personal_info_education = 0x7f09103f;

    public static int tv_full_job_resume_personal_info_language_skill = 0x7f091040;

    public static int tv_full_job_resume_personal_info_save = 0x7f091041;

    public static int tv_full_job_resume_personal_info_status = 0x7f091042;

    public static int tv_full_name = 0x7f091043;

    public static int tv_info_date = 0x7f0910b0;

    public static int tv_info_msg = 0x7f0910b1;

    public static int tv_info_text = 0x7f0910b2;

    public static int tv_info_unread_num = 0x7f0910b3;

    public static int tv_interview_invitation_detail_link = 0x7f0910be;

    public static int tv_interview_job = 0x7f0910bf;

    public static int tv_interview_status = 0x7f0910ca;

    public static int tv_interview_time = 0x7f0910cb;

    public static int tv_interview_type = 0x7f0910cf;

    public static int tv_item_create_full_job_resume_education_delete = 0x7f0910f6;

    public static int tv_item_create_full_job_resume_education_index = 0x7f0910f7;

    public static int tv_item_create_full_job_resume_work_experience_delete = 0x7f0910f8;

    public static int tv_item_create_full_job_resume_work_experience_index = 0x7f0910f9;

    public static int tv_item_expect_job_role_name = 0x7f091104;

    public static int tv_item_full_job_area_filter = 0x7f091113;

    public static int tv_item_full_job_company_detail_recruiter_name = 0x7f091114;

    public static int tv_item_full_job_home = 0x7f091115;

    public static int tv_item_full_job_home_company_name = 0x7f091116;

    public static int tv_item_full_job_home_location_area = 0x7f091117;

    public static int tv_item_full_job_home_name = 0x7f091118;

    public static int tv_item_full_job_home_salary = 0x7f091119;

    public static int tv_item_full_job_home_salary_unit = 0x7f09111a;

    public static int tv_item_full_job_information_unread_count = 0x7f09111b;

    public static int tv_item_full_job_language_name = 0x7f09111c;

    public static int tv_job_description = 0x7f0911cb;

    public static int tv_job_industry = 0x7f0911fc;

    public static int tv_job_intention_desc = 0x7f0911fd;

    public static int tv_job_location = 0x7f091203;

    public static int tv_job_salary = 0x7f091206;

    public static int tv_job_salary_type = 0x7f091207;

    public static int tv_job_status = 0x7f091208;

    public static int tv_job_title = 0x7f09120b;

    public static int tv_job_type = 0x7f09120d;

    public static int tv_job_type_search_report = 0x7f09120e;

    public static int tv_job_type_search_report_msg = 0x7f09120f;

    public static int tv_job_years = 0x7f091210;

    public static int tv_looking_for = 0x7f09122b;

    public static int tv_max_choose = 0x7f091234;

    public static int tv_member_name = 0x7f091249;

    public static int tv_message_btn_accept = 0x7f09124e;

    public static int tv_message_btn_refuse = 0x7f09124f;

    public static int tv_message_company_name = 0x7f091250;

    public static int tv_message_company_size = 0x7f091251;

    public static int tv_message_content = 0x7f091252;

    public static int tv_message_date = 0x7f091253;

    public static int tv_message_interview_contact = 0x7f091254;

    public static int tv_message_interview_date = 0x7f091255;

    public static int tv_message_interview_link = 0x7f091256;

    public static int tv_message_interview_location = 0x7f091257;

    public static int tv_message_interview_status = 0x7f091258;

    public static int tv_message_interview_type = 0x7f091259;

    public static int tv_message_job_salary = 0x7f09125a;

    public static int tv_message_job_title = 0x7f09125b;

    public static int tv_next = 0x7f091284;

    public static int tv_part_time_job_filter_clear = 0x7f0912bb;

    public static int tv_part_time_job_filter_filter_by = 0x7f0912bc;

    public static int tv_part_time_job_filter_label = 0x7f0912c1;

    public static int tv_personal_adventage = 0x7f0912e9;

    public static int tv_popup_view_report_job_type_msg = 0x7f091315;

    public static int tv_position_collect = 0x7f091318;

    public static int tv_position_collect_count = 0x7f091319;

    public static int tv_profile_text = 0x7f091330;

    public static int tv_profile_unread_num = 0x7f091331;

    public static int tv_recruiter_name = 0x7f091388;

    public static int tv_responsibility = 0x7f0913a5;

    public static int tv_resume_delete = 0x7f0913a8;

    public static int tv_resume_dob = 0x7f0913a9;

    public static int tv_resume_gender = 0x7f0913ab;

    public static int tv_resume_name = 0x7f0913b1;

    public static int tv_resume_nationality = 0x7f0913b2;

    public static int tv_resume_rename = 0x7f0913b3;

    public static int tv_resume_update = 0x7f0913b5;

    public static int tv_school_name = 0x7f0913e5;

    public static int tv_study_date = 0x7f09142d;

    public static int tv_tab_not_suitable = 0x7f091444;

    public static int tv_title = 0x7f091477;

    public static int tv_title_company = 0x7f09147a;

    public static int tv_title_recruiter_name = 0x7f091482;

    public static int tv_unblock = 0x7f0914b6;

    public static int tv_view_complete_resume_info_cancel = 0x7f0914ea;

    public static int tv_view_complete_resume_info_msg = 0x7f0914eb;

    public static int tv_view_complete_resume_info_to_complete = 0x7f0914ec;

    public static int tv_waiting_interview_count = 0x7f091501;

    public static int view_full_job_filter_range_bar = 0x7f09155a;

    public static int view_pager = 0x7f09156f;

    public static int year = 0x7f0915cd;

    private id() {}
  }

  public static final class layout {
    public static int activity_fulljob_main = 0x7f0c0076;

    public static int activity_fulljob_parent = 0x7f0c0077;

    public static int fragment_child_position_collect = 0x7f0c0175;

    public static int fragment_create_full_job_resume_education = 0x7f0c0184;

    public static int fragment_create_full_job_resume_work_experience = 0x7f0c0185;

    public static int fragment_full_job_chat = 0x7f0c01cb;

    public static int fragment_full_job_company_detail = 0x7f0c01cc;

    public static int fragment_full_job_education_qualification = 0x7f0c01cd;

    public static int fragment_full_job_full_time_list = 0x7f0c01ce;

    public static int fragment_full_job_intention = 0x7f0c01cf;

    public static int fragment_full_job_intention_choose_location = 0x7f0c01d0;

    public static int fragment_full_job_intention_edit = 0x7f0c01d1;

    public static int fragment_full_job_language = 0x7f0c01d2;

    public static int fragment_full_job_resume_education = 0x7f0c01d3;

    public static int fragment_full_job_resume_personal_info = 0x7f0c01d4;

    public static int fragment_full_job_resume_work_experience = 0x7f0c01d5;

    public static int fragment_full_job_search_job = 0x7f0c01d6;

    public static int fragment_fulljob_attachment_resume = 0x7f0c01d9;

    public static int fragment_fulljob_browse_record = 0x7f0c01da;

    public static int fragment_fulljob_company_view = 0x7f0c01db;

    public static int fragment_fulljob_detail = 0x7f0c01dc;

    public static int fragment_fulljob_home = 0x7f0c01dd;

    public static int fragment_fulljob_information = 0x7f0c01de;

    public static int fragment_fulljob_online_advantage = 0x7f0c01df;

    public static int fragment_fulljob_online_resume = 0x7f0c01e0;

    public static int fragment_fulljob_postion_collect = 0x7f0c01e1;

    public static int fragment_fulljob_profile = 0x7f0c01e2;

    public static int fragment_fulljob_shielding_company = 0x7f0c01e3;

    public static int fragment_fulljob_shielding_search = 0x7f0c01e4;

    public static int fragment_fulljob_submission_records = 0x7f0c01e5;

    public static int fragment_interview_invitation_detail = 0x7f0c0207;

    public static int fragment_online_choose_job_industry = 0x7f0c0249;

    public static int fragment_online_choose_job_type = 0x7f0c024a;

    public static int fragment_online_job_industry_search = 0x7f0c024b;

    public static int fragment_online_job_type_search = 0x7f0c024c;

    public static int grid_item_job_type = 0x7f0c02c1;

    public static int item_company_collect = 0x7f0c0307;

    public static int item_company_submission = 0x7f0c030a;

    public static int item_create_full_job_resume_education = 0x7f0c030c;

    public static int item_create_full_job_resume_work_experience = 0x7f0c030d;

    public static int item_expect_job_role = 0x7f0c0329;

    public static int item_full_job_area_filter = 0x7f0c0343;

    public static int item_full_job_area_filter_left = 0x7f0c0344;

    public static int item_full_job_chat_applied_success = 0x7f0c0345;

    public static int item_full_job_chat_interview_new = 0x7f0c0346;

    public static int item_full_job_chat_invite_resume = 0x7f0c0347;

    public static int item_full_job_chat_message = 0x7f0c0348;

    public static int item_full_job_company_detail_picture = 0x7f0c0349;

    public static int item_full_job_company_detail_recruiter = 0x7f0c034a;

    public static int item_full_job_company_detail_video = 0x7f0c034b;

    public static int item_full_job_filter = 0x7f0c034c;

    public static int item_full_job_home = 0x7f0c034d;

    public static int item_full_job_information = 0x7f0c034e;

    public static int item_full_job_language = 0x7f0c034f;

    public static int item_header_full_job_date = 0x7f0c035c;

    public static int item_job_category_header = 0x7f0c0371;

    public static int item_job_intention = 0x7f0c0373;

    public static int item_job_type_grid = 0x7f0c0376;

    public static int item_online_education = 0x7f0c0398;

    public static int item_online_experiences = 0x7f0c0399;

    public static int item_online_objective = 0x7f0c039a;

    public static int item_position_collect_placeholder = 0x7f0c03b7;

    public static int item_search_job_type = 0x7f0c03d8;

    public static int item_shielding_company = 0x7f0c03e1;

    public static int layout_custom_full_job_picker_date = 0x7f0c0407;

    public static int layout_custom_full_job_picker_option = 0x7f0c0408;

    public static int layout_custom_full_job_picker_option_salary = 0x7f0c0409;

    public static int popup_view_full_job_area_filter = 0x7f0c0471;

    public static int popup_view_full_job_filter = 0x7f0c0472;

    public static int popup_view_job_status = 0x7f0c0473;

    public static int popup_view_report_job_type_result = 0x7f0c0477;

    public static int tab_full_job_submission_item = 0x7f0c04b1;

    public static int view_complete_resume_info = 0x7f0c04c2;

    public static int view_full_job_no_expected_job = 0x7f0c04c8;

    public static int view_job_industry_selected = 0x7f0c04d3;

    private layout() {}
  }
}
