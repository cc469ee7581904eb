/*
 * Plays one registered raw resource at a time through a single MediaPlayer. sounds maps names to
 * resource ids, and each play stops and releases the old player before creating a new one. When
 * trackCurrent is set, current remembers the last name asked for, which resume, pauseCurrent and
 * stopCurrent use.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class MediaSoundPlayer extends SoundPlayer {
	private MediaPlayer player;

	private Map<String, Integer> sounds;

	private String current;

	private boolean trackCurrent;

	public MediaSoundPlayer(Context context, boolean trackCurrent) {
		super(context);
		this.trackCurrent = trackCurrent;
		sounds = new HashMap<String, Integer>();
	}

	public final void resume() {
		// play builds a new player, so resume restarts the track from the beginning while keeping
		// its looping flag. After stop the player is null and resume does nothing.
		if (current != null && player != null && !player.isPlaying()) {
			play(current, player.isLooping());
		}
	}

	/**
	 * soundId is ignored, and the single existing player is paused.
	 */
	public void pause(String soundId) {
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public void playWithMode(String soundId, boolean loop, PlayMode mode) {
		if (sounds.containsKey(soundId)) {
			if (trackCurrent) {
				// The name is recorded even when the player is inactive and nothing starts.
				current = soundId;
			}
			if (isActive()) {
				if (player != null) {
					player.stop();
					player.reset();
					player.release();
				}
				// create returns null when the resource cannot be prepared, and player is then
				// left null.
				player = MediaPlayer.create(getContext(), sounds.get(soundId));
				if (player != null) {
					player.setLooping(loop);
					player.start();
				}
			}
		}
	}

	public boolean registerSound(String soundId, int rid) {
		// The resource is created once as a test and freed at once. Only ids that pass this test
		// are registered.
		MediaPlayer temp = MediaPlayer.create(getContext(), rid);
		if (temp == null) {
			return false;
		}
		temp.stop();
		temp.reset();
		temp.release();
		sounds.put(soundId, rid);
		return true;
	}

	public void pauseCurrent() {
		if (current != null) {
			pause(current);
		}
	}

	public void stop(String soundId) {
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	public final void stopCurrent() {
		if (current != null) {
			stop(current);
		}
	}

	public void release() {
		if (player != null) {
			// Exceptions from a player in a bad state are swallowed so that player is still
			// cleared.
			try {
			player.stop();
			player.reset();
			player.release();
			} catch (Exception e) {
			}
			player = null;
		}
	}

	public void clearCurrent() {
		current = null;
	}

	@Override
	public void finalize() {
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}
}
