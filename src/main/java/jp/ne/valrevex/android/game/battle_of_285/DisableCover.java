package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.TextWidget;

/**
 * An image button of the battle (punch, kick, special) that a dark cover hides while it is
 * disabled. A covered button still takes presses, so the game can refuse them.
 */
public class DisableCover extends TextWidget {

	public DisableCover(int resId, int x, int y) {
		super(new Picture(resId), x, y, true);
		setPressable(true);
	}

	@Override
	public boolean hitTest(double x, double y) {
		return visible && checkHit(x, y, true, true);
	}

	@Override
	protected void draw(PaintCanvas g) {
		super.draw(g);
		if (!enabled) {
			g.setSolidColor(new ArgbColor(0, 0, 0, 160));
			g.fillRect(x, y, width, height);
		}
	}
}
