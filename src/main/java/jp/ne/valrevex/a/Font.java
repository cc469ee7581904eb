package jp.ne.valrevex.a;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A font: typeface, style and size, applied to a Paint before text is measured or drawn.
 */
public class Font {
	private final Typeface typeface;
	private final int size;

	/**
	 * A null typeface stands for the default one. style takes Typeface.NORMAL, BOLD or ITALIC.
	 */
	public Font(Typeface family, int style, int size) {
		this.typeface = Typeface.create(family, style);
		this.size = size;
	}

	public void applyTo(Paint paint) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
	}
}
