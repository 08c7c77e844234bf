/*
 * Stand-in for the AdMob SDK (an ad service, not to be had): loadAd answers with a blank banner.
 */
package com.google.ads;

public interface Ad
{
}
