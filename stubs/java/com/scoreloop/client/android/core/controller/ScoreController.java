/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class ScoreController extends RequestController
{
	public ScoreController(RequestControllerObserver observer)
	{
		super(observer);
	}

	/** Keeps the score on its mode's leaderboard, as the session's player. */
	public void submitScore(final Score score)
	{
		request(new Runnable()
		{
			public void run()
			{
				score.setUser(Session.getCurrentSession().getUser());
				Session.getCurrentSession().getScores().add(score);
			}
		});
	}
}
