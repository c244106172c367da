/*
 * The worker loop for SoundManager. It blocks for the next entry in its 128-slot queue, then
 * blocks on that entry for its command byte and runs the command. Pause is done here under the
 * entry's lock and only affects a sound that is playing.
 */
package com.cyrevo.base;

import java.util.concurrent.ArrayBlockingQueue;

public final class SoundQueue extends ArrayBlockingQueue implements Runnable {
	
	public static final byte PLAY = 1;
	
	public static final byte STOP = 0;
	
	public static final byte RESUME = 2;
	
	public static final byte PAUSE = 3;
	
	/**
	 * Cleared by SoundManager.release and checked again after each command is taken, so nothing
	 * runs after release.
	 */
	boolean running = true;

	final SoundManager manager;

	public SoundQueue(SoundManager manager) {
		super(128);
		this.manager = manager;
	}

	@Override
	public final void run() {
		while (this.running) {
			try {
				SoundEntry entry = (SoundEntry)this.take();
				if(entry != null) {
					// Each entry here was offered together with one command, so this take pairs
					// them in order.
					Object command = entry.take();
					if(!this.running) {
						break;
					}
					switch ((Byte)command) {
						case SoundQueue.STOP:
							entry.stop();
							break;
						case SoundQueue.PLAY:
							entry.play();
							break;
						case SoundQueue.RESUME:
							entry.resume();
							break;
						case SoundQueue.PAUSE: synchronized (entry) {
							if (!entry.loaded || entry.playState != SoundEntry.STATE_PLAYING) {
								break;
							}
							if(entry.type == SoundEntry.TYPE_EFFECT) {
								// An effect without a live stream cannot be paused and is marked
								// stopped instead.
								if (entry.streamId <= 0) {
									entry.playState = SoundEntry.STATE_STOPPED;
								} else {
									entry.manager.soundPool.pause(entry.streamId);
									entry.playState = SoundEntry.STATE_PAUSED;
								}
							}else if(entry.type == SoundEntry.TYPE_MUSIC) {
								if(entry.player.isPlaying()) {
									entry.player.pause();
								}
								entry.playState = SoundEntry.STATE_PAUSED;
							}
							break;
						}
					}
				}
			} catch (InterruptedException e) {
				// release interrupts a waiting worker to end it
				if (this.running) {
					e.printStackTrace();
				}
			}
		}
	}
}
