/*
 * A growing blob drawn from the bullet picture. For its first 80 ticks it gains 2 pixels of width
 * and 3 of height per tick, and its hit box stays 10 pixels smaller on each axis. If its lower
 * edge, measured from the spawn y, would pass the ground line, it is pushed up. After tick 260 it
 * fades out, and it is destroyed at tick 280.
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

public class Oraoora extends ChildSprite {

	private double baseY;

	public Oraoora(double x, double y, int type, Actor parent) {
		super(x,y,0,0,type,1,parent);
		hp = 10000;
		baseY = y;
		
		parts = new Picture[1][1];
		parts[0][0] = new Picture(R.raw.bullet16);
		width = parts[0][0].getWidth()/2;
		height = parts[0][0].getHeight()/2;
		hitWidth = width - 10;
		hitHeight = height - 10;
		
	}
	
	  @Override
	  protected void paintOverlay(PaintCanvas g){
		  int alpha = 220;
		  if(260 < age){
			  // The fade maps ages 260 to 280 onto alpha 220 to 0: age 270 gives 110.
			  alpha = NumberUtil.truncate((280-age)*220/20.0);
			  if(alpha <0){
				  return;
			  }
			  if(220 < alpha){
				  alpha = 220;
			  }
		  }
		  // Every two ticks the picture drops 2 pixels and is stretched 4 pixels taller, which
		  // makes it jitter.
		  int ofsY = 2*((age%4 < 2)?0:1);
		  parts[0][0].setAlpha(alpha);
		  parts[0][0].setSize(width, height+ ofsY*2);
		  g.drawPicture(parts[0][0], prevX - width/2, prevY - height/2 + ofsY);
	  }
	  @Override
	  protected void beforeUpdate(){
		  if(age == 0){
				Globals.getGame().addTempSound("oraoora");
		  }
		  if(age<80){
			  width += 2;
			  height += 3;
			  hitWidth = width - 10;
			  hitHeight = height - 10;
				//don't fall down the ground...
				if(((BattleGame) Globals.getGame()).getSpaceHeight() < baseY + height/2){
					setY(((BattleGame)Globals.getGame()).getSpaceHeight() - height/2);
				}
		  }
		  if(age == 280){
			  destroy();
		  }
	  }

}
