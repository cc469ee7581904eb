/*
 * Base for fighters drawn as stick figures. Each pose is an 11-point table whose x and y rows
 * drawPolygonMirrored scales, optionally mirrors and joins with lines and a head circle, using two
 * reused 11-slot buffers. facingLeft mirrors both the drawing and the spawn points of the punch
 * and kick shots. createShot gets those shots from BulletFactory and adds them as children;
 * subclasses such as BossBattle override it for more types.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.GameObjectGroup;

public class Enemy extends GameObjectGroup {
	/**
	 * When set, poses are drawn mirrored and the shot points are flipped to positive x.
	 */
	protected boolean facingLeft;

	protected int attackType;

	/**
	 * Latest shot from createShot, or null when the last type matched nothing.
	 */
	protected Actor currentShot;

	protected int[][] idlePose = { { -8, -6, -10, -6, 1, 0, -1, 4, -5, 3, 12 }, { 20, 10, -8, -1, 4, -8, -15, 0, -8, 12, 20 } };
	protected int frontPose[][] = { { -8, -7, -20, -8, 1, 0, -1, 2, -3, 3, 12 }, { 20, 10, -8, -8, 5, -8, -14, 0, -10, 13, 20 } };
	protected int backPose[][] = { { -14, -8, 2, -3, -2, 0, 2, 1, 3, 1, 8 }, { -20, -10, 2, 0, 3, -8, -14, 1, -6, 11, 20 } };

	/**
	 * Scratch buffers for one polygon draw; they limit poses to 11 points.
	 */
	private int[] xs;
	private int[] ys;

	public Enemy(double x, double y, int priority) {
		super(x, y, priority);
		// Draw box of 36 by 60, and a hit box of half that, 18 by 30.
		width = 36;
		height = 60;
		hitWidth = width / 2;
		hitHeight = height / 2;
		xs = new int[11];
		ys = new int[11];
	}

	public void drawPolygon(PaintCanvas g, int xPattern[], int yPattern[]) {
		// Draws at the previous-frame position with scale 1.5.
		drawPolygonMirrored(g, xPattern, yPattern, prevX, prevY, 1.5, facingLeft);
	}

	public void drawPolygonAt(PaintCanvas g, int xPattern[], int yPattern[], int tx, int ty, double s) {
		drawPolygonMirrored(g, xPattern, yPattern, tx, ty, s, facingLeft);
	}

	/**
	 * Mirroring negates x before scaling, and the int cast truncates toward zero. The loop starts
	 * no line at points 1, 3, 6, 8 and 10.
	 */
	public void drawPolygonMirrored(PaintCanvas g, int xPattern[], int yPattern[], int tx, int ty, double s, boolean mirror) {
		// 全体を拡大
		for (int i = xPattern.length - 1; i >= 0; i--) {
			// The loop runs from the last point down, so point i + 1 is already computed when the
			// line from i is drawn. Skipping i = 10 keeps i + 1 in range.
			xs[i] = (int) ((mirror ? -1 : 1) * xPattern[i] * s);
			ys[i] = (int) (yPattern[i] * s);
			xs[i] += tx;
			ys[i] += ty;
			if ((i != 1) && (i != 3) && (i != 6) && (i != 8) && (i != 10)) {
				g.drawLine(xs[i], ys[i], xs[i + 1], ys[i + 1]);
			}
		}
		// Fixed joins link the separate chains into one body.
		g.drawLine(xs[1], ys[1], xs[4], ys[4]);
		g.drawLine(xs[3], ys[3], xs[5], ys[5]);
		g.drawLine(xs[7], ys[7], xs[5], ys[5]);
		g.drawLine(xs[9], ys[9], xs[4], ys[4]);
		// Head: a circle of diameter 10 * s around point 6, for example 15 pixels at scale 1.5.
		g.fillOval(NumberUtil.truncate(xs[6] - 5 * s), NumberUtil.truncate(ys[6] - 5 * s), NumberUtil.truncate(10 * s), NumberUtil.truncate(10 * s));
	}

	protected Actor createShot(int type) {
		// Only punch and kick exist here; any other type returns null and adds no child.
		currentShot = null;
		switch (type) {
		case 0:
			currentShot = BulletFactory.create(getLeftX(), getLeftY(), 0.0, 0, 0, this); // パンチ
			break;

		case 1:
			currentShot = BulletFactory.create(getRightX(), getRightY(), 0.0, 0, 1, this); // キック
			break;
		}
		if (currentShot != null) {
			addChild(currentShot);
		}
		return currentShot;
	}

	protected int getLeftX() {
		// Fist point at the unscaled offset -20, giving x - 20, or x + 20 when mirrored.
		return NumberUtil.truncate(x + (facingLeft ? -1 : 1) * frontPose[0][2]);
	}

	protected int getLeftY() {
		// Offset -8, giving y - 8.
		return NumberUtil.truncate(y + frontPose[1][2]);
	}

	protected int getRightX() {
		// -14 + 7 = -7, giving x - 7, or x + 7 when mirrored.
		return NumberUtil.truncate(x + (facingLeft ? -1 : 1) * (backPose[0][0] + 7));
	}

	protected int getRightY() {
		// -20 - 13 = -33, so the kick spawns 33 above y.
		return NumberUtil.truncate(y + (backPose[1][0] - 13));
	}
}
