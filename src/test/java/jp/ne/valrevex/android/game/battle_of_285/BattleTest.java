/*
 * Drives whole battles through taps and frame steps. The assertions number the phases as 0 title,
 * 1 stage intro, 2 battle, 3 stage clear, 4 all clear and 5 game over. The tests cover eleven
 * stages to the ending, the game-over choices with the intents they start, and the pause toggle.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.game.ScreenProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BattleTest extends GameTestBase {

    @Test
    public void normalModeFightsElevenStagesToTheEnding() {
        toMenu();
        tap("Normal");
        frames(3);
        assertEquals(1, ScreenProbe.phase(game));
        assertTrue(GameHost.drawnTexts(game).contains("Stage 1"));
        // Three plus 121 frames make 124, the same count startNormal waits between tapping Normal
        // and the battle.
        frames(121);
        assertEquals(2, ScreenProbe.phase(game));
        assertEquals(285, ScreenProbe.sprites(game).size());
        // Punches and kicks to both sides beat the balls that come in; the others hurt the fighter.
        for (int i = 0; i < 600 && (game.getDeadEnemyNum() == 0 || game.getMine().getHp() == 5); i++) {
            // The loop ends once a ball is beaten and the fighter has lost HP, or after 600
            // rounds. Taps cycle through (90,365), (510,365), (90,455) and (510,455), switching
            // sides every round and rows every two rounds.
            GameHost.tap(game, (i % 2 == 0) ? 90 : 510, (i % 4 < 2) ? 365 : 455);
            frames(4);
        }
        assertTrue(game.getDeadEnemyNum() > 0);
        assertTrue(game.getMine().getHp() < 5);
        for (int stage = 1; stage <= 11; stage++) {
            beatAllBalls();
            // Once every ball is beaten, 30 frames reach the stage clear, and 30 more pass before
            // the tap at (300, 100) moves on.
            frames(30);
            assertEquals(3, ScreenProbe.phase(game));
            frames(30);
            GameHost.tap(game, 300, 100);
            frames(2);
            // The eleventh clear leads to the ending rather than another intro.
            if (stage < 11) {
                assertEquals(1, ScreenProbe.phase(game));
                // getStage is expected to equal the number of stages cleared so far, and 125
                // frames then reach the next battle.
                assertEquals(stage, game.getStage());
                frames(125);
            }
        }
        assertEquals(4, ScreenProbe.phase(game));
        assertTrue(GameHost.drawnTexts(game).contains("ALL CLEAR!"));
        for (String label : new String[] {"To title", "Share", "Other games"}) {
            assertNotNull(label, GameHost.widget(game, label));
        }
    }

    @Test
    public void gameOverOffersRetryTitleShareAndOtherGames() {
        startNormal();
        clearStage();
        loseStage();
        assertEquals(5, ScreenProbe.phase(game));
        assertTrue(GameHost.drawnTexts(game).contains("GAME OVER"));
        tap("Share");
        // getNextStartedActivity takes each intent off the queue, so each read sees the intent
        // started by the tap just before it.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("[Battle of 285] I beat "));
        tap("Other games");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        tap("Retry");
        assertEquals(1, ScreenProbe.phase(game));
        assertEquals(1, game.getStage());
        // 124 frames bring the retried stage into battle so that loseStage can run.
        frames(124);
        loseStage();
        tap("To title");
        assertEquals(0, ScreenProbe.phase(game));
        assertEquals(0, game.getStage());
    }

    @Test
    public void pauseButtonPausesOffersTitleAndResumes() {
        startNormal();
        GameHost.tap(game, 30, 30);
        frames(1);
        assertTrue(game.isPaused());
        int dead = game.getDeadEnemyNum();
        frames(600);
        assertEquals(dead, game.getDeadEnemyNum());
        assertTrue(GameHost.drawnTexts(game).contains("Pause"));
        assertNotNull(GameHost.widget(game, "To title"));
        GameHost.tap(game, 30, 30);
        frames(2);
        assertFalse(game.isPaused());
        assertNull(GameHost.widget(game, "To title"));
        // Pausing again brings back To title, which leads to the title with the game unpaused.
        GameHost.tap(game, 30, 30);
        frames(1);
        tap("To title");
        frames(3);
        assertEquals(0, ScreenProbe.phase(game));
        assertFalse(game.isPaused());
    }
}
