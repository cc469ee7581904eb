package jp.ne.valrevex.util.andr_applet.game;

/**
 * Always sets the 0x2000 bit of plane, whatever the caller passes, and starts with power 0.
 */
public class PointSprite extends Actor {
	public PointSprite(double newX, double newY, int plane) {
		super(newX, newY, plane | 0x2000);
		power = 0;
	}
}
