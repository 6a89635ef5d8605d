/*
 * Maps view names to fixed int resource IDs, one public static final int per view, so code can
 * name a view instead of writing its number. The values rise by exactly one per line in name
 * order, from 2131232067 on the first constant to 2131232229 on the last: 163 IDs for 163
 * constants, with no gaps or repeats. Each field is a static final int set to a constant, so the
 * Java compiler copies its value into every class that reads it, and a changed value only reaches
 * those classes once they are recompiled.
 */
package com.Tool.androidtools;

/**
 * Has no state and no methods, only constants. Every ID here is below the lowest value in R$layout
 * (2131427675), so in the shown classes a view ID never equals a layout ID.
 */
public final class R$id {
	/**
	 * First of seven bottom_ entries. Their suffixes are finger_bg, icon_iv, item_rl, iv, play_bg,
	 * ration and title_tv, and they repeat exactly in the top_ group. Each top_ ID is the matching
	 * bottom_ ID plus 122, for example 2131232067 + 122 = 2131232189 for top_finger_bg and
	 * 2131232073 + 122 = 2131232195 for top_title_tv.
	 */
	public final static int mbridge_bottom_finger_bg = 2131232067;
	public final static int mbridge_bottom_icon_iv = 2131232068;
	public final static int mbridge_bottom_item_rl = 2131232069;
	public final static int mbridge_bottom_iv = 2131232070;
	public final static int mbridge_bottom_play_bg = 2131232071;
	public final static int mbridge_bottom_ration = 2131232072;
	public final static int mbridge_bottom_title_tv = 2131232073;
	/**
	 * Has the same name as R$layout.mbridge_bt_container but a different value: 2131232074 here
	 * and 2131427675 there. Only the class name decides which resource is meant, so writing the
	 * wrong qualifier compiles fine but refers to a different resource.
	 */
	public final static int mbridge_bt_container = 2131232074;
	public final static int mbridge_bt_container_root = 2131232075;
	public final static int mbridge_center_view = 2131232076;
	public final static int mbridge_choice_frl = 2131232077;
	public final static int mbridge_choice_one_countdown_tv = 2131232078;
	public final static int mbridge_cta_layout = 2131232079;
	/**
	 * Starts the nine download_notify_ view IDs, 2131232080 to 2131232088. The names continue and
	 * pause also exist in R$string with other values, 2131689740 and 2131689750. The view and its
	 * text therefore need two separate IDs, each taken from its own class.
	 */
	public final static int mbridge_download_notify_continue = 2131232080;
	public final static int mbridge_download_notify_download_icon = 2131232081;
	public final static int mbridge_download_notify_parent_view = 2131232082;
	public final static int mbridge_download_notify_pause = 2131232083;
	public final static int mbridge_download_notify_progress = 2131232084;
	public final static int mbridge_download_notify_progress_progess = 2131232085;
	public final static int mbridge_download_notify_progress_status = 2131232086;
	public final static int mbridge_download_notify_target_icon = 2131232087;
	public final static int mbridge_download_notify_target_name = 2131232088;
	public final static int mbridge_ec_layout_center = 2131232089;
	public final static int mbridge_ec_layout_top = 2131232090;
	public final static int mbridge_fb_mediaview_layout = 2131232091;
	/**
	 * Starts the thirteen full_ entries, which run from 2131232092 here to mbridge_full_tv_install
	 * at 2131232104.
	 */
	public final static int mbridge_full_animation_content = 2131232092;
	public final static int mbridge_full_animation_player = 2131232093;
	public final static int mbridge_full_iv_close = 2131232094;
	public final static int mbridge_full_pb_loading = 2131232095;
	public final static int mbridge_full_player_parent = 2131232096;
	public final static int mbridge_full_rl_close = 2131232097;
	public final static int mbridge_full_rl_playcontainer = 2131232098;
	public final static int mbridge_full_tv_display_content = 2131232099;
	public final static int mbridge_full_tv_display_description = 2131232100;
	public final static int mbridge_full_tv_display_icon = 2131232101;
	public final static int mbridge_full_tv_display_title = 2131232102;
	public final static int mbridge_full_tv_feeds_star = 2131232103;
	public final static int mbridge_full_tv_install = 2131232104;
	public final static int mbridge_interstitial_iv_close = 2131232105;
	public final static int mbridge_interstitial_pb = 2131232106;
	public final static int mbridge_interstitial_wv = 2131232107;
	/**
	 * Starts the sixteen iv_ entries from adbanner to vastok, which occupy 2131232108 through
	 * 2131232123. 2131232123 - 2131232108 + 1 = 16, so this run has no gap either.
	 */
	public final static int mbridge_iv_adbanner = 2131232108;
	public final static int mbridge_iv_adbanner_bg = 2131232109;
	public final static int mbridge_iv_appicon = 2131232110;
	public final static int mbridge_iv_close = 2131232111;
	public final static int mbridge_iv_flag = 2131232112;
	public final static int mbridge_iv_icon = 2131232113;
	public final static int mbridge_iv_iconbg = 2131232114;
	public final static int mbridge_iv_link = 2131232115;
	public final static int mbridge_iv_logo = 2131232116;
	public final static int mbridge_iv_pause = 2131232117;
	public final static int mbridge_iv_play = 2131232118;
	public final static int mbridge_iv_playend_pic = 2131232119;
	public final static int mbridge_iv_sound = 2131232120;
	public final static int mbridge_iv_sound_animation = 2131232121;
	public final static int mbridge_iv_vastclose = 2131232122;
	public final static int mbridge_iv_vastok = 2131232123;
	public final static int mbridge_jscommon_checkBox = 2131232124;
	public final static int mbridge_jscommon_okbutton = 2131232125;
	public final static int mbridge_jscommon_webcontent = 2131232126;
	public final static int mbridge_layout_bottomLayout = 2131232127;
	public final static int mbridge_ll_loading = 2131232128;
	public final static int mbridge_ll_playerview_container = 2131232129;
	public final static int mbridge_more_offer_ll_item = 2131232130;
	public final static int mbridge_my_big_img = 2131232131;
	public final static int mbridge_native_ec_controller = 2131232132;
	public final static int mbridge_native_ec_layout = 2131232133;
	public final static int mbridge_native_endcard_feed_btn = 2131232134;
	public final static int mbridge_native_pb = 2131232135;
	public final static int mbridge_native_rl_root = 2131232136;
	public final static int mbridge_nativex_webview_layout = 2131232137;
	public final static int mbridge_nativex_webview_layout_webview = 2131232138;
	public final static int mbridge_playercommon_ll_loading = 2131232139;
	public final static int mbridge_playercommon_ll_sur_container = 2131232140;
	public final static int mbridge_playercommon_rl_root = 2131232141;
	public final static int mbridge_progress = 2131232142;
	/**
	 * Starts the reward_ group of 13 view IDs, 2131232143 to 2131232155. None of them equals an
	 * R$string reward_ entry such as reward_apptitle (2131689760), which names text rather than a
	 * view.
	 */
	public final static int mbridge_reward_choice_one_like_iv = 2131232143;
	public final static int mbridge_reward_click_tv = 2131232144;
	public final static int mbridge_reward_desc_tv = 2131232145;
	public final static int mbridge_reward_end_card_item_iv = 2131232146;
	public final static int mbridge_reward_end_card_item_title_tv = 2131232147;
	public final static int mbridge_reward_end_card_like_tv = 2131232148;
	public final static int mbridge_reward_end_card_list_rlv = 2131232149;
	public final static int mbridge_reward_end_card_more_offer_rl = 2131232150;
	public final static int mbridge_reward_end_card_offer_title_rl = 2131232151;
	public final static int mbridge_reward_icon_riv = 2131232152;
	public final static int mbridge_reward_logo_iv = 2131232153;
	public final static int mbridge_reward_stars_mllv = 2131232154;
	public final static int mbridge_reward_title_tv = 2131232155;
	public final static int mbridge_rl_content = 2131232156;
	public final static int mbridge_rl_mediaview_root = 2131232157;
	public final static int mbridge_rl_playing_close = 2131232158;
	public final static int mbridge_same_download_mbprogress_progress = 2131232159;
	public final static int mbridge_same_download_mbprogress_status_desc = 2131232160;
	public final static int mbridge_same_download_mbprogress_status_icon = 2131232161;
	public final static int mbridge_same_download_mbprogress_status_layout = 2131232162;
	public final static int mbridge_sound_switch = 2131232163;
	/**
	 * Starts the splash_ group of 18 view IDs, 2131232164 to 2131232181. Entries differ only by
	 * suffix, such as iv_image at 2131232167 and iv_image_bg at 2131232168, so each suffix picks a
	 * different view.
	 */
	public final static int mbridge_splash_feedback = 2131232164;
	public final static int mbridge_splash_iv_foregroundimage = 2131232165;
	public final static int mbridge_splash_iv_icon = 2131232166;
	public final static int mbridge_splash_iv_image = 2131232167;
	public final static int mbridge_splash_iv_image_bg = 2131232168;
	public final static int mbridge_splash_iv_link = 2131232169;
	public final static int mbridge_splash_landscape_foreground = 2131232170;
	public final static int mbridge_splash_layout_appinfo = 2131232171;
	public final static int mbridge_splash_layout_foreground = 2131232172;
	public final static int mbridge_splash_topcontroller = 2131232173;
	public final static int mbridge_splash_tv_adcircle = 2131232174;
	public final static int mbridge_splash_tv_adrect = 2131232175;
	public final static int mbridge_splash_tv_appinfo = 2131232176;
	public final static int mbridge_splash_tv_click = 2131232177;
	public final static int mbridge_splash_tv_permission = 2131232178;
	public final static int mbridge_splash_tv_privacy = 2131232179;
	public final static int mbridge_splash_tv_skip = 2131232180;
	public final static int mbridge_splash_tv_title = 2131232181;
	public final static int mbridge_sv_starlevel = 2131232182;
	public final static int mbridge_tag_icon = 2131232183;
	public final static int mbridge_tag_title = 2131232184;
	public final static int mbridge_temp_container = 2131232185;
	public final static int mbridge_textureview = 2131232186;
	public final static int mbridge_title_layout = 2131232187;
	/**
	 * Is the one top_ name without a bottom_ counterpart. It comes before the seven mirrored top_
	 * names because "control" sorts ahead of "finger_bg", which keeps those seven at the same 122
	 * offset from their bottom_ pairs.
	 */
	public final static int mbridge_top_control = 2131232188;
	public final static int mbridge_top_finger_bg = 2131232189;
	public final static int mbridge_top_icon_iv = 2131232190;
	public final static int mbridge_top_item_rl = 2131232191;
	public final static int mbridge_top_iv = 2131232192;
	public final static int mbridge_top_play_bg = 2131232193;
	public final static int mbridge_top_ration = 2131232194;
	public final static int mbridge_top_title_tv = 2131232195;
	/**
	 * Starts the eleven tv_ entries, 2131232196 to 2131232206. The standalone tv_install here is
	 * 2131232201, distinct from full_tv_install at 2131232104.
	 */
	public final static int mbridge_tv_appdesc = 2131232196;
	public final static int mbridge_tv_apptitle = 2131232197;
	public final static int mbridge_tv_count = 2131232198;
	public final static int mbridge_tv_cta = 2131232199;
	public final static int mbridge_tv_desc = 2131232200;
	public final static int mbridge_tv_install = 2131232201;
	public final static int mbridge_tv_number = 2131232202;
	public final static int mbridge_tv_number_layout = 2131232203;
	public final static int mbridge_tv_title = 2131232204;
	public final static int mbridge_tv_vasttag = 2131232205;
	public final static int mbridge_tv_vasttitle = 2131232206;
	public final static int mbridge_vec_btn = 2131232207;
	public final static int mbridge_vec_iv_close = 2131232208;
	public final static int mbridge_vec_iv_icon = 2131232209;
	public final static int mbridge_vec_tv_desc = 2131232210;
	public final static int mbridge_vec_tv_title = 2131232211;
	public final static int mbridge_vfpv = 2131232212;
	public final static int mbridge_vfpv_fl = 2131232213;
	/**
	 * Starts the six video_common_alertview_ IDs, 2131232214 to 2131232219. Cancel and confirm are
	 * 2131232214 and 2131232215, so swapping the two names swaps which button a caller reaches.
	 */
	public final static int mbridge_video_common_alertview_cancel_button = 2131232214;
	public final static int mbridge_video_common_alertview_confirm_button = 2131232215;
	public final static int mbridge_video_common_alertview_contentview = 2131232216;
	public final static int mbridge_video_common_alertview_contentview_scrollview = 2131232217;
	public final static int mbridge_video_common_alertview_line = 2131232218;
	public final static int mbridge_video_common_alertview_titleview = 2131232219;
	public final static int mbridge_video_progress_bar = 2131232220;
	/**
	 * Starts the four video_templete_ entries, container, progressbar, videoview and
	 * webview_parent, at 2131232221 to 2131232224.
	 */
	public final static int mbridge_video_templete_container = 2131232221;
	public final static int mbridge_video_templete_progressbar = 2131232222;
	public final static int mbridge_video_templete_videoview = 2131232223;
	public final static int mbridge_video_templete_webview_parent = 2131232224;
	public final static int mbridge_videoview_bg = 2131232225;
	public final static int mbridge_view_cover = 2131232226;
	public final static int mbridge_viewgroup_ctaroot = 2131232227;
	/**
	 * The two windwv_ entries end the class. content_rl at 2131232229 is its highest value.
	 */
	public final static int mbridge_windwv_close = 2131232228;
	public final static int mbridge_windwv_content_rl = 2131232229;
}
