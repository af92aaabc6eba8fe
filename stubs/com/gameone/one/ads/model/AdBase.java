// Stand-in for the ad SDK's ad model: names the kind of ad.
package com.gameone.one.ads.model;

public class AdBase
{
	public final String type;

	public AdBase(String type)
	{
		this.type = type;
	}
}
