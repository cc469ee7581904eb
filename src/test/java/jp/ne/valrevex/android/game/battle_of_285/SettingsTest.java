package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.game.ScreenProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends GameTestBase {

    @Test
    public void languageChoiceIsAppliedWithResetAndKeptAcrossRestarts() {
        toMenu();
        tap("Settings");
        tap("Español");
        tap("Back");
        frames(72);
        assertEquals("es", game.getStringSetting("lang", null));
        assertEquals(0, ScreenProbe.phase(game));
        toMenu();
        assertNotNull(GameHost.widget(game, "Ajustes"));
        restart();
        toMenu();
        assertNotNull(GameHost.widget(game, "Ajustes"));
        assertNotNull(GameHost.widget(game, "Sin fin") == null ? GameHost.widget(game, "? ? ?") : null);
    }

    @Test
    public void oldSaveDataMovesItsSpecialsAndSoundFlagsAreKept() {
        stopApp();
        settings().edit().clear().putBoolean("special4", true).putBoolean("special7", true)
                .putBoolean("isSoundEnabled", false).commit();
        start();
        assertEquals(1, settings().getInt("data_version", 0));
        assertFalse(game.getSoundPlayer().isEnabled());
        restart();
        // Version 0 kept special 4 where special 5 is now, and special 7 where special 11 is.
        assertTrue(settings().getBoolean("special5", false));
        assertTrue(settings().getBoolean("special11", false));
        assertFalse(settings().getBoolean("special4", false));
        assertFalse(settings().getBoolean("isSoundEnabled", true));
    }
}
