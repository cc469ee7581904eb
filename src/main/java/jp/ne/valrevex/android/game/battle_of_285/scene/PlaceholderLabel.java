/*
 * A pressable dark-gray "? ? ?" text widget with 32 by 16 padding, and a border drawn after the
 * base drawing.
 */
package jp.ne.valrevex.android.game.battle_of_285.scene;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.FontSpec;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.TextWidget;

/**
 * Placeholder label showing "? ? ?" inside a border.
 */
class PlaceholderLabel extends TextWidget {

    PlaceholderLabel() {
        super("? ? ?", 0, 0, true, new FontSpec(18));
        setPadding(32, 16);
        setPressable(true);
        setTextColor(ArgbColor.darkGray);
        setOutlined(true);
    }

    @Override
    protected void draw(PaintCanvas canvas) {
        super.draw(canvas);
        // The border comes after super.draw, so it is painted over the widget's own drawing.
        drawBorder(canvas);
    }
}
