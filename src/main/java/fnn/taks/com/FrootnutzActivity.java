/*
 * Hosts the game in an OpenGL view and connects Android lifecycle events to native game code that
 * is loaded when the class is first used. onCreate always builds the view, a full wake lock and an
 * accelerometer listener; on a first start it also sets up audio, networking, Scoreloop, a save
 * folder and the SDK level. Pause and resume toggle the view, the wake lock and the native
 * background state. The accelerometer callback doubles as a periodic tick: it polls the static
 * show_tos flag, which any thread may raise through ShowScoreloopTerms, and advances Scoreloop.
 * The static ad helpers act only when their debug switch allows.
 */
package fnn.taks.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

import java.io.File;

public class FrootnutzActivity extends Activity implements SensorEventListener
{
	// SOME CONSTANTS
	public static final String TAG = "Proteus";
	
	// GL STUFF
    private GLSurfaceView m_GLView = null;
    
    // OTHER STUFF 
    private PowerManager.WakeLock wl = null;
    /**
     * Static, so a recreated activity keeps the level stored by the first start; it stays 0 until
     * that first-start branch of onCreate runs.
     */
    public static int api = 0;
	/**
	 * Lets onKeyDown hand the activity to the dialog builder.
	 */
	private final Context context = this;

	//--------------------------------------------- AdMob
    private static AdMob admob = null;
    
    //--------------------------------------------- Scoreloop
    private static volatile boolean show_tos = false;
    
    // Native functions
    private synchronized native boolean DoesTheGameExist();
    /**
     * Called with 1 from onPause and with 0 when the player confirms exit in the back-key dialog.
     */
    private synchronized native void GameSideShutdown(int exit_type);
    private synchronized native void LogGame(String text);
    /**
     * Called from onPause and on a back press; OnForeground is called only when the player
     * declines to exit.
     */
    private synchronized native void OnBackground();
    private synchronized native void OnForeground();

    /////////////////////////////////////////////////
    // Loads the native libraries.
    /////////////////////////////////////////////////
    static
	{
		// Runs once per process before any instance exists, so the native methods resolve before
		// onCreate first calls DoesTheGameExist.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("Proteus");
		System.loadLibrary("fnn");
	}
	
    /////////////////////////////////////////////////
    // onCreate()
    /////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
   		// Native state outlives the activity because the libraries stay loaded in the process.
   		// When the game already exists, only the view, the wake lock and the sensor listener are
   		// recreated, and audio, network and Scoreloop are not set up again.
   		if (DoesTheGameExist())
		{
    		// Each branch calls super.onCreate before setContentView, as Activity requires.
    		super.onCreate(savedInstanceState);
    		// The view belongs to this activity instance, so a recreated activity needs a new one
    		// even when the game state survives.
    		m_GLView = new GameGLView(this); // Create the openGL view
    		setContentView(m_GLView);
            
            // Prevent screen dimming
            if(wl == null)
            {
                // wl is an instance field, so a new activity always reaches here with null and
                // creates its own lock.
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreenAWD");
            }
            
            // The destroyed activity let go of the accelerometer, so this one takes the tick over.
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Unlike the first-start branch, the registration result is not checked here.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
   		}
   		else
   		{
			//----------------------------------------- Initialize audio, networking, scoreloop
			super.onCreate(savedInstanceState);
	 		// Audio, networking and Scoreloop are set up before the GL view exists.
	 		Audio.Init(getAssets());
	    	Network.Init(this);
	    	prScoreloop.Init(this, TAG, 5);
	    	
	    	//----------------------------------------- Checking for save files etc.
	    	CreateSaveDir("frootnutz");
	        
	    	//----------------------------------------- System version code
	    	api = GetSDKVersion();

	        m_GLView = new GameGLView(this); // Create the openGL view
	        setContentView(m_GLView);
	        
	        //----------------------------------------- Prevent screen dimming
	        if(wl == null)
	        {
	                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	                wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreenFNN");
	        }
	        
	        //----------------------------------------- Begin listening to the accelerometer
	        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	        // On a device without an accelerometer this is null, and registerListener then returns
	        // false.
	        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// onSensorChanged drives Scoreloop updates and deferred TOS display.
			boolean accelSupported = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		
			// A failed registration is only logged and startup continues, so the sensor-driven
			// work described above does not run.
			if (!accelSupported)
			{
				LogGame("Failed to register accelerometer listener.");
			}
   		}
   		
   		//--------------------------------------- Display advertisement
   		if (PRDebug.UseAdmob())
        {
        	// Runs on both branches, so every new activity replaces the static admob with its own
        	// instance.
        	admob = new AdMob(this);
            admob.execute();
        }
   		
    }
    
    /////////////////////////////////////////////////
    // onPause()
    // Called when the activity is paused.
    /////////////////////////////////////////////////
    @Override
    protected void onPause()
    {
        // Order: stop GL rendering, tell the game it is in the background, shut down with type 1,
        // then drop the wake lock.
        super.onPause();
        if(m_GLView != null) m_GLView.onPause();
        OnBackground();
        GameSideShutdown(1);
        // Balances the acquire in onResume, which always runs before onPause in the lifecycle.
        if(wl != null) wl.release();
    }
    
    /////////////////////////////////////////////////
    // onResume()
    // Called when the activity is resumed from a paused
    // state.
    /////////////////////////////////////////////////
    @Override
    protected void onResume()
    {
		super.onResume();
        if(m_GLView != null) m_GLView.onResume();
        // Keeps the screen fully on while the activity is in the foreground.
        if(wl != null) wl.acquire();
        
        //-------------------------------------- Check TOS
        switch (Scoreloop_CheckTOSStatus())
        {
        	// The check enables or disables Scoreloop as a side effect on every resume, and only a
        	// pending status starts the terms query. With Scoreloop switched off the check returns
        	// REJECTED, so this case cannot fire.
        	case PENDING:
        	{
        		Scoreloop_ShowTOS();
        		break;
        	}
        	default:
        	{
        		break;
        	}
        }
    }
    
    /////////////////////////////////////////////////
    // onStop()
    // Called when the activity gets halted.
    /////////////////////////////////////////////////
    @Override
    protected void onStop() 
    {
       super.onStop();
		//------------------------------- End the Flurry session
		if (PRDebug.UseFlurry())
		{
			// Pairs with the session started in onStart.
			FlurryAgent.onEndSession(this);
		}
    }

    /////////////////////////////////////////////////
    // onDestroy()
    // Called when the activity is destroyed.
    /////////////////////////////////////////////////
    @Override
    protected void onDestroy() 
    {
    	// unregisterListener(this) removes every sensor registered for this listener.
    	super.onDestroy();
    	((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    	// admob is static, so this cancels whichever instance the latest onCreate stored.
    	if (admob != null) admob.cancel(false);
    }

	/////////////////////////////////////////////////
	// onStart()
	// Called when the application is started.
	/////////////////////////////////////////////////
	@Override
    protected void onStart()
    {
		super.onStart();
		
		//------------------------------- Add Flurry capabilities
		if (PRDebug.UseFlurry())
		{
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		}
		
	}
	
	/////////////////////////////////////////////////
	// onRestart()
	// Called when the application is restarted.
	/////////////////////////////////////////////////
	@Override
	protected void onRestart()
    {
		// Nothing extra is done; onStart follows and reopens the Flurry session.
		super.onRestart();
		
		
		
	}
			
	/////////////////////////////////////////////////
	// CreateSaveDir()
	// Creates a directory on the SD card to save data.
	/////////////////////////////////////////////////
    private boolean CreateSaveDir(String name)
    {
		// The folder sits directly under the external storage root.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		boolean status = true;

	    // exists() is also true for a plain file of that name, and that case counts as success.
	    if (!file.exists())
	    {
	        if (!file.mkdirs())
	        {
	        	LogGame("Failed to create save folder");
	        	// false is returned only when the folder was missing and mkdirs failed.
	        	status = false;
	        }
	        else
	        {
	        	LogGame("Created save folder " + Environment.getExternalStorageDirectory() + "/" + name);
	        }
	    }
	    else
	    {
	    	LogGame("Save folder " + Environment.getExternalStorageDirectory() + "/" + name);
	    }
		return status;
	}
	
	/////////////////////////////////////////////////
	// GetSDKVersion()
	// Returns the SDK build version.
	/////////////////////////////////////////////////
    private int GetSDKVersion()
    {
    	// Stays 0 if reading the level throws, and 0 is then returned.
    	int sdk = 0;
    	
		try
    	{
    		sdk = Build.VERSION.SDK_INT;

    		// The name is only logged in debug builds. For example, level 8 logs FROYO, while 9 or
    		// any higher level falls to Unknown.
    		if (PRDebug.IsDebug())
   			{
    			switch (sdk)
   				{
 					case Build.VERSION_CODES.BASE:
 					{
 						Log.i(TAG, "OS version: BASE");
 						break;
 					}
 					case Build.VERSION_CODES.CUPCAKE:
 					{
 						Log.i(TAG, "OS version: CUPCAKE");
 						break;
 					}
 					case Build.VERSION_CODES.DONUT:
 					{
 						Log.i(TAG, "OS version: DONUT");
 						break;
 					}
 					case Build.VERSION_CODES.ECLAIR:
 					{
 						Log.i(TAG, "OS version: ECLAIR");
 						break;
 					}
 					case Build.VERSION_CODES.ECLAIR_0_1:
 					{
 						Log.i(TAG, "OS version: ECLAIR_0_1");
 						break;
 						
 					}
 					case Build.VERSION_CODES.ECLAIR_MR1:
 					{
 						Log.i(TAG, "OS version: ECLAIR_MR1");
 						break;
 					}
 					case Build.VERSION_CODES.FROYO:
 					{
 						Log.i(TAG, "OS version: FROYO");
 						break;
 					}
 					case Build.VERSION_CODES.BASE_1_1:
 					{
 						Log.i(TAG, "OS version: BASE_1_1");
 						break;
 					}
 					default:
 					{
 						Log.i(TAG, "OS version: Unknown");
 						break;
 					}
 				}
   			}
    	}
    	catch (Exception je)
    	{
    		// The error is logged and execution falls through to return sdk.
    		Log.e(TAG, "GetSDKVersion - Error: " + je.getMessage());
    	}
    	
    	return sdk;
    }
	
	/////////////////////////////////////////////////
	// onKeyDown()
	// Handles key press events while running.
	/////////////////////////////////////////////////
	public boolean onKeyDown(int keyCode,final KeyEvent event)
	{
		boolean status = true;
	    // Only the first event of a held back key is handled; repeats and other keys take the
	    // default handling, whose result becomes the return value.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
	    {
	    	// The game stays in the background while the dialog is up.
	    	OnBackground();

    		try
    		{
				// Because setCancelable(false) is set below, back presses and outside taps cannot
				// close the dialog, so one of the two buttons always ends it.
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

				// set title
				alertDialogBuilder.setTitle("FrootNutz");

				// set dialog message
				alertDialogBuilder
					.setMessage("Do you wish to exit the game?")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int id)
					{
						// Yes hands shutdown to native code with type 0; nothing here finishes the
						// activity.
						GameSideShutdown(0);
					}
				})
					.setNegativeButton("No",new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int id)
					{
						// No closes the dialog and brings the game back to the foreground,
						// matching the OnBackground above.
						dialog.cancel();
						OnForeground();
					}
				});

				// create alert dialog
				final AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
				
	        	status = true;
    		}
    		catch(final Exception je)
    		{
    			Log.e(TAG, "onKeyDown - Error: " + je.getMessage());
    		}
    		
    		// Returning true consumes the back press whether or not the dialog was built, so
    		// Activity's default finish does not run.
    		status = true;
	    }
	    else
	    {
	    	status = super.onKeyDown(keyCode, event);
	    }
	    
	    return status;
	}
	
	/////////////////////////////////////////////////
	// Admob_ShowAd()
	// Displays the ad.
	/////////////////////////////////////////////////
	synchronized public static void Admob_ShowAd()
	{
		// Static and locked on the class, so callers need no activity reference; the null check
		// covers calls made before the first onCreate or with ads switched off.
		if ((PRDebug.UseAdmob()) && (admob != null))
		{
			admob.AdvertShow();
		}
    }
	
	/////////////////////////////////////////////////
	// Admob_HideAd()
	// Hides the ad.
	/////////////////////////////////////////////////
	synchronized public static void Admob_HideAd()
	{
		if ((PRDebug.UseAdmob()) && (admob != null))
		{
			admob.AdvertHide();
		}
    }
	
	/////////////////////////////////////////////////
	// ShowScoreloopTerms()
	/////////////////////////////////////////////////
	synchronized public static void ShowScoreloopTerms()
	{
		// Only raises the flag. The query itself starts on the next accelerometer event; volatile
		// makes the write visible there, because this class lock and the instance lock taken by
		// onSensorChanged are different locks.
		show_tos = true;
	} // ShowScoreloopTerms()
	
	/////////////////////////////////////////////////
	// Scoreloop_ShowTOS()
	/////////////////////////////////////////////////
	synchronized private void Scoreloop_ShowTOS()
	{
		if (PRDebug.UseScoreLoop())
		{
			// The accepted argument is unused; re-reading the session status applies the player's
			// answer through prScoreloop.Enable.
			TermsOfServiceControllerObserver tos_observer = new TermsOfServiceControllerObserver()
			{
		        @Override
		        public void termsOfServiceControllerDidFinish(final TermsOfServiceController controller, final 
		        		Boolean accepted)
		        {
		            Scoreloop_CheckTOSStatus();
		        }
		    };

		    final TermsOfServiceController controller = new TermsOfServiceController(tos_observer);
		    // The activity is passed as the context for any terms screen the controller shows.
		    controller.query(this);
		}
	} // Scoreloop_ShowTOS()

	/////////////////////////////////////////////////
	// Scoreloop_CheckTOSStatus()
	/////////////////////////////////////////////////
	synchronized private TermsOfService.Status Scoreloop_CheckTOSStatus()
	{
		TermsOfService.Status status;
		
		if (PRDebug.UseScoreLoop())
		{
			// Any status other than ACCEPTED, including PENDING, disables Scoreloop.
			status = Session.getCurrentSession().getUsersTermsOfService().getStatus();
		
			//--------------------------------------------- Enable/disable scoreloop
	       	if (status.equals(TermsOfService.Status.ACCEPTED))
			{
	       		if (PRDebug.IsDebug())
	       		{
	       			Log.i(TAG, "Scoreloop: Enabled");
	       		}
	       		prScoreloop.Enable(true);
			}
			else
	    	{

	       		if (PRDebug.IsDebug())
	       		{
	       			Log.i(TAG, "Scoreloop: Disabled");
	       		}
	    		prScoreloop.Enable(false);
	    	}
		}
		else
		{
			// With Scoreloop switched off, prScoreloop is left untouched and REJECTED is reported.
			status = TermsOfService.Status.REJECTED;
		}
		return status;
	} // Scoreloop_CheckTOSStatus()
	
    /////////////////////////////////////////////////
    // onAccuracyChanged()
    /////////////////////////////////////////////////
	synchronized public void onAccuracyChanged(Sensor sensor, int accuracy){}
	
    /////////////////////////////////////////////////
    // onSensorChanged()
    /////////////////////////////////////////////////
	synchronized public void onSensorChanged(SensorEvent event)
	{
		//------------------------------------ Scoreloop
		if (PRDebug.UseScoreLoop())
		{
			// The flag is cleared before the query starts, so one request opens one query, and a
			// later request raises the flag again.
			if (show_tos)
			{
				show_tos = false;
				Scoreloop_ShowTOS();
			}
			// Advances Scoreloop once per accelerometer event, at the rate set by
			// SENSOR_DELAY_GAME.
			prScoreloop.Update();
		}
	}
}
