package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.game.Actor;

/**
 * One of the 285 balls of a stage. Each waits its turn by index, then rolls in from a side edge
 * along the ground, hopping and bouncing between the edges until it is beaten. A touch hurts the
 * fighter; a hit beats a ball (the last one, type 1, takes three), which bursts into two stars.
 * In endless mode beating the last ball grants the endless bonus.
 */
public class Ball extends Actor {
	/**
	 * Balls move only while active.
	 */
	private static boolean active;

	private final int type;
	private final int index;
	private int wait;

	public Ball(double x, double y, int type, int index) {
		super(x, y, 0);
		this.type = type;
		this.index = index;
		width = height = (type == 1) ? 48 : 24;
		hitWidth = hitHeight = width - 4;
		kind = 8;
		lifeTime = 30;
		clampToScreen = true;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	/**
	 * Back to waiting outside the view, ready for a new stage; later stages send the balls
	 * closer together.
	 */
	public void reset() {
		BattleGame game = (BattleGame) Globals.getGame();
		attributes = 0;
		maxHp = (type == 1) ? 3 : 1;
		revive();
		velocityX = velocityY = 0;
		pushX = pushY = 0;
		ignoreCollision = true;
		bounceOffEdge = bounceOffWall = false;
		setPosition(-2 * width, game.getSpaceHeight() - height / 2);
		int spacing = Math.max(4, 14 - game.getStage());
		wait = 30 + index * spacing;
	}

	@Override
	protected void beforeUpdate() {
		if (!active) {
			return;
		}
		BattleGame game = (BattleGame) Globals.getGame();
		int ground = game.getSpaceHeight() - height / 2;
		if (wait > 0) {
			if (--wait == 0) {
				// Three of four come from the left, the far side from the fighter.
				boolean fromLeft = (index % 4) != 3;
				double speed = 1.2 + 0.15 * game.getStage() + (index % 5) * 0.2;
				setPosition(fromLeft ? width / 2 : game.getDrawWidth() - width / 2, ground);
				velocityX = fromLeft ? speed : -speed;
				ignoreCollision = false;
				bounceOffEdge = bounceOffWall = true;
			}
			return;
		}
		if (ground <= y && game.isGroundUp()) {
			// The raised ground throws every ball on it.
			hp = 0;
			return;
		}
		velocityY += 0.3;
		if (ground <= y + velocityY && 0 < velocityY) {
			setY(ground);
			// On the raised ground it stays down, and is thrown in the next update.
			velocityY = game.isGroundUp() ? 0 : -3 - (index % 3);
		}
	}

	@Override
	protected void onAttack(Actor target) {
		super.onAttack(target);
		// Rolls back after hurting the fighter.
		velocityX = -velocityX;
	}

	@Override
	protected void onDeath() {
		// The ball still counts until its burst ends, so the bonus is shown before a stage clear.
		BattleGame game = (BattleGame) Globals.getGame();
		if (type == 1 && game.getMode() == 1) {
			game.grantEndlessBonus();
		}
	}

	@Override
	protected void paintOverlay(PaintCanvas g) {
		g.setSolidColor(type == 1 ? ArgbColor.red : (isHitting() ? ArgbColor.white : ArgbColor.orange));
		g.fillOval(prevX - width / 2, prevY - height / 2, width, height);
		g.setSolidColor(ArgbColor.black);
		g.strokeOval(prevX - width / 2, prevY - height / 2, width, height);
	}
}
