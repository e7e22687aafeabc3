package com.calvatix.helper;

public final class R {

	public static final class anim {
		public static final int boot_dialog_disappear = 0x7f040000;
		public static final int dialog_enter = 0x7f040001;
		public static final int dialog_exit = 0x7f040002;
		public static final int flame = 0x7f040003;
		public static final int push_bottom_in = 0x7f040004;
		public static final int push_bottom_out = 0x7f040005;
		public static final int push_left_in = 0x7f040006;
		public static final int push_left_out = 0x7f040007;
		public static final int slide_in_right = 0x7f040008;
		public static final int slide_out_left = 0x7f040009;
	}

	public static final class array {
		public static final int app_channels_key = 0x7f060000;
		public static final int app_channels_title = 0x7f060001;
		public static final int app_compatible_array = 0x7f060002;
		public static final int app_review_rating_hint_default = 0x7f060003;
		public static final int gallery_img_layout_params = 0x7f060004;
		public static final int locale_number = 0x7f060005;
		public static final int review_integers = 0x7f060006;
		public static final int review_strings = 0x7f060007;
		public static final int calvatix_traffic_dialog_position_setting = 0x7f060008;
		public static final int calvatix_traffic_dialog_setting = 0x7f060009;
		public static final int calvatix_traffic_dialog_style_setting = 0x7f06000a;
	}

	public static final class attr {
		public static final int cacheColorHint = 0x7f010024;
		public static final int color = 0x7f010016;
		public static final int columnWidth = 0x7f01002b;
		public static final int drawSelectorOnTop = 0x7f010020;
		public static final int duration = 0x7f010019;
		public static final int focusCornelIcon = 0x7f010006;
		public static final int gravity = 0x7f010000;
		public static final int gridViewStyle = 0x7f010001;
		public static final int horizonSpacing = 0x7f01001c;
		public static final int horizontalSpacing = 0x7f010028;
		public static final int icon = 0x7f010002;
		public static final int itemText = 0x7f01000a;
		public static final int item_height = 0x7f01000e;
		public static final int item_margin_bottom = 0x7f010011;
		public static final int item_margin_left = 0x7f010012;
		public static final int item_margin_right = 0x7f010013;
		public static final int item_margin_top = 0x7f010010;
		public static final int item_width = 0x7f01000d;
		public static final int listSelector = 0x7f01001f;
		public static final int margin_number = 0x7f01000f;
		public static final int meverticalSpacing = 0x7f010029;
		public static final int middleContentFocusIcon = 0x7f010009;
		public static final int middleContentNormalIcon = 0x7f010008;
		public static final int norCornelIcon = 0x7f010007;
		public static final int numColumns = 0x7f01002d;
		public static final int numRows = 0x7f01002e;
		public static final int orientation = 0x7f01000b;
		public static final int overFlipMode = 0x7f01000c;
		public static final int pointer = 0x7f01001e;
		public static final int prefix = 0x7f010015;
		public static final int radius = 0x7f010018;
		public static final int rippleNums = 0x7f01001a;
		public static final int rowHeight = 0x7f01002c;
		public static final int scale = 0x7f01001b;
		public static final int scrollDirectionLandscape = 0x7f010027;
		public static final int scrollDirectionPortrait = 0x7f010026;
		public static final int scrollingCache = 0x7f010022;
		public static final int smoothScrollbar = 0x7f010025;
		public static final int space = 0x7f010014;
		public static final int stackFromBottom = 0x7f010021;
		public static final int stretchMode = 0x7f01002a;
		public static final int strokeWidth = 0x7f010017;
		public static final int text = 0x7f010003;
		public static final int textFocusColor = 0x7f010005;
		public static final int textNormalColor = 0x7f010004;
		public static final int transcriptMode = 0x7f010023;
		public static final int verticalSpacing = 0x7f01001d;
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f070000;
		public static final int ga_reportUncaughtExceptions = 0x7f070001;
	}

	public static final class color {
		public static final int act_part_translucent = 0x7f080000;
		public static final int activty_translucent = 0x7f080001;
		public static final int all_title_text = 0x7f080002;
		public static final int app_charts_list_line = 0x7f080003;
		public static final int app_charts_number_gold = 0x7f080004;
		public static final int app_info_btn_group_line = 0x7f080005;
		public static final int app_info_coin_title_color = 0x7f080006;
		public static final int app_info_divider = 0x7f080007;
		public static final int app_info_text = 0x7f080008;
		public static final int app_update_item_select_center_line = 0x7f080009;
		public static final int app_update_item_select_ignore_btn_text = 0x7f08000a;
		public static final int app_update_item_version = 0x7f08000b;
		public static final int black = 0x7f08000c;
		public static final int black_opacity_10pct = 0x7f08000d;
		public static final int black_opacity_15pct = 0x7f08000e;
		public static final int black_opacity_20pct = 0x7f08000f;
		public static final int black_opacity_30pct = 0x7f080010;
		public static final int black_opacity_40pct = 0x7f080011;
		public static final int black_opacity_50pct = 0x7f080012;
		public static final int black_opacity_60pct = 0x7f080013;
		public static final int black_opacity_70pct = 0x7f080014;
		public static final int black_opacity_80pct = 0x7f080015;
		public static final int black_opacity_90pct = 0x7f080016;
		public static final int blue_opacity_50pct = 0x7f080017;
		public static final int bubble = 0x7f080018;
		public static final int default_text = 0x7f080019;
		public static final int default_text_grayout = 0x7f08001a;
		public static final int default_text_highlight = 0x7f08001b;
		public static final int device_info_dialog_list_divider_line = 0x7f08001c;
		public static final int device_info_dialog_list_item_sign_text = 0x7f08001d;
		public static final int device_info_dialog_list_item_text = 0x7f08001e;
		public static final int device_info_dialog_list_up_line = 0x7f08001f;
		public static final int dialog_translucent = 0x7f080020;
		public static final int directory_category_item_select = 0x7f080021;
		public static final int directory_category_list_thumb = 0x7f080022;
		public static final int directory_title_color = 0x7f080023;
		public static final int gray_line = 0x7f080024;
		public static final int grid_item_other_text = 0x7f080025;
		public static final int home_page_white = 0x7f080026;
		public static final int layer_bottom_border = 0x7f080027;
		public static final int layer_middle_border = 0x7f080028;
		public static final int list_app_grid_text_color = 0x7f080029;
		public static final int list_background = 0x7f08002a;
		public static final int list_choosen_box_text = 0x7f08002b;
		public static final int list_sperate_line = 0x7f08002c;
		public static final int memory_clear_dialog_list_divider_line = 0x7f08002d;
		public static final int memory_clear_dialog_list_item_text = 0x7f08002e;
		public static final int memory_clear_dialog_list_percent_text = 0x7f08002f;
		public static final int popup_dialog_left_button_bg = 0x7f080030;
		public static final int popup_dialog_right_button_bg = 0x7f080031;
		public static final int rubbish_clear_content = 0x7f080032;
		public static final int rubbish_clear_item_text = 0x7f080033;
		public static final int spe_code_color = 0x7f080034;
		public static final int spe_number_color = 0x7f080035;
		public static final int translucent = 0x7f080036;
		public static final int tv_source_group_info_text = 0x7f080037;
		public static final int tv_source_group_list_item = 0x7f080038;
		public static final int white = 0x7f080039;
		public static final int white_opacity_10pct = 0x7f08003a;
		public static final int white_opacity_15pct = 0x7f08003b;
		public static final int white_opacity_20pct = 0x7f08003c;
		public static final int white_opacity_30pct = 0x7f08003d;
		public static final int white_opacity_40pct = 0x7f08003e;
		public static final int white_opacity_50pct = 0x7f08003f;
		public static final int white_opacity_60pct = 0x7f080040;
		public static final int white_opacity_70pct = 0x7f080041;
		public static final int white_opacity_80pct = 0x7f080042;
		public static final int white_opacity_90pct = 0x7f080043;
		public static final int white_opacity_pct = 0x7f080044;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f090000;
		public static final int activity_vertical_margin = 0x7f090001;
		public static final int app_info_block_gap = 0x7f090002;
		public static final int app_list_choose_text_size = 0x7f090003;
		public static final int home_category_height = 0x7f090004;
		public static final int home_category_selected_size = 0x7f090005;
		public static final int home_category_unselected_size = 0x7f090006;
		public static final int home_recommend_height = 0x7f090007;
		public static final int home_recommend_width = 0x7f090008;
		public static final int home_scroll_space = 0x7f090009;
		public static final int scroll_bar_bottom_padding = 0x7f09000a;
		public static final int scroll_bar_size = 0x7f09000b;
		public static final int scroll_bar_top_padding = 0x7f09000c;
		public static final int textSize_app_info_basic = 0x7f09000d;
		public static final int textSize_related_apps = 0x7f09000e;
		public static final int textSize_title = 0x7f09000f;
		public static final int textSize_titlebar = 0x7f090010;
		public static final int text_size_l = 0x7f090011;
		public static final int text_size_m = 0x7f090012;
		public static final int text_size_s = 0x7f090013;
		public static final int text_size_xl = 0x7f090014;
		public static final int text_size_xs = 0x7f090015;
	}

	public static final class drawable {
		public static final int about_ic_update = 0x7f020000;
		public static final int about_img_calvatix = 0x7f020001;
		public static final int about_calvatix = 0x7f020002;
		public static final int all_bg = 0x7f020003;
		public static final int anim_flame = 0x7f020004;
		public static final int anim_rocket = 0x7f020005;
		public static final int apk_default_icon = 0x7f020006;
		public static final int apk_remail_normal = 0x7f020007;
		public static final int apk_remain_focus = 0x7f020008;
		public static final int app_btn_bg = 0x7f020009;
		public static final int app_folder_bg = 0x7f02000a;
		public static final int app_manage_update_all_btn_normal = 0x7f02000b;
		public static final int app_manage_update_all_btn_select = 0x7f02000c;
		public static final int app_manager_float_win_focus = 0x7f02000d;
		public static final int app_manager_focus_view = 0x7f02000e;
		public static final int app_manager_start_icon = 0x7f02000f;
		public static final int app_manager_uninstall_icon = 0x7f020010;
		public static final int app_manager_update_all_sign = 0x7f020011;
		public static final int app_uninstall = 0x7f020012;
		public static final int app_update_item_btn_blue = 0x7f020013;
		public static final int app_update_item_btn_gray = 0x7f020014;
		public static final int app_update_item_btn_green = 0x7f020015;
		public static final int app_update_item_btn_red = 0x7f020016;
		public static final int arrow_left = 0x7f020017;
		public static final int arrow_left_pressed = 0x7f020018;
		public static final int arrow_right = 0x7f020019;
		public static final int arrow_right_pressed = 0x7f02001a;
		public static final int back_icon = 0x7f02001b;
		public static final int back_up = 0x7f02001c;
		public static final int big_circle = 0x7f02001d;
		public static final int big_circle_pointer = 0x7f02001e;
		public static final int boot_manager = 0x7f02001f;
		public static final int btn_bottom_normal = 0x7f020020;
		public static final int btn_bottom_pressed = 0x7f020021;
		public static final int btn_unconspicuous_bg_focused = 0x7f020022;
		public static final int cache_clear_focus = 0x7f020023;
		public static final int cache_clear_normal = 0x7f020024;
		public static final int card_bg_back = 0x7f020025;
		public static final int card_bg_front = 0x7f020026;
		public static final int category_bar_bg = 0x7f020027;
		public static final int check_traffic = 0x7f020028;
		public static final int check_traffic_focus = 0x7f020029;
		public static final int check_traffic_normal = 0x7f02002a;
		public static final int circle_bg = 0x7f02002b;
		public static final int deep_clear_focus = 0x7f02002c;
		public static final int deep_clear_normal = 0x7f02002d;
		public static final int defalut = 0x7f02002e;
		public static final int default_avatar = 0x7f02002f;
		public static final int default_icon = 0x7f020030;
		public static final int device_info = 0x7f020031;
		public static final int dialog_button_focus_bg = 0x7f020032;
		public static final int disc = 0x7f020033;
		public static final int dl_update_item_progressbar_bg = 0x7f020034;
		public static final int dl_update_item_progressbar_progress = 0x7f020035;
		public static final int dlg_btn_bg = 0x7f020036;
		public static final int dlg_btn_bg_disabled = 0x7f020037;
		public static final int dot_line = 0x7f020038;
		public static final int down_arrow = 0x7f020039;
		public static final int download_dialog_radio_normal = 0x7f02003a;
		public static final int download_dialog_radio_select = 0x7f02003b;
		public static final int drawable_back_bottom = 0x7f02003c;
		public static final int exhaust = 0x7f02003d;
		public static final int file_enter_act_category_focus = 0x7f02003e;
		public static final int file_enter_act_category_item_bg = 0x7f02003f;
		public static final int file_enter_act_category_item_image = 0x7f020040;
		public static final int file_enter_act_category_item_music = 0x7f020041;
		public static final int file_enter_act_category_item_video = 0x7f020042;
		public static final int file_enter_act_category_normal = 0x7f020043;
		public static final int file_manager = 0x7f020044;
		public static final int file_manager_enter_sdcard_normal = 0x7f020045;
		public static final int file_manager_enter_sdcard_select = 0x7f020046;
		public static final int file_manager_enter_upan_normal = 0x7f020047;
		public static final int file_manager_enter_upan_select = 0x7f020048;
		public static final int file_type_audio = 0x7f020049;
		public static final int file_type_game_pack = 0x7f02004a;
		public static final int file_type_other = 0x7f02004b;
		public static final int file_type_video = 0x7f02004c;
		public static final int filemanager_folder = 0x7f02004d;
		public static final int finish = 0x7f02004e;
		public static final int focus_new = 0x7f02004f;
		public static final int forbid_focus = 0x7f020050;
		public static final int forbid_normal = 0x7f020051;
		public static final int game_item_backed = 0x7f020052;
		public static final int game_item_installed = 0x7f020053;
		public static final int game_item_update = 0x7f020054;
		public static final int gray_bg = 0x7f020055;
		public static final int home_background = 0x7f020056;
		public static final int home_btn_error_focus = 0x7f020057;
		public static final int home_btn_error_normal = 0x7f020058;
		public static final int home_btn_error_press = 0x7f020059;
		public static final int home_default_recommend = 0x7f02005a;
		public static final int home_loading = 0x7f02005b;
		public static final int home_progress_loading = 0x7f02005c;
		public static final int home_progress_rotate = 0x7f02005d;
		public static final int ic_back = 0x7f02005e;
		public static final int ic_caution = 0x7f02005f;
		public static final int ic_launcher = 0x7f020060;
		public static final int ic_launcher_mi = 0x7f020061;
		public static final int image_mask = 0x7f020062;
		public static final int keyboard_defalut = 0x7f020063;
		public static final int keyboard_delete = 0x7f020064;
		public static final int keyboard_focus = 0x7f020065;
		public static final int keyboard_focus_rect = 0x7f020066;
		public static final int keyboard_item_normal = 0x7f020067;
		public static final int keyboard_item_select = 0x7f020068;
		public static final int keyboard_up_normal = 0x7f020069;
		public static final int keyboard_up_select = 0x7f02006a;
		public static final int left_arrow = 0x7f02006b;
		public static final int list_item_focuse = 0x7f02006c;
		public static final int login_big_focus = 0x7f02006d;
		public static final int login_small_focus = 0x7f02006e;
		public static final int memory_clear_bottom_base = 0x7f02006f;
		public static final int memory_clear_focus = 0x7f020070;
		public static final int memory_clear_norml = 0x7f020071;
		public static final int memory_clear_num_0 = 0x7f020072;
		public static final int memory_clear_num_1 = 0x7f020073;
		public static final int memory_clear_num_2 = 0x7f020074;
		public static final int memory_clear_num_3 = 0x7f020075;
		public static final int memory_clear_num_4 = 0x7f020076;
		public static final int memory_clear_num_5 = 0x7f020077;
		public static final int memory_clear_num_6 = 0x7f020078;
		public static final int memory_clear_num_7 = 0x7f020079;
		public static final int memory_clear_num_8 = 0x7f02007a;
		public static final int memory_clear_num_9 = 0x7f02007b;
		public static final int memory_clear_top = 0x7f02007c;
		public static final int memory_clear_use_green = 0x7f02007d;
		public static final int memory_clear_use_orange = 0x7f02007e;
		public static final int memory_clear_use_red = 0x7f02007f;
		public static final int music_default_icon = 0x7f020080;
		public static final int myapp_item_bg = 0x7f020081;
		public static final int net_base_line = 0x7f020082;
		public static final int net_test = 0x7f020083;
		public static final int network_traffice_down_icon = 0x7f020084;
		public static final int network_traffice_down_low_icon = 0x7f020085;
		public static final int network_traffice_down_mini_icon = 0x7f020086;
		public static final int network_traffice_no_network = 0x7f020087;
		public static final int network_traffice_stats_left_bg = 0x7f020088;
		public static final int network_traffice_stats_right_bg = 0x7f020089;
		public static final int network_traffice_up_icon = 0x7f02008a;
		public static final int network_traffice_up_low_icon = 0x7f02008b;
		public static final int network_traffice_up_mini_icon = 0x7f02008c;
		public static final int notification_icon = 0x7f02008d;
		public static final int one_key_bg = 0x7f02008e;
		public static final int one_key_focus = 0x7f02008f;
		public static final int one_key_normal = 0x7f020090;
		public static final int one_key_scan = 0x7f020091;
		public static final int opt_dlg_bg = 0x7f020092;
		public static final int opt_dlg_btn = 0x7f020093;
		public static final int opt_dlg_btn_focus = 0x7f020094;
		public static final int opt_dlg_btn_normal = 0x7f020095;
		public static final int opt_dlg_focus = 0x7f020096;
		public static final int plugin_bg = 0x7f020097;
		public static final int plugin_download_cancel_normal = 0x7f020098;
		public static final int plugin_download_cancel_selected = 0x7f020099;
		public static final int plugin_download_now_normal = 0x7f02009a;
		public static final int plugin_download_now_selected = 0x7f02009b;
		public static final int popup_dialog_left_button_focus_bg = 0x7f02009c;
		public static final int popup_dialog_right_button_focus_bg = 0x7f02009d;
		public static final int reboot_device_dialog_shutdown_click = 0x7f02009e;
		public static final int reboot_device_dialog_shutdown_normal = 0x7f02009f;
		public static final int right_arrow = 0x7f0200a0;
		public static final int rocket = 0x7f0200a1;
		public static final int round_item_blue = 0x7f0200a2;
		public static final int round_item_green = 0x7f0200a3;
		public static final int running = 0x7f0200a4;
		public static final int selector_about_check_update = 0x7f0200a5;
		public static final int selector_btn_download_update_dialog = 0x7f0200a6;
		public static final int selector_btn_left_arrow = 0x7f0200a7;
		public static final int selector_btn_optimize_bg = 0x7f0200a8;
		public static final int selector_btn_reboot_dialog_shutdown = 0x7f0200a9;
		public static final int selector_btn_right_arrow = 0x7f0200aa;
		public static final int selector_btn_unconspicuous_bg = 0x7f0200ab;
		public static final int selector_btn_update_all = 0x7f0200ac;
		public static final int selector_category_item = 0x7f0200ad;
		public static final int selector_dlg_btn_bg = 0x7f0200ae;
		public static final int selector_file_manager_enter_item_bg = 0x7f0200af;
		public static final int selector_home_btn_error = 0x7f0200b0;
		public static final int selector_item_bg = 0x7f0200b1;
		public static final int selector_keyboard = 0x7f0200b2;
		public static final int selector_keyboard_new = 0x7f0200b3;
		public static final int selector_popup_dialog_left_button_bg = 0x7f0200b4;
		public static final int selector_popup_dialog_right_button_bg = 0x7f0200b5;
		public static final int selector_recommend_btn = 0x7f0200b6;
		public static final int selector_recommend_btn_cancel = 0x7f0200b7;
		public static final int setting_lay_scroll_bg = 0x7f0200b8;
		public static final int sftoast_bg = 0x7f0200b9;
		public static final int calvatix_about_check_normal = 0x7f0200ba;
		public static final int calvatix_about_check_selected = 0x7f0200bb;
		public static final int calvatix_back_cloud_head = 0x7f0200bc;
		public static final int calvatix_back_icon_back = 0x7f0200bd;
		public static final int calvatix_back_icon_manage = 0x7f0200be;
		public static final int calvatix_back_icon_recovery = 0x7f0200bf;
		public static final int calvatix_btn_aut_pause = 0x7f0200c0;
		public static final int calvatix_btn_aut_play = 0x7f0200c1;
		public static final int calvatix_btn_music_off = 0x7f0200c2;
		public static final int calvatix_btn_music_on = 0x7f0200c3;
		public static final int calvatix_color_bolck_02 = 0x7f0200c4;
		public static final int calvatix_color_bolck_04 = 0x7f0200c5;
		public static final int calvatix_color_bolck_05 = 0x7f0200c6;
		public static final int calvatix_color_bolck_08 = 0x7f0200c7;
		public static final int calvatix_download_animation = 0x7f0200c8;
		public static final int calvatix_general_focus = 0x7f0200c9;
		public static final int calvatix_general_focus_old = 0x7f0200ca;
		public static final int calvatix_helper_logo = 0x7f0200cb;
		public static final int calvatix_login_bg = 0x7f0200cc;
		public static final int calvatix_market_focus_new = 0x7f0200cd;
		public static final int calvatix_parent_focus = 0x7f0200ce;
		public static final int calvatix_update_button_bg = 0x7f0200cf;
		public static final int calvatix_update_button_normal_bg = 0x7f0200d0;
		public static final int calvatix_update_button_selected_bg = 0x7f0200d1;
		public static final int calvatix_update_dialog_bg = 0x7f0200d2;
		public static final int calvatix_update_progress_bar = 0x7f0200d3;
		public static final int calvatix_update_progress_bar_bg = 0x7f0200d4;
		public static final int calvatix_update_progress_bg = 0x7f0200d5;
		public static final int small_circle = 0x7f0200d6;
		public static final int small_circle_pointer = 0x7f0200d7;
		public static final int test_speed_progress_bar = 0x7f0200d8;
		public static final int test_speed_progress_bar_bg = 0x7f0200d9;
		public static final int test_speed_speedometer_bg = 0x7f0200da;
		public static final int test_speed_speedometer_pointer = 0x7f0200db;
		public static final int toast_bg = 0x7f0200dc;
		public static final int toolbox_focus = 0x7f0200dd;
		public static final int toolbox_item_ic_apk_explorer = 0x7f0200de;
		public static final int toolbox_item_ic_file_explorer = 0x7f0200df;
		public static final int traffic_monitor = 0x7f0200e0;
		public static final int u_disk_apk = 0x7f0200e1;
		public static final int u_disk_folder = 0x7f0200e2;
		public static final int u_disk_img = 0x7f0200e3;
		public static final int uninstall_remail_focus = 0x7f0200e4;
		public static final int uninstall_remail_normal = 0x7f0200e5;
		public static final int unknown_file_type = 0x7f0200e6;
		public static final int up_arrow = 0x7f0200e7;
		public static final int update_dialog_progress_down = 0x7f0200e8;
		public static final int update_dialog_progress_up = 0x7f0200e9;
		public static final int update_dialog_progressbar_style = 0x7f0200ea;
		public static final int video_defalut_icon = 0x7f0200eb;
		public static final int white_point = 0x7f0200ec;
		public static final int app_icon_selected = 0x7f0200ed;
		public static final int app_icon_unselected = 0x7f0200ee;
		public static final int popwindow_bg = 0x7f0200ef;
	}

	public static final class id {
		public static final int WX_enter = 0x7f0a01c5;
		public static final int about = 0x7f0a0115;
		public static final int about_popup_about = 0x7f0a0000;
		public static final int about_popup_back = 0x7f0a0001;
		public static final int about_popup_conversation = 0x7f0a0002;
		public static final int about_popup_conversation_tv = 0x7f0a0003;
		public static final int about_popup_current_version = 0x7f0a0004;
		public static final int about_popup_email = 0x7f0a0005;
		public static final int about_popup_name = 0x7f0a0006;
		public static final int about_popup_qq = 0x7f0a0007;
		public static final int about_popup_title = 0x7f0a0008;
		public static final int about_update_img = 0x7f0a0103;
		public static final int alwaysScroll = 0x7f0a00f8;
		public static final int apk_remain = 0x7f0a018d;
		public static final int app_category_item_main_layout = 0x7f0a0009;
		public static final int app_charts_item_image = 0x7f0a000a;
		public static final int app_charts_item_main_lay = 0x7f0a000b;
		public static final int app_charts_item_name = 0x7f0a000c;
		public static final int app_charts_item_number = 0x7f0a000d;
		public static final int app_manager_scroll_bar = 0x7f0a000e;
		public static final int app_manager_scroll_grid_view = 0x7f0a000f;
		public static final int app_uninstall = 0x7f0a0110;
		public static final int auto_fit = 0x7f0a00ff;
		public static final int average_speed = 0x7f0a01d2;
		public static final int back = 0x7f0a0101;
		public static final int back_btn = 0x7f0a0104;
		public static final int back_btn_image = 0x7f0a0010;
		public static final int back_btn_lay = 0x7f0a010d;
		public static final int back_btn_sign = 0x7f0a010e;
		public static final int back_btn_text = 0x7f0a0011;
		public static final int back_container = 0x7f0a01aa;
		public static final int back_detail_back_btn = 0x7f0a0164;
		public static final int back_up = 0x7f0a010f;
		public static final int boot_manager = 0x7f0a0113;
		public static final int bottom = 0x7f0a00e8;
		public static final int btn_negative = 0x7f0a012a;
		public static final int btn_positive = 0x7f0a0129;
		public static final int cache_clear = 0x7f0a018a;
		public static final int center = 0x7f0a00e9;
		public static final int center_horizontal = 0x7f0a00ea;
		public static final int center_vertical = 0x7f0a00eb;
		public static final int check_traffic = 0x7f0a01ea;
		public static final int check_update_container = 0x7f0a0102;
		public static final int clip_horizontal = 0x7f0a00ec;
		public static final int clip_vertical = 0x7f0a00ed;
		public static final int close_btn = 0x7f0a0125;
		public static final int cloud_service_push = 0x7f0a0012;
		public static final int cloud_service_tv_source = 0x7f0a0013;
		public static final int cloud_service_upload = 0x7f0a0014;
		public static final int columnWidth = 0x7f0a00fb;
		public static final int confirm_btn = 0x7f0a01c9;
		public static final int container = 0x7f0a010a;
		public static final int core_number = 0x7f0a0178;
		public static final int count_hint = 0x7f0a0109;
		public static final int current_speed = 0x7f0a01cf;
		public static final int deep_clear = 0x7f0a018c;
		public static final int device_info = 0x7f0a0114;
		public static final int device_info_dialog_listview = 0x7f0a0015;
		public static final int device_info_dialog_main_lay = 0x7f0a0016;
		public static final int device_info_dialog_message_text = 0x7f0a0017;
		public static final int device_info_dialog_title_name = 0x7f0a0018;
		public static final int device_info_dialog_title_score = 0x7f0a0019;
		public static final int device_info_dialog_up_line = 0x7f0a001a;
		public static final int device_info_item_evaluate = 0x7f0a001b;
		public static final int device_info_item_main_lay = 0x7f0a001c;
		public static final int device_info_item_title = 0x7f0a001d;
		public static final int device_info_item_value = 0x7f0a001e;
		public static final int dialog_title_text = 0x7f0a001f;
		public static final int directory_app_title_title = 0x7f0a0165;
		public static final int directory_app_top_layout = 0x7f0a0163;
		public static final int disabled = 0x7f0a00f9;
		public static final int display_position_chooser = 0x7f0a01e0;
		public static final int display_style_chooser = 0x7f0a01e4;
		public static final int download_center_item_del_btn = 0x7f0a0020;
		public static final int download_center_item_down_info = 0x7f0a0021;
		public static final int download_center_item_file_size = 0x7f0a0022;
		public static final int download_center_item_func_btn = 0x7f0a0023;
		public static final int download_center_item_image = 0x7f0a0024;
		public static final int download_center_item_main_lay = 0x7f0a0025;
		public static final int download_center_item_name = 0x7f0a0026;
		public static final int download_center_item_progress = 0x7f0a0027;
		public static final int download_dialog_act_image = 0x7f0a0028;
		public static final int download_dialog_act_test_btn = 0x7f0a0029;
		public static final int download_dialog_act_view = 0x7f0a002a;
		public static final int download_dialog_back_button = 0x7f0a002b;
		public static final int download_dialog_back_button_lay = 0x7f0a002c;
		public static final int download_dialog_bottom_lay = 0x7f0a002d;
		public static final int download_dialog_button_lay = 0x7f0a002e;
		public static final int download_dialog_lay = 0x7f0a002f;
		public static final int download_dialog_progress = 0x7f0a0030;
		public static final int download_dialog_progress_info = 0x7f0a0031;
		public static final int download_dialog_progressinfo_lay = 0x7f0a0032;
		public static final int download_dialog_radio_btn = 0x7f0a0033;
		public static final int download_dialog_radio_lay = 0x7f0a0034;
		public static final int download_dialog_radio_right_text = 0x7f0a0035;
		public static final int download_dialog_title = 0x7f0a0036;
		public static final int download_dialog_undownload_button = 0x7f0a0037;
		public static final int download_dialog_undownload_button_lay = 0x7f0a0038;
		public static final int download_dialog_up_lay = 0x7f0a0039;
		public static final int download_traffic = 0x7f0a01e8;
		public static final int download_traffic_display = 0x7f0a01e7;
		public static final int empty_view = 0x7f0a010b;
		public static final int error_sign_dialog_btn_lay = 0x7f0a011e;
		public static final int error_sign_dialog_cancel_btn = 0x7f0a0120;
		public static final int error_sign_dialog_container = 0x7f0a011a;
		public static final int error_sign_dialog_content_lay = 0x7f0a011c;
		public static final int error_sign_dialog_run_btn = 0x7f0a011f;
		public static final int error_sign_dialog_text_state = 0x7f0a011d;
		public static final int error_sign_dialog_title = 0x7f0a011b;
		public static final int exhaust = 0x7f0a0152;
		public static final int file_delete_important_folder_btn = 0x7f0a0148;
		public static final int file_delete_important_folder_dialog_btn_lay = 0x7f0a0147;
		public static final int file_delete_important_folder_dialog_container = 0x7f0a0145;
		public static final int file_delete_important_folder_dialog_title = 0x7f0a0146;
		public static final int file_delete_loading = 0x7f0a013f;
		public static final int file_delete_main_dialog_btn_lay = 0x7f0a0134;
		public static final int file_delete_main_dialog_container = 0x7f0a012b;
		public static final int file_delete_main_dialog_delete_btn = 0x7f0a0135;
		public static final int file_deleting = 0x7f0a013e;
		public static final int file_enter_list_categoryBar = 0x7f0a01b2;
		public static final int file_enter_list_grid = 0x7f0a01b0;
		public static final int file_enter_list_grid_text = 0x7f0a01b1;
		public static final int file_enter_list_lay = 0x7f0a01af;
		public static final int file_enter_main_lay = 0x7f0a01a9;
		public static final int file_enter_tab_lay = 0x7f0a01ad;
		public static final int file_enter_tab_scroll = 0x7f0a01ae;
		public static final int file_enter_title_back_btn = 0x7f0a01ab;
		public static final int file_enter_title_title = 0x7f0a01ac;
		public static final int file_item_common_icon = 0x7f0a0130;
		public static final int file_item_image_container = 0x7f0a012d;
		public static final int file_item_image_icon = 0x7f0a012e;
		public static final int file_item_image_mask = 0x7f0a012f;
		public static final int file_list_grid = 0x7f0a01b6;
		public static final int file_list_grid_scrollbar = 0x7f0a01bb;
		public static final int file_list_grid_text = 0x7f0a01bc;
		public static final int file_list_item = 0x7f0a018e;
		public static final int file_list_item_apk = 0x7f0a018f;
		public static final int file_list_item_apk_container = 0x7f0a0190;
		public static final int file_list_item_apk_icon = 0x7f0a0191;
		public static final int file_list_item_apk_name = 0x7f0a0193;
		public static final int file_list_item_apk_sign = 0x7f0a0192;
		public static final int file_list_item_image = 0x7f0a0194;
		public static final int file_list_item_image_container = 0x7f0a0195;
		public static final int file_list_item_image_icon = 0x7f0a0196;
		public static final int file_list_item_image_mask = 0x7f0a0197;
		public static final int file_list_item_image_name = 0x7f0a0198;
		public static final int file_list_item_main = 0x7f0a0199;
		public static final int file_list_item_main_container = 0x7f0a019a;
		public static final int file_list_item_main_icon = 0x7f0a019b;
		public static final int file_list_item_main_mask = 0x7f0a019c;
		public static final int file_list_item_main_name = 0x7f0a019d;
		public static final int file_list_list_lay = 0x7f0a01b9;
		public static final int file_list_loading = 0x7f0a01ba;
		public static final int file_list_main_lay = 0x7f0a01b3;
		public static final int file_list_title_back_btn = 0x7f0a01b5;
		public static final int file_list_title_count = 0x7f0a01b8;
		public static final int file_list_title_lay = 0x7f0a01b4;
		public static final int file_list_title_title = 0x7f0a01b7;
		public static final int file_manager = 0x7f0a0116;
		public static final int file_manager_enter_category_icon = 0x7f0a0149;
		public static final int file_manager_enter_category_title = 0x7f0a014a;
		public static final int file_manager_enter_tab_icon = 0x7f0a014c;
		public static final int file_manager_enter_tab_main = 0x7f0a014b;
		public static final int file_manager_enter_tab_title = 0x7f0a014d;
		public static final int file_name = 0x7f0a0131;
		public static final int file_no_permission_dialog_btn_lay = 0x7f0a0143;
		public static final int file_no_permission_dialog_title_text = 0x7f0a0142;
		public static final int file_no_permission_title_lay = 0x7f0a0141;
		public static final int file_no_perssion_dialog_confirm_btn = 0x7f0a0144;
		public static final int file_operation_deleting_dialog_container = 0x7f0a013d;
		public static final int file_operation_dialog_btn_lay = 0x7f0a013a;
		public static final int file_operation_dialog_cancel_btn = 0x7f0a013c;
		public static final int file_operation_dialog_confirm_btn = 0x7f0a013b;
		public static final int file_operation_dialog_container = 0x7f0a0136;
		public static final int file_operation_dialog_title_prompt = 0x7f0a0138;
		public static final int file_operation_dialog_title_text = 0x7f0a0139;
		public static final int file_operation_file_attribute_lay = 0x7f0a012c;
		public static final int file_operation_no_permission_dialog_container = 0x7f0a0140;
		public static final int file_operation_title_lay = 0x7f0a0137;
		public static final int file_path = 0x7f0a0132;
		public static final int file_size = 0x7f0a0133;
		public static final int fill = 0x7f0a00ee;
		public static final int fill_horizontal = 0x7f0a00ef;
		public static final int fill_vertical = 0x7f0a00f0;
		public static final int float_window_chooser = 0x7f0a01dc;
		public static final int float_window_left = 0x7f0a01db;
		public static final int float_window_right = 0x7f0a01dd;
		public static final int focus_change_listener = 0x7f0a003a;
		public static final int forbid_status = 0x7f0a01a7;
		public static final int fraction = 0x7f0a0117;
		public static final int gl_surface = 0x7f0a0177;
		public static final int glow = 0x7f0a00f6;
		public static final int gridView = 0x7f0a010c;
		public static final int home = 0x7f0a003b;
		public static final int home_arrow = 0x7f0a003c;
		public static final int home_arrow_prompt = 0x7f0a003d;
		public static final int home_cache_navi_bar_id = 0x7f0a003e;
		public static final int home_cache_navibar = 0x7f0a003f;
		public static final int home_cache_root = 0x7f0a0040;
		public static final int home_cache_scroll = 0x7f0a0041;
		public static final int home_cache_search = 0x7f0a0042;
		public static final int home_cache_translucent_bg = 0x7f0a0043;
		public static final int home_cache_translucent_src = 0x7f0a0044;
		public static final int home_installed_apk_file = 0x7f0a0045;
		public static final int home_installed_device_info = 0x7f0a0046;
		public static final int home_installed_install = 0x7f0a0047;
		public static final int home_installed_memory_clear = 0x7f0a0048;
		public static final int home_installed_test = 0x7f0a0049;
		public static final int home_installed_update = 0x7f0a004a;
		public static final int home_new_sign = 0x7f0a004b;
		public static final int horizontal = 0x7f0a00f4;
		public static final int icon = 0x7f0a01a5;
		public static final int id_app_manager_app_count_label = 0x7f0a015a;
		public static final int id_app_manager_back_btn = 0x7f0a0159;
		public static final int id_app_manager_focus_view = 0x7f0a015e;
		public static final int id_app_manager_left_space_label = 0x7f0a015b;
		public static final int id_app_manager_root = 0x7f0a0158;
		public static final int id_app_manager_scroll_bar = 0x7f0a015d;
		public static final int id_app_manager_scroll_view = 0x7f0a015c;
		public static final int id_app_manager_start_btn = 0x7f0a004c;
		public static final int id_app_manager_uninstall_btn = 0x7f0a004d;
		public static final int id_app_preference_icon = 0x7f0a0160;
		public static final int id_app_preference_name = 0x7f0a0161;
		public static final int id_app_preference_root = 0x7f0a015f;
		public static final int id_app_preference_size = 0x7f0a0162;
		public static final int id_test_speed_center_bg = 0x7f0a004e;
		public static final int id_test_speed_dialog_title = 0x7f0a004f;
		public static final int id_test_speed_result_img = 0x7f0a0050;
		public static final int id_test_speed_result_linear = 0x7f0a0051;
		public static final int id_test_speed_result_title = 0x7f0a0052;
		public static final int id_test_speed_speed_linear = 0x7f0a0053;
		public static final int image_browser_auto_btn = 0x7f0a0188;
		public static final int image_browser_btn_lay = 0x7f0a0187;
		public static final int image_browser_down_float_frame = 0x7f0a0186;
		public static final int image_browser_music_play = 0x7f0a0189;
		public static final int image_browser_view_1 = 0x7f0a0184;
		public static final int image_browser_view_2 = 0x7f0a0185;
		public static final int image_tag_holder = 0x7f0a0054;
		public static final int image_tag_value = 0x7f0a0055;
		public static final int img_app_icon = 0x7f0a0155;
		public static final int info = 0x7f0a01a4;
		public static final int info_title = 0x7f0a0118;
		public static final int info_value = 0x7f0a0119;
		public static final int input_account_name = 0x7f0a01cb;
		public static final int input_passwd = 0x7f0a01cc;
		public static final int installed_app_list = 0x7f0a0107;
		public static final int installed_fragment_item_info = 0x7f0a01a0;
		public static final int installed_fragment_item_main = 0x7f0a019e;
		public static final int installed_fragment_item_sign = 0x7f0a019f;
		public static final int ip_address = 0x7f0a01d7;
		public static final int item_app = 0x7f0a0056;
		public static final int item_click_listener = 0x7f0a0057;
		public static final int item_data_layout = 0x7f0a0058;
		public static final int item_down_sign = 0x7f0a0059;
		public static final int item_down_title = 0x7f0a005a;
		public static final int item_down_value = 0x7f0a005b;
		public static final int item_image = 0x7f0a005c;
		public static final int item_iv = 0x7f0a01c2;
		public static final int item_name = 0x7f0a005d;
		public static final int item_other_layout = 0x7f0a005e;
		public static final int item_other_progress = 0x7f0a005f;
		public static final int item_other_text = 0x7f0a0060;
		public static final int item_pb = 0x7f0a01c3;
		public static final int item_selected_listener = 0x7f0a0061;
		public static final int item_sign_image = 0x7f0a0062;
		public static final int item_starbar = 0x7f0a0063;
		public static final int item_status = 0x7f0a0064;
		public static final int item_up_sign = 0x7f0a0065;
		public static final int item_up_title = 0x7f0a0066;
		public static final int item_up_value = 0x7f0a0067;
		public static final int item_version_lay = 0x7f0a0068;
		public static final int item_version_title = 0x7f0a0069;
		public static final int item_version_value = 0x7f0a006a;
		public static final int keyboard = 0x7f0a01c7;
		public static final int keyboard_layout = 0x7f0a01c6;
		public static final int label = 0x7f0a01a6;
		public static final int left = 0x7f0a00f1;
		public static final int list_item_value = 0x7f0a006b;
		public static final int loading = 0x7f0a0108;
		public static final int login_in_root = 0x7f0a01c8;
		public static final int login_out_btn = 0x7f0a01ca;
		public static final int login_popup_back = 0x7f0a006c;
		public static final int login_popup_cancel_login = 0x7f0a006d;
		public static final int login_popup_change_login = 0x7f0a006e;
		public static final int login_popup_email = 0x7f0a006f;
		public static final int login_popup_image = 0x7f0a0070;
		public static final int login_popup_name = 0x7f0a0071;
		public static final int login_popup_title = 0x7f0a0072;
		public static final int login_register_btn = 0x7f0a01cd;
		public static final int login_type = 0x7f0a01a1;
		public static final int low_score_prompt = 0x7f0a0179;
		public static final int memory_clear = 0x7f0a0073;
		public static final int memory_clear_item_file_size = 0x7f0a0074;
		public static final int memory_clear_item_image = 0x7f0a0075;
		public static final int memory_clear_item_main_lay = 0x7f0a0076;
		public static final int memory_clear_item_name = 0x7f0a0077;
		public static final int memory_clear_item_title = 0x7f0a0078;
		public static final int memory_clear_item_up_info = 0x7f0a0079;
		public static final int message = 0x7f0a0127;
		public static final int monitor_display_left = 0x7f0a01df;
		public static final int monitor_display_position = 0x7f0a01de;
		public static final int monitor_display_right = 0x7f0a01e1;
		public static final int monitor_display_style = 0x7f0a01e2;
		public static final int monitor_float_window = 0x7f0a01da;
		public static final int monitor_style_left = 0x7f0a01e3;
		public static final int monitor_style_right = 0x7f0a01e5;
		public static final int mount_new_device_dialog_container = 0x7f0a0121;
		public static final int net_test = 0x7f0a0111;
		public static final int none = 0x7f0a00fc;
		public static final int normal = 0x7f0a00fa;
		public static final int not_login_in_root = 0x7f0a01c4;
		public static final int one_key_clear = 0x7f0a0154;
		public static final int opt = 0x7f0a01a8;
		public static final int optimizate_container = 0x7f0a014f;
		public static final int optimizate_finish = 0x7f0a0150;
		public static final int plugin_app_name = 0x7f0a017b;
		public static final int plugin_download_cancel = 0x7f0a017e;
		public static final int plugin_download_now = 0x7f0a017d;
		public static final int plugin_operation_container = 0x7f0a017c;
		public static final int plugin_progress_container = 0x7f0a017f;
		public static final int plugin_progress_current = 0x7f0a0181;
		public static final int plugin_progress_title = 0x7f0a0180;
		public static final int plugin_progress_total = 0x7f0a0182;
		public static final int plugin_progressbar = 0x7f0a0183;
		public static final int plugin_title = 0x7f0a017a;
		public static final int right = 0x7f0a00f2;
		public static final int ripple_layout = 0x7f0a014e;
		public static final int rocket = 0x7f0a0153;
		public static final int rocket_act_grid = 0x7f0a007a;
		public static final int root_layout = 0x7f0a0100;
		public static final int rubber_band = 0x7f0a00f7;
		public static final int screenshot_last = 0x7f0a01c0;
		public static final int screenshot_layout = 0x7f0a01bd;
		public static final int screenshot_next = 0x7f0a01c1;
		public static final int screenshot_pb = 0x7f0a01bf;
		public static final int screenshot_switcher = 0x7f0a01be;
		public static final int setting_account = 0x7f0a007b;
		public static final int setting_app_language = 0x7f0a007c;
		public static final int setting_auto_delete_package = 0x7f0a007d;
		public static final int setting_auto_download_package = 0x7f0a007e;
		public static final int setting_back = 0x7f0a007f;
		public static final int setting_boot_prompt = 0x7f0a0080;
		public static final int setting_item_middle_content = 0x7f0a0081;
		public static final int setting_lay_center_line = 0x7f0a0082;
		public static final int setting_lay_center_text = 0x7f0a0083;
		public static final int setting_lay_choose_text = 0x7f0a0084;
		public static final int setting_lay_left_text = 0x7f0a0085;
		public static final int setting_lay_right_center_text = 0x7f0a0086;
		public static final int setting_lay_right_lay = 0x7f0a0087;
		public static final int setting_lay_right_left_btn = 0x7f0a0088;
		public static final int setting_lay_right_right_btn = 0x7f0a0089;
		public static final int setting_lay_right_right_prog = 0x7f0a008a;
		public static final int setting_remote_control = 0x7f0a008b;
		public static final int setting_version_update = 0x7f0a008c;
		public static final int calvatix_back_btn_icon = 0x7f0a008d;
		public static final int calvatix_back_btn_login = 0x7f0a0171;
		public static final int calvatix_back_btn_name = 0x7f0a008e;
		public static final int calvatix_back_btn_user = 0x7f0a0173;
		public static final int calvatix_back_detail_grid = 0x7f0a0168;
		public static final int calvatix_back_detail_left_btn = 0x7f0a0166;
		public static final int calvatix_back_detail_loading = 0x7f0a0169;
		public static final int calvatix_back_detail_right_btn = 0x7f0a0167;
		public static final int calvatix_back_empty_hint = 0x7f0a016a;
		public static final int calvatix_back_item_icon = 0x7f0a016c;
		public static final int calvatix_back_item_info = 0x7f0a016d;
		public static final int calvatix_back_item_main = 0x7f0a016b;
		public static final int calvatix_back_item_progressbar = 0x7f0a016e;
		public static final int calvatix_back_item_right_up_sign = 0x7f0a0170;
		public static final int calvatix_back_item_up_sign = 0x7f0a016f;
		public static final int calvatix_back_parent = 0x7f0a0172;
		public static final int calvatix_backup_back = 0x7f0a0174;
		public static final int calvatix_backup_manage = 0x7f0a0176;
		public static final int calvatix_backup_recovery = 0x7f0a0175;
		public static final int calvatix_user_icon = 0x7f0a01a2;
		public static final int calvatix_user_name = 0x7f0a01a3;
		public static final int spacingWidth = 0x7f0a00fd;
		public static final int spacingWidthUniform = 0x7f0a00fe;
		public static final int speed_label = 0x7f0a01d0;
		public static final int speed_percent = 0x7f0a0151;
		public static final int speed_result_label = 0x7f0a01d4;
		public static final int speed_result_prompt = 0x7f0a01d6;
		public static final int speed_result_unit = 0x7f0a01d5;
		public static final int speed_test_again = 0x7f0a01d8;
		public static final int speed_unit = 0x7f0a01d1;
		public static final int sys_uninstall_dialog_main_lay = 0x7f0a008f;
		public static final int sys_uninstall_dialog_progress = 0x7f0a0090;
		public static final int sys_uninstall_dialog_progress_info_lay = 0x7f0a0091;
		public static final int sys_uninstall_dialog_size = 0x7f0a0092;
		public static final int sys_uninstall_dialog_title = 0x7f0a0093;
		public static final int system_hint = 0x7f0a0128;
		public static final int test_init = 0x7f0a01ce;
		public static final int title = 0x7f0a0126;
		public static final int toolbox_about_us = 0x7f0a0094;
		public static final int toolbox_apk_explorer = 0x7f0a0095;
		public static final int toolbox_app_uninstall = 0x7f0a0096;
		public static final int toolbox_app_update = 0x7f0a0097;
		public static final int toolbox_backup = 0x7f0a0098;
		public static final int toolbox_big_file = 0x7f0a0099;
		public static final int toolbox_boot = 0x7f0a009a;
		public static final int toolbox_cloud_remote = 0x7f0a009b;
		public static final int toolbox_download_center = 0x7f0a009c;
		public static final int toolbox_file_explorer = 0x7f0a009d;
		public static final int toolbox_memory_clear = 0x7f0a009e;
		public static final int toolbox_net_test = 0x7f0a009f;
		public static final int toolbox_rocket_accelerate = 0x7f0a00a0;
		public static final int toolbox_screen_test = 0x7f0a00a1;
		public static final int toolbox_setting = 0x7f0a00a2;
		public static final int toolbox_storage_clear = 0x7f0a00a3;
		public static final int toolbox_system_info = 0x7f0a00a4;
		public static final int toolbox_total_clear = 0x7f0a00a5;
		public static final int toolbox_traffic = 0x7f0a00a6;
		public static final int toolbox_tv_daemon = 0x7f0a00a7;
		public static final int toolbox_tv_source = 0x7f0a00a8;
		public static final int top = 0x7f0a00f3;
		public static final int traffic_dialog_img_down = 0x7f0a00a9;
		public static final int traffic_dialog_img_up = 0x7f0a00aa;
		public static final int traffic_dialog_tv_down = 0x7f0a00ab;
		public static final int traffic_dialog_tv_up = 0x7f0a00ac;
		public static final int traffic_monitor = 0x7f0a0112;
		public static final int traffic_setting_left_arrow = 0x7f0a00ad;
		public static final int traffic_setting_right_arrow = 0x7f0a00ae;
		public static final int tv_app_lable = 0x7f0a0156;
		public static final int tv_app_usage_data = 0x7f0a0157;
		public static final int tv_source_category_item_center_layout = 0x7f0a00af;
		public static final int tv_source_category_item_down_icon = 0x7f0a00b0;
		public static final int tv_source_category_item_image_layout = 0x7f0a00b1;
		public static final int tv_source_category_item_main_layout = 0x7f0a00b2;
		public static final int tv_source_category_item_title = 0x7f0a00b3;
		public static final int tv_source_category_item_up_icon = 0x7f0a00b4;
		public static final int tv_source_install_dialog_bottom_lay = 0x7f0a00b5;
		public static final int tv_source_install_dialog_button_lay = 0x7f0a00b6;
		public static final int tv_source_install_dialog_center_btn = 0x7f0a00b7;
		public static final int tv_source_install_dialog_center_btn_lay = 0x7f0a00b8;
		public static final int tv_source_install_dialog_content_text = 0x7f0a00b9;
		public static final int tv_source_install_dialog_left_btn = 0x7f0a00ba;
		public static final int tv_source_install_dialog_left_btn_lay = 0x7f0a00bb;
		public static final int tv_source_install_dialog_main_lay = 0x7f0a00bc;
		public static final int tv_source_install_dialog_right_btn = 0x7f0a00bd;
		public static final int tv_source_install_dialog_right_btn_lay = 0x7f0a00be;
		public static final int tv_source_install_dialog_title_text = 0x7f0a00bf;
		public static final int tv_source_install_dialog_up_lay = 0x7f0a00c0;
		public static final int tv_source_list_dialog_bottom_lay = 0x7f0a00c1;
		public static final int tv_source_list_dialog_content_text = 0x7f0a00c2;
		public static final int tv_source_list_dialog_main_lay = 0x7f0a00c3;
		public static final int tv_source_list_dialog_title_text = 0x7f0a00c4;
		public static final int tv_source_list_dialog_up_lay = 0x7f0a00c5;
		public static final int tv_source_update_dialog_bottom_lay = 0x7f0a00c6;
		public static final int tv_source_update_dialog_button_lay = 0x7f0a00c7;
		public static final int tv_source_update_dialog_center_btn = 0x7f0a00c8;
		public static final int tv_source_update_dialog_center_btn_lay = 0x7f0a00c9;
		public static final int tv_source_update_dialog_center_text = 0x7f0a00ca;
		public static final int tv_source_update_dialog_content_text = 0x7f0a00cb;
		public static final int tv_source_update_dialog_left_btn = 0x7f0a00cc;
		public static final int tv_source_update_dialog_left_btn_lay = 0x7f0a00cd;
		public static final int tv_source_update_dialog_main_lay = 0x7f0a00ce;
		public static final int tv_source_update_dialog_right_btn = 0x7f0a00cf;
		public static final int tv_source_update_dialog_right_btn_lay = 0x7f0a00d0;
		public static final int tv_source_update_dialog_title_text = 0x7f0a00d1;
		public static final int tv_source_update_dialog_up_lay = 0x7f0a00d2;
		public static final int u_disk_apk = 0x7f0a0122;
		public static final int u_disk_folder = 0x7f0a0124;
		public static final int u_disk_img = 0x7f0a0123;
		public static final int uninstall_remain = 0x7f0a018b;
		public static final int update = 0x7f0a00d3;
		public static final int update_dialog_bottom_lay = 0x7f0a00d4;
		public static final int update_dialog_button_lay = 0x7f0a00d5;
		public static final int update_dialog_center_btn = 0x7f0a00d6;
		public static final int update_dialog_center_btn_lay = 0x7f0a00d7;
		public static final int update_dialog_content_text = 0x7f0a00d8;
		public static final int update_dialog_left_btn = 0x7f0a00d9;
		public static final int update_dialog_left_btn_lay = 0x7f0a00da;
		public static final int update_dialog_line_lay = 0x7f0a00db;
		public static final int update_dialog_main_lay = 0x7f0a00dc;
		public static final int update_dialog_progress_bar = 0x7f0a00dd;
		public static final int update_dialog_progress_info = 0x7f0a00de;
		public static final int update_dialog_progress_lay = 0x7f0a00df;
		public static final int update_dialog_progress_name = 0x7f0a00e0;
		public static final int update_dialog_progressinfo_lay = 0x7f0a00e1;
		public static final int update_dialog_right_btn = 0x7f0a00e2;
		public static final int update_dialog_right_btn_lay = 0x7f0a00e3;
		public static final int update_dialog_title_text = 0x7f0a00e4;
		public static final int update_dialog_up_lay = 0x7f0a00e5;
		public static final int upload_traffic = 0x7f0a01e9;
		public static final int upload_traffic_display = 0x7f0a01e6;
		public static final int usage_grid_view = 0x7f0a0105;
		public static final int version_name = 0x7f0a01d9;
		public static final int vertical = 0x7f0a00f5;
		public static final int waste_removal = 0x7f0a00e6;
		public static final int wave_form = 0x7f0a01d3;
		public static final int white_back_btn = 0x7f0a0106;
		public static final int without_listener = 0x7f0a00e7;
	}

	public static final class integer {
		public static final int config_AnimTime = 0x7f0b0000;
		public static final int ga_dispatchPeriod = 0x7f0b0001;
		public static final int gallery_scale = 0x7f0b0002;
	}

	public static final class layout {
		public static final int about_calvatix = 0x7f030000;
		public static final int act_data_usage = 0x7f030001;
		public static final int act_memory_clear_white = 0x7f030002;
		public static final int act_opt = 0x7f030003;
		public static final int act_optimize_new = 0x7f030004;
		public static final int blue_back_btn = 0x7f030005;
		public static final int category_layout = 0x7f030006;
		public static final int device_fraction_item = 0x7f030007;
		public static final int device_info_item = 0x7f030008;
		public static final int dialog_download_retry = 0x7f030009;
		public static final int dialog_mount_new_device = 0x7f03000a;
		public static final int dialog_service_error_sign = 0x7f03000b;
		public static final int dlg_opt_hint = 0x7f03000c;
		public static final int file_delete_main_dialog = 0x7f03000d;
		public static final int file_manager_delete_choose_dialog = 0x7f03000e;
		public static final int file_manager_delete_file_failed_dialog = 0x7f03000f;
		public static final int file_manager_delete_important_folder_dialog = 0x7f030010;
		public static final int file_manager_enter_category_item = 0x7f030011;
		public static final int file_manager_enter_tab_item = 0x7f030012;
		public static final int home_layout = 0x7f030013;
		public static final int item_data_usage = 0x7f030014;
		public static final int layout_act_app_manager = 0x7f030015;
		public static final int layout_adapter_app_info = 0x7f030016;
		public static final int layout_app_back_detail = 0x7f030017;
		public static final int layout_back_item = 0x7f030018;
		public static final int layout_back_main_entry = 0x7f030019;
		public static final int layout_data_usage = 0x7f03001a;
		public static final int layout_device_info = 0x7f03001b;
		public static final int layout_dialog_hint = 0x7f03001c;
		public static final int layout_image_browser = 0x7f03001d;
		public static final int line_item = 0x7f03001e;
		public static final int list_item_file_manager = 0x7f03001f;
		public static final int list_item_file_manager_apk = 0x7f030020;
		public static final int list_item_file_manager_image = 0x7f030021;
		public static final int list_item_file_manager_main = 0x7f030022;
		public static final int list_item_installed_fragment = 0x7f030023;
		public static final int login_calvatix_account = 0x7f030024;
		public static final int opt_item = 0x7f030025;
		public static final int page_file_manager_enter = 0x7f030026;
		public static final int page_file_manager_list = 0x7f030027;
		public static final int popwindow_screenshots = 0x7f030028;
		public static final int progress_image_view = 0x7f030029;
		public static final int calvatix_login = 0x7f03002a;
		public static final int calvatix_login_input = 0x7f03002b;
		public static final int speed_test = 0x7f03002c;
		public static final int speeding_finish = 0x7f03002d;
		public static final int start_layout = 0x7f03002e;
		public static final int traffic_item_setting = 0x7f03002f;
		public static final int traffic_monitor = 0x7f030030;
		public static final int update_dialog_tem_progress_bar = 0x7f030031;
	}

	public static final class raw {
		public static final int calvatix_sound_1 = 0x7f050000;
		public static final int calvatix_sound_3 = 0x7f050001;
	}

	public static final class string {
		public static final int UMAppUpdate = 0x7f0c0000;
		public static final int UMBreak_Network = 0x7f0c0001;
		public static final int UMDialog_InstallAPK = 0x7f0c0002;
		public static final int UMGprsCondition = 0x7f0c0003;
		public static final int UMIgnore = 0x7f0c0004;
		public static final int UMNewVersion = 0x7f0c0005;
		public static final int UMNotNow = 0x7f0c0006;
		public static final int UMTargetSize = 0x7f0c0007;
		public static final int UMToast_IsUpdating = 0x7f0c0008;
		public static final int UMUpdateContent = 0x7f0c0009;
		public static final int UMUpdateNow = 0x7f0c000a;
		public static final int UMUpdateSize = 0x7f0c000b;
		public static final int UMUpdateTitle = 0x7f0c000c;

		public static final int about = 0x7f0c000d;
		public static final int about_check_update = 0x7f0c000e;
		public static final int about_detail = 0x7f0c000f;
		public static final int about_calvatix_contacts = 0x7f0c0010;
		public static final int about_calvatix_recommend = 0x7f0c0011;
		public static final int about_calvatix_scan_code = 0x7f0c0012;
		public static final int about_calvatix_title = 0x7f0c0013;
		public static final int album_auto_play_hint = 0x7f0c0014;
		public static final int apk_count = 0x7f0c0015;
		public static final int apk_install_scene_default = 0x7f0c0016;
		public static final int app_cache_clear_title_cache = 0x7f0c0017;
		public static final int app_category_total = 0x7f0c0018;
		public static final int app_charts_install_btn = 0x7f0c0019;
		public static final int app_charts_left_title_text = 0x7f0c001a;
		public static final int app_charts_midle_title_text = 0x7f0c001b;
		public static final int app_charts_no_data = 0x7f0c001c;
		public static final int app_charts_right_title = 0x7f0c001d;
		public static final int app_charts_right_title_text = 0x7f0c001e;
		public static final int app_choose_category = 0x7f0c001f;
		public static final int app_choose_language = 0x7f0c0020;
		public static final int app_choose_sort = 0x7f0c0021;
		public static final int app_comment = 0x7f0c0022;
		public static final int app_connected_over_time = 0x7f0c0023;
		public static final int app_delete = 0x7f0c0024;
		public static final int app_detail = 0x7f0c0025;
		public static final int app_directory_list_item_download_count = 0x7f0c0026;
		public static final int app_directory_list_item_title_download = 0x7f0c0027;
		public static final int app_directory_list_item_title_size = 0x7f0c0028;
		public static final int app_directory_title_count = 0x7f0c0029;
		public static final int app_directory_toast_data_error = 0x7f0c002a;
		public static final int app_download = 0x7f0c002b;
		public static final int app_download_center_delete_file_fail = 0x7f0c002c;
		public static final int app_download_center_delete_task_fail = 0x7f0c002d;
		public static final int app_download_center_list_item_title_version = 0x7f0c002e;
		public static final int app_download_center_title_count = 0x7f0c002f;
		public static final int app_download_times = 0x7f0c0030;
		public static final int app_download_times_string = 0x7f0c0031;
		public static final int app_download_times_wan = 0x7f0c0032;
		public static final int app_downloading = 0x7f0c0033;
		public static final int app_exit = 0x7f0c0034;
		public static final int app_file_manager_apk_installed = 0x7f0c0035;
		public static final int app_file_manager_apk_installed_before = 0x7f0c0036;
		public static final int app_file_manager_apk_installed_update = 0x7f0c0037;
		public static final int app_file_manager_apk_un_installed = 0x7f0c0038;
		public static final int app_file_manager_can_not_find_apk_file = 0x7f0c0039;
		public static final int app_file_manager_confirm_delete = 0x7f0c003a;
		public static final int app_file_manager_delete_file = 0x7f0c003b;
		public static final int app_file_manager_delete_file_fail = 0x7f0c003c;
		public static final int app_file_manager_delete_file_fail_with_name = 0x7f0c003d;
		public static final int app_file_manager_delete_file_title = 0x7f0c003e;
		public static final int app_file_manager_deleteing_fail = 0x7f0c003f;
		public static final int app_file_manager_deleting_error = 0x7f0c0040;
		public static final int app_file_manager_deleting_progress = 0x7f0c0041;
		public static final int app_file_manager_empty_directory = 0x7f0c0042;
		public static final int app_file_manager_fold_not_support = 0x7f0c0043;
		public static final int app_file_manager_has_no_apk_file = 0x7f0c0044;
		public static final int app_file_manager_no_permission = 0x7f0c0045;
		public static final int app_file_manager_not_exist = 0x7f0c0046;
		public static final int app_file_manager_state_find_fail = 0x7f0c0047;
		public static final int app_file_manager_state_finding = 0x7f0c0048;
		public static final int app_file_manager_title_count = 0x7f0c0049;
		public static final int app_ignore = 0x7f0c004a;
		public static final int app_info_message = 0x7f0c004b;
		public static final int app_install = 0x7f0c004c;
		public static final int app_installing = 0x7f0c004d;
		public static final int app_json_analysis_error = 0x7f0c004e;
		public static final int app_list_item_installed = 0x7f0c004f;
		public static final int app_manager_app_count_label_content = 0x7f0c0050;
		public static final int app_manager_back_label = 0x7f0c0051;
		public static final int app_manager_import = 0x7f0c0052;
		public static final int app_manager_left_space_label_content = 0x7f0c0053;
		public static final int app_manager_no_allapp = 0x7f0c0054;
		public static final int app_manager_no_update = 0x7f0c0055;
		public static final int app_manager_no_userapp = 0x7f0c0056;
		public static final int app_manager_start_label_content = 0x7f0c0057;
		public static final int app_manager_system_app_notify_label_content = 0x7f0c0058;
		public static final int app_manager_uninstall_label_content = 0x7f0c0059;
		public static final int app_manager_uninstall_system_app_toast = 0x7f0c005a;
		public static final int app_market_can_use_space = 0x7f0c005b;
		public static final int app_market_download_fail = 0x7f0c005c;
		public static final int app_market_list_item_download_end = 0x7f0c005d;
		public static final int app_market_list_item_title_local_time = 0x7f0c005e;
		public static final int app_market_list_item_title_size = 0x7f0c005f;
		public static final int app_market_list_item_title_time = 0x7f0c0060;
		public static final int app_market_list_item_title_version = 0x7f0c0061;
		public static final int app_market_system_install_upgrade_toast = 0x7f0c0062;
		public static final int app_market_title_count = 0x7f0c0063;
		public static final int app_name = 0x7f0c0064;
		public static final int app_net_error = 0x7f0c0065;
		public static final int app_review_start = 0x7f0c0066;
		public static final int app_running = 0x7f0c0067;
		public static final int app_setting = 0x7f0c0068;
		public static final int app_setting_can_not_open = 0x7f0c0069;
		public static final int app_title_download = 0x7f0c006a;
		public static final int app_title_size = 0x7f0c006b;
		public static final int app_uninstall = 0x7f0c006c;
		public static final int app_update = 0x7f0c006d;
		public static final int app_update_all_btn_can_run = 0x7f0c006e;
		public static final int app_update_all_btn_finish = 0x7f0c006f;
		public static final int app_update_all_btn_init = 0x7f0c0070;
		public static final int app_update_all_btn_no_data = 0x7f0c0071;
		public static final int app_update_all_btn_no_data_recheck = 0x7f0c0072;
		public static final int app_update_all_btn_running = 0x7f0c0073;
		public static final int app_update_all_info_can_update = 0x7f0c0074;
		public static final int app_update_all_info_update_finish = 0x7f0c0075;
		public static final int app_update_all_info_update_init = 0x7f0c0076;
		public static final int app_update_all_info_updating = 0x7f0c0077;
		public static final int app_update_app_uninstalled = 0x7f0c0078;
		public static final int app_update_download_fail = 0x7f0c0079;
		public static final int app_update_ignore_item_toast = 0x7f0c007a;
		public static final int app_update_item_state_can_install = 0x7f0c007b;
		public static final int app_update_item_state_installed = 0x7f0c007c;
		public static final int app_update_item_state_installing = 0x7f0c007d;
		public static final int app_update_item_state_update_able = 0x7f0c007e;
		public static final int app_update_item_state_update_fail = 0x7f0c007f;
		public static final int app_update_item_version = 0x7f0c0080;
		public static final int app_update_item_version_default = 0x7f0c0081;
		public static final int app_update_state_net_fail = 0x7f0c0082;
		public static final int app_update_title_count = 0x7f0c0083;
		public static final int app_update_upgrade = 0x7f0c0084;
		public static final int app_update_version_title = 0x7f0c0085;
		public static final int app_version_hint = 0x7f0c0086;
		public static final int arrow_down_find_promot = 0x7f0c0087;
		public static final int arrow_down_installed_prompt = 0x7f0c0088;
		public static final int arrow_down_recommended_prompt = 0x7f0c0089;
		public static final int arrow_down_toolbox_prompt = 0x7f0c008a;
		public static final int auto_download_text = 0x7f0c008b;
		public static final int average_speed = 0x7f0c008c;
		public static final int back = 0x7f0c008d;
		public static final int back_to_home = 0x7f0c008e;
		public static final int cancel = 0x7f0c008f;
		public static final int checkout_traffic = 0x7f0c0090;
		public static final int closing_bracket = 0x7f0c0091;
		public static final int cloud_hint_content1 = 0x7f0c0092;
		public static final int cloud_hint_content2 = 0x7f0c0093;
		public static final int cloud_hint_push = 0x7f0c0094;
		public static final int cloud_hint_title_push = 0x7f0c0095;
		public static final int cloud_hint_title_upload = 0x7f0c0096;
		public static final int cloud_service_login = 0x7f0c0097;
		public static final int cloud_tv_source_content = 0x7f0c0098;
		public static final int cloud_tv_source_title = 0x7f0c0099;
		public static final int comprehensive = 0x7f0c009a;
		public static final int controller_game = 0x7f0c009b;
		public static final int current_speed = 0x7f0c009c;
		public static final int delete_all_apk_dialog_progress_name_text = 0x7f0c009d;
		public static final int device_info = 0x7f0c009e;
		public static final int device_info_dialog_title_name_text = 0x7f0c009f;
		public static final int device_info_dialog_title_score_text = 0x7f0c00a0;
		public static final int device_info_root_close = 0x7f0c00a1;
		public static final int device_info_root_open = 0x7f0c00a2;
		public static final int device_info_title_adb = 0x7f0c00a3;
		public static final int device_info_title_adb_close = 0x7f0c00a4;
		public static final int device_info_title_adb_open = 0x7f0c00a5;
		public static final int device_info_title_cache = 0x7f0c00a6;
		public static final int device_info_title_cpu = 0x7f0c00a7;
		public static final int device_info_title_cpu_number = 0x7f0c00a8;
		public static final int device_info_title_cpu_number_double = 0x7f0c00a9;
		public static final int device_info_title_cpu_number_single = 0x7f0c00aa;
		public static final int device_info_title_device_name = 0x7f0c00ab;
		public static final int device_info_title_gpu = 0x7f0c00ac;
		public static final int device_info_title_gpu_no = 0x7f0c00ad;
		public static final int device_info_title_root = 0x7f0c00ae;
		public static final int device_info_title_sdk_version = 0x7f0c00af;
		public static final int device_info_title_storage = 0x7f0c00b0;
		public static final int device_info_title_storage_sd = 0x7f0c00b1;
		public static final int device_info_title_storage_system = 0x7f0c00b2;
		public static final int dialog_act_app_editor_name = 0x7f0c00b3;
		public static final int dialog_act_app_info_btn_qppinfo = 0x7f0c00b4;
		public static final int dialog_act_app_recommend_title = 0x7f0c00b5;
		public static final int dialog_act_app_tab_name_left = 0x7f0c00b6;
		public static final int dialog_act_app_tab_name_right = 0x7f0c00b7;
		public static final int dialog_directory_sort_btn_hot = 0x7f0c00b8;
		public static final int dialog_directory_sort_btn_new = 0x7f0c00b9;
		public static final int dialog_directory_sort_btn_star = 0x7f0c00ba;
		public static final int dialog_directory_sort_title = 0x7f0c00bb;
		public static final int dialog_tips_cancel = 0x7f0c00bc;
		public static final int dialog_tips_confirm = 0x7f0c00bd;
		public static final int dialog_tips_title = 0x7f0c00be;
		public static final int directory_app_btn_order = 0x7f0c00bf;
		public static final int directory_app_btn_search = 0x7f0c00c0;
		public static final int directory_app_title_info = 0x7f0c00c1;
		public static final int display_location = 0x7f0c00c2;
		public static final int display_style = 0x7f0c00c3;
		public static final int download = 0x7f0c00c4;
		public static final int download_continue = 0x7f0c00c5;
		public static final int download_delete_file = 0x7f0c00c6;
		public static final int download_delete_task = 0x7f0c00c7;
		public static final int download_dialog_act_back_btn_text = 0x7f0c00c8;
		public static final int download_dialog_act_undownload_btn_text = 0x7f0c00c9;
		public static final int download_dialog_btn_text = 0x7f0c00ca;
		public static final int download_dialog_radio_btn_rignt_text = 0x7f0c00cb;
		public static final int download_install = 0x7f0c00cc;
		public static final int download_installing = 0x7f0c00cd;
		public static final int download_pause = 0x7f0c00ce;
		public static final int download_suspended = 0x7f0c00cf;
		public static final int downloading = 0x7f0c00d0;
		public static final int file_enter_act_category_apk = 0x7f0c00d1;
		public static final int file_enter_act_category_file = 0x7f0c00d2;
		public static final int file_enter_act_category_image = 0x7f0c00d3;
		public static final int file_enter_act_category_music = 0x7f0c00d4;
		public static final int file_enter_act_category_video = 0x7f0c00d5;
		public static final int file_enter_act_grid_message = 0x7f0c00d6;
		public static final int file_enter_act_store_no_info = 0x7f0c00d7;
		public static final int file_enter_act_store_total = 0x7f0c00d8;
		public static final int file_enter_act_store_use = 0x7f0c00d9;
		public static final int file_enter_act_tab_local = 0x7f0c00da;
		public static final int file_enter_act_tab_upan = 0x7f0c00db;
		public static final int file_enter_act_title_title = 0x7f0c00dc;
		public static final int file_list_act_important_folder_dialog_title = 0x7f0c00dd;
		public static final int file_list_act_operation_cancel = 0x7f0c00de;
		public static final int file_list_act_operation_confirm = 0x7f0c00df;
		public static final int film_and_tvs = 0x7f0c00e0;
		public static final int find = 0x7f0c00e1;
		public static final int ga_trackingId = 0x7f0c00e2;
		public static final int games = 0x7f0c00e3;
		public static final int get_wx_code_error = 0x7f0c00e4;
		public static final int has_login = 0x7f0c00e5;
		public static final int has_no_memory_to_download = 0x7f0c00e6;
		public static final int has_no_sdcard_memory_to_download = 0x7f0c00e7;
		public static final int high_definition = 0x7f0c00e8;
		public static final int history_apk_dialog_download_btn_text = 0x7f0c00e9;
		public static final int home_app_backup = 0x7f0c00ea;
		public static final int home_app_manager = 0x7f0c00eb;
		public static final int home_boot_manager = 0x7f0c00ec;
		public static final int home_device_test = 0x7f0c00ed;
		public static final int home_file_manager = 0x7f0c00ee;
		public static final int home_install_apk_file_title = 0x7f0c00ef;
		public static final int home_install_device_info_context = 0x7f0c00f0;
		public static final int home_install_device_info_title = 0x7f0c00f1;
		public static final int home_install_install_title = 0x7f0c00f2;
		public static final int home_install_memory_clear_title = 0x7f0c00f3;
		public static final int home_install_update_title = 0x7f0c00f4;
		public static final int home_manage = 0x7f0c00f5;
		public static final int home_net_test = 0x7f0c00f6;
		public static final int home_page = 0x7f0c00f7;
		public static final int home_recommend_tool_launcher = 0x7f0c00f8;
		public static final int home_recommend_tool_mem = 0x7f0c00f9;
		public static final int home_recommend_tool_more = 0x7f0c00fa;
		public static final int home_recommend_tool_my_app = 0x7f0c00fb;
		public static final int home_recommend_tool_rub = 0x7f0c00fc;
		public static final int home_recommend_tool_uninstall = 0x7f0c00fd;
		public static final int home_recommend_tool_update = 0x7f0c00fe;
		public static final int home_search = 0x7f0c00ff;
		public static final int home_setting_about_introduce = 0x7f0c0100;
		public static final int home_setting_about_title = 0x7f0c0101;
		public static final int home_setting_account_state_not_login = 0x7f0c0102;
		public static final int home_setting_account_title = 0x7f0c0103;
		public static final int home_setting_apk_update_state_has_update = 0x7f0c0104;
		public static final int home_setting_apk_update_state_no_update = 0x7f0c0105;
		public static final int home_setting_apk_update_title = 0x7f0c0106;
		public static final int home_setting_auto_delete_file_introduce_no = 0x7f0c0107;
		public static final int home_setting_auto_delete_file_introduce_yes = 0x7f0c0108;
		public static final int home_setting_auto_delete_file_state_no = 0x7f0c0109;
		public static final int home_setting_auto_delete_file_state_yes = 0x7f0c010a;
		public static final int home_setting_auto_delete_file_title = 0x7f0c010b;
		public static final int home_setting_auto_down_update_file_introduce_has_auto = 0x7f0c010c;
		public static final int home_setting_auto_down_update_file_introduce_not_auto = 0x7f0c010d;
		public static final int home_setting_auto_down_update_file_state_has_auto = 0x7f0c010e;
		public static final int home_setting_auto_down_update_file_state_not_auto = 0x7f0c010f;
		public static final int home_setting_auto_down_update_file_title = 0x7f0c0110;
		public static final int home_setting_boot_update_dialog_state_no = 0x7f0c0111;
		public static final int home_setting_boot_update_dialog_state_yes = 0x7f0c0112;
		public static final int home_setting_silence_install_introduce_close = 0x7f0c0113;
		public static final int home_setting_silence_install_introduce_need_root = 0x7f0c0114;
		public static final int home_setting_silence_install_state_close = 0x7f0c0115;
		public static final int home_setting_silence_install_state_need_root = 0x7f0c0116;
		public static final int home_setting_silence_install_title = 0x7f0c0117;
		public static final int home_setting_silence_install_toast_info = 0x7f0c0118;
		public static final int home_calvatix_about = 0x7f0c0119;
		public static final int home_toast_btn_check = 0x7f0c011a;
		public static final int home_toast_btn_retry = 0x7f0c011b;
		public static final int home_toast_connect_overtime = 0x7f0c011c;
		public static final int home_toast_empty_content = 0x7f0c011d;
		public static final int home_toast_no_connect = 0x7f0c011e;
		public static final int home_toast_other_error_show = 0x7f0c011f;
		public static final int home_traffic_monitor = 0x7f0c0120;
		public static final int hot_apps = 0x7f0c0121;
		public static final int image_count = 0x7f0c0122;
		public static final int install = 0x7f0c0123;
		public static final int install_update = 0x7f0c0124;
		public static final int install_ways_dialog_btn_cancel = 0x7f0c0125;
		public static final int install_ways_dialog_btn_run = 0x7f0c0126;
		public static final int install_ways_dialog_content = 0x7f0c0127;
		public static final int install_ways_dialog_title = 0x7f0c0128;
		public static final int installed = 0x7f0c0129;
		public static final int installed_success = 0x7f0c012a;
		public static final int installed_success_sd = 0x7f0c012b;
		public static final int installing = 0x7f0c012c;
		public static final int invalidate_qr_code_site = 0x7f0c012d;
		public static final int ip_input_hint = 0x7f0c012e;
		public static final int item_apk_remain = 0x7f0c012f;
		public static final int item_cache_clear = 0x7f0c0130;
		public static final int item_deep_clear = 0x7f0c0131;
		public static final int item_memory_clear = 0x7f0c0132;
		public static final int item_uninstall_remain = 0x7f0c0133;
		public static final int joypad_game = 0x7f0c0134;
		public static final int keyboard_key_enter = 0x7f0c0135;
		public static final int keyboard_key_next = 0x7f0c0136;
		public static final int lan_upload = 0x7f0c0137;
		public static final int landscape = 0x7f0c0138;
		public static final int login = 0x7f0c0139;
		public static final int login_by_calvatix = 0x7f0c013a;
		public static final int login_by_weixin = 0x7f0c013b;
		public static final int login_close = 0x7f0c013c;
		public static final int login_confirm = 0x7f0c013d;
		public static final int login_manual_input = 0x7f0c013e;
		public static final int login_network_connect_error = 0x7f0c013f;
		public static final int login_network_connect_timeout = 0x7f0c0140;
		public static final int login_out = 0x7f0c0141;
		public static final int login_register = 0x7f0c0142;
		public static final int login_via_qrcode = 0x7f0c0143;
		public static final int login_view_qrcode_info = 0x7f0c0144;
		public static final int login_weixin = 0x7f0c0145;
		public static final int login_weixin_prompt = 0x7f0c0146;
		public static final int logout = 0x7f0c0147;
		public static final int mailaddr_required = 0x7f0c0148;
		public static final int memory_clear_dialog_custom_white_list = 0x7f0c0149;
		public static final int memory_clear_dialog_custom_white_list_promt = 0x7f0c014a;
		public static final int memory_clear_dialog_message_clear_end = 0x7f0c014b;
		public static final int memory_clear_dialog_message_end = 0x7f0c014c;
		public static final int memory_clear_dialog_message_no_process = 0x7f0c014d;
		public static final int memory_clear_dialog_message_searing = 0x7f0c014e;
		public static final int memory_clear_dialog_title_name_text = 0x7f0c014f;
		public static final int memory_clear_setting_no_data = 0x7f0c0150;
		public static final int memory_clear_setting_white_list_count = 0x7f0c0151;
		public static final int memory_cost = 0x7f0c0152;
		public static final int monitor_float_window = 0x7f0c0153;
		public static final int more_software = 0x7f0c0154;
		public static final int mount_device_dlg_close = 0x7f0c0155;
		public static final int mount_new_device_dialog_cancel = 0x7f0c0156;
		public static final int mount_new_device_dialog_open = 0x7f0c0157;
		public static final int mount_new_device_dialog_title = 0x7f0c0158;
		public static final int mount_remove_device_dialog_title = 0x7f0c0159;
		public static final int mount_removeable_storage_device = 0x7f0c015a;
		public static final int mount_u_disk = 0x7f0c015b;
		public static final int mouse = 0x7f0c015c;
		public static final int mouse_game = 0x7f0c015d;
		public static final int muisc_off = 0x7f0c015e;
		public static final int muisc_on = 0x7f0c015f;
		public static final int music_count = 0x7f0c0160;
		public static final int my_apps = 0x7f0c0161;
		public static final int net_speed_test = 0x7f0c0162;
		public static final int network_unconnected = 0x7f0c0163;
		public static final int not_logged_in = 0x7f0c0164;
		public static final int notification_finish_subfix = 0x7f0c0165;
		public static final int notification_push_downloadfinish = 0x7f0c0166;
		public static final int notification_push_exists_msg = 0x7f0c0167;
		public static final int notification_push_exists_title = 0x7f0c0168;
		public static final int notification_calvatix_download_finish_summary = 0x7f0c0169;
		public static final int notification_calvatix_download_finish_title = 0x7f0c016a;
		public static final int notify_network_unconnected = 0x7f0c016b;
		public static final int obtain_user_info_fail = 0x7f0c016c;
		public static final int one_key_clear = 0x7f0c016d;
		public static final int opening_bracket = 0x7f0c016e;
		public static final int opt_detail_setting_hint_disable = 0x7f0c016f;
		public static final int opt_detail_setting_hint_enable = 0x7f0c0170;
		public static final int opt_disable = 0x7f0c0171;
		public static final int opt_dlg_btn_confirm = 0x7f0c0172;
		public static final int opt_dlg_btn_disable = 0x7f0c0173;
		public static final int opt_dlg_btn_enable = 0x7f0c0174;
		public static final int opt_dlg_btn_su = 0x7f0c0175;
		public static final int opt_dlg_message_nothing = 0x7f0c0176;
		public static final int opt_dlg_message_setting_disable = 0x7f0c0177;
		public static final int opt_dlg_message_setting_enable = 0x7f0c0178;
		public static final int opt_dlg_message_system = 0x7f0c0179;
		public static final int opt_dlg_message_uninstall = 0x7f0c017a;
		public static final int opt_dlg_system_hint = 0x7f0c017b;
		public static final int opt_dlg_title = 0x7f0c017c;
		public static final int opt_enable = 0x7f0c017d;
		public static final int opt_forbid_status = 0x7f0c017e;
		public static final int optimizate_finish = 0x7f0c017f;
		public static final int optimize_all_exec = 0x7f0c0180;
		public static final int optimize_count_hint = 0x7f0c0181;
		public static final int optimize_not_need_hint = 0x7f0c0182;
		public static final int optimize_optimize = 0x7f0c0183;
		public static final int optimize_resume = 0x7f0c0184;
		public static final int password_required = 0x7f0c0185;
		public static final int plugin_downloading = 0x7f0c0186;
		public static final int reboot_device_dialog_btn_cancel = 0x7f0c0187;
		public static final int reboot_device_dialog_btn_reboot = 0x7f0c0188;
		public static final int reboot_device_dialog_btn_shutdown = 0x7f0c0189;
		public static final int reboot_device_dialog_rebooting_text = 0x7f0c018a;
		public static final int reboot_device_dialog_shutdowning_text = 0x7f0c018b;
		public static final int reboot_device_dialog_title = 0x7f0c018c;
		public static final int reboot_error_dialog_context_reboot_text = 0x7f0c018d;
		public static final int reboot_error_dialog_context_shutdown_text = 0x7f0c018e;
		public static final int reboot_error_dialog_hint = 0x7f0c018f;
		public static final int reboot_error_dialog_ok = 0x7f0c0190;
		public static final int reboot_error_dialog_titile = 0x7f0c0191;
		public static final int recent_apps = 0x7f0c0192;
		public static final int recommend = 0x7f0c0193;
		public static final int recommend_apps = 0x7f0c0194;
		public static final int register = 0x7f0c0195;
		public static final int register_commit = 0x7f0c0196;
		public static final int request_error = 0x7f0c0197;
		public static final int retry_download_dlg_msg = 0x7f0c0198;
		public static final int retry_download_dlg_title = 0x7f0c0199;
		public static final int retry_download_left_btn = 0x7f0c019a;
		public static final int retry_download_right_btn = 0x7f0c019b;
		public static final int review_failed_hint = 0x7f0c019c;
		public static final int review_submit = 0x7f0c019d;
		public static final int review_submited = 0x7f0c019e;
		public static final int review_uninstalled_hint = 0x7f0c019f;
		public static final int rubbish_clear_apk_file_clear = 0x7f0c01a0;
		public static final int rubbish_clear_big_file_btn = 0x7f0c01a1;
		public static final int rubbish_clear_big_file_clear = 0x7f0c01a2;
		public static final int rubbish_clear_btn_can_clear = 0x7f0c01a3;
		public static final int rubbish_clear_btn_clearing = 0x7f0c01a4;
		public static final int rubbish_clear_btn_searching = 0x7f0c01a5;
		public static final int rubbish_clear_btn_success_and_back = 0x7f0c01a6;
		public static final int rubbish_clear_install_system_cache = 0x7f0c01a7;
		public static final int rubbish_clear_install_user_cache = 0x7f0c01a8;
		public static final int rubbish_clear_searching = 0x7f0c01a9;
		public static final int rubbish_clear_success_big_file_text = 0x7f0c01aa;
		public static final int rubbish_clear_success_big_file_text_no_data = 0x7f0c01ab;
		public static final int rubbish_clear_success_clear = 0x7f0c01ac;
		public static final int rubbish_clear_success_lay_current_size = 0x7f0c01ad;
		public static final int rubbish_clear_success_lay_history_size = 0x7f0c01ae;
		public static final int rubbish_clear_title = 0x7f0c01af;
		public static final int rubbish_clear_un_need_clear = 0x7f0c01b0;
		public static final int rubbish_clear_uninstall_user_cache = 0x7f0c01b1;
		public static final int rubbish_clear_wait_search = 0x7f0c01b2;
		public static final int run = 0x7f0c01b3;
		public static final int scan_prompt = 0x7f0c01b4;
		public static final int search_toast_empty_content = 0x7f0c01b5;
		public static final int service_apk_clear_toast = 0x7f0c01b6;
		public static final int service_sign_error_dialog_content = 0x7f0c01b7;
		public static final int service_sign_error_dialog_left_btn = 0x7f0c01b8;
		public static final int service_sign_error_dialog_right_btn = 0x7f0c01b9;
		public static final int service_sign_error_dialog_title = 0x7f0c01ba;
		public static final int service_upgrade_uninstall_content = 0x7f0c01bb;
		public static final int service_upgrade_uninstall_dialog_right_btn = 0x7f0c01bc;
		public static final int service_upgrade_uninstall_dialog_title = 0x7f0c01bd;
		public static final int service_upgrade_uninstall_left_btn = 0x7f0c01be;
		public static final int setting_about_title_text = 0x7f0c01bf;
		public static final int setting_downcenter_max_thread_double = 0x7f0c01c0;
		public static final int setting_downcenter_max_thread_more = 0x7f0c01c1;
		public static final int setting_downcenter_max_thread_single = 0x7f0c01c2;
		public static final int setting_update_no_update = 0x7f0c01c3;
		public static final int setting_update_timeout_update = 0x7f0c01c4;
		public static final int settings = 0x7f0c01c5;
		public static final int calvatix_account_login_lose_efficacy = 0x7f0c01c6;
		public static final int calvatix_app_detail_title = 0x7f0c01c7;
		public static final int calvatix_app_update_function = 0x7f0c01c8;
		public static final int calvatix_app_update_ready = 0x7f0c01c9;
		public static final int calvatix_app_update_ready_time = 0x7f0c01ca;
		public static final int calvatix_app_update_ready_time_other = 0x7f0c01cb;
		public static final int calvatix_app_update_ready_time_sec = 0x7f0c01cc;
		public static final int calvatix_back_back_end = 0x7f0c01cd;
		public static final int calvatix_back_back_retry = 0x7f0c01ce;
		public static final int calvatix_back_btn_login = 0x7f0c01cf;
		public static final int calvatix_back_btn_logout = 0x7f0c01d0;
		public static final int calvatix_back_btn_title = 0x7f0c01d1;
		public static final int calvatix_back_left_btn_backup = 0x7f0c01d2;
		public static final int calvatix_back_left_btn_backup_ing = 0x7f0c01d3;
		public static final int calvatix_back_left_btn_manage = 0x7f0c01d4;
		public static final int calvatix_back_left_btn_manage_ing = 0x7f0c01d5;
		public static final int calvatix_back_left_btn_recovery = 0x7f0c01d6;
		public static final int calvatix_back_left_btn_recovery_ing = 0x7f0c01d7;
		public static final int calvatix_back_login_hint = 0x7f0c01d8;
		public static final int calvatix_back_manage_end = 0x7f0c01d9;
		public static final int calvatix_back_manage_retry = 0x7f0c01da;
		public static final int calvatix_back_no_app_back = 0x7f0c01db;
		public static final int calvatix_back_no_app_select = 0x7f0c01dc;
		public static final int calvatix_back_no_app_to_back = 0x7f0c01dd;
		public static final int calvatix_back_recovery_end = 0x7f0c01de;
		public static final int calvatix_back_right_btn_all = 0x7f0c01df;
		public static final int calvatix_back_title_backup = 0x7f0c01e0;
		public static final int calvatix_back_title_manage = 0x7f0c01e1;
		public static final int calvatix_back_title_recovery = 0x7f0c01e2;
		public static final int calvatix_boot_update_dialog_back_prompt = 0x7f0c01e3;
		public static final int calvatix_boot_update_dialog_button = 0x7f0c01e4;
		public static final int calvatix_boot_update_dialog_title = 0x7f0c01e5;
		public static final int calvatix_boot_update_dlg_info1 = 0x7f0c01e6;
		public static final int calvatix_boot_update_dlg_info2 = 0x7f0c01e7;
		public static final int calvatix_classfy_confirm_btn_cancel = 0x7f0c01e8;
		public static final int calvatix_classfy_confirm_btn_confirm = 0x7f0c01e9;
		public static final int calvatix_classfy_confirm_hint = 0x7f0c01ea;
		public static final int calvatix_classfy_confirm_title = 0x7f0c01eb;
		public static final int calvatix_contact = 0x7f0c01ec;
		public static final int calvatix_dialog_announcement_toast = 0x7f0c01ed;
		public static final int calvatix_failed_sd = 0x7f0c01ee;
		public static final int calvatix_image_browser_autoplay = 0x7f0c01ef;
		public static final int calvatix_image_browser_btn_delete = 0x7f0c01f0;
		public static final int calvatix_image_browser_first = 0x7f0c01f1;
		public static final int calvatix_image_browser_last = 0x7f0c01f2;
		public static final int calvatix_image_browser_start = 0x7f0c01f3;
		public static final int calvatix_image_browser_stop = 0x7f0c01f4;
		public static final int calvatix_memory_clear_tips_btn_ok = 0x7f0c01f5;
		public static final int calvatix_memory_clear_tips_content = 0x7f0c01f6;
		public static final int calvatix_memory_clear_tips_title = 0x7f0c01f7;
		public static final int calvatix_no_update = 0x7f0c01f8;
		public static final int calvatix_operation_content = 0x7f0c01f9;
		public static final int calvatix_operation_content_can_not_uninstall_system_app = 0x7f0c01fa;
		public static final int calvatix_operation_content_uninstall_system_app = 0x7f0c01fb;
		public static final int calvatix_operation_hint = 0x7f0c01fc;
		public static final int calvatix_operation_ok = 0x7f0c01fd;
		public static final int calvatix_operation_titile = 0x7f0c01fe;
		public static final int calvatix_push = 0x7f0c01ff;
		public static final int calvatix_recommend_page_open = 0x7f0c0200;
		public static final int calvatix_recommend_page_shortcut_install = 0x7f0c0201;
		public static final int calvatix_recommend_ranking = 0x7f0c0202;
		public static final int calvatix_service_download_fail = 0x7f0c0203;
		public static final int calvatix_service_download_file_exist = 0x7f0c0204;
		public static final int calvatix_service_download_task_exist = 0x7f0c0205;
		public static final int calvatix_setting_auto_update = 0x7f0c0206;
		public static final int calvatix_setting_homekey_shortcut_close = 0x7f0c0207;
		public static final int calvatix_setting_homekey_shortcut_open = 0x7f0c0208;
		public static final int calvatix_setting_homekey_title = 0x7f0c0209;
		public static final int calvatix_setting_install_to_defalut = 0x7f0c020a;
		public static final int calvatix_setting_install_to_sdcard = 0x7f0c020b;
		public static final int calvatix_setting_network_optimization = 0x7f0c020c;
		public static final int calvatix_setting_network_optimization_close = 0x7f0c020d;
		public static final int calvatix_setting_network_optimization_open = 0x7f0c020e;
		public static final int calvatix_setting_self_update_close = 0x7f0c020f;
		public static final int calvatix_setting_sound = 0x7f0c0210;
		public static final int calvatix_setting_sound_close = 0x7f0c0211;
		public static final int calvatix_setting_sound_open = 0x7f0c0212;
		public static final int calvatix_setting_super_authority = 0x7f0c0213;
		public static final int calvatix_setting_super_authority_close = 0x7f0c0214;
		public static final int calvatix_setting_super_authority_open = 0x7f0c0215;
		public static final int calvatix_setting_system_boot_update = 0x7f0c0216;
		public static final int calvatix_setting_system_koudai_close = 0x7f0c0217;
		public static final int calvatix_setting_system_koudai_open = 0x7f0c0218;
		public static final int calvatix_setting_tip_update = 0x7f0c0219;
		public static final int calvatix_setting_weather_place = 0x7f0c021a;
		public static final int calvatix_suggest_commit = 0x7f0c021b;
		public static final int calvatix_suggest_commit_title = 0x7f0c021c;
		public static final int calvatix_traffic_data_usage = 0x7f0c021d;
		public static final int calvatix_traffic_hover_dialog = 0x7f0c021e;
		public static final int calvatix_traffic_hover_style = 0x7f0c021f;
		public static final int calvatix_traffic_item_data_usage = 0x7f0c0220;
		public static final int calvatix_traffic_mode_close = 0x7f0c0221;
		public static final int calvatix_traffic_mode_open = 0x7f0c0222;
		public static final int calvatix_traffic_mode_open_2min = 0x7f0c0223;
		public static final int calvatix_traffic_no_network = 0x7f0c0224;
		public static final int calvatix_traffic_show_position = 0x7f0c0225;
		public static final int calvatix_traffic_stats = 0x7f0c0226;
		public static final int calvatix_traffic_stats_ing = 0x7f0c0227;
		public static final int calvatix_update_cancel_button_content_string = 0x7f0c0228;
		public static final int calvatix_update_confirm_button_content_string = 0x7f0c0229;
		public static final int calvatix_update_download_content_string = 0x7f0c022a;
		public static final int calvatix_update_title_content_string = 0x7f0c022b;
		public static final int shortcut_cancel = 0x7f0c022c;
		public static final int shortcut_create = 0x7f0c022d;
		public static final int shortcut_message = 0x7f0c022e;
		public static final int shortcut_title = 0x7f0c022f;
		public static final int softwares = 0x7f0c0230;
		public static final int speed_percent = 0x7f0c0231;
		public static final int speed_result = 0x7f0c0232;
		public static final int speed_result_average = 0x7f0c0233;
		public static final int speed_result_prompt = 0x7f0c0234;
		public static final int speed_test_again = 0x7f0c0235;
		public static final int speed_test_error = 0x7f0c0236;
		public static final int speed_test_init = 0x7f0c0237;
		public static final int statu_can_update = 0x7f0c0238;
		public static final int statu_downloaded = 0x7f0c0239;
		public static final int statu_downloading = 0x7f0c023a;
		public static final int statu_install_update = 0x7f0c023b;
		public static final int statu_installed = 0x7f0c023c;
		public static final int statu_installing = 0x7f0c023d;
		public static final int statu_no_info = 0x7f0c023e;
		public static final int statu_no_update = 0x7f0c023f;
		public static final int statu_updat_fail = 0x7f0c0240;
		public static final int statu_updated = 0x7f0c0241;
		public static final int storage_left = 0x7f0c0242;
		public static final int switch_user = 0x7f0c0243;
		public static final int sys_uninstall_dialog_progress_title = 0x7f0c0244;
		public static final int system_app = 0x7f0c0245;
		public static final int test_speed_dialog_btn_label_1 = 0x7f0c0246;
		public static final int test_speed_dialog_btn_label_2 = 0x7f0c0247;
		public static final int test_speed_dialog_btn_label_3 = 0x7f0c0248;
		public static final int test_speed_dialog_download_label = 0x7f0c0249;
		public static final int test_speed_dialog_no_network = 0x7f0c024a;
		public static final int test_speed_dialog_result_ip_label = 0x7f0c024b;
		public static final int test_speed_dialog_result_quality_1 = 0x7f0c024c;
		public static final int test_speed_dialog_result_quality_2 = 0x7f0c024d;
		public static final int test_speed_dialog_result_quality_3 = 0x7f0c024e;
		public static final int test_speed_dialog_result_title_1 = 0x7f0c024f;
		public static final int test_speed_dialog_result_title_2 = 0x7f0c0250;
		public static final int test_speed_dialog_title = 0x7f0c0251;
		public static final int tile_device_score = 0x7f0c0252;
		public static final int title_device_low_score = 0x7f0c0253;
		public static final int toast_apk_not_found_msg = 0x7f0c0254;
		public static final int toast_download_fail_url_can_not_use = 0x7f0c0255;
		public static final int toast_download_failed = 0x7f0c0256;
		public static final int toast_install_failed = 0x7f0c0257;
		public static final int toast_install_success = 0x7f0c0258;
		public static final int toast_launch_error = 0x7f0c0259;
		public static final int toast_optimize_failed = 0x7f0c025a;
		public static final int toast_optimize_resume_failed = 0x7f0c025b;
		public static final int toast_push_apk_exists = 0x7f0c025c;
		public static final int toast_push_info_begin_download = 0x7f0c025d;
		public static final int toast_push_info_download_finish = 0x7f0c025e;
		public static final int toast_push_info_downloading = 0x7f0c025f;
		public static final int toast_push_info_installed = 0x7f0c0260;
		public static final int toast_push_info_no = 0x7f0c0261;
		public static final int toast_push_info_pushed = 0x7f0c0262;
		public static final int toast_push_status_pause = 0x7f0c0263;
		public static final int toast_search_info_end = 0x7f0c0264;
		public static final int toolbox = 0x7f0c0265;
		public static final int tv_live = 0x7f0c0266;
		public static final int tv_live_source = 0x7f0c0267;
		public static final int umeng_common_action_cancel = 0x7f0c0268;
		public static final int umeng_common_action_continue = 0x7f0c0269;
		public static final int umeng_common_action_info_exist = 0x7f0c026a;
		public static final int umeng_common_action_pause = 0x7f0c026b;
		public static final int umeng_common_download_failed = 0x7f0c026c;
		public static final int umeng_common_download_finish = 0x7f0c026d;
		public static final int umeng_common_download_notification_prefix = 0x7f0c026e;
		public static final int umeng_common_info_interrupt = 0x7f0c026f;
		public static final int umeng_common_network_break_alert = 0x7f0c0270;
		public static final int umeng_common_patch_finish = 0x7f0c0271;
		public static final int umeng_common_start_download_notification = 0x7f0c0272;
		public static final int umeng_common_start_patch_notification = 0x7f0c0273;
		public static final int uninstall = 0x7f0c0274;
		public static final int uninstall_all_apk_dialog_exit_text = 0x7f0c0275;
		public static final int uninstall_all_apk_dialog_failed_text = 0x7f0c0276;
		public static final int uninstall_all_apk_dialog_progress_name_text = 0x7f0c0277;
		public static final int update = 0x7f0c0278;
		public static final int update_apk_downloaded = 0x7f0c0279;
		public static final int update_dialog_center_btn_text = 0x7f0c027a;
		public static final int update_dialog_left_btn_text = 0x7f0c027b;
		public static final int update_dialog_progress_name_text = 0x7f0c027c;
		public static final int update_dialog_right_btn_text = 0x7f0c027d;
		public static final int update_dialog_title = 0x7f0c027e;
		public static final int update_self_fail_by_sign = 0x7f0c027f;
		public static final int update_success = 0x7f0c0280;
		public static final int upgrade_btn_cancel = 0x7f0c0281;
		public static final int upgrade_btn_install = 0x7f0c0282;
		public static final int upgrade_btn_known = 0x7f0c0283;
		public static final int upgrade_hint_close_to_update = 0x7f0c0284;
		public static final int upgrade_hint_has_new_version = 0x7f0c0285;
		public static final int upgrade_installed_success_title = 0x7f0c0286;
		public static final int upgrade_setting_can_update_title = 0x7f0c0287;
		public static final int upgrade_setting_can_update_title_2 = 0x7f0c0288;
		public static final int upgrade_setting_can_update_title_3 = 0x7f0c0289;
		public static final int upgrade_setting_lastest = 0x7f0c028a;
		public static final int upgrade_to_install_title = 0x7f0c028b;
		public static final int username = 0x7f0c028c;
		public static final int username_required = 0x7f0c028d;
		public static final int username_required_toast = 0x7f0c028e;
		public static final int users_reviews = 0x7f0c028f;
		public static final int video_count = 0x7f0c0290;
		public static final int vod = 0x7f0c0291;
		public static final int volley_error_no_connect = 0x7f0c0292;
		public static final int volley_error_no_over_time = 0x7f0c0293;
		public static final int volley_error_no_parse = 0x7f0c0294;
		public static final int volley_error_no_server_error_with_code = 0x7f0c0295;
		public static final int volley_error_qq = 0x7f0c0296;
		public static final int waste_removal = 0x7f0c0297;
		public static final int web_review_empty_loading = 0x7f0c0298;
		public static final int web_review_empty_no_data = 0x7f0c0299;
		public static final int web_review_empty_retry = 0x7f0c029a;
		public static final int web_review_empty_retry_hint = 0x7f0c029b;
		public static final int web_review_qrcode_hint_short = 0x7f0c029c;
		public static final int web_review_title = 0x7f0c029d;
		public static final int weixin_sweep = 0x7f0c029e;
		public static final int wifi_error = 0x7f0c029f;
		public static final int wifi_unconnected = 0x7f0c02a0;
		public static final int wlan_error = 0x7f0c02a1;
	}

	public static final class style {
		public static final int ActivityHalfTransparent = 0x7f0d0000;
		public static final int AppBaseTheme = 0x7f0d0001;
		public static final int AppInfoDialog = 0x7f0d0002;
		public static final int AppTheme = 0x7f0d0003;
		public static final int DialogFullscreen = 0x7f0d0004;
		public static final int DialogTransparent = 0x7f0d0005;
		public static final int TopicDialog = 0x7f0d0006;
		public static final int activityTheme = 0x7f0d0007;
		public static final int bottom_popup_anim = 0x7f0d0008;
		public static final int dialog = 0x7f0d0009;
		public static final int dialogNoAnimation = 0x7f0d000a;
		public static final int dialog_animation = 0x7f0d000b;
		public static final int fullscreendialog = 0x7f0d000c;
		public static final int left_popup_anim = 0x7f0d000d;
	}

	public static final class styleable {
		/** Attributes that can be used with a BackView. */
		public static final int[] BackView = { R.attr.icon, R.attr.text };
		public static final int BackView_icon = 0;
		public static final int BackView_text = 1;
		/** Attributes that can be used with a CatalogView. */
		public static final int[] CatalogView = { R.attr.textNormalColor,
				R.attr.textFocusColor, R.attr.focusCornelIcon,
				R.attr.norCornelIcon, R.attr.middleContentNormalIcon,
				R.attr.middleContentFocusIcon, R.attr.itemText };
		public static final int CatalogView_focusCornelIcon = 2;
		public static final int CatalogView_itemText = 6;
		public static final int CatalogView_middleContentFocusIcon = 5;
		public static final int CatalogView_middleContentNormalIcon = 4;
		public static final int CatalogView_norCornelIcon = 3;
		public static final int CatalogView_textFocusColor = 1;
		public static final int CatalogView_textNormalColor = 0;
		/** Attributes that can be used with a FlipView. */
		public static final int[] FlipView = { R.attr.orientation,
				R.attr.overFlipMode };
		public static final int FlipView_orientation = 0;
		public static final int FlipView_overFlipMode = 1;
		/** Attributes that can be used with a GridListGroup. */
		public static final int[] GridListGroup = { R.attr.item_width,
				R.attr.item_height, R.attr.margin_number,
				R.attr.item_margin_top, R.attr.item_margin_bottom,
				R.attr.item_margin_left, R.attr.item_margin_right };
		public static final int GridListGroup_item_height = 1;
		public static final int GridListGroup_item_margin_bottom = 4;
		public static final int GridListGroup_item_margin_left = 5;
		public static final int GridListGroup_item_margin_right = 6;
		public static final int GridListGroup_item_margin_top = 3;
		public static final int GridListGroup_item_width = 0;
		public static final int GridListGroup_margin_number = 2;
		/** Attributes that can be used with a HomeScrollView. */
		public static final int[] HomeScrollView = { R.attr.space };
		public static final int HomeScrollView_space = 0;
		/** Attributes that can be used with a PrefixedTextView.
		 <p>Includes the following attributes:</p>
		 <table>
		 <colgroup align="left" />
		 <colgroup align="left" />
		 <tr><th>Attribute</th><th>Description</th></tr>
		 <tr><td><code>{@link #PrefixedTextView_prefix com.calvatix.helper:prefix}</code></td><td></td></tr>
		 </table>
		 @see #PrefixedTextView_prefix
		 */
		public static final int[] PrefixedTextView = { R.attr.prefix };
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#prefix}
		 attribute's value can be found in the {@link #PrefixedTextView} array.
		 */
		public static final int PrefixedTextView_prefix = 0;
		/** Attributes that can be used with a RippleLayout.
		 <p>Includes the following attributes:</p>
		 <table>
		 <colgroup align="left" />
		 <colgroup align="left" />
		 <tr><th>Attribute</th><th>Description</th></tr>
		 <tr><td><code>{@link #RippleLayout_color com.calvatix.helper:color}</code></td><td></td></tr>
		 <tr><td><code>{@link #RippleLayout_strokeWidth com.calvatix.helper:strokeWidth}</code></td><td></td></tr>
		 <tr><td><code>{@link #RippleLayout_radius com.calvatix.helper:radius}</code></td><td></td></tr>
		 <tr><td><code>{@link #RippleLayout_duration com.calvatix.helper:duration}</code></td><td></td></tr>
		 <tr><td><code>{@link #RippleLayout_rippleNums com.calvatix.helper:rippleNums}</code></td><td></td></tr>
		 <tr><td><code>{@link #RippleLayout_scale com.calvatix.helper:scale}</code></td><td></td></tr>
		 </table>
		 @see #RippleLayout_color
		 @see #RippleLayout_duration
		 @see #RippleLayout_radius
		 @see #RippleLayout_rippleNums
		 @see #RippleLayout_scale
		 @see #RippleLayout_strokeWidth
		 */
		public static final int[] RippleLayout = { R.attr.color, R.attr.strokeWidth,
				R.attr.radius, R.attr.duration, R.attr.rippleNums, R.attr.scale };
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#color}
		 attribute's value can be found in the {@link #RippleLayout} array.
		 */
		public static final int RippleLayout_color = 0;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#duration}
		 attribute's value can be found in the {@link #RippleLayout} array.
		 */
		public static final int RippleLayout_duration = 3;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#radius}
		 attribute's value can be found in the {@link #RippleLayout} array.
		 */
		public static final int RippleLayout_radius = 2;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#rippleNums}
		 attribute's value can be found in the {@link #RippleLayout} array.
		 */
		public static final int RippleLayout_rippleNums = 4;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#scale}
		 attribute's value can be found in the {@link #RippleLayout} array.
		 */
		public static final int RippleLayout_scale = 5;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#strokeWidth}
		 attribute's value can be found in the {@link #RippleLayout} array.
		 */
		public static final int RippleLayout_strokeWidth = 1;
		/** Attributes that can be used with a CalvatixGrid.
		 <p>Includes the following attributes:</p>
		 <table>
		 <colgroup align="left" />
		 <colgroup align="left" />
		 <tr><th>Attribute</th><th>Description</th></tr>
		 <tr><td><code>{@link #CalvatixGrid_horizonSpacing com.calvatix.helper:horizonSpacing}</code></td><td></td></tr>
		 <tr><td><code>{@link #CalvatixGrid_verticalSpacing com.calvatix.helper:verticalSpacing}</code></td><td></td></tr>
		 </table>
		 @see #CalvatixGrid_horizonSpacing
		 @see #CalvatixGrid_verticalSpacing
		 */
		public static final int[] CalvatixGrid = { R.attr.horizonSpacing,
				R.attr.verticalSpacing };
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#horizonSpacing}
		 attribute's value can be found in the {@link #CalvatixGrid} array.
		 */
		public static final int CalvatixGrid_horizonSpacing = 0;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#verticalSpacing}
		 attribute's value can be found in the {@link #CalvatixGrid} array.
		 */
		public static final int CalvatixGrid_verticalSpacing = 1;
		/** Attributes that can be used with a SpeedometerView. */
		public static final int[] SpeedometerView = { R.attr.pointer };
		public static final int SpeedometerView_pointer = 0;
		/** Attributes that can be used with a TwoWayAbsListView.
		 <p>Includes the following attributes:</p>
		 <table>
		 <colgroup align="left" />
		 <colgroup align="left" />
		 <tr><th>Attribute</th><th>Description</th></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_listSelector com.calvatix.helper:listSelector}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_drawSelectorOnTop com.calvatix.helper:drawSelectorOnTop}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_stackFromBottom com.calvatix.helper:stackFromBottom}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_scrollingCache com.calvatix.helper:scrollingCache}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_transcriptMode com.calvatix.helper:transcriptMode}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_cacheColorHint com.calvatix.helper:cacheColorHint}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_smoothScrollbar com.calvatix.helper:smoothScrollbar}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_scrollDirectionPortrait com.calvatix.helper:scrollDirectionPortrait}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayAbsListView_scrollDirectionLandscape com.calvatix.helper:scrollDirectionLandscape}</code></td><td></td></tr>
		 </table>
		 @see #TwoWayAbsListView_cacheColorHint
		 @see #TwoWayAbsListView_drawSelectorOnTop
		 @see #TwoWayAbsListView_listSelector
		 @see #TwoWayAbsListView_scrollDirectionLandscape
		 @see #TwoWayAbsListView_scrollDirectionPortrait
		 @see #TwoWayAbsListView_scrollingCache
		 @see #TwoWayAbsListView_smoothScrollbar
		 @see #TwoWayAbsListView_stackFromBottom
		 @see #TwoWayAbsListView_transcriptMode
		 */
		public static final int[] TwoWayAbsListView = { R.attr.listSelector,
				R.attr.drawSelectorOnTop, R.attr.stackFromBottom,
				R.attr.scrollingCache, R.attr.transcriptMode,
				R.attr.cacheColorHint, R.attr.smoothScrollbar,
				R.attr.scrollDirectionPortrait, R.attr.scrollDirectionLandscape };
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#cacheColorHint}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_cacheColorHint = 5;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#drawSelectorOnTop}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_drawSelectorOnTop = 1;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#listSelector}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_listSelector = 0;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#scrollDirectionLandscape}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_scrollDirectionLandscape = 8;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#scrollDirectionPortrait}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_scrollDirectionPortrait = 7;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#scrollingCache}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_scrollingCache = 3;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#smoothScrollbar}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_smoothScrollbar = 6;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#stackFromBottom}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_stackFromBottom = 2;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#transcriptMode}
		 attribute's value can be found in the {@link #TwoWayAbsListView} array.
		 */
		public static final int TwoWayAbsListView_transcriptMode = 4;
		/** Attributes that can be used with a TwoWayGridView.
		 <p>Includes the following attributes:</p>
		 <table>
		 <colgroup align="left" />
		 <colgroup align="left" />
		 <tr><th>Attribute</th><th>Description</th></tr>
		 <tr><td><code>{@link #TwoWayGridView_gravity com.calvatix.helper:gravity}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayGridView_horizontalSpacing com.calvatix.helper:horizontalSpacing}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayGridView_meverticalSpacing com.calvatix.helper:meverticalSpacing}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayGridView_stretchMode com.calvatix.helper:stretchMode}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayGridView_columnWidth com.calvatix.helper:columnWidth}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayGridView_rowHeight com.calvatix.helper:rowHeight}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayGridView_numColumns com.calvatix.helper:numColumns}</code></td><td></td></tr>
		 <tr><td><code>{@link #TwoWayGridView_numRows com.calvatix.helper:numRows}</code></td><td></td></tr>
		 </table>
		 @see #TwoWayGridView_columnWidth
		 @see #TwoWayGridView_gravity
		 @see #TwoWayGridView_horizontalSpacing
		 @see #TwoWayGridView_meverticalSpacing
		 @see #TwoWayGridView_numColumns
		 @see #TwoWayGridView_numRows
		 @see #TwoWayGridView_rowHeight
		 @see #TwoWayGridView_stretchMode
		 */
		public static final int[] TwoWayGridView = { R.attr.gravity,
				R.attr.horizontalSpacing, R.attr.meverticalSpacing,
				R.attr.stretchMode, R.attr.columnWidth, R.attr.rowHeight,
				R.attr.numColumns, R.attr.numRows };
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#columnWidth}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_columnWidth = 4;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#gravity}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_gravity = 0;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#horizontalSpacing}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_horizontalSpacing = 1;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#meverticalSpacing}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_meverticalSpacing = 2;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#numColumns}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_numColumns = 6;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#numRows}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_numRows = 7;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#rowHeight}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_rowHeight = 5;
		/**
		 <p>This symbol is the offset where the {@link com.calvatix.helper.R.attr#stretchMode}
		 attribute's value can be found in the {@link #TwoWayGridView} array.
		 */
		public static final int TwoWayGridView_stretchMode = 3;
	}

}
