/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

public class Achievement
{
	private final Award award;
	private boolean achieved;

	public Achievement(Award award, boolean achieved)
	{
		this.award = award;
		this.achieved = achieved;
	}

	public Award getAward()
	{
		return award;
	}

	public boolean isAchieved()
	{
		return achieved;
	}

	/** Achieves the award here; AchievementController's submit keeps it on the server. */
	public void setAchieved()
	{
		achieved = true;
	}

	/** True while this is achieved here but not yet kept by the server. */
	public boolean needsSubmit()
	{
		return achieved && !Session.getCurrentSession().getAchievedAwards().contains(award.getIdentifier());
	}
}
