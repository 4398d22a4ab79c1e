/*
 * Maps each string resource name of the app to a fixed int id, which code passes to Android's
 * Resources or Context methods such as getString(int) to get the text at run time. The class holds
 * only static final int constants and a private constructor, so it keeps no state and needs no
 * call order; callers just read the fields. Values have the form 0x7f0eNNNN and rise by one per
 * field in name order, from 0x7f0e0000 to 0x7f0e01f6, so there are 503 contiguous ids. Each field
 * is a compile-time constant, so javac copies its value into every class that reads it, and a
 * changed value reaches a caller only after that caller is compiled again.
 */
package com.dorvavan.politicsapp;

/**
 * Final and never instantiated, the class serves only as a namespace for the constants. The $ is
 * part of the identifier as written, so sources must name the class R$string exactly.
 */
public final class R$string {
  /**
   * Each id splits into the byte 0x7f, the byte 0x0e shared by every field here, and a 16-bit
   * entry index, so the ids differ only in their low 16 bits. This first field has index 0, yet
   * its full value 0x7f0e0000 is non-zero, so it never matches 0, which Android uses for "no
   * resource". The abc_ prefixed fields take indices 0 through 0x1a (26), 27 ids in all.
   */
  public static final int abc_action_bar_home_description = 0x7f0e0000;

  public static final int abc_action_bar_up_description = 0x7f0e0001;

  public static final int abc_action_menu_overflow_description = 0x7f0e0002;

  public static final int abc_action_mode_done = 0x7f0e0003;

  public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;

  public static final int abc_activitychooserview_choose_application = 0x7f0e0005;

  public static final int abc_capital_off = 0x7f0e0006;

  public static final int abc_capital_on = 0x7f0e0007;

  /**
   * The nine abc_menu_*_shortcut_label ids run back to back from 0x7f0e0008 to 0x7f0e0010. Callers
   * should refer to them by field name and never by a literal value: a literal does not follow a
   * renumbering, while the field does once the caller is recompiled.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f0e0008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0009;

  public static final int abc_menu_delete_shortcut_label = 0x7f0e000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f0e000b;

  public static final int abc_menu_function_shortcut_label = 0x7f0e000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f0e000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f0e000e;

  public static final int abc_menu_space_shortcut_label = 0x7f0e000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f0e0010;

  public static final int abc_prepend_shortcut_label = 0x7f0e0011;

  public static final int abc_search_hint = 0x7f0e0012;

  public static final int abc_searchview_description_clear = 0x7f0e0013;

  public static final int abc_searchview_description_query = 0x7f0e0014;

  public static final int abc_searchview_description_search = 0x7f0e0015;

  public static final int abc_searchview_description_submit = 0x7f0e0016;

  public static final int abc_searchview_description_voice = 0x7f0e0017;

  public static final int abc_shareactionprovider_share_with = 0x7f0e0018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0e0019;

  public static final int abc_toolbar_collapse_description = 0x7f0e001a;

  /**
   * App-level names begin at index 0x1b (27), right after the last abc_ entry. Mixed-case names
   * further down such as forgetPassword, pleaseInputPhone and remberPassword are the real field
   * names and must be spelled exactly so.
   */
  public static final int about = 0x7f0e001b;

  public static final int all_photo = 0x7f0e001c;

  public static final int analysis_mode = 0x7f0e001d;

  public static final int answer_card = 0x7f0e001e;

  public static final int app_name = 0x7f0e001f;

  public static final int app_recommend = 0x7f0e0020;

  /**
   * The fields ending in _behavior (appbar_scrolling_view_behavior, bottom_sheet_behavior, the two
   * fab_transformation_ ones and hide_bottom_view_on_scroll_behavior) share a suffix but are
   * spread through the list, because placement follows the whole name and not the suffix.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f0e0021;

  public static final int bottom_sheet_behavior = 0x7f0e0022;

  public static final int buy_vip = 0x7f0e0023;

  public static final int cancel = 0x7f0e0024;

  public static final int character_counter_content_description = 0x7f0e0025;

  public static final int character_counter_pattern = 0x7f0e0026;

  public static final int clear_mock_error_success = 0x7f0e0027;

  public static final int clear_mock_success = 0x7f0e0028;

  public static final int clip_photo = 0x7f0e0029;

  public static final int close_analysis = 0x7f0e002a;

  public static final int collapsed_string = 0x7f0e002b;

  public static final int collect = 0x7f0e002c;

  public static final int commit_answer = 0x7f0e002d;

  public static final int del_success = 0x7f0e002e;

  public static final int dialog_loading_data = 0x7f0e002f;

  public static final int dialog_pleawse_wait = 0x7f0e0030;

  public static final int dialog_tips = 0x7f0e0031;

  public static final int dialog_tips_text = 0x7f0e0032;

  public static final int error_question = 0x7f0e0033;

  public static final int exam = 0x7f0e0034;

  public static final int exam_ago = 0x7f0e0035;

  public static final int exam_change = 0x7f0e0036;

  public static final int exam_mock = 0x7f0e0037;

  public static final int exam_paper = 0x7f0e0038;

  public static final int example_change = 0x7f0e0039;

  public static final int example_paper = 0x7f0e003a;

  public static final int exercise = 0x7f0e003b;

  public static final int expand_string = 0x7f0e003c;

  public static final int extra_password = 0x7f0e003d;

  public static final int extra_phone_num = 0x7f0e003e;

  public static final int fab_transformation_scrim_behavior = 0x7f0e003f;

  public static final int fab_transformation_sheet_behavior = 0x7f0e0040;

  public static final int favorite_cancel = 0x7f0e0041;

  public static final int favorite_success = 0x7f0e0042;

  public static final int feedback = 0x7f0e0043;

  public static final int find_password_failure = 0x7f0e0044;

  public static final int for_reference = 0x7f0e0045;

  public static final int forgetPassword = 0x7f0e0046;

  public static final int frequently_asked_question = 0x7f0e0047;

  /**
   * get_verify_code (0x48) and get_verifycode_failure (0x4a) differ by one underscore but are
   * separate ids two apart, so mixing up the two spellings still compiles and fetches different
   * text.
   */
  public static final int get_verify_code = 0x7f0e0048;

  public static final int get_verify_too_fast = 0x7f0e0049;

  public static final int get_verifycode_failure = 0x7f0e004a;

  public static final int get_verifycode_success = 0x7f0e004b;

  public static final int head_portrait = 0x7f0e004c;

  public static final int help = 0x7f0e004d;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e004e;

  public static final int loading_data_error = 0x7f0e004f;

  public static final int loading_photo = 0x7f0e0050;

  public static final int login = 0x7f0e0051;

  public static final int login_failure = 0x7f0e0052;

  public static final int login_success = 0x7f0e0053;

  public static final int logining = 0x7f0e0054;

  public static final int me = 0x7f0e0055;

  public static final int mine = 0x7f0e0056;

  /**
   * The mobcommon_ group has four keys, title, content, accept and reject, at 0x57 to 0x5a. The
   * mobdemo_ group that follows has only content and title, at 0x5b and 0x5c.
   */
  public static final int mobcommon_authorize_dialog_accept = 0x7f0e0057;

  public static final int mobcommon_authorize_dialog_content = 0x7f0e0058;

  public static final int mobcommon_authorize_dialog_reject = 0x7f0e0059;

  public static final int mobcommon_authorize_dialog_title = 0x7f0e005a;

  public static final int mobdemo_authorize_dialog_content = 0x7f0e005b;

  public static final int mobdemo_authorize_dialog_title = 0x7f0e005c;

  /**
   * mtrl_chip_close_icon_content_description stands alone at index 0x5d (93), between app names,
   * because ordering is by the full name and not by prefix group.
   */
  public static final int mtrl_chip_close_icon_content_description = 0x7f0e005d;

  public static final int no_select = 0x7f0e005e;

  public static final int not_install_qq = 0x7f0e005f;

  public static final int open_analysis = 0x7f0e0060;

  public static final int password = 0x7f0e0061;

  public static final int password_again = 0x7f0e0062;

  public static final int password_context = 0x7f0e0063;

  public static final int password_not_equal = 0x7f0e0064;

  public static final int password_toggle_content_description = 0x7f0e0065;

  /**
   * The four path_password_ entries take indices 0x66 to 0x69. They sit next to
   * password_toggle_content_description (0x65) only because of name order.
   */
  public static final int path_password_eye = 0x7f0e0066;

  public static final int path_password_eye_mask_strike_through = 0x7f0e0067;

  public static final int path_password_eye_mask_visible = 0x7f0e0068;

  public static final int path_password_strike_through = 0x7f0e0069;

  public static final int phone_error = 0x7f0e006a;

  public static final int phonenum = 0x7f0e006b;

  public static final int photo_path = 0x7f0e006c;

  public static final int pleaseInputPhone = 0x7f0e006d;

  public static final int pleaseInputRightPassword = 0x7f0e006e;

  public static final int pleaseInputRightPhoneNum = 0x7f0e006f;

  public static final int pleaseInputVerifyCode = 0x7f0e0070;

  public static final int prepare_exam = 0x7f0e0071;

  public static final int privacy = 0x7f0e0072;

  /**
   * privacyPolicy1 to privacyPolicy3 hold 0x7f0e0073, 0x7f0e0074 and 0x7f0e0075. Their values
   * happen to be consecutive, but reaching the later ones by adding to privacyPolicy1 would depend
   * on the layout and not on the names, so code choosing one by number should map 1, 2, 3 to the
   * fields itself.
   */
  public static final int privacyPolicy1 = 0x7f0e0073;

  public static final int privacyPolicy2 = 0x7f0e0074;

  public static final int privacyPolicy3 = 0x7f0e0075;

  public static final int qq_group = 0x7f0e0076;

  public static final int random_exam = 0x7f0e0077;

  public static final int remberPassword = 0x7f0e0078;

  public static final int resume_vip = 0x7f0e0079;

  public static final int save = 0x7f0e007a;

  public static final int search_menu_title = 0x7f0e007b;

  public static final int select_photo = 0x7f0e007c;

  public static final int sendingVerifyCode = 0x7f0e007d;

  /**
   * The sharesdk_agreement_dialog_ group has three keys, consent, content and refuse, at 0x7e to
   * 0x80, just before the app's signup entries.
   */
  public static final int sharesdk_agreement_dialog_consent = 0x7f0e007e;

  public static final int sharesdk_agreement_dialog_content = 0x7f0e007f;

  public static final int sharesdk_agreement_dialog_refuse = 0x7f0e0080;

  public static final int signup = 0x7f0e0081;

  public static final int signup_failure = 0x7f0e0082;

  /**
   * The smssdk_ block starts here with four smssdk_authorize_ ids, 0x83 to 0x86. It then runs
   * through the desc and detail error tables up to 0x129, 167 ids in all.
   */
  public static final int smssdk_authorize_dialog_accept = 0x7f0e0083;

  public static final int smssdk_authorize_dialog_reject = 0x7f0e0084;

  public static final int smssdk_authorize_dialog_title = 0x7f0e0085;

  public static final int smssdk_authorize_msg_sms = 0x7f0e0086;

  /**
   * The numbered smssdk_error_desc_ fields run from 0x87 (135) to 0xd7 (215), 81 ids. Their
   * suffixes are 206, 400 to 408, 418 to 420, 450 to 478, 481 to 487, 489, 500 to 508, 510, 511
   * and 600 to 619. A suffix outside that list, such as 479 or 509, has no field, so any lookup
   * keyed on the suffix must handle the missing case.
   */
  public static final int smssdk_error_desc_206 = 0x7f0e0087;

  public static final int smssdk_error_desc_400 = 0x7f0e0088;

  public static final int smssdk_error_desc_401 = 0x7f0e0089;

  public static final int smssdk_error_desc_402 = 0x7f0e008a;

  public static final int smssdk_error_desc_403 = 0x7f0e008b;

  public static final int smssdk_error_desc_404 = 0x7f0e008c;

  public static final int smssdk_error_desc_405 = 0x7f0e008d;

  public static final int smssdk_error_desc_406 = 0x7f0e008e;

  public static final int smssdk_error_desc_407 = 0x7f0e008f;

  public static final int smssdk_error_desc_408 = 0x7f0e0090;

  public static final int smssdk_error_desc_418 = 0x7f0e0091;

  public static final int smssdk_error_desc_419 = 0x7f0e0092;

  public static final int smssdk_error_desc_420 = 0x7f0e0093;

  public static final int smssdk_error_desc_450 = 0x7f0e0094;

  public static final int smssdk_error_desc_451 = 0x7f0e0095;

  public static final int smssdk_error_desc_452 = 0x7f0e0096;

  public static final int smssdk_error_desc_453 = 0x7f0e0097;

  public static final int smssdk_error_desc_454 = 0x7f0e0098;

  public static final int smssdk_error_desc_455 = 0x7f0e0099;

  public static final int smssdk_error_desc_456 = 0x7f0e009a;

  public static final int smssdk_error_desc_457 = 0x7f0e009b;

  public static final int smssdk_error_desc_458 = 0x7f0e009c;

  public static final int smssdk_error_desc_459 = 0x7f0e009d;

  public static final int smssdk_error_desc_460 = 0x7f0e009e;

  public static final int smssdk_error_desc_461 = 0x7f0e009f;

  public static final int smssdk_error_desc_462 = 0x7f0e00a0;

  public static final int smssdk_error_desc_463 = 0x7f0e00a1;

  public static final int smssdk_error_desc_464 = 0x7f0e00a2;

  public static final int smssdk_error_desc_465 = 0x7f0e00a3;

  public static final int smssdk_error_desc_466 = 0x7f0e00a4;

  public static final int smssdk_error_desc_467 = 0x7f0e00a5;

  public static final int smssdk_error_desc_468 = 0x7f0e00a6;

  public static final int smssdk_error_desc_469 = 0x7f0e00a7;

  public static final int smssdk_error_desc_470 = 0x7f0e00a8;

  public static final int smssdk_error_desc_471 = 0x7f0e00a9;

  public static final int smssdk_error_desc_472 = 0x7f0e00aa;

  public static final int smssdk_error_desc_473 = 0x7f0e00ab;

  public static final int smssdk_error_desc_474 = 0x7f0e00ac;

  public static final int smssdk_error_desc_475 = 0x7f0e00ad;

  public static final int smssdk_error_desc_476 = 0x7f0e00ae;

  public static final int smssdk_error_desc_477 = 0x7f0e00af;

  public static final int smssdk_error_desc_478 = 0x7f0e00b0;

  public static final int smssdk_error_desc_481 = 0x7f0e00b1;

  public static final int smssdk_error_desc_482 = 0x7f0e00b2;

  public static final int smssdk_error_desc_483 = 0x7f0e00b3;

  public static final int smssdk_error_desc_484 = 0x7f0e00b4;

  public static final int smssdk_error_desc_485 = 0x7f0e00b5;

  public static final int smssdk_error_desc_486 = 0x7f0e00b6;

  public static final int smssdk_error_desc_487 = 0x7f0e00b7;

  public static final int smssdk_error_desc_489 = 0x7f0e00b8;

  public static final int smssdk_error_desc_500 = 0x7f0e00b9;

  public static final int smssdk_error_desc_501 = 0x7f0e00ba;

  public static final int smssdk_error_desc_502 = 0x7f0e00bb;

  public static final int smssdk_error_desc_503 = 0x7f0e00bc;

  public static final int smssdk_error_desc_504 = 0x7f0e00bd;

  public static final int smssdk_error_desc_505 = 0x7f0e00be;

  public static final int smssdk_error_desc_506 = 0x7f0e00bf;

  public static final int smssdk_error_desc_507 = 0x7f0e00c0;

  public static final int smssdk_error_desc_508 = 0x7f0e00c1;

  public static final int smssdk_error_desc_510 = 0x7f0e00c2;

  public static final int smssdk_error_desc_511 = 0x7f0e00c3;

  public static final int smssdk_error_desc_600 = 0x7f0e00c4;

  public static final int smssdk_error_desc_601 = 0x7f0e00c5;

  public static final int smssdk_error_desc_602 = 0x7f0e00c6;

  public static final int smssdk_error_desc_603 = 0x7f0e00c7;

  public static final int smssdk_error_desc_604 = 0x7f0e00c8;

  public static final int smssdk_error_desc_605 = 0x7f0e00c9;

  public static final int smssdk_error_desc_606 = 0x7f0e00ca;

  public static final int smssdk_error_desc_607 = 0x7f0e00cb;

  public static final int smssdk_error_desc_608 = 0x7f0e00cc;

  public static final int smssdk_error_desc_609 = 0x7f0e00cd;

  public static final int smssdk_error_desc_610 = 0x7f0e00ce;

  public static final int smssdk_error_desc_611 = 0x7f0e00cf;

  public static final int smssdk_error_desc_612 = 0x7f0e00d0;

  public static final int smssdk_error_desc_613 = 0x7f0e00d1;

  public static final int smssdk_error_desc_614 = 0x7f0e00d2;

  public static final int smssdk_error_desc_615 = 0x7f0e00d3;

  public static final int smssdk_error_desc_616 = 0x7f0e00d4;

  public static final int smssdk_error_desc_617 = 0x7f0e00d5;

  public static final int smssdk_error_desc_618 = 0x7f0e00d6;

  public static final int smssdk_error_desc_619 = 0x7f0e00d7;

  /**
   * smssdk_error_desc_server_busy is the only desc entry with a word suffix. Unlike the numbered
   * entries, it has no smssdk_error_detail_ counterpart.
   */
  public static final int smssdk_error_desc_server_busy = 0x7f0e00d8;

  /**
   * Each numbered desc field has a detail field with the same suffix. The detail block spans 0xd9
   * (217) to 0x129 (297), again 81 ids in the same suffix order, so for any suffix the detail id
   * is the desc id plus 82. For example, suffix 206 gives 0x87 + 82 = 0xd9, and suffix 619 gives
   * 0xd7 + 82 = 0x129.
   */
  public static final int smssdk_error_detail_206 = 0x7f0e00d9;

  public static final int smssdk_error_detail_400 = 0x7f0e00da;

  public static final int smssdk_error_detail_401 = 0x7f0e00db;

  public static final int smssdk_error_detail_402 = 0x7f0e00dc;

  public static final int smssdk_error_detail_403 = 0x7f0e00dd;

  public static final int smssdk_error_detail_404 = 0x7f0e00de;

  public static final int smssdk_error_detail_405 = 0x7f0e00df;

  public static final int smssdk_error_detail_406 = 0x7f0e00e0;

  public static final int smssdk_error_detail_407 = 0x7f0e00e1;

  public static final int smssdk_error_detail_408 = 0x7f0e00e2;

  public static final int smssdk_error_detail_418 = 0x7f0e00e3;

  public static final int smssdk_error_detail_419 = 0x7f0e00e4;

  public static final int smssdk_error_detail_420 = 0x7f0e00e5;

  public static final int smssdk_error_detail_450 = 0x7f0e00e6;

  public static final int smssdk_error_detail_451 = 0x7f0e00e7;

  public static final int smssdk_error_detail_452 = 0x7f0e00e8;

  public static final int smssdk_error_detail_453 = 0x7f0e00e9;

  public static final int smssdk_error_detail_454 = 0x7f0e00ea;

  public static final int smssdk_error_detail_455 = 0x7f0e00eb;

  public static final int smssdk_error_detail_456 = 0x7f0e00ec;

  public static final int smssdk_error_detail_457 = 0x7f0e00ed;

  public static final int smssdk_error_detail_458 = 0x7f0e00ee;

  public static final int smssdk_error_detail_459 = 0x7f0e00ef;

  public static final int smssdk_error_detail_460 = 0x7f0e00f0;

  public static final int smssdk_error_detail_461 = 0x7f0e00f1;

  public static final int smssdk_error_detail_462 = 0x7f0e00f2;

  public static final int smssdk_error_detail_463 = 0x7f0e00f3;

  public static final int smssdk_error_detail_464 = 0x7f0e00f4;

  public static final int smssdk_error_detail_465 = 0x7f0e00f5;

  public static final int smssdk_error_detail_466 = 0x7f0e00f6;

  public static final int smssdk_error_detail_467 = 0x7f0e00f7;

  public static final int smssdk_error_detail_468 = 0x7f0e00f8;

  public static final int smssdk_error_detail_469 = 0x7f0e00f9;

  public static final int smssdk_error_detail_470 = 0x7f0e00fa;

  public static final int smssdk_error_detail_471 = 0x7f0e00fb;

  public static final int smssdk_error_detail_472 = 0x7f0e00fc;

  public static final int smssdk_error_detail_473 = 0x7f0e00fd;

  public static final int smssdk_error_detail_474 = 0x7f0e00fe;

  public static final int smssdk_error_detail_475 = 0x7f0e00ff;

  /**
   * Here the entry index passes from 0xff to 0x100, which shows the index uses all of the low 16
   * bits and not just the last byte. Masking this id with 0xff would give 0, the same as the first
   * field's index.
   */
  public static final int smssdk_error_detail_476 = 0x7f0e0100;

  public static final int smssdk_error_detail_477 = 0x7f0e0101;

  public static final int smssdk_error_detail_478 = 0x7f0e0102;

  public static final int smssdk_error_detail_481 = 0x7f0e0103;

  public static final int smssdk_error_detail_482 = 0x7f0e0104;

  public static final int smssdk_error_detail_483 = 0x7f0e0105;

  public static final int smssdk_error_detail_484 = 0x7f0e0106;

  public static final int smssdk_error_detail_485 = 0x7f0e0107;

  public static final int smssdk_error_detail_486 = 0x7f0e0108;

  public static final int smssdk_error_detail_487 = 0x7f0e0109;

  public static final int smssdk_error_detail_489 = 0x7f0e010a;

  public static final int smssdk_error_detail_500 = 0x7f0e010b;

  public static final int smssdk_error_detail_501 = 0x7f0e010c;

  public static final int smssdk_error_detail_502 = 0x7f0e010d;

  public static final int smssdk_error_detail_503 = 0x7f0e010e;

  public static final int smssdk_error_detail_504 = 0x7f0e010f;

  public static final int smssdk_error_detail_505 = 0x7f0e0110;

  public static final int smssdk_error_detail_506 = 0x7f0e0111;

  public static final int smssdk_error_detail_507 = 0x7f0e0112;

  public static final int smssdk_error_detail_508 = 0x7f0e0113;

  public static final int smssdk_error_detail_510 = 0x7f0e0114;

  public static final int smssdk_error_detail_511 = 0x7f0e0115;

  public static final int smssdk_error_detail_600 = 0x7f0e0116;

  public static final int smssdk_error_detail_601 = 0x7f0e0117;

  public static final int smssdk_error_detail_602 = 0x7f0e0118;

  public static final int smssdk_error_detail_603 = 0x7f0e0119;

  public static final int smssdk_error_detail_604 = 0x7f0e011a;

  public static final int smssdk_error_detail_605 = 0x7f0e011b;

  public static final int smssdk_error_detail_606 = 0x7f0e011c;

  public static final int smssdk_error_detail_607 = 0x7f0e011d;

  public static final int smssdk_error_detail_608 = 0x7f0e011e;

  public static final int smssdk_error_detail_609 = 0x7f0e011f;

  public static final int smssdk_error_detail_610 = 0x7f0e0120;

  public static final int smssdk_error_detail_611 = 0x7f0e0121;

  public static final int smssdk_error_detail_612 = 0x7f0e0122;

  public static final int smssdk_error_detail_613 = 0x7f0e0123;

  public static final int smssdk_error_detail_614 = 0x7f0e0124;

  public static final int smssdk_error_detail_615 = 0x7f0e0125;

  public static final int smssdk_error_detail_616 = 0x7f0e0126;

  public static final int smssdk_error_detail_617 = 0x7f0e0127;

  public static final int smssdk_error_detail_618 = 0x7f0e0128;

  public static final int smssdk_error_detail_619 = 0x7f0e0129;

  /**
   * The three social_ ids, contract, expend and text_target, take indices 0x12a to 0x12c (298 to
   * 300).
   */
  public static final int social_contract = 0x7f0e012a;

  public static final int social_expend = 0x7f0e012b;

  public static final int social_text_target = 0x7f0e012c;

  /**
   * The srl_ entries span 0x12d to 0x13d (301 to 317), 17 ids. They are srl_component_falsify,
   * srl_content_empty, seven srl_footer_ states (failed, finish, loading, nothing, pulling,
   * refreshing, release) and eight srl_header_ states, which are the same minus nothing plus
   * secondary and update.
   */
  public static final int srl_component_falsify = 0x7f0e012d;

  public static final int srl_content_empty = 0x7f0e012e;

  public static final int srl_footer_failed = 0x7f0e012f;

  public static final int srl_footer_finish = 0x7f0e0130;

  public static final int srl_footer_loading = 0x7f0e0131;

  public static final int srl_footer_nothing = 0x7f0e0132;

  public static final int srl_footer_pulling = 0x7f0e0133;

  public static final int srl_footer_refreshing = 0x7f0e0134;

  public static final int srl_footer_release = 0x7f0e0135;

  public static final int srl_header_failed = 0x7f0e0136;

  public static final int srl_header_finish = 0x7f0e0137;

  public static final int srl_header_loading = 0x7f0e0138;

  public static final int srl_header_pulling = 0x7f0e0139;

  public static final int srl_header_refreshing = 0x7f0e013a;

  public static final int srl_header_release = 0x7f0e013b;

  public static final int srl_header_secondary = 0x7f0e013c;

  public static final int srl_header_update = 0x7f0e013d;

  /**
   * ssdk_ is the largest single prefix, from 0x13e (318) to 0x1ee (494), 177 ids. It mixes one
   * plain name per target with nested groups such as ssdk_cmcc_, ssdk_oks_, ssdk_share_to_ and
   * ssdk_sms_.
   */
  public static final int ssdk_accountkit = 0x7f0e013e;

  public static final int ssdk_alipay = 0x7f0e013f;

  /**
   * Thirteen targets have a companion id formed by appending _client_inavailable to the target's
   * own name, sitting right after it by name order. ssdk_google_plus_client_inavailable instead
   * uses a stem with an extra underscore compared with ssdk_googleplus, so it cannot be built by
   * appending the suffix to the target's name.
   */
  public static final int ssdk_alipay_client_inavailable = 0x7f0e0140;

  public static final int ssdk_alipaymoments = 0x7f0e0141;

  public static final int ssdk_bluetooth = 0x7f0e0142;

  /**
   * The ssdk_cmcc_ group holds 17 ids, 0x143 to 0x153. It lies between ssdk_cmcc and ssdk_dingding
   * because every name starting ssdk_cmcc_ sorts right after ssdk_cmcc.
   */
  public static final int ssdk_cmcc = 0x7f0e0143;

  public static final int ssdk_cmcc_auth = 0x7f0e0144;

  public static final int ssdk_cmcc_exchange_account = 0x7f0e0145;

  public static final int ssdk_cmcc_get_vercode = 0x7f0e0146;

  public static final int ssdk_cmcc_loading_text = 0x7f0e0147;

  public static final int ssdk_cmcc_login_again = 0x7f0e0148;

  public static final int ssdk_cmcc_login_argree = 0x7f0e0149;

  public static final int ssdk_cmcc_login_grant = 0x7f0e014a;

  public static final int ssdk_cmcc_login_one_key = 0x7f0e014b;

  public static final int ssdk_cmcc_owner_number = 0x7f0e014c;

  public static final int ssdk_cmcc_phone_number = 0x7f0e014d;

  public static final int ssdk_cmcc_quick_login = 0x7f0e014e;

  public static final int ssdk_cmcc_send_again = 0x7f0e014f;

  public static final int ssdk_cmcc_send_sms_bar = 0x7f0e0150;

  public static final int ssdk_cmcc_terms_of_service = 0x7f0e0151;

  public static final int ssdk_cmcc_title_logon = 0x7f0e0152;

  public static final int ssdk_cmcc_ver_code = 0x7f0e0153;

  public static final int ssdk_dingding = 0x7f0e0154;

  public static final int ssdk_dont_keep_activitys_client = 0x7f0e0155;

  public static final int ssdk_douban = 0x7f0e0156;

  public static final int ssdk_douyin = 0x7f0e0157;

  public static final int ssdk_dropbox = 0x7f0e0158;

  public static final int ssdk_email = 0x7f0e0159;

  public static final int ssdk_evernote = 0x7f0e015a;

  public static final int ssdk_facebook = 0x7f0e015b;

  public static final int ssdk_facebookmessenger = 0x7f0e015c;

  public static final int ssdk_facebookmessenger_client_inavailable = 0x7f0e015d;

  public static final int ssdk_flickr = 0x7f0e015e;

  public static final int ssdk_foursquare = 0x7f0e015f;

  /**
   * ssdk_gender_female (0x160) comes before ssdk_gender_male (0x161) only by name. Code that
   * indexes a table from these ids should not assume male comes first.
   */
  public static final int ssdk_gender_female = 0x7f0e0160;

  public static final int ssdk_gender_male = 0x7f0e0161;

  public static final int ssdk_google_plus_client_inavailable = 0x7f0e0162;

  public static final int ssdk_googleplus = 0x7f0e0163;

  public static final int ssdk_hwaccount = 0x7f0e0164;

  public static final int ssdk_instagram = 0x7f0e0165;

  public static final int ssdk_instagram_client_inavailable = 0x7f0e0166;

  public static final int ssdk_instapager_email_or_password_incorrect = 0x7f0e0167;

  public static final int ssdk_instapager_login_html = 0x7f0e0168;

  public static final int ssdk_instapaper = 0x7f0e0169;

  public static final int ssdk_instapaper_email = 0x7f0e016a;

  public static final int ssdk_instapaper_login = 0x7f0e016b;

  public static final int ssdk_instapaper_logining = 0x7f0e016c;

  public static final int ssdk_instapaper_pwd = 0x7f0e016d;

  public static final int ssdk_kaixin = 0x7f0e016e;

  public static final int ssdk_kakaostory = 0x7f0e016f;

  public static final int ssdk_kakaostory_client_inavailable = 0x7f0e0170;

  public static final int ssdk_kakaotalk = 0x7f0e0171;

  public static final int ssdk_kakaotalk_client_inavailable = 0x7f0e0172;

  public static final int ssdk_kuaishou = 0x7f0e0173;

  public static final int ssdk_laiwang = 0x7f0e0174;

  public static final int ssdk_laiwang_client_inavailable = 0x7f0e0175;

  public static final int ssdk_laiwangmoments = 0x7f0e0176;

  public static final int ssdk_line = 0x7f0e0177;

  public static final int ssdk_line_client_inavailable = 0x7f0e0178;

  public static final int ssdk_linkedin = 0x7f0e0179;

  public static final int ssdk_littleredbook = 0x7f0e017a;

  public static final int ssdk_meipai = 0x7f0e017b;

  public static final int ssdk_mingdao = 0x7f0e017c;

  public static final int ssdk_mingdao_share_content = 0x7f0e017d;

  public static final int ssdk_neteasemicroblog = 0x7f0e017e;

  public static final int ssdk_oasis = 0x7f0e017f;

  /**
   * The ssdk_oks_ group spans 0x180 to 0x18b, twelve ids. Its three share result names,
   * share_canceled, share_completed and share_failed, are adjacent at 0x188 to 0x18a, followed by
   * ssdk_oks_sharing.
   */
  public static final int ssdk_oks_cancel = 0x7f0e0180;

  public static final int ssdk_oks_confirm = 0x7f0e0181;

  public static final int ssdk_oks_contacts = 0x7f0e0182;

  public static final int ssdk_oks_multi_share = 0x7f0e0183;

  public static final int ssdk_oks_pull_to_refresh = 0x7f0e0184;

  public static final int ssdk_oks_refreshing = 0x7f0e0185;

  public static final int ssdk_oks_release_to_refresh = 0x7f0e0186;

  public static final int ssdk_oks_share = 0x7f0e0187;

  public static final int ssdk_oks_share_canceled = 0x7f0e0188;

  public static final int ssdk_oks_share_completed = 0x7f0e0189;

  public static final int ssdk_oks_share_failed = 0x7f0e018a;

  public static final int ssdk_oks_sharing = 0x7f0e018b;

  public static final int ssdk_pinterest = 0x7f0e018c;

  public static final int ssdk_pinterest_client_inavailable = 0x7f0e018d;

  public static final int ssdk_plurk = 0x7f0e018e;

  public static final int ssdk_pocket = 0x7f0e018f;

  public static final int ssdk_qq = 0x7f0e0190;

  public static final int ssdk_qq_client_inavailable = 0x7f0e0191;

  public static final int ssdk_qzone = 0x7f0e0192;

  public static final int ssdk_reddit = 0x7f0e0193;

  public static final int ssdk_renren = 0x7f0e0194;

  /**
   * The seven ssdk_share_to_ ids run from 0x195 to 0x19b. ssdk_share_to_qzone (0x199) and
   * ssdk_share_to_qzone_default (0x19a) are distinct fields, so choosing between them is the
   * caller's job.
   */
  public static final int ssdk_share_to_facebook = 0x7f0e0195;

  public static final int ssdk_share_to_googleplus = 0x7f0e0196;

  public static final int ssdk_share_to_mingdao = 0x7f0e0197;

  public static final int ssdk_share_to_qq = 0x7f0e0198;

  public static final int ssdk_share_to_qzone = 0x7f0e0199;

  public static final int ssdk_share_to_qzone_default = 0x7f0e019a;

  public static final int ssdk_share_to_youtube = 0x7f0e019b;

  public static final int ssdk_shortmessage = 0x7f0e019c;

  public static final int ssdk_sina_web_close = 0x7f0e019d;

  public static final int ssdk_sina_web_login_title = 0x7f0e019e;

  public static final int ssdk_sina_web_net_error = 0x7f0e019f;

  public static final int ssdk_sina_web_refresh = 0x7f0e01a0;

  public static final int ssdk_sina_web_title = 0x7f0e01a1;

  public static final int ssdk_sinaweibo = 0x7f0e01a2;

  /**
   * The ssdk_sms_ group spans 0x1a3 to 0x1cf (419 to 463), 45 ids. It includes a nested
   * ssdk_sms_dialog_ set of buttons, titles and error texts.
   */
  public static final int ssdk_sms_btn_next = 0x7f0e01a3;

  public static final int ssdk_sms_btn_sende_voice = 0x7f0e01a4;

  public static final int ssdk_sms_btn_submit = 0x7f0e01a5;

  public static final int ssdk_sms_china = 0x7f0e01a6;

  public static final int ssdk_sms_choose_country = 0x7f0e01a7;

  public static final int ssdk_sms_code = 0x7f0e01a8;

  public static final int ssdk_sms_country_search = 0x7f0e01a9;

  public static final int ssdk_sms_dialog_btn_back = 0x7f0e01aa;

  public static final int ssdk_sms_dialog_btn_cancel = 0x7f0e01ab;

  public static final int ssdk_sms_dialog_btn_login = 0x7f0e01ac;

  public static final int ssdk_sms_dialog_btn_ok = 0x7f0e01ad;

  public static final int ssdk_sms_dialog_btn_sure = 0x7f0e01ae;

  public static final int ssdk_sms_dialog_btn_wait = 0x7f0e01af;

  public static final int ssdk_sms_dialog_close_identify_page = 0x7f0e01b0;

  public static final int ssdk_sms_dialog_confirm_des = 0x7f0e01b1;

  public static final int ssdk_sms_dialog_confirm_title = 0x7f0e01b2;

  public static final int ssdk_sms_dialog_error_code = 0x7f0e01b3;

  public static final int ssdk_sms_dialog_error_des = 0x7f0e01b4;

  /**
   * These ten error descs have unbroken suffixes 100 to 109, unlike the smssdk_error_desc_ table.
   * In this layout the id index is 0x1b5 plus (suffix minus 100); for example, suffix 105 gives
   * 0x1b5 + 5 = 0x1ba.
   */
  public static final int ssdk_sms_dialog_error_desc_100 = 0x7f0e01b5;

  public static final int ssdk_sms_dialog_error_desc_101 = 0x7f0e01b6;

  public static final int ssdk_sms_dialog_error_desc_102 = 0x7f0e01b7;

  public static final int ssdk_sms_dialog_error_desc_103 = 0x7f0e01b8;

  public static final int ssdk_sms_dialog_error_desc_104 = 0x7f0e01b9;

  public static final int ssdk_sms_dialog_error_desc_105 = 0x7f0e01ba;

  public static final int ssdk_sms_dialog_error_desc_106 = 0x7f0e01bb;

  public static final int ssdk_sms_dialog_error_desc_107 = 0x7f0e01bc;

  public static final int ssdk_sms_dialog_error_desc_108 = 0x7f0e01bd;

  public static final int ssdk_sms_dialog_error_desc_109 = 0x7f0e01be;

  public static final int ssdk_sms_dialog_error_title = 0x7f0e01bf;

  public static final int ssdk_sms_dialog_login_success = 0x7f0e01c0;

  public static final int ssdk_sms_dialog_net_error = 0x7f0e01c1;

  public static final int ssdk_sms_dialog_send_success = 0x7f0e01c2;

  public static final int ssdk_sms_dialog_smart_dec = 0x7f0e01c3;

  public static final int ssdk_sms_dialog_smart_title = 0x7f0e01c4;

  public static final int ssdk_sms_dialog_system_error = 0x7f0e01c5;

  public static final int ssdk_sms_dialog_voice_text = 0x7f0e01c6;

  public static final int ssdk_sms_input_code_hint = 0x7f0e01c7;

  public static final int ssdk_sms_input_phone_hint = 0x7f0e01c8;

  public static final int ssdk_sms_input_voice_code = 0x7f0e01c9;

  public static final int ssdk_sms_login = 0x7f0e01ca;

  public static final int ssdk_sms_phone = 0x7f0e01cb;

  public static final int ssdk_sms_send_again = 0x7f0e01cc;

  public static final int ssdk_sms_top_identify_text = 0x7f0e01cd;

  public static final int ssdk_sms_top_text = 0x7f0e01ce;

  public static final int ssdk_sms_zone = 0x7f0e01cf;

  public static final int ssdk_snapchat = 0x7f0e01d0;

  public static final int ssdk_sohumicroblog = 0x7f0e01d1;

  public static final int ssdk_sohusuishenkan = 0x7f0e01d2;

  public static final int ssdk_symbol_ellipsis = 0x7f0e01d3;

  public static final int ssdk_telecom = 0x7f0e01d4;

  public static final int ssdk_telegram = 0x7f0e01d5;

  public static final int ssdk_telegram_client_inavailable = 0x7f0e01d6;

  public static final int ssdk_tencentweibo = 0x7f0e01d7;

  public static final int ssdk_tiktok = 0x7f0e01d8;

  public static final int ssdk_tumblr = 0x7f0e01d9;

  public static final int ssdk_twitter = 0x7f0e01da;

  public static final int ssdk_use_login_button = 0x7f0e01db;

  public static final int ssdk_vkontakte = 0x7f0e01dc;

  public static final int ssdk_watermelonvideo = 0x7f0e01dd;

  public static final int ssdk_website = 0x7f0e01de;

  public static final int ssdk_wechat = 0x7f0e01df;

  public static final int ssdk_wechat_client_inavailable = 0x7f0e01e0;

  public static final int ssdk_wechatfavorite = 0x7f0e01e1;

  public static final int ssdk_wechatmoments = 0x7f0e01e2;

  public static final int ssdk_weibo_oauth_regiseter = 0x7f0e01e3;

  public static final int ssdk_weibo_upload_content = 0x7f0e01e4;

  public static final int ssdk_wework = 0x7f0e01e5;

  public static final int ssdk_whatsapp = 0x7f0e01e6;

  public static final int ssdk_whatsapp_client_inavailable = 0x7f0e01e7;

  public static final int ssdk_xmaccount = 0x7f0e01e8;

  public static final int ssdk_yinxiang = 0x7f0e01e9;

  public static final int ssdk_yixin = 0x7f0e01ea;

  public static final int ssdk_yixin_client_inavailable = 0x7f0e01eb;

  public static final int ssdk_yixinmoments = 0x7f0e01ec;

  public static final int ssdk_youdao = 0x7f0e01ed;

  public static final int ssdk_youtube = 0x7f0e01ee;

  /**
   * The last eight fields, from status_bar_notification_info_overflow to your_phonenum, fall after
   * the ssdk_ block only because their names sort later.
   */
  public static final int status_bar_notification_info_overflow = 0x7f0e01ef;

  public static final int sure = 0x7f0e01f0;

  public static final int title_activity_my_account = 0x7f0e01f1;

  public static final int title_activity_vippay = 0x7f0e01f2;

  public static final int title_text = 0x7f0e01f3;

  public static final int verify_code = 0x7f0e01f4;

  public static final int verifycode_not_null = 0x7f0e01f5;

  /**
   * your_phonenum holds the highest value, 0x7f0e01f6, entry index 502. Since the top byte 0x7f is
   * below 0x80, every id here is a positive int, so comparing or sorting them as signed ints keeps
   * their order.
   */
  public static final int your_phonenum = 0x7f0e01f6;

  /**
   * The private constructor blocks instantiation, so the fields are reached only statically, as in
   * R$string.app_name.
   */
  private R$string() {}
}
