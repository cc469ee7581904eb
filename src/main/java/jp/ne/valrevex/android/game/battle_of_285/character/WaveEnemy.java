/*
 * A flying enemy that moves at speed 6 along d, or along a random heading if d is 0. Its vertical
 * speed swings back and forth to make it bob. It is drawn as one of two polygons, switched every 6
 * ticks.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.BossBattle;
import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class WaveEnemy extends ChildSprite {
	private int[][] wavePatternA = {
			{29,19,-24,-17,6,-10,-10,-14,-18,13,32},
			{-11,1,-16,-7,1,-3,-10,-14,-29,-2,-6}};
	private int[][] wavePatternB = {
			{31,13,-26,-14,7,-7,-11,-16,-28,16,31},
			{5,0,12,10,-7,-1,0,3,1,-3,-7}};
	private double amplitude;
	public WaveEnemy(double x, double y, double d, int type, Actor parent) {
		super(x,y,d,6,type,1,parent);
		hp = 10000;
		
		hitWidth = 60;
		width = 60;
		hitHeight = 30;
		height = 30;
		
		if(d ==0){
			// The random heading is 200 to 260 degrees, and the speed is 4.0 to 8.0 in steps of
			// 0.1.
			setDirectionDeg(Globals.getRandom().nextIntBetween(200,260), Globals.getRandom().nextIntBetween(40,80)/10.0);
		}
		// The starting vertical speed sets the limit of the swing in both directions.
		amplitude = velocityY;
	}

	@Override
	protected void paintOverlay(PaintCanvas g){
		int[][] pattern = wavePatternA;
		if(age%12 < 6){
			pattern = wavePatternB;
		}
		g.setSolidColor(ArgbColor.blue.darker());
		((BossBattle)Globals.getGame().getMine()).drawPolygonMirrored(g, pattern[0], pattern[1], prevX, prevY, 1.5, false);

	}
	@Override
	protected void beforeUpdate(){
		// With amplitude -3, the speed climbs from -3 by 0.1 per tick. Once it reaches 3, the sign
		// flip sends it back to about -3, and the cycle repeats.
		velocityY += 0.1;
		if(-amplitude <= velocityY){
			velocityY *= -1;
		}
	}
}
