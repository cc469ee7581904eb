/*
 * Holds a Bitmap with a draw opacity from 0 to 0xff and an optional display size used by
 * PaintCanvas.drawPicture; a width or height of 0 means the bitmap's own size.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

/**
 * 画像オブジェクト
 *
 */
public class Picture
{
  private int alpha;
  private Bitmap bitmap;
  private int width;
  private int height;
  private String cacheKey;

  public Picture(Bitmap bitmap)
  {
    this.alpha = 0xff; // 100%
    this.bitmap = bitmap;
  }
  public Picture(int pictureId)
  {
    this.alpha = 0xff; // 100%
    // Uses the same key format BitmapCache uses for whole images, so recycle can ask whether the
    // bitmap is still cached.
    cacheKey = "" + pictureId;
    bitmap = BitmapCache.getInstance().getBitmap(pictureId);
  }

  public int getBitmapWidth()
  {
    return bitmap.getWidth();
  }
  public int getBitmapHeight()
  {
    return bitmap.getHeight();
  }
  public int getWidth()
  {
    if(width != 0){
      return width;
    }
    return bitmap.getWidth();
  }
  public int getHeight()
  {
    if(height != 0){
      return height;
    }
    return bitmap.getHeight();
  }
  public Picture setSize(int w, int h)
  {
    width = w;
    height = h;
    return this;
  }

  /**
   * @return 不透明度(0から0xff)
   */
  public int getAlpha()
  {
    return alpha;
  }
  /**
   * @param pictureAlpha 不透明度(0から0xff)
   */
  public void setAlpha(int pictureAlpha)
  {
    alpha = pictureAlpha;
  }
  public Bitmap getBitmap()
  {
    return bitmap;
  }
  @Override
  public void finalize()
  {
    recycle();
  }
  public void recycle()
  {
    // Only pictures built from a resource id whose bitmap is not in the cache are recycled;
    // bitmap-built ones, such as tiles, are left alone.
    if((bitmap != null) && (cacheKey != null) && (!BitmapCache.getInstance().isCached(cacheKey))){
      bitmap.recycle();
      bitmap = null;
    }
  }

}
