/*
 * Gathers int resource identifiers in three static holder classes: IdRes for views, LayoutRes for
 * layouts and StringRes for strings. TwitterClient names its screen, widgets and messages through
 * these. Most fields hold fixed literals, while the tweet_* entries and twitter_client copy their
 * values from the field of R with the same name.
 */
package jp.ne.valrevex.util.twitter;

/**
 * Its holders are static nested classes, so a constant is read as R2.IdRes.name without any R2
 * instance, and the final modifier keeps R2 from being subclassed.
 */
public final class R2 {
	/**
	 * TwitterClient passes these values to Activity.findViewById, which returns null when no view
	 * in the current layout carries the id. onCreate casts the result and calls setOnClickListener
	 * or setText on it straight away, so an id with no matching view ends in a
	 * NullPointerException there.
	 */
	public static final class IdRes {
		/**
		 * A static final int set from a literal is a compile-time constant, so javac copies the
		 * number into every class that reads it. After a literal here is changed, each class that
		 * uses it has to be recompiled before it sees the new value.
		 */
		public static final int action0 = 2131492957;
		public static final int action_bar = 2131492941;
		public static final int action_bar_activity_content = 2131492864;
		public static final int action_bar_container = 2131492940;
		public static final int action_bar_root = 2131492936;
		public static final int action_bar_spinner = 2131492865;
		public static final int action_bar_subtitle = 2131492909;
		public static final int action_bar_title = 2131492908;
		public static final int action_context_bar = 2131492942;
		public static final int action_divider = 2131492961;
		public static final int action_menu_divider = 2131492866;
		public static final int action_menu_presenter = 2131492867;
		public static final int action_mode_bar = 2131492938;
		public static final int action_mode_bar_stub = 2131492937;
		public static final int action_mode_close_button = 2131492910;
		public static final int activity_chooser_view_content = 2131492911;
		public static final int alertTitle = 2131492923;
		public static final int always = 2131492895;
		public static final int beginning = 2131492890;
		public static final int buttonPanel = 2131492918;
		public static final int cancel_action = 2131492958;
		public static final int checkbox = 2131492932;
		public static final int chronometer = 2131492964;
		public static final int collapseActionView = 2131492896;
		public static final int contentPanel = 2131492924;
		public static final int custom = 2131492930;
		public static final int customPanel = 2131492929;
		public static final int decor_content_parent = 2131492939;
		public static final int default_activity_button = 2131492914;
		public static final int disableHome = 2131492876;
		public static final int edit_query = 2131492943;
		public static final int end = 2131492891;
		public static final int end_padder = 2131492969;
		public static final int expand_activities_button = 2131492912;
		public static final int expanded_menu = 2131492931;
		public static final int home = 2131492868;
		public static final int homeAsUp = 2131492877;
		public static final int icon = 2131492916;
		public static final int ifRoom = 2131492897;
		public static final int image = 2131492913;
		public static final int info = 2131492968;
		public static final int line1 = 2131492962;
		public static final int line3 = 2131492966;
		public static final int listMode = 2131492873;
		public static final int list_item = 2131492915;
		public static final int media_actions = 2131492960;
		public static final int middle = 2131492892;
		public static final int multiply = 2131492884;
		public static final int never = 2131492898;
		public static final int none = 2131492878;
		public static final int normal = 2131492874;
		public static final int parentPanel = 2131492920;
		public static final int progress_circular = 2131492869;
		public static final int progress_horizontal = 2131492870;
		public static final int radio = 2131492934;
		public static final int screen = 2131492885;
		public static final int scrollIndicatorDown = 2131492928;
		public static final int scrollIndicatorUp = 2131492925;
		public static final int scrollView = 2131492926;
		public static final int search_badge = 2131492945;
		public static final int search_bar = 2131492944;
		public static final int search_button = 2131492946;
		public static final int search_close_btn = 2131492951;
		public static final int search_edit_frame = 2131492947;
		public static final int search_go_btn = 2131492953;
		public static final int search_mag_icon = 2131492948;
		public static final int search_plate = 2131492949;
		public static final int search_src_text = 2131492950;
		public static final int search_voice_btn = 2131492954;
		public static final int select_dialog_listview = 2131492955;
		public static final int shortcut = 2131492933;
		public static final int showCustom = 2131492879;
		public static final int showHome = 2131492880;
		public static final int showTitle = 2131492881;
		public static final int spacer = 2131492919;
		public static final int split_action_bar = 2131492871;
		public static final int src_atop = 2131492886;
		public static final int src_in = 2131492887;
		public static final int src_over = 2131492888;
		public static final int status_bar_latest_event_content = 2131492959;
		public static final int submit_area = 2131492952;
		public static final int tabMode = 2131492875;
		public static final int text = 2131492967;
		public static final int text2 = 2131492965;
		public static final int textSpacerNoButtons = 2131492927;
		public static final int time = 2131492963;
		public static final int title = 2131492917;
		public static final int title_template = 2131492922;
		public static final int topPanel = 2131492921;
		public static final int up = 2131492872;
		public static final int useLogo = 2131492882;
		public static final int withText = 2131492899;
		public static final int wrap_content = 2131492889;

		/**
		 * TwitterClient looks up all five of these: the send, sign-out and cancel buttons, the
		 * label that shows the tweet prefix, and the text field. Their values come from R.id
		 * rather than from literals, so they follow whatever R.id holds when the code is built.
		 */
		public static final int tweet_cancel_button = R.id.tweet_cancel_button;
		public static final int tweet_field = R.id.tweet_field;
		public static final int tweet_label = R.id.tweet_label;
		public static final int tweet_send_button = R.id.tweet_send_button;
		public static final int tweet_signout_button = R.id.tweet_signout_button;
	}

	/**
	 * TwitterClient.onCreate passes a value from here to setContentView, which inflates the
	 * matching layout; an id with no matching layout makes Android throw
	 * Resources.NotFoundException.
	 */
	public static final class LayoutRes {
		public static final int abc_action_bar_title_item = 2130903040;
		public static final int abc_action_bar_up_container = 2130903041;
		public static final int abc_action_bar_view_list_nav_layout = 2130903042;
		public static final int abc_action_menu_item_layout = 2130903043;
		public static final int abc_action_menu_layout = 2130903044;
		public static final int abc_action_mode_bar = 2130903045;
		public static final int abc_action_mode_close_item_material = 2130903046;
		public static final int abc_activity_chooser_view = 2130903047;
		public static final int abc_activity_chooser_view_list_item = 2130903048;
		public static final int abc_alert_dialog_button_bar_material = 2130903049;
		public static final int abc_alert_dialog_material = 2130903050;
		public static final int abc_dialog_title_material = 2130903051;
		public static final int abc_expanded_menu_layout = 2130903052;
		public static final int abc_list_menu_item_checkbox = 2130903053;
		public static final int abc_list_menu_item_icon = 2130903054;
		public static final int abc_list_menu_item_layout = 2130903055;
		public static final int abc_list_menu_item_radio = 2130903056;
		public static final int abc_popup_menu_item_layout = 2130903058;
		public static final int abc_screen_content_include = 2130903059;
		public static final int abc_screen_simple = 2130903060;
		public static final int abc_screen_simple_overlay_action_mode = 2130903061;
		public static final int abc_screen_toolbar = 2130903062;
		public static final int abc_search_dropdown_item_icons_2line = 2130903063;
		public static final int abc_search_view = 2130903064;
		public static final int abc_select_dialog_material = 2130903065;
		public static final int notification_media_action = 2130903069;
		public static final int notification_media_cancel_action = 2130903070;
		public static final int notification_template_big_media = 2130903071;
		public static final int notification_template_big_media_narrow = 2130903072;
		public static final int notification_template_lines = 2130903073;
		public static final int notification_template_media = 2130903074;
		public static final int notification_template_part_chronometer = 2130903075;
		public static final int notification_template_part_time = 2130903076;
		public static final int select_dialog_item_material = 2130903077;
		public static final int select_dialog_multichoice_material = 2130903078;
		public static final int select_dialog_singlechoice_material = 2130903079;
		public static final int support_simple_spinner_dropdown_item = 2130903080;
		/**
		 * The layout TwitterClient shows. It has to contain views for all five tweet_* ids in
		 * IdRes, because onCreate looks each one up right after inflating it.
		 */
		public static final int twitter_client = R.layout.twitter_client;
	};

	/**
	 * TwitterClient passes these values to Resources.getString, which returns the text for an id
	 * or throws Resources.NotFoundException when there is none; the only use of the text there is
	 * as Toast messages.
	 */
	public static final class StringRes {
		public static final int abc_action_bar_home_description = 2131165184;
		public static final int abc_action_bar_home_description_format = 2131165185;
		public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
		public static final int abc_action_bar_up_description = 2131165187;
		public static final int abc_action_menu_overflow_description = 2131165188;
		public static final int abc_action_mode_done = 2131165189;
		public static final int abc_activity_chooser_view_see_all = 2131165190;
		public static final int abc_activitychooserview_choose_application = 2131165191;
		public static final int abc_capital_off = 2131165192;
		public static final int abc_capital_on = 2131165193;
		public static final int abc_search_hint = 2131165194;
		public static final int abc_searchview_description_clear = 2131165195;
		public static final int abc_searchview_description_query = 2131165196;
		public static final int abc_searchview_description_search = 2131165197;
		public static final int abc_searchview_description_submit = 2131165198;
		public static final int abc_searchview_description_voice = 2131165199;
		public static final int abc_shareactionprovider_share_with = 2131165200;
		public static final int abc_shareactionprovider_share_with_application = 2131165201;
		public static final int abc_toolbar_collapse_description = 2131165202;
		public static final int status_bar_notification_info_overflow = 2131165234;

		/**
		 * From here on, each entry takes its value from the R.string field of the same name
		 * instead of a literal.
		 */
		public static final int tweet_cancel_button = R.string.tweet_cancel_button;
		/**
		 * Shown in two places: when launch() fails to fetch a request token, and when onCreate
		 * fails to exchange the verifier for an access token.
		 */
		public static final int tweet_cert_failed = R.string.tweet_cert_failed;
		public static final int tweet_comment = R.string.tweet_comment;
		/**
		 * Chosen when the TwitterException message contains the substring "duplicate". indexOf is
		 * case-sensitive, so a message with only "Duplicate" falls through to tweet_error.
		 */
		public static final int tweet_duplicate_error = R.string.tweet_duplicate_error;
		/**
		 * Fallback text for a TwitterException that is neither a network issue nor has "duplicate"
		 * in its message.
		 */
		public static final int tweet_error = R.string.tweet_error;
		public static final int tweet_network_disconnected = R.string.tweet_network_disconnected;
		/**
		 * Chosen when isCausedByNetworkIssue() is true. That test runs first, so a network failure
		 * whose message mentions duplicate still shows this text.
		 */
		public static final int tweet_network_error = R.string.tweet_network_error;
		public static final int tweet_send_button = R.string.tweet_send_button;
		/**
		 * Shown when updateStatus returns without throwing, which sendTweet signals with a null
		 * result.
		 */
		public static final int tweet_sent = R.string.tweet_sent;
		/**
		 * Shown through a Handler post after the sign-out button clears the static tokens.
		 */
		public static final int tweet_signout = R.string.tweet_signout;
		public static final int tweet_signout_button = R.string.tweet_signout_button;
	}
}
