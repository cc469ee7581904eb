/*
 * Casts a double to int, dropping the fraction toward zero: -2.7 gives -2.
 */
package jp.ne.valrevex.util.andr_applet;

public abstract class NumberUtil {
	public static int truncate(double v) {
		return (int)(v);
	}
}
