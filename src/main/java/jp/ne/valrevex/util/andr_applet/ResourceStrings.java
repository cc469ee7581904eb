/*
 * Looks up string resources by numeric id or by name, resolving names through the static package
 * name and caching each name's id.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

public class ResourceStrings
{
  protected Resources resources;
  protected static String packageName;
  private Map<String, Integer> cache;

  public static void setPackageName(String _packageName)
  {
    packageName = _packageName;
  }

  public ResourceStrings(Resources res)
  {
    resources = res;
    cache = new HashMap<String, Integer>();
  }

  public String getString(int stringKey)
  {
    return resources.getString(stringKey);
  }

  public String getLocalizedString(String name)
  {
    String result;
    // Ids, including 0 for names not found, are cached under the original name, e.g. "menu-start"
    // is resolved as menu_start; a 0 id yields an empty string, and later changes to packageName
    // do not affect names already cached.
    if(cache.containsKey(name)){
      int id = cache.get(name);
      result = (id == 0 ? "" : resources.getString(id));
    }
    else{
      // "-"形式のキーを"_"形式に
      String newName = name.replaceAll("-", "_");
      int id = resources.getIdentifier(newName, "string", packageName);
      cache.put(name, id);
      result = (id == 0 ? "" : resources.getString(id));
    }
    return result;
  }

}
