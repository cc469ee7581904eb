/*
 * Holds a sprite list for stage-level game logic and returns it through getSprites. Its key,
 * stage-loading and painting methods and finalize are empty, so any behaviour must come from
 * overriding them.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;

public class SpriteManager {
	
	protected ItemList<FixedSizeSprite> sprites;
	
	public void onKey(int act)
	{
		
	}
	public void load(int stage, int frame)
	{
		
	}
	
	public void setStageIndex(int index)
	{
		
	}
	
	public void paintBackground(PaintCanvas g, int elapsed)
	{
		
	}

	public void paintRect(PaintCanvas g, int offsetX, int offsetY, int width,
			int height) {
		
	}
	
	public ItemList<FixedSizeSprite> getSprites()
	{
		return sprites;
	}
	public void paintFront(PaintCanvas g, int elapsed)
	{
		
	}
	public void paintTop(PaintCanvas g, int elapsed)
	{
		
	}

	@Override
	public void finalize()
	{
		
	}

}
