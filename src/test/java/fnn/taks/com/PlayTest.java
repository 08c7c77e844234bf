/*
 * Drives the game's render loop, touch input, and pause and resume through its view and renderer,
 * then reads back what the native side logged. Each test first calls `gameLog` to clear what
 * startup logged. The renderer's three calls are made directly in the order the GL thread uses
 * them. Touches are built as multi-pointer `MotionEvent`s, and the expected log shows the game is
 * told pointer ids, not indices.
 */
package fnn.taks.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.PowerManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;

/** The render loop, touch input, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	@Test
	public void renderLoopInitsResizesUpdatesAndDraws() throws Exception
	{
		FrootnutzActivity activity = GameHost.start().get();
		GameGLRenderer renderer = GameHost.renderer(activity);
		// Clears the startup lines so only the renderer calls below are compared.
		GameHost.gameLog();

		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);

		// The game is started with the APK path, the external storage path and false, then resized
		// to 800 by 480, then updated once and drawn once.
		String apk = activity.getPackageManager().getApplicationInfo("fnn.taks.com", 0).sourceDir;
		assertEquals(Arrays.asList(
			"GameSideInit(" + apk + ", " + Environment.getExternalStorageDirectory().getAbsolutePath() + ", false)",
			"ResizeWindow(800, 480)", "GameSideUpdate -> true", "GameSideDraw"), GameHost.gameLog());
	}

	@Test
	public void touchGoesToTheGameByPointerId()
	{
		GameGLView view = (GameGLView) shadowOf(GameHost.start().get()).getContentView();
		GameHost.gameLog();

		// Traced through: down adds id 5, pointer-down at index 1 adds id 9, and move reports
		// both. Pointer-up at index 0 releases id 5. Up then has only one pointer, which is id 9.
		// Releases are logged at -1, -1.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 20));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 10, 20, 30, 40));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 11, 21, 31, 41));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 11, 21, 31, 41));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 31, 41));

		assertEquals(Arrays.asList("OnTouchPressed(10.0, 20.0, 5)", "OnTouchPressed(30.0, 40.0, 9)",
			"OnTouchMoved(11.0, 21.0, 5)", "OnTouchMoved(31.0, 41.0, 9)",
			"OnTouchReleased(-1.0, -1.0, 5)", "OnTouchReleased(-1.0, -1.0, 9)"), GameHost.gameLog());
	}

	/** An event for the pointers at x, y pairs; pointer ids are 5 and 9, or 9 alone at the end. */
	private static MotionEvent touch(int action, int index, float... xy)
	{
		// Coordinates come in x, y pairs, so for example four floats make two pointers.
		int count = xy.length / 2;
		boolean last = action == MotionEvent.ACTION_UP;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer 0 gets id 5 and any other gets 9. The final up carries a single pointer, so
			// it gets 9, the one still held.
			properties[i].id = (i == 0 && !last) ? 5 : 9;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The pointer index goes into the action's index bits. For example, pointer-down (5) at
		// index 1 gives 5 | (1 << 8) = 261. The rest are meta and button state 0, precisions 1,
		// and device, edge flags, source and flags 0.
		return MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
			count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pauseShutsTheGameDownAndResumeHoldsTheWakeLockAgain()
	{
		ActivityController<FrootnutzActivity> controller = GameHost.start();
		// The latest wake lock is the one the game took during start.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		GameHost.gameLog();

		controller.pause();
		// Pausing must log going to the background and then the shutdown, and release the wake
		// lock. Resuming must hold it again.
		assertEquals(Arrays.asList("OnBackground", "GameSideShutdown(1)"), GameHost.gameLog());
		assertFalse(wakeLock.isHeld());

		controller.resume();
		assertTrue(wakeLock.isHeld());
	}
}
