/*
 * Starts the score, login and review dialog activities from Intents with their action strings and
 * extras, and drives them by clicking views found by child index. Each Intent names, through
 * activityClass, the Activity to start when the dialog closes. A ScoreServer on the local machine,
 * built with the key also passed to the score screen as encKey, takes the sent scores and answers
 * with a rank, and is stopped after each test. The GameScreen built in startGame holds the
 * settings that the login and review dialogs write and the test reads back, and gives the URLs
 * that the buttons are checked against.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;

import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ResourceIds.StringIds;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.ScoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** ScoreFrameActivity, LoginInfoDialogActivity and RequestReviewDialogActivity, started by Intents. */
@RunWith(RobolectricTestRunner.class)
public class ScreensFromOtherVersionTest {
    private static final String KEY = "k3y";
    /**
     * Passed as activityClass; a closing dialog starts this class, which opened() then reports.
     */
    private static final String BACK = Activity.class.getName();
    private GameScreen game;
    private ScoreServer server;

    @Before
    public void startGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceStrings.setPackageName(activity.getPackageName());
        game = new GameScreen(activity, 600, 500) {
            @Override protected void onGameStart() { setAppId("battle_of_285"); }
        };
        game.initialize();
        server = new ScoreServer(KEY);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Copies the extras into an Intent with the action and activityClass, then takes the activity
     * through create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> c, String action, Intent extras) {
        Intent i = new Intent(action).putExtras(extras).putExtra("activityClass", BACK);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private ScoreFrameActivity scoreFrame(String url, int score) {
        return start(ScoreFrameActivity.class, "jp.ne.valrevex.ScoreFrame", new Intent()
                .putExtra("registerScoreUrl", url).putExtra("adminUserUrl", "http://users.example/admin")
                .putExtra("rankingUrl", "http://scores.example/rank?lang=en").putExtra("encKey", KEY)
                .putExtra("score", score).putExtra("isImpressionEnabled", true));
    }

    /** The view at the given child indexes under the content root. */
    private static View part(Activity a, int... path) {
        // part(a, 1, 0, 1) takes child 1 of the root's first child, then its child 0, then that
        // one's child 1; the tests use 0 for the status text, 1 for the form rows and 2 for the
        // buttons.
        View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i : path) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    private static String text(Activity a, int... path) {
        return ((TextView) part(a, path)).getText().toString();
    }

    /** Fills the score form, presses send, waits for the status text and the form enabled again. */
    private static String send(Activity a, String name, String password, String impression) throws Exception {
        ((TextView) part(a, 1, 0, 1)).setText(name);
        ((TextView) part(a, 1, 1, 1)).setText(password);
        ((TextView) part(a, 1, 2, 1)).setText(impression);
        ((TextView) part(a, 0)).setText("");
        // The status was cleared first, so a non-empty status means a new answer; the loop runs
        // the main looper every 10 ms for up to 10 seconds until that answer shows and send is
        // enabled again, and returns whatever status there is even on timeout.
        part(a, 2, 0).performClick();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            if (!text(a, 0).isEmpty() && part(a, 2, 0).isEnabled()) {
                break;
            }
        }
        return text(a, 0);
    }

    private static String login(Activity a, String name, String password) {
        ((TextView) part(a, 1, 0, 1)).setText(name);
        ((TextView) part(a, 1, 1, 1)).setText(password);
        // No wait here: the login dialog shows the result of its checks during the click itself.
        part(a, 2, 0).performClick();
        return text(a, 0);
    }

    private static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // A started page reports its URL, a started activity its class name.
        return i.getData() != null ? i.getDataString() : i.getComponent().getClassName();
    }

    @Test
    public void sendsScoreAndShowsRank() throws Exception {
        String url = server.getUrl("battle_of_285");
        ScoreFrameActivity a = scoreFrame(url, 500);
        // The first score on an empty board, so rank 1.
        assertEquals("Congratulations! Yours is the top score.", send(a, "alice", "pw", "fun"));
        // Button 4 opens the ranking URL with the rank appended; buttons 2 and 3 both open the
        // admin URL.
        part(a, 2, 4).performClick();
        assertEquals("http://scores.example/rank?lang=en&rank=1", opened(a));
        part(a, 2, 2).performClick();
        assertEquals("http://users.example/admin", opened(a));
        part(a, 2, 3).performClick();
        assertEquals("http://users.example/admin", opened(a));

        assertEquals("Great! You are in 2nd place, in the top ten.", send(scoreFrame(url, 300), "bob", "", ""));
        // Ten scores from 1000 to 1009 rank above 500, 300 and 100, so 100 comes 10 + 2 + 1 =
        // 13th, without the top-ten wording.
        for (int s = 1000; s < 1010; s++) {
            send(scoreFrame(url, s), "carol", "c", "");
        }
        assertEquals("You are in 13th place.", send(scoreFrame(url, 100), "dave", "d", ""));
        // the same score again within a minute is not sent
        assertEquals(a.getString(StringIds.ERROR_UNDER_RECORD), send(scoreFrame(url, 100), "dave", "d", ""));
        // the stand-in reads the encrypted password: another one for a known name is refused
        assertEquals(a.getString(StringIds.ERROR_CERT_FAILED), send(scoreFrame(url, 7), "alice", "other", ""));
    }

    @Test
    public void scoreFormChecksEachField() throws Exception {
        // Each case trips one check: an empty name, a comma in the impression, a URL in the
        // impression, a name of spaces only, a 17-character password.
        ScoreFrameActivity a = scoreFrame(server.getUrl("g"), 1);
        assertEquals(a.getString(StringIds.error_no_codename), send(a, "", "", ""));
        assertEquals(a.getString(StringIds.error_invalid_letter), send(a, "a", "", "x,y"));
        assertEquals(a.getString(StringIds.error_include_url), send(a, "a", "", "see https://x"));
        assertEquals(a.getString(StringIds.error_space_name), send(a, "   ", "", ""));
        assertEquals(a.getString(StringIds.error_too_long_password), send(a, "a", "12345678901234567", ""));
        // A failed check starts no other activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsConnectionErrorAndBackReturns() throws Exception {
        int port;
        // The socket is closed when the block ends, so nothing listens on that port and the send
        // cannot connect.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        ScoreFrameActivity a = scoreFrame("http://127.0.0.1:" + port + "/register_score.cgi", 2);
        assertEquals(a.getString(StringIds.ERROR_INTERNET_CONNECTION), send(a, "eve", "e", ""));
        // Button 5 is back: with activityClass given, it finishes and starts that class.
        part(a, 2, 5).performClick();
        assertTrue(a.isFinishing());
        assertEquals(BACK, opened(a));
        // Opened by its class alone, it takes its defaults, and back only closes it.
        ScoreFrameActivity plain = Robolectric.buildActivity(ScoreFrameActivity.class,
                new Intent(game.getContext(), ScoreFrameActivity.class)).setup().get();
        // Without extras there is no activityClass, so back finishes without starting anything.
        ReflectionHelpers.<View>getField(plain, "backButton").performClick();
        assertTrue(plain.isFinishing());
        assertEquals(null, shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void loginStoresIdAndEncodedPassword() {
        // Counts calls: index 0 the login callback, index 1 the cancel callback.
        int[] closed = new int[2];
        Globals.setLoginCallback(() -> closed[0]++);
        Globals.setCancelCallback(() -> closed[1]++);
        LoginInfoDialogActivity a = start(LoginInfoDialogActivity.class, "jp.ne.valrevex.LoginInfoDialog", new Intent());
        assertEquals(a.getString(StringIds.error_no_codename), login(a, "", ""));
        // The same checks as the score form, applied to name and password: an asterisk in the
        // password is an invalid letter.
        assertEquals(a.getString(StringIds.error_invalid_letter), login(a, "a", "p*w"));
        assertEquals(a.getString(StringIds.error_include_url), login(a, "http://a", ""));
        assertEquals(a.getString(StringIds.error_space_name), login(a, " ", ""));
        assertEquals(a.getString(StringIds.error_too_long_password), login(a, "a", "12345678901234567"));
        // A valid login returns to activityClass with ok true, saves the id, saves the password
        // encoded rather than as typed, and calls the login callback once.
        login(a, "alice", "abc");
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(BACK, back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("ok", false));
        assertEquals("alice", game.getStringSetting("user_id", null));
        assertEquals("def", game.getStringSetting("password", null));
        assertEquals(1, closed[0]);

        // the save dialog reads the same id and password
        Activity save = start(SaveLoadDialogActivity.class, "jp.ne.valrevex.SaveLoadDialog", new Intent());
        // The save dialog, and a new login dialog below, show the password decoded back to what
        // was typed.
        assertEquals("alice", text(save, 1, 0, 1));
        assertEquals("abc", text(save, 1, 1, 1));

        LoginInfoDialogActivity b = start(LoginInfoDialogActivity.class, "jp.ne.valrevex.LoginInfoDialog", new Intent());
        assertEquals("abc", text(b, 1, 1, 1));
        // Button 1 opens the register-user URL; button 2 cancels, returning ok false and calling
        // the cancel callback.
        part(b, 2, 1).performClick();
        assertEquals(game.getRegisterUserUrl(), opened(b));
        part(b, 2, 2).performClick();
        assertFalse(shadowOf(b).getNextStartedActivity().getBooleanExtra("ok", true));
        assertEquals(1, closed[1]);
        // The callbacks are static in Globals, so they are cleared to keep later tests from
        // counting into this array.
        Globals.setLoginCallback(null);
        Globals.setCancelCallback(null);
    }

    @Test
    public void reviewRequestStoresOnRateAndDecline() {
        String action = "jp.ne.valrevex.RequestReviewDialog";
        RequestReviewDialogActivity a = start(RequestReviewDialogActivity.class, action, new Intent());
        // The first press of button 0 opens the game list and records the review as done but
        // leaves the dialog open; a second press closes it.
        part(a, 1, 0).performClick();
        assertEquals(game.getGameListUrl(), opened(a));
        assertFalse(a.isFinishing());
        assertTrue(game.getBooleanSetting("request_review_done", false));
        part(a, 1, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(BACK, opened(a));

        // Reset and saved so each of the other two buttons starts from a review not done.
        game.setBooleanSetting("request_review_done", false);
        game.saveSettings();
        a = start(RequestReviewDialogActivity.class, action, new Intent());
        // Button 1 closes without recording; button 2 below closes and records the review as done.
        part(a, 1, 1).performClick();
        assertEquals(BACK, opened(a));
        assertFalse(game.getBooleanSetting("request_review_done", false));
        a = start(RequestReviewDialogActivity.class, action, new Intent());
        part(a, 1, 2).performClick();
        assertEquals(BACK, opened(a));
        assertTrue(game.getBooleanSetting("request_review_done", false));
    }
}
