/*
 * Text or picture button; the text variant paints a rounded, vertically shaded background under
 * the normal widget drawing, darker while pressed.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.FontSpec;
import jp.ne.valrevex.util.andr_applet.LinearShader;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.TextWidget;

/**
 *   グラデーション背景付きのボタン。
 */
public class FrameButton extends TextWidget {

  public static final FontSpec defaultButtonFont = 
    new FontSpec(FontSpec.serifFamily, FontSpec.boldStyle, 18);

  public static final ArgbColor grayColor = new ArgbColor(140, 140, 140);
  
  /** 描画にはgradientが使われる */
  private boolean raised;

  public FrameButton(String text, int width, int height) {
    this(text, width, height, defaultButtonFont);
  }

  public FrameButton(String text, int width, int height, FontSpec font) {
    super(text, width, height, true, font);
    this.setPadding(20, 10);
    setTextColor(ArgbColor.black);
    this.setOutlined(true);
    setBorderColor(grayColor);
    this.raised = true;
  }

  /**
   * The picture variant leaves raised false and padding zero, so draw paints no shaded background
   * and shows only what the base widget draws.
   */
  public FrameButton(Picture pict, int width, int height) {
    super(pict, width, height, true);
    this.setPadding(0, 0);
  }

  /**
   * 背景には縦のグラデーションを置く
   */
  @Override
  protected void draw(PaintCanvas g) {
    if (raised) {
      ArgbColor color = new ArgbColor(255, 240, 240);
      ArgbColor color2 = new ArgbColor(180, 180, 180);
      // Both ends are darkened on press, so the whole gradient looks pushed in.
      if (this.pressed) {
        color = color.darker();
        color2 = color2.darker();
      }
      // The shader runs downward from the top padding edge, light to grey, and is cleared after
      // the fill so the text and border drawn by super.draw are not shaded.
      g.setShader(new LinearShader(x, y - this.paddingY, color, x, y + 
        this.height + this.paddingY * 2, color2));
      g.fillRoundRect(x - this.paddingX, y - this.paddingY, this.width + this.paddingX * 2, this.height + this.paddingY * 2, 6, 6);
      g.setShader(null);
    }
    super.draw(g);
  }
}
