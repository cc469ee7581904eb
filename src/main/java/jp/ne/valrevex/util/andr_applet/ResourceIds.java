/*
 * Groups named int constants into three nested holders, for strings, layouts and drawables, which
 * other code reads by name. Most constants are initialized inline with a literal, but some are
 * blank finals assigned in a static block of their holder, and Java treats the two styles
 * differently. No behaviour lives here; the classes only carry values.
 */
package jp.ne.valrevex.util.andr_applet;

public final class ResourceIds {


    /**
     * Entries come in two runs, each listed by name: inline constants first, then a second run,
     * starting with the upper-case names, whose members are mostly assigned in the static block
     * below. Name order and value order do not match throughout, so code must not assume that
     * neighbouring names have neighbouring values.
     */
    public static final class StringIds{
        /**
         * Each inline initializer is a constant expression, so these are compile-time constants:
         * Java copies the value into every class that uses it, and such a use does not initialize
         * StringIds. Changing a value here therefore takes effect in a user only when that user is
         * recompiled.
         */
        public static final int abc_action_bar_home_description = 0x7f070000;
        public static final int abc_action_bar_home_description_format = 0x7f070001;
        public static final int abc_action_bar_home_subtitle_description_format = 0x7f070002;
        public static final int abc_action_bar_up_description = 0x7f070003;
        public static final int abc_action_menu_overflow_description = 0x7f070004;
        public static final int abc_action_mode_done = 0x7f070005;
        public static final int abc_activity_chooser_view_see_all = 0x7f070006;
        public static final int abc_activitychooserview_choose_application = 0x7f070007;
        public static final int abc_capital_off = 0x7f070008;
        public static final int abc_capital_on = 0x7f070009;
        public static final int abc_search_hint = 0x7f07000a;
        public static final int abc_searchview_description_clear = 0x7f07000b;
        public static final int abc_searchview_description_query = 0x7f07000c;
        public static final int abc_searchview_description_search = 0x7f07000d;
        public static final int abc_searchview_description_submit = 0x7f07000e;
        public static final int abc_searchview_description_voice = 0x7f07000f;
        public static final int abc_shareactionprovider_share_with = 0x7f070010;
        public static final int abc_shareactionprovider_share_with_application = 0x7f070011;
        public static final int abc_toolbar_collapse_description = 0x7f070012;
        public static final int apply = 0x7f070067;
        public static final int back = 0x7f070068;
        public static final int bgm = 0x7f070069;
        public static final int cancel = 0x7f07006a;
        public static final int changing_settings = 0x7f07006b;
        public static final int close = 0x7f07006d;
        public static final int decide = 0x7f070072;
        public static final int difficulty = 0x7f070073;
        public static final int difficulty_easy = 0x7f070074;
        public static final int difficulty_hard = 0x7f070075;
        public static final int difficulty_normal = 0x7f070076;
        public static final int dominant_hand = 0x7f070077;
        public static final int donation = 0x7f070078;
        public static final int ending = 0x7f070079;
        public static final int explain = 0x7f070081;
        public static final int explain_button = 0x7f070082;
        public static final int explain_user_only = 0x7f070083;
        public static final int explanation_save_load = 0x7f070086;
        public static final int faq = 0x7f070087;
        public static final int impression = 0x7f07008a;
        public static final int impression_max = 0x7f07008b;
        public static final int information = 0x7f07008c;
        public static final int input_label = 0x7f07008d;
        public static final int lang = 0x7f07008e;
        public static final int lang_en = 0x7f07008f;
        public static final int lang_es = 0x7f070090;
        public static final int lang_fr = 0x7f070091;
        public static final int lang_ja = 0x7f070092;
        public static final int lang_ko = 0x7f070093;
        public static final int lang_pt = 0x7f070094;
        public static final int lang_ru = 0x7f070095;
        public static final int lang_tr = 0x7f070096;
        public static final int lang_zh = 0x7f070097;
        public static final int language = 0x7f070098;
        /**
         * This value is larger than the values of several names listed after it, one of the places
         * where name order and value order part.
         */
        public static final int later = 0x7f070101;
        public static final int left_hand = 0x7f070099;
        public static final int load = 0x7f07009c;
        public static final int loading = 0x7f07009d;
        public static final int login_button = 0x7f07009e;
        public static final int login_message = 0x7f070102;
        public static final int logout_button = 0x7f07009f;
        public static final int manage_user = 0x7f070103;
        public static final int material_list = 0x7f0700a0;
        public static final int next = 0x7f0700a3;
        public static final int no = 0x7f0700a4;
        public static final int other_games = 0x7f0700a6;
        public static final int quit = 0x7f0700a8;
        public static final int rankin = 0x7f0700a9;
        public static final int rankin_ten = 0x7f0700aa;
        public static final int rankin_top = 0x7f0700ab;
        public static final int ranking = 0x7f0700ac;
        public static final int ranking_button = 0x7f0700ad;
        public static final int reset = 0x7f0700af;
        public static final int retry = 0x7f0700b0;
        public static final int review_request = 0x7f070100;
        public static final int right_hand = 0x7f0700b1;
        public static final int save = 0x7f0700b2;
        public static final int score = 0x7f0700b3;
        public static final int send_score = 0x7f0700b4;
        public static final int settings = 0x7f0700b5;
        public static final int share = 0x7f0700b6;
        public static final int shop = 0x7f0700b7;
        public static final int skip = 0x7f0700b8;
        public static final int skmview_downloading = 0x7f0700b9;
        public static final int skmview_touch_first = 0x7f0700ba;
        public static final int sound = 0x7f0700bb;
        public static final int staff = 0x7f0700d2;
        public static final int start = 0x7f0700df;
        /**
         * Its value lies below every other value in this first run apart from the abc_ names.
         */
        public static final int status_bar_notification_info_overflow = 0x7f070032;
        public static final int succeed_load = 0x7f0700e4;
        public static final int thank_you = 0x7f0700e6;
        public static final int title = 0x7f0700e7;
        public static final int title_explain = 0x7f0700e8;
        public static final int title_load = 0x7f0700e9;
        public static final int title_result = 0x7f0700ea;
        public static final int title_save = 0x7f0700eb;
        public static final int translation_link_button = 0x7f0700ed;
        public static final int tweet = 0x7f0700ee;
        public static final int tweet_cancel_button = 0x7f0700ef;
        public static final int tweet_cert_failed = 0x7f0700f0;
        public static final int tweet_comment = 0x7f0700f2;
        public static final int tweet_duplicate_error = 0x7f0700f7;
        public static final int tweet_error = 0x7f0700f9;
        public static final int tweet_network_disconnected = 0x7f0700fa;
        public static final int tweet_network_error = 0x7f0700fb;
        public static final int tweet_send_button = 0x7f0700fc;
        public static final int tweet_sent = 0x7f0700fd;
        public static final int tweet_signout = 0x7f0700fe;
        public static final int tweet_signout_button = 0x7f0700ff;
        public static final int yes = 0x7f070107;

        /**
         * BGM_ON, BGM_OFF, FOCUS_LOST, SOUND_ON and SOUND_OFF in this run are still inline
         * compile-time constants; the other names here are blank finals.
         */
        static public final int BGM_OFF = 0x7f070033;
        static public final int BGM_ON = 0x7f070034;
        /**
         * A blank final has no initializer, so the compiler requires exactly one assignment to it
         * in the static block; a missing or second assignment is a compile error.
         */
        static public final int ERROR_CERT_FAILED;
        static public final int ERROR_CONNECTION;
        static public final int ERROR_CONNECT_DB;
        static public final int ERROR_DATA_FORMAT;
        static public final int ERROR_DECRYPTION;
        static public final int ERROR_DUP_NAME;
        static public final int ERROR_INTERNET_CONNECTION;
        static public final int ERROR_INVALID;
        static public final int ERROR_INVALID_SESSION;
        static public final int ERROR_NO_DATA;
        static public final int ERROR_RANK_OUT;
        static public final int ERROR_UNDER_RECORD;
        static public final int FOCUS_LOST = 0x7f070041;
        static public final int NO_ERROR;
        /**
         * The RESULT_ and STATE_ names, like the ERROR_ names and NO_ERROR, each have a TITLE_
         * counterpart further down; BGM_, SOUND_ and FOCUS_LOST have none.
         */
        static public final int RESULT_YOU_DEFAULT_LOSE;
        static public final int RESULT_YOU_DEFAULT_WIN;
        static public final int RESULT_YOU_LOSE;
        static public final int RESULT_YOU_WIN;
        static public final int SOUND_OFF = 0x7f070047;
        static public final int SOUND_ON = 0x7f070048;
        static public final int STATE_MY_ESCAPE;
        static public final int STATE_MY_TAP_OUT;
        static public final int STATE_MY_TIME_UP;
        static public final int STATE_OPPONENT_ESCAPE;
        static public final int STATE_OPPONENT_TAP_OUT;
        static public final int STATE_OPPONENT_TIME_UP;
        /**
         * Every TITLE_ name pairs by suffix with one of the ERROR_, NO_ERROR, RESULT_ or STATE_
         * names above and carries a value of its own.
         */
        static public final int TITLE_ERROR_CERT_FAILED;
        static public final int TITLE_ERROR_CONNECTION;
        static public final int TITLE_ERROR_CONNECT_DB;
        static public final int TITLE_ERROR_DATA_FORMAT;
        static public final int TITLE_ERROR_DECRYPTION;
        static public final int TITLE_ERROR_DUP_NAME;
        static public final int TITLE_ERROR_INTERNET_CONNECTION;
        static public final int TITLE_ERROR_INVALID;
        static public final int TITLE_ERROR_INVALID_SESSION;
        static public final int TITLE_ERROR_NO_DATA;
        static public final int TITLE_ERROR_RANK_OUT;
        static public final int TITLE_ERROR_UNDER_RECORD;
        static public final int TITLE_NO_ERROR;
        static public final int TITLE_RESULT_YOU_DEFAULT_LOSE;
        static public final int TITLE_RESULT_YOU_DEFAULT_WIN;
        static public final int TITLE_RESULT_YOU_LOSE;
        static public final int TITLE_RESULT_YOU_WIN;
        static public final int TITLE_STATE_MY_ESCAPE;
        static public final int TITLE_STATE_MY_TAP_OUT;
        static public final int TITLE_STATE_MY_TIME_UP;
        static public final int TITLE_STATE_OPPONENT_ESCAPE;
        static public final int TITLE_STATE_OPPONENT_TAP_OUT;
        static public final int TITLE_STATE_OPPONENT_TIME_UP;
        /**
         * These lower-case blank finals follow the same rule as the upper-case ones; their
         * assignments come last in the static block.
         */
        static public final int close_button;
        static public final int codename;
        static public final int connecting;
        static public final int error_include_url;
        static public final int error_invalid_letter;
        static public final int error_no_codename;
        static public final int error_space_name;
        static public final int error_too_long_name;
        static public final int error_too_long_password;
        static public final int explanation_load;
        static public final int explanation_save;
        static public final int ok;
        static public final int password;
        static public final int register_button;
        static public final int succeed_save;
        static public final int to_title;

        static {
            // Runs once, when StringIds is first initialized. Because these names are not constant
            // expressions, each read goes through the class at run time, which triggers this
            // block, and they cannot serve as switch case labels or annotation values.
            ERROR_CERT_FAILED = 0x7f070035;
            ERROR_CONNECTION = 0x7f070036;
            ERROR_CONNECT_DB = 0x7f070037;
            ERROR_DATA_FORMAT = 0x7f070038;
            ERROR_DECRYPTION = 0x7f070039;
            ERROR_DUP_NAME = 0x7f07003a;
            ERROR_INTERNET_CONNECTION = 0x7f07003b;
            ERROR_INVALID = 0x7f07003c;
            ERROR_INVALID_SESSION = 0x7f07003d;
            ERROR_NO_DATA = 0x7f07003e;
            ERROR_RANK_OUT = 0x7f07003f;
            ERROR_UNDER_RECORD = 0x7f070040;
            NO_ERROR = 0x7f070042;
            RESULT_YOU_DEFAULT_LOSE = 0x7f070043;
            RESULT_YOU_DEFAULT_WIN = 0x7f070044;
            RESULT_YOU_LOSE = 0x7f070045;
            RESULT_YOU_WIN = 0x7f070046;
            STATE_MY_ESCAPE = 0x7f070049;
            STATE_MY_TAP_OUT = 0x7f07004a;
            STATE_MY_TIME_UP = 0x7f07004b;
            STATE_OPPONENT_ESCAPE = 0x7f07004c;
            STATE_OPPONENT_TAP_OUT = 0x7f07004d;
            STATE_OPPONENT_TIME_UP = 0x7f07004e;
            // The TITLE_ assignments follow the same suffix order as their partners above.
            TITLE_ERROR_CERT_FAILED = 0x7f07004f;
            TITLE_ERROR_CONNECTION = 0x7f070050;
            TITLE_ERROR_CONNECT_DB = 0x7f070051;
            TITLE_ERROR_DATA_FORMAT = 0x7f070052;
            TITLE_ERROR_DECRYPTION = 0x7f070053;
            TITLE_ERROR_DUP_NAME = 0x7f070054;
            TITLE_ERROR_INTERNET_CONNECTION = 0x7f070055;
            TITLE_ERROR_INVALID = 0x7f070056;
            TITLE_ERROR_INVALID_SESSION = 0x7f070057;
            TITLE_ERROR_NO_DATA = 0x7f070058;
            TITLE_ERROR_RANK_OUT = 0x7f070059;
            TITLE_ERROR_UNDER_RECORD = 0x7f07005a;
            TITLE_NO_ERROR = 0x7f07005b;
            TITLE_RESULT_YOU_DEFAULT_LOSE = 0x7f07005c;
            TITLE_RESULT_YOU_DEFAULT_WIN = 0x7f07005d;
            TITLE_RESULT_YOU_LOSE = 0x7f07005e;
            TITLE_RESULT_YOU_WIN = 0x7f07005f;
            TITLE_STATE_MY_ESCAPE = 0x7f070060;
            TITLE_STATE_MY_TAP_OUT = 0x7f070061;
            TITLE_STATE_MY_TIME_UP = 0x7f070062;
            TITLE_STATE_OPPONENT_ESCAPE = 0x7f070063;
            TITLE_STATE_OPPONENT_TAP_OUT = 0x7f070064;
            TITLE_STATE_OPPONENT_TIME_UP = 0x7f070065;
            // Each assignment must name a field declared above; a misspelt name fails to compile
            // instead of creating a new field.
            close_button = 0x7f07006e;
            codename = 0x7f07006f;
            connecting = 0x7f070071;
            error_include_url = 0x7f07007b;
            error_invalid_letter = 0x7f07007c;
            error_no_codename = 0x7f07007d;
            error_space_name = 0x7f07007e;
            error_too_long_name = 0x7f07007f;
            error_too_long_password = 0x7f070080;
            explanation_load = 0x7f070084;
            explanation_save = 0x7f070085;
            ok = 0x7f0700a5;
            password = 0x7f0700a7;
            register_button = 0x7f0700ae;
            succeed_save = 0x7f0700e5;
            to_title = 0x7f0700ec;
        }
    }

    /**
     * Same split as StringIds: inline compile-time constants plus two blank finals set in a static
     * block.
     */
    public static final class LayoutIds{
        public static final int abc_action_bar_title_item = 0x7f030000;
        public static final int abc_action_bar_up_container = 0x7f030001;
        public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
        public static final int abc_action_menu_item_layout = 0x7f030003;
        public static final int abc_action_menu_layout = 0x7f030004;
        public static final int abc_action_mode_bar = 0x7f030005;
        public static final int abc_action_mode_close_item_material = 0x7f030006;
        public static final int abc_activity_chooser_view = 0x7f030007;
        public static final int abc_activity_chooser_view_list_item = 0x7f030008;
        public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
        public static final int abc_alert_dialog_material = 0x7f03000a;
        public static final int abc_dialog_title_material = 0x7f03000b;
        public static final int abc_expanded_menu_layout = 0x7f03000c;
        public static final int abc_list_menu_item_checkbox = 0x7f03000d;
        public static final int abc_list_menu_item_icon = 0x7f03000e;
        public static final int abc_list_menu_item_layout = 0x7f03000f;
        public static final int abc_list_menu_item_radio = 0x7f030010;
        public static final int abc_popup_menu_item_layout = 0x7f030012;
        public static final int abc_screen_content_include = 0x7f030013;
        public static final int abc_screen_simple = 0x7f030014;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f030015;
        public static final int abc_screen_toolbar = 0x7f030016;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f030017;
        public static final int abc_search_view = 0x7f030018;
        public static final int abc_select_dialog_material = 0x7f030019;
        /**
         * These two sit in name order among the inline entries but are assigned in the static
         * block, so readers get them at run time and cannot switch on them.
         */
        public static final int custom_spinner_dropdown_item;
        public static final int custom_spinner_item;
        public static final int notification_media_action = 0x7f03001d;
        public static final int notification_media_cancel_action = 0x7f03001e;
        public static final int notification_template_big_media = 0x7f03001f;
        public static final int notification_template_big_media_narrow = 0x7f030020;
        public static final int notification_template_lines = 0x7f030021;
        public static final int notification_template_media = 0x7f030022;
        public static final int notification_template_part_chronometer = 0x7f030023;
        public static final int notification_template_part_time = 0x7f030024;
        public static final int select_dialog_item_material = 0x7f030025;
        public static final int select_dialog_multichoice_material = 0x7f030026;
        public static final int select_dialog_singlechoice_material = 0x7f030027;
        public static final int support_simple_spinner_dropdown_item = 0x7f030028;
        public static final int twitter_client = 0x7f030029;

        static {
            // Assigned when LayoutIds is initialized; every other entry here is already fixed at
            // compile time.
            custom_spinner_dropdown_item = 0x7f03001b;
            custom_spinner_item = 0x7f03001c;
        }
    }

    /**
     * Holds two inline constants and two values set in a static block.
     */
    public static final class DrawableIds{
        public static final int check_off = 0x7f060007;
        public static final int check_on = 0x7f060008;
        /**
         * pause_button and play_button behave like the StringIds blank finals: they are read at
         * run time and not copied into callers.
         */
        public static final int pause_button;
        public static final int play_button;

        static {
            pause_button = 0x7f060020;
            play_button = 0x7f060021;
        }

    }

}
