package jp.ne.valrevex.util.andr_applet;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowCanvas;

/**
 * Plays the host's part for a game under Robolectric, whose surface never calls back: the
 * surface size, the frames of the game loop, touches, and a frame drawn the way drawView does.
 */
public final class GameHost {
    public static final int WIDTH = 1200;
    public static final int HEIGHT = 1000;

    private GameHost() {
    }

    public static void surface(GameView game) {
        game.surfaceChanged(game.getHolder(), 0, WIDTH, HEIGHT);
    }

    public static void frames(GameView game, int count) {
        for (int i = 0; i < count; i++) {
            game.updateFrame();
        }
    }

    /** A press and release at a point of the game's base area. */
    public static void tap(GameView game, double x, double y) {
        float sx = (float) (game.viewOffsetX + x * game.viewScale);
        float sy = (float) (game.viewOffsetY + y * game.viewScale);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0);
        game.onTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0);
        game.onTouchEvent(up);
    }

    /** Taps the centre of a widget. */
    public static void tap(GameView game, TextWidget widget) {
        tap(game, widget.x + widget.width / 2.0, widget.y + widget.height / 2.0);
    }

    /** The visible widget showing this text, or null. */
    public static TextWidget widget(GameView game, String text) {
        for (TextWidget w : game.gameObjects) {
            if (w.visible && text.equals(w.text)) {
                return w;
            }
        }
        return null;
    }

    public static List<TextWidget> visibleWidgets(GameView game) {
        List<TextWidget> list = new ArrayList<>();
        for (TextWidget w : game.gameObjects) {
            if (w.visible) {
                list.add(w);
            }
        }
        return list;
    }

    public static boolean isEnabled(Widget widget) {
        return widget.enabled;
    }

    /** Draws one frame the way drawView does, onto a new bitmap. */
    public static Bitmap draw(GameView game, Canvas[] used) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        PaintCanvas g = game.getSKMGraphics();
        g.setCanvas(canvas);
        g.setPaint(new Paint());
        canvas.translate(game.viewOffsetX, game.viewOffsetY);
        game.drawBackground(g, (int) game.viewOffsetX, (int) game.viewOffsetY, WIDTH, HEIGHT);
        canvas.scale(game.viewScale, game.viewScale);
        game.drawOverlay(g);
        if (game.isPaused()) {
            game.drawPauseButton(g);
        }
        game.drawObjects(g);
        game.drawMargins(canvas);
        if (used != null) {
            used[0] = canvas;
        }
        return bitmap;
    }

    /** The texts one frame draws. */
    public static List<String> drawnTexts(GameView game) {
        Canvas[] used = new Canvas[1];
        draw(game, used);
        ShadowCanvas shadow = shadowOf(used[0]);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
