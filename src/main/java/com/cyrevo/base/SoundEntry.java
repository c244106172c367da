/*
 * Holds one sound: either an effect loaded into the manager's SoundPool, or a music track played
 * by its own MediaPlayer. The entry is also its own command queue of up to 10 bytes. The queue
 * methods offer the entry to the manager's SoundQueue, then add a command byte; the worker takes
 * both and calls play, stop or resume, or pauses the sound under the entry's lock. play, resume,
 * stop, unload and onCompletion synchronize on the entry, so the worker and player callbacks do
 * not interleave. loaded gates playback. It is set when an effect gets a nonzero sound id, or when
 * the music player reports it is prepared.
 */
package com.cyrevo.base;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

public final class SoundEntry extends ArrayBlockingQueue implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	
	public static final byte TYPE_EFFECT = 0;
	
	public static final byte TYPE_MUSIC  = 1;
	
	public static final byte STATE_STOPPED = 0; 
	
	public static final byte STATE_PLAYING = 1; 
	
	public static final byte STATE_PAUSED  = 3; 
	
	final SoundManager manager;
	
	MediaPlayer player;
	
	boolean loaded = false;
	
	String path;
	
	int soundId;
	
	int streamId;
	
	byte playState = STATE_STOPPED;
	
	/**
	 * For effects it is SoundPool's loop count, with -1 looping forever; for music, onCompletion
	 * counts it down.
	 */
	int loopCount;
	
	byte type;
	
	Condition condition;

	public SoundEntry(SoundManager manager, String path, byte type) {
		// Capacity 10: add throws IllegalStateException once 10 commands are waiting.
		super(10);
		this.manager = manager;
		this.path = path;
		this.type = type;
		if(this.type == TYPE_EFFECT) {
			this.loadEffect(this.path);
		} else if(this.type == TYPE_MUSIC) {
			this.loadMusic(this.path);
		} else {
			try {
				throw new Exception("Sound type error");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void loadEffect(String path) {
		// Extensions are tried in order. A file that opens but loads with id 0 moves on to the
		// next extension, and the first nonzero id stops the search.
		for(int i = 0; i < SoundManager.extensions.length; i++) {
			AssetFileDescriptor asset = AssetLoader.openAssetFd(
				path + SoundManager.extensions[i]
			);
			if (asset != null) {
				this.soundId = this.manager.soundPool.load(asset, 1);
				AssetLoader.close(asset);
				if (this.soundId != 0) {
					this.loaded = true;
					break;
				} else {
					try {
						throw new Exception("SoundFX load fail");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void loadMusic(String path) {
		for(int i = 0; i < SoundManager.extensions.length; i++) {
			AssetFileDescriptor asset = AssetLoader.openAssetFd(
				path + SoundManager.extensions[i]
			);
			// Music stops at the first extension that opens, even if preparing it throws; the
			// exceptions are printed and loaded is set only by onPrepared.
			if(asset != null) {
				this.player = new MediaPlayer();
				try {
					this.player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
					this.player.setOnPreparedListener(this);
					this.player.setOnCompletionListener(this);
					this.player.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				AssetLoader.close(asset);
				break;
			}
		}
	}
	
	final synchronized void play() {
		if(this.loaded) {
			if(this.type == TYPE_EFFECT) {
				// A still-playing effect's stream is stopped first, so this entry has one live
				// stream at a time.
				if(this.playState == STATE_PLAYING) {
					this.stop();
				}
				// Full volume on both sides, priority 0, normal rate. play returns 0 on failure,
				// which leaves the entry stopped.
				this.streamId = this.manager.soundPool.play(soundId, 1, 1, 0, this.loopCount, 1);
				if (this.streamId > 0) {
					this.playState = STATE_PLAYING;
				} else {
					this.playState = STATE_STOPPED;
				}
			}else if(this.type == TYPE_MUSIC) {
				// A track already playing is left alone, so a repeated play does not restart it.
				if(this.playState == STATE_PAUSED) {
					this.resume();
				}else if(this.playState == STATE_STOPPED) {
					this.player.start();
					this.playState = STATE_PLAYING;
				}
			}
		}
	}
	
	final synchronized void resume() {
		if(this.loaded && this.playState == STATE_PAUSED) {
			if(this.type == TYPE_EFFECT) {
				if (this.streamId > 0) {
					this.manager.soundPool.resume(this.streamId);
					this.playState = STATE_PLAYING;
				} else {
					this.playState = STATE_STOPPED;
				}
			}else if(this.type == TYPE_MUSIC) {
				this.player.start();
				this.playState = STATE_PLAYING;
				// If the position is already at the end, onCompletion is called directly so the
				// loop rules still apply.
				if(this.player.getCurrentPosition() >= this.player.getDuration()) {
					this.onCompletion(this.player);
				}
			}
		}
	}
	
	final synchronized void stop() {
		if(this.loaded && this.playState != STATE_STOPPED) {
			if(this.type == TYPE_EFFECT) {
				if (this.streamId > 0) {
					this.manager.soundPool.stop(this.streamId);
					this.streamId = 0;
				}
			}else if(this.type == TYPE_MUSIC) {
				if(this.player.isPlaying()) {
					this.player.pause();
				}
				// Rewinding makes the next start play from the beginning.
				this.player.seekTo(0);
			}
			this.playState = STATE_STOPPED;
		}
	}
	
	public final void queuePlay(int loopCount) {
		if(this.loaded) {
			this.loopCount = loopCount;
			// The entry goes into the worker queue before its command is added, and the worker
			// blocks on the entry until the byte arrives. If the 128-slot queue is full, offer
			// returns false and the command is dropped.
			if(this.manager.queue.offer(this)) {
				this.add(new Byte(SoundQueue.PLAY));
			}
		}
	}
	
	public final boolean isPlaying() {
		if(this.loaded) {
			if(this.type == TYPE_EFFECT) {
				return this.playState == STATE_PLAYING;
			}else if(this.type == TYPE_MUSIC) {
				// The player is asked directly, so a finished track reports false before playState
				// changes.
				return this.player.isPlaying();
			}
		}
		return false;
	}
	
	public final void queueResume() {
		if(this.loaded) {
			if(this.manager.queue.offer(this)) {
				this.add(new Byte(SoundQueue.RESUME));
			}
		}
	}
	
	public final void queuePause() {
		if(this.loaded) {
			if(this.manager.queue.offer(this)) {
				this.add(new Byte(SoundQueue.PAUSE));
			}
		}
	}
	
	public final void queueStop() {
		if(this.loaded) {
			if(this.manager.queue.offer(this)) {
				this.add(new Byte(SoundQueue.STOP));
			}
		}
	}
	
	public final synchronized void unload() {
		// Cleared first, so queued commands the worker takes afterwards find the entry unloaded
		// and do nothing.
		this.loaded = false;
		if(this.type == TYPE_EFFECT) {
			if (this.soundId > 0) {
				this.manager.soundPool.unload(this.soundId);
			}
		}else if(this.type == TYPE_MUSIC) {
			if(this.player != null) {
				this.player.stop();
				this.player.release();
				this.player = null;
			}
		}
		this.playState = STATE_STOPPED;
	}

	/**
	 * loopCount above 0 replays and counts down, -1 replays without end, 0 stops. Runs on the
	 * player's thread, so it holds the entry as the worker's commands do.
	 */
	@Override
	public final synchronized void onCompletion(MediaPlayer mp) {
		// When the condition refuses, playState is left as it was and the track stays at its end.
		if(this.condition != null) {
			if(!this.condition.canContinue()) {
				return;
			}
		}
		if(this.loopCount > 0) {
			// Example: loopCount 2 replays on the first two completions and stops on the third.
			this.loopCount--;
			// stop rewinds and marks the track stopped, which play needs before it starts the
			// player again.
			this.stop();
			this.play();
		}else if(this.loopCount == -1) {
			this.stop();
			this.play();
		}else if(this.loopCount == 0) {
			this.stop();
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.loaded = true;
	}
}
