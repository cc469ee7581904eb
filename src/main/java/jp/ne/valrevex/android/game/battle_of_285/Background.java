/*
 * Paints each stage's scenery in two layers. paintBackground fills the space above the floor with
 * a vertical gradient chosen by the stage index. paintFront draws the floor, which setGroundUp can
 * raise; while it is raised, paintFront also reads the fighter's body for the arm line.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.LinearShader;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.game.SpriteManager;

/**
 * The stage backgrounds: a sky of each stage's colours above the floor. While the fighter raises
 * the ground (attack 11) the floor is drawn raised, with the fighter's arm pointing at it.
 */
public class Background extends SpriteManager {
	/**
	 * There is one row per stage, holding the top colour and then the bottom colour. With eleven
	 * rows, the stage index must stay within 0 to 10.
	 */
	private static final ArgbColor[][] SKIES = {
			{ new ArgbColor(120, 180, 255), new ArgbColor(220, 240, 255) },
			{ new ArgbColor(255, 170, 90), new ArgbColor(255, 230, 170) },
			{ new ArgbColor(40, 40, 110), new ArgbColor(120, 90, 170) },
			{ new ArgbColor(90, 170, 120), new ArgbColor(200, 240, 200) },
			{ new ArgbColor(170, 60, 60), new ArgbColor(250, 170, 120) },
			{ new ArgbColor(60, 140, 170), new ArgbColor(180, 230, 240) },
			{ new ArgbColor(130, 90, 170), new ArgbColor(230, 200, 250) },
			{ new ArgbColor(190, 190, 60), new ArgbColor(250, 250, 200) },
			{ new ArgbColor(20, 20, 40), new ArgbColor(70, 70, 120) },
			{ new ArgbColor(200, 120, 160), new ArgbColor(250, 220, 230) },
			{ new ArgbColor(80, 80, 80), new ArgbColor(200, 200, 200) } };

	private int stageIndex;
	private boolean groundUp;

	/**
	 * A new stage starts with the ground down.
	 */
	@Override
	public void setStageIndex(int index) {
		stageIndex = index;
		groundUp = false;
	}

	public boolean isGroundUp() {
		return groundUp;
	}

	public void setGroundUp(boolean up) {
		groundUp = up;
	}

	@Override
	public void paintBackground(PaintCanvas g, int elapsed) {
		BattleGame game = (BattleGame) Globals.getGame();
		int space = game.getSpaceHeight();
		ArgbColor[] sky = SKIES[stageIndex];
		// The gradient runs from y 0 down to the floor line, so the second colour lands just where
		// the floor starts.
		g.setShader(new LinearShader(0, 0, sky[0], 0, space, sky[1]));
		g.fillRect(0, 0, game.getDrawWidth(), space);
		// Clears the shader so that later fills on this canvas are solid again.
		g.setShader(null);
	}

	@Override
	public void paintFront(PaintCanvas g, int elapsed) {
		BattleGame game = (BattleGame) Globals.getGame();
		// Raising lifts the floor's top by 20, and the next fill adds the same 20 to its height,
		// so the bottom edge stays put. For example, with a space height of 300 the floor starts
		// at 280 instead of 300.
		int top = game.getSpaceHeight() - (groundUp ? 20 : 0);
		g.setSolidColor(new ArgbColor(90, 60, 30));
		g.fillRect(0, top, game.getDrawWidth(), game.getFloorHeight() + (groundUp ? 20 : 0));
		g.setSolidColor(new ArgbColor(60, 40, 20));
		g.fillRect(0, top, game.getDrawWidth(), 4);
		if (groundUp) {
			BossBattle boss = (BossBattle) game.getMine();
			g.setSolidColor(ArgbColor.yellow);
			// The arm runs from the body to a point 60 px to its left on the raised top.
			g.drawLine(boss.getBodyX(), boss.getBodyY(), boss.getBodyX() - 60, top);
		}
	}
}
