package jp.ne.valrevex.android.game.battle_of_285.character;

import java.util.ArrayList;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.LinearShader;
import jp.ne.valrevex.util.andr_applet.RadialShader;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;
import jp.ne.valrevex.util.andr_applet.game.GameObjectGroup;

/**
 * A two-stage laser. In mode 0 (40 ticks) it draws a charging ring of 12 dots and grows its own
 * hit box. At tick 40 it switches to mode 1. It then lays a line of invisible TrailShot hit areas
 * from its position along angle to past the screen edge, keeping them in shots. Each tick of mode
 * 1 shrinks every trail shot, its own hit box and life, which is also the drawn beam thickness.
 * When life runs out it destroys all the trail shots and then itself. "hard" (base flags 2) slows
 * both growth and shrinking.
 */
public final class LaserBeam extends ChildSprite{

	private double angle;
	private ArrayList<TrailShot> shots;//all trail shot
	private int radius;
	private int life;
	private int mode;//0 expand, 1:shrink
	
	public LaserBeam(double x, double y, double d, double speed, int type,int powerFactor, Actor parent) {
		super(x,y,d,speed,type,powerFactor,parent);
		hp = 10000;
		maxHp = 10000;
		
		height = 200;
		width = 200;
		this.angle = d;
		canHitAgain = true;
		shots = new ArrayList<TrailShot>();
		// With type 2 the ring radius is 200 and life is 200; otherwise they are 400 and 600.
		radius = (type == 2)?200:400;
		life = (type == 2)?200:600;
	}

	@Override
	protected void paintOverlay(PaintCanvas g){
		// Nothing is drawn until the hit box has grown away from zero.
		if(hitWidth!=0){
			float poss[] = {0f,0.6f,1.0f};
			ArgbColor line[] = {ArgbColor.white, new ArgbColor(255,255,0,180), new ArgbColor(255,255,0,0)};
			
			if(mode==0){
				RadialShader shader = new RadialShader(prevX, prevY, life,
						poss,new ArgbColor[]{ArgbColor.white,new ArgbColor(255,255,0,180),new ArgbColor(255,255,0,0)});
				g.setShader(shader);
				if(25<age){
					// After tick 25 a filled disc grows by 3 pixels per tick while a yellow ring
					// closes by 5. At age 30, r is 15 and h is 55.
					int r = (age - 25)*3;
					int h = 80-(age-25)*5;

					g.fillOval(prevX-r, prevY-r,r*2,r*2);
					g.setShader(null);
					g.setSolidColor(ArgbColor.yellow);
					g.strokeOval(prevX-h, prevY-h,h*2,h*2);
					g.setShader(shader);
				}
				int tmpx=radius,tmpy=0;
				
				for(int i=0;i<12;i++){
					//each point is the start point turned a twelfth turn more than the previous one
					tmpx=radius;
					tmpy=0;
					// Dot i sits at i·30° plus a slow drift of 0.01 rad per tick, at distance
					// radius, with a smaller dot at half that distance. At age 32, r1 is 10 and r2
					// is 9.
					double angle2 = Math.PI*i/6 +0.01*age;
					int cx = NumberUtil.truncate(tmpx*Math.cos(angle2)-  tmpy*Math.sin(angle2));
					int cy = NumberUtil.truncate(tmpx*Math.sin(angle2)+  tmpy*Math.cos(angle2));
					tmpx = cx;
					tmpy = cy;
					int r1 = 8+age/16;
					int r2 = 8+age/32;
					g.fillOval(tmpx+prevX-r1, tmpy+prevY-r1,r1*2,r1*2);
					g.fillOval(tmpx/2+prevX-r2, tmpy/2+prevY-r2,r2*2,r2*2);
					
				}
				g.setShader(null);
			}else{
				// The canvas is turned to the beam angle so the rectangle can be drawn
				// axis-aligned. It runs from the centre for 1.5 screen widths, with thickness life
				// and a gradient that is white in the middle and transparent at both edges. The
				// turn is undone before the round glow of radius life is drawn at the origin.
				g.rotate(angle, prevX, prevY);
				//set for line draw
				float poss2[] = {0f,0.3f,0.5f,0.7f,1.0f};
				ArgbColor color2[] = {new ArgbColor(255,255,0,0), line[1],line[0], line[1], line[2]};
				LinearShader lshader = new LinearShader(prevX,prevY-life/2-1,prevX,prevY+life/2+1,poss2,color2);
				g.setShader(lshader);
				g.fillRect(prevX, prevY - life/2, Globals.getGame().getDrawWidth()*3/2, life);
				g.rotate(-angle, prevX, prevY);
				g.setShader(new RadialShader(prevX, prevY, life,
						poss,line));
				g.fillOval(prevX - life, prevY - life, life*2, life*2);
				g.setShader(null);
			}
		}
	}

	@Override
	protected void beforeUpdate(){
		final boolean hard = getBaseFlags() == 2;
		//expand
		if(mode==0){
			if(age==1){
				Globals.getGame().addTempSound("laser");
			}
			if(age ==  40){
				radius = 40;
				mode = 1;
				// Each trail shot gets a square hit area of three quarters of life: 150 when life
				// is 200, 450 when it is 600.
				int w = life*3/4;
				
				//from current position
				int sx = x;
				int sy = y;
				int dx = NumberUtil.truncate(100*Math.cos(angle));
				int dy = NumberUtil.truncate(100*Math.sin(angle));
				// The step is half of a 100-pixel vector along angle. At angle 0 that places a
				// shot every 50 pixels.
				dx = dx/2;
				dy = dy/2;
				while(true){
					sx += dx;
					sy += dy;
					// The loop ends once the step point has passed a screen edge by more than one
					// step in the direction of travel. With dx = 50, that is when sx exceeds the
					// draw width plus 50. The shake is configured once, after the last shot is
					// placed.
					if((0 > dx && sx < dx)||(0 < dx && Globals.getGame().getDrawWidth() + dx < sx)|| (0 > dy && sy < dy) || (0 < dy && Globals.getGame().getDrawHeight() + dy < sy)){
						Globals.getGame().configureShake(true,2,0,hard?15:30);
						break;
					}
					TrailShot shot= new TrailShot(sx,sy,power,w,w,hard?213:214,parent);
					((GameObjectGroup)parent).addChild(shot);
					shots.add(shot);
				}
			}
			if(age%2 == 0){
				// The ring contracts every other tick while the hit box grows every tick, by 5
				// when hard and 15 otherwise.
				radius -= hard?5:15;
			}
			hitWidth += hard?5:15;
			hitHeight += hard?5:15;
		//shrink
		}else {
			for(int i=shots.size()-1;i>=0;i--){
				TrailShot shot = shots.get(i);
				shot.shrink();
			}
			int dd = hard?1:2;
			hitWidth -= dd;
			hitHeight -= dd;
			life -= dd;
			// With dd = 2 and life 600, this ends the beam after 299 shrinking ticks.
			if(life <= dd){
				for(int i=shots.size()-1;i>=0;i--){
					TrailShot shot = shots.get(i);
					shot.destroy();
				}
				destroy();
			}
		}
	}

}
