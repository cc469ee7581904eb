/*
 * An invisible, stationary hit area laid down in a line by LaserBeam. The beam calls shrink on
 * every tick of its shrink stage and destroys each shot when it finishes.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

final class TrailShot extends ChildSprite{

	public TrailShot(double x, double y, int powerFactor, int hw, int hh, int type, Actor parent) {
		super(x,y,0,0,type,powerFactor,parent);
		hp = 10000;
		maxHp = 10000;
		hitWidth = hw;
		hitHeight = hh;
		passive = true;
		canHitAgain = true;
		ignoresAttacker = true;
		noCollide = true;
		clampToScreen = true;
		bounceOffEdge = true;
		keepAlive = true;
	}

	/**
	 * Only even ages shrink the shot, by 2 pixels per axis for base flags 213 and 3 otherwise. The
	 * hit box stops at zero rather than going negative.
	 */
	void shrink(){
		if(age % 2 !=0){
			return;
		}
		hitWidth -= (getBaseFlags() == 213)?2:3;
		hitHeight -= (getBaseFlags() == 213)?2:3;
		if(hitWidth < 0){
			hitWidth = 0;
		}
		if(hitHeight < 0){
			hitHeight = 0;
		}
	}

	@Override
	protected void paintOverlay(PaintCanvas g) {
	}
	@Override
	protected void onDeath(){
		//do nothing...
	}
}
