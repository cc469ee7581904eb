/*
 * A glass-ball character with a yellow face, scripted by age. At tick 0 it plays a sound. It stays
 * still until tick 60, then swings along a circle of radius 40 around its start point for ticks 60
 * to 71. At tick 72 it is put on the ground line and given a new velocity. From tick 72
 * paintOverlay spins the face. Every tick it is clamped so y never goes below the ground line.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.BattleGame;
import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.RadialShader;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class Orbiter extends ChildSprite {
	  private double startX;
	  private double startY;
	  
	public Orbiter(double x, double y, int type, Actor parent) {
		super(x,y,0,0,type,1,parent);
		
		startX = x;
		startY = y;
		hp = 10000;
		
		width = 80;
		height = 160;
		hitWidth = width - 20;
		hitHeight = height - 20;
		
	}
	  @Override
	  protected void paintOverlay(PaintCanvas g){
		  //dark glass ball
		  
		  g.setShader(new RadialShader(prevX-15,prevY-height/4-15,50,
				  new float[]{0,0.2f,1},
				  new ArgbColor[]{ArgbColor.white,ArgbColor.lightGray,ArgbColor.black}));
		  
		  // The ball is a circle of diameter height/2, 80 pixels, filling the upper half of the
		  // sprite and centred at prevY - height/4. The shader's highlight is offset 15 pixels up
		  // and left of that centre.
		  g.fillOval(prevX - height/4, prevY - height/2, height/2, height/2);
		  g.setShader(null);
		  
		  g.setSolidColor(ArgbColor.yellow);
		  if(72 < age){
			  // The face turns about the ball's centre by π/50 per tick, so at age 122 it has made
			  // half a turn.
			  g.rotate(-Math.PI*(age-72)/50, prevX, prevY - height/4);
		  }
		  
		  g.fillArc(prevX - height/5, prevY - height/2 + height/8, height/6,height/8,0,180);
		  g.fillArc(prevX + height/5 - height/6, prevY - height/2 + height/8, height/6,height/8,0,180);
		  g.fillOval(prevX - 13, prevY - 30, 8, 8);
		  g.fillOval(prevX +13 - 8, prevY - 30, 8, 8);
		  g.fillOval(prevX - 4, prevY - 20, 8, 8);
	  }
	  @Override
	  protected void beforeUpdate(){
			if(((BattleGame)Globals.getGame()).getSpaceHeight() < y){
				setY(((BattleGame)Globals.getGame()).getSpaceHeight());
			}

			if(age==0){
				Globals.getGame().addTempSound("pikin");
			}else if(age<60){
				//do nothing
				
			}else if(age==68){
				Globals.getGame().addTempSound("bowling_don");
				
			}else if(age<72){
				// The angle advances 10° per tick from the start point's right side. At age 69 it
				// is 90°, giving an offset of (0, 40).
				double rad = 2*Math.PI*(age-60)/36;
				int dx = NumberUtil.truncate(40*Math.cos(rad));
				int dy = NumberUtil.truncate(40*Math.sin(rad));
				setPosition(dx+startX, dy+startY);
			}else if(age==72){
				setY(((BattleGame)Globals.getGame()).getSpaceHeight());
				setVelocity(0,-5);
			}
	  }

}
