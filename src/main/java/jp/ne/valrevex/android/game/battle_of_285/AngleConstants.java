/*
 * Conversion factors between degrees and radians, kept as mutable static doubles.
 */
package jp.ne.valrevex.android.game.battle_of_285;

public final class AngleConstants {
	public static double degToRad = 0.017453292519943295;
	public static double radToDeg = 57.29577951308232;
}
