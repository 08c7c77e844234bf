/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.model;

import java.util.List;

/** A coin pack on sale. */
public class GameItem
{
	private final String name;
	private final String price;
	private final List<PaymentMethod> paymentMethods;

	public GameItem(String name, String price, List<PaymentMethod> paymentMethods)
	{
		this.name = name;
		this.price = price;
		this.paymentMethods = paymentMethods;
	}

	public String getName()
	{
		return name;
	}

	/** The price, or null when the pack is free. */
	public String getPrice()
	{
		return price;
	}

	public List<PaymentMethod> getPaymentMethods()
	{
		return paymentMethods;
	}
}
