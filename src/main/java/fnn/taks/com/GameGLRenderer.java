/*
 * Runs the native game on the GL thread. When a surface is created, native init receives the APK
 * path, the external storage root and a device flag. Size changes are forwarded, and each frame
 * runs one native update followed by one draw. If the update returns false, the process exits
 * instead of drawing.
 */
package fnn.taks.com;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameGLRenderer implements GLSurfaceView.Renderer 
{
    // Custom
    private Context context = null;
    private GLSurfaceView view = null;
    
    // Functions
    private synchronized native void GameSideDraw();
	private synchronized native void GameSideInit(String apk_path, String sd_card_path, boolean is_phone);
    private synchronized native boolean GameSideUpdate();
    private synchronized native void ResizeWindow(int width, int height);
    
    /////////////////////////////////////////////////
    // GameGLRenderer()
    /////////////////////////////////////////////////
    public GameGLRenderer(Context context_ref, GLSurfaceView view_ref)
    {
		context = context_ref;
		view = view_ref;
    }
    
    /////////////////////////////////////////////////
    // onSurfaceCreated()
    /////////////////////////////////////////////////
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		
		// Get the location of the APK
		try
		{
		    // The APK path comes from this fixed package name; if it is not found, the
		    // RuntimeException thrown on the GL thread ends startup.
		    applicationInfo = packageManager.getApplicationInfo("fnn.taks.com", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		    e.printStackTrace();
            throw new RuntimeException("Proteus: Unable to locate .APK");
		}

		// Check for telephony support on large screens
		boolean is_phone = false;
		try
		{
            // True only when the screen is at least LARGE and the device reports telephony. A
            // large device without telephony and any normal-size screen both give false, as does
            // an exception.
            is_phone = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) ?
                   packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) : false;
		}
		catch (final Exception je)
		{
			Log.e("Proteus", "Telephony exception.");
		}

		// Now initialize the game
        GameSideInit(applicationInfo.sourceDir, Environment.getExternalStorageDirectory().getAbsolutePath(), is_phone);
	}

    /////////////////////////////////////////////////
    // onSurfaceChanged()
    /////////////////////////////////////////////////
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Also runs right after onSurfaceCreated, so native code gets the first size before any
		// frame.
		ResizeWindow(width, height);
	}
	
    /////////////////////////////////////////////////
    // onDrawFrame()
    /////////////////////////////////////////////////
	public synchronized void onDrawFrame(GL10 gl)
	{
		//----------------------------------- Update/draw the app
		if (!GameSideUpdate())
		{
			// Exits the whole process, not just this view, and the frame is not drawn.
			System.exit(0);
		}
		else
		{
			GameSideDraw();
		}
	}
}
