/*
 * Drives the settings page's Save and Load buttons through the save/load dialog against a local
 * SaveLoadServer, started on a free port before each test and stopped after it. open taps a
 * button, pauses the game's activity and builds the dialog from the Intent that tap recorded.
 * submit fills the private fields by reflection and clicks OK. await idles the main looper while
 * the request runs elsewhere. backToGame checks that the dialog ended by restarting MainActivity,
 * then resumes the game. The tests cover name and password checks, name truncation, the error
 * titles for each server answer, and a load restoring specials and language.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ResourceIds.StringIds;
import jp.ne.valrevex.util.andr_applet.ServerConnection;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings page's Save and Load buttons, the dialog they start, and the way back to the game. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadDialogActivityTest extends GameTestBase {
    private SaveLoadServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back, so the game's
        // server address always matches this run's server.
        server = SaveLoadServer.start(0);
        game.setServer("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void toSettings() {
        toMenu();
        tap("Settings");
        frames(2);
    }

    /** Presses Save or Load on the settings page and opens the dialog from the Intent it started. */
    private SaveLoadDialogActivity open(String button) {
        tap(button);
        // The game's activity is paused while the dialog is on top and resumed in backToGame, so
        // each open must be followed by backToGame before the game is driven again.
        controller.pause();
        // getNextStartedActivity takes the Intent the tap recorded, and setup runs the dialog
        // through create, start and resume.
        return Robolectric.buildActivity(SaveLoadDialogActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The dialog ends by starting the game's activity, which (singleTask) is the running one. */
    private void backToGame(SaveLoadDialogActivity d) {
        assertTrue(d.isFinishing());
        // The dialog returns by starting MainActivity, not only by finishing, so the started
        // Intent must name it.
        assertEquals(MainActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        controller.resume();
        frames(2);
    }

    private static String submit(SaveLoadDialogActivity d, String name, String password) {
        // The dialog's views are private, so they are reached by field name; renaming
        // codeNameField, passwordField, okButton or messageView in the dialog breaks these
        // helpers.
        ReflectionHelpers.<EditText>getField(d, "codeNameField").setText(name);
        ReflectionHelpers.<EditText>getField(d, "passwordField").setText(password);
        ReflectionHelpers.<TextView>getField(d, "okButton").performClick();
        // Validation errors are written to messageView during the click itself, so the text can be
        // read at once; server answers arrive later and need await.
        return ReflectionHelpers.<TextView>getField(d, "messageView").getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, and each round idles the main looper so
        // results posted from the request's thread are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle and an assertion, so a timeout fails the test instead of passing silently.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private void awaitError(SaveLoadDialogActivity d, int title, int message) throws InterruptedException {
        // A server error is signalled by the dialog's title, so the title is awaited first and the
        // message is compared once it matches.
        await(() -> text(title).equals(d.getTitle().toString()));
        assertEquals(text(message), ReflectionHelpers.<TextView>getField(d, "messageView").getText().toString());
    }

    @Test
    public void saveChecksNameAndPasswordThenSavesAndReturns() throws Exception {
        toSettings();
        SaveLoadDialogActivity d = open("Save");
        // An empty name, a comma in the name, a tab in the password, a name containing a URL and a
        // name of only spaces are each refused with their own message.
        assertEquals(text(StringIds.error_no_codename), submit(d, "", "pw"));
        assertEquals(text(StringIds.error_invalid_letter), submit(d, "a,b", "pw"));
        assertEquals(text(StringIds.error_invalid_letter), submit(d, "ab", "p\tw"));
        assertEquals(text(StringIds.error_include_url), submit(d, "see http://host", "pw"));
        assertEquals(text(StringIds.error_space_name), submit(d, "   ", "pw"));
        // A 17-character password is refused, while the 2-character "pw" passes.
        assertEquals(text(StringIds.error_too_long_password), submit(d, "ab", "12345678901234567"));
        // No refused submit closed the dialog or contacted the server.
        assertFalse(d.isFinishing());

        // A name longer than 16 letters is cut to 16.
        submit(d, "abcdefghijklmnopqrst", "pw");
        await(() -> text(StringIds.succeed_save).equals(ShadowToast.getTextOfLatestToast()));
        backToGame(d);
        // The 20-letter name was stored cut to its first 16 letters.
        assertEquals("abcdefghijklmnop", game.getStringSetting("user_id", ""));
        // The Save button being visible again shows that the game came back to its settings page.
        assertNotNull(GameHost.widget(game, "Save"));

        // With the server gone, the dialog stays open with the connection error.
        server.stop();
        // With the server stopped its port no longer answers, so the request fails with the
        // connection error.
        SaveLoadDialogActivity offline = open("Save");
        submit(offline, "abc", "pw");
        awaitError(offline, StringIds.TITLE_ERROR_CONNECTION, StringIds.ERROR_CONNECTION);
        assertFalse(offline.isFinishing());
    }

    @Test
    public void loadAppliesSavedSpecialsAndLanguageOrShowsServerErrors() throws Exception {
        // A game with every special unlocked, played in Spanish, is saved ...
        for (int i = 1; i < 12; i++) {
            // The loop sets special1 to special11, eleven flags in all.
            game.setBooleanSetting("special" + i, true);
        }
        game.setStringSetting("lang", "es");
        game.saveSettings();
        toSettings();
        SaveLoadDialogActivity save = open("Save");
        submit(save, "hero", "secret");
        await(save::isFinishing);
        backToGame(save);
        // ... and lost on this device.
        for (int i = 1; i < 12; i++) {
            game.setBooleanSetting("special" + i, false);
        }
        game.setStringSetting("lang", "en");
        game.saveSettings();
        assertFalse(game.allSpecialUnlocked());

        SaveLoadDialogActivity load = open("Load");
        submit(load, "nobody", "secret");
        // An unknown code name gives the no-data error, and a known name with the wrong password
        // gives the certification error.
        awaitError(load, StringIds.TITLE_ERROR_NO_DATA, StringIds.ERROR_NO_DATA);
        submit(load, "hero", "wrong");
        awaitError(load, StringIds.TITLE_ERROR_CERT_FAILED, StringIds.ERROR_CERT_FAILED);
        // A reply that is no number, such as an error page, is shown as a connection error.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html>Service Unavailable</html>".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        // The dialog's client is pointed at a page that answers 200 with an HTML body, so only the
        // reply's content is wrong.
        ReflectionHelpers.<ServerConnection>getField(load, "httpClient").setUrl("http://127.0.0.1:" + page.getAddress().getPort() + "/");
        submit(load, "hero", "secret");
        awaitError(load, StringIds.TITLE_ERROR_CONNECTION, StringIds.ERROR_CONNECTION);
        page.stop(0);
        ReflectionHelpers.<ServerConnection>getField(load, "httpClient").setUrl(game.getServer() + "/soft/game/common/save_load.php");
        submit(load, "hero", "secret");
        await(load::isFinishing);
        backToGame(load);

        // The loaded data handed over through Globals is gone once the game has applied it.
        assertNull(Globals.getProperty("loadedData"));
        assertTrue(game.allSpecialUnlocked());
        assertEquals("es", game.getStringSetting("lang", ""));
        // The language layer was switched too, not only the stored setting.
        assertEquals("es", Globals.getSecondaryLayer().getLocalizedString("lang"));
        // The game restarted from its title; its menu offers Endless, in Spanish.
        toMenu();
        assertNotNull(GameHost.widget(game, "Sin fin"));
    }
}
