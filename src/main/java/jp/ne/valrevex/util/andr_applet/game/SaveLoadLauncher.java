/*
 * Starts the save/load dialog activity in the app's own package with an explicit Intent. The
 * Intent carries the game's MainActivity class name, the admin user URL, the game id and whether
 * to save or load.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.Globals;

public class SaveLoadLauncher {

	private boolean isSave;
	private String adminUserUrl;

	/* コンストラクタ */
	public SaveLoadLauncher(boolean isSave, String url) {
		this.isSave = isSave;
		this.adminUserUrl = url;
	}

	/* メイン処理 */
	public void launchSaveLoadDialog(Activity context) {

		Intent i = new Intent("jp.ne.valrevex.SaveLoadDialog");
		i.setClassName(context.getApplicationContext().getPackageName(), "jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity");
		// 自作ゲームの Activity Class を渡す
		String s = Globals.getGame().getClass().toString();
		s = s.replace("class ", "");
		s = s.substring(0, s.lastIndexOf('.') + 1) + "MainActivity";
		i.putExtra("activityClass", s);
		i.putExtra("adminUserUrl", adminUserUrl);
		i.putExtra("gameId", Globals.getGame().getAppId());
		i.putExtra("isSave", isSave);
		context.startActivity(i);
	}

}
