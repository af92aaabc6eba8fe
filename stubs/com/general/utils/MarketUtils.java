// Stand-in for the store helper: opens the store page of the app's own package.
package com.general.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils
{
	public static void launchAppDetail(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
