package jp.ne.valrevex.android.game.battle_of_285;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app from MainActivity, with the save/load stand-in on this
 * machine, plays the surface's part frame by frame, taps through to the menu and into a stage,
 * and writes what the game draws to target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends GameTestBase {

    @Test
    public void run() throws Exception {
        SaveLoadServer server = SaveLoadServer.start(0);
        game.setServer("http://127.0.0.1:" + server.getPort());
        File dir = new File("target/screens");
        dir.mkdirs();
        frames(120);
        shot(dir, "1-title");
        GameHost.tap(game, 300, 250);
        frames(2);
        shot(dir, "2-menu");
        tap("Settings");
        frames(2);
        shot(dir, "3-settings");
        tap("Back");
        frames(2);
        tap("Normal");
        frames(60);
        shot(dir, "4-stage-intro");
        frames(64);
        for (int i = 0; i < 150; i++) {
            GameHost.tap(game, (i % 2 == 0) ? 90 : 510, 365);
            frames(4);
        }
        shot(dir, "5-battle");
        server.stop();
        System.out.println("Screens written to " + dir.getAbsolutePath());
    }

    private void shot(File dir, String name) throws Exception {
        Bitmap bitmap = GameHost.draw(game, null);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
