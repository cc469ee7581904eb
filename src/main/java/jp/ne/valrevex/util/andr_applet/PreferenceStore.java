/*
 * Wraps one private SharedPreferences file. Reads go straight to the stored values, while each put
 * or remove goes into a single editor that is made lazily. Nothing is written until commit, so a
 * value read back before commit is still the old one.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * PreferenceStore.
 */
public class PreferenceStore {
	private SharedPreferences prefs;
	/**
	 * Null until the first put or remove, and reset by commit so the next batch starts a fresh
	 * editor.
	 */
	private SharedPreferences.Editor editor;
	public PreferenceStore(Context con, String keyname) {
		// The private file is named keyname with a _pref suffix.
		prefs = con.getSharedPreferences(keyname + "_pref", Context.MODE_PRIVATE);
	}
	public int getInt(String keyName, int defVal) {
		return prefs.getInt(keyName, defVal);
	}
	public String getValueAsString(String keyName) {
		// getAll holds values of any type, and toString turns ints, floats and booleans into text.
		// A missing key gives null.
		Object value = prefs.getAll().get(keyName);
		return (value == null) ? null : value.toString();
	}
	public void putFloat(String keyName, double value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		// The double is narrowed to float, so precision beyond float's is lost.
		editor.putFloat(keyName, (float)value);
	}
	public void putInt(String keyName, int value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putInt(keyName, value);
	}
	public String getString(String keyName, String defVal) {
		return prefs.getString(keyName, defVal);
	}
	public void putString(String keyName, String value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putString(keyName, value);
	}
	public boolean getBoolean(String keyName, boolean defVal) {
		return prefs.getBoolean(keyName, defVal);
	}
	public void putBoolean(String keyName, boolean value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putBoolean(keyName, value);
	}
	public void commit() {
		if(editor != null) {
			// commit writes synchronously and returns success, which is ignored here.
			editor.commit();
			editor = null;
		}
	}
	public void close() {
	}
	public String[] getKeys(String keyNamePattern) {
		Map<String, ?> keys = prefs.getAll();
		ArrayList<String> keySet = new ArrayList<String>(); 
		
		for (Map.Entry<String, ?> entry : keys.entrySet()){
			String key = entry.getKey(); 
			// A null or empty pattern returns every key. Otherwise the match is by prefix, e.g.
			// "score" matches "score1" and "scoreMax". The order follows map iteration and is not
			// sorted.
			if (keyNamePattern != null && !keyNamePattern.equals("")) {
				if (key.startsWith(keyNamePattern) ) {
					keySet.add(key);
				}
			} else {
				keySet.add(key);
			}
		}
		String[] ret = new String[keySet.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = keySet.get(i);
		}
		
		return ret;
	}
	public void remove(String keyName) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.remove(keyName);
	}
	
	/**
	 * 本対応ではvalid.
	 * @return true
	 */
	public boolean isAvailable() {
		return true;
	}

}
