package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ScreenProbe;
import jp.ne.valrevex.util.andr_applet.TextWidget;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app through MainActivity and gives the tests its running BattleGame.
 */
public abstract class GameTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected BattleGame game;

    @Before
    public void startApp() {
        start();
    }

    /** Ends the running app, as the system does, and starts it again. */
    protected void restart() {
        stopApp();
        start();
    }

    protected void stopApp() {
        controller.pause().stop().destroy();
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = (BattleGame) Globals.getGame();
        GameHost.surface(game);
    }

    protected void frames(int count) {
        GameHost.frames(game, count);
    }

    protected void tap(String label) {
        TextWidget widget = GameHost.widget(game, label);
        assertNotNull(label + " is not shown", widget);
        GameHost.tap(game, widget);
    }

    /** From the title, a tap skips to the menu. */
    protected void toMenu() {
        frames(2);
        GameHost.tap(game, 300, 250);
        frames(2);
    }

    /** From the menu into the first stage's battle. */
    protected void startNormal() {
        toMenu();
        tap("Normal");
        frames(124);
    }

    /**
     * Beats every ball of the stage and goes on from the stage clear, which comes once their
     * bursts end, into the next battle.
     */
    protected void clearStage() {
        beatAllBalls();
        frames(60);
        GameHost.tap(game, 300, 100);
        frames(124);
    }

    protected void beatAllBalls() {
        ItemList<Actor> balls = ScreenProbe.sprites(game);
        for (int i = 0; i < balls.size(); i++) {
            balls.get(i).stop();
        }
    }

    /** Runs frames until the balls have beaten the fighter and the game is over. */
    protected void loseStage() {
        for (int i = 0; i < 200 && ScreenProbe.phase(game) == 2; i++) {
            frames(60);
        }
    }

    protected SharedPreferences settings() {
        return activity.getSharedPreferences("battle_of_285_pref", 0);
    }
}
