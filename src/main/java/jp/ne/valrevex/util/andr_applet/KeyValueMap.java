package jp.ne.valrevex.util.andr_applet;

import java.util.HashMap;
import java.util.Map;

/**
 * マップ(連想配列)
 * Mapクラスをラップしているが、このクラスではイテレータは使用できない。
 */
public class KeyValueMap<K, V>
{
	/** マップの本体 */
	private Map<K, V> map;

  /**
   * マップを作成
   */
  public KeyValueMap()
  {
    map = new HashMap<K, V>();
  }

  /**
   * キーに対応した値を返す。
   * @param key キー
   * @return キー対応値。なければnull
   */
  public V get(K key)
  {
    // null is returned both for a missing key and for a key stored with a null value.
    return map.get(key);
  }

  /**
   * キーに対応するオブジェクトを登録。
   * 既にキーが登録されているなら、値を置き換える。
   * @param key キー
   * @param value 値
   */
  public void put(K key, V value)
  {
	map.put(key, value);
  }

}
