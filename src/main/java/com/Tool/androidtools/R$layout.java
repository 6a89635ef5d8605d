/*
 * Maps layout names to int resource IDs: 37 constants from 2131427675 to 2131427711, rising by one
 * in name order. As with the view IDs, the compiler copies these static final ints into readers,
 * so a change reaches them only after recompiling.
 */
package com.Tool.androidtools;

public final class R$layout {
	/**
	 * Shares its name with R$id.mbridge_bt_container (2131232074). This one names a whole layout
	 * and that one a single view, so the two are not interchangeable.
	 */
	public final static int mbridge_bt_container = 2131427675;
	public final static int mbridge_cm_alertview = 2131427676;
	public final static int mbridge_cm_feedbackview = 2131427677;
	public final static int mbridge_download_notify_layout = 2131427678;
	public final static int mbridge_interstitial_activity = 2131427679;
	public final static int mbridge_jscommon_authoritylayout = 2131427680;
	public final static int mbridge_more_offer_activity = 2131427681;
	public final static int mbridge_nativex_fullbasescreen = 2131427682;
	public final static int mbridge_nativex_fullscreen_top = 2131427683;
	public final static int mbridge_nativex_mbmediaview = 2131427684;
	public final static int mbridge_nativex_playerview = 2131427685;
	public final static int mbridge_playercommon_player_view = 2131427686;
	public final static int mbridge_reward_activity_video_templete = 2131427687;
	public final static int mbridge_reward_activity_video_templete_transparent = 2131427688;
	public final static int mbridge_reward_clickable_cta = 2131427689;
	/**
	 * The landscape and portrait variants are separate IDs, 2131427690 and 2131427691, so code
	 * that picks a layout by orientation has to pass the matching constant. The same pairing
	 * recurs for the half end cards, choice_one and splash.
	 */
	public final static int mbridge_reward_end_card_layout_landscape = 2131427690;
	public final static int mbridge_reward_end_card_layout_portrait = 2131427691;
	public final static int mbridge_reward_end_card_more_offer_item = 2131427692;
	public final static int mbridge_reward_endcard_h5 = 2131427693;
	public final static int mbridge_reward_endcard_native_half_landscape = 2131427694;
	public final static int mbridge_reward_endcard_native_half_portrait = 2131427695;
	public final static int mbridge_reward_endcard_native_hor = 2131427696;
	public final static int mbridge_reward_endcard_native_land = 2131427697;
	public final static int mbridge_reward_endcard_vast = 2131427698;
	/**
	 * The plain, 302, 802 and bottom variants of layer_floor take four consecutive IDs, 2131427699
	 * to 2131427702. Each is its own layout.
	 */
	public final static int mbridge_reward_layer_floor = 2131427699;
	public final static int mbridge_reward_layer_floor_302 = 2131427700;
	public final static int mbridge_reward_layer_floor_802 = 2131427701;
	public final static int mbridge_reward_layer_floor_bottom = 2131427702;
	public final static int mbridge_reward_more_offer_view = 2131427703;
	public final static int mbridge_reward_videoend_cover = 2131427704;
	public final static int mbridge_reward_videoview_item = 2131427705;
	public final static int mbridge_reward_view_tag_item = 2131427706;
	public final static int mbridge_same_choice_one_layout_landscape = 2131427707;
	public final static int mbridge_same_choice_one_layout_portrait = 2131427708;
	public final static int mbridge_same_download_progress_bar_layout = 2131427709;
	public final static int mbridge_splash_landscape = 2131427710;
	public final static int mbridge_splash_portrait = 2131427711;
}
