/*
 * Stand-in for the AdMob SDK (an ad service, not to be had): loadAd answers with a blank banner.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad
{
	private AdListener listener = null;

	public AdView(Activity activity, AdSize size, String publisherId)
	{
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	/** Answers the listener later on the main looper, as the ad comes over the network. */
	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				setBackgroundColor(Color.LTGRAY);
				if (listener != null)
					listener.onReceiveAd(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}
}
