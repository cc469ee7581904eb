/*
 * A tinted smoke column that stands on the floor of the play space, animates, fades from age 101
 * and removes itself at age 120. The constructor prepares the frames and placement, paintOverlay
 * stacks frames by age, and beforeUpdate ends it.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.BattleGame;
import jp.ne.valrevex.android.game.battle_of_285.R;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.ColorTintFilter;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ImageUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

class SmokeEffect extends ChildSprite {

	private Picture[] smokeFrames;

	SmokeEffect(int x, int y, Actor parent) {
		super(x, y, 0, 0, 0, 1, parent);
		// Takes the first row of 48x48 tiles from the smoke sheet; each tile is then tinted and
		// stretched to 192x240.
		smokeFrames = BitmapCache.getInstance().getTiles(R.raw.smoke, 0, 0, 48, 48)[0];
		for (int i = 0; i < smokeFrames.length; i++) {
			smokeFrames[i] = ImageUtil.applyFilter(smokeFrames[i], new ColorTintFilter(1.2, 0.6, 1.4));
			smokeFrames[i].setSize(48 * 4, 48 * 5);
		}

		hp = 10000;
		width = smokeFrames[0].getWidth();
		height = smokeFrames[0].getHeight();
		hitWidth = width - 10;
		hitHeight = height;

		// The centre sits a quarter of the height above the floor, so the lower quarter of the
		// frame lies below it.
		setY(((BattleGame)Globals.getGame()).getSpaceHeight() - height / 4);
		Globals.getGame().addTempSound("gas");
	}

	@Override
	protected void paintOverlay(PaintCanvas canvas) {
		int alpha = 255;
		if (100 < age) {
			alpha = 255 - (age - 100) * 13;
			if (alpha < 0) {
				alpha = 0;
			}
		}
		int index = (age / 3) % smokeFrames.length;
		// Draws the current frame and up to two frames before it, each index 14 px higher; with
		// four or more frames, age 9 gives index 3 and draws frames 1 to 3 at offsets 14, 28 and
		// 42.
		for (int i = index - 2; i <= index; i++) {
			if (i < 0) {
				continue;
			}
			smokeFrames[i].setAlpha(alpha);
			canvas.drawPictureCentered(smokeFrames[i], prevX, prevY - i * 14);
		}
	}

	@Override
	protected void beforeUpdate() {
		if (age == 120) {
			destroy();
		}
	}
}
