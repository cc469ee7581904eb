package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ResourceIds.StringIds;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadDialogActivityTest {
    private SaveLoadServer server;
    private Activity activity;
    private GameScreen game;

    @Before
    public void setUp() throws Exception {
        server = SaveLoadServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceStrings.setPackageName(activity.getPackageName());
        game = new GameScreen(activity, 600, 500) {
            @Override protected void onGameStart() { setAppId("battle_of_285"); }
        };
        game.initialize();
        game.setServer("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the settings page's Save/Load buttons do, then the dialog started by the Intent. */
    private SaveLoadDialogActivity open(boolean isSave) {
        new SaveLoadLauncher(isSave, "http://127.0.0.1/register").launchSaveLoadDialog(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SaveLoadDialogActivity.class, intent).setup().get();
    }

    private static String submit(SaveLoadDialogActivity d, String name, String password) {
        ReflectionHelpers.<EditText>getField(d, "codeNameField").setText(name);
        ReflectionHelpers.<EditText>getField(d, "passwordField").setText(password);
        ReflectionHelpers.<Button>getField(d, "okButton").performClick();
        return message(d);
    }

    private static String message(SaveLoadDialogActivity d) {
        return ReflectionHelpers.<TextView>getField(d, "messageView").getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void saveValidatesNameAndPasswordThenSavesAndReturns() throws Exception {
        SaveLoadDialogActivity d = open(true);
        assertEquals(text(StringIds.error_no_codename), submit(d, "", "pw"));
        assertEquals(text(StringIds.error_invalid_letter), submit(d, "a,b", "pw"));
        assertEquals(text(StringIds.error_invalid_letter), submit(d, "ab", "p\tw"));
        assertEquals(text(StringIds.error_include_url), submit(d, "see http://host", "pw"));
        assertEquals(text(StringIds.error_space_name), submit(d, "   ", "pw"));
        assertEquals(text(StringIds.error_too_long_password), submit(d, "ab", "12345678901234567"));
        assertFalse(d.isFinishing());

        // A name longer than 16 letters is cut to 16; the save answers -99.
        submit(d, "abcdefghijklmnopqrst", "pw");
        await(() -> text(StringIds.succeed_save).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abcdefghijklmnop", game.getStringSetting("user_id", ""));
    }

    @Test
    public void loadBringsBackSavedSettingsAndShowsServerErrors() throws Exception {
        Globals.setProperty("loadedData", null);
        game.setBooleanSetting("special3", true);
        game.setStringSetting("lang", "es");
        SaveLoadDialogActivity save = open(true);
        submit(save, "hero", "secret");
        await(save::isFinishing);
        game.setBooleanSetting("special3", false);
        game.setStringSetting("lang", "en");
        game.saveSettings();

        SaveLoadDialogActivity load = open(false);
        assertEquals("hero", ReflectionHelpers.<EditText>getField(load, "codeNameField").getText().toString());
        submit(load, "nobody", "secret");
        await(() -> text(StringIds.TITLE_ERROR_NO_DATA).equals(load.getTitle().toString()));
        assertEquals(text(StringIds.ERROR_NO_DATA), message(load));
        submit(load, "hero", "wrong");
        await(() -> text(StringIds.TITLE_ERROR_CERT_FAILED).equals(load.getTitle().toString()));
        assertEquals(text(StringIds.ERROR_CERT_FAILED), message(load));

        submit(load, "hero", "secret");
        await(() -> Globals.getProperty("loadedData") != null);
        assertTrue(load.isFinishing());
        String loaded = Globals.getProperty("loadedData");
        assertTrue(loaded, loaded.contains("\"special3\":\"true\"") && loaded.contains("\"lang\":\"es\""));
        game.restoreSettingsData(loaded);
        assertTrue(game.getBooleanSetting("special3", false));
        assertEquals("es", game.getStringSetting("lang", ""));

        server.stop();
        SaveLoadDialogActivity offline = open(false);
        submit(offline, "hero", "secret");
        await(() -> text(StringIds.TITLE_ERROR_CONNECTION).equals(offline.getTitle().toString()));
    }
}

/** The running game's activity that the dialog returns to (the launcher names it from the game's package). */
class MainActivity extends Activity {
}
