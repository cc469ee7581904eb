/*
 * Runs a fighter on top of Enemy. The game queues a punch, a kick or a one-time special, and
 * beforeUpdate turns the queued number into an attack state on the next tick. Each state then runs
 * on the age counter until a timer, the death of its shot or an empty child list returns it to
 * idle state 0. Attack states spawn shots through createShot and BulletFactory and keep them as
 * children, while paintOverlay picks a stick-figure pose from attackType and age. Attack 14 has
 * its own phase field, set by enterPhaseOne and enterPhaseTwo, in which the body grows, fires and
 * shrinks back.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.FontSpec;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.Listener;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.ToggleGroup;
import jp.ne.valrevex.util.andr_applet.game.Actor;

public class BossBattle extends Enemy {

	static public Picture sharedSheet;

	/**
	 * Attack state applied at the start of the next beforeUpdate, with -1 meaning nothing is
	 * queued. resetBattle sets -1, and until then the field holds its initial 0.
	 */
	private int pendingAction;

	/**
	 * Once a special is started, no other special can be started until resetBattle clears this flag.
	 */
	private boolean specialLocked;

	/**
	 * Sized getMaxStage() + 1 so that special numbers 0..maxStage index it directly.
	 */
	private boolean[] specialUsed;

	/**
	 * Sub-step of attack 14: 1 grows, 2 fires, 3 shrinks back and 0 draws the plain thrust pose.
	 * It is read only while attackType is 14.
	 */
	private int phase;

	/**
	 * Anchor for the scaled drawing of attack 14, refreshed every tick in phases 1 and 3 so the
	 * grown feet stay on the ground.
	 */
	private int targetX;
	private int targetY;

	/**
	 * Draw scale for attack 14. The value 1.5 matches the fixed scale drawPolygon uses, and the
	 * base sizes correspond to it.
	 */
	private double scale2;

	/**
	 * Each pose holds 11 points, with row 0 for the x offsets and row 1 for the y offsets, as
	 * drawPolygonMirrored expects.
	 */
	private int[][] stillPattern = { { -18, -16, -20, -16, -9, -10, -11, -6, -15, -7, 0 },
			{ 20, 10, -8, -1, 4, -8, -15, 0, -8, 12, 20 } };
	private int punchPattern[][] = { { -18, -17, -30, -18, -9, -10, -11, -8, -13, -7, 0 },
			{ 20, 10, -8, -8, 5, -8, -14, 0, -10, 13, 20 } };
	private int kickPattern[][] = { { -22, -16, -6, -11, -10, -8, -6, -7, -5, -7, 0 },
			{ -20, -10, 2, 0, 3, -8, -14, 1, -6, 11, 20 } };
	private int guardPattern[][] = { { -18, -16, -20, -16, -9, -10, -14, -6, -15, -7, 0 },
			{ 20, 10, -2, 1, 7, -6, -8, 2, -5, 12, 20 } };
	private int jumpPattern[][] = { { -22, -11, -5, -18, -9, -10, -12, 0, -2, -2, 0 },
			{ 20, 12, 2, -2, 4, -8, -12, -4, 2, 12, 20 } };
	private int jumpLatePattern[][] = { { -16, -18, -28, -18, -8, -9, -12, -12, -25, -5, 0 },
			{ 20, 10, -6, -6, 4, -6, -12, -5, -5, 11, 20 } };
	private int swingPattern[][] = { { -19, -16, -22, -24, -8, -15, -16, -5, 3, -4, 0 },
			{ 20, 10, 3, 8, 8, 1, -3, -5, -11, 12, 20 } };
	private int swingEndPattern[][] = { { -10, -16, 4, -4, -7, -12, -15, -22, -33, -7, 0 },
			{ 20, 12, -8, -3, 9, 2, -2, 9, 14, 13, 20 } };
	private int swingMidPattern[][] = { { -19, -16, -22, -16, -9, -15, -16, -4, 2, -4, 0 },
			{ 20, 10, 6, 9, 9, 1, -1, 4, 6, 12, 20 } };
	private int swingLowPattern[][] = { { -14, -16, -10, -7, -9, -14, -16, -10, -4, -4, 0 },
			{ 20, 12, 13, 7, 9, 3, 0, 10, 16, 12, 20 } };
	private int slamPattern[][] = { { -22, -16, -19, -15, -10, -10, -10, 0, -10, -4, 0 },
			{ 20, 12, -33, -18, 4, -8, -15, -3, 4, 12, 20 } };
	private int thrustPattern[][] = { { -22, -16, -24, -18, -10, -10, -10, -2, 4, -4, 0 },
			{ 20, 12, -23, -15, 4, -8, -15, -16, -23, 12, 20 } };
	private int sweepPattern[][] = { { -23, -17, -19, -15, -8, -9, -10, -16, -16, -1, 0 },
			{ 20, 10, 17, 10, 8, -2, -6, 5, -4, 10, 20 } };
	private int spinPattern[][] = { { -22, -20, -24, -23, -13, -14, -14, -3, 4, -4, 0 },
			{ 20, 8, -10, 0, 5, -7, -12, -18, -25, 12, 20 } };

	/**
	 * Its last point is also read by getBodyX and getBodyY.
	 */
	protected int bodyPattern[][] = { { -9, -13, -6, -11, -10, -8, -6, -7, -5, -16, -23 },
			{ 20, 10, 2, 0, 3, -8, -14, 1, -6, -10, -22 } };
	private int hurtPattern[][] = { { 4, -1, -14, -6, 2, 2, 4, 11, 19, 5, 0 }, { 20, 10, -14, -7, 4, -8, -13, -7, -13, 8, 20 } };
	private int chargePattern[][] = { { -22, -16, -22, -16, -10, -10, -10, -4, 2, -4, 0 }, { 20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20 } };
	private int chargeAltPattern[][] = { { -22, -16, -15, -16, -10, -10, -10, -4, 2, -4, 0 },
			{ 20, 12, -12, -4, 4, -8, -15, -2, 4, 12, 20 } };

	/**
	 * Whether the body of the grown fighter (attack 14) collides: off while it grows and when a
	 * phase starts, on again from age 64.
	 */
	private final Listener hitState = new Listener() {
		@Override
		public boolean isActive() {
			return !ignoreCollision;
		}

		@Override
		public void setActive(boolean state) {
			ignoreCollision = !state;
		}

		@Override
		public void setGroup(ToggleGroup group) {
		}
	};

	/**
	 * Taken once in the constructor after the hit box is widened; state 0 restores them and attack
	 * 14 scales from them.
	 */
	private int baseHitWidth;
	private int baseHitHeight;
	private int baseWidth;
	private int baseHeight;

	public BossBattle() {
		// Starts 100 pixels left of the right edge of the drawing area.
		super(Globals.getGame().getDrawWidth() - 100, 0, 4096);

		setState(50, 1);
		maxHp = 5;
		hp = maxHp;
		specialUsed = new boolean[Globals.getGame().getMaxStage() + 1];
		power = 0;
		effectDuration = 110;
		// Centres the body so that its lower half rests on the space height.
		setY(((BattleGame) Globals.getGame()).getSpaceHeight() - height / 2);

		// Widened before the base values are saved, so every later restore keeps the extra 10.
		hitWidth = hitWidth + 10;

		baseHitWidth = hitWidth;
		baseHitHeight = hitHeight;
		baseWidth = width;
		baseHeight = height;
	}

	/**
	 * Age is always zeroed, so every timer in beforeUpdate counts from entry. State 0 restores the
	 * base sizes. States 3 and up come from startSpecial (special + 3) and spawn shot type state - 1,
	 * e.g. state 6 -> type 5. States 5 and 14 spawn later instead.
	 */
	private final void setState(int state) {
		switch (state) {
		case 0:
			// Idle: drops every shot and undoes everything that specials and attack 14 change.
			clearChildren();
			currentShot = null;
			ignoresAttacker = false;
			ignoreCollision = false;
			hitWidth = baseHitWidth;
			hitHeight = baseHitHeight;
			width = baseWidth;
			height = baseHeight;
			power = 0;
			break;
		case 1: // パンチ
			createShot(0);
			Globals.getGame().addTempSound("punch");
			break;
		case 2: // キック
			createShot(1);
			Globals.getGame().addTempSound("kick");
			break;
		default:
			// State 11 maps to type 10, for which createShot makes no shot, so that state runs on
			// its age timers alone.
			if (state != 5 && state != 14) {
				createShot(state - 3 + 2); // Bullet番号
			}
			if (state == 5) {
				Globals.getGame().addTempSound("ittosho");
			} else if (state == 10) {
				Globals.getGame().addTempSound("iruka_de_oruka");
			} else if (state == 14) {
				Globals.getGame().addMainSprite(new ArrivalSprite(x - 20, 0));
			}
			// Specials ignore the attacker and are drawn unmirrored, reaching toward negative x.
			ignoresAttacker = true;
			facingLeft = false;
			break;
		}

		attackType = state;
		age = 0;
	}

	/**
	 * Spawn x for laser (type 2) and orbiter (type 3) shots; type 8 also uses the type 2 offset,
	 * and any other type gives 0.
	 */
	private final int getOffsetX(int type) {
		int offset = 0;
		switch (type) {
		case 2:
			offset = x - 20;
			break;
		case 3:
			offset = x;
			break;
		}
		return offset;
	}

	/**
	 * Spawn y matching getOffsetX: 10 above centre for type 2 and the centre for type 3.
	 */
	private final int getOffsetY(int type) {
		int offset = 0;
		switch (type) {
		case 2:
			offset = y - 10;
			break;
		case 3:
			offset = y;
			break;
		}
		return offset;
	}

	@Override
	public void takeDamage(int power, Actor attacker) {
		super.takeDamage(power, attacker);
		// hp is checked after super has applied the damage. On the last hit the shots are dropped
		// and the BGM player gets onPlayerDead.
		if (hp > 0) {
			Globals.getGame().addTempSound("my_damage");
		} else {
			clearChildren();
			currentShot = null;
			Globals.getBgmPlayer().onPlayerDead();
		}
	}

	@Override
	protected void paintOverlay(PaintCanvas g) {
		// The hp boxes and shots are drawn before the body, so the blink frames that return early
		// still show them.
		paintBack(g);
		drawChildren(g);

		if (attackType == 14) {
			if (phase == 2) {
				// During the first 64 ticks of phase 2 the body is white for 4 of every 8 ticks
				// and red otherwise; from age 64 it stays red.
				ArgbColor c = ((age < 64) && ((age % 8) >= 4)) ? ArgbColor.white : ArgbColor.red;
				g.setSolidColor(c);
			} else if (isHitting()) {
				// Blink while hit: 5 of every 20 ticks skip the body. For example, age 43 gives 3,
				// so nothing is drawn.
				if ((age % 20) < 5) {
					return;
				}
				g.setSolidColor(ArgbColor.gray);
			} else {
				g.setSolidColor(ArgbColor.black);
			}
		} else if (isHitting()) {
			if ((age % 20) < 5) {
				return;
			}
			g.setSolidColor(ArgbColor.gray);
		} else {
			g.setSolidColor(ArgbColor.black);
		}

		switch (attackType) {
		case 0:
			drawPolygon(g, stillPattern[0], stillPattern[1]);
			break;
		case 1:
			drawPolygon(g, punchPattern[0], punchPattern[1]);
			break;
		case 2:
			drawPolygon(g, kickPattern[0], kickPattern[1]);
			break;
		case 3:
		case 8:
		case 9:
			// States 8 and 9 share this pose, which changes at age 50.
			int jump[][] = (age < 50) ? jumpPattern : jumpLatePattern;
			drawPolygon(g, jump[0], jump[1]);
			break;
		case 4:
			// The swing runs through four poses; for example, age 64 gives mid, 67 gives low and
			// 70 gives end.
			int p[][] = (age < 63) ? swingPattern : ((age < 66) ? swingMidPattern : ((age < 69) ? swingLowPattern : swingEndPattern));
			drawPolygon(g, p[0], p[1]);
			break;
		case 5:
			drawPolygon(g, slamPattern[0], slamPattern[1]);
			break;
		case 6:
			drawPolygon(g, thrustPattern[0], thrustPattern[1]);
			break;
		case 7:
			drawPolygon(g, sweepPattern[0], sweepPattern[1]);
			break;
		case 10:
			drawPolygon(g, spinPattern[0], spinPattern[1]);
			break;
		case 11:
			// Matches the window from age 10 to 150 in which beforeUpdate holds the ground up.
			if ((10 <= age) && (age <= 150)) {
				drawPolygon(g, bodyPattern[0], bodyPattern[1]);
			} else {
				drawPolygon(g, stillPattern[0], stillPattern[1]);
			}
			break;
		case 12:
			drawPolygon(g, hurtPattern[0], hurtPattern[1]);
			break;
		case 13:
			drawPolygon(g, kickPattern[0], kickPattern[1]);
			break;
		case 14:
			if (phase == 0) {
				drawPolygon(g, thrustPattern[0], thrustPattern[1]);
			} else if ((phase == 1) || (phase == 3)) {
				// Drawn at the ground anchor with scale2 and never mirrored.
				drawPolygonMirrored(g, thrustPattern[0], thrustPattern[1], targetX, targetY, scale2, false);
			} else if (phase == 2) {
				if (age < 64) {
					drawPolygonMirrored(g, thrustPattern[0], thrustPattern[1], targetX, targetY, scale2, false);
				} else {
					int[][] pattern;
					// From age 64 the charge pose alternates. Two of every 5 ticks use the alt
					// pose, so ages 64 and 65 are alt, 66 to 68 are normal, and 69 is alt again.
					if (((age - 64) % 5) < 2) {
						pattern = chargeAltPattern;
					} else {
						pattern = chargePattern;
					}
					drawPolygonMirrored(g, pattern[0], pattern[1], targetX, targetY, scale2, false);
				}
			}
			break;
		}
	}

	@Override
	protected void paintEffect(PaintCanvas g, int count) {
		// The count argument is not used; the guard pose is drawn gray at the normal scale.
		g.setSolidColor(ArgbColor.gray);
		drawPolygon(g, guardPattern[0], guardPattern[1]);
	}

	/**
	 * Returns false if a special was already started this stage or this one is used. The index
	 * must be 0..maxStage. Special 0 maps to state 3, and special 11 to state 14.
	 */
	public boolean startSpecial(int special) {
		if (specialLocked || specialUsed[special]) {
			return false;
		}
		// The state itself starts at the next beforeUpdate. Clearing the children now removes any
		// punch or kick shot.
		specialLocked = true;
		specialUsed[special] = true;
		clearChildren();
		pendingAction = special + 3;
		return true;
	}

	@Override
	public void resetHit() {
		clearChildren();
		currentShot = null;
		ignoresAttacker = false;
		resetBattle();
		revive();
		// Unlike resetBattle in non-zero modes, this frees every special whatever the mode.
		for (int i = 0; i < specialUsed.length; i++) {
			specialUsed[i] = false;
		}
	}

	@Override
	public void paintBack(PaintCanvas g) {
		// The local x hides the actor's x. The five boxes start 80 pixels left of the right edge
		// and are 16 apart.
		int x = Globals.getGame().getDrawWidth() - 80;
		g.applyTo(new FontSpec(FontSpec.serifFamily, FontSpec.boldStyle, 16));
		g.drawOutlinedText("E", x - 12, 14, ArgbColor.white, ArgbColor.black);
		for (int i = 0; i < 5; i++) {
			// Lit boxes fill from the right; with hp 3, boxes 2, 3 and 4 are lit. The fixed count
			// of 5 matches maxHp.
			boolean b = ((5 - hp) <= i);
			// Each box is a black shadow, an orange edge and a yellow face, each offset by a
			// pixel; unlit boxes are all black.
			g.setSolidColor(ArgbColor.black);
			g.fillRect(x + 1, 5, 12, 20);
			g.setSolidColor(b ? ArgbColor.orange : ArgbColor.black);
			g.fillRect(x - 1, 3, 12, 20);
			g.setSolidColor(b ? ArgbColor.yellow : ArgbColor.black);
			g.fillRect(x, 4, 12, 20);
			x += 16;
		}
	}

	public boolean isSpecialUsed(int special) {
		return specialUsed[special];
	}

	@Override
	public void beforeUpdate() {
		// A request made during a frame becomes the state here, before the per-state timers below
		// run.
		if (pendingAction != -1) {
			setState(pendingAction);
			pendingAction = -1;
		}
		BattleGame game = (BattleGame) Globals.getGame();
		switch (attackType) {
		case 1: // パンチ
			if (currentShot != null) {
				// The punch shot follows the fist point while the body moves, and the punch ends
				// after 6 ticks.
				currentShot.setPosition(getLeftX(), getLeftY());
			}
			if (6 <= age) {
				setState(0);
			}
			break;
		case 2: // キック
			if (currentShot != null) {
				currentShot.setPosition(getRightX(), getRightY());
			}
			if (15 <= age) {
				setState(0);
			}
			break;
		case 3:
		case 6:
		case 7:
		case 9:
		case 12:
		case 13:
			// These states end as soon as their shot reports it is dead.
			if ((currentShot != null) && currentShot.isDead()) {
				setState(0);
			}
			break;
		case 4:
			// Fixed length of 180 ticks, whatever the orbiter shot does.
			if (180 <= age) {
				setState(0);
			}
			break;
		case 5:
			if (age == 70) {
				// The slam shot arrives 70 ticks after the state starts.
				createShot(4);
			}
			if ((currentShot != null) && currentShot.isDead()) {
				setState(0);
			}
			break;
		case 8:
			// Three more shots come at ages 40, 80 and 120. currentShot holds only the latest one,
			// so the state ends when that shot is dead.
			if ((age == 40) || (age == 80) || (age == 120)) {
				createShot(7);
			}
			if ((currentShot != null) && currentShot.isDead()) {
				setState(0);
			}
			break;
		case 10:
			if ((age == 20) || (age == 30) || (age == 50) || (age == 100) || (age == 110) || (age == 140) || (age == 160)) {
				createShot(9);
			}
			// Ends once children holds no non-null entry, then stops the sound started in
			// setState(10).
			boolean dead = true;
			for (int i = children.size() - 1; i >= 0; i--) {
				if (children.get(i) != null) {
					dead = false;
					break;
				}
			}
			if (dead) {
				game.addStopSound("iruka_de_oruka");
				setState(0);
			}
			break;
		case 11:
			if (age == 10) {
				// The ground is raised from age 10 to 150; at 150 it drops with a shake and the
				// state ends.
				game.setGroundUp(true);
				game.addTempSound("kick");
			}
			if (age == 150) {
				game.setGroundUp(false);
				game.startShake(true, 0);
				game.addTempSound("jinari");
				setState(0);
			}
			break;
		case 14:
			// Growth: up to age 64 the scale flickers, with 4 of every 8 ticks at 1.5 + age/8
			// (integer division) and the rest at 1.5. Age 33 gives 5.5 and age 36 gives 1.5. After
			// age 64 the scale stays at 10 until enterPhaseTwo.
			if (phase == 1) {
				// 拡大
				if (64 < age) {
					scale2 = 10;
				} else if ((age % 8) < 4) {
					scale2 = 1.5 + ((age / 8));
				} else {
					scale2 = 1.5;
				}

				// Collision returns at age 64, when the scale is 9.5, one tick before it settles
				// at 10.
				if (age == 64) {
					hitState.setActive(true);
				}

				// Width and height are divided by 1.5 because the base sizes belong to scale 1.5,
				// so scale 10 makes them 10/1.5 times the base. hitHeight becomes the full height.
				hitWidth = NumberUtil.truncate(baseHitWidth * scale2);
				width = NumberUtil.truncate(baseWidth * scale2 / 1.5);
				height = NumberUtil.truncate(baseHeight * scale2 / 1.5);
				hitHeight = height * 2;

				// Keeps the grown feet on the ground, as the constructor's y does.
				targetX = x;
				targetY = game.getSpaceHeight() - height / 2;

				if (age == 59) {
					game.addMainSprite(new Flower(0, game.getDrawHeight() / 3));
				}
			} else if (phase == 2) {
				// The scale stays where phase 1 left it. From age 64 the body hits with power 1
				// and fires every 5 ticks, with a sound on every fourth shot.
				if (age == 64) {
					power = 1;
					hitState.setActive(true);
				}
				if ((64 <= age) && (age % 5) == 0) {
					createShot(13);
					if ((age % 20) == 0) {
						game.addTempSound("fire");
					}
				}
				// After 300 ticks of phase 2 the shrink starts again from age 0.
				if (age == 300) {
					phase = 3;
					age = 0;
				}
			} else if (phase == 3) { // 戻る
				// Growth in reverse: age 0 gives 1.5 + 8 = 9.5, age 57 gives 1.5 + 7/8 = 1.5, and
				// age 64 ends at 1.5, where setState(0) restores the base sizes.
				if ((age % 8) < 4) {
					scale2 = 1.5 + ((64 - age) / 8);
				} else {
					scale2 = 1.5;
				}
				hitWidth = NumberUtil.truncate(baseHitWidth * scale2);
				width = NumberUtil.truncate(baseWidth * scale2 / 1.5);
				height = NumberUtil.truncate(baseHeight * scale2 / 1.5);
				hitHeight = height * 2;
				targetX = x;
				targetY = game.getSpaceHeight() - height / 2;
				if (age == 64) {
					setState(0);
				}
			}
			break;
		}
	}

	public void updateFacing(int targetX) {
		// Only idle, punch and kick turn. Mirroring flips the negative-x reach of the poses, so
		// the flag is set when the target lies to the right, which turns fist and foot toward it.
		if (attackType < 3) {
			facingLeft = (x < targetX);
		}
	}

	public void addLives(int count) {
		// Capped at maxHp; for example, hp 4 plus 3 gives 5.
		hp += count;
		if (maxHp < hp) {
			hp = maxHp;
		}
	}

	@Override
	protected Actor createShot(int type) {
		// Cleared first, so an unmatched type such as 10 leaves currentShot null and adds no
		// child.
		currentShot = null;
		switch (type) {
		case 0:
			currentShot = BulletFactory.create(getLeftX(), getLeftY(), 0.0, 0, 0, this); // パンチ
			break;
		case 1:
			currentShot = BulletFactory.create(getRightX(), getRightY(), 0.0, 0, 1, this); // キック
			break;
		case 2:
		case 8:
			currentShot = BulletFactory.create(getOffsetX(2), getOffsetY(2), Math.PI, 0, type, this);
			break;
		case 3:
			currentShot = BulletFactory.create(getOffsetX(3), getOffsetY(3), 0, 0, type, this);
			break;
		case 4:
			// The spawner starts at the horizontal centre, 100 pixels above the top edge.
			currentShot = BulletFactory.create(Globals.getGame().getDrawWidth() / 2, -100, 0, 0, type, this);
			break;
		case 5:
			currentShot = BulletFactory.create(x - 15, y, 0, 0, type, this);
			break;
		case 6:
			currentShot = BulletFactory.create(x, y - 130, 0, 0, type, this);
			break;
		case 7:
			// The angle depends on age at the time of the call. Ages 40, 80 and 120 from
			// beforeUpdate pick fixed angles, and any other age fires at PI. The shot is made as
			// BulletFactory type 2.
			double rad = Math.PI;
			if (age == 40) {
				rad = 4.1887902047863905;
			} else if (age == 80) {
				rad = 3.665191429188092;
			} else if (age == 120) {
				rad = 3.4557519189487724;
			}
			currentShot = BulletFactory.create(getLeftX(), getLeftY(), rad, 0, 2, this);
			break;
		case 9:
			// Enters at the right edge; only the shot made at age 160 gets a non-zero angle.
			currentShot = BulletFactory.create(Globals.getGame().getDrawWidth(), y + 20,
					(age == 160) ? 3.490658503988659 : 0, 0, type, this);
			break;
		case 11:
			currentShot = BulletFactory.create(0, 0, 0, 0, type, this);
			break;
		case 12:
			currentShot = BulletFactory.create(getAttackX(), getAttackY(), 0.0, 0, type, this);
			break;
		case 13:
			// Uses the current width and height, which attack 14 may have scaled.
			currentShot = BulletFactory.create(x - width / 2, targetY - height / 8, 0.0, 0, type, this);
			break;
		}

		if (currentShot != null) {
			addChild(currentShot);
		}
		return currentShot;
	}

	public void resetBattle() {
		// Mode 0 also frees every special. Other modes keep hp across the reset by restoring the
		// value saved before revive().
		int backup = hp;
		revive();
		if (((BattleGame) Globals.getGame()).getMode() == 0) {
			for (int i = 0; i < specialUsed.length; i++) {
				specialUsed[i] = false;
			}
		} else {
			hp = backup;
		}
		// Drops any queued action, unlocks specials and returns attack 14 to phase 0 at scale 1.5
		// before state 0 restores the sizes.
		pendingAction = -1;
		specialLocked = false;
		phase = 0;
		scale2 = 1.5;
		setState(0);
	}

	public void requestPunch() {
		// A special queued by startSpecial is not overwritten.
		if (attackType == 0 && pendingAction == -1) {
			pendingAction = 1;
		}
	}

	public void requestKick() {
		// Same gate as requestPunch; the kick starts at the next beforeUpdate.
		if (attackType == 0 && pendingAction == -1) {
			pendingAction = 2;
		}
	}

	public boolean anySpecialUsed() {
		boolean result = false;
		// Stops at the first used slot.
		for (int i = 0; i < specialUsed.length; i++) {
			if (specialUsed[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean restoreSpecial() {
		// Clears only the lowest-index used special. Returns true if one was found.
		for (int i = 0; i < specialUsed.length; i++) {
			if (specialUsed[i]) {
				specialUsed[i] = false;
				return true;
			}
		}
		return false;
	}

	public void enterPhaseOne() {
		age = 0;
		// Anchors the scaled drawing at the current position until beforeUpdate moves it to the
		// ground; collision stays off while the body grows.
		targetX = x;
		targetY = y;
		phase = 1;
		hitState.setActive(false);
	}

	public void enterPhaseTwo() {
		age = 0;
		phase = 2;
		// Keeps the anchor and scale from phase 1; collision comes back on only at age 64.
		hitState.setActive(false);
	}

	public int getAttackX() {
		// First point of the kick pose at the default scale of 1.5, unmirrored: -22 * 1.5 = -33
		// from x.
		return x + NumberUtil.truncate(kickPattern[0][0] * 1.5);
	}

	public int getAttackY() {
		// -20 * 1.5 = -30 from y.
		return y + NumberUtil.truncate(kickPattern[1][0] * 1.5);
	}

	public int getBodyX() {
		// Last body point: -23 * 1.5 = -34.5 before truncation.
		return x + NumberUtil.truncate(bodyPattern[0][10] * 1.5);
	}

	public int getBodyY() {
		// -22 * 1.5 = -33 from y.
		return y + NumberUtil.truncate(bodyPattern[1][10] * 1.5);
	}
}
