/*
 * Builds one RadialGradient at construction from ArgbColor stops around a center and radius, and
 * returns that same Shader from getShader for PaintCanvas.setShader to install.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.RadialGradient;
import android.graphics.Shader;

public class RadialShader implements ShaderProvider
{
  public static int MODE_CLAMP = 0;
  public static int MODE_MIRROR = 1;
  public static int MODE_REPEAT = 2;
  private Shader shader;

  public RadialShader(float x, float y, float radius, float[] positions, ArgbColor[] colors)
  {
    // Without a mode the gradient clamps, so the last color fills everything beyond the radius.
    this(x, y, radius, positions, colors, MODE_CLAMP);
  }
  public RadialShader(float x, float y, float radius, float[] positions, ArgbColor[] colors, int mode)
  {
    int[] intColors = new int[colors.length];
    for (int i = 0; i < intColors.length; i++) {
      intColors[i] = colors[i].getArgb();
    }
    // The positions pair with the colors. Outside the radius, the mode decides what is
    // drawn.
    shader = new RadialGradient(x, y, radius, intColors, positions, toTileMode(mode));
  }

  private Shader.TileMode toTileMode(int mode)
  {
    // Any value other than the mirror and repeat constants, such as 5, falls back to CLAMP.
    if(mode == MODE_MIRROR){
      return Shader.TileMode.MIRROR;
    }
    else if(mode == MODE_REPEAT){
      return Shader.TileMode.REPEAT;
    }
    return Shader.TileMode.CLAMP;
  }

  @Override
  public Shader getShader()
  {
    return shader;
  }



}
