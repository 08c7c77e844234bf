package fnn.taks.com;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game on its host, Robolectric, and calls the renderer as the GL thread would. The log
 * shows what the game did. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void start()
	{
		FrootnutzActivity activity = GameHost.start().get();

		GameGLRenderer renderer = GameHost.renderer(activity);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		for (int frame = 0; frame < 3; frame++)
			renderer.onDrawFrame(null);
		GameHost.tick(activity);

		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			System.out.println(item.tag + ": " + item.msg);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		System.out.println("Dialog shown: " + dialog.getTitle() + " - " + dialog.getMessage());
	}
}
