/*
 * Tints a bitmap by multiplying each pixel's red, green and blue by fixed non-negative factors and
 * capping each result at 255, while alpha is kept as it is. The source is read into an int array
 * and left unchanged, and the scaled pixels are written into a new mutable ARGB_8888 copy that is
 * returned.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorTintFilter implements BitmapFilter {
    private final double redScale;
    private final double greenScale;
    private final double blueScale;
	/**
	 * A default of 0.7 on every channel darkens the image evenly.
	 */
	public ColorTintFilter() {
		this(0.7);
	}
	public ColorTintFilter(double scale) {
		this(scale, scale, scale);
	}
    /**
     * Negative factors are raised to 0, so no channel can drop below 0 and apply only needs an
     * upper cap.
     */
    public ColorTintFilter(double redScale, double greenScale, double blueScale) {
    	if (greenScale < 0) {
    		greenScale = 0;
    	}
    	if (blueScale < 0) {
    		blueScale = 0;
    	}
        if (redScale < 0) {
        	redScale = 0;
        }
        this.redScale   = redScale;
        this.greenScale = greenScale;
        this.blueScale  = blueScale;
    }

	@Override
	public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
    
        int length = w * h;
        for (int i = length - 1; i >= 0; --i) {
            int alpha = Color.alpha(pixels[i]);
            int red   = Color.red(pixels[i]);
            int green = Color.green(pixels[i]);
            int blue  = Color.blue(pixels[i]);

            // Compound assignment truncates the double product back to int, e.g. 201 * 0.7 = 140.7
            // gives 140.
            red   *= redScale;
            green *= greenScale;
            blue  *= blueScale;

        	// A factor above 1 can overshoot, e.g. 200 * 1.5 = 300 becomes 255.
        	if (255 < red)   { red   = 255; }
        	if (255 < green) { green = 255; }
        	if (255 < blue)  { blue  = 255; }

        	pixels[i] = Color.argb(alpha, red, green, blue);
		}
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
	}
}
