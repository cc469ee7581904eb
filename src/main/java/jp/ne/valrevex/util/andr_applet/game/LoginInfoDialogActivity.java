/*
 * Builds a login form in code and fills it from the game settings "user_id" and "password". The
 * Register button opens the registration URL and leaves the form open. The Cancel button and a
 * successful login both go through startTargetActivity, which closes this activity and launches
 * the class named in the intent. A login first passes a chain of checks, each of which shows a
 * message and returns early. It then writes the settings, sets loggedIn, launches the target with
 * an "ok" extra, and only after that calls the login callback from Globals.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jp.ne.valrevex.util.andr_applet.UrlLauncher;
import jp.ne.valrevex.util.andr_applet.DialogCallback;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.TextUtil;
import jp.ne.valrevex.util.andr_applet.ResourceIds;

/**
 * Login form that saves the entered id and password in the game settings, then returns to the
 * activity named by the "activityClass" extra.
 */
public class LoginInfoDialogActivity extends Activity implements View.OnClickListener {
    private TextView messageView;
    private EditText userIdField;
    private EditText passwordField;

    private Button loginButton;
    private Button registerButton;
    private Button cancelButton;

    /**
     * Set only when the intent action matches in onCreate; otherwise it stays null, Class.forName
     * throws, and startTargetActivity launches nothing.
     */
    private String targetClassName;

    /**
     * Becomes true only after the settings are saved; startTargetActivity sends it as the "ok"
     * extra, so a cancel sends false.
     */
    private boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = this.getIntent();
        String action = intent.getAction();

        // Other actions leave targetClassName null, so the form still works but returning goes
        // nowhere.
        if ("jp.ne.valrevex.LoginInfoDialog".equals(action)) {
            targetClassName = intent.getStringExtra("activityClass");
        }

        messageView = new TextView(this);
        messageView.setText(ResourceIds.StringIds.login_message );
        messageView.setGravity(Gravity.LEFT);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TableLayout table = new TableLayout(this);
        table.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView idTextView = new TextView(this);
        idTextView.setText(ResourceIds.StringIds.codename );
        userIdField = new EditText(this);
        userIdField.setText(Globals.getGame().getStringSetting("user_id", ""));
        userIdField.setWidth(500);

        TableRow idRow = new TableRow(this);
        idRow.setGravity(Gravity.CENTER_HORIZONTAL);
        idRow.addView(idTextView);
        idRow.addView(userIdField);
        table.addView(idRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        TextView passTextView = new TextView(this);
        passTextView.setText(ResourceIds.StringIds.password );

        passwordField = new EditText(this);
        String password = Globals.getGame().getStringSetting("password", "");
        // The setting holds the value written through shiftUp in onClick, so it is passed through
        // shiftDown before it is shown.
        passwordField.setText(SaveLoadDialogActivity.shiftDown(password));
        passwordField.setWidth(500);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TableRow passRow = new TableRow(this);
        passRow.setGravity(Gravity.CENTER_HORIZONTAL);
        passRow.addView(passTextView);
        passRow.addView(passwordField);
        table.addView(passRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        loginButton = new Button(this);
        loginButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loginButton.setText(ResourceIds.StringIds.ok );
        loginButton.setOnClickListener(this);
        buttonLayout.addView(loginButton);

        registerButton = new Button(this);
        registerButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        registerButton.setText(ResourceIds.StringIds.register_button );
        registerButton.setOnClickListener(this);
        buttonLayout.addView(registerButton);

        cancelButton = new Button(this);
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        cancelButton.setText(ResourceIds.StringIds.cancel );
        cancelButton.setOnClickListener(this);
        buttonLayout.addView(cancelButton);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(messageView);
        layout.addView(table);
        layout.addView(buttonLayout);
        setContentView(layout);
    }

    /**
     * finish() only schedules this activity to close, so startActivity below still runs. If the
     * class cannot be loaded, the exception is swallowed and no activity is started.
     */
    public void startTargetActivity() {
        this.finish();
        Class clazz = null;
        try {
            clazz = Class.forName(targetClassName);
        } catch (Exception e) {
        }
        if (clazz != null) {
            Intent intent = new Intent(this.getApplicationContext(), clazz);
            intent.putExtra("ok", this.loggedIn);
            startActivity(intent);
        }
    }

    /**
     * Handles all three buttons; any view other than Register or Cancel is treated as the login
     * button.
     */
    public void onClick(View v) {
        Context context = this.getApplicationContext();
        Resources res = context.getResources();

        if (v == registerButton) {
            UrlLauncher.openUrlIn(Globals.getGame().getRegisterUserUrl(), this);

        } else if (v == cancelButton) {
            // loggedIn is still false on this path, so the target receives ok=false; the cancel
            // callback runs after the launch has been requested.
            startTargetActivity();
            DialogCallback callback = Globals.getCancelCallback();
            if (callback != null) {
                callback.onClose();
            }

        } else {
            // Checks run in a fixed order and the first failure wins, showing its message without
            // saving anything.
            String id = userIdField.getText().toString();
            String password = passwordField.getText().toString();
            if ((id == null) || (id.length() == 0)) {
                messageView.setText(res.getString(ResourceIds.StringIds.error_no_codename));
                return;
            }
            if (TextUtil.containsSeparator(id) || TextUtil.containsSeparator(password)) {
                messageView.setText(res.getString(ResourceIds.StringIds.error_invalid_letter));
                return;
            }
            if ((id.indexOf("ttp://") != -1) || (id.indexOf("ttps://") != -1)) {
                messageView.setText(res.getString(ResourceIds.StringIds.error_include_url));
                return;
            }

            // take at most 16 characters and check that they are not all spaces
            boolean allWhiteSpace = true;
            int index = 0;
            int size = id.length();
            StringBuffer sbuf = new StringBuffer();
            // For example, "     " (five spaces) leaves allWhiteSpace true and is rejected, while
            // a 20-character id is cut to its first 16 characters. Only the plain space counts as
            // blank here.
            while ((index < size) && (index < 16)) {
                char ch = id.charAt(index);
                if (ch != ' ') {
                    allWhiteSpace = false;
                }
                sbuf.append(ch);
                index++;
            }

            if (allWhiteSpace) {
                messageView.setText(res.getString(ResourceIds.StringIds.error_space_name));
                return;
            }
            id = sbuf.toString();

            if (16 < id.length()) {
                messageView.setText(res.getString(ResourceIds.StringIds.error_too_long_name));
                return;
            }

            // The password is rejected, not truncated, when it is longer than 16 characters: 17
            // characters gives the error.
            if (16 < password.length()) {
                messageView.setText(res.getString(ResourceIds.StringIds.error_too_long_password));
                return;
            }

            // The password is stored through shiftUp, matching the shiftDown used when the form is
            // filled. saveSettings persists both values before the flag is set.
            Globals.getGame().setStringSetting("user_id", id);
            Globals.getGame().setStringSetting("password", SaveLoadDialogActivity.shiftUp(password));
            Globals.getGame().saveSettings();
            // This must be set before startTargetActivity, because that method reads it into the
            // "ok" extra.
            loggedIn = true;
            startTargetActivity();
            // The login callback runs after the target launch has been requested, just as on the
            // cancel path.
            DialogCallback callback = Globals.getLoginCallback();
            if (callback != null) {
                callback.onClose();
            }
        }
    }
}
