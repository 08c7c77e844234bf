/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public abstract class RequestController
{
	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer)
	{
		this.observer = observer;
	}

	/**
	 * Runs a request on the server and answers the observer later on the main looper, as a
	 * network reply comes. A request fails without a network connection, while the player has not
	 * accepted the terms, or when the server's work throws.
	 */
	void request(final Runnable serverWork)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				try
				{
					Session session = Session.getCurrentSession();
					NetworkInfo network = session == null ? null : ((ConnectivityManager) session.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
					if (network == null || !network.isConnected())
						throw new IllegalStateException("No network connection");
					if (session.getUsersTermsOfService().getStatus() != TermsOfService.Status.ACCEPTED)
						throw new IllegalStateException("The terms of service are not accepted");
					serverWork.run();
				}
				catch (RuntimeException e)
				{
					observer.requestControllerDidFail(RequestController.this, e);
					return;
				}
				observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}
}
