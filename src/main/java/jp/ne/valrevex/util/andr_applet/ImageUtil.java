/*
 * Runs a BitmapFilter on a picture's bitmap and wraps the result in a new, fully opaque Picture
 * sized like the original.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public final class ImageUtil {

  public static Picture applyFilter(Picture original, BitmapFilter filter) {
    Bitmap source = original.getBitmap();
    Bitmap result = filter.apply(source);
    Picture resultPicture = new Picture(result);
    resultPicture.setSize(original.getWidth(), original.getHeight());
    return resultPicture;
  }

}
