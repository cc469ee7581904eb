package jp.ne.valrevex.util.andr_applet;

public class TimeUtil {
    /** The current time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
