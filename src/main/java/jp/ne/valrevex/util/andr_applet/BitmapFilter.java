/*
 * Maps a source bitmap to a result bitmap, as ImageUtil.applyFilter uses it.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public interface BitmapFilter
{
  Bitmap apply(Bitmap source);
}
