/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class Session
{
	private static Session current = null;

	private final Properties data;
	private final User user;
	private final TermsOfService terms = new TermsOfService();
	private final List<Score> scores = new ArrayList<Score>();
	private final Set<String> achievedAwards = new HashSet<String>();

	private Session(Properties data)
	{
		this.data = data;
		user = new User(data.getProperty("player"));
	}

	static void start(Properties data)
	{
		current = new Session(data);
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
