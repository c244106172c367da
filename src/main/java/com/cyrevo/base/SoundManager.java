/*
 * Owns the shared SoundPool, one SoundEntry for each path and type, and a worker thread running
 * the SoundQueue. Sounds are addressed by their index in the constructor's arrays. The play, stop,
 * pause and resume methods queue commands, which the worker carries out in order.
 */
package com.cyrevo.base;

import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundManager {
	
	SoundPool soundPool;
	
	SoundQueue queue;
	
	private SoundEntry[] sounds;
	
	static final String[] extensions = { ".ogg", ".wav", ".mp3", ".mid" };
	
	private int maxStreams = 3;
	
	private Thread worker;
	
	/**
	 * types needs at least as many elements as paths; index i of both describes sound i.
	 */
	public SoundManager(String[] paths, byte[] types) {
		// maxStreams caps the effect streams that sound at once at 3.
		this.soundPool = new SoundPool(this.maxStreams, AudioManager.STREAM_MUSIC, 0);
		this.queue = new SoundQueue(this);

		this.sounds = new SoundEntry[paths.length];
		for(int i = 0; i < paths.length; i++) {
			this.sounds[i] = new SoundEntry(this, paths[i], types[i]);
		}
		(this.worker = new Thread(this.queue)).start();
	}
	
	public final void resumeAll() {
		for(int i = 0; i < this.sounds.length; i++) {
			this.sounds[i].queueResume();
		}
	}
	
	/**
	 * soundId is an index into sounds, not a SoundPool id.
	 */
	public final void playSound(int soundId, int loopCount) {
		this.sounds[soundId].queuePlay(loopCount);
	}
	
	public final boolean isPlaying(int soundId) {
		return this.sounds[soundId].isPlaying();
	}
	
	public final void pauseAll() {
		for(int i = 0; i < this.sounds.length; i++) {
			this.sounds[i].queuePause();
		}
	}
	
	public final void stopSound(int id) {
		this.sounds[id].queueStop();
	}
	
	public final void stopEffects() {
		for(int i = 0; i < this.sounds.length; i++) {
			if(this.sounds[i].type == SoundEntry.TYPE_EFFECT) {
				this.sounds[i].queueStop();
			}
		}
	}
	
	/**
	 * Clearing running alone would leave the worker blocked in take, so it is also interrupted.
	 */
	public final void release() {
		if(this.sounds != null) {
			for(int i = 0; i < this.sounds.length; i++) {
				this.sounds[i].unload();
			}
			this.sounds = null;
		}
		this.soundPool.release();
		// The fields are nulled, so the manager cannot be used again after release.
		this.soundPool = null;
		this.queue.running = false;
		this.worker.interrupt();
		this.queue.clear();
		this.queue = null;
	}

}
