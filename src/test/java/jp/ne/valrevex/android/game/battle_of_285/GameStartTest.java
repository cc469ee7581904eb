/*
 * Follows the start by frame counts, from the credit through the story to the menu. It then checks
 * the locked Endless entry and the coordinates a touch move is recorded in.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import jp.ne.valrevex.util.andr_applet.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameTestBase {

    @Test
    public void opensWithTitleStoryAndMenu() {
        frames(60);
        assertTrue(GameHost.drawnTexts(game).contains("Example Games presents"));
        // The story shows after 420 frames in all.
        frames(300);
        frames(60);
        List<String> story = GameHost.drawnTexts(game);
        assertTrue(story.toString(), story.contains("Story"));
        frames(800);
        for (String label : new String[] {"Normal", "? ? ?", "Settings", "Translation", "Other games", "Donation"}) {
            assertNotNull(label, GameHost.widget(game, label));
        }
        // Endless stays hidden while locked; "? ? ?" stands in its place and explains the lock
        // when tapped.
        assertNull(GameHost.widget(game, "Endless"));
        tap("? ? ?");
        assertTrue(GameHost.drawnTexts(game).contains("Unlock every special to play Endless."));

        // A move is read in the view's own coordinates, as a press is, though the view stands
        // below the window's top.
        long now = SystemClock.uptimeMillis();
        // A down event comes first, so the move belongs to a press.
        game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 60f, 0));
        game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50f, 60f, 0));
        // The private touchY is read by reflection and must equal the event's 60 exactly, with no
        // offset.
        assertEquals(60f, ReflectionHelpers.<Float>getField(game, "touchY"), 0);
    }
}
