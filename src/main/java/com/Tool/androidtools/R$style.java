/*
 * Maps six style names to int IDs, 2131755766 through 2131755771, one apart in name order. These
 * values are above every ID in the other shown classes.
 */
package com.Tool.androidtools;

public final class R$style {
	public final static int mbridge_common_activity_style = 2131755766;
	public final static int mbridge_dialog_fullscreen_bottom = 2131755767;
	public final static int mbridge_download_bottom_dialog_style = 2131755768;
	public final static int mbridge_reward_theme = 2131755769;
	public final static int mbridge_transparent_common_activity_style = 2131755770;
	public final static int mbridge_transparent_theme = 2131755771;
}
