/*
 * Base for the players. It holds a context and one enabled flag that starts true. play and
 * playOnce both pass NORMAL to the subclass's playWithMode. setEnabled and setPlayable write the
 * same flag, and isEnabled and isActive read it.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;

public abstract class SoundPlayer {

	// プレイモード
	public enum PlayMode {
		// 重複再生
		NORMAL,
		SINGLE,
		/**
		 * PoolSoundPlayer stops this sound's earlier streams before starting a new one when this
		 * mode is given.
		 */
		STOP_PREVIOUS
	}

	private Context context;

	private boolean enabled;

	SoundPlayer(Context context) {
		this.context = context;
		enabled = true;
	}

    public void play(String soundId, boolean loop) {
        playWithMode(soundId, loop, PlayMode.NORMAL);
    }

    public abstract void playWithMode(String soundId, boolean loop,
                                      PlayMode playMode);

	public void setEnabled(final boolean _enabled) {
		enabled = _enabled;
	}

    public void setPlayable(boolean playable) {
		enabled = playable;
    }

	/**
	 * 再生一回
	 */
	public void playOnce(String soundId) {
		playWithMode(soundId, false, PlayMode.NORMAL);
	}

	protected Context getContext() {
		return context;
	}

	public void finalize() {
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public boolean isActive() {
		return enabled;
	}
}
