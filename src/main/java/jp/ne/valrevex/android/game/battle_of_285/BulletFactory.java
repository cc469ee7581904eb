/*
 * Maps a shot type number to a new shot object owned by the given actor, which the caller then
 * adds as a child. Types 0 and 1 are square shots that differ only in the number 20 or 36 they
 * pass, and 2 and 8 both make a laser beam. Only square shots and lasers receive speed, and the
 * wave also receives the angle. Types without a case, such as 7 and 10, return null.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import jp.ne.valrevex.android.game.battle_of_285.character.Hotoke;
import jp.ne.valrevex.android.game.battle_of_285.character.KickShoe;
import jp.ne.valrevex.android.game.battle_of_285.character.LaserBeam;
import jp.ne.valrevex.android.game.battle_of_285.character.Orbiter;
import jp.ne.valrevex.android.game.battle_of_285.character.Oraoora;
import jp.ne.valrevex.android.game.battle_of_285.character.RotatingSprite;
import jp.ne.valrevex.android.game.battle_of_285.character.SpawnerBoss;
import jp.ne.valrevex.android.game.battle_of_285.character.SquareShot;
import jp.ne.valrevex.android.game.battle_of_285.character.Ufo;
import jp.ne.valrevex.android.game.battle_of_285.character.WaveEnemy;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.ChildSprite;

public class BulletFactory {

	public static Actor create(double x, double y, double angle, double speed, int type, Actor actor) {
		ChildSprite shot = null;

		switch (type) {
		case 0:
			shot = new SquareShot(x, y, 20, angle, speed, type, actor);
			break;
		case 1:
			shot = new SquareShot(x, y, 36, angle, speed, type, actor);
			break;

		case 2:
		case 8:
			shot = new LaserBeam(x, y, angle, speed, type, 1, actor);
			break;

		case 3:
			shot = new Orbiter(x, y, type, actor);
			break;

		case 4:
			shot = new SpawnerBoss(x, y, type, actor);
			break;

		case 5:
			shot = new Oraoora(x, y, type, actor);
			break;

		case 6:
			shot = new Hotoke(x, y, type, actor);
			break;

		case 9:
			shot = new WaveEnemy(x, y, angle, type, actor);
			break;

		// The UFO is built without the given position.
		case 11:
			shot = new Ufo(type, actor);
			break;

		case 12:
			shot = new KickShoe(x, y, type, actor);
			break;

		case 13:
			shot = new RotatingSprite(x, y, type, actor);
			break;

		}
		return shot;
	}

}
