/*
 * Supplies an Android Shader on request to code that paints with it.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Shader;

public interface ShaderProvider {
	public Shader getShader();
}
