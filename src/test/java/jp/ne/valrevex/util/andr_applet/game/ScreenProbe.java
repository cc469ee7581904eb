package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ItemList;

/**
 * Reads the state of a running GameScreen for the tests.
 */
public final class ScreenProbe {
    private ScreenProbe() {
    }

    public static int phase(GameScreen game) {
        return game.phase;
    }

    public static ItemList<Actor> sprites(GameScreen game) {
        return game.sprites;
    }
}
