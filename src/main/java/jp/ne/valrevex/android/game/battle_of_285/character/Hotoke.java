/*
 * A timed attack that runs through three phases driven by beforeUpdate and mirrored in
 * paintOverlay. Phase 0 fades the body image in over 40 ticks with no collision. Phase 1 draws the
 * hand and moves it up and down, shaking the game on each hit, for 240 ticks with collision on.
 * Phase 2 fades the body out and destroys the sprite at tick 40. Each phase change resets age, so
 * every threshold counts from the start of its phase.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.BattleGame;
import jp.ne.valrevex.android.game.battle_of_285.R;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class Hotoke extends ChildSprite {
	private Picture image;
	private Picture handImage;
	private int phase;

	public Hotoke(double x, double y, int type, Actor parent) {
		// The sprite itself starts at the top centre, and its y is later set by phase 1. The given
		// point is kept only in posX/posY, where the body image is drawn.
		super(Globals.getGame().getDrawWidth()/2,0,0,0,type,1,parent);
		posX = NumberUtil.truncate(x);
		posY = NumberUtil.truncate(y);
		hp = 10000;
		
		image = new Picture(R.raw.hotoke);
		handImage = new Picture(R.raw.hotoke_hand);
		width = hitWidth = handImage.getWidth();
		height = hitHeight = handImage.getHeight();
		ignoreCollision = true;
		Globals.getGame().addTempSound("hotoke");
	}
	private int posX;
	private int posY;
	@Override
	protected void paintOverlay(PaintCanvas g){
		final int maxAlpha = 255;
		if(phase == 0){
			// Alpha rises by 7 per tick and is capped at 255: at age 37 it would be 259, so it
			// becomes 255.
			int alpha = age * 7;
			if(maxAlpha < alpha){
				alpha = maxAlpha;
			}
			image.setAlpha(alpha);
		}else if(phase == 1){
			image.setAlpha(maxAlpha);
		}else if(phase == 2){
			int alpha = maxAlpha - age * 7;
			if(alpha <0){
				alpha = 0;
			}
			image.setAlpha(alpha);
		}
		g.drawPictureCentered(image, posX,posY);
		
		if(phase == 1){
			g.drawPictureCentered(handImage, prevX, prevY);
		}
	}
	@Override
	protected void beforeUpdate(){
		if(phase == 0){//appear
			if(age == 40){//holdTime
				phase = 1;
				age = 0;
				ignoreCollision = false;
			}
			
		}else if(phase == 1){//attack
			BattleGame game = (BattleGame) Globals.getGame();
			// The hand rests with its bottom on the ground line. For the first 4 ticks of each 8
			// it is raised 100 pixels. At tick 4 it comes down, which is when the shake and sound
			// fire.
			int yy = game.getSpaceHeight() - handImage.getHeight()/2;
			if((age%8) < 4){
				yy -= 100;
			}
			if(age%8 == 4){
				//hand hits the ground
				game.startShake(true, 1);
				game.addTempSound("jinari");
			}
			setY(yy);
			
			if(age == 240){

				ignoreCollision = true;
				age = 0;
				phase = 2;
			}
		}else if(phase == 2){
			if(age == 40){//disappear
				destroy();
			}
		}
	}
}
