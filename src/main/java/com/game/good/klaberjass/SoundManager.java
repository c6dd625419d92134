package com.game.good.klaberjass;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Game sounds: 1 a card placed or turned, 2 cards sliding. Silent while the sound setting is off;
 * the volume is the sound_volume setting as a share of 100.
 */
public class SoundManager {

	Main main;
	SoundPool soundPool;
	int[] soundId = new int[3];
	int streamId;

	public SoundManager(Main main) {
		this.main = main;
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
		soundId[1] = soundPool.load(main.context, R.raw.card, 1);
		soundId[2] = soundPool.load(main.context, R.raw.slide, 1);
	}

	public float getVolume() {
		return main.settings.getSoundVolume() / 100f;
	}

	public void play(int id) {
		play(id, 0);
	}

	/**
	 * loop is the number of repeats after the first play.
	 */
	public void play(int id, int loop) {
		if (!main.settings.getSound()) return;
		float volume = getVolume();
		streamId = soundPool.play(soundId[id], volume, volume, 1, loop, 1.0f);
	}

	public void stop() {
		soundPool.stop(streamId);
	}
}
