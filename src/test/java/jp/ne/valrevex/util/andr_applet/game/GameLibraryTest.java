/*
 * Runs the game library under Robolectric: each test gets a fresh Activity and a 600 by 500
 * GameScreen whose onGameStart sets the app id, initialized and then surfaced through GameHost.
 * The scene test feeds taps, moves and frames through GameHost and reads the phase through
 * ScreenProbe. The settings test checks what saving and restoring left in the shared preferences
 * named after the app id. The actor, pad, spinner, loop and group tests build their objects
 * directly and call update, collide or the surface callbacks by hand.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Map;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.SpinnerWidget;
import jp.ne.valrevex.util.andr_applet.game.scene.Scene;
import jp.ne.valrevex.util.andr_applet.game.scene.SceneStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The scene stack, settings, actors and groups of a running GameScreen. */
@RunWith(RobolectricTestRunner.class)
public class GameLibraryTest {
    private Activity activity;
    private GameScreen game;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceStrings.setPackageName(activity.getPackageName());
        game = new GameScreen(activity, 600, 500) {
            // The app id set here names the preferences file that the settings test reads: the id
            // plus "_pref".
            @Override protected void onGameStart() { setAppId("battle_of_285"); }
        };
        game.initialize();
        GameHost.surface(game);
    }

    /** Logs what reaches it; start() marks it finished (active). */
    static class LogScene extends Scene {
        /**
         * Each callback appends a short mark, so one string records the order of press (with its
         * x), release, drag and tick calls; returning true reports the event as handled.
         */
        final StringBuilder log = new StringBuilder();
        @Override public boolean onPress(double x, double y, int id) { log.append("p" + (int) x); return true; }
        @Override public boolean onRelease(double x, double y, int id) { log.append("r"); return true; }
        @Override public boolean onDrag(double x, double y, boolean up) { log.append("d"); return true; }
        @Override protected void onTick() { log.append("t"); }
    }

    @Test
    public void sceneStackFeedsOnlyTopSceneAndEndsThePhase() {
        LogScene bottom = new LogScene();
        LogScene top = new LogScene();
        game.getEventManager().push(bottom);
        game.getEventManager().push(top);
        // The tap appends p300 then r, the move appends d and the two frames append t twice;
        // bottom, under top, gets none of them.
        GameHost.tap(game, 300, 250);
        long now = SystemClock.uptimeMillis();
        game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10f, 10f, 0));
        GameHost.frames(game, 2);
        assertEquals("p300rdtt", top.log.toString());
        assertEquals("", bottom.log.toString());
        // phase is a package-visible field of GameScreen, read through ScreenProbe; it stays 0
        // while no scene has finished.
        assertEquals(0, ScreenProbe.phase(game));

        // A finished top scene ends phase 0; the phase change clears the stack and starts the rest.
        top.start();
        GameHost.frames(game, 1);
        assertEquals(1, ScreenProbe.phase(game));
        assertFalse(game.getEventManager().hasScenes());
        // bottom is started by the phase change even though it never reached the top of the stack.
        assertTrue(bottom.isActive());

        SceneStack stack = new SceneStack();
        LogScene waiting = new LogScene();
        LogScene done = new LogScene();
        stack.push(waiting);
        stack.push(done);
        assertFalse(stack.anyActive());
        done.start();
        assertTrue(stack.anyActive());
        // removeFinished drops the started top scene, so the press falls through to waiting, and
        // no started scene is left.
        stack.removeFinished();
        assertTrue(stack.press(5, 5, 0));
        assertEquals("p5", waiting.log.toString());
        assertFalse(stack.anyActive());
    }

    @Test
    public void settingsRoundTripKeepsCredentialsOutOfDataAndThroughRestore() {
        // Four credential keys: the user id, the password, the password under the app-id prefix
        // and the Twitter access token.
        game.setStringSetting("user_id", "hero");
        game.setStringSetting("password", "pw");
        game.setStringSetting("battle_of_285_password", "pw2");
        game.setStringSetting("twitter_access_token", "tok");
        game.setIntSetting("stage", 3);
        game.setDoubleSetting("volume", 0.5);
        game.setBooleanSetting("special3", true);
        game.setStringSetting("name", "Bob");
        game.saveSettings();
        // The exported data holds none of the four credential values, while plain settings appear
        // as JSON strings: int 3 as "3", double 0.5 as "0.5".
        String data = game.getAllSettingDataString();
        assertFalse(data, data.contains("hero") || data.contains("pw") || data.contains("tok"));
        assertTrue(data, data.contains("\"stage\":\"3\"") && data.contains("\"volume\":\"0.5\""));

        game.setStringSetting("name", "Al");
        game.setIntSetting("extra", 1);
        game.setStringSetting("user_id", "other");
        game.saveSettings();
        // Restoring replaces the plain settings with the exported ones and drops keys the data
        // lacks, such as extra, but leaves credentials as stored now, so user_id stays "other".
        game.restoreSettingsData(data);
        Map<String, ?> stored = activity.getSharedPreferences("battle_of_285_pref", 0).getAll();
        assertNull(stored.get("extra"));
        assertEquals("other", stored.get("user_id"));
        assertEquals("pw", stored.get("password"));
        assertEquals("pw2", stored.get("battle_of_285_password"));
        assertEquals("tok", stored.get("twitter_access_token"));
        // Restored values keep their types in the preferences: the int as an Integer, the double
        // as a Float (0.5f), the boolean as a Boolean.
        assertEquals(3, stored.get("stage"));
        assertEquals(0.5f, stored.get("volume"));
        assertEquals(true, stored.get("special3"));
        assertEquals("Bob", stored.get("name"));

        // Data of credentials alone is written as "{}": restoring it clears the rest.
        game.restoreSettingsData("{}");
        game.saveSettings();
        stored = activity.getSharedPreferences("battle_of_285_pref", 0).getAll();
        assertNull(stored.get("stage"));
        assertEquals("tok", stored.get("twitter_access_token"));
    }

    /**
     * An actor at (x, 100) with a square hit box of side hit, the given power and 5 of 5 hp.
     */
    private static Actor actor(int x, int hit, int power) {
        Actor a = new Actor(x, 100, 0);
        a.hitWidth = a.hitHeight = hit;
        a.power = power;
        a.maxHp = a.hp = 5;
        return a;
    }

    @Test
    public void actorsOverlapAndDamageEachOtherOncePerHitTimer() {
        Actor a = actor(100, 10, 2);
        Actor b = actor(107, 6, 1);
        // The gap is 7 here and 8 below, pinning the edge at 8, which matches half sizes 5 + 3
        // with a strict comparison.
        assertTrue(a.overlaps(b));
        b.setPosition(108, 100);
        assertFalse(a.overlaps(b));
        b.setPosition(107, 100);

        // One collision hurts both ways: a loses b's power 1 (5 to 4), b loses a's power 2 (5 to
        // 3).
        a.collide(b);
        assertEquals(4, a.getHp());
        assertEquals(3, b.getHp());
        assertTrue(a.isHitting() && b.isHitting());
        // While both are hitting, a repeat collision deals no damage.
        a.collide(b);
        assertEquals(4, a.getHp());

        // canHitAgain lands a hit on hitTimer 10 only; the timer ends at effectDuration 20.
        b.canHitAgain = true;
        // After eight updates of a, b's hit still misses; the ninth update is the one after which
        // it lands, 4 to 3.
        for (int i = 0; i < 8; i++) {
            a.update(null);
            a.collide(b);
            assertEquals(4, a.getHp());
        }
        a.update(null);
        a.collide(b);
        assertEquals(3, a.getHp());
        // Nineteen updates end b's hit state, so b can be hit again below.
        for (int i = 0; i < 19; i++) {
            b.update(null);
        }
        assertFalse(b.isHitting());
        b.power = 9;
        b.canBeHit = true;
        // b now deals 9 to a at 3 hp and hp stops at 0; a still deals 2, so b goes from 3 to 1.
        a.collide(b);
        assertEquals(0, a.getHp());
        assertEquals(1, b.getHp());
        // An actor at 0 hp no longer overlaps anything, even at the same position.
        assertFalse(a.overlaps(b));

        // An ignored actor neither hits nor is hit by a non-target.
        Actor ghost = new Actor(100, 100, 0x2000);
        // Built without the helper, ghost starts at 1 hp.
        ghost.power = 3;
        ghost.canBeHit = true;
        ghost.collide(b);
        assertEquals(1, b.getHp());
        assertEquals(1, ghost.getHp());

        // collidesAll tests dead actors too, but passes over an empty entry.
        ItemList<FixedSizeSprite> list = new ItemList<>();
        list.add(null);
        Actor all = actor(300, 10, 1);
        all.collidesAll = true;
        // The null entry is skipped without throwing; with no other actor, hp stays 5.
        all.update(list);
        assertEquals(5, all.getHp());
    }

    @Test
    public void actorBouncesInsideTheCameraViewByItsInset() {
        game.setViewCamera(new Position());
        int top = -game.getDrawHeight() / 2;
        Actor a = new Actor(0, top + 1, 0);
        a.bounceOffWalls = true;
        // Angle -π/2 at speed 3 moves the actor toward the top edge, already one pixel away.
        a.setVelocity(-Math.PI / 2, 3);
        a.update(null);
        // It ends one default sprite size inside the top edge, not at the edge, with its vertical
        // velocity turned around.
        assertEquals(top + FixedSizeSprite.getDefaultSize(), a.getY());
        assertTrue(a.velocityY > 0);
    }

    @Test
    public void directionPadReportsThePressedDirection() {
        // With the pad at (0, 0) and size 100, (100, 50) gives 0 and (50, 100) gives π/2: the
        // angles from (50, 50) with y growing downward.
        DirectionPad pad = new DirectionPad(0, 0, 100, 2);
        assertEquals(0, pad.angleTo(100, 50), 1e-9);
        assertEquals(Math.PI / 2, pad.angleTo(50, 100), 1e-9);
    }

    @Test
    public void spinnerTakesTheEnabledStateSetBeforeItIsBuilt() throws Exception {
        SpinnerWidget[] made = new SpinnerWidget[1];
        // Built and disabled on another thread; the spinner is read only after the main looper has
        // run its posted work, and must carry the disabled state.
        Thread gameThread = new Thread(() -> {
            made[0] = new SpinnerWidget();
            made[0].setEnabled(false);
        });
        gameThread.start();
        gameThread.join();
        ShadowLooper.idleMainLooper();
        assertFalse(made[0].getSpinner().isEnabled());
    }

    @Test
    public void surfaceDestroyedEndsTheGameLoop() {
        game.surfaceCreated(game.getHolder());
        Thread loop = ReflectionHelpers.getField(game, "thread");
        game.surfaceDestroyed(game.getHolder());
        // Checked right after the call with no wait: surfaceDestroyed must not return while the
        // loop thread still runs.
        assertFalse(loop.isAlive());
    }

    @Test
    public void groupPrunesDeadAndOffScreenChildrenAndDiesAfterThem() {
        GameObjectGroup group = new GameObjectGroup(100, 100, 0);
        Actor alive = new Actor(50, 50, 0);
        Actor dead = new Actor(60, 60, 0);
        Actor away = new Actor(-500, 50, 0);
        Actor clamped = new Actor(-500, 60, 0);
        clamped.clampToScreen = true;
        for (Actor c : new Actor[] {alive, dead, away, clamped}) {
            group.addChild(c);
        }
        dead.destroy();
        // One update removes the destroyed child and the off-screen one, marks the off-screen one
        // dead, keeps the clamped one and keeps the order.
        group.update(null);
        assertEquals(2, group.children.size());
        assertEquals(0, group.children.indexOf(alive));
        assertEquals(1, group.children.indexOf(clamped));
        assertTrue(away.isDead());

        // Even stopped and at the end of its lifetime, a group that still has children is not
        // dead.
        group.stop();
        group.age = group.lifeTime;
        assertFalse(group.isDead());
        alive.destroy();
        clamped.destroy();
        // Once its last children are destroyed, one update empties the group and it dies with
        // them.
        group.update(null);
        assertEquals(0, group.children.size());
        assertTrue(group.isDead());
    }
}
