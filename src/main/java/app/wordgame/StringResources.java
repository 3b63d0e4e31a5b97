/*
 * Gathers named int constants. Most are written as literals at the declaration, while the
 * dictionary file names, dictionary paths and attribution entries are assigned in one static
 * block. Literal-initialized fields are compile-time constants that other code may use as switch
 * case labels. The block-assigned ones are not, so they are read from this class at run time and
 * cannot be case labels. Every value in the class is distinct.
 */
package app.wordgame;

public final class StringResources {

  /**
   * Values in this group rise by one per field, from 2131755008 to 2131755046, in the same order
   * as the names.
   */
  public static final int abc_action_bar_home_description = 2131755008;

  public static final int abc_action_bar_up_description = 2131755009;

  public static final int abc_action_menu_overflow_description = 2131755010;

  public static final int abc_action_mode_done = 2131755011;

  public static final int abc_activity_chooser_view_see_all = 2131755012;

  public static final int abc_activitychooserview_choose_application = 2131755013;

  public static final int abc_capital_off = 2131755014;

  public static final int abc_capital_on = 2131755015;

  public static final int abc_font_family_body_1_material = 2131755016;

  public static final int abc_font_family_body_2_material = 2131755017;

  public static final int abc_font_family_button_material = 2131755018;

  public static final int abc_font_family_caption_material = 2131755019;

  public static final int abc_font_family_display_1_material = 2131755020;

  public static final int abc_font_family_display_2_material = 2131755021;

  public static final int abc_font_family_display_3_material = 2131755022;

  public static final int abc_font_family_display_4_material = 2131755023;

  public static final int abc_font_family_headline_material = 2131755024;

  public static final int abc_font_family_menu_material = 2131755025;

  public static final int abc_font_family_subhead_material = 2131755026;

  public static final int abc_font_family_title_material = 2131755027;

  public static final int abc_menu_alt_shortcut_label = 2131755028;

  public static final int abc_menu_ctrl_shortcut_label = 2131755029;

  public static final int abc_menu_delete_shortcut_label = 2131755030;

  public static final int abc_menu_enter_shortcut_label = 2131755031;

  public static final int abc_menu_function_shortcut_label = 2131755032;

  public static final int abc_menu_meta_shortcut_label = 2131755033;

  public static final int abc_menu_shift_shortcut_label = 2131755034;

  public static final int abc_menu_space_shortcut_label = 2131755035;

  public static final int abc_menu_sym_shortcut_label = 2131755036;

  public static final int abc_prepend_shortcut_label = 2131755037;

  public static final int abc_search_hint = 2131755038;

  public static final int abc_searchview_description_clear = 2131755039;

  public static final int abc_searchview_description_query = 2131755040;

  public static final int abc_searchview_description_search = 2131755041;

  public static final int abc_searchview_description_submit = 2131755042;

  public static final int abc_searchview_description_voice = 2131755043;

  public static final int abc_shareactionprovider_share_with = 2131755044;

  public static final int abc_shareactionprovider_share_with_application = 2131755045;

  public static final int abc_toolbar_collapse_description = 2131755046;

  /**
   * From here the literal values have gaps between them, so a new field cannot be given a value by
   * counting on from its neighbour.
   */
  public static final int app_name = 2131755056;

  public static final int appbar_scrolling_view_behavior = 2131755058;

  public static final int bottom_sheet_behavior = 2131755077;

  public static final int character_counter_content_description = 2131755082;

  public static final int character_counter_pattern = 2131755083;

  /**
   * The common_google_play_services entries run consecutively from 2131755090 to 2131755104, and
   * the next three fields continue the run to 2131755107.
   */
  public static final int common_google_play_services_enable_button = 2131755090;

  public static final int common_google_play_services_enable_text = 2131755091;

  public static final int common_google_play_services_enable_title = 2131755092;

  public static final int common_google_play_services_install_button = 2131755093;

  public static final int common_google_play_services_install_text = 2131755094;

  public static final int common_google_play_services_install_title = 2131755095;

  public static final int common_google_play_services_notification_channel_name = 2131755096;

  public static final int common_google_play_services_notification_ticker = 2131755097;

  public static final int common_google_play_services_unknown_issue = 2131755098;

  public static final int common_google_play_services_unsupported_text = 2131755099;

  public static final int common_google_play_services_update_button = 2131755100;

  public static final int common_google_play_services_update_text = 2131755101;

  public static final int common_google_play_services_update_title = 2131755102;

  public static final int common_google_play_services_updating_text = 2131755103;

  public static final int common_google_play_services_wear_update_text = 2131755104;

  public static final int common_open_on_phone = 2131755105;

  public static final int common_signin_button_text = 2131755106;

  public static final int common_signin_button_text_long = 2131755107;

  /**
   * Blank final: Java requires each such field to be assigned exactly once in the static block
   * below, so adding a field here needs a matching assignment there.
   */
  public static final int dictionary_dutch_file_name;

  public static final int dictionary_dutch_md5_file_name;

  public static final int dictionary_french_file_name;

  public static final int dictionary_french_md5_file_name;

  public static final int dictionary_french_wwf_file_name;

  public static final int dictionary_french_wwf_md5_file_name;

  public static final int dictionary_german_file_name;

  public static final int dictionary_german_md5_file_name;

  public static final int dictionary_italian_file_name;

  public static final int dictionary_italian_md5_file_name;

  /**
   * The local and remote path fields sit among the file-name fields and share their block-assigned
   * form.
   */
  public static final int dictionary_local_path;

  public static final int dictionary_portuguese_file_name;

  public static final int dictionary_portuguese_md5_file_name;

  public static final int dictionary_portuguese_wwf_file_name;

  public static final int dictionary_portuguese_wwf_md5_file_name;

  public static final int dictionary_remote_path;

  public static final int dictionary_sowpods_file_name;

  public static final int dictionary_sowpods_md5_file_name;

  public static final int dictionary_spanish_file_name;

  public static final int dictionary_spanish_md5_file_name;

  public static final int dictionary_twl_file_name;

  public static final int dictionary_twl_md5_file_name;

  /**
   * Literal values resume here, interleaved with blank finals such as gcide_attribution.
   */
  public static final int fab_transformation_scrim_behavior = 2131755184;

  public static final int fab_transformation_sheet_behavior = 2131755185;

  public static final int gcide_attribution;

  public static final int hide_bottom_view_on_scroll_behavior = 2131755213;

  public static final int modal_content_descriptor = 2131755260;

  public static final int modal_inner_content_descriptor = 2131755261;

  public static final int mtrl_chip_close_icon_content_description = 2131755265;

  public static final int password_toggle_content_description = 2131755279;

  /**
   * These four path fields run consecutively from 2131755280 to 2131755283, following
   * password_toggle_content_description at 2131755279.
   */
  public static final int path_password_eye = 2131755280;

  public static final int path_password_eye_mask_strike_through = 2131755281;

  public static final int path_password_eye_mask_visible = 2131755282;

  public static final int path_password_strike_through = 2131755283;

  public static final int search_menu_title = 2131755375;

  public static final int status_bar_notification_info_overflow = 2131755383;

  /**
   * The attribution fields from here down are blank finals set in the static block.
   */
  public static final int wikipedia_attribution;

  public static final int wiktionary_attribution;

  public static final int wordnet_attribution;

  public static final int wordnik_attribution;

  /**
   * Declared last but assigned first in the block; order inside the block does not matter, since
   * all assignments run once when the class initializes.
   */
  public static final int century_attribution;

  static {
    century_attribution = 2131755080;
    // The dictionary assignments take consecutive values from 2131755130 to 2131755151 in
    // alphabetical order of the field names; the attribution values lie outside that run.
    dictionary_dutch_file_name = 2131755130;
    dictionary_dutch_md5_file_name = 2131755131;
    dictionary_french_file_name = 2131755132;
    dictionary_french_md5_file_name = 2131755133;
    dictionary_french_wwf_file_name = 2131755134;
    dictionary_french_wwf_md5_file_name = 2131755135;
    dictionary_german_file_name = 2131755136;
    dictionary_german_md5_file_name = 2131755137;
    dictionary_italian_file_name = 2131755138;
    dictionary_italian_md5_file_name = 2131755139;
    dictionary_local_path = 2131755140;
    dictionary_portuguese_file_name = 2131755141;
    dictionary_portuguese_md5_file_name = 2131755142;
    dictionary_portuguese_wwf_file_name = 2131755143;
    dictionary_portuguese_wwf_md5_file_name = 2131755144;
    dictionary_remote_path = 2131755145;
    dictionary_sowpods_file_name = 2131755146;
    dictionary_sowpods_md5_file_name = 2131755147;
    dictionary_spanish_file_name = 2131755148;
    dictionary_spanish_md5_file_name = 2131755149;
    dictionary_twl_file_name = 2131755150;
    dictionary_twl_md5_file_name = 2131755151;
    gcide_attribution = 2131755197;
    wikipedia_attribution = 2131755421;
    wiktionary_attribution = 2131755422;
    wordnet_attribution = 2131755425;
    wordnik_attribution = 2131755426;
  }
}
