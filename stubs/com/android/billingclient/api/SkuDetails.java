// Stand-in for the Play Billing library's product details value type.
package com.android.billingclient.api;

public class SkuDetails
{
	private final String sku, title, price;

	public SkuDetails(String sku, String title, String price)
	{
		this.sku = sku;
		this.title = title;
		this.price = price;
	}

	public String getTitle() { return title; }
	public String getSku() { return sku; }
	public String getPrice() { return price; }
}
