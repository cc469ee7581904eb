/*
 * Reports whether a string contains any character from the separators array; an empty string
 * contains none, so it gives false.
 */
package jp.ne.valrevex.util.andr_applet;

public final class TextUtil {
  public static final char[] separators =
    new char[]{',', '.', '+', '*', '"', '\'', '`', '\\', '<', '\t'};

  public static boolean containsSeparator(String input) {
    for (int i = separators.length - 1; 0 <= i; i--) {
      if (0 <= input.indexOf(separators[i])) {
        return true;
      }
    }
    return false;
  }

}
