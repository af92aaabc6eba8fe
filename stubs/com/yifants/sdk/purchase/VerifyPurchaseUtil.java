// Stand-in for the billing SDK's order verification; its server can't be had, so every order is refused.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

/**
 * verifyPurchase reports each order through onVerifyFinish, never onVerifyError, with state
 * INVALID and its SKU as the product.
 */
public class VerifyPurchaseUtil
{
	static final int INVALID = 1;
	private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();
	private int maxVerifyTime;
	private OnVerifyPurchaseListener listener;

	public interface OnVerifyPurchaseListener
	{
		void onVerifyFinish(GooglePurchase purchase);
		void onVerifyError(int responseCode, GooglePurchase purchase);
	}

	public static VerifyPurchaseUtil getInstance() { return instance; }

	public VerifyPurchaseUtil setMaxVerifyTime(int seconds)
	{
		maxVerifyTime = seconds;
		return this;
	}

	public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener)
	{
		this.listener = listener;
		return this;
	}

	public VerifyPurchaseUtil build(Activity activity) { return this; }

	public void verifyPurchase(int responseCode, Purchase purchase, String... extra)
	{
		if (listener != null) listener.onVerifyFinish(new GooglePurchase(purchase.getSku(), INVALID));
	}
}
