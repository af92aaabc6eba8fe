// Stand-in for the ad SDK's exit dialog listener type.
package com.gameone.one;

public interface ExitListener
{
	void onExit();
	void onNo();
}
