/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class Client
{
	/**
	 * Starts a new session for the stand-in's one player, with the terms of service pending.
	 */
	public static void init(Context context, String gameSecret, Object observer)
	{
		Properties data = new Properties();
		try
		{
			InputStream in = Client.class.getResourceAsStream("/scoreloop.properties");
			data.load(in);
			in.close();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("ScoreLoop stand-in: no scoreloop.properties", e);
		}
		Session.start(data, context);
	}
}
