/*
 * A kicked shoe that flies up and to the left under gravity, bounces off the floor of the play
 * space, then settles, puffs smoke and fades out. phase 0 is the flight and phase 1 the rest, and
 * landing resets age, so the fade in paintOverlay and the removal in beforeUpdate both count from
 * the moment it settles.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.BattleGame;
import jp.ne.valrevex.android.game.battle_of_285.BossBattle;
import jp.ne.valrevex.android.game.battle_of_285.R;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class KickShoe extends ChildSprite {

	private Picture shoeImage;
	private int phase;

	public KickShoe(double x, double y, int type, Actor parent) {
		super(x, y, 0, 0, type, 1, parent);
		hp = 10000;
		shoeImage = new Picture(R.raw.shoe);
		width = shoeImage.getWidth();
		height = shoeImage.getHeight();
		hitWidth = width - 20;
		hitHeight = height - 20;

		Globals.getGame().addTempSound("kick");

		velocityX = -2;
		velocityY = -9;
	}

	@Override
	protected void paintOverlay(PaintCanvas canvas) {
		canvas.pushTransform();
		if (phase == 0) {
			// Spins only while airborne, with the angle growing with age about the drawn centre.
			canvas.rotate(0.05 * age, prevX, prevY);
		}
		if (phase == 1) {
			if (100 < age) {
				// Fades from age 101 onward: age 110 gives 255 - 130 = 125, and age 120 gives -5,
				// which is clamped to 0.
				int alpha = 255 - (age - 100) * 13;
				if (alpha < 0) {
					alpha = 0;
				}
				shoeImage.setAlpha(alpha);
			}
		}
		canvas.drawPictureCentered(shoeImage, prevX, prevY);
		canvas.popTransform();
	}

	@Override
	protected void beforeUpdate() {
		if (phase == 0) {
			velocityY += 0.2;
			BattleGame game = (BattleGame)Globals.getGame();
			if (game.getSpaceHeight() - height / 2 <= y) {
				if (velocityY < 1) {
					BossBattle battle = (BossBattle)game.getMine();
					battle.insertChildFirst(new SmokeEffect(x, y, parent));
					velocityX = 0;
					velocityY = 0;
					phase = 1;
					age = 0;
				} else {
					// Still too fast to settle, so it reverses and keeps a quarter of the speed: a
					// fall at 8 bounces back up at -2.
					velocityY = -1 * velocityY / 4;
				}
			}
		} else if ((phase == 1) && (age == 120)) {
			destroy();
		}
	}

}
