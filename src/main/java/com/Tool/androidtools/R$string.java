/*
 * Maps names of text resources to int IDs: 43 constants from 2131689727 to 2131689769, rising by
 * one in name order. An ID only selects a string and carries no text itself, so the text is looked
 * up from it at run time.
 */
package com.Tool.androidtools;

public final class R$string {
	public final static int mbridge_cm_feedback_btn_text = 2131689727;
	public final static int mbridge_cm_feedback_dialog_close_close = 2131689728;
	public final static int mbridge_cm_feedback_dialog_close_submit = 2131689729;
	public final static int mbridge_cm_feedback_dialog_content_balck_screen = 2131689730;
	public final static int mbridge_cm_feedback_dialog_content_cnr = 2131689731;
	public final static int mbridge_cm_feedback_dialog_content_other = 2131689732;
	public final static int mbridge_cm_feedback_dialog_content_stuck = 2131689733;
	public final static int mbridge_cm_feedback_dialog_title = 2131689734;
	/**
	 * Starts the four progress_status_descri_ IDs, default, ins, open and pause, at 2131689735 to
	 * 2131689738.
	 */
	public final static int mbridge_cm_progress_status_descri_default = 2131689735;
	public final static int mbridge_cm_progress_status_descri_ins = 2131689736;
	public final static int mbridge_cm_progress_status_descri_open = 2131689737;
	public final static int mbridge_cm_progress_status_descri_pause = 2131689738;
	/**
	 * Starts the download_notify_ group, which runs to update_package: 17 IDs from 2131689739 to
	 * 2131689755. Its continue and pause entries have namesakes in R$id with other values, where
	 * they name views rather than text.
	 */
	public final static int mbridge_download_notify_cancel = 2131689739;
	public final static int mbridge_download_notify_continue = 2131689740;
	public final static int mbridge_download_notify_download_failed = 2131689741;
	public final static int mbridge_download_notify_download_finish_to_install = 2131689742;
	public final static int mbridge_download_notify_download_interrupt = 2131689743;
	public final static int mbridge_download_notify_downloading = 2131689744;
	public final static int mbridge_download_notify_ins = 2131689745;
	public final static int mbridge_download_notify_ins_progress_des = 2131689746;
	public final static int mbridge_download_notify_network_error = 2131689747;
	public final static int mbridge_download_notify_open = 2131689748;
	public final static int mbridge_download_notify_open_progress_des = 2131689749;
	public final static int mbridge_download_notify_pause = 2131689750;
	public final static int mbridge_download_notify_prefix_download = 2131689751;
	public final static int mbridge_download_notify_prefix_pause = 2131689752;
	public final static int mbridge_download_notify_start_download = 2131689753;
	public final static int mbridge_download_notify_update_finish_to_install = 2131689754;
	public final static int mbridge_download_notify_update_package = 2131689755;
	public final static int mbridge_dynamic_view_install_text = 2131689756;
	public final static int mbridge_dynamic_view_open_text = 2131689757;
	public final static int mbridge_dynamic_view_view_text = 2131689758;
	public final static int mbridge_reward_appdesc = 2131689759;
	public final static int mbridge_reward_apptitle = 2131689760;
	public final static int mbridge_reward_clickable_cta_btntext = 2131689761;
	public final static int mbridge_reward_endcard_ad = 2131689762;
	public final static int mbridge_reward_endcard_vast_notice = 2131689763;
	public final static int mbridge_reward_install = 2131689764;
	/**
	 * The complete and left reward-time texts are two IDs one apart, 2131689765 and 2131689766, so
	 * a caller must pick the one that fits its state.
	 */
	public final static int mbridge_reward_video_view_reward_time_complete = 2131689765;
	public final static int mbridge_reward_video_view_reward_time_left = 2131689766;
	/**
	 * The three splash count_time entries differ only by suffix: can_skip is 2131689767,
	 * can_skip_not is 2131689768 and can_skip_s is 2131689769. The last one is the highest value
	 * in this class.
	 */
	public final static int mbridge_splash_count_time_can_skip = 2131689767;
	public final static int mbridge_splash_count_time_can_skip_not = 2131689768;
	public final static int mbridge_splash_count_time_can_skip_s = 2131689769;
}
