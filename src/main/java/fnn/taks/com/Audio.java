/*
 * Plays one looping song through a MediaPlayer and short sound effects through a SoundPool, all
 * behind static methods that lock on the class. Init must come first because SongPlay and SFXLoad
 * read the asset manager it stores. The SoundPool is created and used only when
 * PRDebug.UseSoundPool() is true; otherwise the effect methods do nothing and return their
 * defaults. Errors are caught and logged rather than thrown to the caller.
 */
package fnn.taks.com;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.SoundPool;
import android.util.Log;

public class Audio 
{
	private static final int SOUND_MAX_STREAMS =16;
	/**
	 * Player for the current song; null before the first SongPlay and after SongStop.
	 */
	static MediaPlayer player = null;
	static SoundPool sounds = null;
	static AssetManager assetManager = null;
	/**
	 * Stream ID returned by the latest SFXPlay, or -1 when none has been played since the pool was
	 * made.
	 */
	static int lastID = -1;
	
	public synchronized static void Init(AssetManager am)
	{
		assetManager = am;

		if(PRDebug.UseSoundPool())
		{
			sounds =new SoundPool(SOUND_MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		}
		
		if(am == null)
		{
			Log.e("Proteus", "AudioInit - FAILED " + am);
		}
	}

	public synchronized static void SongPlay(String filename)
	{
		try
		{
			if(assetManager != null)
			{
				AssetFileDescriptor fd = assetManager.openFd(filename);

				// A song that is already loaded stops and makes way for the new one.
				if(player != null) player.release();
				player = new MediaPlayer();
				if(player != null)
				{
					player.setOnPreparedListener(new OnPreparedListener()
					{
						@Override
						public void onPrepared(MediaPlayer mp)
						{
							mp.start();
						}
					});
					player.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() 
					{
						public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
						{
						}
					});
				
					// The offset and length select the asset's bytes within the file the
					// descriptor refers to.
					player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					player.setLooping(true);
					// prepare blocks until the song is ready; the start itself is left to the
					// prepared listener.
					player.prepare();
				}
				// The player has its data source by now, so the descriptor can be closed.
				fd.close();
			}
			else
			{
				Log.e("Proteus", "Error: SongPlay - Audio system is not initialised.");
			}
		}
		catch(Exception e)
		{
			Log.e("Proteus", "Error: SongPlay - " + e.getMessage());
		}
	}

	public synchronized static void SongStop()
	{
		try
		{
			if(player != null)
			{
				// The player is stopped and released whether it is playing or paused.
				player.stop();
				player.release();
				player = null;
			}
			else
			{
				if(PRDebug.IsDebug())
					Log.e("Proteus", "Error: SongStop - Audio not initialised.");
			}
		}
		catch(Exception e)
		{
			Log.e("Proteus", "Error: SongStop - " + e.getMessage());
		}
	}

	public synchronized static void SongSetVolume(float volume)
	{
		try
		{
			if(player != null)
				player.setVolume(volume, volume);
			else
				Log.e("Proteus", "Error: SongSetVolume - Audio not initialised.");
		}
		catch(Exception e)
		{
			Log.e("Proteus", "Error: SongSetVolume - " + e.getMessage());
		}
	}
	
	public synchronized static void SongPause()
	{
		try
		{
			if(player != null)
			{
				if(player.isPlaying())
				{
					player.pause();
				}
			}
			else
			{
				Log.e("Proteus", "Error: SongPause - No player instance.");
			}
		}
		catch(Exception e)
		{
			Log.e("Proteus", "Error: SongPause - " + e.getMessage());
		}
	}

	public synchronized static void SongResume()
	{
		try
		{
			if(player != null)
			{
				if(!player.isPlaying())
				{
					player.start();
				}
			}
			else
			{
				Log.e("Proteus", "Error: SongResume - No player instance.");
			}
		}
		catch(Exception e)
		{
			Log.e("Proteus", "Error: SongResume - " + e.getMessage());
		}
	}	
	
	public synchronized static void SFXInit()
	{
		if(PRDebug.UseSoundPool())
		{
			try
			{
				if(sounds != null)
				{
					if(lastID > 0)
					{
						// Stops every stream ID from 1 up to the last one played, e.g. lastID 5
						// stops 1 to 5.
						for(int i=1;i<=lastID;i++)
							sounds.stop(i);
						lastID = -1;
					}
					sounds.release();
					sounds = null;
				}
				// The new pool has no samples, so earlier IDs from SFXLoad no longer apply and
				// sounds must be loaded again.
				sounds =new SoundPool(SOUND_MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
			}
			catch(Exception e)
			{
				Log.e("Proteus", "Error: SFXInit - " + e.getMessage());
			}
		}
	}
	
	public synchronized static int SFXLoad(String filename)
	{
		if(PRDebug.UseSoundPool())
		{
			if(filename == null || filename.length()==0)
			{
				Log.e("Proteus", "SFXLoad: NULL filename");
				return -1;
			}
			try
			{
				AssetFileDescriptor fd = assetManager.openFd(filename);
				// Returns the pool's sample ID, used as the argument to SFXPlay; priority 1 is
				// passed as given.
				int load = sounds.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
			    fd.close();
			    return load;
			}
			catch(Exception e)
			{
				Log.e("Proteus", "Error SFXLoad: " + filename);
				Log.e("Proteus", "Error SFXLoad: " + e.getMessage());
			}
		}
		// Reached when the pool is disabled or loading threw, so 0 means no sample was loaded,
		// while -1 means an empty name.
		return 0;
	}
	
	public synchronized static int SFXPlay(int sid, float volume)
	{
		int id = -1;
		
		if(PRDebug.UseSoundPool())
		{
			if(sounds != null)
			{
				int priority = 0;
				int loop = 0;
				float rate = 1;
				
				// Same volume on both channels, lowest priority, no looping and normal speed; the
				// returned stream ID is what SFXStop takes.
				id = sounds.play(sid, volume, volume, priority, loop, rate);
				lastID = id;
			}
		}
		return id;
	}
	
	public synchronized static void SFXPause(int sid)
	{
		
	}
	
	public synchronized static void SFXPauseAll()
	{
		
	}

	public synchronized static void SFXResume()
	{
		
	}
	
	public synchronized static void SFXStop(int sid)
	{
		if(PRDebug.UseSoundPool())
		{
			if(sounds != null)
			{
				// SoundPool.stop expects a stream ID, as returned by SFXPlay.
				sounds.stop(sid);
			}
		}
	}

	public synchronized static int SFXGetState(int sid)
	{
		return 0;
	}
}
