/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

public class Award
{
	private final String identifier;
	private final String title;
	private final String description;

	public Award(String identifier, String title, String description)
	{
		this.identifier = identifier;
		this.title = title;
		this.description = description;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public String getLocalizedTitle()
	{
		return title;
	}

	public String getLocalizedDescription()
	{
		return description;
	}
}
