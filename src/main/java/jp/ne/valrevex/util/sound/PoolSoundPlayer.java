/*
 * Plays short sounds through a SoundPool with up to five streams at once. soundIds maps names to
 * pool sample ids, and streamIds keeps, for each name, every stream id started until a stop clears
 * the list. Devices below Lollipop get the older constructor, and newer ones get a builder with
 * game usage attributes.
 */
package jp.ne.valrevex.util.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoolSoundPlayer extends SoundPlayer {
	private SoundPool soundPool = null;

	private Map<String, Integer> soundIds;

	private Map<String, ArrayList<Integer>> streamIds;

	public PoolSoundPlayer(Context context) {
		super(context);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			soundPool = createLegacyPool();
		} else {
			soundPool = createPool();
		}
		soundIds = new HashMap<String, Integer>();
		streamIds = new HashMap<String, ArrayList<Integer>>();
	}

	/**
	 * Each recorded stream is stopped and then the list is emptied, so the same ids are never
	 * stopped twice.
	 */
	private final void stopStreams(ArrayList<Integer> target) {
		for (int i = 0; i < target.size(); i++) {
			soundPool.stop(target.get(i).intValue());
		}
		target.clear();
	}

	@SuppressWarnings("deprecation")
	private final SoundPool createLegacyPool() {
		// The arguments are five streams, the music stream type, and a quality of 0.
		return new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}

	@SuppressLint("NewApi")
	private final SoundPool createPool() {
		final AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build();
		return new SoundPool.Builder().setAudioAttributes(attributes)
				.setMaxStreams(5).build();
	}

	public void stopAll() {
		for (Map.Entry<String, Integer> e : soundIds.entrySet()) {
			stop(e.getKey());
		}
	}

	public void stop(String soundId) {
		if (soundIds.containsKey(soundId)) {
			ArrayList<Integer> streams = streamIds.get(soundId);
			if (streams != null) {
				stopStreams(streams);
			}
		}
	}

	@Override
	public void playWithMode(String soundId, boolean loop, PlayMode mode) {
		// Unknown names and a disabled player are ignored without error.
		if (isEnabled() && soundIds.containsKey(soundId)) {
			int id = soundIds.get(soundId).intValue();
			ArrayList<Integer> streams = streamIds.get(soundId);
			if (streams == null) {
				streams = new ArrayList<Integer>();
				streamIds.put(soundId, streams);
			}
			// STOP_PREVIOUS cuts this name's earlier streams first. Other modes layer a new stream
			// on top.
			if (mode == PlayMode.STOP_PREVIOUS) {
				stopStreams(streams);
			}
			// A loop of -1 repeats until stopped and 0 plays once, at full volume on both sides,
			// priority 0 and normal rate.
			int streamId = soundPool.play(id, 1.0f, 1.0f, 0, loop ? -1 : 0,
					1.0f);
			// play returns 0 on failure, so only real streams are recorded.
			if (streamId != 0) {
				streams.add(streamId);
			}
		}
	}

	public boolean loadSound(String soundId, int rid) {
		// SoundPool loads asynchronously, so true is returned before the sample is ready, and a
		// play made right away may produce no stream.
		int id = soundPool.load(getContext(), rid, 1);
		soundIds.put(soundId, id);
		return true;
	}

	@Override
	public void finalize() {
		soundPool.release();
	}

}
