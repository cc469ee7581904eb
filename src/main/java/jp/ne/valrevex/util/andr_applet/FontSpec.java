package jp.ne.valrevex.util.andr_applet;

import android.graphics.Typeface;

import jp.ne.valrevex.a.Font;

/**
 * 
 * フォント指定用のクラス ファミリ、スタイル、サイズを数値で指定する
 * 
 */

public class FontSpec {
	
	/**
	 * Family codes accepted by the three-argument constructor; toTypeface maps them.
	 */
	public static int serifFamily = 0;	//セリフ体
	public static int sansFamily = 1;	//サンセリフ体
	public static int monoFamily = 2;	//等幅フォント

	/**
	 * These values equal Typeface.NORMAL, BOLD and ITALIC.
	 */
	public static int normalStyle = 0;	//普通
	public static int boldStyle = 1;		//太字
	public static int italicStyle = 2;	//斜体

	private Font font;
	
	/**
	 * sizeで指定されたサイズのセリフ体のフォントを生成する
	 * @param size フォントサイズ
	 */
	public FontSpec(int size) {
		font = new Font(Typeface.SERIF, Typeface.NORMAL, size);
	}
	
	/**
	 * FontSpec(serifFamily, style, size)が指定された場合のショートカット
	 * @param style スタイル
	 * @param size フォントサイズ
	 */
	public FontSpec(int style, int size) {
		font = new Font(Typeface.SERIF, style, size);
	}

	/**
	 * familyで指定されたフォントファミリのフォントを style(普通, 太字, 斜体)、サイズ sizeで初期化する
	 */
	public FontSpec(int family, int style, int size) {
		Typeface typeface = toTypeface(family);
		font = new Font(typeface, style, size);
	}
	
	/**
	 * @param family family code
	 */
	private final Typeface toTypeface(int family){
		// Any other family value yields null, which is passed on as the typeface.
		Typeface typeface = null;
		if(family == serifFamily){
			typeface = Typeface.SERIF;
		}else if(family == sansFamily){
			typeface = Typeface.SANS_SERIF;
		}else if(family == monoFamily){
			typeface = Typeface.MONOSPACE;
		}
		return typeface;
	}
	
	public Font getFont(){
		return font;
	}
}
