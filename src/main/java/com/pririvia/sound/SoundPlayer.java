/*
 * Wraps a lazily created MediaPlayer for one raw resource; release() drops it, so a later load()
 * or play() creates a new one.
 */
package com.pririvia.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One raw sound over a MediaPlayer. The player is made on first use, so play() works without
 * load(); a sound that cannot be opened makes play() throw, which the callers catch.
 */
public class SoundPlayer {
	private Context context;
	private int rawId;
	private MediaPlayer player;

	public SoundPlayer(Context context, int rawId) {
		this.context = context;
		this.rawId = rawId;
	}

	public void load() {
		// Repeated calls reuse the existing player.
		if (player == null) {
			player = MediaPlayer.create(context, rawId);
		}
	}

	// Plays the sound from its start, also when it is already playing.
	public void play() {
		load();
		player.seekTo(0);
		player.start();
	}

	public void pause() {
		// Both pause and resume do nothing before the first load or after release.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void resume() {
		// This also starts a loaded player that was never played.
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
