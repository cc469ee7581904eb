package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.game.Actor;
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
        frames(121);
        assertEquals(2, ScreenProbe.phase(game));
        assertEquals(285, ScreenProbe.sprites(game).size());
        // Punches and kicks to both sides beat the balls that come in; the others hurt the fighter.
        for (int i = 0; i < 600 && (game.getDeadEnemyNum() == 0 || game.getMine().getHp() == 5); i++) {
            GameHost.tap(game, (i % 2 == 0) ? 90 : 510, (i % 4 < 2) ? 365 : 455);
            frames(4);
        }
        assertTrue(game.getDeadEnemyNum() > 0);
        assertTrue(game.getMine().getHp() < 5);
        for (int stage = 1; stage <= 11; stage++) {
            beatAllBalls();
            frames(2);
            assertEquals(3, ScreenProbe.phase(game));
            frames(30);
            GameHost.tap(game, 300, 100);
            frames(2);
            if (stage < 11) {
                assertEquals(1, ScreenProbe.phase(game));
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

    private void beatAllBalls() {
        ItemList<Actor> balls = ScreenProbe.sprites(game);
        for (int i = 0; i < balls.size(); i++) {
            balls.get(i).stop();
        }
    }
}
