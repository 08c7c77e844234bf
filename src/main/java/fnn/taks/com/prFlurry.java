/*
 * Forwards analytics events to FlurryAgent only when PRDebug.UseFlurry() is true; it is false now,
 * so both calls do nothing.
 */
package fnn.taks.com;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class prFlurry 
{
    public synchronized static void Submit(String event)
	{
    	if (PRDebug.UseFlurry())
    	{
    		FlurryAgent.logEvent(event);
    	}
	}
	
	/**
	 * Logs the parameter name as the event, with a one-entry map from it to the value.
	 */
	public synchronized static void Submit(String param, String value)
	{
		if (PRDebug.UseFlurry())
    	{
	        Map<String, String> map = new HashMap<String, String>();
	        map.put(param, value);
	        FlurryAgent.logEvent(param, map);
    	}
	}
}
