/*
 * A short-lived four-pointed sparkle, kept and drawn by its owner. Each update shrinks it by one
 * step, and the owner drops it once isDead reports it expired.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;

//note: this is not sprite
class Particle{
	private int x;
	private int y;
	private int age;
	
	Particle(int xx,int yy){
		x=xx;
		y=yy;
	}
	void update(){
		age++;
	}
	void draw(PaintCanvas g){
		g.setSolidColor(new ArgbColor(255,255,220));
		int size = 14-age;
		// The star's half-width is 14 - age and its half-height is 1.5 times that. At age 12 they
		// are 2 and 3, the last frame before isDead is true at 13.
		int size2 = 3 * (14-age)/2;
		
		int pol[][] = {
				{-size,-size/3, 0,size/3,size,size/3,0,-size/3},
				{0,-size2/3, -size2,-size2/3,0,size2/3, size2,size2/3}
		};
		for(int k=0; k<pol[0].length;k++){
			pol[0][k] += x;
			pol[1][k] += y;
		}
		g.fillPolygon(pol[0], pol[1]);
	}
	boolean isDead(){
		if(12 < age){
			return true;
		}else{
			return false;
		}
	}
}
