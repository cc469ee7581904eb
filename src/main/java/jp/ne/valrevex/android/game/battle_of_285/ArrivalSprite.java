package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.game.Actor;

/**
 * The light that falls on the fighter when special 11 starts; on reaching it the fighter begins
 * to grow (its first phase). It neither hits nor counts as a ball.
 */
public class ArrivalSprite extends Actor {

	public ArrivalSprite(int x, int y) {
		super(x, y, 0x2000);
		power = 0;
		width = height = 30;
		clampToScreen = true;
		velocityY = 8;
	}

	@Override
	protected void beforeUpdate() {
		BossBattle boss = (BossBattle) Globals.getGame().getMine();
		if (boss.getY() <= y) {
			boss.enterPhaseOne();
			destroy();
		}
	}

	@Override
	protected void paintOverlay(PaintCanvas g) {
		g.setSolidColor(new ArgbColor(255, 255, 160, 160));
		g.fillRect(prevX - 6, 0, 12, prevY);
		g.setSolidColor(ArgbColor.yellow);
		g.fillOval(prevX - 15, prevY - 15, 30, 30);
	}
}
