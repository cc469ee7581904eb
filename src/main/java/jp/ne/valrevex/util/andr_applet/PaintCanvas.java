/*
 * Draws text, shapes and pictures onto an Android Canvas through one shared Paint. Each shape
 * helper sets the paint style it needs and afterwards leaves it at FILL_AND_STROKE, while color,
 * shader and stroke width set by callers stay on the paint for later calls. The constructor starts
 * with a blank Canvas and Paint; setCanvas points drawing at another canvas. pushTransform and
 * popTransform keep a last-in-first-out stack of saved matrices, so calls must pair up.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PaintCanvas
{
  private Canvas canvas;
  private Paint paint;
  private List<Matrix> matrixStack; // transformの保存・復帰スタック
  private List<Float> floatStack; 

  public PaintCanvas(Object canvas)
  {
    setCanvas(new Canvas());
    setPaint(new Paint());
    matrixStack = new ArrayList<Matrix>();
    floatStack = new ArrayList<Float>();
  }

  public Canvas getCanvas()
  {
    return canvas;
  }
  public void setCanvas(Canvas c)
  {
    canvas = c;
  }
  public void setPaint(Paint p)
  {
    paint = p;
  }
  public Paint getPaint()
  {
    return paint;
  }

  public void drawText(String str, int x, int y)
  {
    canvas.drawText(str, x, y, paint);
  }
  /**
   * @param str 文字列
   * @param x 文字列描画の中心のX座標
   * @param y 文字列描画の中心のY座標
   */
  public void drawCenteredText(String str, int x, int y)
  {
    PointF p = centeredTextPoint(paint, str, x, y);
    canvas.drawText(str, p.x, p.y, paint);
  }
  /**
   * @param p Paintオブジェクト
   * @param str 文字列
   * @param x 文字列の中心のX座標
   * @param y 文字列の中心のY座標(行の幅の中心)
   */
  public static final PointF centeredTextPoint(Paint p, String str, int x, int y)
  {
    // Worked case: top -20, bottom 6, descent 5 and a measured width of 40 give textHeight 26, so
    // the baseline is y + 13 - 5 = y + 8 and the left edge is x - 20, putting the middle of the
    // line box at (x, y).
    Paint.FontMetrics fontMetrics = p.getFontMetrics();
    int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    float twidth = p.measureText(str);
    // 中央揃えにするための左詰め項目位置X
    float xx = x - twidth / 2;
    // 中央揃えにするためのベースライン位置Y
    float yy = y + (textHeight >> 1) - fontMetrics.descent;
    return new PointF(xx, yy);
  }

  public int getTextHeight()
  {
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    return (int) (fontMetrics.bottom - fontMetrics.top);
  }
  public int textWidth(String str)
  {
    return (int) paint.measureText(str);
  }
  
  /**
   * @param str 文字列
   * @param x 文字列描画の中心のX座標
   * @param y 文字列描画の中心のY座標
   * @param color 文字色
   * @param frameColor 枠の色
   */
  public void drawOutlinedText(String str, int x, int y, ArgbColor color, ArgbColor frameColor)
  {
    drawCenteredOutlinedText(str, x, y, color, frameColor, 2);
  }
  public void drawOutlinedTextWithWidth(String str, int x, int y, ArgbColor color, ArgbColor frameColor, int strokeWidth)
  {
    // The outline is stroked first with the frame color and given width, then the fill is drawn
    // over it at the old stroke width, so only the outer part of the stroke stays visible.
    paint.setColor(frameColor.getArgb());
    float originalStrokeWidth = paint.getStrokeWidth();
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawText(str, x, y, paint);

    paint.setColor(color.getArgb());
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(originalStrokeWidth);
    canvas.drawText(str, x, y, paint);
    // Ends with the paint at FILL_AND_STROKE and the text color still set.
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }

  public void drawCenteredOutlinedText(String str, int x, int y, ArgbColor color, ArgbColor frameColor, int strokeWidth)
  {
    paint.setColor(frameColor.getArgb());
    float originalStrokeWidth = paint.getStrokeWidth();
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);
    drawCenteredText(str, x, y);

    paint.setColor(color.getArgb());
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(originalStrokeWidth);
    drawCenteredText(str, x, y);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public void setSolidColor(ArgbColor color)
  {
    paint.setShader(null);
    paint.setColor(color.getArgb());
  }

  public void applyTo(FontSpec font)
  {
    font.getFont().applyTo(paint);
  }
  
  public void setShader(ShaderProvider shaderProvider)
  {
    // Opaque black gives the paint full alpha, so the shader is drawn without extra transparency;
    // a null provider removes any shader.
    paint.setColor(Color.BLACK);
    paint.setShader(shaderProvider == null ? null : shaderProvider.getShader());
  }

  public void drawLine(int x1, int y1, int x2, int y2)
  {
    canvas.drawLine(x1, y1, x2, y2, paint);
  }
  public void fillRect(int x, int y, int w, int h)
  {
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(x, y, x + w, y + h, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public void fillOval(int x, int y, int w, int h)
  {
    paint.setStyle(Paint.Style.FILL);
    canvas.drawOval(new RectF(x, y, x + w, y + h), paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public void strokeOval(int x, int y, int w, int h)
  {
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawOval(new RectF(x, y, x + w, y + h), paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  
  /**
   * @param arcWidth 角を丸める楕円の横方向の半径
   * @param arcHeight 角を丸める楕円の縦方向の半径
   */
  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
  {
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth, arcHeight, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * 弧を扇型に塗りつぶす
   * @param x 弧の左端のX座標
   * @param y 弧の上端のY座標
   * @param width 弧の幅
   * @param height 弧の高さ
   * @param startAngle 弧の始点の角度。0で真右、反時計回り。
   * @param arcAngle 弧の始点からの角度
   */
  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
  {
    paint.setStyle(Paint.Style.FILL);
    // Canvas angles run clockwise in degrees, so both are negated: startAngle 90 with arcAngle 45
    // becomes drawArc(-90, -45), a wedge from straight up turning counterclockwise; true joins the
    // ends to the center.
    canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }

  public void drawPolyline(final int[] x, final int[] y)
  {
    paint.setStyle(Paint.Style.STROKE);
    Path polylinePath = new Path();
    // Needs at least one point, and y must be at least as long as x.
    polylinePath.moveTo(x[0], y[0]);
    for(int i = 1; i < x.length; i++){
      polylinePath.lineTo(x[i], y[i]);
    }
    // Closing adds a segment from the last point back to the first.
    polylinePath.close();
    canvas.drawPath(polylinePath, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public void fillPolygon(final int[] x, final int[] y)
  {
    paint.setStyle(Paint.Style.FILL);
    Path polylinePath = new Path();
    polylinePath.moveTo(x[0], y[0]);
    for(int i = 1; i < x.length; i++){
      polylinePath.lineTo(x[i], y[i]);
    }
    // A fill covers the area as if the path were closed, without an explicit close.
    canvas.drawPath(polylinePath, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }

  /**
   * @param picture 画像データ
   * @param x 画像の左上端X座標
   * @param y 画像の左上端Y座標
   */
  public void drawPicture(Picture picture, int x, int y)
  {
    int pictureAlpha = picture.getAlpha();
    if(pictureAlpha != 0){
      Bitmap bitmap = picture.getBitmap();
      paint.setAlpha(pictureAlpha);
      // The whole bitmap is scaled into the picture's display size, which is its setSize value or
      // else the bitmap's own size.
      Rect src = new Rect(0, 0, picture.getBitmapWidth(), picture.getBitmapHeight());
      Rect target = new Rect(x, y, x + picture.getWidth(), y + picture.getHeight());
      canvas.drawBitmap(bitmap, src, target, paint);
      // The paint alpha is reset to opaque after a translucent picture, so later draws are not
      // faded by it.
      if(pictureAlpha != 0xff){
        paint.setAlpha(0xff);
      }
    }
  }
  /**
   * @param picture 画像データ
   * @param centerX 画像の中心位置X座標
   * @param centerY 画像の中心位置Y座標
   */
  public void drawPictureCentered(Picture picture, int centerX, int centerY)
  {
    // Halving by shift floors odd sizes: a 33-pixel-wide picture centered at 100 starts at 84.
    drawPicture(picture, centerX - (picture.getWidth() >> 1), centerY - (picture.getHeight() >> 1));
  }

  public void pushTransform()
  {
    // Canvas.getMatrix returns a copy of the current matrix, so later translate or rotate calls do
    // not change the saved entry.
    matrixStack.add(canvas.getMatrix());
  }
  public void popTransform()
  {
    // Popping an empty stack only logs and leaves the current transform in place.
    if(matrixStack.size() > 0){
      canvas.setMatrix(matrixStack.remove(matrixStack.size() - 1));
    }
    else{
      Log.d("valrevex", "transform array is empty");
    }
  }

  public void translate(double x, double y)
  {
    canvas.translate((float) x, (float) y);
  }

  public void rotate(double rad, double x, double y)
  {
    // Takes radians and converts them to the degrees Canvas expects, rotating about (x, y).
    canvas.rotate((float) Math.toDegrees(rad), (float) x, (float) y);
  }
}
