/*
 * Base activity that forwards screen lifecycle and app events to the Flurry analytics agent, all
 * gated by one static flag shared by every subclass. Only a LoginActivity instance opens the
 * session in onCreate and closes it in onDestroy, so the session spans the login screen's life.
 * Every subclass logs a page view each time it resumes, and the static helpers let any code log
 * events or errors without an activity instance.
 */
package uppercase.trivia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import uppercase.trivia.classes.Global;

public class FlurryActivity extends Activity 
{
	/**
	 * Static and reassigned in each onCreate, so static log calls use the name of whichever
	 * subclass was created last.
	 */
	public static String TAG = FlurryActivity.class.getName();
	private static boolean flurryEnabled = true;

	public static boolean isFlurryEnabled()
	{
		return flurryEnabled;
	}
	
	/**
	 * Clearing the flag after the session has started also skips onEndSession in a later
	 * onDestroy.
	 */
	public static void setFlurryEnabled(boolean en)
	{
		flurryEnabled = en;
		if(Global.debugModeEnabled) { Log.v(TAG, "Analytics setEnabled:"+en); }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		TAG = this.getLocalClassName();
		// Only the login screen starts and ends the analytics session
		if(this instanceof LoginActivity)
		{
			if(flurryEnabled)
			{
				FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
				FlurryAgent.setLogEnabled(true);
				FlurryAgent.setLogEvents(true);
				FlurryAgent.setLogLevel(Log.VERBOSE);
				if(Global.debugModeEnabled) { Log.v(TAG, "flurry: onStartSession"); }
			}
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if(flurryEnabled)
	    {
	    	if(Global.debugModeEnabled) { Log.v(TAG, "flurry: onPageView"); }
			// Runs on every resume, so returning to a screen counts as another page view.
			FlurryAgent.onPageView();
	    }
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if(this instanceof LoginActivity)
		{
			if(flurryEnabled)
			{
				FlurryAgent.onEndSession(this);
				if(Global.debugModeEnabled) { Log.v(TAG, "flurry: onEndSession"); }
			}
		}
	}
	
	public static void onFlurryEvent(String e)
	{
		if(flurryEnabled)
		{
			if(Global.debugModeEnabled) { Log.v(TAG, "onEvent:"+e); }
			FlurryAgent.logEvent(e);
		}
	}
	
	public static void onFlurryError(String errorId, String message, String errorClass)
	{
		if(flurryEnabled)
		{
			FlurryAgent.onError(errorId, message, errorClass);
			if(Global.debugModeEnabled) { Log.v(TAG, "flurry: onFlurryError"); }
		}
	}
}
