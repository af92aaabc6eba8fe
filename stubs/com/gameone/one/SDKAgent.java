// Stand-in for the ad SDK (ad services are not rebuilt): it loads a placeholder of each kind of ad
// and logs under "SDKAgent" what it would show.
package com.gameone.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.gameone.one.ads.model.AdBase;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings and listeners live in static fields. onLoadAds marks every kind as loaded and reports
 * each to the ad listener. hasVideo, hasNative and hasIcon answer from that set whatever the
 * placement. showVideo clears the video mark, so it logs only once per load.
 */
public class SDKAgent
{
	static final String TAG = "SDKAgent";
	static final String[] KINDS = {"interstitial", "banner", "video", "native", "icon"};
	static final Set<String> loaded = new HashSet<String>();
	static boolean debug, versionCheck, policyResult;
	static float coinCurrency;
	static AdListener adListener;
	static TaskActiveListener taskListener;

	public static void setDebug(boolean value) { debug = value; }
	public static void setVersionCheckEnable(boolean value) { versionCheck = value; }
	public static void setPolicyResult(boolean value) { policyResult = value; }
	public static void setCoinCurrency(float value) { coinCurrency = value; }
	public static void setAdListener(AdListener listener) { adListener = listener; }
	public static void setTaskActivedListener(TaskActiveListener listener) { taskListener = listener; }

	public static void onCreate(Activity activity)
	{
		Log.i(TAG, "onCreate debug=" + debug + " versionCheck=" + versionCheck + " policy=" + policyResult + " coin=" + coinCurrency);
	}
	public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }
	public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }
	public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }

	public static void onLoadAds(Activity activity)
	{
		for (String kind : KINDS) {
			loaded.add(kind);
			if (adListener != null) adListener.onAdLoadSucceeded(new AdBase(kind));
		}
	}

	public static boolean hasVideo(String placement) { return loaded.contains("video"); }
	public static boolean hasNative(String placement) { return loaded.contains("native"); }
	public static boolean hasIcon() { return loaded.contains("icon"); }

	public static void showInterstitial(String placement) { Log.i(TAG, "showInterstitial " + placement); }
	public static void showBanner(Activity activity, int gravity) { Log.i(TAG, "showBanner gravity=" + gravity); }
	public static void hideBanner(Activity activity) { Log.i(TAG, "hideBanner"); }
	public static void hideNative(Activity activity) { Log.i(TAG, "hideNative"); }
	public static void iconClick() { Log.i(TAG, "iconClick"); }

	public static void showVideo(String placement)
	{
		if (loaded.remove("video")) Log.i(TAG, "showVideo " + placement);
	}

	public static void showNative(Activity activity, int x, int y, int w, int h, String placement)
	{
		Log.i(TAG, "showNative " + placement + " " + x + "," + y + " " + w + "x" + h);
	}

	public static void showExit(Activity activity, final ExitListener listener)
	{
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("Yes", (dialog, which) -> listener.onExit())
				.setNegativeButton("No", (dialog, which) -> listener.onNo())
				.show();
	}

	public static void exit(Activity activity)
	{
		activity.finish();
	}
}
