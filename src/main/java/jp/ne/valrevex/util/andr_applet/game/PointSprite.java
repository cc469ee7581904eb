package jp.ne.valrevex.util.andr_applet.game;

/**
 * Always sets the 0x2000 bit of attributes, whatever the caller passes, and starts with power 0.
 */
public class PointSprite extends Actor {
	public PointSprite(double newX, double newY, int attributes) {
		super(newX, newY, attributes | 0x2000);
		power = 0;
	}
}
