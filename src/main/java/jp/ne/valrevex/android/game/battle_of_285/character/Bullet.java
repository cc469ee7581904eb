/*
 * A projectile that starts at the given point and moves with direction π/2 at speed 6, drawn as
 * the bullet picture centred on its previous position.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.R;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

class Bullet extends ChildSprite{

	private Picture image = new Picture(R.raw.bullet16);
	
	Bullet(int xx,int yy,Actor parent){
		super(xx,yy,Math.PI/2,6,0,1,parent);
		hp = 10000;
		width = image.getWidth();
		height = image.getHeight();
		// The hit box is 10 pixels narrower and 20 pixels shorter than the picture, so it sits
		// inside the drawn image.
		hitWidth = width - 10;
		hitHeight = height - 20;
	}
	@Override
	protected void paintOverlay(PaintCanvas g){
		g.drawPictureCentered(image, prevX, prevY);
	}

}
