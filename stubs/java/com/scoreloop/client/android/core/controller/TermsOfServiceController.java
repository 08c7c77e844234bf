/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public class TermsOfServiceController
{
	private final TermsOfServiceControllerObserver observer;

	public TermsOfServiceController(TermsOfServiceControllerObserver observer)
	{
		this.observer = observer;
	}

	/** Asks the player on the activity; the answer sets the session's status. */
	public void query(Activity activity)
	{
		new AlertDialog.Builder(activity)
			.setTitle("ScoreLoop")
			.setMessage("Do you accept the ScoreLoop terms of service?")
			.setCancelable(false)
			.setPositiveButton("Accept", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					finish(true);
				}
			})
			.setNegativeButton("Decline", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					finish(false);
				}
			})
			.show();
	}

	private void finish(boolean accepted)
	{
		Session.getCurrentSession().getUsersTermsOfService().setStatus(accepted ? TermsOfService.Status.ACCEPTED : TermsOfService.Status.REJECTED);
		observer.termsOfServiceControllerDidFinish(this, accepted);
	}
}
