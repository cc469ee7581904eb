/*
 * Loads drawable or raw image resources into Bitmaps and caches them in two static maps: whole
 * images keyed by the resource id as text, and tile grids keyed by id, origin and tile size. init
 * must run first, because it supplies the Resources used for every decode, and it recycles
 * everything already cached. loadTiles decodes a sheet without caching, cuts it into equal tiles,
 * stores the grid and wraps each tile in a Picture.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class BitmapCache
{
  /**
   * Created lazily by getInstance and replaced by init; the maps below are static, so every
   * instance shares them.
   */
  private static BitmapCache instance;
  private static Resources resources;
  private static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
  private static Map<String, Bitmap[][]> tileCache = new HashMap<String, Bitmap[][]>();
  private boolean cacheEnabled = true;
  
  private BitmapCache()
  {
  }

  public static BitmapCache getInstance()
  {
    if(instance == null){
      instance = new BitmapCache();
    }
    return instance;
  }

  public static void init(Resources res)
  {
    // Cached bitmaps are recycled before the Resources change, so any Picture still holding one
    // afterwards holds a recycled bitmap.
    clearCache();
    resources = res;
    instance = new BitmapCache();
  }
  /**
   * キャッシュをクリアする
   */
  public static void clearCache()
  {
    // キャッシュ画像を消去
    for(Bitmap bitmap:bitmapCache.values()){
      if(bitmap != null){
        bitmap.recycle();
      }
    }
    bitmapCache.clear();

    // キャッシュ画像タイルを消去
    for(Bitmap[][] tiles:tileCache.values()){
      if(tiles != null){
        for (int y = tiles.length - 1; y >= 0; y--) {
          for (int x = tiles[y].length - 1; x >= 0; x--){
            tiles[y][x].recycle();
          }
        }
      }
    }
    tileCache.clear();
  }
  public Bitmap getBitmap(int bitmapId)
  {
    return getBitmap(bitmapId, cacheEnabled);
  }
  public Bitmap getBitmap(int bitmapId, boolean useCache)
  {
    Bitmap orgImg;
    // The key is the id as a decimal string, e.g. 42 becomes "42", the same key Picture stores;
    // tile keys always contain underscores, so the two kinds never collide.
    if(useCache && bitmapCache.containsKey("" + bitmapId)){
      // キャッシュ済み画像を返す
      orgImg = bitmapCache.get("" + bitmapId);
    }
    else{
      // 新しく読み込む
      final BitmapFactory.Options options = new BitmapFactory.Options();
      // inScaled false keeps the stored pixel size whatever the screen density, so tile
      // coordinates in loadTiles stay in image pixels.
      options.inScaled = false;
      orgImg = BitmapFactory.decodeResource(resources, bitmapId, options);
      // A null result falls back to decoding the raw resource stream with the same options.
      if(orgImg == null){
        // rawリソースとして読み込み
        InputStream is = resources.openRawResource(bitmapId);
        orgImg = BitmapFactory.decodeStream(is, null, options);
        try {
          is.close();
        } catch (IOException e) {
        }
      }
      if(useCache){
        bitmapCache.put("" + bitmapId, orgImg);
      }
    }

    return orgImg;
  }
  public String makeCacheKey(int bitmapId, int ox, int oy, int w, int h)
  {
    return bitmapId + "_" + ox + "_" + oy + "_" + w + "_" + h;
  }
  public void putTiles(String key, Bitmap[][] bitmaps)
  {
    tileCache.put(key, bitmaps);
  }
  public void setCacheEnabled(boolean f)
  {
    cacheEnabled = f;
  }
  public boolean isCached(String key)
  {
    return bitmapCache.containsKey(key) || tileCache.containsKey(key);
  }

  /**
   * 画像配列を読み込む
   * @param resourceId 画像Id
   * @param ox ソース画像左上X座標
   * @param oy ソース画像左上Y座標
   * @param w タイル幅
   * @param h タイル高さ
   * @param mx 読み出しマス数(-1で横幅)
   * @param my 読み出しマス数(-1で縦幅)
   * @param pictures 画像格納先配列
   * @return 読み出し画像配列
   */
  public final Picture[][] loadTiles(int resourceId, int ox, int oy, int w, int h, int mx, int my, Picture[][] pictures)
  {
    Bitmap[][] bitmaps;
    String key = makeCacheKey(resourceId, ox, oy, w, h);
    // The key omits mx and my, so a hit returns the grid stored by the first load with this origin
    // and tile size.
    if(cacheEnabled && isCached(key)){
      // キャッシュされたBitmapタイルを返す
      bitmaps = getCachedTiles(key);
    } 
    else{
      // これから作ってキャッシュに保存
      Bitmap orgImg = getBitmap(resourceId, false); // キャッシュはしない

      // With -1 the count is how many whole tiles fit: a 100-pixel-wide image with w 32 gives 3,
      // and the last 4 pixels are left out.
      if(mx == -1){
        mx = orgImg.getWidth()/w;
      }
      if(my == -1)
      {
        my = orgImg.getHeight()/h;
      }
      bitmaps = new Bitmap[my][mx];

      for (int y = 0; y < my && y < bitmaps.length; y++)
      {
        for (int x = 0; x < mx && x < bitmaps[y].length; x++)
        {
          bitmaps[y][x] = Bitmap.createBitmap(orgImg, ox + w*x, oy + h*y, w, h);
        }
      }

      // The source was decoded without caching, so it is recycled once more than one tile has been
      // cut; a 1x1 grid keeps it.
      if((1 < mx) || (1 < my)){
        // リサイクル
        orgImg.recycle();
      }
      if(cacheEnabled){
        putTiles(key, bitmaps);
      }
    }
    // A null array is sized to the tile grid; a supplied array is filled over its own bounds, and
    // every Picture shares the cached tile bitmap.
    if(pictures == null){
      pictures = new Picture[bitmaps.length][bitmaps[0].length];
    }
    for(int y = 0; y < pictures.length; y++){
      for(int x = 0; x < pictures[y].length; x++){
        pictures[y][x] = new Picture(bitmaps[y][x]);
      }
    }
    return pictures;
  }

  public Bitmap[][] getCachedTiles(String key)
  {
    return tileCache.get(key);
  }

  /**
   * 画像配列を取得する
   * @param resourceId 画像Id
   * @param ox ソース画像左上X座標
   * @param oy ソース画像左上Y座標
   * @param w タイル幅
   * @param h タイル高さ
   * @return 読み出し画像配列
   */
  public final Picture[][] getTiles(int resourceId, int ox, int oy, int w, int h)
  {
    return loadTiles(resourceId, ox, oy, w, h, -1, -1, null);
  }

}
