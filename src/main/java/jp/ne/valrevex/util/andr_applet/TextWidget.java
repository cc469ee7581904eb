/*
 * Implements a rectangular on-screen item that shows a text label, a picture or both, optionally
 * with a rounded border, and reacts to touches. Internally x and y mark the content box, while
 * paddingX and paddingY widen the area that getX, getY, getWidth, getHeight, the hit tests and the
 * border use; the padding setters shift the stored origin so that outer edge stays put. A
 * constructor sizes the item from its picture or, for text, by measuring through the global
 * canvas, and then places it. Hit tests can latch the pressed state, which paint turns into a
 * downward shift, and click runs the attached Action.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextWidget extends Widget {
    protected int centerX;//中心座標
    protected int centerY;
    protected int paddingX;//GUIの範囲外からイベントを受け取るためにこの値をGUIの範囲に追加する
    protected int paddingY;

    /**
     * Run by click; while null, click does nothing.
     */
    protected Action action;

    protected FontSpec font;
    protected ArgbColor textColor;
    protected ArgbColor borderColor;
    /**
     * Null skips text drawing; the text constructor measures this string to size the widget.
     */
    protected String text;
    protected String description;

    protected Picture normalImage;
    protected Picture disabledImage;
    protected Picture pressedImage; //PRESSED
    /**
     * A pressed state moves the widget down by pressDepth while painting only when this is true.
     */
    protected boolean pressable;
    protected boolean pressed; //PRESSED 現在押されて見えるか(PRESSED)
    /**
     * Pixels of downward shift for a pressed, pressable widget; initLayout resets it to 2 each
     * time it runs.
     */
    protected int pressDepth;

    protected boolean outlined;//Border
    protected boolean active;
    /**
     * Shared by every text widget constructed with a null font.
     */
    protected static final FontSpec defaultFont = new FontSpec(14);//Text

    /**
     * The font is chosen before initText because initLayout measures the text with it, and passing
     * 0 for width and height forces that measurement.
     */
    public TextWidget(String text, int x, int y, boolean alignCenter, FontSpec font) {
        if (font == null) {
            this.font = defaultFont;
        } else {
            this.font = font;
        }
        initText(text, x, y, 0, 0, alignCenter);
    }

    public TextWidget(Picture source) {
        this(source, 0, 0, false);
    }

    /**
     * A null picture gives zero size, and since this path leaves font null, initLayout cannot
     * measure anything and the widget stays 0 by 0.
     */
    public TextWidget(Picture source, int x, int y, boolean alignCenter) {
        int w = 0, h = 0;
        if (source != null) {
            w = source.getWidth();
            h = source.getHeight();
        }
        initImage(source, x, y, w, h, alignCenter);
    }

    /**
     * Width and height must be set before placement because centerAt and setX read them. The text
     * colour, border colour and pressDepth always get their defaults here.
     */
    private final void initLayout(int x, int y, int width, int height, boolean alignCenter) {
        // If either dimension is 0, both are measured, replacing the other given value too; this
        // needs Globals.getGraphics to return a canvas.
        if (width == 0 || height == 0) {
            if (font != null) {
                PaintCanvas g = Globals.getGraphics();
                g.applyTo(font);
                width = g.textWidth(text);
                height = g.getTextHeight();
            }
        }
        this.width = width;
        this.height = height;
        if (alignCenter) {
            centerAt(x, y);
        } else {
            setPosition(x, y);
        }
        textColor = ArgbColor.black;
        borderColor = new ArgbColor(140, 140, 140);
        pressDepth = 2;
    }

    @Override
    public void setX(int x) {
        // Stores the content edge paddingX to the right of the requested outer x, and getX
        // subtracts it back; for example, with paddingX 4, setX(10) stores 14 and getX returns 10.
        super.setX(x + paddingX);
        // The centre uses the outer x plus half the content width, so padding does not move it.
        centerX = x + width / 2;
    }

    @Override
    public void setPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    protected void initText(String text, int x, int y, int width, int height, boolean alignCenter) {
        this.text = text;
        initLayout(x, y, width, height, alignCenter);
    }

    public void setAction(Action act) {
        action = act;
    }

    public void setTextColor(ArgbColor color) {
        textColor = color;
    }

    /**
     * Changes the font that is used to paint this item.
     *
     * @param newFont 新しい Font
     */
    public void setFont(FontSpec newFont) {
        // Measures again with a fresh Paint rather than the global canvas; position and centre are
        // not updated, so the widget grows from its current x and y.
        font = newFont;
        Paint paint = new Paint();
        newFont.getFont().applyTo(paint);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        width = (int) paint.measureText(text);
        height = (int) (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Image precedence: the disabled image when disabled and one is set, else the pressed image
     * when pressed and one is set, else the normal image; text and then the border are drawn over
     * it.
     */
    protected void draw(PaintCanvas g) {
        if (normalImage != null) {
            int ad = 0;
            if (pressable && pressed) {
                ad = pressDepth;
            }
            if (!enabled && disabledImage != null) {
                g.drawPicture(disabledImage, x, y + ad);
            } else if (pressed && pressedImage != null) {
                g.drawPicture(pressedImage, x, y + ad);
            } else {
                g.drawPicture(normalImage, x, y + ad);
            }
        }
        if (text != null) {
            if (font != null) {
                g.applyTo(font);
            }
            if (textColor != null) {
                g.setSolidColor(textColor);
            }
            drawText(g);
        }
        if (outlined) {
            drawBorder(g);
        }
    }

    /**
     * Leaves the font as it was, so the picture constructor does no text measurement.
     */
    protected void initImage(Picture pic, int x, int y, int width, int height, boolean alignCenter) {
        normalImage = pic;
        initLayout(x, y, width, height, alignCenter);
    }

    public boolean hitTest(double x, double y) {
        return checkHit(x, y, true, false);
    }

    public boolean hitTestPress(double x, double y, boolean press) {
        return checkHit(x, y, press, false);
    }

    /**
     * forceTouchMode reports geometry even for a hidden or disabled widget and never changes the
     * pressed state. Otherwise, with press true, a hit latches pressed to true, but a miss leaves
     * it as it was.
     */
    public boolean checkHit(double x, double y, boolean press, boolean forceTouchMode) {
        boolean hit;
        if (!forceTouchMode && (!enabled || !visible)) {
            hit = false;
        } else {
            // Bounds are inclusive on both sides; for example, x 14, width 50 and paddingX 4
            // accept x from 10 through 68.
            hit = (this.x - paddingX <= x) && (x <= this.x + width + paddingX)
                    && (this.y - paddingY <= y) && (y <= this.y + height + paddingY);
        }
        if (!forceTouchMode && press && hit) {
            setPressed(hit);
        }
        return hit;
    }

    @Override
    public int getX() {
        return x - paddingX;
    }

    @Override
    public void setY(int y) {
        super.setY(y + paddingY);
        centerY = y + height / 2;
    }

    @Override
    public void centerAt(int ctrx, int ctry) {
        // Writes x and y directly without adding padding, unlike setX and setY.
        x = ctrx - width / 2;
        y = ctry - height / 2;
        centerX = ctrx;
        centerY = ctry;
    }

    public void setBorderColor(ArgbColor color) {
        borderColor = color;
    }

    @Override
    public void paint(PaintCanvas disp) {
        if (visible) {
            // The shift is undone after drawing so the stored y stays at the unpressed position.
            boolean wasPressed = pressed;
            if (pressable && wasPressed) {
                y += pressDepth;
            }
            draw(disp);
            if (pressable && wasPressed) {
                y -= pressDepth;
            }
        }
    }

    /**
     * fields[0] must be non-null because its width is read unconditionally, while later nulls are
     * skipped. Every non-null field gets the largest content width, raised to min if smaller:
     * widths 40 and 60 with min 50 give 60, and with min 80 give 80. Positions and centres are
     * left unchanged.
     */
    public static int unifyWidth(int min, TextWidget... fields) {
        int width = fields[0].width;
        for (int i = 1; i < fields.length; i++) {
            if (fields[i] != null) {
                if (width < fields[i].width) {
                    width = fields[i].width;
                }
            }
        }
        if (width < min) {
            width = min;
        }
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) {
                fields[i].width = width;
            }
        }
        return width;
    }

    @Override
    public boolean setVisible(boolean newVisible) {
        // Showing a widget again clears active and pressed, so it does not reappear looking
        // pressed.
        boolean result = super.setVisible(newVisible);
        if (newVisible) {
            active = false;
            pressed = false;
        }
        return result;
    }

    @Override
    public int getY() {
        return y - paddingY;
    }

    public void setPaddingX(int px) {
        // Moves the stored content edge by the change in padding so the outer edge from getX stays
        // put; for example, x 14 with padding changed from 4 to 6 becomes 16.
        x += -paddingX + px;
        paddingX = px;
    }

    public void setPadding(int px, int py) {
        setPaddingX(px);
        setPaddingY(py);
    }

    protected void drawText(PaintCanvas g) { //ボタンのテキスト
        g.drawCenteredText(text, x + width / 2, y + height / 2);
    }

    /**
     * While the widget is hidden the call changes nothing and returns false; otherwise it returns
     * true only when the state actually flips.
     */
    public boolean setPressed(boolean pressed) {
        boolean changed = false;
        if (visible && pressed != this.pressed) {
            changed = true;
        }
        if (visible) {
            this.pressed = pressed;
        }
        return changed;
    }

    @Override
    public int getWidth() {
        // The outer width includes padding on both sides, matching the hit area.
        return width + 2 * paddingX;
    }

    public void setPaddingY(int padding) {
        y += -paddingY + padding;
        paddingY = padding;
    }

    protected void drawBorder(PaintCanvas g) {
        Canvas c = g.getCanvas();
        Paint paint = g.getPaint();
        // Stroke width and style are saved and restored so later fills on the shared Paint are
        // unaffected; the colour is not restored and stays the border colour.
        float lastWidth = paint.getStrokeWidth();
        Paint.Style lastStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setColor(borderColor.getArgb());
        // The border follows the padded outer box, with corner radius 6.
        final RectF rect = new RectF(x - paddingX, y - paddingY, x + width + paddingX, y + height + paddingY);
        c.drawRoundRect(rect, 6.0f, 6.0f, paint);
        paint.setStrokeWidth(lastWidth);
        paint.setStyle(lastStyle);
    }

    public void setPressable(boolean pressable) {
        this.pressable = pressable;
    }

    @Override
    public int getHeight() {
        return height + 2 * paddingY;
    }

    public void setOutlined(boolean v) {
        outlined = v;
    }

    public boolean isPressed() {
        return pressed;
    }

    public ArgbColor getTextColor() {
        return textColor;
    }

    public String getDescription() {
        return description;
    }

    public void setPressedImage(Picture pressedImage) {
        this.pressedImage = pressedImage;
    }

    public void click() {
        if (action != null) {
            action.execute();
        }
    }
}
