// Stand-in for the Unity engine, which is not rebuilt here: it logs under "Unity" what the activity relays to it.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	static final String TAG = "Unity";

	public UnityPlayer(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String arg)
	{
		// This stub only logs, while Unity delivers the message to the named method of the named
		// GameObject.
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + arg);
	}

	public void pause() { Log.i(TAG, "pause"); }
	public void resume() { Log.i(TAG, "resume"); }
	public void quit() { Log.i(TAG, "quit"); }
	public void lowMemory() { Log.i(TAG, "lowMemory"); }
	public void configurationChanged(Configuration config) { Log.i(TAG, "configurationChanged " + config.orientation); }
	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

	public boolean injectEvent(InputEvent event)
	{
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
