/*
 * Pause button for GameScreen that swaps its normal image between the pause and play pictures on
 * each click. It toggles the game's pause state through Globals.getGame(), so the game must be
 * registered there first.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ColorTintFilter;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ImageUtil;
import jp.ne.valrevex.util.andr_applet.Picture;

public class PauseToggleButton extends FrameButton {

	private Picture pauseImage; // component that represents the pause image.
	private Picture playImage; // component that represents the play image.

	PauseToggleButton(Picture pause, Picture play) {
		super(pause, 0, 0);
		setPressedImage(ImageUtil.applyFilter(pause, new ColorTintFilter()));
		setPadding(5,5);

		pauseImage = pause;
		playImage = play;
	}
	@Override
	public void click() {
		// The image is chosen before toggling: if the game is paused now, it is about to resume,
		// so the pause picture returns.
		super.normalImage = (Globals.getGame().isPaused() ? pauseImage : playImage);
		Globals.getGame().requestPauseToggle();
		super.click();
	}
	
	public void showPauseImage() {
		super.normalImage= pauseImage;
	}
}
