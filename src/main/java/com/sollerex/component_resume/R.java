package com.sollerex.component_resume;

public final class R {
  private R() {}

  public static final class drawable {
    public static int hk_iv_cv_builder_home_top_bg = 0x7f080227;

    public static int iv_cv_builder_blue_line = 0x7f080311;

    public static int iv_cv_builder_home_top_bg = 0x7f080312;

    public static int iv_cv_builder_white_rounder_bg = 0x7f080313;

    public static int iv_edit_resume_add_icon = 0x7f080331;

    public static int iv_edit_resume_edit_icon = 0x7f080332;

    public static int iv_edit_resume_right_arrow = 0x7f080333;

    public static int iv_edit_resume_title_icon = 0x7f080334;

    public static int iv_edit_resume_top_bg = 0x7f080335;

    public static int iv_resume_delete_gray = 0x7f0804e2;

    public static int iv_resume_detail_blue_bg = 0x7f0804e3;

    public static int iv_resume_detail_edit_icon = 0x7f0804e4;

    public static int iv_resume_edit_profile_blue_camera = 0x7f0804e5;

    public static int iv_resume_edit_profile_cancel_icon = 0x7f0804e6;

    public static int iv_resume_edit_profile_save_icon = 0x7f0804e7;

    public static int iv_resume_edit_section_title_check_box_orange = 0x7f0804e8;

    public static int iv_resume_edit_section_title_check_box_white = 0x7f0804e9;

    public static int iv_resume_edit_section_title_delete = 0x7f0804ea;

    public static int iv_resume_edit_section_title_page_break_icon = 0x7f0804eb;

    public static int iv_resume_education_check_blue = 0x7f0804ec;

    public static int iv_resume_education_check_white = 0x7f0804ed;

    public static int iv_resume_empty_icon = 0x7f0804ee;

    public static int iv_resume_list_bg = 0x7f0804ef;

    public static int iv_resume_personal_info_check_box_blue = 0x7f0804f0;

    public static int iv_resume_personal_info_check_box_gray = 0x7f0804f1;

    public static int iv_resume_portfolio_camera = 0x7f0804f2;

    public static int iv_resume_preview_change_template_icon = 0x7f0804f3;

    public static int iv_resume_preview_export_image_icon = 0x7f0804f4;

    public static int iv_resume_preview_export_pdf_icon = 0x7f0804f5;

    public static int iv_resume_share_icon = 0x7f0804f6;

    public static int iv_resume_skill_blue_circle = 0x7f0804f7;

    public static int iv_resume_skill_blue_dot = 0x7f0804f8;

    public static int selector_resume_check_box_blue = 0x7f0807ce;

    public static int selector_resume_check_box_orange = 0x7f0807cf;

    public static int selector_resume_personal_info_check_box_blue = 0x7f0807d0;

    public static int shape_resume_skill_blue_15conner = 0x7f0808c3;

    private drawable() {}
  }

  public static final class id {
    public static int cb_edit_resume_education_pursuing = 0x7f090134;

    public static int cb_edit_resume_work_experience_work_here = 0x7f090135;

    public static int cb_item_resume_edit_language = 0x7f09013d;

    public static int cl_empty_view = 0x7f09019c;

    public static int easy_title_bar = 0x7f090219;

    public static int et_edit_personal_interest_des = 0x7f0902d0;

    public static int et_edit_personal_interest_title = 0x7f0902d1;

    public static int et_edit_portfolio_des = 0x7f0902d2;

    public static int et_edit_portfolio_title = 0x7f0902d3;

    public static int et_edit_resume_awards_des = 0x7f0902d4;

    public static int et_edit_resume_awards_title = 0x7f0902d5;

    public static int et_edit_resume_declaration_des = 0x7f0902d6;

    public static int et_edit_resume_education_des = 0x7f0902d7;

    public static int et_edit_resume_education_marks = 0x7f0902d8;

    public static int et_edit_resume_education_organization = 0x7f0902d9;

    public static int et_edit_resume_education_website = 0x7f0902da;

    public static int et_edit_resume_extra_curricular_des = 0x7f0902db;

    public static int et_edit_resume_extra_curricular_title = 0x7f0902dc;

    public static int et_edit_resume_hardware_name = 0x7f0902dd;

    public static int et_edit_resume_personal_info_father_name = 0x7f0902de;

    public static int et_edit_resume_personal_info_mother_name = 0x7f0902df;

    public static int et_edit_resume_personal_info_nationality = 0x7f0902e0;

    public static int et_edit_resume_personal_info_passport_no = 0x7f0902e1;

    public static int et_edit_resume_project_des = 0x7f0902e2;

    public static int et_edit_resume_project_name = 0x7f0902e3;

    public static int et_edit_resume_project_team_size = 0x7f0902e4;

    public static int et_edit_resume_project_url = 0x7f0902e5;

    public static int et_edit_resume_section_title = 0x7f0902e6;

    public static int et_edit_resume_skill_des = 0x7f0902e7;

    public static int et_edit_resume_skill_name = 0x7f0902e8;

    public static int et_edit_resume_summary = 0x7f0902e9;

    public static int et_edit_resume_training_name = 0x7f0902ea;

    public static int et_edit_resume_training_organization = 0x7f0902eb;

    public static int et_edit_resume_training_status = 0x7f0902ec;

    public static int et_edit_resume_work_experience_address = 0x7f0902ed;

    public static int et_edit_resume_work_experience_des = 0x7f0902ee;

    public static int et_edit_resume_work_experience_job_title = 0x7f0902ef;

    public static int et_edit_resume_work_experience_organization = 0x7f0902f0;

    public static int et_edit_resume_work_experience_website = 0x7f0902f1;

    public static int et_resume_education_degree_name = 0x7f090337;

    public static int et_resume_profile_address = 0x7f090338;

    public static int et_resume_profile_email = 0x7f090339;

    public static int et_resume_profile_full_name = 0x7f09033a;

    public static int et_resume_profile_headline = 0x7f09033b;

    public static int et_resume_profile_phone = 0x7f09033c;

    public static int et_resume_profile_website = 0x7f09033d;

    public static int fl_content = 0x7f09037f;

    public static int fl_resume_export_pdf_content = 0x7f09039e;

    public static int iv_edit_portfolio = 0x7f090503;

    public static int iv_edit_portfolio_add = 0x7f090504;

    public static int iv_edit_resume_basic_editor = 0x7f090508;

    public static int iv_edit_resume_preview = 0x7f090509;

    public static int iv_edit_resume_profile_avatar = 0x7f09050a;

    public static int iv_edit_resume_skill_strength1 = 0x7f09050b;

    public static int iv_edit_resume_skill_strength2 = 0x7f09050c;

    public static int iv_edit_resume_skill_strength3 = 0x7f09050d;

    public static int iv_edit_resume_skill_strength4 = 0x7f09050e;

    public static int iv_edit_resume_skill_strength5 = 0x7f09050f;

    public static int iv_item_add_section = 0x7f090592;

    public static int iv_item_featured = 0x7f09059d;

    public static int iv_item_resume_basic_editor_profile_head = 0x7f0905c5;

    public static int iv_item_resume_basic_editor_title_add = 0x7f0905c6;

    public static int iv_item_resume_basic_editor_title_divide = 0x7f0905c7;

    public static int iv_item_resume_basic_editor_title_editor = 0x7f0905c8;

    public static int iv_item_resume_change_template = 0x7f0905c9;

    public static int iv_preview_resume = 0x7f090660;

    public static int iv_resume_export_image = 0x7f09068c;

    public static int iv_resume_main_featured = 0x7f09068f;

    public static int iv_resume_main_my_designs = 0x7f090690;

    public static int iv_top_creator = 0x7f0906e5;

    public static int ll_edit_personal_interest_cancel = 0x7f09080e;

    public static int ll_edit_personal_interest_delete = 0x7f09080f;

    public static int ll_edit_personal_interest_save = 0x7f090810;

    public static int ll_edit_portfolio_cancel = 0x7f090811;

    public static int ll_edit_portfolio_delete = 0x7f090812;

    public static int ll_edit_portfolio_save = 0x7f090813;

    public static int ll_edit_resume_awards_cancel = 0x7f090819;

    public static int ll_edit_resume_awards_delete = 0x7f09081a;

    public static int ll_edit_resume_awards_save = 0x7f09081b;

    public static int ll_edit_resume_declaration_cancel = 0x7f09081c;

    public static int ll_edit_resume_declaration_save = 0x7f09081d;

    public static int ll_edit_resume_education_cancel = 0x7f09081e;

    public static int ll_edit_resume_education_delete = 0x7f09081f;

    public static int ll_edit_resume_extra_curricular_cancel = 0x7f090820;

    public static int ll_edit_resume_extra_curricular_delete = 0x7f090821;

    public static int ll_edit_resume_extra_curricular_save = 0x7f090822;

    public static int ll_edit_resume_hardware_cancel = 0x7f090823;

    public static int ll_edit_resume_hardware_delete = 0x7f090824;

    public static int ll_edit_resume_hardware_save = 0x7f090825;

    public static int ll_edit_resume_language_cancel = 0x7f090826;

    public static int ll_edit_resume_language_delete = 0x7f090827;

    public static int ll_edit_resume_language_save = 0x7f090828;

    public static int ll_edit_resume_personal_info_cancel = 0x7f090829;

    public static int ll_edit_resume_personal_info_save = 0x7f09082a;

    public static int ll_edit_resume_profile_avatar = 0x7f09082b;

    public static int ll_edit_resume_profile_cancel = 0x7f09082c;

    public static int ll_edit_resume_profile_save = 0x7f09082d;

    public static int ll_edit_resume_project_cancel = 0x7f09082e;

    public static int ll_edit_resume_project_delete = 0x7f09082f;

    public static int ll_edit_resume_project_save = 0x7f090830;

    public static int ll_edit_resume_section_title_cancel = 0x7f090831;

    public static int ll_edit_resume_section_title_delete = 0x7f090832;

    public static int ll_edit_resume_section_title_save = 0x7f090833;

    public static int ll_edit_resume_skill_cancel = 0x7f090834;

    public static int ll_edit_resume_skill_delete = 0x7f090835;

    public static int ll_edit_resume_skill_save = 0x7f090836;

    public static int ll_edit_resume_summary_cancel = 0x7f090837;

    public static int ll_edit_resume_summary_save = 0x7f090838;

    public static int ll_edit_resume_training_cancel = 0x7f090839;

    public static int ll_edit_resume_training_delete = 0x7f09083a;

    public static int ll_edit_resume_training_save = 0x7f09083b;

    public static int ll_edit_resume_work_experience_cancel = 0x7f09083c;

    public static int ll_edit_resume_work_experience_delete = 0x7f09083d;

    public static int ll_edit_resume_work_experience_end_date = 0x7f09083e;

    public static int ll_edit_resume_work_experience_end_date_title = 0x7f09083f;

    public static int ll_edit_resume_work_experience_save = 0x7f090840;

    public static int ll_item_featured_root = 0x7f0908cd;

    public static int ll_item_resume_basic_editor_common_root = 0x7f0908f0;

    public static int ll_item_resume_basic_editor_profile_root = 0x7f0908f1;

    public static int ll_item_resume_change_template_root = 0x7f0908f2;

    public static int ll_item_resume_edit_language_container = 0x7f0908f3;

    public static int ll_item_resume_edit_language_name = 0x7f0908f4;

    public static int ll_item_reusme_basic_editor_language_root = 0x7f0908f5;

    public static int ll_preview_resume_change_template = 0x7f090995;

    public static int ll_preview_resume_export_image = 0x7f090996;

    public static int ll_preview_resume_export_pdf = 0x7f090997;

    public static int ll_resume_basic_editor_add_section = 0x7f0909c9;

    public static int ll_resume_basic_editor_profile = 0x7f0909ca;

    public static int ll_resume_basic_editor_summary = 0x7f0909cb;

    public static int ll_resume_basic_editor_work_experience = 0x7f0909cc;

    public static int ll_resume_detail_container = 0x7f0909ce;

    public static int ll_resume_detail_edit = 0x7f0909cf;

    public static int ll_resume_detail_edit_container = 0x7f0909d0;

    public static int ll_resume_education_save = 0x7f0909d2;

    public static int ll_resume_export_image_save = 0x7f0909d3;

    public static int ll_resume_export_pdf_save = 0x7f0909d4;

    public static int pb_web_view = 0x7f090ade;

    public static int rb_edit_resume_personal_info_female = 0x7f090b5d;

    public static int rb_edit_resume_personal_info_male = 0x7f090b5e;

    public static int recycler_view_change_resume_template = 0x7f090b7c;

    public static int recycler_view_edit_resume_language = 0x7f090b87;

    public static int recycler_view_featured = 0x7f090b8b;

    public static int recycler_view_resume_basic_editor = 0x7f090bc1;

    public static int recycler_view_resume_basic_editor_add_section = 0x7f090bc2;

    public static int refresh_layout = 0x7f090bd6;

    public static int refresh_layout_featured = 0x7f090bdc;

    public static int refresh_layout_resume_basic_editor = 0x7f090bf2;

    public static int rl_edit_portfolio_image = 0x7f090c20;

    public static int rl_edit_resume_basic_editor = 0x7f090c25;

    public static int rl_edit_resume_preview = 0x7f090c26;

    public static int rl_edit_resume_skill_strength1 = 0x7f090c27;

    public static int rl_edit_resume_skill_strength2 = 0x7f090c28;

    public static int rl_edit_resume_skill_strength3 = 0x7f090c29;

    public static int rl_edit_resume_skill_strength4 = 0x7f090c2a;

    public static int rl_edit_resume_skill_strength5 = 0x7f090c2b;

    public static int rl_resume_main_featured = 0x7f090c4c;

    public static int rl_resume_main_my_designs = 0x7f090c4d;

    public static int scroll_view_preview_resume = 0x7f090ca3;

    public static int tet_edit_resume_education_address = 0x7f090d49;

    public static int tv_edit_resume_awards_year = 0x7f090f95;

    public static int tv_edit_resume_basic_editor = 0x7f090f96;

    public static int tv_edit_resume_declaration_clean = 0x7f090f97;

    public static int tv_edit_resume_education_end_month = 0x7f090f98;

    public static int tv_edit_resume_education_end_year = 0x7f090f99;

    public static int tv_edit_resume_education_start_month = 0x7f090f9a;

    public static int tv_edit_resume_education_start_year = 0x7f090f9b;

    public static int tv_edit_resume_hardware_level = 0x7f090f9c;

    public static int tv_edit_resume_personal_info_birth = 0x7f090f9d;

    public static int tv_edit_resume_personal_info_marital_status = 0x7f090f9e;

    public static int tv_edit_resume_personal_info_passport_expiration_date = 0x7f090f9f;

    public static int tv_edit_resume_preview = 0x7f090fa0;

    public static int tv_edit_resume_project_end_month = 0x7f090fa1;

    public static int tv_edit_resume_project_end_year = 0x7f090fa2;

    public static int tv_edit_resume_project_start_month = 0x7f090fa3;

    public static int tv_edit_resume_project_start_year = 0x7f090fa4;

    public static int tv_edit_resume_skill_1 = 0x7f090fa5;

    public static int tv_edit_resume_skill_2 = 0x7f090fa6;

    public static int tv_edit_resume_skill_3 = 0x7f090fa7;

    public static int tv_edit_resume_skill_4 = 0x7f090fa8;

    public static int tv_edit_resume_skill_5 = 0x7f090fa9;

    public static int tv_edit_resume_skill_strength_des = 0x7f090faa;

    public static int tv_edit_resume_summary_clean = 0x7f090fab;

    public static int tv_edit_resume_training_end_year = 0x7f090fac;

    public static int tv_edit_resume_work_experience_end_month = 0x7f090fad;

    public static int tv_edit_resume_work_experience_end_year = 0x7f090fae;

    public static int tv_edit_resume_work_experience_start_month = 0x7f090faf;

    public static int tv_edit_resume_work_experience_start_year = 0x7f090fb0;

    public static int tv_empty_msg = 0x7f090fc7;

    public static int tv_item_resume_basic_editor_common_des = 0x7f09118f;

    public static int tv_item_resume_basic_editor_common_title = 0x7f091190;

    public static int tv_item_resume_basic_editor_language_spoken = 0x7f091191;

    public static int tv_item_resume_basic_editor_language_title = 0x7f091192;

    public static int tv_item_resume_basic_editor_language_written = 0x7f091193;

    public static int tv_item_resume_basic_editor_profile_name = 0x7f091194;

    public static int tv_item_resume_basic_editor_profile_phone = 0x7f091195;

    public static int tv_item_resume_basic_editor_summary_des = 0x7f091196;

    public static int tv_item_resume_basic_editor_title = 0x7f091197;

    public static int tv_languages = 0x7f091218;

    public static int tv_resume_main_featured = 0x7f0913af;

    public static int tv_resume_main_my_designs = 0x7f0913b0;

    public static int tv_spoken_basic = 0x7f091425;

    public static int tv_spoken_excellent = 0x7f091426;

    public static int tv_spoken_fair = 0x7f091427;

    public static int tv_written_basic = 0x7f09151c;

    public static int tv_written_excellent = 0x7f09151d;

    public static int tv_written_fair = 0x7f09151e;

    public static int view_pager = 0x7f09156f;

    private id() {}
  }

  public static final class layout {
    public static int activity_yy_resume_container = 0x7f0c00d3;

    public static int fragment_edit_personal_interest = 0x7f0c0193;

    public static int fragment_edit_portfolio = 0x7f0c0194;

    public static int fragment_edit_resume = 0x7f0c0195;

    public static int fragment_edit_resume_awards = 0x7f0c0196;

    public static int fragment_edit_resume_career_highlight = 0x7f0c0197;

    public static int fragment_edit_resume_custom_section = 0x7f0c0198;

    public static int fragment_edit_resume_declaration = 0x7f0c0199;

    public static int fragment_edit_resume_education = 0x7f0c019a;

    public static int fragment_edit_resume_extra_curricular = 0x7f0c019b;

    public static int fragment_edit_resume_hardware = 0x7f0c019c;

    public static int fragment_edit_resume_language = 0x7f0c019d;

    public static int fragment_edit_resume_personal_info = 0x7f0c019e;

    public static int fragment_edit_resume_profile = 0x7f0c019f;

    public static int fragment_edit_resume_project = 0x7f0c01a0;

    public static int fragment_edit_resume_reference = 0x7f0c01a1;

    public static int fragment_edit_resume_section_title = 0x7f0c01a2;

    public static int fragment_edit_resume_skill = 0x7f0c01a3;

    public static int fragment_edit_resume_summary = 0x7f0c01a4;

    public static int fragment_edit_resume_training = 0x7f0c01a5;

    public static int fragment_edit_resume_work_expirence = 0x7f0c01a6;

    public static int fragment_featured = 0x7f0c01b4;

    public static int fragment_preview_resume = 0x7f0c026c;

    public static int fragment_resume_basic_editor = 0x7f0c027f;

    public static int fragment_resume_change_template = 0x7f0c0280;

    public static int fragment_resume_detail = 0x7f0c0281;

    public static int fragment_resume_export_image = 0x7f0c0282;

    public static int fragment_resume_export_pdf = 0x7f0c0283;

    public static int fragment_yy_resume_main = 0x7f0c02c0;

    public static int item_add_section = 0x7f0c02ec;

    public static int item_featured = 0x7f0c032d;

    public static int item_resume_basic_editor_common = 0x7f0c03c8;

    public static int item_resume_basic_editor_language = 0x7f0c03c9;

    public static int item_resume_basic_editor_profile = 0x7f0c03ca;

    public static int item_resume_basic_editor_sumary = 0x7f0c03cb;

    public static int item_resume_basic_editor_title = 0x7f0c03cc;

    public static int item_resume_change_template = 0x7f0c03cd;

    public static int item_resume_edit_language = 0x7f0c03ce;

    public static int layout_empty_resume = 0x7f0c040c;

    public static int layout_zoom_image_view = 0x7f0c0441;

    private layout() {}
  }
}
