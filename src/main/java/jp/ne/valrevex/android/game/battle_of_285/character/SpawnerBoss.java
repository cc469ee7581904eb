/*
 * A large falling body marked "1" that sheds sparkle particles. Each tick its downward speed grows
 * by 0.1. The first time its lower edge reaches the ground line, it is snapped onto it and bounces
 * up at half speed, with a sound and a shake. The landed flag stops a second bounce, so afterwards
 * it falls through the ground. It is destroyed 100 pixels below the draw area.
 */
package jp.ne.valrevex.android.game.battle_of_285.character;

import jp.ne.valrevex.android.game.battle_of_285.BattleGame;
import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.FontSpec;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.RadialShader;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class SpawnerBoss extends ChildSprite {
	private boolean landed;
	/**
	 * A fixed pool of 30 slots, where null means free. A new particle is placed in the first free
	 * slot every 6 ticks and lives 13 ticks, so only a few slots are ever in use.
	 */
	private Particle[] particles;

	public SpawnerBoss(double x, double y, int type, Actor parent){
		super(x,y,0,0,type,1,parent);
		hp = 10000;
		height = 300;
		width = 300;
		hitHeight = 280;
		hitWidth = 280;
		
		particles = new Particle[30];
	}

	@Override
	protected void paintOverlay(PaintCanvas g){
		//draw body
		g.setShader(new RadialShader(prevX - 50, prevY - 50, 150,
				new float[]{0f,0.4f,1f},
				new ArgbColor[]{ArgbColor.white,ArgbColor.yellow,new ArgbColor(180,180,0)}));
		g.fillOval(x - width/2, y - height/2, width, height);
		
		//draw number
		g.setSolidColor(ArgbColor.red);
		g.applyTo(new FontSpec(FontSpec.serifFamily,FontSpec.boldStyle,250));
		g.drawCenteredText("1", prevX, prevY - 16);
		
		//draw particle
		for(int i=0;i<particles.length;i++){
			if(particles[i] != null){
				particles[i].draw(g);
			}
		}		
	}
	@Override
	protected void beforeUpdate(){
		velocityY += 0.1;
		//make particle
		if(age%6 == 0){
			
			for(int i=0;i<particles.length;i++){
				if(particles[i]==null){
					// Particles appear within ±200 pixels of the centre on each axis, two thirds
					// of the 300-pixel width.
					int bias = width*2/3;
					int xx = Globals.getRandom().nextIntBetween(x - bias,x + bias);
					int yy = Globals.getRandom().nextIntBetween(y - bias,y + bias);
					particles[i] = new Particle(xx,yy);
					break;
				}
			}
		}
		
		//landing
		if(!landed){
			BattleGame game = (BattleGame) Globals.getGame();
			if(game.getSpaceHeight() - height/2 <= y){
				landed = true;
				y = game.getSpaceHeight() - height/2;
				setY(y);
				// A body landing at speed 8 leaves the ground at speed 4 upward.
				velocityY = -velocityY/2;
				
				Globals.getGame().addTempSound("jinari");
				Globals.getGame().startShake(true, 0);
			}
		}
		//update particles
		for(int i=0;i<particles.length;i++){
			if(particles[i] != null){
				particles[i].update();
				if(particles[i].isDead()){
					particles[i]=null;
				}
			}
		}		
		
		if(Globals.getGame().getDrawHeight() + 100 < y){
			destroy();
		}
	}


}
