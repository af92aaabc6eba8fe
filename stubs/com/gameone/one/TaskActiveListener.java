// Stand-in for the ad SDK's task reward listener type.
package com.gameone.one;

import android.content.Context;

public interface TaskActiveListener
{
	void onReward(Context context, int value);
}
