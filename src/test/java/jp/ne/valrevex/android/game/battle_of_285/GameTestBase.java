package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertNotNull;

import jp.ne.valrevex.util.andr_applet.GameHost;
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
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = activity.getGame();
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
        frames(3);
        frames(121);
    }
}
