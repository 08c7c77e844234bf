/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

public interface TermsOfServiceControllerObserver
{
	void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean accepted);
}
