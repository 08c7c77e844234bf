package fnn.taks.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a device and the GL thread do it: an accelerometer, media info for the
 * player, the main looper's replies, sensor ticks, and the native game's log.
 */
final class GameHost
{
	static ActivityController<FrootnutzActivity> start()
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<FrootnutzActivity> controller = Robolectric.buildActivity(FrootnutzActivity.class);
		shadowOf(sensors(controller.get())).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return controller.setup();
	}

	/** Starts the game and answers ScoreLoop's terms dialog. */
	static FrootnutzActivity startWithTerms(boolean accept)
	{
		FrootnutzActivity activity = start().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(accept ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		return activity;
	}

	/** The renderer the game's view hands to the GL thread. */
	static GameGLRenderer renderer(FrootnutzActivity activity)
	{
		return ((GameGLView) shadowOf(activity).getContentView()).m_renderer;
	}

	static SensorManager sensors(Context context)
	{
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** One accelerometer reading, the game's ScoreLoop tick. */
	static void tick(FrootnutzActivity activity)
	{
		shadowOf(sensors(activity)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
			.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[3]).build());
		idle();
	}

	/** Runs what waits on the main looper, such as ScoreLoop's replies. */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the native game has logged, and forgets it. */
	static List<String> gameLog()
	{
		List<String> log = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FrootnutzActivity.TAG))
			log.add(item.msg);
		ShadowLog.clear();
		return log;
	}
}
