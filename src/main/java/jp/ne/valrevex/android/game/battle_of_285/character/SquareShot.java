/*
 * A square shot whose drawn and hit sizes both equal wh. It moves with direction d at the given
 * speed.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class SquareShot extends ChildSprite {

	
	public SquareShot(double x, double y, int wh, double d, double speed, int type, Actor parent) {
		super(x,y,d,speed,type,1,parent);
		hitWidth = wh;
		width = wh;
		hitHeight = wh;
		height = wh;
		ignoresAttacker = true;
	}

}
