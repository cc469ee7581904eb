/*
 * Actor at the origin with no attributes that ignores collisions and reports a shared default size
 * of 30.
 */
package jp.ne.valrevex.util.andr_applet.game;

public class FixedSizeSprite extends Actor {
  private static int defaultSize = 30;

  public static int getDefaultSize() {
    return defaultSize;
  }

  protected void onCollidedBy(Actor other) {
  }

  protected FixedSizeSprite() {
    super(0.0, 0.0, 0);
  }
}
