package com.sollerex.app_japan;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int fragment_japan_edit_additional_info = 2131493389;
        private layout() {
        }
    }

    public static final class id {
        public static int iv_avatar_upload_tips = 2131297392;
        public static int iv_profile_photo = 2131297895;
        public static int edit_text_name = 2131296871;
        public static int edit_text_dob = 2131296827;
        public static int edit_text_address = 2131296814;
        public static int edit_text_email = 2131296844;
        public static int iv_profile_photo_edit = 2131297896;
        public static int ll_edit_additional_info_bank_name = 2131298317;

        public static int edit_text_bank_account = 2131296820;
        public static int edit_text_nric_no = 2131296874;

        public static int spinner_gender = 2131299556;

        public static int tv_edit_additional_info_bank_count = 2131300185;

        public static int tv_edit_additional_info_bank_name = 2131300186;

        public static int tv_edit_additional_info_dob = 2131300189;

        public static int tv_edit_additional_info_email_address = 2131300191;

        public static int tv_edit_additional_info_gender = 2131300213;

        public static int tv_edit_additional_info_name = 2131300217;

        public static int tv_edit_additional_info_nationality = 2131300218;

        public static int tv_edit_additional_info_address = 2131300180;
        public static int spinner_nationality = 2131299558;
        public static int rl_nationality = 2131299400;
        public static int linear_gender = 2131298145;
        public static int spinner_employment_status = 2131299555;
        public static int rl_employment_status = 2131299374;
        public static int ll_cerificate_box = 2131298230;
        public static int view_sub_others = 2131301782;
        public static int tv_bank_account_name_text = 2131299882;
        public static int et_australia_bank_account_name = 2131296938;
        public static int et_australia_bsb = 2131296939;
        public static int tv_bss_text = 2131299909;
        public static int et_australia_tax_num = 2131296941;
        public static int tv_tax_num_text = 2131301454;
        public static int et_membership_number = 2131297050;
        public static int tv_membership_number_title = 2131300940;
        public static int et_fund_name = 2131297021;
        public static int tv_fund_name_text = 2131300428;
        public static int root_scrollview = 2131299431;

        public static int tv_phone_code = 2131301106;
        public static int tv_phone_edit = 2131301107;
        public static int tv_phone_num = 2131301108;

        public static int easy_title_bar= 2131296793;
        private id() {
        }
    }
}
