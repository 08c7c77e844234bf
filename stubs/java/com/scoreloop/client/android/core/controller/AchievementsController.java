/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AchievementsController extends RequestController
{
	private List<Achievement> achievements = new ArrayList<Achievement>();

	public AchievementsController(RequestControllerObserver observer)
	{
		super(observer);
	}

	/** Loads an achievement for each award of the game, achieved as the session keeps it. */
	public void loadAchievements()
	{
		request(new Runnable()
		{
			public void run()
			{
				Session session = Session.getCurrentSession();
				Properties data = session.getData();
				List<Achievement> loaded = new ArrayList<Achievement>();
				for (String id : data.getProperty("awards").split(","))
				{
					Award award = new Award(id, data.getProperty("award." + id + ".title"), data.getProperty("award." + id + ".description"));
					loaded.add(new Achievement(award, session.getAchievedAwards().contains(id)));
				}
				achievements = loaded;
			}
		});
	}

	public List<Achievement> getAchievements()
	{
		return achievements;
	}
}
