/*
 * Static front for the base sound player with nine tracks, where loop flags mark the first two as
 * music and the rest as effects. Music and effect switches are kept through FlagStore. playMusic
 * remembers the requested track even while muted or paused, so a toggle or replay can start it
 * later. An instance registered with LifecycleDispatcher pauses, resumes and frees the player.
 */
package com.game.tangram;

import com.cyrevo.codec.FlagStore;

public final class SoundManager
		implements GameCallbacks
{

	public SoundManager()
	{
	}

	/**
	 * Releases any earlier player before building a new one; each call also registers another
	 * listener instance.
	 */
	public static final void initSounds()
	{
		if (soundManager != null)
		{
			soundManager.release();
		}
		//声音文件路径
		String paths[] =
				{
						"/sound/music_menu", "/sound/music_body", "/sound/challenge_fail", "/sound/pressed", "/sound/level_finished", "/sound/paging", "/sound/put_board_matching", "/sound/rotate_end", "/sound/take_board"
				};
		byte loops[] = new byte[paths.length];
		//重复播放
		for (int i = 0; i < loops.length; i++)
		{
			loops[i] = 0;
		}

		// 音乐
		loops[0] = 1;
		// 游戏音乐
		loops[1] = 1;
		soundManager = new com.cyrevo.base.SoundManager(paths, loops);
		// 未保存过时音乐和音效都开着
		musicOn = FlagStore.loadFlag("Music", true);
		sfxOn = FlagStore.loadFlag("SndFX", true);
		LifecycleDispatcher.register(new SoundManager());
	}


	/**
	 * Switching on restarts the remembered track and switching off stops it; nothing plays when no
	 * track was ever requested.
	 */
	public static final void toggleMusic()
	{
		boolean flag;
		if (musicOn)
		{
			flag = false;
		} else
		{
			flag = true;
		}
		musicOn = flag;

		if (musicOn)
		{
			if (currentMusic != -1)
			{
				soundManager.playSound(currentMusic, -1);
			}
			musicOn = true;
			FlagStore.saveFlag("Music", musicOn);
		} else
		{
			if (currentMusic != -1)
			{
				soundManager.stopSound(currentMusic);
			}
			musicOn = false;
			FlagStore.saveFlag("Music", musicOn);
		}
	}

	public static final void replayMusic()
	{
		playMusic(currentMusic);
	}

	/**
	 * Turning effects off also stops those already playing; turning them on starts nothing.
	 */
	public static final void toggleSfx()
	{
		boolean flag;
		if (sfxOn)
		{
			flag = false;
		} else
		{
			flag = true;
		}
		sfxOn = flag;

		if (sfxOn)
		{
			sfxOn = true;
			FlagStore.saveFlag("SndFX", sfxOn);
		} else
		{
			soundManager.stopEffects();
			sfxOn = false;
			FlagStore.saveFlag("SndFX", sfxOn);
		}
	}

	@Override
	public final void onResume()
	{
		paused = false;
		soundManager.resumeAll();
	}

	@Override
	public final void onPause()
	{
		paused = true;
		soundManager.pauseAll();
	}

	@Override
	public final void onDestroy()
	{
		soundManager.release();
		soundManager = null;
	}

//声音管理器
	private static com.cyrevo.base.SoundManager soundManager;
//播放音效
	public static boolean sfxOn = true;
	//是否暂停
	private static boolean paused = false;
	//播放音乐
	public static boolean musicOn = true;
	//当前播放的音乐
	private static int currentMusic = -1;

	/**
	 * The early return for -1 or a track already playing skips the save, so playMusic(-1) keeps
	 * the old track while music is on and not paused; otherwise currentMusic becomes -1.
	 */
	public static final void playMusic(int i)
	{
		//检查当前是否能播放音乐
		if (!(!musicOn || paused))
		{
			//无需播放
			if (i == -1 || soundManager.isPlaying(i))
			{
				return;
			}

			if (currentMusic != -1 && currentMusic != i)
			{
				//停止播放其他音乐
				soundManager.stopSound(currentMusic);
			}
			soundManager.playSound(i, -1);
		}
		//save
		currentMusic = i;
	}

	public static final void playSound(int i)
	{
		//播放音效
		if (sfxOn)
		{
			//播放音效
			soundManager.playSound(i, 0);
		}
	}
}
