// Stand-in for the Play Billing library's purchase value type.
package com.android.billingclient.api;

public class Purchase
{
	private final String sku, purchaseToken;

	public Purchase(String sku, String purchaseToken)
	{
		this.sku = sku;
		this.purchaseToken = purchaseToken;
	}

	public String getSku() { return sku; }
	public String getPurchaseToken() { return purchaseToken; }
}
