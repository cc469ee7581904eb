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
  public ChildSprite(double ownerX, double ownerY, double lifeTime, double color, int paramInt1, int paramInt2, Actor owner) {
    super(ownerX, ownerY, 0x8000 | paramInt1);
    this.size = 32;
    this.parent = owner;
    this.scale = color;
    setVelocity(lifeTime, color);
    if (owner == null)
      this.power = NumberUtil.truncate(1.0 * paramInt2);
    else
      this.power = NumberUtil.truncate(owner.getSpeed() * paramInt2);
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
