/*
 * Maps drawable resource names to int ids that code can pass wherever a drawable resource id is
 * expected. Every field is a public static final int. Most get their value from a constant
 * initializer, while eight are declared blank and receive their value in the static block at the
 * end. All values share the upper half 0x7f07 and rise in the order the fields are declared, but
 * they are not consecutive. The class holds no mutable state; the blank fields are filled when the
 * class is initialized, which the first access to one of them triggers.
 */
package com.google.android.material;

/**
 * Only static fields are declared here, so callers read the ids through the class name rather than
 * through an instance.
 */
public final class R$drawable {
  /**
   * A field with a constant initializer like this one is a compile-time constant, so the compiler
   * copies its value into every class that references it. Changing the number here does not reach
   * those classes until they are recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07006a;
  
  public static final int abc_action_bar_item_background_material = 0x7f07006b;
  
  public static final int abc_btn_borderless_material = 0x7f07006c;
  
  public static final int abc_btn_check_material = 0x7f07006d;
  
  public static final int abc_btn_check_material_anim = 0x7f07006e;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07006f;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070070;
  
  public static final int abc_btn_colored_material = 0x7f070071;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f070072;
  
  public static final int abc_btn_radio_material = 0x7f070073;
  
  public static final int abc_btn_radio_material_anim = 0x7f070074;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070075;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070076;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070077;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070078;
  
  public static final int abc_cab_background_internal_bg = 0x7f070079;
  
  public static final int abc_cab_background_top_material = 0x7f07007a;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07007b;
  
  public static final int abc_control_background_material = 0x7f07007c;
  
  public static final int abc_dialog_material_background = 0x7f07007d;
  
  public static final int abc_edit_text_material = 0x7f07007e;
  
  public static final int abc_ic_ab_back_material = 0x7f07007f;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070080;
  
  public static final int abc_ic_clear_material = 0x7f070081;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070082;
  
  public static final int abc_ic_go_search_api_material = 0x7f070083;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070084;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070085;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070086;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070087;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070088;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070089;
  
  public static final int abc_ic_search_api_material = 0x7f07008a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07008b;
  
  public static final int abc_item_background_holo_dark = 0x7f07008c;
  
  public static final int abc_item_background_holo_light = 0x7f07008d;
  
  public static final int abc_list_divider_material = 0x7f07008e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f07008f;
  
  public static final int abc_list_focused_holo = 0x7f070090;
  
  public static final int abc_list_longpressed_holo = 0x7f070091;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070092;
  
  public static final int abc_list_pressed_holo_light = 0x7f070093;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070094;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070095;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070096;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070097;
  
  public static final int abc_list_selector_holo_dark = 0x7f070098;
  
  public static final int abc_list_selector_holo_light = 0x7f070099;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07009a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07009b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07009c;
  
  public static final int abc_ratingbar_material = 0x7f07009d;
  
  public static final int abc_ratingbar_small_material = 0x7f07009e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07009f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0700a0;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0700a1;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0700a2;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0700a3;
  
  public static final int abc_seekbar_thumb_material = 0x7f0700a4;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f0700a5;
  
  public static final int abc_seekbar_track_material = 0x7f0700a6;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f0700a7;
  
  public static final int abc_spinner_textfield_background_material = 0x7f0700a8;
  
  /**
   * The value jumps from 0x7f0700a8 on the previous field to 0x7f0700ab here, so neighbouring ids
   * cannot be derived from one another by adding one.
   */
  public static final int abc_switch_thumb_material = 0x7f0700ab;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f0700ac;
  
  public static final int abc_tab_indicator_material = 0x7f0700ad;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700ae;
  
  public static final int abc_text_cursor_material = 0x7f0700af;
  
  /**
   * This is another gap, from 0x7f0700af to 0x7f0700b3; look ids up by name, never by offset from
   * a nearby field.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0700b3;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f0700b4;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0700b5;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0700b6;
  
  public static final int abc_textfield_search_material = 0x7f0700b7;
  
  public static final int abc_vector_test = 0x7f0700b8;
  
  /**
   * The jump from 0x7f0700b8 to 0x7f0700ea shows the gaps can be wide; only ascending order is
   * kept.
   */
  public static final int avd_hide_password = 0x7f0700ea;
  
  public static final int avd_show_password = 0x7f0700eb;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f070115;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070116;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070117;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070118;
  
  public static final int btn_radio_off_mtrl = 0x7f070119;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07011a;
  
  public static final int btn_radio_on_mtrl = 0x7f07011b;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07011c;
  
  public static final int design_fab_background = 0x7f0701a3;
  
  public static final int design_ic_visibility = 0x7f0701a4;
  
  public static final int design_ic_visibility_off = 0x7f0701a5;
  
  /**
   * This field is a blank final, so it is not a constant variable. Other classes read it at run
   * time instead of inlining it, and it cannot serve as a switch case label or an annotation
   * value. Its value, 0x7f0701a6, set in the static block, sits between the 0x7f0701a5 and
   * 0x7f0701a7 of its neighbours.
   */
  public static final int design_password_eye;
  
  public static final int design_snackbar_background = 0x7f0701a7;
  
  public static final int ic_clock_black_24dp = 0x7f07020c;
  
  public static final int ic_keyboard_black_24dp = 0x7f07020f;
  
  public static final int ic_mtrl_checked_circle = 0x7f070211;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f070212;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f070213;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f070214;
  
  public static final int material_cursor_drawable = 0x7f0705cb;
  
  /**
   * This is also blank and is assigned 0x7f0705cc below, filling the slot between 0x7f0705cb and
   * 0x7f0705cd.
   */
  public static final int material_ic_calendar_black_24dp;
  
  public static final int material_ic_clear_black_24dp = 0x7f0705cd;
  
  public static final int material_ic_edit_black_24dp;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0705cf;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0705d0;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0705d1;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0705d2;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0705d3;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0705d4;
  
  public static final int mtrl_dialog_background = 0x7f070681;
  
  /**
   * This field and the next are both blank; they get 0x7f070682 and 0x7f070683, the two values
   * between mtrl_dialog_background and mtrl_ic_arrow_drop_up.
   */
  public static final int mtrl_dropdown_arrow;
  
  public static final int mtrl_ic_arrow_drop_down;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f070684;
  
  /**
   * This is blank and receives 0x7f070685, between 0x7f070684 above and 0x7f070686 below.
   */
  public static final int mtrl_ic_cancel;
  
  public static final int mtrl_ic_error = 0x7f070686;
  
  /**
   * This is blank, assigned 0x7f070687, one below mtrl_popupmenu_background.
   */
  public static final int mtrl_navigation_bar_item_background;
  
  public static final int mtrl_popupmenu_background = 0x7f070688;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f070689;
  
  public static final int mtrl_tabs_default_indicator = 0x7f07068a;
  
  /**
   * This is blank, assigned 0x7f07068b in the static block, just above
   * mtrl_tabs_default_indicator's 0x7f07068a.
   */
  public static final int navigation_empty_icon;
  
  /**
   * From here on, each field again carries its own constant value, and the values keep rising.
   */
  public static final int notification_action_background = 0x7f07069c;
  
  public static final int notification_bg = 0x7f07069d;
  
  public static final int notification_bg_low = 0x7f07069e;
  
  public static final int notification_bg_low_normal = 0x7f07069f;
  
  public static final int notification_bg_low_pressed = 0x7f0706a0;
  
  public static final int notification_bg_normal = 0x7f0706a1;
  
  public static final int notification_bg_normal_pressed = 0x7f0706a2;
  
  public static final int notification_icon_background = 0x7f0706a3;
  
  public static final int notification_template_icon_bg = 0x7f0706a5;
  
  public static final int notification_template_icon_low_bg = 0x7f0706a6;
  
  public static final int notification_tile_bg = 0x7f0706a7;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0706a8;
  
  /**
   * This id is declared like every other drawable id here and is used the same way.
   */
  public static final int test_custom_background = 0x7f070743;
  
  public static final int tooltip_frame_dark = 0x7f070751;
  
  public static final int tooltip_frame_light = 0x7f070752;
  
  // Assigned here so these ids are not compile-time constants
  static {
    // Java requires each blank static final to be definitely assigned exactly once in a static
    // initializer. Deleting one of these lines, or assigning a field twice, is a compile error.
    // The eight assignments match the eight blank declarations above one for one.
    design_password_eye = 0x7f0701a6;
    material_ic_calendar_black_24dp = 0x7f0705cc;
    material_ic_edit_black_24dp = 0x7f0705ce;
    mtrl_dropdown_arrow = 0x7f070682;
    mtrl_ic_arrow_drop_down = 0x7f070683;
    mtrl_ic_cancel = 0x7f070685;
    mtrl_navigation_bar_item_background = 0x7f070687;
    // Each value assigned in this block fits the ascending sequence at its field's position, so
    // the whole table stays ordered even though these ids are set at run time.
    navigation_empty_icon = 0x7f07068b;
  }
}
