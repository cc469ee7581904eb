/*
 * Holds one string in a static field that each setValue call replaces, so all callers share it.
 */
package jp.ne.valrevex.util;

public class ValueHolder {
	private static String value;

	public static void setValue(String vl) {
		value = vl;
	}

}
