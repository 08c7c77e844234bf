/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.PaymentMethod;

public class PaymentController extends RequestController
{
	public enum Status { BOOKED, PENDING, FAILED, CANCELLED }

	/** This billing stand-in takes no money, so no checkout is ever paid. */
	private static boolean paid = false;

	private Status status = null;

	public PaymentController(RequestControllerObserver observer)
	{
		super(observer);
	}

	/** Checks the coin pack out through the payment method: unpaid, it fails. */
	public void checkout(GameItem gameItem, PaymentMethod paymentMethod)
	{
		request(new Runnable()
		{
			public void run()
			{
				status = paid ? Status.BOOKED : Status.FAILED;
			}
		});
	}

	public Status getStatus()
	{
		return status;
	}
}
