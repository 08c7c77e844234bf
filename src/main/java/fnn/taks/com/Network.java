package fnn.taks.com;

import android.content.Context;
import android.util.Log;

/**
 * Static network state. Init keeps the context the game's network calls run on.
 */
public class Network 
{
	static Context context = null;
	
	public synchronized static void Init(Context a_context)
	{
		context = a_context;
		
		if(a_context == null)
		{
			Log.e("Proteus", "NetworkInit - FAILED " + a_context);
		}
	}
}
