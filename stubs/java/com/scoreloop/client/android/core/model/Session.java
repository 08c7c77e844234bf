/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class Session
{
	private static Session current = null;

	private final Properties data;
	private final Context context;
	private final User user;
	private final TermsOfService terms = new TermsOfService();
	private final List<Score> scores = new ArrayList<Score>();
	private final Set<String> achievedAwards = new HashSet<String>();

	private Session(Properties data, Context context)
	{
		this.data = data;
		this.context = context;
		user = new User(data.getProperty("player"));
	}

	static void start(Properties data, Context context)
	{
		current = new Session(data, context);
	}

	public static Session getCurrentSession()
	{
		return current;
	}

	public User getUser()
	{
		return user;
	}

	public TermsOfService getUsersTermsOfService()
	{
		return terms;
	}

	/** The context the client was started with. */
	public Context getContext()
	{
		return context;
	}

	/** The stand-in's data file. */
	public Properties getData()
	{
		return data;
	}

	/** Every score kept on the server, of all modes. */
	public List<Score> getScores()
	{
		return scores;
	}

	/** Identifiers of the awards the player has achieved. */
	public Set<String> getAchievedAwards()
	{
		return achievedAwards;
	}
}
