/*
 * Routes music through one MediaSoundPlayer, which becomes activePlayer on the first play. Resume,
 * pause and stop act only after that, so before any play they do nothing. Stopping with clear also
 * forgets the current track, leaving resume nothing to restart.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;

public class CompositeSoundPlayer extends SoundPlayer {
	private MediaSoundPlayer mediaPlayer;
	private SoundPlayer activePlayer;

	public CompositeSoundPlayer(Context context) {
		this(context, true);
	}

	public CompositeSoundPlayer(Context context, boolean trackCurrent) {
		super(context);
		// When trackCurrent is false the media player never records a current track, so resume,
		// pauseCurrent and stopCurrent have no target.
		mediaPlayer = new MediaSoundPlayer(context, trackCurrent);
	}

	public void resume() {
		if (activePlayer == mediaPlayer) {
			mediaPlayer.resume();
		}
	}

	@Override
	public void playWithMode(String soundId, boolean loop, PlayMode mode) {
		mediaPlayer.playWithMode(soundId, loop, mode);
		activePlayer = mediaPlayer;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Both this object's flag and the inner player's flag are set, so either check sees the
		// same state.
		super.setEnabled(enabled);
		mediaPlayer.setEnabled(enabled);
	}

	public boolean registerSound(String soundId, int rid) {
		return mediaPlayer.registerSound(soundId, rid);
	}

	public void pauseCurrent() {
		if (activePlayer == mediaPlayer) {
			mediaPlayer.pauseCurrent();
		}
	}

	@Override
	public void setPlayable(boolean playable) {
		// setPlayable goes through setEnabled, so both flags follow it.
		setEnabled(playable);
	}

	public void stop() {
		stopAndClear(true);
	}

	/**
	 * A false clear keeps the track name so resume can start it again later. A true clear forgets
	 * it.
	 */
	public void stopAndClear(boolean clear) {
		if (activePlayer == mediaPlayer) {
			mediaPlayer.stopCurrent();
			if (clear) {
				mediaPlayer.clearCurrent();
			}
		}
	}

	public void release() {
		mediaPlayer.release();
		// This frees the MediaPlayer and then forgets the tracked name.
		clear();
	}

	/**
	 * The fighter's death ends the stage music.
	 */
	public void onPlayerDead() {
		stop();
	}

	/**
	 * Loaded save data is about to be applied and the game reset: the current music stops, and
	 * the menu that the reset opens starts its own.
	 */
	public void setReloading(boolean reloading) {
		if (reloading) {
			stop();
		}
	}

	public void clear() {
		mediaPlayer.clearCurrent();
	}

	@Override
	public void finalize() {
		mediaPlayer.finalize();
	}
}
