/*
 * Collects Android string resource ids from R.string under one class, with one public int constant
 * per resource that carries the same name. Code can then refer to strings through this class. Each
 * field holds only an id. The text is looked up later, for example with Context.getString, so the
 * words shown depend on the device's locale and configuration.
 */
package app.consent.dialog;

/**
 * The fields are plain ints. The compiler cannot tell a string id from a ViewIds value or any
 * other int, so passing the wrong kind of id where a string id is expected still compiles.
 */
public final class StringIds {
	
	/**
	 * These first two entries sit ahead of the alphabetical run that starts on the next line. New
	 * names belong in that run at their sorted place, so any entry can be found by scanning in
	 * order.
	 */
	public static final int search_menu_title = R.string.search_menu_title;
	public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
	/**
	 * Each line reads R.string by exactly this name. If a string resource is renamed or deleted,
	 * its R.string field disappears, and the matching line here stops compiling until it is
	 * changed to match.
	 */
	public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
	public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
	public static final int abc_action_mode_done = R.string.abc_action_mode_done;
	public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
	public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
	public static final int abc_capital_off = R.string.abc_capital_off;
	public static final int abc_capital_on = R.string.abc_capital_on;
	public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
	public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
	public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
	public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
	public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
	public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
	public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
	public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
	public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
	public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
	public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
	public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;
	public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
	public static final int abc_search_hint = R.string.abc_search_hint;
	public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
	public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
	public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
	public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
	public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
	public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
	public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
	public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
	/**
	 * From here the names continue in the same character order as the abc_ entries above, through
	 * restart_required.
	 */
	public static final int accept = R.string.accept;
	public static final int accepted = R.string.accepted;
	public static final int ad_identifier = R.string.ad_identifier;
	public static final int app_analytics = R.string.app_analytics;
	public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
	public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
	public static final int by_consenting_to_the_following = R.string.by_consenting_to_the_following;
	public static final int change_consent = R.string.change_consent;
	public static final int character_counter_content_description = R.string.character_counter_content_description;
	public static final int character_counter_pattern = R.string.character_counter_pattern;
	public static final int collapse_card = R.string.collapse_card;
	public static final int consent_last_changed = R.string.consent_last_changed;
	public static final int decline = R.string.decline;
	public static final int declined = R.string.declined;
	public static final int done = R.string.done;
	public static final int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
	public static final int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
	public static final int gdpr_personalized_advertising_card_description = R.string.gdpr_personalized_advertising_card_description;
	public static final int gdpr_still_see_ads = R.string.gdpr_still_see_ads;
	public static final int gdpr_use_analytics_overview = R.string.gdpr_use_analytics_overview;
	public static final int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
	public static final int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
	public static final int password_toggle_content_description = R.string.password_toggle_content_description;
	public static final int path_password_eye = R.string.path_password_eye;
	public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
	public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
	public static final int path_password_strike_through = R.string.path_password_strike_through;
	public static final int permission_app_analytics = R.string.permission_app_analytics;
	public static final int permission_personalized_advertising = R.string.permission_personalized_advertising;
	public static final int personalized_advertising = R.string.personalized_advertising;
	public static final int privacy_center = R.string.privacy_center;
	public static final int privacy_policy = R.string.privacy_policy;
	public static final int restart_recommended = R.string.restart_recommended;
	public static final int restart_recommended_msg = R.string.restart_recommended_msg;
	public static final int restart_required = R.string.restart_required;

	/**
	 * These two entries stand apart from the sorted block above. A string resource gets no
	 * constant in this class until it has its own line, so a new resource must be added here
	 * before code can reach it through StringIds.
	 */
	public static final int gdpr_consent_overview = R.string.gdpr_consent_overview;
	public static final int gdpr_consent_title = R.string.gdpr_consent_title;
}
