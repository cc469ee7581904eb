/*
 * A sprite that flies off at a random heading between 95° and 165° at speed 12. It draws the
 * shared static picture turned to match that heading.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.AngleConstants;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class RotatingSprite extends ChildSprite {
	/**
	 * Shared by all instances. It starts null and must be assigned before any instance is painted.
	 */
	public static Picture image = null;
	private double angle;

	
	
	public RotatingSprite(double x, double y, int type, Actor parent) {
		super(x,y,0,0,type,1,parent);
		hp = 10000;
		
		width = 128;
		height = 128;
		hitWidth = width - 20;
		hitHeight = height - 20;
		
		angle = Globals.getRandom().nextIntBetween(95,165) * AngleConstants.degToRad;
		setVelocity(angle, 12);
	}
	
	@Override
	protected void paintOverlay(PaintCanvas g){
		g.rotate(angle - Math.PI/2, prevX, prevY);
		// The picture is anchored three quarters of the way down its height, so it turns about a
		// point below its centre.
		g.drawPicture(image, prevX-image.getWidth()/2, prevY-image.getHeight()*3/4);
	}

}
