package com.calderio.newsfeedcomponent;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int english_letter = 0x7f03000b;
  }

  public static final class attr {
    private attr() {}

    public static int object_background_color = 0x7f0402dd;

    public static int object_foreground_color = 0x7f0402de;
  }

  public static final class color {
    private color() {}

    public static int newsfeed_search_tab_textview_selector = 0x7f060143;
  }

  public static final class drawable {
    private drawable() {}

    public static int active_tab_bg_selector = 0x7f080056;

    public static int follow_search_bg = 0x7f08017e;

    public static int gif_tip = 0x7f080207;

    public static int hot_nothing = 0x7f080252;

    public static int iv_news_feed_add_member = 0x7f080426;

    public static int iv_news_feed_create_group_add = 0x7f080427;

    public static int iv_news_feed_create_group_bottom_arrow = 0x7f080428;

    public static int iv_news_feed_default_head = 0x7f080429;

    public static int iv_news_feed_delete_gray = 0x7f08042a;

    public static int iv_news_feed_edit_profile_camera = 0x7f08042b;

    public static int iv_news_feed_edit_profile_right_arrow = 0x7f08042c;

    public static int iv_news_feed_following = 0x7f08042d;

    public static int iv_news_feed_group_detail_date = 0x7f08042e;

    public static int iv_news_feed_group_detail_loaction = 0x7f08042f;

    public static int iv_news_feed_group_detail_note = 0x7f080430;

    public static int iv_news_feed_group_detail_user = 0x7f080431;

    public static int iv_news_feed_personal_info_black_camera = 0x7f080432;

    public static int iv_news_feed_personal_info_male = 0x7f080433;

    public static int iv_news_feed_personal_profile_female = 0x7f080434;

    public static int iv_news_feed_personal_profile_message = 0x7f080435;

    public static int iv_news_feed_search_gray = 0x7f080436;

    public static int layer_gif_tip = 0x7f0805cb;

    public static int main_title_newsfeed_hot = 0x7f0805fa;

    public static int news_feed_camera = 0x7f08063b;

    public static int news_feed_comments = 0x7f08063c;

    public static int news_feed_comments_un = 0x7f08063d;

    public static int news_feed_likes = 0x7f08063e;

    public static int news_feed_likes_un = 0x7f08063f;

    public static int news_feed_share_do = 0x7f080641;

    public static int news_feed_share_un = 0x7f080642;

    public static int news_feed_yy_logo = 0x7f080643;

    public static int newsfeed_eidt_profile_down_pull = 0x7f080644;

    public static int newsfeed_emoji_angry_big = 0x7f080645;

    public static int newsfeed_emoji_angry_small = 0x7f080646;

    public static int newsfeed_emoji_bg = 0x7f080647;

    public static int newsfeed_emoji_haha_big = 0x7f080648;

    public static int newsfeed_emoji_haha_small = 0x7f080649;

    public static int newsfeed_emoji_like_big = 0x7f08064a;

    public static int newsfeed_emoji_like_small = 0x7f08064b;

    public static int newsfeed_emoji_love_big = 0x7f08064c;

    public static int newsfeed_emoji_love_small = 0x7f08064d;

    public static int newsfeed_emoji_sad_big = 0x7f08064e;

    public static int newsfeed_emoji_sad_small = 0x7f08064f;

    public static int newsfeed_emoji_wow_big = 0x7f080650;

    public static int newsfeed_emoji_wow_small = 0x7f080651;

    public static int newsfeed_graylike_icon = 0x7f080652;

    public static int newsfeed_group_img_bottom_layer = 0x7f080653;

    public static int newsfeed_my_video_play = 0x7f080654;

    public static int newsfeed_profile_news_addfollow = 0x7f080655;

    public static int newsfeed_profile_news_addfollow_red = 0x7f080656;

    public static int newsfeed_profile_news_followed = 0x7f080657;

    public static int newsfeed_profile_news_message = 0x7f080658;

    public static int newsfeed_profile_news_more = 0x7f080659;

    public static int newsfeed_profile_news_placeholder = 0x7f08065a;

    public static int newsfeed_tab_group_blue = 0x7f08065b;

    public static int newsfeed_tab_group_gray = 0x7f08065c;

    public static int newsfeed_tab_hot_blue = 0x7f08065d;

    public static int newsfeed_tab_hot_gray = 0x7f08065e;

    public static int newsfeed_tab_news_blue = 0x7f08065f;

    public static int newsfeed_tab_news_gray = 0x7f080660;

    public static int newsfeed_tab_profile_blue = 0x7f080661;

    public static int newsfeed_tab_profile_gray = 0x7f080662;

    public static int newsfeed_videos_add_follow_icon = 0x7f080663;

    public static int newsfeed_videos_bottom_layer = 0x7f080664;

    public static int newsfeed_videos_comment_icon = 0x7f080665;

    public static int newsfeed_videos_followed_icon = 0x7f080666;

    public static int newsfeed_videos_follower_icon = 0x7f080667;

    public static int newsfeed_videos_like_icon = 0x7f080668;

    public static int newsfeed_videos_publisher_avatar_bg = 0x7f080669;

    public static int newsfeed_videos_share_icon = 0x7f08066a;

    public static int newsfeed_videos_swip_up_icon = 0x7f08066b;

    public static int newsfeed_videos_top_layer = 0x7f08066c;

    public static int newsfeed_videos_unlike_icon = 0x7f08066d;

    public static int newsfeed_videos_white_back_icon = 0x7f08066e;

    public static int newsfeed_videosreview_delete = 0x7f08066f;

    public static int newsfeed_videros_wirte_comment_icon = 0x7f080670;

    public static int post_news_feed_add = 0x7f0806c9;

    public static int post_news_feed_delete = 0x7f0806ca;

    public static int post_news_img_black_placeholder = 0x7f0806cb;

    public static int selector_tab_newsfeed_group = 0x7f0807da;

    public static int selector_tab_newsfeed_hot = 0x7f0807db;

    public static int selector_tab_newsfeed_news = 0x7f0807dc;

    public static int selector_tab_newsfeed_profile = 0x7f0807dd;

    public static int shape_gray_cc_3round = 0x7f08087e;

    public static int shape_indecate_search_tab = 0x7f080885;

    public static int shape_news_feed_follow = 0x7f08089a;

    public static int shape_news_feed_follow_gray = 0x7f08089b;

    public static int shape_news_feed_follow_gray_border_18 = 0x7f08089c;

    public static int shape_news_feed_follow_gray_round15 = 0x7f08089d;

    public static int shape_news_feed_follow_red_18 = 0x7f08089e;

    public static int shape_news_feed_follow_red_round_18 = 0x7f08089f;

    public static int shape_news_feed_follw_blue_0_bg = 0x7f0808a0;

    public static int shape_news_feed_follw_gray_0_bg = 0x7f0808a1;

    public static int shape_news_feed_follw_red_0_bg = 0x7f0808a2;

    public static int shape_news_feed_videos_bottom_bg = 0x7f0808a3;

    public static int shape_news_feed_videos_search_bg = 0x7f0808a4;

    public static int shape_unread_text_bg = 0x7f0808da;
  }

  public static final class id {
    private id() {}

    public static int app_bar_layout = 0x7f090059;

    public static int btn_report_submit = 0x7f0900c5;

    public static int btn_submit_profile = 0x7f0900cf;

    public static int cl_box_item = 0x7f090197;

    public static int cl_empty_view = 0x7f09019c;

    public static int cl_group_details_hot = 0x7f0901a1;

    public static int cl_group_details_latest = 0x7f0901a2;

    public static int cl_post_view = 0x7f0901b0;

    public static int cl_unread_root = 0x7f0901b9;

    public static int easy_title = 0x7f090218;

    public static int easy_title_bar_create_group = 0x7f09021b;

    public static int easy_title_group_details = 0x7f090226;

    public static int easy_title_location = 0x7f090228;

    public static int et_create_group_des = 0x7f0902c2;

    public static int et_create_group_name = 0x7f0902c3;

    public static int et_create_group_reset_password = 0x7f0902c4;

    public static int et_dialog_password_join_password = 0x7f0902c6;

    public static int et_group_members_search = 0x7f090303;

    public static int et_news_feed_edit_profile_nick_name = 0x7f090320;

    public static int et_post_content = 0x7f090327;

    public static int et_reason = 0x7f09032f;

    public static int et_search = 0x7f090348;

    public static int et_self_introduction_input = 0x7f09034a;

    public static int fl_alarm_box = 0x7f090379;

    public static int fl_container = 0x7f09037e;

    public static int fl_content = 0x7f09037f;

    public static int fl_unread_newsfeed_text = 0x7f0903a5;

    public static int fl_zip_box = 0x7f0903ab;

    public static int flow_layout = 0x7f0903b1;

    public static int ivStar = 0x7f090451;

    public static int iv_action_report = 0x7f090453;

    public static int iv_back = 0x7f090471;

    public static int iv_delete = 0x7f0904de;

    public static int iv_dialog_password_join_delete = 0x7f0904f3;

    public static int iv_emotion_angre = 0x7f090512;

    public static int iv_emotion_haha = 0x7f090513;

    public static int iv_emotion_like = 0x7f090514;

    public static int iv_emotion_love = 0x7f090515;

    public static int iv_emotion_sad = 0x7f090516;

    public static int iv_emotion_wow = 0x7f090517;

    public static int iv_feed_avatar = 0x7f09052a;

    public static int iv_feed_ballot_icon = 0x7f09052b;

    public static int iv_feed_news_avatar = 0x7f09052c;

    public static int iv_feed_take_photo = 0x7f09052d;

    public static int iv_follow_bottom = 0x7f090533;

    public static int iv_follow_icon = 0x7f090534;

    public static int iv_group_detail_latest = 0x7f09055b;

    public static int iv_group_details_admin_head = 0x7f09055c;

    public static int iv_group_details_hot = 0x7f09055d;

    public static int iv_group_members_search = 0x7f09055e;

    public static int iv_group_members_search_delete = 0x7f09055f;

    public static int iv_group_text = 0x7f090560;

    public static int iv_image = 0x7f090578;

    public static int iv_item_explore_group = 0x7f09059c;

    public static int iv_item_full_time_location_selected = 0x7f0905ad;

    public static int iv_item_group_members_head = 0x7f0905ae;

    public static int iv_likes_icon = 0x7f0905fb;

    public static int iv_member_avatar = 0x7f09061c;

    public static int iv_member_avatar_empty = 0x7f09061d;

    public static int iv_member_follow = 0x7f090621;

    public static int iv_member_gender = 0x7f090622;

    public static int iv_news_comment_avatar = 0x7f090638;

    public static int iv_news_comment_like_icon = 0x7f090639;

    public static int iv_news_detail_comment_icon = 0x7f09063a;

    public static int iv_news_detail_comment_num = 0x7f09063b;

    public static int iv_news_detail_like_icon = 0x7f09063c;

    public static int iv_news_detail_like_num = 0x7f09063d;

    public static int iv_news_hot_text = 0x7f09063f;

    public static int iv_nothing = 0x7f090643;

    public static int iv_popup_close = 0x7f090659;

    public static int iv_post_delete = 0x7f09065e;

    public static int iv_post_news_img = 0x7f09065f;

    public static int iv_promfile_text = 0x7f09066b;

    public static int iv_publisher_avatar = 0x7f090679;

    public static int iv_search = 0x7f0906af;

    public static int iv_search_delete = 0x7f0906b2;

    public static int iv_title_back = 0x7f0906d9;

    public static int iv_title_search = 0x7f0906e0;

    public static int iv_tv_feed_news_comment_icon = 0x7f0906f0;

    public static int iv_tv_feed_news_like_icon = 0x7f0906f1;

    public static int iv_tv_feed_news_share_icon = 0x7f0906f2;

    public static int iv_unread_avatar = 0x7f0906f8;

    public static int iv_unread_likes = 0x7f0906f9;

    public static int iv_unread_newsfeed_icon = 0x7f0906fa;

    public static int iv_user_avatar = 0x7f09070b;

    public static int iv_video_play_icon = 0x7f090710;

    public static int jz_video = 0x7f090735;

    public static int ll_birthday_box = 0x7f0907a2;

    public static int ll_blocking_users = 0x7f0907a3;

    public static int ll_create_group_category = 0x7f0907e1;

    public static int ll_create_group_dismiss = 0x7f0907e2;

    public static int ll_create_group_location = 0x7f0907e3;

    public static int ll_create_group_publicity = 0x7f0907e4;

    public static int ll_create_group_reset_password = 0x7f0907e5;

    public static int ll_date_root = 0x7f0907f3;

    public static int ll_feed_ballot_text_options = 0x7f090865;

    public static int ll_feed_news_comment_root = 0x7f090866;

    public static int ll_feed_news_like_root = 0x7f090867;

    public static int ll_feed_news_share_root = 0x7f090868;

    public static int ll_follow_bottom = 0x7f09086a;

    public static int ll_follow_box = 0x7f09086b;

    public static int ll_follower_box = 0x7f09086c;

    public static int ll_gender_box = 0x7f09089c;

    public static int ll_item_explore_group_root = 0x7f0908cc;

    public static int ll_item_full_time_location = 0x7f0908d7;

    public static int ll_item_group_member_follow = 0x7f0908d9;

    public static int ll_item_group_member_following = 0x7f0908da;

    public static int ll_item_group_members_root = 0x7f0908db;

    public static int ll_item_news_feed_group_popular_root = 0x7f0908e7;

    public static int ll_likes_box = 0x7f090934;

    public static int ll_my_news_feed_root = 0x7f090954;

    public static int ll_new_comment = 0x7f09095d;

    public static int ll_news_detail_bottom_comment = 0x7f09095e;

    public static int ll_news_detail_bottom_like = 0x7f09095f;

    public static int ll_news_feed_bottom_options = 0x7f090961;

    public static int ll_news_feed_edit_profile_self_introduction = 0x7f090962;

    public static int ll_news_feed_profile_page_groups = 0x7f090963;

    public static int ll_news_feed_root = 0x7f090964;

    public static int ll_only_admin_post = 0x7f09096b;

    public static int ll_placeholder = 0x7f09098d;

    public static int ll_popup_box = 0x7f090990;

    public static int ll_post_box = 0x7f090993;

    public static int ll_switch = 0x7f090a28;

    public static int ll_title_search = 0x7f090a3c;

    public static int ll_unblock = 0x7f090a4c;

    public static int loading_progress_bg = 0x7f090a7b;

    public static int lotte_alarm_view = 0x7f090a83;

    public static int lotte_gold_view = 0x7f090a84;

    public static int nine_grid_detail_img = 0x7f090aad;

    public static int nine_grid_img_options = 0x7f090aae;

    public static int nine_grid_view = 0x7f090aaf;

    public static int recyclerView = 0x7f090b65;

    public static int recycler_view = 0x7f090b71;

    public static int recycler_view_create_group = 0x7f090b83;

    public static int recycler_view_group_hot = 0x7f090b9a;

    public static int recycler_view_group_list = 0x7f090b9b;

    public static int recycler_view_group_members = 0x7f090b9c;

    public static int recycler_view_item_group_popular = 0x7f090ba4;

    public static int recycler_view_joined_groups = 0x7f090ba8;

    public static int recycler_view_location = 0x7f090baa;

    public static int recycler_view_news_feed_group = 0x7f090baf;

    public static int recycler_view_news_feed_profile = 0x7f090bb0;

    public static int recycler_view_popup_group_publicity = 0x7f090bb4;

    public static int refresh_layout = 0x7f090bd6;

    public static int refresh_layout_group_detail = 0x7f090be1;

    public static int refresh_layout_group_list = 0x7f090be2;

    public static int refresh_layout_group_member = 0x7f090be3;

    public static int refresh_layout_news_feed_group_main = 0x7f090be9;

    public static int rv_grid_view = 0x7f090c7e;

    public static int rv_my_comments = 0x7f090c83;

    public static int rv_my_news_feed = 0x7f090c84;

    public static int rv_news_feed = 0x7f090c88;

    public static int rv_news_feed_comment = 0x7f090c89;

    public static int rv_news_hot = 0x7f090c8a;

    public static int rv_popup_box = 0x7f090c8d;

    public static int rv_report = 0x7f090c8f;

    public static int shimmer_layout = 0x7f090cbb;

    public static int status_view = 0x7f090d12;

    public static int switch_black = 0x7f090d21;

    public static int tabLayout = 0x7f090d28;

    public static int tab_layout_explore_group = 0x7f090d33;

    public static int tab_newsfeed_group = 0x7f090d34;

    public static int tab_newsfeed_hot = 0x7f090d35;

    public static int tab_newsfeed_news = 0x7f090d36;

    public static int tab_newsfeed_profile = 0x7f090d37;

    public static int tab_text = 0x7f090d38;

    public static int text_view_empty_state = 0x7f090d72;

    public static int title_bar_news_feed_group = 0x7f090dbb;

    public static int tv_alarm_text = 0x7f090e0b;

    public static int tv_angry_num = 0x7f090e10;

    public static int tv_ballot_option_checked = 0x7f090e27;

    public static int tv_ballot_option_text = 0x7f090e28;

    public static int tv_cancel = 0x7f090e61;

    public static int tv_comment_num = 0x7f090e90;

    public static int tv_comment_text = 0x7f090e91;

    public static int tv_content_length = 0x7f090eba;

    public static int tv_copy = 0x7f090ec0;

    public static int tv_create_group_category = 0x7f090ecf;

    public static int tv_create_group_dismiss = 0x7f090ed0;

    public static int tv_create_group_location = 0x7f090ed1;

    public static int tv_create_group_publicity = 0x7f090ed2;

    public static int tv_create_group_reset_password = 0x7f090ed3;

    public static int tv_create_group_submit = 0x7f090ed4;

    public static int tv_dialog_join_group_yes = 0x7f090f25;

    public static int tv_dialog_member_info_cancel = 0x7f090f26;

    public static int tv_dialog_member_info_make_admin = 0x7f090f27;

    public static int tv_dialog_member_info_name = 0x7f090f28;

    public static int tv_dialog_member_info_personal_info = 0x7f090f29;

    public static int tv_dialog_member_info_remove = 0x7f090f2a;

    public static int tv_dialog_member_info_send_message = 0x7f090f2b;

    public static int tv_dialog_password_join_submit = 0x7f090f2d;

    public static int tv_feed_ballot_content = 0x7f090fe6;

    public static int tv_feed_ballot_name = 0x7f090fe7;

    public static int tv_feed_ballot_time = 0x7f090fe8;

    public static int tv_feed_ballot_title = 0x7f090fe9;

    public static int tv_feed_news_comment_num = 0x7f090fea;

    public static int tv_feed_news_content = 0x7f090feb;

    public static int tv_feed_news_like_num = 0x7f090fec;

    public static int tv_feed_news_name = 0x7f090fed;

    public static int tv_feed_news_share_num = 0x7f090fee;

    public static int tv_feed_news_time = 0x7f090fef;

    public static int tv_fens_count = 0x7f090ff0;

    public static int tv_follow_bottom = 0x7f090fff;

    public static int tv_follow_count = 0x7f091000;

    public static int tv_follow_text = 0x7f091001;

    public static int tv_follower = 0x7f091002;

    public static int tv_follower_count = 0x7f091003;

    public static int tv_follows = 0x7f091004;

    public static int tv_group_detail_create_date = 0x7f091074;

    public static int tv_group_detail_cur_num = 0x7f091075;

    public static int tv_group_detail_group_name = 0x7f091076;

    public static int tv_group_detail_hot = 0x7f091077;

    public static int tv_group_detail_join = 0x7f091078;

    public static int tv_group_detail_latest = 0x7f091079;

    public static int tv_group_detail_publicity = 0x7f09107a;

    public static int tv_group_detail_total_num = 0x7f09107b;

    public static int tv_group_details_address = 0x7f09107c;

    public static int tv_group_details_admin_name = 0x7f09107d;

    public static int tv_group_details_des = 0x7f09107e;

    public static int tv_group_details_members_num = 0x7f09107f;

    public static int tv_group_text = 0x7f091080;

    public static int tv_groups_count = 0x7f091081;

    public static int tv_haha_num = 0x7f091082;

    public static int tv_im_unread_num = 0x7f0910a3;

    public static int tv_item_explore_group_join = 0x7f091107;

    public static int tv_item_explore_group_member_count = 0x7f091108;

    public static int tv_item_explore_group_member_des = 0x7f091109;

    public static int tv_item_explore_group_member_name = 0x7f09110a;

    public static int tv_item_full_time_location_name = 0x7f09111e;

    public static int tv_item_group_member_head = 0x7f091120;

    public static int tv_item_group_member_name = 0x7f091121;

    public static int tv_item_news_feed_group_popular_join = 0x7f091155;

    public static int tv_item_news_feed_group_popular_member_count = 0x7f091156;

    public static int tv_item_news_feed_group_popular_name = 0x7f091157;

    public static int tv_item_news_feed_group_popular_post = 0x7f091158;

    public static int tv_item_news_feed_head_left = 0x7f091159;

    public static int tv_item_news_feed_head_right = 0x7f09115a;

    public static int tv_item_popup_list = 0x7f091166;

    public static int tv_like_num = 0x7f091223;

    public static int tv_love_num = 0x7f09122c;

    public static int tv_member_age = 0x7f091242;

    public static int tv_member_birthday = 0x7f091243;

    public static int tv_member_fans = 0x7f091245;

    public static int tv_member_follow = 0x7f091246;

    public static int tv_member_gender = 0x7f091247;

    public static int tv_member_introduction = 0x7f091248;

    public static int tv_member_name = 0x7f091249;

    public static int tv_my_news_content = 0x7f09126b;

    public static int tv_my_news_day = 0x7f09126c;

    public static int tv_my_news_head_year = 0x7f09126d;

    public static int tv_my_news_img_count = 0x7f09126e;

    public static int tv_my_news_month = 0x7f09126f;

    public static int tv_news_comment_content = 0x7f09127a;

    public static int tv_news_comment_like_num = 0x7f09127b;

    public static int tv_news_comment_name = 0x7f09127c;

    public static int tv_news_comment_time = 0x7f09127d;

    public static int tv_news_comment_total_num = 0x7f09127e;

    public static int tv_news_feed_profile_edit = 0x7f091280;

    public static int tv_news_hot_text = 0x7f091282;

    public static int tv_nothing = 0x7f091292;

    public static int tv_only_admin_post = 0x7f09129d;

    public static int tv_post_by_group = 0x7f09131a;

    public static int tv_post_count = 0x7f09131b;

    public static int tv_profile_text = 0x7f091330;

    public static int tv_profile_unread_num = 0x7f091331;

    public static int tv_publisher_name = 0x7f09137d;

    public static int tv_publisher_news_content = 0x7f09137e;

    public static int tv_report = 0x7f09139b;

    public static int tv_sad_num = 0x7f0913d5;

    public static int tv_search = 0x7f0913e6;

    public static int tv_share_num = 0x7f091404;

    public static int tv_submit = 0x7f09142e;

    public static int tv_title_follow = 0x7f09147d;

    public static int tv_title_for_you = 0x7f09147e;

    public static int tv_title_news = 0x7f091480;

    public static int tv_title_submit = 0x7f091483;

    public static int tv_title_videos = 0x7f091484;

    public static int tv_total_review_title = 0x7f091496;

    public static int tv_unread_content = 0x7f0914ba;

    public static int tv_unread_desc = 0x7f0914bb;

    public static int tv_unread_name = 0x7f0914bc;

    public static int tv_unread_time = 0x7f0914bd;

    public static int tv_user_name = 0x7f0914de;

    public static int tv_wow_num = 0x7f09151a;

    public static int v = 0x7f09152e;

    public static int vCircle = 0x7f09152f;

    public static int vDotsView = 0x7f091530;

    public static int viewPager2 = 0x7f09153c;

    public static int view_bottom_fill = 0x7f091545;

    public static int view_follow_line = 0x7f091556;

    public static int view_member_info_make_group_admin = 0x7f091566;

    public static int view_member_info_send_message = 0x7f091567;

    public static int view_meng = 0x7f091568;

    public static int view_news_feed_bottom_line1 = 0x7f091569;

    public static int view_news_line = 0x7f09156a;

    public static int view_pager = 0x7f09156f;

    public static int view_pager_explore_group = 0x7f091570;

    public static int view_pager_group_detail = 0x7f091571;

    public static int view_pager_group_detail_image = 0x7f091572;

    public static int view_top_fill = 0x7f09159f;

    public static int view_videos_line = 0x7f0915a5;

    public static int viewstub_news_browse = 0x7f0915ae;

    public static int zip_view = 0x7f0915d0;
  }

  public static final class layout {
    private layout() {}

    public static int activity_news_feed_root = 0x7f0c009c;

    public static int activity_newsfeed_main = 0x7f0c009d;

    public static int dialog_join_group = 0x7f0c0128;

    public static int dialog_member_info = 0x7f0c012b;

    public static int dialog_password_join = 0x7f0c0133;

    public static int fragment_circle_group_members = 0x7f0c0176;

    public static int fragment_create_circle_group = 0x7f0c0183;

    public static int fragment_create_post_news_feed = 0x7f0c0186;

    public static int fragment_explore_group = 0x7f0c01b1;

    public static int fragment_follower_list = 0x7f0c01b5;

    public static int fragment_follows_list = 0x7f0c01b6;

    public static int fragment_group_circle_details = 0x7f0c01f1;

    public static int fragment_group_hot = 0x7f0c01f2;

    public static int fragment_group_list = 0x7f0c01f3;

    public static int fragment_group_location = 0x7f0c01f4;

    public static int fragment_groups = 0x7f0c01f5;

    public static int fragment_manage_blocking_users = 0x7f0c0222;

    public static int fragment_my_news_feed = 0x7f0c0231;

    public static int fragment_news_feed_detail = 0x7f0c0237;

    public static int fragment_news_feed_detail_likes = 0x7f0c0238;

    public static int fragment_news_feed_edit_profile = 0x7f0c0239;

    public static int fragment_news_feed_follow_main = 0x7f0c023a;

    public static int fragment_news_feed_following = 0x7f0c023b;

    public static int fragment_news_feed_for_you = 0x7f0c023c;

    public static int fragment_news_feed_main = 0x7f0c023e;

    public static int fragment_news_feed_profile_page = 0x7f0c023f;

    public static int fragment_news_feed_search = 0x7f0c0240;

    public static int fragment_newsfeed_detail_report = 0x7f0c0241;

    public static int fragment_newsfeed_detail_report_reason = 0x7f0c0242;

    public static int fragment_newsfeed_group_main = 0x7f0c0243;

    public static int fragment_newsfeed_hot_main = 0x7f0c0244;

    public static int fragment_newsfeed_my_unread = 0x7f0c0245;

    public static int fragment_newsfeed_profile_main = 0x7f0c0246;

    public static int fragment_newsfeed_search_all = 0x7f0c0247;

    public static int fragment_newsfeed_search_result = 0x7f0c0248;

    public static int fragment_people_joined_groups = 0x7f0c0268;

    public static int fragment_personal_setting = 0x7f0c0269;

    public static int fragment_self_introducation = 0x7f0c029c;

    public static int fragment_tiktok_videos = 0x7f0c02b1;

    public static int item_ballot_image_grid = 0x7f0c02f6;

    public static int item_blocking_members = 0x7f0c02f9;

    public static int item_comment_detail_empty_view = 0x7f0c0304;

    public static int item_create_group_img = 0x7f0c030e;

    public static int item_explore_group = 0x7f0c032c;

    public static int item_group_loaction = 0x7f0c0358;

    public static int item_group_members = 0x7f0c0359;

    public static int item_group_memeber_head = 0x7f0c035a;

    public static int item_my_news_feed = 0x7f0c0383;

    public static int item_my_unread = 0x7f0c0385;

    public static int item_my_unread_fotter = 0x7f0c0386;

    public static int item_news_feed_ballot = 0x7f0c038c;

    public static int item_news_feed_comment = 0x7f0c038d;

    public static int item_news_feed_comment_popup = 0x7f0c038e;

    public static int item_news_feed_detail_likes = 0x7f0c038f;

    public static int item_news_feed_follower = 0x7f0c0390;

    public static int item_news_feed_follows = 0x7f0c0391;

    public static int item_news_feed_group_head = 0x7f0c0392;

    public static int item_news_feed_group_popular = 0x7f0c0393;

    public static int item_news_feed_news = 0x7f0c0394;

    public static int item_news_feed_recommend = 0x7f0c0395;

    public static int item_news_feed_video = 0x7f0c0396;

    public static int item_newsfeed_report = 0x7f0c0397;

    public static int item_popular_group_img = 0x7f0c03b4;

    public static int item_popup_list = 0x7f0c03b5;

    public static int item_post_news_img = 0x7f0c03b9;

    public static int item_search_suggest = 0x7f0c03d9;

    public static int item_tiktok = 0x7f0c03e5;

    public static int layout_ballot_inner_text_option = 0x7f0c0401;

    public static int layout_my_news_head_year = 0x7f0c0420;

    public static int layout_my_newsfeed_empty_view = 0x7f0c0421;

    public static int layout_news_deatil_head_comment = 0x7f0c0423;

    public static int layout_news_feed_detail_header = 0x7f0c0424;

    public static int layout_placeholder_group_main = 0x7f0c042f;

    public static int layout_placeholder_my_newsfeed = 0x7f0c0430;

    public static int layout_placeholder_newsfeed_detail = 0x7f0c0432;

    public static int layout_placeholder_newsfeed_hot = 0x7f0c0433;

    public static int layout_placeholder_newsfeed_search = 0x7f0c0434;

    public static int layout_placeholder_newsfeed_unread = 0x7f0c0435;

    public static int layout_placeholder_persoal_info = 0x7f0c043b;

    public static int pop_newsfeed_text_copy = 0x7f0c045f;

    public static int popup_like_emoji = 0x7f0c0466;

    public static int search_tab_custom_view = 0x7f0c0490;

    public static int tab_news_feed_group = 0x7f0c04b5;

    public static int view_like_button = 0x7f0c04d6;

    public static int view_popup_group_publicity = 0x7f0c04e7;

    public static int view_popup_videos_reviews = 0x7f0c04fc;

    public static int viewstub_news_browse = 0x7f0c0504;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f1000a8;
  }

  public static final class styleable {
    private styleable() {}

    public static int TEditText_object_background_color = 0;

    public static int TEditText_object_foreground_color = 1;

    public static int[] TEditText = {0x7f0402dd, 0x7f0402de};
  }
}
