package jp.ne.valrevex.android.game.battle_of_285.scene;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.FontSpec;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.TextWidget;

/**
 * A pressable widget that shows either a text label or an image inside a
 * border, and highlights the border color while active.
 */
class TextOrImageLabel extends TextWidget {

    TextOrImageLabel(String text) {
        super(text, 0, 0, true, new FontSpec(18));
        setPadding(32, 16);
        setPressable(true);
        setTextColor(ArgbColor.white);
        setOutlined(true);
    }

    /**
     * The image variant sets no padding or text color, so its inactive border uses whatever
     * getTextColor returns.
     */
    TextOrImageLabel(Picture image) {
        super(image);
        setPressable(true);
        setOutlined(true);
    }

    @Override
    protected void draw(PaintCanvas canvas) {
        super.draw(canvas);
        // The color is set after super.draw so it applies to the border: orange while active,
        // otherwise the text color.
        canvas.setSolidColor(active ? ArgbColor.orange : getTextColor());
        drawBorder(canvas);
    }
}
