/*
 * Opens a URL by starting an ACTION_VIEW intent from a given activity or from one stored
 * statically.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UrlLauncher {
	private static Activity activity;
	public static void setActivity(Activity act) {
		activity = act;
	}
	public static void openUrl(String url) {
		// Uses the activity stored by setActivity, which must be called first.
		openUrlIn(url, activity);
	}
	public static void openUrlIn(String url, Activity act) {
         Uri uri = Uri.parse(url);
         Intent i = new Intent(Intent.ACTION_VIEW, uri);
         act.startActivity(i); 
	}

}
