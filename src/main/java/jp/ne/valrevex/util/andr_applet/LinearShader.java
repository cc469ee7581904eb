/*
 * Builds one LinearGradient at construction, converting ArgbColor values to packed ints, and
 * returns that same Shader from getShader for PaintCanvas.setShader to install.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class LinearShader implements ShaderProvider
{
  private Shader shader;

  public LinearShader(float startX, float startY, float endX, float endY, float[] positions, ArgbColor[] colors)
  {
    int[] intColors = new int[colors.length];
    for(int i = 0; i < intColors.length; i++){
      intColors[i] = colors[i].getArgb();
    }
    // The positions pair with the colors. With CLAMP, the end colors extend beyond the end
    // points.
    shader = new LinearGradient(startX, startY, endX, endY, intColors, positions, Shader.TileMode.CLAMP);
  }
  /**
   * Two-color form: the gradient runs from startColor at the start point to endColor at the end
   * point.
   */
  public LinearShader(float startX, float startY, ArgbColor startColor, float endX, float endY, ArgbColor endColor)
  {
    shader = new LinearGradient(startX, startY, endX, endY, startColor.getArgb(), endColor.getArgb(), Shader.TileMode.CLAMP);
  }

  @Override
  public Shader getShader()
  {
    return shader;
  }



}
