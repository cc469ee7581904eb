/*
 * Lets the player send a score to a ranking server and shows the rank that comes back. onCreate
 * reads the URLs, score, detail and encryption settings from the intent, points a ServerConnection
 * at the score URL, and builds the form. When Send is pressed, onClick checks the name, password
 * and impression, stores them in static fields, and starts a worker thread. The thread disables
 * the registered controls, posts the request through submitScore, formats the reply in
 * submitAndShowRank, and re-enables the controls, with every UI change posted through uiHandler.
 * Static fields shared across instances pre-fill the next form and block sending the same score
 * again within a minute.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.valrevex.util.andr_applet.UrlLauncher;
import jp.ne.valrevex.util.andr_applet.TextUtil;
import jp.ne.valrevex.util.andr_applet.ServerConnection;
import jp.ne.valrevex.util.andr_applet.PowerHasher;
import jp.ne.valrevex.util.andr_applet.StringCipher;
import jp.ne.valrevex.util.andr_applet.ResourceIds;
import jp.ne.valrevex.util.andr_applet.TimeUtil;

public class ScoreFrameActivity extends Activity implements View.OnClickListener {

    private ServerConnection scoreClient;

    private TextView statusView;

    private EditText userIdField;
    private EditText passwordField;

    private EditText impressionField;

    private Button submitButton;
    private Button helpButton;
    private Button adminButton;
    private Button registerUserButton;
    private Button rankingButton;
    private Button backButton;

    private String targetClassName;

    /**
     * Controls that are disabled while a submission runs. The list is created in onCreate before
     * addExtraViews, so subclasses can register views from that hook.
     */
    protected ArrayList<View> editableViews;

    /**
     * 1 (the default) encrypts the password with StringCipher, 2 hashes it with PowerHasher using
     * the two numbers in encKey, and any other value sends the password as typed.
     */
    private int encType;
    private String encKey;

    private int score;
    /**
     * Empty when no "detail" extra is given; otherwise it is prefixed with "v2,A," in onCreate.
     */
    private String detail;

    private boolean impressionEnabled;

    /**
     * Defaults to 50. It caps the impression field's length and replaces $max in its hint.
     */
    private int impressionMax;

    /**
     * Written on the worker thread and read by the runnable posted to uiHandler.
     */
    private String statusMessage;
    /**
     * 0 until a submission succeeds, and reset to 0 at each new send; it is appended to the
     * ranking URL.
     */
    private int rank;

    private String registerScoreUrl;
    private String adminUserUrl;
    private String rankingUrl;

    /**
     * Static, so the next instance of this activity pre-fills its fields with the last id and
     * password that passed the checks.
     */
    private static String pendingUserId;
    private static String pendingPassword;
    /**
     * Holds score and detail joined as one string; together with lastSubmitTime it blocks
     * resending the same result within 60000 ms from any instance.
     */
    private static String lastSubmission;
    private static long lastSubmitTime;

    /**
     * While true, Back and Send clicks are ignored. It is set on the UI thread before the worker
     * starts and cleared at the end of submitAndShowRank.
     */
    private boolean submitting;

    /**
     * Created in onCreate on the UI thread, so runnables posted from the worker thread update
     * views there.
     */
    private Handler uiHandler;

    /**
     * Adds a view to the set that setControlsEnabled toggles; the list exists only after onCreate
     * has created it.
     */
    protected void registerEditable(View view) {
        editableViews.add(view);
    }

    /**
     * Hook for subclasses, called after the impression row and before the buttons are built.
     */
    protected void addExtraViews(TableLayout table, TableLayout.LayoutParams lp) {
    }

    /**
     * Builds a tab-separated form body. For example, with encType 0, user "bob", password "pw",
     * score 1200 and detail "v2,A,x", the result is "argc=bob\tpw\t1200\tv2,A,x".
     */
    protected String buildRequestBody(String userId, String password) {
        if (encType == 1) {
            password = StringCipher.encrypt(password, encKey);

        } else if (encType == 2) {
            if (!password.equals("")) {
                // the key holds two numbers separated by "."
                String[] sa = encKey.split("\\.");
                // A key of "3.7" gives 3 and 7. A key without "." throws
                // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException. An empty password skips hashing and is sent empty.
                int part1 = Integer.parseInt(sa[0]);
                int part2 = Integer.parseInt(sa[1]);
                password = PowerHasher.computePowerHash(password, part1, part2);
            }
        }
        return "argc=" + userId + "\t" + password + "\t" + score + "\t" + detail;
    }

    protected void setControlsEnabled(boolean enabled) {
        // Called from the worker thread, so the loop is posted to run on the UI thread.
        uiHandler.post(new Runnable() {
            public void run() {
                for (int i = 0; i < (editableViews.size()); i++) {
                    View aview = editableViews.get(i);
                    aview.setEnabled(enabled);
                }
            }
        });
    }

    /**
     * Runs on the worker thread. It returns -10 when the post returns null, -3 when the reply is
     * not an integer, and otherwise the server's number.
     */
    private int submitScore(String userId, String password) {
        String body = buildRequestBody(userId, password);

        if (impressionEnabled) {
            String impression = impressionField.getText().toString();
            if (impression.length() != 0) {
                // Adds a tab only if the body does not already end with one. With an empty detail
                // the body already ends "1200\t", so the impression follows directly.
                if (!"\t".equals("" + body.charAt(body.length() - 1))) {
                    body += "\t";
                }
                body += impression;
            }
        }

        String reply = scoreClient.post(body);
        if (reply == null) {
            return -10;
        }

        try {
            return Integer.parseInt(reply);
        } catch (Exception e) {
            return -3;
        }
    }

    /**
     * Maps the reply to a message: 0 or less gives the connection error text, 1 gives the top-rank
     * text, 2 to 10 give rankin_ten, and 11 or more give rankin, with $rank replaced by the
     * number.
     */
    private void submitAndShowRank(String userId, String password) {
        Resources r = getApplicationContext().getResources();
        int reply = this.submitScore(userId, password);

        if ((reply <= 0)) {
            statusMessage = ServerConnection.errorMessage(reply);
        } else if (reply == 1) {
            statusMessage = r.getString(ResourceIds.StringIds.rankin_top);
        } else if (reply < 11) {
            statusMessage = r.getString(ResourceIds.StringIds.rankin_ten);
            statusMessage = statusMessage.replace("$rank", "" + reply);
        } else {
            statusMessage = r.getString(ResourceIds.StringIds.rankin);
            statusMessage = statusMessage.replace("$rank", "" + reply);
        }

        // Adds an English ordinal to messages containing "are". For example, "... 3 place" becomes
        // "... 3rd place" and "... 15 place" becomes "... 15th place".
        if (statusMessage.indexOf("are") != -1) {
            if (statusMessage.indexOf(" 2 ") != -1) {
                statusMessage = statusMessage.replace("2", "2nd");
            } else if (statusMessage.indexOf(" 3 ") != -1) {
                statusMessage = statusMessage.replace("3", "3rd");
            } else {
                statusMessage = statusMessage.replace(" place", "th place");
            }
        }

        // Only successful ranks are recorded, so a failed send never triggers the duplicate check.
        if (1 <= reply) {
            rank = reply;
            lastSubmission = this.score + this.detail;
            lastSubmitTime = TimeUtil.now();
        }
        uiHandler.post(new Runnable() {
            public void run() {
                statusView.setText(statusMessage);
            }
        });
        // Cleared before the worker's final setControlsEnabled(true), so clicks are accepted again
        // slightly before the controls are re-enabled.
        submitting = false;
    }

    public void onClick(View v) {
        final Context context = this.getApplicationContext();
        final Resources res = context.getResources();

        // Both buttons open the same admin URL.
        if ((v == adminButton) || (v == registerUserButton)) {
            UrlLauncher.openUrlIn(adminUserUrl, this);

        } else if (v == rankingButton) {
            // For example, with rank 5, "list" becomes "list?rank=5" and "list?g=1" becomes
            // "list?g=1&rank=5". The rank is 0 before any successful send.
            String url = rankingUrl;
            int qindex = url.indexOf("?");
            if (qindex == -1) {
                url += "?";
            } else {
                url += "&";
            }
            url += "rank=" + rank;
            UrlLauncher.openUrlIn(url, this);

        } else if (v == helpButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            TextView textview = new TextView(v.getContext());
            String htmlHelp = res.getString(ResourceIds.StringIds.explain_user_only);
            // Fills in the help text: the name limit of 16 and the separator characters, with "<"
            // escaped so Html.fromHtml shows it as a literal character.
            htmlHelp = htmlHelp.replace("$max_name_length", "16");
            htmlHelp = htmlHelp.replace("$invalid_letters", new String(TextUtil.separators).replace("<", "&lt;"));
            textview.setText(Html.fromHtml(htmlHelp));
            ScrollView sc = new ScrollView(this);
            sc.addView(textview);
            builder.setTitle(res.getString(ResourceIds.StringIds.title_explain));
            builder.setView(sc);
            builder.setPositiveButton("OK", null);
            builder.create().show();

        } else if (!this.submitting) {
            if (v == backButton) {
                // Same return path as startTargetActivity in the other dialogs: close this
                // activity, then launch the target if its class loads.
                this.finish();
                Class clazz = null;
                try {
                    clazz = Class.forName(targetClassName);

                } catch (Exception e) {
                }
                if (clazz != null) {
                    startActivity(new Intent(this.getApplicationContext(), clazz));
                }

            } else {
                long currentTime = TimeUtil.now();
                // the same score was already sent within the last minute
                if ((lastSubmission != null) && (lastSubmission.equals(this.score + this.detail))
                        && (currentTime - lastSubmitTime) < 60000) {
                    // For example, the same score and detail sent again 30000 ms later show
                    // errorMessage(0); after 60000 ms they are sent again.
                    statusView.setText(ServerConnection.errorMessage(0));

                } else {
                    final String password = passwordField.getText().toString();
                    final String uname = userIdField.getText().toString();
                    String impression = "";
                    if (impressionEnabled) {
                        impression = impressionField.getText().toString();
                    }

                    // Same checks as the login form, with the impression also checked for
                    // separator characters and URLs. The first failure shows its message and sends
                    // nothing.
                    if ((uname == null) || (uname.length() == 0)) {
                        statusView.setText(res.getString(ResourceIds.StringIds.error_no_codename));
                        return;
                    }
                    if (TextUtil.containsSeparator(uname) || TextUtil.containsSeparator(password)
                            || TextUtil.containsSeparator(impression)) {
                        statusView.setText(res.getString(ResourceIds.StringIds.error_invalid_letter));
                        return;
                    }
                    if ((uname.indexOf("ttp://") != -1) || (uname.indexOf("ttps://") != -1)
                            || (impression.indexOf("ttp://") != -1) || (impression.indexOf("ttps://") != -1)) {
                        statusView.setText(res.getString(ResourceIds.StringIds.error_include_url));
                        return;
                    }

                    // take at most 16 characters and check that they are not all spaces
                    boolean allWhiteSpace = true;
                    int i = 0;
                    int size = uname.length();
                    StringBuffer sbuf = new StringBuffer();
                    while ((i < size) && (i < 16)) {
                        char ch = uname.charAt(i);
                        if (ch != ' ') {
                            allWhiteSpace = false;
                        }
                        sbuf.append(ch);
                        i++;
                    }

                    // Only the plain space counts as blank, so a name of tabs passes.
                    if (allWhiteSpace) {
                        statusView.setText(res.getString(ResourceIds.StringIds.error_space_name));
                        return;
                    }

                    final String userId = sbuf.toString();

                    if (16 < userId.length()) {
                        statusView.setText(res.getString(ResourceIds.StringIds.error_too_long_name));
                        return;
                    }

                    // The password is rejected, not truncated, when it is longer than 16
                    // characters.
                    if (16 < password.length()) {
                        statusView.setText(res.getString(ResourceIds.StringIds.error_too_long_password));
                        return;
                    }

                    // Stored statically so the worker thread and later instances can read them.
                    // rank is reset so a failed send leaves 0 for the ranking link.
                    pendingUserId = userId;
                    pendingPassword = password;
                    rank = 0;

                    uiHandler.post(new Runnable() {
                        public void run() {
                            setTitle(res.getString(ResourceIds.StringIds.connecting));
                        }
                    });
                    // Set before the thread starts so a second Send press during the request is
                    // ignored.
                    this.submitting = true;
                    (new Thread() {
                        public void run() {
                            // Disables the controls, runs the blocking request, then re-enables
                            // them; the status text and the flag are updated inside
                            // submitAndShowRank.
                            setControlsEnabled(false);
                            submitAndShowRank(pendingUserId, pendingPassword);
                            setControlsEnabled(true);
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        uiHandler = new Handler();

        // Defaults that remain in place when the intent does not carry the ScoreFrame action or
        // omits these extras.
        this.encType = 1;

        this.impressionMax = 50;

        this.editableViews = new ArrayList<View>();

        Intent intent = this.getIntent();
        String action = intent.getAction();

        // All URLs, the score and the options come only from an intent with this action.
        if ("jp.ne.valrevex.ScoreFrame".equals(action)) {
            targetClassName = intent.getStringExtra("activityClass");
            this.registerScoreUrl = intent.getStringExtra("registerScoreUrl");
            this.adminUserUrl = intent.getStringExtra("adminUserUrl");
            this.rankingUrl = intent.getStringExtra("rankingUrl");
            this.encKey = intent.getStringExtra("encKey");
            this.score = intent.getIntExtra("score", 0);

            this.detail = intent.getStringExtra("detail");
            this.encType = intent.getIntExtra("encType", 1);

            impressionEnabled = intent.getBooleanExtra("isImpressionEnabled", false);
            this.impressionMax = intent.getIntExtra("impressionMax", this.impressionMax);

            if (this.detail == null) {
                this.detail = "";
            } else {
                this.detail = "v2,A," + this.detail;
            }
        }

        // Every submission posts to registerScoreUrl, encoded as UTF-8.
        scoreClient = new ServerConnection();
        scoreClient.setUrl(this.registerScoreUrl);
        scoreClient.setOutputEncoding("UTF-8");

        statusView = new TextView(this);
        statusView.setText(ResourceIds.StringIds.score );
        statusView.setGravity(Gravity.CENTER_HORIZONTAL);
        statusView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TableLayout table = new TableLayout(this);
        table.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView idTextView = new TextView(this);
        idTextView.setText(ResourceIds.StringIds.codename );
        userIdField = new EditText(this);
        // Pre-filled from the static values left by the last send that passed the checks.
        userIdField.setText(pendingUserId);
        userIdField.setWidth(500);

        TableRow idRow = new TableRow(this);
        idRow.setGravity(Gravity.CENTER_HORIZONTAL);
        idRow.addView(idTextView);
        idRow.addView(userIdField);
        table.addView(idRow,
                new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        TextView passTextView = new TextView(this);
        passTextView.setText(ResourceIds.StringIds.password );

        passwordField = new EditText(this);
        passwordField.setText(pendingPassword);
        passwordField.setWidth(500);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TableRow passRow = new TableRow(this);
        passRow.setGravity(Gravity.CENTER_HORIZONTAL);
        passRow.addView(passTextView);
        passRow.addView(passwordField);
        table.addView(passRow,
                new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        if (this.impressionEnabled) {
            TextView impressionTextView = new TextView(this);
            impressionTextView.setText(ResourceIds.StringIds.impression );
            Context context = this.getApplicationContext();
            String hint = context.getResources().getString(ResourceIds.StringIds.impression_max)
                    .replace("$max", "" + this.impressionMax);
            impressionField = new EditText(this);
            impressionField.setHint(hint);
            // The length filter stops input at impressionMax characters, matching the hint.
            impressionField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.impressionMax) });
            impressionField.setWidth(500);
            impressionField.setHeight(120);
            this.registerEditable(impressionField);
            TableRow impressionRow = new TableRow(this);
            impressionRow.setGravity(Gravity.CENTER_HORIZONTAL);
            impressionRow.addView(impressionTextView);
            impressionRow.addView(impressionField);
            table.addView(impressionRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }

        // Subclasses add rows here, between the form fields and the buttons.
        this.addExtraViews(table, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        submitButton = new Button(this);
        submitButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        submitButton.setText(ResourceIds.StringIds.send_score );
        submitButton.setOnClickListener(this);
        buttonLayout.addView(submitButton);

        helpButton = new Button(this);
        helpButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        helpButton.setText(ResourceIds.StringIds.explain_button );
        helpButton.setOnClickListener(this);
        buttonLayout.addView(helpButton);

        adminButton = new Button(this);
        adminButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        adminButton.setText(ResourceIds.StringIds.register_button );
        adminButton.setOnClickListener(this);
        buttonLayout.addView(adminButton);

        registerUserButton = new Button(this);
        registerUserButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        registerUserButton.setText(ResourceIds.StringIds.manage_user );
        registerUserButton.setOnClickListener(this);
        buttonLayout.addView(registerUserButton);

        // Without a ranking URL, no button is created and rankingButton stays null.
        if (this.rankingUrl != null) {
            rankingButton = new Button(this);
            rankingButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            rankingButton.setText(ResourceIds.StringIds.ranking_button );
            rankingButton.setOnClickListener(this);
            buttonLayout.addView(rankingButton);
        }

        backButton = new Button(this);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        backButton.setText(ResourceIds.StringIds.cancel );
        backButton.setOnClickListener(this);
        buttonLayout.addView(backButton);

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(statusView);
        layout.addView(table);
        layout.addView(buttonLayout);

        setContentView(layout);

        // These are registered last, after the impression field and any views from addExtraViews.
        // Help, admin, register-user and ranking stay enabled during a submission.
        this.registerEditable(userIdField);
        this.registerEditable(passwordField);
        this.registerEditable(submitButton);
        this.registerEditable(backButton);
    }

}
