package jp.ne.valrevex.util.andr_applet;

/**
 * 数学関係でよくあるもの
 *
 */
public class MathUtil
{
	private static RandomHelper random = new RandomHelper();
/**
 * 絶対値を返す
 * @param value 値
 * @return value が 0 以上のときvalue、そうでないなら -value
 */
public static double abs(double value)
{
	// For -0.0 the comparison holds, so -0.0 is returned unchanged.
	return (0 <= value ? value : -value);
}
public static double round(double v)
{
	// Halves round upward: 2.5 gives 3 and -2.5 gives -2.
	return Math.round(v);
}

}
