/*
 * Models one game object's motion, hit points, damage exchange and death animation. Each frame,
 * update either advances the death animation or, while alive, decays knockback, resolves overlaps
 * with the sprite list, moves by velocity plus push, keeps the object inside the view, rounds to
 * integer pixels and ages it. An actor that leaves the view is destroyed unless clampToScreen is
 * set. collide exchanges damage in both directions, with hitTimer limiting repeat hits. When hp
 * reaches zero, exploding is set and age counts death frames until lifeTime, after which isDead is
 * true and paint draws nothing. Empty hooks such as beforeUpdate, onDeath and paintOverlay are for
 * subclasses.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.RandomHelper;

public class Actor {
	/**
	 * Shared by every actor; chooses which axis collideWithSprites corrects first: true tries y
	 * first, false tries x first.
	 */
	private static boolean pushApart;

	protected int age;
	
	/**
	 * 0 means not hitting; takeDamage sets it to 1 and tickEffect adds one per live on-screen
	 * frame until it reaches effectDuration, then resets it to 0.
	 */
	protected int hitTimer;
	protected boolean canHitAgain;
	protected boolean canBeHit;
	protected double speed;
	/**
	 * Set once hp reaches 0; from then on age counts death-animation frames.
	 */
	protected boolean exploding;
	protected int kind;
	protected boolean passive;
	protected boolean ignoreCollision;
	protected boolean ignoresAttacker;
	protected boolean noCollide;
	protected boolean collisionDisabled;
	protected boolean keepAlive;
	protected boolean clampToScreen;
	protected boolean bounceOffEdge;
	protected boolean bounceOffWall;
	protected boolean bounceOffWalls;
	protected boolean collidesAll;
	/**
	 * Recycled in finalize; inner entries may be null.
	 */
	protected Picture[][] parts;
	
	/**
	 * updateEffect picks one entry at random; finalize recycles every entry, so none may be null.
	 */
	protected Picture[] effects;
	protected int effectRange;
	protected int effectIndex;
	protected int effectOffsetX;
	protected int effectOffsetY;

	protected boolean drawn;
	protected boolean pushed;

	protected int width, height;	
	protected int hitWidth, hitHeight;
	protected double velocityX, velocityY;
	/**
	 * Knockback added on top of velocity each frame, shrinking toward zero by friction * drag per
	 * frame.
	 */
	protected double pushX, pushY;
	protected String soundOnDestroy = "burst";
	protected String soundOnHit = "hit";
	/**
	 * 0x1000 marks a target, 0x2000 ignored, 0x4000 no damage; getBaseFlags clears 0x8000.
	 */
	protected int attributes; // attribute flag bits
	
	/**
	 * Exact doubles are the true position; x and y are their rounded copies used for drawing and
	 * overlap tests.
	 */
	protected double prevExactX, exactX;
	protected double prevExactY, exactY;
	protected int x, prevX;
	protected int y, prevY;
	protected int maxHp;
	protected int hp;
	protected int power;
	protected double scale;
	protected double friction;
	protected double drag;
	protected int effectDuration;
	protected int lifeTime;
	protected double angles[];
	
	public Actor(double x, double y, int attributes)
	{
		this.attributes = attributes;
		
		prevExactX = exactX = x;
		prevExactY = exactY = y;
		prevX = this.x = (int)x;
		prevY = this.y = (int)y;
		
		maxHp = 1;
		hp = 1;
		power = 1;
		
		scale =1.0;
		friction = 0.5;
		drag = 1.0;
		effectDuration = 20;
		lifeTime = 100;

		setSpeed(1.0);

		angles = new double[1];
		for( int i = angles.length - 1; i >= 0; i--)
		{
			angles[i] = 1.0;
		}
	}

	/**
	 * Off screen when the center lies more than one actor width or height beyond the view. Without
	 * a camera the view is 0..dw by 0..dh; with one it is centered on the camera, e.g. dw 480,
	 * camera x 1000, width 32 gives an x range of 728..1272.
	 */
	public boolean isOffScreen()
	{
		GameScreen game = Globals.getGame();
		Position pos = game.getViewCamera();
		int dw = game.getDrawWidth();
		int dh = game.getDrawHeight();
		int x1;
		int x2;
		int y1;
		int y2;
		if( pos == null ) {
			x1 = -width;
			x2 = dw+width;
			y1 = -height;
			y2 = dh+height;
		} else {
			int x = (int)pos.getX(); 
			int y = (int)pos.getY();
			x1 = x - dw/2 - width;
			x2 = dw/2 + x + width;
			y1 = y - dh/2 - height;
			y2 = dh/2 + y + height;
		}
		return this.x < x1 || x2 < this.x
				|| this.y < y1 || y2 < this.y;
	}
	/**
	 * onDeath runs only on the first call that sets exploding; age restarts the death animation.
	 */
	public void stop()
	{
		hp = 0;
		if( !exploding ) onDeath();
		exploding = true;
		age = 0;
	}
	
	/**
	 * age = lifeTime makes isDead true at once, skipping the animation; finalize then recycles the
	 * images.
	 */
	public void destroy()
	{
		stop();
		age = lifeTime;
		finalize();
	}
	
	/**
	 * Position and velocity are kept; only health, death and hit state reset.
	 */
	public void revive()
	{
		hp = maxHp;
		exploding = false;
		age = 0;
		hitTimer = 0;
		drawn = false;
	}

	/**
	 * Called from paint, so prevX and prevY hold the last drawn position, which paintShadow uses.
	 */
	protected void saveLastPosition()
	{
		prevX = x;
		prevY = y;
	}

	public int getHp()
	{
		return hp;
	}

	public int getMaxHp()
	{
		return maxHp;
	}

	public double getSpeed()
	{
		return speed;
	}

	public boolean isHitting()
	{
		return (hitTimer != 0);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setSpeed(double speed)
	{
		this.speed = speed;
	}

	public void setPosition(double x, double y)
	{
		this.x = (int)x;
		this.exactX = x;
		this.y = (int)y;
		this.exactY = y;
	}

	public void setDirectionDeg(int degree, double speed)
	{
		setVelocity(degree * Math.PI/180, speed);
	}

	/**
	 * hp is floored at 0. Only the first hit per update adds knockback, because update clears
	 * pushed; the push comes from the attacker's getRelativeX/Y, which return 0 unless overridden.
	 */
	public void takeDamage(int d, Actor attackedBy)
	{
		int damage = calcDamage(d, attackedBy);
		hp -= damage;
		if (hp < 0) {
			hp = 0;
		}
		hitTimer = 1;
		if( !pushed )
		{
			addPush(attackedBy.getRelativeX(this), attackedBy.getRelativeY(this));
			pushed = true;
		}
	}
	
	public void update(ItemList<FixedSizeSprite> list)
	{
		pushed = false;
		GameScreen game = Globals.getGame();
		// Dead actors skip movement; the first dead frame moves once more and calls onDeath, later
		// frames count age.
		if( hp <= 0)
		{
			if( exploding )
			{
				onFrameStart();
				if (age == 0)
				{
					// The destroy sound plays on the frame where age is still 0.
					game.addTempSound(soundOnDestroy);
				}
				++age;
			} else {
				// first frame after death: move once more, then start exploding
				age = 0;
				exactX += velocityX;
				exactY += velocityY;
				x = (int)exactX;
				y = (int)exactY;
				onDeath();
				exploding = true;
			}
		} else {
			// Saved before any movement, so the previous exact position is the start of this
			// frame.
			prevExactX = exactX;
			prevExactY = exactY;

			beforeUpdate();
			Position pos = game.getViewCamera();
			int dw = game.getDrawWidth();
			int dh = game.getDrawHeight();
			// Push decays toward zero and is clamped there, never changing sign: pushX 3 with
			// friction 0.5 and drag 1 becomes 2.5, 2.0 and so on, reaching 0 after six frames.
			if (pushX != 0.0D) {
				if (0.0D < pushX) {
					pushX -= friction * drag;
					if (pushX < 0.0D) {
						pushX = 0.0D;
					}
				} else {
					pushX += friction * drag;
					if (0.0D < pushX) {
						pushX = 0.0D;
					}
				}
				// Cancels push that would carry x past a margin of one default sprite size inside
				// the view edge.
				if (bounceOffEdge) {
					int x1 , x2;
					if( pos == null ) {
						x1 = FixedSizeSprite.getDefaultSize();
						x2 = dw - FixedSizeSprite.getDefaultSize();
					} else {
						x1 = (int)pos.getX()-dw/2 + FixedSizeSprite.getDefaultSize();
						x2 = (int)pos.getX()+dw/2 - FixedSizeSprite.getDefaultSize();
					}
					if (x + pushX < x1 ||
							x2 < x + pushX) {
						pushX = 0.0D;
					}
				}
			}
			if (pushY != 0.0D) {
				if (0.0D < pushY) {
					pushY -= friction * drag;
					if (pushY < 0.0D) {
						pushY = 0.0D;
					}
				} else if (pushY < 0.0D) {
					pushY += friction * drag;
					if (0.0D < pushY) {
						pushY = 0.0D;
					}
				}
				if (bounceOffEdge) {
					int y1, y2;
					if( pos == null ) {
						y1 = FixedSizeSprite.getDefaultSize();
						y2 = dh - FixedSizeSprite.getDefaultSize();
					} else {
						y1 = (int)pos.getY()-dh/2 + FixedSizeSprite.getDefaultSize();
						y2 = (int)pos.getY()+dh/2 - FixedSizeSprite.getDefaultSize();
					}
					if (y + pushY < y1 ||
							y2 < y + pushY) {
						pushY = 0.0D;
					}
				}
			}
			// Runs before integration; it tests the predicted next position and may move the actor
			// or zero its velocity and push.
			collideWithSprites(list);

			exactX += velocityX + pushX;
			exactY += velocityY + pushY;

			// Keeps the whole actor inside the view, e.g. dw 480 and width 40 with no camera
			// limits exactX to 20..460; bounceOffWall also reverses velocity on that axis.
			if (bounceOffEdge) {
				int x1, y1, x2, y2;
				int hw = width >> 1;
				int hh = height >> 1;
				if( pos == null ) {
					x1 = hw;
					x2 = dw - hw;
					y1 = hh;
					y2 = dh - hh;
				} else {
					x1 = (int)pos.getX() - dw/2 + hw;
					x2 = (int)pos.getX() + dw/2 - hw;
					y1 = (int)pos.getY() - dh/2 + hh;
					y2 = (int)pos.getY() + dh/2 - hh;
				}
				if (exactX < x1) {
					exactX = x1;
					pushX = 0.0D;
					if (bounceOffWall) {
						velocityX *= -1;
					}
				} else if (x2 < exactX) {
					exactX = x2;
					pushX = 0.0D;
					if (bounceOffWall) {
						velocityX *= -1;
					}
				}
				if (exactY < y1) {
					exactY = y1;
					pushY = 0.0D;
					if (bounceOffWall) {
						velocityY *= -1;
					}
				} else if (y2 < exactY) {
					exactY = y2;
					pushY = 0.0D;
					if (bounceOffWall) {
						velocityY *= -1;
					}
				}
			}
			
			// Uses 55% of the size plus a default-size margin, e.g. width 40 gives hw 22, and
			// tests x and y before this frame's rounding.
			if (bounceOffWalls) {
				int hw = (width * 11/ 20);
				int hh = (height * 11 / 20);
				int df = FixedSizeSprite.getDefaultSize();
				int x1, y1, x2, y2;
				if( pos == null ) {
					x1 = hw + df;
					x2 = dw - hw - df;
					y1 = hh + df;
					y2 = dh - hh - df;
				} else {
					x1 = (int)pos.getX() - dw/2 + hw + df;
					x2 = (int)pos.getX() + dw/2 - hw - df;
					y1 = (int)pos.getY() - dh/2 + hh + df;
					y2 = (int)pos.getY() + dh/2 - hh - df;
				}

				if (x < x1) {
					exactX = x1;
					velocityX *= -1;
				} else if (x2 < x) {
					exactX = x2;
					velocityX *= -1;
				}
				if (y < y1) {
					exactY = y1;
					velocityY *= -1;
				} else if (y2 < y) {
					exactY = y2;
					velocityY *= -1;
				}
			}
			// Only now are the integer coordinates updated from the exact ones.
			x = (int)MathUtil.round(exactX);
			y = (int)MathUtil.round(exactY);
			// With clampToScreen set, leaving the view never destroys the actor.
			if( clampToScreen || !isOffScreen() )
			{
				if( hp > 0)
				{
					++age;
					if( age < 0 ) age = 0; //overflow check
				}
				tickEffect();
			} else {
				destroy();
			}
		} //end of else
	}
	
	/**
	 * Empty hook called by collideWithSprites for each overlapped sprite.
	 */
	public void onCollidedWith(FixedSizeSprite other)
	{
	}
	/**
	 * Plays the hit sound unless this actor has the ignored or no-damage flag.
	 */
	protected void onHitSprite(Actor other)
	{
		if( !isIgnored() && !isNoDamage() )
		{
			Globals.getGame().addTempSound(soundOnHit);
		}
	}
	protected void paintOverlay(PaintCanvas g)
	{
		
	}
	/**
	 * drawn is set on any call; kinds 6 and 7 draw a shrinking disc, kind 8 two stars, any other
	 * kind nothing.
	 */
	protected void paintEffect(PaintCanvas g, int elapsed)
	{
		drawn = true;
		if( kind == 6 || kind == 7 )
		{
			paintShadow(g, elapsed);
		} else if( kind == 8 ) {
			// two blinking stars moving apart along a parabola
			int[][] pos = new int[2][10];
			int r;
			// Star radius is a fifth of the width but at least 20.
			if( width / 5 < 20 )
			{
				r = 20;
			} else {
				r = width / 5;
			}
			// Ten vertices: even indexes at radius r, odd ones at r/2 rotated 36 degrees, starting
			// straight up.
			for( int i = 0; i < 5; i++)
			{
				double rad = 2*i*Math.PI/5 -Math.PI/2;
				pos[0][2*i] = (int)(r*Math.cos(rad));
				pos[1][2*i] = (int)(r*Math.sin(rad));
				pos[0][2*i+1] = (int)(r/2*Math.cos(rad+Math.PI/5));
				pos[1][2*i+1] = (int)(r/2*Math.sin(rad+Math.PI/5));
			}
			// Parabolic rise: 0.1 * (elapsed - 15)^2 - 22.5 gives 0 at elapsed 0, -22 at 15 (the
			// int cast truncates -22.5) and 0 again at 30.
			int yw = elapsed-15;
			yw = (int)(0.1*(yw*yw) - 22.5);
			g.translate(x+elapsed,y+yw);
			// Colors swap every 8 frames, with the two stars out of phase.
			if( age % 16 < 8 )
				g.setSolidColor(ArgbColor.yellow);
			else
				g.setSolidColor(new ArgbColor(200,255,200));
			g.fillPolygon(pos[0], pos[1]);
			g.translate(-(x+elapsed),-(y+yw));
			g.translate(x-elapsed,y+yw);
			if( 8 <= age % 16)
				g.setSolidColor(ArgbColor.yellow);
			else
				g.setSolidColor(new ArgbColor(200,255,200));
			g.fillPolygon(pos[0], pos[1]);
			g.translate(-(x-elapsed),-(yw+y));
		}
		
	}
	
	/**
	 * Returning true makes collideWithSprites restore the pre-collision position and velocity.
	 */
	public boolean isHitBy(FixedSizeSprite other,
			double previousX,
			double previousY,
			double previousVelocityX,
			double previousVelocityY)
	{
		return false;
	}

	public void resetHit()
	{
		drawn = false;
	}
	
	protected int calcDamage(int damage, Actor attackedBy)
	{
		return damage;
	}

	/**
	 * Tests the rounded predicted position against each sprite's box; boxes overlap when both
	 * center distances are below the summed half sizes. Returns the lowest overlapping index,
	 * since the loop counts down, or -1.
	 */
	public int collideWithSprites(ItemList<FixedSizeSprite> list) {
		if (!collisionDisabled && list != null) {
			double nx = (int)MathUtil.round(exactX + velocityX + pushX);
			double ny = (int)MathUtil.round(exactY + velocityY + pushY);

			double previousX = exactX;
			double previousY = exactY;

			double previousVelocityX = velocityX;
			double previousVelocityY = velocityY;
			
			// Integer division happens before widening, so odd sizes round down.
			double hw = width/2;
			double hh = height/2;
			
			int collision = -1;
			for (int i = list.size() - 1; 0 <= i; i--)
			{
				FixedSizeSprite actor = list.get(i);
				// Dead sprites are skipped unless collidesAll is set.
				if( actor != null && (collidesAll || !actor.isDead()))
				{
					double ax = actor.exactX;
					double ay = actor.exactY;
					double my_hw = hw;
					double actor_hw = actor.width/2;
					double ghw = my_hw + actor_hw;
					double my_hh = hh;
					double actor_hh = actor.height/2;
					double ghh = my_hh + actor_hh;
					if ( ( MathUtil.abs(nx - ax) < ghw) && (MathUtil.abs(ny - ay) < ghh)) {
						onCollidedWith(actor);
						actor.onCollidedBy(this);
						
						// If the current x already overlaps, the actor is moved to the nearer side
						// in y, otherwise in x; if it still overlaps on both axes, it is pushed
						// out vertically. E.g. two 20-wide boxes with ax 100 and nx 110 give
						// setX(120) and velocityX 0.
						if( pushApart )
						{
							if( MathUtil.abs(x-ax) < ghw )
							{
								if( ay < ny)
								{
									setY(ay + actor_hh + my_hh);
								} else {
									setY(ay - actor_hh - my_hh);
								}
								pushY = 0;
								velocityY = 0;
							} else if( MathUtil.abs(y-ay) < ghh )
							{
								if( ax < nx)
								{
									setX(ax + actor_hw + my_hw);
								} else {
									setX(ax - actor_hw - my_hw);
								}
								pushX = 0;
								velocityX = 0;
							}
							if( MathUtil.abs(x-ax) < ghw &&
								MathUtil.abs(y-ay) < ghh )
							{
								if( y < ay)
								{
									setY(ay - actor_hh - my_hh);
								} else {
									setY(ay + actor_hh + my_hh);
								}
							}
						} else { //pushApart = false
							// Mirrors the branch above with the axes swapped: x is corrected first
							// and the final push-out is horizontal.
							if( MathUtil.abs(y-ay) < ghh )
							{
								if( ax < nx)
								{
									setX(ax + actor_hw + my_hw);
								} else {
									setX(ax - actor_hw - my_hw);
								}
								pushX = 0;
								velocityX = 0;
							} else if( MathUtil.abs(x-ax) < ghw )
							{
								if( ay < ny)
								{
									setY(ay + actor_hh + my_hh);
								} else {
									setY(ay - actor_hh - my_hh);
								}
								pushY = 0;
								velocityY = 0;
							}
							if( MathUtil.abs(x-ax) < ghw &&
								MathUtil.abs(y-ay) < ghh )
							{
								if( x < ax)
								{
									setX(ax - actor_hw - my_hw);
								} else {
									setX(ax + actor_hw + my_hw);
								}
							}
						}
						collision = i;
					}
				}
			}

			// undo large jumps caused by the correction unless moving fast
			if (MathUtil.abs(previousVelocityX) <= 100.0D
					&& MathUtil.abs(previousVelocityY) <= 100.0D) {
				if (100.0D < MathUtil.abs(previousX - exactX)) {
					setX(previousX);
				}
				if (100.0D < MathUtil.abs(previousY - exactY)) {
					setY(previousY);
				}
			}
			// Only the lowest-index overlapped sprite is asked; a true answer cancels the whole
			// correction.
			if (collision != -1
					&& isHitBy(list.get(collision), previousX, previousY,
							previousVelocityX, previousVelocityY)) {
				setPosition(previousX, previousY);
				velocityX = previousVelocityX;
				velocityY = previousVelocityY;
				collision = -1;
			}

			return collision;
		}
		return -1;
	}
	public void setX(double x)
	{
		this.x = (int)x;
		this.exactX = x;
	}
	/**
	 * Angle in radians, e.g. pi/2 at speed 2 gives velocity (about 0, 2).
	 */
	public void setVelocity(double rad, double speed)
	{
		velocityX = Math.cos(rad) * speed;
		velocityY = Math.sin(rad) * speed;
	}
	
	public void paintBack(PaintCanvas g)
	{
		
	}
	/**
	 * The radius shrinks linearly from width to 0 over lifeTime, e.g. width 40, lifeTime 100,
	 * elapsed 50 gives 20. lifeTime must not be 0.
	 */
	protected void paintShadow(PaintCanvas g, int elapsed)
	{
		int r = width * (lifeTime-elapsed)/lifeTime;
		if( kind == 6 )
			g.setSolidColor(ArgbColor.white);
		else
		if( kind == 7 )
			g.setSolidColor(ArgbColor.black);
		
		// Centered on the last drawn position; kinds other than 6 and 7 keep whatever color the
		// canvas already has.
		g.fillOval(prevX-r, prevY-r, r*2, r*2);
	}
	protected void onDeath()
	{
		
	}
	protected void beforeUpdate()
	{
		
	}
	public void setY(double y)
	{
		this.y = (int)y;
		this.exactY = y;
	}
	/**
	 * Adds to any push still decaying.
	 */
	public void addPush(double vx, double vy)
	{
		pushX += vx;
		pushY += vy;
	}
	/**
	 * Damage flows both ways: first this actor takes actor.power, then actor takes this.power. A
	 * hit lands when the victim is not hitting, when the attacker's canBeHit is set, or under
	 * canHitAgain when the victim's hitTimer is a multiple of 10. With effectDuration 20 that is
	 * only at hitTimer 10.
	 */
	public void collide(Actor actor)
	{
		if( !isIgnored() || actor.isTarget() )
		{
			if (actor.power > 0)
			{
				if (!ignoresAttacker)
				{
					if (passive)
					{
						onAttacked(actor);
					}
					else
					{
						if (!isHitting())
						{
							onHitSprite(actor);
							takeDamage(actor.power, actor);
						}
						else if (actor.canBeHit)
						{
							onHitSprite(actor);
							takeDamage(actor.power, actor);
						}
						else if (actor.canHitAgain)
						{
							if (hitTimer % 10 == 0)
							{
								onHitSprite(actor);
								takeDamage(actor.power, actor);
							}
						}
					}
				}
			}
			// Passive actors and those with ignoresAttacker never take damage from this actor.
			if ((power > 0) && (!actor.ignoresAttacker) && (!actor.passive))
			{
				if (!actor.isHitting())
				{
					onAttack(actor);
					actor.takeDamage(power, this);
				}
				else if (canBeHit)
				{
					onAttack(actor);
					actor.takeDamage(power, this);
				}
				else if (canHitAgain)
				{
					if (actor.hitTimer % 10 == 0)
					{
						onAttack(actor);
						actor.takeDamage(power, this);
					}
				}				
			}

		}
	}
	
	/**
	 * The transform push and pop keep any translation made by the paint hooks from leaking to
	 * later actors.
	 */
	public void paint(PaintCanvas g)
	{
		if( isDead() ) return;
		if( isOffScreen() ) return;
		saveLastPosition();
		g.pushTransform();
		if (exploding)
		{
			paintBlink(g);
		} else {
			if( !isOffScreen() )
				paintOverlay(g);
		}
		g.popTransform();
	}
	
	protected void onFrameStart()
	{
	
	}
	/**
	 * A passive actor only plays the hit sound, and only when the attacker is a target.
	 */
	protected void onAttacked(Actor attacker)
	{
		if( attacker.isTarget() )
		{
			onHitSprite(attacker);
		}
	}
	
	protected void paintBlink(PaintCanvas g)
	{
		paintEffect(g, age);
	}
	
	public boolean isDead()
	{
		return (exploding && (lifeTime <= age));
	}
	
	protected void onAttack(Actor target)
	{
		if( !isIgnored() && target.isTarget())
		{
			Globals.getGame().addTempSound(target.soundOnHit);
		}
	}
	

	/**
	 * Hit boxes are centered on x and y; strict comparisons mean touching edges do not count, e.g.
	 * hitWidth 10 each gives w 10, so dx must be between -9 and 9. A zero hit size, 0 hp or
	 * ignoreCollision on either side gives false.
	 */
	public boolean overlaps(Actor target)
	{
		boolean res = false;
		if ((hp > 0) && (target.hp > 0) && (hitWidth != 0)
				&& (hitHeight != 0) && (!ignoreCollision)
				&& (!target.ignoreCollision))
		{
				int dx = x - target.x;
				int dy = y - target.y;
				int hx = hitWidth + target.hitWidth;
				int hy = hitHeight + target.hitHeight;
				int w = hx >> 1;
				int h = hy >> 1;
				if ((-w < dx) && (dx < w) && (-h < dy) && (dy < h))
				{
					res = true;
				}
		}		  
		return res;
	}

	/**
	 * Overrides Object.finalize, so garbage collection may also run it after destroy has already
	 * called it.
	 */
	@Override
	public void finalize() // release images
	{
		if (this.parts != null)
		{
			for( int i = 0; i < parts.length; i++)
			{
				for( int j = 0; j < parts[i].length; j++)
				{
					if( parts[i][j] != null )
						parts[i][j].recycle();
				}
			}
		}
		if( this.effects != null )
		{
			for( int i = this.effects.length-1; 0<=i; i--)
			{
				this.effects[i].recycle();
			}
		}
	}
	
	public double getRelativeX(Actor from)
	{
		return 0.0D;
	}
	public double getRelativeY(Actor from)
	{
		return 0.0D;
	}
	/**
	 * Radians from this actor toward the other, from atan2, in -pi..pi.
	 */
	public double angleTo(Actor actor)
	{
		return Math.atan2(actor.exactY - exactY, actor.exactX - exactX);
	 }
	/**
	 * Does nothing unless a hit is in progress.
	 */
	protected void tickEffect()
	{
	
		if( hitTimer > 0 )
		{
			updateEffect();
			++hitTimer;
			if( effectDuration <= hitTimer )
				hitTimer = 0;
		}
	}
	protected void updateEffect()
	{
		if( effects != null )
		{
			// Rerolls at ages 1, 4, 7 and so on, so the effect image and offset change every third
			// frame.
			if( ((age-1) % 3) == 0 )
			{
				// pick a random hit effect image and jitter its offset
				RandomHelper rand = Globals.getRandom();
				effectIndex = rand.nextIntBelow(effects.length);
				effectOffsetX = rand.nextSymmetric(effectRange/2);
				effectOffsetY = rand.nextSymmetric(effectRange/2);
			}
		}
		
	}
	

	public boolean isTarget()
	{
		return (attributes & 0x1000) != 0;
	}

	public boolean isIgnored()
	{
		return (attributes & 0x2000) != 0;
	}

	public boolean isNoDamage()
	{
		return (attributes & 0x4000) != 0;
	}
	/**
	 * E.g. 0x9001 becomes 0x1001.
	 */
	public int getBaseFlags() {
		return attributes & ~0x8000;
	}
}
