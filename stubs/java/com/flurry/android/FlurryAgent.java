/*
 * Stand-in for the Flurry analytics SDK (an analytics service, not to be had): logs each call.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent
{
	private static final String TAG = "Flurry";

	public static void onStartSession(Context context, String apiKey)
	{
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context)
	{
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String event)
	{
		Log.i(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, Map<String, String> parameters)
	{
		Log.i(TAG, "logEvent " + event + " " + parameters);
	}
}
