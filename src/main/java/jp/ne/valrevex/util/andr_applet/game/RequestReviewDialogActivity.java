/*
 * Asks the user to leave a review, offering three buttons. Rate and Decline both set
 * "request_review_done" and save the settings, while Remind Later leaves the setting unchanged.
 * The first Rate press opens the game list URL and keeps this screen open. A second Rate press, or
 * either other button, closes this activity and launches the class named in the "activityClass"
 * extra.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ne.valrevex.util.andr_applet.UrlLauncher;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ResourceIds;

public class RequestReviewDialogActivity extends Activity implements View.OnClickListener {
    private TextView messageView;

    private Button rateButton;
    private Button remindLaterButton;
    private Button declineButton;

    private String targetClassName;

    /**
     * Lets the first Rate press open the URL and makes a second Rate press continue to the target
     * activity.
     */
    private boolean downloadOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = this.getIntent();
        String action = intent.getAction();

        // With any other action targetClassName stays null, and startTargetActivity then starts
        // nothing.
        if ("jp.ne.valrevex.RequestReviewDialog".equals(action)) {
            targetClassName = intent.getStringExtra("activityClass");
        }

        messageView = new TextView(this);
        messageView.setText(ResourceIds.StringIds.review_request );
        messageView.setGravity(Gravity.LEFT);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView.setPadding(0, 0, 0, 50);

        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        rateButton = new Button(this);
        rateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rateButton.setText(ResourceIds.StringIds.ok );
        rateButton.setOnClickListener(this);
        buttonLayout.addView(rateButton);

        remindLaterButton = new Button(this);
        remindLaterButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        remindLaterButton.setText(ResourceIds.StringIds.later );
        remindLaterButton.setOnClickListener(this);
        buttonLayout.addView(remindLaterButton);

        declineButton = new Button(this);
        declineButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        declineButton.setText(ResourceIds.StringIds.no );
        declineButton.setOnClickListener(this);
        buttonLayout.addView(declineButton);

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(messageView);
        layout.addView(buttonLayout);
        setContentView(layout);
    }

    /**
     * Closes this activity, then launches the target class with no extras; if the class cannot be
     * loaded, the exception is swallowed and nothing is started.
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
            startActivity(intent);
        }
    }

    public void onClick(View v) {
        // The flag is saved on every Rate press, including the second one, which is harmless
        // because it writes the same value.
        if ((v == rateButton) || (v == declineButton)) {
            Globals.getGame().setBooleanSetting("request_review_done", true);
            Globals.getGame().saveSettings();
        }

        // Trace: the first Rate press opens the URL and sets the flag; the second Rate press falls
        // to the else branch. Remind Later or Decline go straight to the target activity.
        if ((v == rateButton) && (downloadOpened == false)) {
            UrlLauncher.openUrlIn(Globals.getGame().getGameListUrl(), this);
            downloadOpened = true;
        } else {
            startTargetActivity();
        }
    }
}
