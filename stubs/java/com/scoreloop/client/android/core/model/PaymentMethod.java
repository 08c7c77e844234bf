/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

public class PaymentMethod
{
	private final String providerName;
	private final String price;

	public PaymentMethod(String providerName, String price)
	{
		this.providerName = providerName;
		this.price = price;
	}

	public String getProviderName()
	{
		return providerName;
	}

	/** The price through this provider, or null where the provider sets its own. */
	public String getPrice()
	{
		return price;
	}
}
