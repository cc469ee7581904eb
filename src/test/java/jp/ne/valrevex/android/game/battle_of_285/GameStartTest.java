package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jp.ne.valrevex.util.andr_applet.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameTestBase {

    @Test
    public void opensWithTitleStoryAndMenu() {
        frames(60);
        assertTrue(GameHost.drawnTexts(game).contains("Example Games presents"));
        frames(300);
        frames(60);
        List<String> story = GameHost.drawnTexts(game);
        assertTrue(story.toString(), story.contains("Story"));
        frames(800);
        for (String label : new String[] {"Normal", "? ? ?", "Settings", "Translation", "Other games", "Donation"}) {
            assertNotNull(label, GameHost.widget(game, label));
        }
        assertNull(GameHost.widget(game, "Endless"));
        tap("? ? ?");
        assertTrue(GameHost.drawnTexts(game).contains("Unlock every special to play Endless."));
    }
}
