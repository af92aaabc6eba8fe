// Stand-in for the billing SDK's verified order: its product and verification state.
package com.yifants.sdk.purchase;

public class GooglePurchase
{
	private final String productId;
	private final int purchaseState;

	public GooglePurchase(String productId, int purchaseState)
	{
		this.productId = productId;
		this.purchaseState = purchaseState;
	}

	public String getProductId() { return productId; }
	public int getPurchaseState() { return purchaseState; }
}
