// Stand-in for the ad SDK's ad listener type.
package com.gameone.one;

import com.gameone.one.ads.model.AdBase;

public interface AdListener
{
	void onAdLoadSucceeded(AdBase ad);
	void onAdNoFound(AdBase ad);
	void onAdError(AdBase ad, String message, Exception e);
}
