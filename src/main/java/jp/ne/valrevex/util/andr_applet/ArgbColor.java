/*
 * Holds one packed Android ARGB int built from separate components and read back through Color's
 * unpackers; darker() returns a new instance and leaves this one unchanged.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Color;

/**
 * ARGBで表す色のクラス
 *
 */
public class ArgbColor {
	
	/**
	 * All the named colors are opaque, and because these fields are not final, assigning one
	 * replaces it everywhere it is read.
	 */
	public static ArgbColor white = new ArgbColor(255, 255, 255);
	public static ArgbColor black = new ArgbColor(0, 0, 0);
	public static ArgbColor gray = new ArgbColor(128, 128, 128);
	public static ArgbColor lightGray = new ArgbColor(192, 192, 192);
	public static ArgbColor darkGray = new ArgbColor(64, 64, 64);
	public static ArgbColor red = new ArgbColor(255, 0, 0);
	public static ArgbColor yellow = new ArgbColor(255, 255, 0);
	public static ArgbColor green = new ArgbColor(0, 255, 0);
	public static ArgbColor blue = new ArgbColor(0, 0, 255);
	public static ArgbColor orange = new ArgbColor(255, 200, 0);
	public static ArgbColor pink = new ArgbColor(255, 175, 175);
	public static ArgbColor cyan = new ArgbColor(0, 255, 255);

	private int m_argb;
	
	public ArgbColor(int r, int g, int b){
		// Alpha is fixed at 255. Each component is expected in 0..255, since Color.argb packs the
		// components by shifting them.
		m_argb = Color.argb(255, r, g, b);
	}
	
	public ArgbColor(int r, int g, int b, int a){
		m_argb = Color.argb(a, r, g, b);
	}
	
	/**
	 * @return ARGB値
	 */
	public int getArgb(){
		return m_argb;
	}

	/**
	 * @return R値
	 */
	public int getRed(){
		return Color.red(m_argb);
	}

	/**
	 * @return G値
	 */
	public int getGreen(){
		return Color.green(m_argb);
	}

	/**
	 * @return B値
	 */
	public int getBlue(){
		return Color.blue(m_argb);
	}

	
	/**
	 * @return α値
	 */
	public int getAlpha(){
		return Color.alpha(m_argb);
	}
	
	/**
	 * @return 新しい色
	 */
	public ArgbColor darker(){
	    int a, r, g, b;
	    a = getAlpha();
	    // Each channel is scaled by 0.7 and truncated, so 200 becomes 140 and 1 becomes 0, while
	    // alpha stays unchanged.
	    r = (int) (this.getRed() * 0.7);
	    g = (int) (this.getGreen() * 0.7);
	    b = (int) (this.getBlue() * 0.7);
	    return new ArgbColor(Math.max(r, 0), Math.max(g, 0), Math.max(b, 0), a);
	}

}
