/*
 * Shows a banner ad over the host activity and runs a background loop that turns show, hide and
 * reload requests into view changes. Callers and the ad listener callbacks set flags and a request
 * code under the object's lock. The loop reads them, sends a message to a handler for each
 * request, and asks for a fresh ad 60 seconds after one arrives or after a failed download. The
 * handler is created when the object is, so view work runs on the thread that constructs it. Pause
 * and Resume stop the loop and move the refresh clock so that paused time does not count.
 */
package fnn.taks.com;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMob extends AsyncTask<Void,Void,Void> implements AdListener{

	private AdView adview = null;
	private Activity activity = null;
	private LinearLayout layout = null;
	/**
	 * Request code read by the background loop: 0 none, 1 hide, 2 show once an ad is downloaded, 3
	 * load a new ad.
	 */
	private int state = 0;
	/**
	 * Uptime in milliseconds when the current ad arrived, moved forward by each paused interval.
	 */
	private long refreshTimer = 0;
	/**
	 * Last whole-second count seen, so the 60-second checks act only when the count changes.
	 */
	private long runTime = 0;
	private long runTime2 = 0;
	private long sleep_prev = 0;
	private long retryTimer = 0;
	private boolean TEST_MODE = false;
	private boolean working = true;
	private boolean adDownloaded = false;
	private boolean adShow = false;
	private boolean paused = false;
	private boolean downloadFailed = false;
	private final String PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	@Override
	public synchronized void onReceiveAd(Ad ad) {
		adDownloaded = true;
		downloadFailed = false;
		refreshTimer = SystemClock.uptimeMillis();
	}

	@Override
	public synchronized void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.e("Proteus", "Failed to receive ad (" + error + ")");
		
		adDownloaded = false;
		downloadFailed = true;
		// Starts the 60-second wait before the loop asks for a new ad.
		retryTimer = SystemClock.uptimeMillis();
	}
	
	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	
	public AdMob(Activity _activity)
	{	
		activity = _activity;
		
		try
		{
			if(adview == null)
			{
				// Create a banner ad.
				adview = new AdView(activity, AdSize.BANNER, PUBLISHER_ID);
				
				// Create a layout to house the view.
				layout = new LinearLayout(activity);
	
				if(layout != null)
				{
					layout.addView(adview);
					// The layout fills the activity and is added on top of its existing content
					// view.
					activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}
				// Initiate a generic request to load it with an ad.
				AdRequest adRequest = new AdRequest();
				if(TEST_MODE)
				{
					adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
					adRequest.addTestDevice("9C4CE2DE69C4C2F25534B1C7011A5FF1");
					adRequest.addTestDevice("DA6869FB112C299CB8C4B25048642431");
					adRequest.addTestDevice("9AC5CFA4F0B3C3E4DCF38FFB3C83FBBA");
				}
				adview.loadAd(adRequest);				
				
				// Set this class as the ad listeners.
				adview.setAdListener(this);
	
			}
		}
		catch(Exception e)
		{
			Log.e("Proteus", "AdMob.Show - " + e.getMessage());
		}
	}
	
	public synchronized void Pause()
	{
		paused = true;
		// Start of the paused interval that the loop adds to refreshTimer.
		sleep_prev = SystemClock.uptimeMillis();
	}
	public synchronized void Resume()
	{
		paused = false;
	}
	/**
	 * Moves the same AdView into a new layout in the given activity; later show messages also add
	 * their layout to this activity.
	 */
	public void Reload(Activity _activity)
	{
		activity = _activity;
		
		try
		{
			if(adview != null && layout != null)
			{
				// Re-attach the ad view to a fresh layout in the given activity.
				((ViewGroup)adview.getParent()).removeView(adview);
				((ViewGroup)layout.getParent()).removeView(layout);
				layout = new LinearLayout(activity);
				layout.addView(adview);
				activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			}
		}
		catch(Exception e)
		{
			Log.e("Proteus", "AdMob.Show - " + e.getMessage());
		}
	}

	public synchronized void AdvertHide()
	{
		state = 1;
		adShow = false;
	}

	/**
	 * A show request is kept until an ad has been downloaded, while a hide takes effect on the
	 * loop's next pass.
	 */
	public synchronized void AdvertShow()
	{
		state = 2;
		adShow = true;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		// Each pass holds the lock that the setters take, so no request is lost between threads.
		// The loop ends once the task is cancelled.
		while(working && !isCancelled()) synchronized(this)
		{
			if(!paused)
			{
				try
				{
					switch(state)
					{
						case 1:
						{
							state=0;
							// Views are changed only through the handler, never from this
							// background thread.
							handler.sendEmptyMessage(1);
							break;
						}
						case 2:
						{
							// Until an ad arrives the code stays 2, so each pass checks again.
							if(adDownloaded && adShow)
							{
								state=0;
								handler.sendEmptyMessage(2);
							}
							break;
						}
						case 3:
						{
							state=0;
							handler.sendEmptyMessage(3);
							break;
						}
					}
				}
				catch(Exception e)
				{
					Log.e("Proteus", e.getMessage());
					e.printStackTrace();
				}
				if(adDownloaded)
				{
					// Auto refresh has time elapsed.
					long curr = SystemClock.uptimeMillis();
					// For example, refreshTimer 10000 and curr 71500 give secs 61, which is over
					// 60 and requests a new ad.
					long secs = (curr - refreshTimer) / 1000;
					if(runTime != secs)
					{
						runTime = secs;
						if(runTime > 60)
						{
							adDownloaded = false;
							runTime = 0;
							state = 3;
						}
					}
				}
				
				// A retry is only checked when no other request is pending.
				if(downloadFailed && state==0)
				{
					// Retry once the wait after a failed download has elapsed.
					long curr = SystemClock.uptimeMillis();
					long secs = (curr - retryTimer) / 1000;
					if(runTime2 != secs)
					{
						runTime2 = secs;
						if(runTime2 > 60)
						{
							downloadFailed = false;
							runTime2 = 0;
							state = 3;
						}
					}
				}
			}
			else
			{
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				long curr = SystemClock.uptimeMillis();
				
				// For example, a pause from 5000 to 8000 adds 3000 to refreshTimer, so the
				// 60-second count resumes where it stopped.
				long diff = curr - sleep_prev;
				refreshTimer += diff;
				sleep_prev = curr;
			}
		}
		
		return null;
	}

	/**
	 * Messages 1, 2 and 3 hide the banner, re-add and show it, and load a new ad; the listener
	 * callbacks then set the download flags again.
	 */
	private Handler handler = new Handler() 
	{
	    @Override
	    public void handleMessage(Message msg) 
	    {
	    	switch(msg.what)
	    	{
	    	case 1:
	    	{
				adview.setVisibility(View.INVISIBLE);
				break;
	    	}
	    	case 2:
	    	{
				if(adview != null)
				{
					if(layout != null)
					{
						((ViewGroup)adview.getParent()).removeView(adview);
						((ViewGroup)layout.getParent()).removeView(layout);
						// A new layout added last sits above any views the activity added since
						// the previous one.
						layout = new LinearLayout(activity);
						layout.addView(adview);
						activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					}
					adview.setVisibility(View.VISIBLE);
					layout.setVisibility(View.VISIBLE);
				}
				break;
	    	}
	    	case 3:
	    	{
	    		adview.loadAd(new AdRequest());
				break;
	    	}
	    	}
	    }
	}; 

}
