/*
 * Checks, under Robolectric, that the first creation of the activity sets up its GL view, storage
 * folder, wake lock, sensor listener, audio assets, network context and ScoreLoop session. It also
 * checks that a later creation after destroy keeps that session, and that Back asks before
 * exiting: Decline resumes the game, while Accept shuts it down and stops its updates.
 */
package fnn.taks.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;

import com.scoreloop.client.android.core.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

/** Starting the game, and leaving it with Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void firstCreateSetsUpTheGameAndALaterOneOnlyRebuildsViewWakeLockAndSensor()
	{
		ActivityController<FrootnutzActivity> controller = GameHost.start();
		FrootnutzActivity first = controller.get();

		assertTrue(shadowOf(first).getContentView() instanceof GameGLView);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "frootnutz").isDirectory());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(GameHost.sensors(first)).hasListener(first));
		assertNotNull(Audio.assetManager);
		assertSame(first, Network.context);
		assertEquals(Build.VERSION.SDK_INT, FrootnutzActivity.api);
		Session session = Session.getCurrentSession();
		assertNotNull(session);

		GameHost.renderer(first).onSurfaceCreated(null, null);
		// Running the activity down to destroy must unregister the sensor listener, as the next
		// assert checks.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(GameHost.sensors(first)).hasListener(first));
		GameHost.gameLog();
		FrootnutzActivity second = GameHost.start().get();

		assertTrue(shadowOf(second).getContentView() instanceof GameGLView);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(GameHost.sensors(second)).hasListener(second));
		// Client.init replaces the current session with a new Session object, so getting the same
		// object back shows the second create did not start the client again.
		assertSame(session, Session.getCurrentSession());
		assertEquals(Collections.singletonList("DoesTheGameExist -> true"), GameHost.gameLog());
	}

	@Test
	public void backAsksBeforeExiting() throws Exception
	{
		FrootnutzActivity activity = GameHost.start().get();
		GameGLRenderer renderer = GameHost.renderer(activity);
		GameHost.gameLog();

		// onKeyDown returns true for Back, which shows the key was handled and opened the exit
		// dialog.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you wish to exit the game?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.idle();
		// The game goes to the background when the dialog opens and returns to the foreground once
		// the player declines.
		assertEquals(Arrays.asList("OnBackground", "OnForeground"), GameHost.gameLog());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertEquals(Arrays.asList("OnBackground", "GameSideShutdown(0)"), GameHost.gameLog());
		// GameSideUpdate is not public, so the test reaches it by reflection after making it
		// accessible.
		Method update = GameGLRenderer.class.getDeclaredMethod("GameSideUpdate");
		update.setAccessible(true);
		// After shutdown the update returns false.
		assertFalse((Boolean) update.invoke(renderer));
		GameHost.gameLog();

		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// With the game shut down, a key other than Back adds nothing to the game log.
		assertEquals(Collections.emptyList(), GameHost.gameLog());
	}
}
