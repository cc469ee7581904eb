/*
 * On-screen touch pad drawn as a circle with four arrows, which turns a hit point into a
 * direction. In mode 0 or 1, checkHit passes the point to directionFromPoint, which gives bit
 * flags 1 up, 2 right, 4 down and 8 left, combined for diagonals. In mode 2, checkHit passes it to
 * angleTo, which stores an angle instead. While the pad is pressed, draw dims each arrow whose bit
 * is set.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.TextWidget;

public class DirectionPad extends TextWidget
{
  /** 現在の向き、方向ビット(1,2,4,8)の組合せ */
  private int direction;
  /** 現在の向き、radian */
  private double angle;
  /** 0: 8方向, 1: 4方向, 2: 角度 */
  private int mode;
  private ArgbColor dimColor,lightColor;
  
  public DirectionPad(int x, int y, int size) {
    this(x, y, size, 0);
  }
  
  public DirectionPad(int x, int y, int size, int mode) {
    super("", x, y, false, null);
    this.width = size;
    this.height = size;
    this.mode = mode;
    this.dimColor = new ArgbColor(150, 150, 150, 100);
    this.lightColor = new ArgbColor(255, 255, 255, 100);
  }
  @Override
  protected void draw(PaintCanvas g) {
    g.setSolidColor(lightColor);
    g.strokeOval(x, y, width, height);
    // One arrow is a triangle pointing right: its tip is half the width minus 3 from the centre,
    // and its base is a quarter width further in and 0.18 of the height wide on each side; the
    // offsets are then moved to the centre.
    int length = width / 2 - 3;
    int l1 = NumberUtil.truncate(0.25 * width);
    int w2 = NumberUtil.truncate(0.18 * height);
    int[][] points = {
        {length,length-l1,length-l1},
        {0,w2,-w2}
    };
    int centerX = x+width/2;
    int centerY = y+height/2;
    for (int i=0; i<points[0].length; i++) {
      points[0][i] += centerX;
      points[1][i] += centerY;
    }
    // 各矢印に対応する方向ビット
    final int[] bits = {2,4,8,1};
    final boolean showPressed = pressed && mode != 2;
    // Each pass rotates the same right-pointing arrow by a further quarter turn, so bits maps
    // right to 2, down to 4, left to 8 and up to 1, matching the downward y axis used with atan2
    // below.
    for (int i=0; i<4; i++) {
      g.pushTransform();
      g.rotate(Math.PI*i/2, centerX, centerY);
      g.setSolidColor(showPressed && (bits[i] & direction) != 0 ? dimColor : lightColor);
      g.fillPolygon(points[0],points[1]);
      g.setSolidColor(lightColor);
      g.drawPolyline(points[0],points[1]);
      g.popTransform();
    }
  }
  /**
   * 当たり判定の後、現在の向きを更新する
   */
  public boolean checkHit(double mouseX, double mouseY,boolean pressed, boolean isReleased) {
    boolean result = super.checkHit(mouseX,mouseY,pressed,isReleased);
    if (result) {
      if(mode == 0 || mode == 1) {
        direction = directionFromPoint(mouseX,mouseY);
      }
      else if (mode == 2) {
        angle = angleTo(mouseX,mouseY);
      }
    }
    return result;
  }

  public int directionFromPoint(double mouseX, double mouseY) {
    int direction = 0;
    // The angle is taken from the pad centre, 0 to the right and positive downward; in mode 0 each
    // 45-degree sector is one direction, so a hit at pi/4 lies in (pi/8, 3pi/8] and gives 6, right
    // plus down.
    double theta = Math.atan2(
        mouseY - (y + height / 2),
        mouseX - (x + width / 2));
    if (mode == 0) {
      if (-Math.PI/8 < theta && theta <= Math.PI/8) {
        direction = 2;
      } else if (Math.PI/8 < theta && theta <= Math.PI*3/8) {
        direction = 6;
      } else if (Math.PI*3/8 < theta && theta <= Math.PI*5/8) {
        direction = 4;
      } else if (Math.PI*5/8 < theta && theta <= Math.PI*7/8) {
        direction = 12;
      } else if (-Math.PI*7/8 < theta && theta <= -Math.PI*5/8) {
        direction = 9;
      } else if (-Math.PI*5/8 < theta && theta <= -Math.PI*3/8) {
        direction = 1;
      } else if (-Math.PI*3/8 < theta && theta <= -Math.PI/8) {
        direction = 3;
      } else {
        direction = 8;
      }
    } else if (mode == 1) {
      if (Math.PI/4 < theta && theta <= Math.PI*3/4) {
        direction = 4;
      } else if (-Math.PI/4 < theta && theta <= Math.PI/4) {
        direction = 2;
      } else if (-Math.PI*3/4 < theta && theta <= -Math.PI/4) {
        direction = 1;
      } else {
        direction = 8;
      }
    }
    // The result is also stored in the field, so a direct call changes the state that draw and
    // getDirection use; in mode 2 it stores 0.
    this.direction = direction;
    return direction;
  }
  public double angleTo(double mouseX, double mouseY) {
    angle = Math.atan2(mouseY - (y + height / 2), mouseX - (x + width / 2));
    return angle;
  }
  
  /** 現在の向きを返す */
  public int getDirection() {
    return direction;
  }
}
