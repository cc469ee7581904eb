/*
 * Activity that serves as a click listener for views and dialogs, and keeps the index of the last
 * dialog button or item chosen.
 */
package jp.ne.valrevex.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

public class FileDialog extends Activity implements android.view.View.OnClickListener,DialogInterface.OnClickListener{
	private int selectedIndex;
	public void onClick(DialogInterface dialog, int which)
	{
		this.selectedIndex = which;
	}
	public void onClick(View v) {
	}
	
}
