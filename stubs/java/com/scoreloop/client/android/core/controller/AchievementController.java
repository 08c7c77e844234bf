/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Session;

public class AchievementController extends RequestController
{
	public AchievementController(RequestControllerObserver observer)
	{
		super(observer);
	}

	/** Keeps an achieved award on the server, for the session's player. */
	public void submitAchievement(final Achievement achievement)
	{
		request(new Runnable()
		{
			public void run()
			{
				if (achievement.isAchieved())
					Session.getCurrentSession().getAchievedAwards().add(achievement.getAward().getIdentifier());
			}
		});
	}
}
