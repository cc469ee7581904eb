/*
 * Forwards effect sounds to a PoolSoundPlayer it creates, passing loading, playing and stopping
 * straight through.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;

public class EffectSoundPlayer extends SoundPlayer {
	private PoolSoundPlayer poolPlayer;

	public EffectSoundPlayer(Context context) {
		super(context);
		poolPlayer = new PoolSoundPlayer(context);
	}

	public void stopAll() {
		poolPlayer.stopAll();
	}

	public void stop(String soundId) {
		poolPlayer.stop(soundId);
	}

	@Override
	public void playWithMode(String soundId, boolean loop, PlayMode mode) {
		poolPlayer.playWithMode(soundId, loop, mode);
	}

	public boolean loadSound(String soundId, int rid) {
		return poolPlayer.loadSound(soundId, rid);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// setEnabled and setPlayable both end in setPlayable, so this flag and the pool's change
		// together. The pool checks its own flag before it plays.
		setPlayable(enabled);
	}

	@Override
	public void setPlayable(boolean playable) {
		super.setPlayable(playable);
		poolPlayer.setPlayable(playable);
	}

	@Override
	public void finalize() {
		poolPlayer.finalize();
	}
}
