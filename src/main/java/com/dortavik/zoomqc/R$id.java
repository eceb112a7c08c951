/*
 * Declares integer constants that name views and layout options. There are no methods and no
 * instance state. Each field is a public static final int set from a literal. The values rise
 * strictly down the list, so each value is distinct and positive. The order follows the spelling
 * of the names in character-code order, not any grouping by meaning, and the numbers are not
 * consecutive. Because each field is a compile-time constant, javac copies its number into every
 * class that reads it, so a changed value here reaches only the classes that are recompiled.
 */
package com.dortavik.zoomqc;

/**
 * The class is final and has only static members, so it is used by its name rather than through
 * instances or subclasses. Its fields are constant variables, so any of them can serve directly as
 * a case label in a switch over an int.
 */
public final class R$id {
   /**
    * BOTTOM_END, at 2131230721, is the smallest value in the class, because every later field is
    * larger than the one above it. Names in capitals come first because upper-case letters have
    * lower character codes than lower-case ones.
    */
   public static final int BOTTOM_END = 2131230721;
   public static final int BOTTOM_START = 2131230722;
   /**
    * Values skip numbers: BOTTOM_START is 2131230722 but NO_DEBUG is 2131230734, twelve higher.
    * Code therefore cannot step from one ID to the next by adding one or any fixed offset.
    */
   public static final int NO_DEBUG = 2131230734;
   public static final int SHOW_ALL = 2131230740;
   public static final int SHOW_PATH = 2131230741;
   public static final int SHOW_PROGRESS = 2131230742;
   public static final int TOP_END = 2131230744;
   public static final int TOP_START = 2131230745;
   /**
    * Moving from capital names to lower-case ones does not restart the count. TOP_START is
    * 2131230745 and accelerate is 2131230749, so both naming styles share one rising sequence.
    */
   public static final int accelerate = 2131230749;
   public static final int accessibility_action_clickable_span = 2131230750;
   /**
    * These numbered names sort as text, not as numbers, so the suffix is not an offset. _0 is
    * 2131230751 and _1 is 2131230752, yet _2 is 2131230763, because _10 through _19 sort between
    * _1 and _2. Mapping an index to one of these IDs therefore has to name each field, for example
    * in an array written in numeric suffix order.
    */
   public static final int accessibility_custom_action_0 = 2131230751;
   public static final int accessibility_custom_action_1 = 2131230752;
   public static final int accessibility_custom_action_10 = 2131230753;
   public static final int accessibility_custom_action_11 = 2131230754;
   public static final int accessibility_custom_action_12 = 2131230755;
   public static final int accessibility_custom_action_13 = 2131230756;
   public static final int accessibility_custom_action_14 = 2131230757;
   public static final int accessibility_custom_action_15 = 2131230758;
   public static final int accessibility_custom_action_16 = 2131230759;
   public static final int accessibility_custom_action_17 = 2131230760;
   public static final int accessibility_custom_action_18 = 2131230761;
   public static final int accessibility_custom_action_19 = 2131230762;
   /**
    * _2 sits eleven above _1, because the ten two-digit names from _10 to _19 take 2131230753
    * through 2131230762 in between.
    */
   public static final int accessibility_custom_action_2 = 2131230763;
   public static final int accessibility_custom_action_20 = 2131230764;
   public static final int accessibility_custom_action_21 = 2131230765;
   public static final int accessibility_custom_action_22 = 2131230766;
   public static final int accessibility_custom_action_23 = 2131230767;
   public static final int accessibility_custom_action_24 = 2131230768;
   public static final int accessibility_custom_action_25 = 2131230769;
   public static final int accessibility_custom_action_26 = 2131230770;
   public static final int accessibility_custom_action_27 = 2131230771;
   public static final int accessibility_custom_action_28 = 2131230772;
   public static final int accessibility_custom_action_29 = 2131230773;
   /**
    * _3 at 2131230774 follows _29 at 2131230773. _30 and _31 then take the next two values before
    * _4, and the run ends with _9 at 2131230782.
    */
   public static final int accessibility_custom_action_3 = 2131230774;
   public static final int accessibility_custom_action_30 = 2131230775;
   public static final int accessibility_custom_action_31 = 2131230776;
   public static final int accessibility_custom_action_4 = 2131230777;
   public static final int accessibility_custom_action_5 = 2131230778;
   public static final int accessibility_custom_action_6 = 2131230779;
   public static final int accessibility_custom_action_7 = 2131230780;
   public static final int accessibility_custom_action_8 = 2131230781;
   public static final int accessibility_custom_action_9 = 2131230782;
   /**
    * action0 sorts ahead of action_bar because the digit 0 has a lower character code than the
    * underscore. It therefore holds 2131230784, exactly one below action_bar.
    */
   public static final int action0 = 2131230784;
   public static final int action_bar = 2131230785;
   public static final int action_bar_activity_content = 2131230786;
   public static final int action_bar_container = 2131230787;
   public static final int action_bar_root = 2131230788;
   public static final int action_bar_spinner = 2131230789;
   public static final int action_bar_subtitle = 2131230790;
   public static final int action_bar_title = 2131230791;
   /**
    * action_container at 2131230793 is two above action_bar_title at 2131230791. Even within a run
    * of similar names a number can be skipped, so neighbours in this list do not always differ by
    * one.
    */
   public static final int action_container = 2131230793;
   public static final int action_context_bar = 2131230794;
   public static final int action_divider = 2131230795;
   public static final int action_image = 2131230796;
   public static final int action_menu_divider = 2131230798;
   public static final int action_menu_presenter = 2131230799;
   public static final int action_mode_bar = 2131230800;
   public static final int action_mode_bar_stub = 2131230801;
   public static final int action_mode_close_button = 2131230802;
   public static final int action_text = 2131230804;
   public static final int actions = 2131230805;
   public static final int activity_chooser_view_content = 2131230806;
   /**
    * actualMeasuredVolume and actualMeasuredWeight hold 2131230808 and 2131230809. They are
    * neighbours only because their names sort together, and no field in this class links the two.
    */
   public static final int actualMeasuredVolume = 2131230808;
   public static final int actualMeasuredWeight = 2131230809;
   public static final int add = 2131230810;
   public static final int addButton = 2131230811;
   public static final int alertDialog = 2131230814;
   public static final int alertTitle = 2131230815;
   public static final int aligned = 2131230816;
   public static final int animateToEnd = 2131230819;
   public static final int animateToStart = 2131230820;
   public static final int asConfigured = 2131230824;
   public static final int async = 2131230826;
   public static final int auto = 2131230827;
   public static final int autoComplete = 2131230828;
   public static final int autoCompleteToEnd = 2131230829;
   public static final int autoCompleteToStart = 2131230830;
   /**
    * barcode_scan_edit_text_box at 2131230834 falls between autoCompleteToStart at 2131230830 and
    * barrier at 2131230836 purely by spelling, since underscored and camel-case names share one
    * ordering.
    */
   public static final int barcode_scan_edit_text_box = 2131230834;
   public static final int barrier = 2131230836;
   public static final int baseline = 2131230837;
   public static final int blocking = 2131230840;
   public static final int bottom = 2131230845;
   public static final int bottomBar = 2131230846;
   public static final int bounce = 2131230849;
   public static final int boxesEditText = 2131230850;
   public static final int boxesErrorTextView = 2131230851;
   public static final int breadthLabel = 2131230852;
   public static final int breadthView = 2131230853;
   /**
    * btn_cancel, cancel_action and cancel_button are three distinct fields, with the values
    * 2131230859, 2131230895 and 2131230896. Similar wording in names does not make them
    * interchangeable.
    */
   public static final int btn_cancel = 2131230859;
   public static final int btn_create = 2131230864;
   public static final int buttonPanel = 2131230888;
   public static final int cancel_action = 2131230895;
   public static final int cancel_button = 2131230896;
   public static final int center = 2131230903;
   public static final int chain = 2131230906;
   public static final int checkbox = 2131230908;
   public static final int checked = 2131230909;
   /**
    * chip through chip_group fill 2131230916 to 2131230920 without a gap. chip1 to chip3 sit in
    * the middle because digits sort before the underscore. This stretch happens to be consecutive,
    * which the list as a whole is not.
    */
   public static final int chip = 2131230916;
   public static final int chip1 = 2131230917;
   public static final int chip2 = 2131230918;
   public static final int chip3 = 2131230919;
   public static final int chip_group = 2131230920;
   public static final int chronometer = 2131230921;
   public static final int circle_center = 2131230922;
   public static final int clear_text = 2131230927;
   public static final int clientCnContainer = 2131230928;
   public static final int clientName = 2131230929;
   public static final int clockwise = 2131230932;
   /**
    * confirmQCMeasurement at 2131230941 precedes confirm_button at 2131230943 because a capital Q
    * has a lower character code than the underscore.
    */
   public static final int confirmQCMeasurement = 2131230941;
   public static final int confirm_button = 2131230943;
   public static final int consignmentNumber = 2131230946;
   public static final int container = 2131230948;
   public static final int content = 2131230949;
   public static final int contentPanel = 2131230950;
   public static final int contiguous = 2131230952;
   public static final int coordinator = 2131230953;
   public static final int cos = 2131230954;
   public static final int counterclockwise = 2131230957;
   public static final int custom = 2131230965;
   public static final int customPanel = 2131230966;
   public static final int cut = 2131230967;
   public static final int date_picker_actions = 2131230971;
   public static final int decelerate = 2131230972;
   public static final int decelerateAndComplete = 2131230973;
   public static final int decimalNumberView = 2131230974;
   public static final int decimalPoint = 2131230975;
   public static final int decor_content_parent = 2131230976;
   public static final int default_activity_button = 2131230977;
   public static final int deltaRelative = 2131230979;
   public static final int design_bottom_sheet = 2131230984;
   public static final int design_menu_item_action_area = 2131230985;
   public static final int design_menu_item_action_area_stub = 2131230986;
   public static final int design_menu_item_text = 2131230987;
   public static final int design_navigation_view = 2131230988;
   /**
    * dialogButton is 2131230991 and dialog_button is 2131230996. Names that differ only by case or
    * an underscore are separate Java identifiers, so using one for the other compiles but refers
    * to a different number.
    */
   public static final int dialogButton = 2131230991;
   public static final int dialogMessage = 2131230992;
   public static final int dialog_button = 2131230996;
   public static final int dimenCheckbox = 2131231008;
   public static final int disjoint = 2131231014;
   public static final int dragDown = 2131231019;
   public static final int dragEnd = 2131231020;
   public static final int dragLeft = 2131231021;
   public static final int dragRight = 2131231022;
   public static final int dragStart = 2131231023;
   public static final int dragUp = 2131231024;
   public static final int dropdown_menu = 2131231026;
   public static final int easeIn = 2131231027;
   public static final int easeInOut = 2131231028;
   public static final int easeOut = 2131231029;
   public static final int edit_query = 2131231030;
   public static final int elastic = 2131231031;
   public static final int end = 2131231035;
   public static final int endToStart = 2131231036;
   public static final int end_padder = 2131231037;
   public static final int errorTextView = 2131231043;
   public static final int expand_activities_button = 2131231054;
   public static final int expanded_menu = 2131231055;
   public static final int fade = 2131231056;
   public static final int fill = 2131231057;
   public static final int filled = 2131231060;
   public static final int fixed = 2131231062;
   public static final int flip = 2131231065;
   public static final int floating = 2131231066;
   public static final int footer_action_buttons_container = 2131231068;
   public static final int forever = 2131231071;
   public static final int fractionEditText = 2131231072;
   public static final int ghost_view = 2131231075;
   public static final int ghost_view_holder = 2131231076;
   public static final int gone = 2131231078;
   public static final int group_divider = 2131231081;
   public static final int guideline = 2131231084;
   public static final int headerSeparator = 2131231086;
   public static final int header_title = 2131231091;
   /**
    * heightLabel and heightView differ by exactly one, as do breadthLabel and breadthView, and
    * lengthLabel and lengthView. In each pair Label sorts directly before View. Nothing in this
    * class promises that this difference of one will hold.
    */
   public static final int heightLabel = 2131231092;
   public static final int heightView = 2131231093;
   public static final int home = 2131231095;
   public static final int honorRequest = 2131231097;
   public static final int icon = 2131231101;
   public static final int icon_group = 2131231102;
   public static final int ignore = 2131231105;
   public static final int ignoreRequest = 2131231106;
   public static final int image = 2131231107;
   public static final int info = 2131231119;
   public static final int integerEditText = 2131231121;
   public static final int invisible = 2131231122;
   public static final int inward = 2131231123;
   public static final int italic = 2131231125;
   public static final int itemVolumeDetails = 2131231126;
   public static final int itemWeightDetails = 2131231127;
   public static final int item_touch_helper_previous_elevation = 2131231130;
   public static final int jumpToEnd = 2131231132;
   public static final int jumpToStart = 2131231133;
   public static final int labelGroup = 2131231134;
   public static final int labelTextView = 2131231135;
   public static final int labeled = 2131231136;
   public static final int largeLabel = 2131231141;
   public static final int layout = 2131231148;
   public static final int left = 2131231149;
   public static final int leftToRight = 2131231150;
   public static final int lengthLabel = 2131231152;
   public static final int lengthView = 2131231153;
   /**
    * line1 is 2131231156 and line3 is 2131231157. The digit in a name says nothing about its
    * value, only about where the name sorts.
    */
   public static final int line1 = 2131231156;
   public static final int line3 = 2131231157;
   public static final int linear = 2131231158;
   /**
    * listMode at 2131231206 comes just before list_item at 2131231207 because the capital M has a
    * lower character code than the underscore.
    */
   public static final int listMode = 2131231206;
   public static final int list_item = 2131231207;
   /**
    * From masked at 2131231234 to media_actions at 2131231257, each value is one above the field
    * before it, giving twenty-four consecutive numbers. message then jumps to 2131231259.
    */
   public static final int masked = 2131231234;
   public static final int material_clock_display = 2131231235;
   public static final int material_clock_face = 2131231236;
   public static final int material_clock_hand = 2131231237;
   public static final int material_clock_period_am_button = 2131231238;
   public static final int material_clock_period_pm_button = 2131231239;
   public static final int material_clock_period_toggle = 2131231240;
   public static final int material_hour_text_input = 2131231241;
   public static final int material_hour_tv = 2131231242;
   public static final int material_label = 2131231243;
   public static final int material_minute_text_input = 2131231244;
   public static final int material_minute_tv = 2131231245;
   public static final int material_textinput_timepicker = 2131231246;
   public static final int material_timepicker_cancel_button = 2131231247;
   public static final int material_timepicker_container = 2131231248;
   public static final int material_timepicker_edit_text = 2131231249;
   public static final int material_timepicker_mode_button = 2131231250;
   public static final int material_timepicker_ok_button = 2131231251;
   public static final int material_timepicker_view = 2131231252;
   public static final int material_value_index = 2131231253;
   public static final int measureQcFragment = 2131231254;
   public static final int measurementDetailsContainer = 2131231255;
   public static final int measurementScrollView = 2131231256;
   public static final int media_actions = 2131231257;
   public static final int message = 2131231259;
   public static final int middle = 2131231261;
   public static final int mini = 2131231262;
   public static final int month_grid = 2131231265;
   public static final int month_navigation_bar = 2131231266;
   public static final int month_navigation_fragment_toggle = 2131231267;
   public static final int month_navigation_next = 2131231268;
   public static final int month_navigation_previous = 2131231269;
   public static final int month_title = 2131231270;
   public static final int motion_base = 2131231271;
   /**
    * mtrl_anchor_parent at 2131231273 follows motion_base at 2131231271. From there each field
    * rises by one through mtrl_view_tag_bottom_padding at 2131231295, and multiply continues at
    * 2131231296.
    */
   public static final int mtrl_anchor_parent = 2131231273;
   public static final int mtrl_calendar_day_selector_frame = 2131231274;
   public static final int mtrl_calendar_days_of_week = 2131231275;
   public static final int mtrl_calendar_frame = 2131231276;
   public static final int mtrl_calendar_main_pane = 2131231277;
   public static final int mtrl_calendar_months = 2131231278;
   public static final int mtrl_calendar_selection_frame = 2131231279;
   public static final int mtrl_calendar_text_input_frame = 2131231280;
   public static final int mtrl_calendar_year_selector_frame = 2131231281;
   public static final int mtrl_card_checked_layer_id = 2131231282;
   public static final int mtrl_child_content_container = 2131231283;
   public static final int mtrl_internal_children_alpha_tag = 2131231284;
   public static final int mtrl_motion_snapshot_view = 2131231285;
   public static final int mtrl_picker_fullscreen = 2131231286;
   public static final int mtrl_picker_header = 2131231287;
   public static final int mtrl_picker_header_selection_text = 2131231288;
   public static final int mtrl_picker_header_title_and_selection = 2131231289;
   public static final int mtrl_picker_header_toggle = 2131231290;
   public static final int mtrl_picker_text_input_date = 2131231291;
   public static final int mtrl_picker_text_input_range_end = 2131231292;
   public static final int mtrl_picker_text_input_range_start = 2131231293;
   public static final int mtrl_picker_title_text = 2131231294;
   public static final int mtrl_view_tag_bottom_padding = 2131231295;
   public static final int multiply = 2131231296;
   /**
    * navigation_header_container at 2131231313 is seventeen above multiply at 2131231296.
    */
   public static final int navigation_header_container = 2131231313;
   public static final int none = 2131231323;
   public static final int normal = 2131231324;
   public static final int notification_background = 2131231326;
   public static final int notification_main_column = 2131231327;
   public static final int notification_main_column_container = 2131231328;
   public static final int numberContainer = 2131231329;
   public static final int off = 2131231332;
   public static final int on = 2131231334;
   public static final int outline = 2131231338;
   public static final int outward = 2131231339;
   public static final int packed = 2131231342;
   public static final int parallax = 2131231348;
   public static final int parent = 2131231349;
   public static final int parentPanel = 2131231350;
   public static final int parentRelative = 2131231351;
   public static final int parent_layout = 2131231352;
   public static final int parent_matrix = 2131231353;
   public static final int password_toggle = 2131231356;
   public static final int path = 2131231357;
   public static final int pathRelative = 2131231358;
   public static final int percent = 2131231361;
   public static final int pin = 2131231364;
   public static final int position = 2131231366;
   public static final int postLayout = 2131231367;
   public static final int progress_circular = 2131231371;
   public static final int progress_horizontal = 2131231372;
   public static final int radio = 2131231378;
   public static final int rectangles = 2131231385;
   /**
    * removeButton at 2131231406 sits 21 above rectangles and 14 below reverseSawtooth. It has no
    * numeric relation to addButton at 2131230811, so paired-sounding names can be far apart in
    * value.
    */
   public static final int removeButton = 2131231406;
   public static final int reverseSawtooth = 2131231420;
   public static final int right = 2131231421;
   public static final int rightToLeft = 2131231422;
   public static final int right_icon = 2131231423;
   public static final int right_side = 2131231424;
   public static final int rounded = 2131231431;
   public static final int row_index_key = 2131231436;
   public static final int save_non_transition_alpha = 2131231452;
   public static final int save_overlay_view = 2131231453;
   public static final int sawtooth = 2131231454;
   public static final int scale = 2131231455;
   public static final int scan_image = 2131231458;
   public static final int screen = 2131231462;
   public static final int scrollIndicatorDown = 2131231464;
   public static final int scrollIndicatorUp = 2131231465;
   public static final int scrollView = 2131231466;
   public static final int scrollable = 2131231467;
   public static final int search_badge = 2131231472;
   public static final int search_bar = 2131231473;
   public static final int search_button = 2131231475;
   public static final int search_close_btn = 2131231476;
   public static final int search_edit_frame = 2131231477;
   public static final int search_go_btn = 2131231478;
   public static final int search_mag_icon = 2131231479;
   public static final int search_plate = 2131231480;
   public static final int search_src_text = 2131231481;
   public static final int search_voice_btn = 2131231482;
   public static final int select_dialog_listview = 2131231485;
   public static final int selected = 2131231486;
   public static final int selection_type = 2131231487;
   public static final int separator = 2131231491;
   public static final int shadow = 2131231492;
   public static final int shortcut = 2131231499;
   public static final int sin = 2131231503;
   public static final int slide = 2131231506;
   public static final int smallLabel = 2131231507;
   public static final int snackbar_action = 2131231508;
   public static final int snackbar_text = 2131231509;
   public static final int spacer = 2131231512;
   /**
    * From spline at 2131231517 to status_bar_latest_event_content at 2131231532, sixteen fields
    * take sixteen consecutive values. stop then jumps to 2131231546.
    */
   public static final int spline = 2131231517;
   public static final int split_action_bar = 2131231518;
   public static final int spread = 2131231519;
   public static final int spread_inside = 2131231520;
   public static final int square = 2131231521;
   public static final int src_atop = 2131231522;
   public static final int src_in = 2131231523;
   public static final int src_over = 2131231524;
   public static final int standard = 2131231525;
   public static final int start = 2131231526;
   public static final int startHorizontal = 2131231527;
   public static final int startToEnd = 2131231528;
   public static final int startVertical = 2131231529;
   public static final int staticLayout = 2131231530;
   public static final int staticPostLayout = 2131231531;
   public static final int status_bar_latest_event_content = 2131231532;
   public static final int stop = 2131231546;
   public static final int stretch = 2131231547;
   public static final int submenuarrow = 2131231549;
   public static final int submit_area = 2131231552;
   public static final int tabMode = 2131231557;
   /**
    * The eight tag_ fields take 2131231559 through 2131231566 in a gap-free run, ordered by the
    * character after each shared prefix.
    */
   public static final int tag_accessibility_actions = 2131231559;
   public static final int tag_accessibility_clickable_spans = 2131231560;
   public static final int tag_accessibility_heading = 2131231561;
   public static final int tag_accessibility_pane_title = 2131231562;
   public static final int tag_screen_reader_focusable = 2131231563;
   public static final int tag_transition_group = 2131231564;
   public static final int tag_unhandled_key_event_manager = 2131231565;
   public static final int tag_unhandled_key_listeners = 2131231566;
   public static final int test_checkbox_android_button_tint = 2131231574;
   public static final int test_checkbox_app_button_tint = 2131231575;
   public static final int test_radiobutton_android_button_tint = 2131231576;
   public static final int test_radiobutton_app_button_tint = 2131231577;
   /**
    * text, text2, textSpacerNoButtons, text_input_end_icon and textinput_counter show the whole
    * ordering rule in one run. The shorter name comes first, then a digit, then a capital, then
    * the underscore, then a lower-case letter. This gives 2131231578, 2131231579, 2131231581,
    * 2131231589 and 2131231592.
    */
   public static final int text = 2131231578;
   public static final int text2 = 2131231579;
   public static final int textSpacerNoButtons = 2131231581;
   public static final int textSpacerNoTitle = 2131231582;
   public static final int text_input_end_icon = 2131231589;
   public static final int text_input_error_icon = 2131231590;
   public static final int text_input_start_icon = 2131231591;
   public static final int textinput_counter = 2131231592;
   public static final int textinput_error = 2131231593;
   public static final int textinput_helper_text = 2131231594;
   public static final int textinput_placeholder = 2131231595;
   public static final int textinput_prefix_text = 2131231596;
   public static final int textinput_suffix_text = 2131231597;
   public static final int time = 2131231599;
   public static final int title = 2131231600;
   public static final int titleDividerNoCustom = 2131231601;
   public static final int title_template = 2131231607;
   public static final int top = 2131231617;
   public static final int topPanel = 2131231618;
   /**
    * totalWeightBoxesLabel, totalWeightLabel, totalWeightTextView and totalWeightValue take four
    * consecutive values starting at 2131231621. TextView sorts before Value because T precedes V.
    */
   public static final int totalWeightBoxesLabel = 2131231621;
   public static final int totalWeightLabel = 2131231622;
   public static final int totalWeightTextView = 2131231623;
   public static final int totalWeightValue = 2131231624;
   public static final int touch_outside = 2131231627;
   public static final int transition_current_scene = 2131231630;
   public static final int transition_layout_save = 2131231631;
   public static final int transition_position = 2131231632;
   public static final int transition_scene_layoutid_cache = 2131231633;
   public static final int transition_transform = 2131231634;
   public static final int triangle = 2131231635;
   /**
    * tv_display_barcode at 2131231654 and tv_scan_text at 2131231673 are nineteen apart, so two
    * fields next to each other in the list can still be far apart in value.
    */
   public static final int tv_display_barcode = 2131231654;
   public static final int tv_scan_text = 2131231673;
   public static final int unchecked = 2131231695;
   public static final int uniform = 2131231697;
   public static final int unlabeled = 2131231698;
   public static final int up = 2131231699;
   public static final int view_offset_helper = 2131231717;
   public static final int visible = 2131231720;
   /**
    * volumeBoxesLabel through volumeWeightDetailsSeparator take the six consecutive values
    * 2131231721 to 2131231726.
    */
   public static final int volumeBoxesLabel = 2131231721;
   public static final int volumeDetailsContainer = 2131231722;
   public static final int volumeDetailsLabel = 2131231723;
   public static final int volumeDetailsLabelsContainer = 2131231724;
   public static final int volumeDetailsList = 2131231725;
   public static final int volumeWeightDetailsSeparator = 2131231726;
   /**
    * The weight fields start at 2131231730, four above volumeWeightDetailsSeparator. They rise by
    * one through weightWithVolumeMessage at 2131231739, ten values in all.
    */
   public static final int weightBoxesLabel = 2131231730;
   public static final int weightDetailsContainer = 2131231731;
   public static final int weightDetailsLabel = 2131231732;
   public static final int weightDetailsLabelsContainer = 2131231733;
   public static final int weightDetailsList = 2131231734;
   /**
    * weightPerBoxView sorts before weightPerBoxWithVolumeLabel because V precedes W. That is why
    * weightPerBoxView holds 2131231736 and the longer name holds 2131231737.
    */
   public static final int weightPerBoxLabel = 2131231735;
   public static final int weightPerBoxView = 2131231736;
   public static final int weightPerBoxWithVolumeLabel = 2131231737;
   public static final int weightView = 2131231738;
   public static final int weightWithVolumeMessage = 2131231739;
   public static final int withinBounds = 2131231743;
   public static final int wrap = 2131231744;
   public static final int wrap_content = 2131231745;
   /**
    * zero_corner_chip holds the largest value, 2131231747, which is 16,251,900 below
    * Integer.MAX_VALUE. Adding any two of these IDs exceeds the int range: even the smallest
    * doubled is 4,262,461,442, and every such sum stays below 2 to the 32nd, so it always wraps to
    * a negative number.
    */
   public static final int zero_corner_chip = 2131231747;
}
