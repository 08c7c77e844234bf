/*
 * Checks music playback, sound effects, the ad banner and analytics against a simulated device.
 * Music is tested through the static `Audio` methods, and the emulated media player reports each
 * state change. Ads are tested by running an `AdMob` task and polling the activity's view tree for
 * the banner's visibility. Each check of the game's log goes through `GameHost.gameLog`, which
 * also clears the log.
 */
package fnn.taks.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.List;

/** Music, sound effects, ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest
{
	@Test
	public void musicPlaysPausesResumesChangesVolumeAndStops()
	{
		// Each data source is given a 1000 ms duration and no preparation delay, so the emulated
		// player can prepare the song.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// With no assets, `SongPlay` must log the not-initialised error and not touch a player.
		Audio.Init(null);
		Audio.SongPlay("music.ogg");
		assertEquals("Error: SongPlay - Audio system is not initialised.", lastLog());

		Audio.Init(RuntimeEnvironment.getApplication().getAssets());
		Audio.SongPlay("missing.ogg");
		assertTrue(lastLog().startsWith("Error: SongPlay - "));

		Audio.SongPlay("music.ogg");
		// Idling the main looper runs the queued work before the player's state is read. After
		// that the song must be started and looping.
		GameHost.idle();
		ShadowMediaPlayer player = shadowOf(Audio.player);
		assertEquals(State.STARTED, player.getState());
		assertTrue(Audio.player.isLooping());
		Audio.SongPause();
		assertEquals(State.PAUSED, player.getState());
		Audio.SongResume();
		assertEquals(State.STARTED, player.getState());
		Audio.SongSetVolume(0.5f);
		assertEquals(0.5f, player.getLeftVolume(), 0);
		assertEquals(0.5f, player.getRightVolume(), 0);
		// Stopping ends the player and clears `Audio.player`, so a later `SongPlay` needs a fresh
		// player.
		Audio.SongStop();
		assertEquals(State.END, player.getState());
		assertNull(Audio.player);

		// A second song takes the first one's place.
		Audio.SongPlay("music.ogg");
		ShadowMediaPlayer first = shadowOf(Audio.player);
		// The second `SongPlay` must end the first player, so only one song plays at a time.
		Audio.SongPlay("music.ogg");
		assertEquals(State.END, first.getState());
	}

	private static String lastLog()
	{
		// `gameLog` clears what it returns, so this sees only the lines logged since the last
		// call. It throws if nothing was logged.
		List<String> log = GameHost.gameLog();
		return log.get(log.size() - 1);
	}

	@Test
	public void soundEffectsAreOffAsShipped()
	{
		Audio.Init(RuntimeEnvironment.getApplication().getAssets());
		Audio.SFXInit();
		// These are the values the sound effect calls give as shipped: 0 from loading and -1 from
		// playing.
		assertEquals(0, Audio.SFXLoad("music.ogg"));
		assertEquals(-1, Audio.SFXPlay(1, 1.0f));
	}

	@Test
	public void adMobShowsAndHidesTheBannerOnceTheAdHasCome() throws Exception
	{
		FrootnutzActivity activity = GameHost.start().get();
		// Showing the ad before any `AdMob` exists must leave no banner in the view tree.
		FrootnutzActivity.Admob_ShowAd();
		assertNull(findAd(activity.findViewById(android.R.id.content)));

		AdMob admob = new AdMob(activity);
		admob.execute();
		try
		{
			GameHost.idle();
			admob.AdvertHide();
			// Hiding and showing go through a message the polling thread posts, so the test waits
			// for the expected visibility.
			assertEquals(View.INVISIBLE, waitForAd(activity, View.INVISIBLE));
			admob.AdvertShow();
			assertEquals(View.VISIBLE, waitForAd(activity, View.VISIBLE));
		}
		finally
		{
			// In `finally`, so `Pause` runs whether or not the assertions pass.
			admob.Pause();
		}
	}

	/** Lets AdMob's polling thread post its message, and answers the banner's visibility. */
	private static int waitForAd(FrootnutzActivity activity, int visibility) throws InterruptedException
	{
		// Up to 500 tries of 10 ms each, about five seconds. The visibility is returned either way
		// and the caller's assertion decides.
		for (int i = 0; i < 500 && findAd(activity.findViewById(android.R.id.content)).getVisibility() != visibility; i++)
		{
			Thread.sleep(10);
			GameHost.idle();
		}
		return findAd(activity.findViewById(android.R.id.content)).getVisibility();
	}

	private static AdView findAd(View view)
	{
		// Depth-first search in child order. It returns the first `AdView` found, or null if the
		// tree has none.
		if (view instanceof AdView)
			return (AdView) view;
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				AdView ad = findAd(((ViewGroup) view).getChildAt(i));
				if (ad != null)
					return ad;
			}
		}
		return null;
	}

	@Test
	public void analyticsSendNothingAsShipped()
	{
		// Submitting events and pausing and stopping the game must log nothing under the Flurry
		// tag.
		ActivityController<FrootnutzActivity> controller = GameHost.start();
		prFlurry.Submit("level");
		prFlurry.Submit("score", "1234");
		controller.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("Flurry").isEmpty());
	}
}
