package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.util.andr_applet.Action;
import jp.ne.valrevex.util.andr_applet.Globals;

/**
 * Returns to the title when its action fires.
 */
class SceneCallback implements Action {

	@Override
	public void execute() {
		Globals.getGame().requestReset();
	}
}
