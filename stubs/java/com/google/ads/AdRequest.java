/*
 * Stand-in for the AdMob SDK (an ad service, not to be had): loadAd answers with a blank banner.
 */
package com.google.ads;

public class AdRequest
{
	/** The stand-in's loads never fail, so no error code is ever given. */
	public enum ErrorCode { }

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/** Every banner of the stand-in is a test banner, so the devices change nothing. */
	public void addTestDevice(String device)
	{
	}
}
