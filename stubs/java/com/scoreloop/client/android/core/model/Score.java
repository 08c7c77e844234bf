/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score
{
	private final Double result;
	private Integer mode = 0;
	private User user = null;

	public Score(Double result, Map<String, Object> context)
	{
		this.result = result;
	}

	public Double getResult()
	{
		return result;
	}

	public Integer getMode()
	{
		return mode;
	}

	public void setMode(Integer mode)
	{
		this.mode = mode;
	}

	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}
}
