/*
 * Plays stages with the special buttons below the play area and checks what they unlock and do.
 * special finds a button by probing its 4-column grid cell among the visible DisableCover widgets.
 * played asks the shadow SoundPool whether a sound resource was played. fighter reads fields of
 * the player's fighter by reflection. unlockAllSpecials writes every flag with data_version 1
 * before a fresh start. The tests cover the first unlock, disabling during an attack, the last
 * special's phases, the raised ground throwing balls, the ground resetting between stages and
 * games, and the Endless mode bonus.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ScreenProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpecialsTest extends GameTestBase {

    /** The special button i, on its grid below the play area. */
    private TextWidget special(int i) {
        // Cells are 60 units wide, four to a row, from (210, 350); for example i = 9 gives x = 210
        // + 60 × 1 = 270 and y = 350 + 60 × 2 = 470.
        double x = 210 + 60 * (i % 4), y = 350 + 60 * (i / 4);
        for (TextWidget w : GameHost.visibleWidgets(game)) {
            if (w instanceof DisableCover && w.checkHit(x, y, false, true)) {
                return w;
            }
        }
        return null;
    }

    private boolean played(int resId) {
        Object pool = ReflectionHelpers.getField(ReflectionHelpers.getField(game.getSoundPlayer(), "poolPlayer"), "soundPool");
        // The shadow SoundPool records each resource played, so a sound can be checked without
        // audio.
        return shadowOf((SoundPool) pool).wasResourcePlayed(resId);
    }

    @Test
    public void clearWithoutSpecialsUnlocksOneThatAttacksOnceAndBeepsWhenRefused() {
        startNormal();
        assertNotNull(special(0));
        // At the start of the first game only special 0 has a button.
        assertEquals(null, special(1));
        clearStage();
        // Clearing a stage without a special unlocks special1 and gives it a button.
        assertTrue(settings().getBoolean("special1", false));
        TextWidget second = special(1);
        assertNotNull(second);
        GameHost.tap(game, second);
        frames(2);
        for (int i = 0; i < 12; i++) {
            // While the special runs, none of the up to 12 buttons is enabled.
            assertFalse(special(i) != null && GameHost.isEnabled(special(i)));
        }
        assertFalse(played(R.raw.beep14));
        // Tapping a button that is refused plays beep14, which had not been played before.
        GameHost.tap(game, special(0));
        frames(1);
        assertTrue(played(R.raw.beep14));
        // A stage cleared with a special unlocks nothing more.
        clearStage();
        assertFalse(settings().getBoolean("special2", false));
    }

    @Test
    public void punchTappedRightAfterASpecialDoesNotReplaceIt() {
        startNormal();
        GameHost.tap(game, special(0));
        // The punch tap comes in the same frame as the special, before any frame has run.
        GameHost.tap(game, 100, 200);
        frames(1);
        // attackType still holds the special's value, not the punch's.
        assertEquals(3, fighter("attackType"));
    }

    private void unlockAllSpecials() {
        stopApp();
        // data_version 1 is written so the start keeps the flags as they are instead of migrating
        // them.
        SharedPreferences.Editor editor = settings().edit().putInt("data_version", 1);
        for (int i = 1; i < 12; i++) {
            editor.putBoolean("special" + i, true);
        }
        editor.commit();
        start();
    }

    private int fighter(String field) {
        return ReflectionHelpers.<Integer>getField(game.getMine(), field);
    }

    @Test
    public void lastSpecialLandsGrowsTakesTheFlowerThrowsAndShrinksBack() {
        unlockAllSpecials();
        startNormal();
        GameHost.tap(game, special(11));
        StringBuilder phases = new StringBuilder();
        // Runs at least 5 frames so the attack can start, then stops at attackType 0 or after 700
        // frames; a phase is recorded only when it differs from the last one, so the sequence
        // 0,0,1,1,2 gives "012".
        for (int t = 0; t < 700 && (t < 5 || fighter("attackType") != 0); t++) {
            frames(1);
            String phase = String.valueOf(fighter("phase"));
            if (!phases.toString().endsWith(phase)) {
                phases.append(phase);
            }
        }
        // All four phases ran in order, none skipped or repeated.
        assertEquals("0123", phases.toString());
        assertEquals(0, fighter("attackType"));
        assertTrue(game.getDeadEnemyNum() > 0);
    }

    /** The balls that have come in and are still alive. */
    private List<Actor> ballsOnField() {
        List<Actor> balls = new ArrayList<>();
        for (int i = 0; i < ScreenProbe.sprites(game).size(); i++) {
            Actor ball = ScreenProbe.sprites(game).get(i);
            if (ReflectionHelpers.<Integer>getField(ball, "wait") == 0 && ball.getHp() > 0) {
                balls.add(ball);
            }
        }
        return balls;
    }

    private boolean groundUp() {
        return ((Background) game.getMap()).isGroundUp();
    }

    @Test
    public void raisedGroundThrowsEveryBallThatComesDownOnIt() {
        unlockAllSpecials();
        startNormal();
        // After 200 frames more than five balls must be on the field for the throw to be checked.
        frames(200);
        List<Actor> bouncing = ballsOnField();
        assertTrue(bouncing.size() > 5);
        GameHost.tap(game, special(8));
        frames(12);
        assertTrue(groundUp());
        frames(150);
        assertFalse(groundUp());
        // Each ball that was bouncing when the ground went up has been thrown and has no hp left.
        for (Actor ball : bouncing) {
            assertEquals(0, ball.getHp());
        }
    }

    @Test
    public void nextStageAndNextGameStartWithTheGroundDown() {
        unlockAllSpecials();
        startNormal();
        GameHost.tap(game, special(8));
        frames(12);
        clearStage();
        // Clearing the stage lowers the ground, and balls still come in and stay on the field
        // afterwards.
        assertFalse(groundUp());
        frames(60);
        assertFalse(ballsOnField().isEmpty());

        GameHost.tap(game, special(8));
        frames(12);
        GameHost.tap(game, 30, 30);
        frames(1);
        tap("To title");
        frames(3);
        startNormal();
        // A new game from the title also starts with the ground down.
        assertFalse(groundUp());
        frames(60);
        assertFalse(ballsOnField().isEmpty());
    }

    @Test
    public void endlessModeOpensOnceAllSpecialsAreUnlockedAndGrantsTheBonusForTheLastBall() {
        unlockAllSpecials();
        toMenu();
        tap("Endless");
        frames(124);
        // After Endless is chosen, the game's mode reads 1.
        assertEquals(1, game.getMode());
        // Waits until the fighter has lost hp, so the bonus can be seen restoring it.
        while (game.getMine().getHp() == 5) {
            frames(10);
        }
        ItemList<Actor> balls = ScreenProbe.sprites(game);
        // Stops the first 284 balls, leaving the big ball at index 284 to come last.
        for (int i = 0; i < 284; i++) {
            balls.get(i).stop();
        }
        frames(1);
        // The big ball comes last, and its bonus is seen and heard before the stage clear.
        balls.get(284).stop();
        frames(1);
        // The last ball's bonus brings hp back to 5, and its text and sound come in the same
        // frame.
        assertEquals(5, game.getMine().getHp());
        assertTrue(GameHost.drawnTexts(game).contains("Bonus!"));
        assertTrue(played(R.raw.power14));
        frames(30);
        // Thirty frames later the game is in phase 3, the stage clear.
        assertEquals(3, ScreenProbe.phase(game));
    }
}
