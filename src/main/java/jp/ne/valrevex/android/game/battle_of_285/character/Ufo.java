/*
 * A boss UFO that descends from above the top centre, hovers at height 70 swinging sideways while
 * firing bullets into the battle, then bursts and drifts right while falling with a smoke trail.
 * beforeUpdate moves stage from 0 to 1 to 2, and each change resets age so that timings count from
 * that change. paintOverlay adds the smoke only in stage 2.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.BattleGame;
import jp.ne.valrevex.android.game.battle_of_285.BossBattle;
import jp.ne.valrevex.android.game.battle_of_285.R;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class Ufo extends ChildSprite {

	private int stage;
	private Picture ufoImage;
	private Picture[] smokeFrames;
	
	//コンストラクタ
	public Ufo(int type,Actor parent) {
		super(Globals.getGame().getDrawWidth() / 2, -50, 0, 0, type,1,parent);
		hp = 10000;
		ufoImage = new Picture(R.raw.ufo);
		smokeFrames = BitmapCache.getInstance().getTiles(R.raw.smoke, 0, 0, 48, 48)[0];
		width = ufoImage.getWidth();
		height = ufoImage.getHeight();
		hitWidth = width - 20;
		hitHeight = height - 20;
		clampToScreen = true;
		
		velocityY = 2.0;
		Globals.getGame().addTempSound("ufo");
	}

	//画像表示
	@Override
	protected void paintOverlay(PaintCanvas canvas) {
		canvas.drawPictureCentered(ufoImage, prevX, prevY);
		if (stage == 2) {
			int index = (age / 3) % smokeFrames.length;
			canvas.drawPictureCentered(smokeFrames[index], prevX - 20, prevY - 20 - index * 15);
		}

	}

	//移動設定
	@Override
	protected void beforeUpdate() {
		if (stage == 0) {
			if (70 <= y) {
				// Snaps to exactly 70, so an overshoot from moving at 2 per tick does not leave it
				// lower.
				setY(70);
				velocityY = 0;
				clampToScreen = false;
				stage = 1;
				age = 0;
			}
		} else if (stage == 1) {
			BattleGame game = (BattleGame)Globals.getGame();
			// Swings 250 px to either side of the centre with a 160-tick period; at age 40 the
			// sine is 1 and x is the centre minus 250.
			setX(game.getDrawWidth() / 2 - 250 * Math.sin(age * Math.PI / 80));
			if (age % 14 == 0) {
				BossBattle battle = (BossBattle)game.getMine();
				battle.addChild(new Bullet(x, y, battle));
				game.addTempSound("fire");
			}
			if (386 < age) {
				game.addTempSound("ufo_burst");
				velocityX = 3.0;
				stage = 2;
				age = 0;
			}

		} else if (stage == 2) {
			velocityY += 0.2;
		}
	}

}
