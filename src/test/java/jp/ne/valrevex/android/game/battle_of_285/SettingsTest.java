package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.game.ScreenProbe;
import jp.ne.valrevex.util.twitter.R2;
import jp.ne.valrevex.util.twitter.TwitterClient;
import jp.ne.valrevex.util.twitter.TwitterClientTest;
import jp.ne.valrevex.util.twitter.TwitterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends GameTestBase {

    @Test
    public void languageChoiceIsAppliedWithResetAndKeptAcrossRestarts() {
        toMenu();
        tap("Settings");
        tap("Español");
        tap("Back");
        frames(72);
        // The choice is stored as soon as Back is pressed and the frames have run.
        assertEquals("es", game.getStringSetting("lang", null));
        // Phase 0 shows that the game was reset rather than left on its menu.
        assertEquals(0, ScreenProbe.phase(game));
        toMenu();
        // "Ajustes" is the Spanish Settings label, so the menu was rebuilt in the new language.
        assertNotNull(GameHost.widget(game, "Ajustes"));
        restart();
        toMenu();
        assertNotNull(GameHost.widget(game, "Ajustes"));
        assertNotNull(GameHost.widget(game, "Sin fin") == null ? GameHost.widget(game, "? ? ?") : null);
    }

    @Test
    public void oldSaveDataMovesItsSpecialsAndSoundFlagsAreKept() {
        stopApp();
        // The cleared settings have no data_version, so the next start takes them as version 0 and
        // migrates them.
        settings().edit().clear().putBoolean("special4", true).putBoolean("special7", true)
                .putBoolean("isSoundEnabled", false).commit();
        start();
        // The migration marks the data as version 1.
        assertEquals(1, settings().getInt("data_version", 0));
        assertFalse(game.getSoundPlayer().isEnabled());
        // The old game's pool is captured before the restart, so its state can still be read
        // afterwards.
        Object pool = ReflectionHelpers.getField(ReflectionHelpers.getField(game.getSoundPlayer(), "poolPlayer"), "soundPool");
        restart();
        // The ended game released its sound pool (state 0 is released).
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(pool, "mState"));
        // Version 0 kept special 4 where special 5 is now, and special 7 where special 11 is.
        assertTrue(settings().getBoolean("special5", false));
        assertTrue(settings().getBoolean("special11", false));
        assertFalse(settings().getBoolean("special4", false));
        assertFalse(settings().getBoolean("isSoundEnabled", true));
    }

    private Intent launchTwitter() throws InterruptedException {
        // launch is asynchronous, so the test polls for the Intent it starts.
        TwitterClient.launch(activity, "[Battle of 285] ", "key", "secret", "valrevex");
        return TwitterClientTest.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void twitterSignInIsKeptAcrossRestarts() throws Exception {
        TwitterStandIn standIn = TwitterStandIn.start();
        try {
            TwitterClientTest.forgetSignIn();
            startNormal();
            loseStage();
            // authorize turns the launch Intent into a sign-in callback, and building a
            // TwitterClient with it completes the sign-in.
            Robolectric.buildActivity(TwitterClient.class, TwitterClientTest.authorize(launchTwitter())).setup();
            // The sign-in is done once the first token is no longer null.
            TwitterClientTest.await(() -> TwitterClient.getTokens()[0]);
            tap("To title");
            stopApp();
            TwitterClientTest.forgetSignIn();
            start();
            Intent open = launchTwitter();
            // The launch opens the TwitterClient screen directly, not a sign-in page, even after
            // forgetSignIn and a fresh start, so the sign-in was restored from what the game
            // stored.
            assertEquals(TwitterClient.class.getName(), open.getComponent().getClassName());
            TwitterClient screen = Robolectric.buildActivity(TwitterClient.class, open).setup().get();
            ((EditText) screen.findViewById(R2.IdRes.tweet_field)).setText("I won");
            screen.findViewById(R2.IdRes.tweet_send_button).performClick();
            TwitterClientTest.await(screen::isFinishing);
            // The posted status is the launch prefix followed by the typed text.
            assertEquals(List.of("[Battle of 285] I won"), standIn.statuses());
        } finally {
            standIn.stop();
        }
    }
}
