package com.android.basiclib;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int network_security_config = 2131951619;
        public static int permission_file_paths = 2131951620;

        private xml() {
        }
    }

    public static final class anim {
        public static int base_slide_right_in = 2130771980;
        public static int base_slide_right_out = 2130771981;
        public static int base_slide_up_in = 2130771982;
        public static int base_slide_up_out = 2130771983;
        public static int close_down = 2130771996;
        public static int close_enter = 2130771997;
        public static int close_exit = 2130771998;
        public static int dialog_in = 2130772003;
        public static int dialog_in_center = 2130772004;
        public static int dialog_out = 2130772005;
        public static int dialog_out_center = 2130772006;
        public static int open_center_enter = 2130772017;
        public static int open_enter = 2130772018;
        public static int open_exit = 2130772019;
        public static int open_up = 2130772020;

        private anim() {
        }
    }

    public static final class attr {
        public static int Easy_backLayoutState = 2130968576;
        public static int Easy_backRes = 2130968577;
        public static int Easy_fitColor = 2130968578;
        public static int Easy_fitsSystemWindows = 2130968579;
        public static int Easy_hasStatusPadding = 2130968580;
        public static int Easy_leftLayoutState = 2130968581;
        public static int Easy_leftOneImage = 2130968582;
        public static int Easy_leftOneText = 2130968583;
        public static int Easy_leftThreeImage = 2130968584;
        public static int Easy_leftThreeText = 2130968585;
        public static int Easy_leftTwoImage = 2130968586;
        public static int Easy_leftTwoText = 2130968587;
        public static int Easy_lineColor = 2130968588;
        public static int Easy_lineHeight = 2130968589;
        public static int Easy_lineState = 2130968590;
        public static int Easy_menuImgSize = 2130968591;
        public static int Easy_menuTextColor = 2130968592;
        public static int Easy_menuTextSize = 2130968593;
        public static int Easy_parentPadding = 2130968594;
        public static int Easy_rightLayoutState = 2130968595;
        public static int Easy_rightOneImage = 2130968596;
        public static int Easy_rightOneText = 2130968597;
        public static int Easy_rightThreeImage = 2130968598;
        public static int Easy_rightThreeText = 2130968599;
        public static int Easy_rightTwoImage = 2130968600;
        public static int Easy_rightTwoText = 2130968601;
        public static int Easy_title = 2130968602;
        public static int Easy_titleBarBackground = 2130968603;
        public static int Easy_titleBarHeight = 2130968604;
        public static int Easy_titleColor = 2130968605;
        public static int Easy_titleSize = 2130968606;
        public static int Easy_titleStyle = 2130968607;
        public static int Easy_viewPadding = 2130968608;
        public static int addIcon = 2130968647;
        public static int boreder_cornerRadius = 2130968713;
        public static int boreder_followTextColor = 2130968714;
        public static int boreder_strokeColor = 2130968715;
        public static int boreder_strokeWidth = 2130968716;
        public static int civ_border_color = 2130968796;
        public static int civ_border_overlay = 2130968797;
        public static int civ_border_width = 2130968798;
        public static int civ_circle_background_color = 2130968799;
        public static int civ_fill_color = 2130968800;
        public static int delay = 2130968915;
        public static int deleteIcon = 2130968916;
        public static int gridSpacing = 2130969046;
        public static int isMultipleImagePreview = 2130969101;
        public static int isSelectionMode = 2130969103;
        public static int layout = 2130969134;
        public static int maxHeight = 2130969270;
        public static int maxSelection = 2130969273;
        public static int placeholder = 2130969343;
        public static int shimmer_angle = 2130969440;
        public static int shimmer_animation_duration = 2130969441;
        public static int shimmer_auto_start = 2130969442;
        public static int shimmer_color = 2130969443;
        public static int shimmer_gradient_center_color_width = 2130969444;
        public static int shimmer_mask_width = 2130969445;
        public static int shimmer_reverse_animation = 2130969446;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099697;
        public static int divider_color = 2131099816;
        public static int gray = 2131099838;
        public static int login_pressed = 2131099916;
        public static int login_unpress = 2131099917;
        public static int mark_gray = 2131099926;
        public static int page_background_pressed = 2131099980;
        public static int shimmer_background_color = 2131100103;
        public static int status_bar_gray_bg = 2131100116;
        public static int subscribe_category_bar_bg_night = 2131100148;
        public static int transparent = 2131100165;
        public static int white = 2131100201;

        private color() {
        }
    }

    public static final class dimen {
        public static int additional_info_title_margin_top = 2131165265;
        public static int additional_info_title_size = 2131165266;
        public static int arrow_image_height = 2131165267;
        public static int arrow_image_with = 2131165268;
        public static int button_padding = 2131165271;
        public static int button_text_size = 2131165272;
        public static int credits_dialog_text_size = 2131165301;
        public static int d_05dp = 2131165305;
        public static int d_0_1dp = 2131165302;
        public static int d_0_3dp = 2131165303;
        public static int d_0_5dp = 2131165304;
        public static int d_100dp = 2131165306;
        public static int d_104dp = 2131165307;
        public static int d_10dp = 2131165308;
        public static int d_10sp = 2131165309;
        public static int d_11dp = 2131165310;
        public static int d_11sp = 2131165311;
        public static int d_120dp = 2131165313;
        public static int d_12_5sp = 2131165312;
        public static int d_12dp = 2131165314;
        public static int d_12sp = 2131165315;
        public static int d_13_5sp = 2131165316;
        public static int d_13dp = 2131165317;
        public static int d_13sp = 2131165318;
        public static int d_142dp = 2131165320;
        public static int d_144dp = 2131165321;
        public static int d_14_5sp = 2131165319;
        public static int d_14dp = 2131165322;
        public static int d_14sp = 2131165323;
        public static int d_150dp = 2131165325;
        public static int d_15_5sp = 2131165324;
        public static int d_15dp = 2131165326;
        public static int d_15sp = 2131165327;
        public static int d_16_5sp = 2131165328;
        public static int d_16dp = 2131165329;
        public static int d_16sp = 2131165330;
        public static int d_17dp = 2131165331;
        public static int d_17sp = 2131165332;
        public static int d_180dp = 2131165333;
        public static int d_18dp = 2131165334;
        public static int d_18sp = 2131165335;
        public static int d_198dp = 2131165336;
        public static int d_19dp = 2131165337;
        public static int d_19sp = 2131165338;
        public static int d_1dp = 2131165339;
        public static int d_200dp = 2131165340;
        public static int d_206dp = 2131165341;
        public static int d_20dp = 2131165342;
        public static int d_20sp = 2131165343;
        public static int d_21dp = 2131165344;
        public static int d_21sp = 2131165345;
        public static int d_225dp = 2131165346;
        public static int d_22dp = 2131165347;
        public static int d_22sp = 2131165348;
        public static int d_23dp = 2131165349;
        public static int d_23sp = 2131165350;
        public static int d_24dp = 2131165351;
        public static int d_24sp = 2131165352;
        public static int d_250dp = 2131165353;
        public static int d_25dp = 2131165354;
        public static int d_25sp = 2131165355;
        public static int d_26dp = 2131165356;
        public static int d_27dp = 2131165357;
        public static int d_280dp = 2131165358;
        public static int d_28dp = 2131165359;
        public static int d_28sp = 2131165360;
        public static int d_29dp = 2131165361;
        public static int d_2dp = 2131165362;
        public static int d_300dp = 2131165364;
        public static int d_30dp = 2131165365;
        public static int d_30sp = 2131165366;
        public static int d_31dp = 2131165367;
        public static int d_32dp = 2131165368;
        public static int d_33dp = 2131165369;
        public static int d_34dp = 2131165370;
        public static int d_34sp = 2131165371;
        public static int d_350dp = 2131165372;
        public static int d_35dp = 2131165373;
        public static int d_36dp = 2131165374;
        public static int d_36sp = 2131165375;
        public static int d_37dp = 2131165376;
        public static int d_38dp = 2131165377;
        public static int d_39dp = 2131165378;
        public static int d_3_5dp = 2131165363;
        public static int d_3db_dp = 2131165379;
        public static int d_3dp = 2131165380;
        public static int d_400dp = 2131165381;
        public static int d_40dp = 2131165382;
        public static int d_41dp = 2131165383;
        public static int d_420dp = 2131165384;
        public static int d_42dp = 2131165385;
        public static int d_43dp = 2131165386;
        public static int d_44dp = 2131165387;
        public static int d_45dp = 2131165388;
        public static int d_46dp = 2131165389;
        public static int d_46sp = 2131165390;
        public static int d_47dp = 2131165391;
        public static int d_48dp = 2131165392;
        public static int d_49dp = 2131165393;
        public static int d_4dp = 2131165394;
        public static int d_500dp = 2131165395;
        public static int d_50dp = 2131165396;
        public static int d_52dp = 2131165397;
        public static int d_54dp = 2131165398;
        public static int d_55dp = 2131165399;
        public static int d_56dp = 2131165400;
        public static int d_58dp = 2131165401;
        public static int d_5dp = 2131165402;
        public static int d_60dp = 2131165403;
        public static int d_65dp = 2131165404;
        public static int d_68dp = 2131165405;
        public static int d_6db_dp = 2131165406;
        public static int d_6dp = 2131165407;
        public static int d_70dp = 2131165408;
        public static int d_73dp = 2131165409;
        public static int d_75dp = 2131165410;
        public static int d_76dp = 2131165411;
        public static int d_7dp = 2131165412;
        public static int d_80dp = 2131165413;
        public static int d_85dp = 2131165414;
        public static int d_8db_dp = 2131165415;
        public static int d_8dp = 2131165416;
        public static int d_8sp = 2131165417;
        public static int d_90dp = 2131165418;
        public static int d_95dp = 2131165419;
        public static int d_9dp = 2131165420;
        public static int d_9sp = 2131165421;
        public static int delete_text_size = 2131165423;
        public static int edit_profile_line_margin = 2131165473;
        public static int edit_profile_text_size = 2131165474;
        public static int ic_clear_margin = 2131165485;
        public static int ic_margin_top = 2131165486;
        public static int item_merchants_text_size = 2131165487;
        public static int job_detail_message_size = 2131165492;
        public static int job_detail_title_size = 2131165493;
        public static int me_text_size = 2131165496;
        public static int merchant_info_margin_left = 2131165497;
        public static int profile_text_size = 2131165566;
        public static int profile_title_text_size = 2131165567;
        public static int wallet_line_margin_left = 2131165652;
        public static int wallet_line_margin_right = 2131165653;
        public static int wallet_text_size = 2131165654;
        public static int widget_margin = 2131165655;
        public static int work_type_margin = 2131165656;

        private dimen() {
        }
    }

    public static final class id {
        public static int back_layout = 2131296359;
        public static int btn_n = 2131296439;
        public static int btn_p = 2131296445;
        public static int buttonLayout = 2131296479;
        public static int cancel = 2131296538;
        public static int choose_pdf = 2131296654;
        public static int choose_xianggce = 2131296657;
        public static int choose_xiangji = 2131296658;
        public static int comm_toolbar = 2131296717;
        public static int contentView = 2131296724;
        public static int erroe_text = 2131296923;
        public static int fit_cl = 2131297142;
        public static int img_error_layout = 2131297334;
        public static int indication = 2131297340;
        public static int iv_error_icon = 2131297568;
        public static int iv_grid_delete = 2131297625;
        public static int iv_grid_image = 2131297626;
        public static int iv_linner_delete = 2131297793;
        public static int iv_linner_image = 2131297794;
        public static int iv_right_icon = 2131297944;
        public static int jump_loading_view = 2131298100;
        public static int layout_tip = 2131298116;
        public static int left_image = 2131298119;
        public static int left_layout = 2131298120;
        public static int line = 2131298131;
        public static int line_dialog_btn_view = 2131298135;
        public static int ll_placeholder = 2131298701;
        public static int material_background = 2131298960;
        public static int message_content_root = 2131298966;
        public static int message_content_view = 2131298967;
        public static int pageerrLayout = 2131299014;
        public static int progress = 2131299054;
        public static int progress_loading = 2131299071;
        public static int right_layout = 2131299340;
        public static int root = 2131299427;
        public static int shapeLoadingView = 2131299513;
        public static int status_view = 2131299602;
        public static int text_loading = 2131299670;
        public static int tip_text = 2131299763;
        public static int title = 2131299765;
        public static int title_tv = 2131299776;
        public static int tv_error_layout = 2131300306;
        public static int tv_hint = 2131300496;
        public static int tv_message = 2131300941;
        public static int tv_permission_description_message = 2131301096;
        public static int tv_right_text = 2131301327;
        public static int tv_toolbar_title = 2131301511;
        public static int view_content = 2131301713;
        public static int view_error = 2131301716;
        public static int view_placeholder = 2131301763;
        public static int view_progress = 2131301765;
        public static int xloading_retry = 2131301831;
        public static int xstatusbar_fake_status_bar_view = 2131301835;
        public static int xstatusbar_translucent_view = 2131301836;

        private id() {
        }
    }

    public static final class drawable {
        public static int back_blue = 2131230847;
        public static int botton_choose_selector = 2131230867;
        public static int botton_choose_selector_b = 2131230868;
        public static int botton_choose_selector_c = 2131230869;
        public static int bsk = 2131230872;
        public static int close = 2131230948;
        public static int dialog_loading = 2131231032;
        public static int image_grid_delete = 2131231391;
        public static int image_grid_empty = 2131231392;
        public static int ios_dialog_button_bottom = 2131231415;
        public static int ios_dialog_button_no = 2131231416;
        public static int ios_dialog_button_normal = 2131231417;
        public static int ios_dialog_button_yes = 2131231418;
        public static int ios_dialog_card = 2131231419;
        public static int ios_dialog_window = 2131231424;
        public static int iv_default_icon_pdf = 2131231515;
        public static int loading = 2131232211;
        public static int loading_01 = 2131232212;
        public static int loading_02 = 2131232213;
        public static int loading_03 = 2131232214;
        public static int loading_04 = 2131232215;
        public static int loading_05 = 2131232216;
        public static int loading_06 = 2131232217;
        public static int loading_07 = 2131232218;
        public static int loading_08 = 2131232219;
        public static int loading_09 = 2131232220;
        public static int loading_10 = 2131232221;
        public static int loading_11 = 2131232222;
        public static int loading_12 = 2131232223;
        public static int loading_bg = 2131232224;
        public static int material_card = 2131232260;
        public static int permission_description_popup_bg = 2131232449;
        public static int progressbar = 2131232504;
        public static int progressloading = 2131232505;
        public static int progressloading2 = 2131232506;
        public static int shadow = 2131232741;
        public static int shape_quick_dialog_bg = 2131232956;
        public static int shimmer_circle_background = 2131233000;
        public static int toast_bg = 2131233022;
        public static int toast_bg_corners = 2131233023;

        private drawable() {
        }
    }

    public static final class layout {
        public static int base_activity_placeholder = 2131493085;
        public static int base_fragment_progress = 2131493086;
        public static int base_layout_loading = 2131493087;
        public static int base_layout_uploading_progress = 2131493088;
        public static int custom_toast_bg_view = 2131493115;
        public static int custom_toast_failed_view = 2131493116;
        public static int dialog_quick_choose = 2131493177;
        public static int dialog_quick_choose_photo_and_pdf = 2131493178;
        public static int easy_titlebar = 2131493187;
        public static int include_comm_toolbar = 2131493570;
        public static int item_image_grid_rv = 2131493735;
        public static int item_image_linner_rv = 2131493736;
        public static int layout_ios_dialog = 2131493906;
        public static int layout_ios_dialog_v = 2131493909;
        public static int layout_placeholder1 = 2131493927;
        public static int layout_placeholder2 = 2131493928;
        public static int load_view = 2131493954;
        public static int my_loading_footer = 2131493961;
        public static int permission_description_popup = 2131493980;
        public static int view_error_layout = 2131494085;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int back_black = 2131623936;
        public static int back_white = 2131623937;
        public static int chenggou_icon = 2131623938;
        public static int icon_shibai = 2131623946;
        public static int loading_error = 2131623948;
        public static int page_icon_network = 2131623952;

        private mipmap() {
        }
    }

    public static final class string {
        public static int Ok = 2131755009;
        public static int album = 2131755147;
        public static int camera = 2131755346;
        public static int cancel = 2131755349;
        public static int common_permission_access_media_location = 2131755545;
        public static int common_permission_activity_recognition_api29 = 2131755546;
        public static int common_permission_activity_recognition_api30 = 2131755547;
        public static int common_permission_alarms_reminders = 2131755548;
        public static int common_permission_alert = 2131755549;
        public static int common_permission_all_file_access = 2131755550;
        public static int common_permission_allow_notifications = 2131755551;
        public static int common_permission_allow_notifications_access = 2131755552;
        public static int common_permission_apps_with_usage_access = 2131755553;
        public static int common_permission_background_default_option_label = 2131755554;
        public static int common_permission_background_location_fail_hint = 2131755555;
        public static int common_permission_background_sensors_fail_hint = 2131755556;
        public static int common_permission_body_sensors = 2131755557;
        public static int common_permission_body_sensors_background = 2131755558;
        public static int common_permission_calendar = 2131755559;
        public static int common_permission_call_logs = 2131755560;
        public static int common_permission_camera = 2131755561;
        public static int common_permission_colon = 2131755562;
        public static int common_permission_comma = 2131755563;
        public static int common_permission_contacts = 2131755564;
        public static int common_permission_denied = 2131755565;
        public static int common_permission_description_demo = 2131755566;
        public static int common_permission_description_title = 2131755567;
        public static int common_permission_display_over_other_apps = 2131755568;
        public static int common_permission_do_not_disturb_access = 2131755569;
        public static int common_permission_fail_assign_hint = 2131755570;
        public static int common_permission_fail_hint = 2131755571;
        public static int common_permission_get_installed_apps = 2131755572;
        public static int common_permission_goto_setting_page = 2131755573;
        public static int common_permission_granted = 2131755574;
        public static int common_permission_ignore_battery_optimize = 2131755575;
        public static int common_permission_image_and_video = 2131755576;
        public static int common_permission_install_unknown_apps = 2131755577;
        public static int common_permission_location = 2131755578;
        public static int common_permission_location_background = 2131755579;
        public static int common_permission_manual_assign_fail_background_location_hint = 2131755580;
        public static int common_permission_manual_assign_fail_background_sensors_hint = 2131755581;
        public static int common_permission_manual_assign_fail_hint = 2131755582;
        public static int common_permission_manual_fail_hint = 2131755583;
        public static int common_permission_media_location_hint_fail = 2131755584;
        public static int common_permission_microphone = 2131755585;
        public static int common_permission_modify_system_settings = 2131755586;
        public static int common_permission_music_and_audio = 2131755587;
        public static int common_permission_nearby_devices = 2131755588;
        public static int common_permission_phone = 2131755589;
        public static int common_permission_picture_in_picture = 2131755590;
        public static int common_permission_post_notifications = 2131755591;
        public static int common_permission_sms = 2131755592;
        public static int common_permission_storage = 2131755593;
        public static int common_permission_unknown = 2131755594;
        public static int common_permission_vpn = 2131755595;
        public static int error_data_parsing = 2131755898;
        public static int error_domain_name = 2131755899;
        public static int error_network_connections = 2131755909;
        public static int error_network_timeout = 2131755910;
        public static int error_running = 2131755912;
        public static int error_server_business = 2131755913;
        public static int error_service_connection = 2131755914;
        public static int error_unknown = 2131755915;
        public static int error_view_click_to_refresh = 2131755916;
        public static int error_view_load_error_click_to_refresh = 2131755917;
        public static int error_view_loading = 2131755918;
        public static int error_view_network_error_click_to_refresh = 2131755919;
        public static int error_view_no_data = 2131755920;
        public static int is_goto_setting = 2131756294;
        public static int load_more_finish = 2131756392;
        public static int loading = 2131756393;
        public static int network_alert = 2131756560;
        public static int no = 2131756583;
        public static int no_more_data = 2131756596;
        public static int setting = 2131757332;
        public static int tip_network_error = 2131757606;
        public static int uploading = 2131757782;

        private string() {
        }
    }

    public static final class style {
        public static int My_AnimationActivity = 2131820767;
        public static int RippleWhite = 2131820789;
        public static int SelectableItemBackground = 2131820807;
        public static int SelectableItemBackgroundLess = 2131820808;
        public static int Theme_LoadingDialog = 2131820985;
        public static int dialog_animation = 2131821121;
        public static int dialog_bottom = 2131821122;
        public static int dialog_common = 2131821123;
        public static int loading_dialog_anim = 2131821126;
        public static int quick_option_dialog = 2131821130;
        public static int up_down_activity_anim = 2131821140;
        public static int widget_material_dialog_btn_style = 2131821142;

        private style() {
        }
    }

    public static final class styleable {
        public static int AsyncViewStub_layout = 0;
        public static int BorderTextView_boreder_cornerRadius = 0;
        public static int BorderTextView_boreder_followTextColor = 1;
        public static int BorderTextView_boreder_strokeColor = 2;
        public static int BorderTextView_boreder_strokeWidth = 3;
        public static int CircleImageView_civ_border_color = 0;
        public static int CircleImageView_civ_border_overlay = 1;
        public static int CircleImageView_civ_border_width = 2;
        public static int CircleImageView_civ_circle_background_color = 3;
        public static int CircleImageView_civ_fill_color = 4;
        public static int EasyTitleBar_Easy_backLayoutState = 0;
        public static int EasyTitleBar_Easy_backRes = 1;
        public static int EasyTitleBar_Easy_fitColor = 2;
        public static int EasyTitleBar_Easy_fitsSystemWindows = 3;
        public static int EasyTitleBar_Easy_hasStatusPadding = 4;
        public static int EasyTitleBar_Easy_leftLayoutState = 5;
        public static int EasyTitleBar_Easy_leftOneImage = 6;
        public static int EasyTitleBar_Easy_leftOneText = 7;
        public static int EasyTitleBar_Easy_leftThreeImage = 8;
        public static int EasyTitleBar_Easy_leftThreeText = 9;
        public static int EasyTitleBar_Easy_leftTwoImage = 10;
        public static int EasyTitleBar_Easy_leftTwoText = 11;
        public static int EasyTitleBar_Easy_lineColor = 12;
        public static int EasyTitleBar_Easy_lineHeight = 13;
        public static int EasyTitleBar_Easy_lineState = 14;
        public static int EasyTitleBar_Easy_menuImgSize = 15;
        public static int EasyTitleBar_Easy_menuTextColor = 16;
        public static int EasyTitleBar_Easy_menuTextSize = 17;
        public static int EasyTitleBar_Easy_parentPadding = 18;
        public static int EasyTitleBar_Easy_rightLayoutState = 19;
        public static int EasyTitleBar_Easy_rightOneImage = 20;
        public static int EasyTitleBar_Easy_rightOneText = 21;
        public static int EasyTitleBar_Easy_rightThreeImage = 22;
        public static int EasyTitleBar_Easy_rightThreeText = 23;
        public static int EasyTitleBar_Easy_rightTwoImage = 24;
        public static int EasyTitleBar_Easy_rightTwoText = 25;
        public static int EasyTitleBar_Easy_title = 26;
        public static int EasyTitleBar_Easy_titleBarBackground = 27;
        public static int EasyTitleBar_Easy_titleBarHeight = 28;
        public static int EasyTitleBar_Easy_titleColor = 29;
        public static int EasyTitleBar_Easy_titleSize = 30;
        public static int EasyTitleBar_Easy_titleStyle = 31;
        public static int EasyTitleBar_Easy_viewPadding = 32;
        public static int ImageGridView_addIcon = 0;
        public static int ImageGridView_deleteIcon = 1;
        public static int ImageGridView_gridSpacing = 2;
        public static int ImageGridView_isMultipleImagePreview = 3;
        public static int ImageGridView_isSelectionMode = 4;
        public static int ImageGridView_maxSelection = 5;
        public static int ImageGridView_placeholder = 6;
        public static int JumpLoadingView_delay = 0;
        public static int MaxHeightRecyclerView_maxHeight = 0;
        public static int ShimmerLayout_shimmer_angle = 0;
        public static int ShimmerLayout_shimmer_animation_duration = 1;
        public static int ShimmerLayout_shimmer_auto_start = 2;
        public static int ShimmerLayout_shimmer_color = 3;
        public static int ShimmerLayout_shimmer_gradient_center_color_width = 4;
        public static int ShimmerLayout_shimmer_mask_width = 5;
        public static int ShimmerLayout_shimmer_reverse_animation = 6;
        public static int[] AsyncViewStub = {2130969134};
        public static int[] BorderTextView = {2130968713, 2130968714, 2130968715, 2130968716};
        public static int[] CircleImageView = {2130968796, 2130968797, 2130968798, 2130968799, 2130968800};
        public static int[] EasyTitleBar = {2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608};
        public static int[] ImageGridView = {2130968647, 2130968916, 2130969046, 2130969101, 2130969103, 2130969273, 2130969343};
        public static int[] JumpLoadingView = {2130968915};
        public static int[] MaxHeightRecyclerView = {2130969270};
        public static int[] ShimmerLayout = {2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446};

        private styleable() {
        }
    }
}
