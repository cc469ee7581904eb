/*
 * Holds an x and y coordinate that can only be read through getters.
 */
package jp.ne.valrevex.util.andr_applet.game;

public class Position {
    private double x;
    private double y;
	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}
}
