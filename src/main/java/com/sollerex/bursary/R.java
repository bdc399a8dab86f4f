package com.sollerex.bursary;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bursary_add_icon = 2131230890;

        public static int bursary_check_selected = 2131230891;

        public static int bursary_check_unselected = 2131230892;

        public static int bursary_del_icon = 2131230893;

        public static int bursary_doc_del = 2131230894;

        public static int bursary_doc_download = 2131230895;

        public static int bursary_doc_empty = 2131230896;

        public static int bursary_doc_icon = 2131230897;

        public static int bursary_doc_selected = 2131230898;

        public static int bursary_draft_delete_icon = 2131230899;

        public static int bursary_drop_down = 2131230900;

        public static int bursary_edit_icon = 2131230901;

        public static int bursary_hisotry_icon = 2131230902;

        public static int bursary_index_image = 2131230903;

        public static int bursary_pack_up_icon = 2131230904;

        public static int bursary_progress_five = 2131230905;

        public static int bursary_progress_four = 2131230906;

        public static int bursary_progress_one = 2131230907;

        public static int bursary_progress_three = 2131230908;

        public static int bursary_progress_two = 2131230909;

        public static int bursary_radio_choose = 2131230910;

        public static int bursary_radio_unchoose = 2131230911;

        public static int bursary_success_icon = 2131230912;

        public static int selector_radio_bursary = 2131232716;

        public static int shape_bursary_add_bg = 2131232815;

        public static int shape_bursary_approved_bg = 2131232816;

        public static int shape_bursary_blue_border_bg = 2131232817;

        public static int shape_bursary_circle_gray_bg = 2131232818;

        public static int shape_bursary_index_item_border = 2131232819;

        public static int shape_bursary_notice_bg = 2131232820;

        public static int shape_bursary_progressing_bg = 2131232821;

        public static int shape_bursary_reject_bg = 2131232822;

        public static int shape_bursary_white_border_bg = 2131232823;

        public static int show_big_img_icon = 2131233001;

        private drawable() {
        }
    }

    public static final class layout {
        public static int _xpopup_income_agreement = 2131492898;

        public static int _xpopup_no_match_salary = 2131492900;

        public static int activity_bursary_main = 2131492947;

        public static int fragment_bursary_confirm = 2131493213;

        public static int fragment_bursary_eligibility_checker = 2131493214;

        public static int fragment_bursary_family_section = 2131493215;

        public static int fragment_bursary_history = 2131493216;

        public static int fragment_bursary_history_applied = 2131493217;

        public static int fragment_bursary_history_draft = 2131493218;

        public static int fragment_bursary_index = 2131493219;

        public static int fragment_bursary_submit_success = 2131493220;

        public static int fragment_bursary_summary = 2131493221;

        public static int fragment_bursary_support_documents = 2131493222;

        public static int item_bursary_history_applied = 2131493627;

        public static int item_bursary_history_draft = 2131493628;

        public static int item_file_grid = 2131493678;

        public static int layout_header_bursary_draft = 2131493904;

        public static int shatter_bursary_check_box = 2131494038;

        public static int shatter_bursary_doc_file = 2131494039;

        public static int shatter_bursary_download = 2131494040;

        public static int shatter_bursary_family_section = 2131494041;

        public static int shatter_bursary_id_doc = 2131494042;

        public static int shatter_bursary_id_member = 2131494043;

        public static int shatter_bursary_income_member = 2131494044;

        public static int shatter_bursary_income_type = 2131494045;

        public static int shatter_bursary_input = 2131494046;

        public static int shatter_bursary_ns_doc = 2131494047;

        public static int shatter_bursary_ns_member = 2131494048;

        public static int shatter_bursary_personal = 2131494049;

        public static int shatter_bursary_radio_button = 2131494050;

        public static int shatter_bursary_spinner = 2131494051;

        public static int shatter_bursary_summary_document = 2131494052;

        public static int shatter_bursary_summary_family = 2131494053;

        public static int shatter_bursary_summary_family_income = 2131494054;

        private layout() {
        }
    }

    public static final class id {
        public static int age_spinner_box = 2131296337;

        public static int btn_add = 2131296402;

        public static int btn_apply_now = 2131296410;

        public static int btn_clear_pad = 2131296418;

        public static int btn_delete = 2131296426;

        public static int btn_next = 2131296440;

        public static int btn_save_draft = 2131296456;

        public static int btn_submit = 2131296462;

        public static int button_edit = 2131296489;

        public static int cb_1 = 2131296544;

        public static int easy_title_bar = 2131296793;

        public static int employment_status_spinner_box = 2131296915;

        public static int et_bursary_specify = 2131296949;

        public static int et_input = 2131297031;

        public static int file_grid_view = 2131297129;

        public static int fl_all_family_id_doc_box = 2131297146;

        public static int fl_content = 2131297151;

        public static int fl_download_doc_box = 2131297152;

        public static int fl_download_template_box = 2131297153;

        public static int fl_ic_type_box = 2131297159;

        public static int fl_id_doc_box = 2131297160;

        public static int fl_image_1 = 2131297161;

        public static int fl_income_declaration_box = 2131297162;

        public static int fl_input_box = 2131297163;

        public static int fl_is_first_repeat_box = 2131297167;

        public static int fl_member_box = 2131297170;

        public static int fl_ns_doc_box = 2131297171;

        public static int fl_option_box = 2131297172;

        public static int fl_other_bursary_box = 2131297173;

        public static int fl_other_doc_box = 2131297174;

        public static int fl_personal_box = 2131297177;

        public static int fl_radio_box = 2131297179;

        public static int fl_support_doc_box = 2131297184;

        public static int income_monthly_input_box = 2131297337;

        public static int income_other_input_box = 2131297338;

        public static int income_per_input_box = 2131297339;

        public static int iv_agreement_image = 2131297387;

        public static int iv_check = 2131297433;

        public static int iv_delete = 2131297502;

        public static int iv_dialog_select_delete = 2131297527;

        public static int iv_download_icon = 2131297534;

        public static int iv_image = 2131297656;

        public static int iv_is_agree = 2131297675;

        public static int iv_member_delete = 2131297823;

        public static int iv_right_icon = 2131297944;

        public static int iv_show_image = 2131297981;

        public static int iv_type_delete = 2131298035;

        public static int ll_agree_box = 2131298182;

        public static int ll_agreement_list = 2131298184;

        public static int ll_all_doc_box = 2131298186;

        public static int ll_content = 2131298261;

        public static int ll_doc = 2131298304;

        public static int ll_document_box = 2131298305;

        public static int ll_email_box = 2131298372;

        public static int ll_family_box = 2131298403;

        public static int ll_family_member = 2131298404;

        public static int ll_ic_file_box = 2131298476;

        public static int ll_item_list = 2131298533;

        public static int ll_name_box = 2131298646;

        public static int ll_personal_box = 2131298700;

        public static int ll_root = 2131298784;

        public static int ll_term_1 = 2131298863;

        public static int marital_status_spinner_box = 2131298954;

        public static int monthly_income_input_box = 2131298975;

        public static int name_input_box = 2131298985;

        public static int nric_input_box = 2131298999;

        public static int occupation_input_box = 2131299000;

        public static int radio_group = 2131299140;

        public static int recycler_view = 2131299185;

        public static int refresh_layout = 2131299286;

        public static int relationship_spinner_box = 2131299327;

        public static int signature_pad_edit_additional = 2131299530;

        public static int tv_age = 2131299848;

        public static int tv_agreement_content1 = 2131299849;

        public static int tv_agreement_title1 = 2131299850;

        public static int tv_applied_status = 2131299858;

        public static int tv_bursary_submit_date = 2131299912;

        public static int tv_contact_email = 2131300016;

        public static int tv_cpf_text = 2131300044;

        public static int tv_desc = 2131300125;

        public static int tv_doc_title = 2131300161;

        public static int tv_download_title = 2131300164;

        public static int tv_employment_status = 2131300292;

        public static int tv_family_member_name = 2131300324;

        public static int tv_file_name = 2131300338;

        public static int tv_head_text = 2131300484;

        public static int tv_history_id = 2131300499;

        public static int tv_household = 2131300512;

        public static int tv_id_doc = 2131300514;

        public static int tv_income_declaration = 2131300525;

        public static int tv_income_other = 2131300526;

        public static int tv_input_email = 2131300532;

        public static int tv_kind_school = 2131300885;

        public static int tv_left_text = 2131300894;

        public static int tv_level_study = 2131300896;

        public static int tv_marital_status = 2131300915;

        public static int tv_message = 2131300941;

        public static int tv_monthly_income = 2131300966;

        public static int tv_name = 2131300980;

        public static int tv_name_status = 2131300981;

        public static int tv_nric = 2131301011;

        public static int tv_nric_bc = 2131301012;

        public static int tv_occupation = 2131301015;

        public static int tv_option = 2131301025;

        public static int tv_other_income = 2131301027;

        public static int tv_page1_edit = 2131301029;

        public static int tv_page2_edit = 2131301030;

        public static int tv_page3_edit = 2131301031;

        public static int tv_popup_content = 2131301122;

        public static int tv_popup_sub_title = 2131301138;

        public static int tv_popup_title = 2131301139;

        public static int tv_popup_yes = 2131301142;

        public static int tv_pre_income = 2131301153;

        public static int tv_relationship = 2131301270;

        public static int tv_repeat_content = 2131301272;

        public static int tv_save_date = 2131301344;

        public static int tv_spinner = 2131301412;

        public static int tv_submit_form = 2131301424;

        public static int tv_tab_applied = 2131301440;

        public static int tv_tab_draft = 2131301442;

        public static int tv_total_income = 2131301523;

        public static int tv_user_address = 2131301592;

        public static int tv_user_bank_account = 2131301593;

        public static int tv_user_email = 2131301594;

        public static int tv_user_employment_status = 2131301595;

        public static int tv_user_level_study = 2131301596;

        public static int tv_user_mobile = 2131301597;

        public static int tv_user_name = 2131301598;

        public static int tv_user_nric = 2131301599;

        public static int view_pager = 2131301743;

        private id() {
        }
    }

    public static final class string {
        public static int application_history = 2131755181;

        public static int are_you_receipt_of_any_other = 2131755223;

        public static int bursary_agreed_to_the_criteria = 2131755329;

        public static int bursary_draft_head_text = 2131755330;

        public static int bursary_eensuccessfully_submitte = 2131755331;

        public static int bursary_employment_status = 2131755332;

        public static int bursary_nric_bc_no = 2131755333;

        public static int bursary_success_contact_email = 2131755335;

        public static int bursary_successful_content = 2131755336;

        public static int bursary_text = 2131755337;

        public static int continue_to_the_application = 2131755639;

        public static int drafts = 2131755769;

        public static int filling_info = 2131755995;

        public static int financial_aid_lights_up_hope_and_the_learning_path_is_no_longer_lost = 2131756001;

        public static int household_income_of_3_000_or_less = 2131756201;

        public static int how_many_people_are_there_in_your_household = 2131756204;

        public static int how_much_is_your_monthly_household_income = 2131756205;

        public static int how_to_apply = 2131756207;

        public static int income_from_other_sources = 2131756249;

        public static int marital_status = 2131756430;

        public static int message_for_action_mao = 2131756463;

        public static int note_if_your_family_members = 2131756620;

        public static int occupation = 2131756647;

        public static int only_jpg_pdf_type_desc = 2131756660;

        public static int per_capita_income = 2131756765;

        public static int please_input_your_email = 2131756843;

        public static int please_re_upload_the_updated_documents = 2131756848;

        public static int please_select_the_relationship_stayed_in_the_same_household = 2131756866;

        public static int please_sign_your_name_here = 2131756875;

        public static int please_specify_what_are_the_others = 2131756877;

        public static int refer_to_supporting_documents = 2131757114;

        public static int register_via_system = 2131757125;

        public static int save_date_mao = 2131757234;

        public static int save_draft = 2131757235;

        public static int submit_declaration_form = 2131757485;

        public static int submit_identificaiton_documents = 2131757486;

        public static int submit_income_declaration = 2131757487;

        public static int submit_other_documents = 2131757489;

        public static int submit_student_ns_status_documents = 2131757491;

        public static int total_gross_monthly_income = 2131757643;

        public static int upload_documents = 2131757755;

        public static int waiting_for_company_feedback = 2131757826;

        public static int what_kind_of_school_are_you_in = 2131757846;

        public static int yy_circle_bursary_plan = 2131757943;

        private string() {
        }
    }
}
