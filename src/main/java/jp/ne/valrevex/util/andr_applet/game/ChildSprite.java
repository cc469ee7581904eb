/*
 * Sprite launched by an owner actor at a given angle and speed and drawn at a scale equal to that
 * speed; when it dies it takes one last step and stops.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.Picture;

/**
 * 親スプライトに属するスプライトクラス。
 */
public class ChildSprite extends Actor {
  public static Picture[][] frames = new Picture[20][];

  protected Actor parent;

  protected int size;

  /**
   * 威力は親スプライトの速度に応じて決まる
   */
  public ChildSprite(double x, double y, double angle, double speed, int attributes, int power, Actor owner) {
    super(x, y, 0x8000 | attributes);
    this.size = 32;
    this.parent = owner;
    this.scale = speed;
    setVelocity(angle, speed);
    // With an owner, power is the owner's speed times the given power, truncated; for example,
    // speed 1.5 and power 10 give 15.
    if (owner == null)
      this.power = power;
    else
      this.power = NumberUtil.truncate(owner.getSpeed() * power);
  }

  /**
   * 死ぬ直前に現在地をセットする
   */
  @Override
  protected void onDeath() {
    setPosition(x + velocityX, y + velocityY);
    this.velocityX = (this.velocityY = 0.0D);
  }
}
