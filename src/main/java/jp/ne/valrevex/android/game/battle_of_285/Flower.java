package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.game.Actor;

/**
 * The flower of special 11: it flies in from the left to the grown fighter, who then starts
 * throwing (its second phase). It neither hits nor counts as a ball.
 */
public class Flower extends Actor {

	public Flower(int x, int y) {
		super(x, y, 0x2000);
		power = 0;
		width = height = 40;
		clampToScreen = true;
		velocityX = 6;
	}

	@Override
	protected void beforeUpdate() {
		BossBattle boss = (BossBattle) Globals.getGame().getMine();
		if (boss.getX() - 40 <= x) {
			boss.enterPhaseTwo();
			destroy();
		}
	}

	@Override
	protected void paintOverlay(PaintCanvas g) {
		g.setSolidColor(ArgbColor.pink);
		for (int i = 0; i < 5; i++) {
			double rad = 2 * Math.PI * i / 5 + age * 0.1;
			g.fillOval(prevX + (int) (12 * Math.cos(rad)) - 9, prevY + (int) (12 * Math.sin(rad)) - 9, 18, 18);
		}
		g.setSolidColor(ArgbColor.yellow);
		g.fillOval(prevX - 8, prevY - 8, 16, 16);
	}
}
