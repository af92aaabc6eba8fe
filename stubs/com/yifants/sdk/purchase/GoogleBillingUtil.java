// Stand-in for Google Play billing, which is absent here: it answers unpaid (BILLING_UNAVAILABLE)
// unless a test calls setPlayAvailable(true); then purchases are owned until consumed.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One shared instance keeps an owned list that acts as the store. purchaseInApp adds a purchase
 * with a random UUID token, reports it completed, and consumes it at once if
 * setAutoConsumeAsync(true) was set. consumeAsync removes the first owned purchase with a matching
 * token, or else reports ITEM_NOT_OWNED. build, purchaseInApp and consumeAsync call their
 * listeners directly, so those listeners must be set before these calls.
 */
public class GoogleBillingUtil
{
	static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;
	private static final GoogleBillingUtil instance = new GoogleBillingUtil();
	private static boolean playAvailable;
	private final List<Purchase> owned = new ArrayList<Purchase>();
	private boolean debugAble, autoConsume;
	private VerifyPurchaseUtil verifyPurchaseUtil;
	private String[] inAppSKUS, subsSKUS;
	private OnStartSetupFinishedListener setupListener;
	private OnQueryFinishedListener queryListener;
	private OnQueryUnConsumeOrderListener unConsumeListener;
	private OnPurchaseFinishedListener purchaseListener;
	private OnConsumeFinishedListener consumeListener;
	private OnQueryHistoryQurchaseListener historyListener;

	public interface OnStartSetupFinishedListener
	{
		void onSetupSuccess();
		void onSetupFail(int responseCode);
		void onSetupError();
	}

	public interface OnQueryFinishedListener
	{
		void onQuerySuccess(String skuType, List<SkuDetails> list);
		void onQueryFail(int responseCode, String skuType, List<SkuDetails> list);
		void onQueryError();
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeSuccess(String purchaseToken);
		void onConsumeFail(int responseCode, String purchaseToken);
		void onRepeatConsume(String purchaseToken);
	}

	public interface OnQueryUnConsumeOrderListener
	{
		void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchases);
		void onQueryUnConsumeFail(int responseCode, String msg);
	}

	public interface OnQueryHistoryQurchaseListener
	{
		void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases);
	}

	public interface OnPurchaseFinishedListener
	{
		void onPurchaseCompleted(int responseCode, Purchase purchase);
		void onPurchasePending(int responseCode, Purchase purchase);
		void onPurchaseCanceled();
		void onPurchaseFailed(int responseCode);
		void onPurchaseError(String message);
	}

	/** Only a test's own call sets this: Google Play is absent here. */
	public static void setPlayAvailable(boolean available) { playAvailable = available; }

	public static GoogleBillingUtil getInstance() { return instance; }

	public GoogleBillingUtil setDebugAble(boolean value) { debugAble = value; return this; }
	public GoogleBillingUtil setAutoConsumeAsync(boolean value) { autoConsume = value; return this; }
	public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil util) { verifyPurchaseUtil = util; return this; }
	public GoogleBillingUtil setInAppSKUS(String[] skus) { inAppSKUS = skus; return this; }
	public GoogleBillingUtil setSubsSKUS(String[] skus) { subsSKUS = skus; return this; }
	public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) { setupListener = l; return this; }
	public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener l) { queryListener = l; return this; }
	public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener l) { unConsumeListener = l; return this; }
	public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) { purchaseListener = l; return this; }
	public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener l) { consumeListener = l; return this; }
	public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener l) { historyListener = l; return this; }

	public GoogleBillingUtil build(Activity activity)
	{
		if (playAvailable) setupListener.onSetupSuccess();
		else setupListener.onSetupFail(BILLING_UNAVAILABLE);
		return this;
	}

	public void purchaseInApp(Activity activity, String sku)
	{
		if (!playAvailable) {
			purchaseListener.onPurchaseFailed(BILLING_UNAVAILABLE);
			return;
		}
		Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
		owned.add(purchase);
		purchaseListener.onPurchaseCompleted(OK, purchase);
		if (autoConsume) consumeAsync(purchase.getPurchaseToken());
	}

	public List<Purchase> queryPurchasesInApp()
	{
		return new ArrayList<Purchase>(owned);
	}

	public void consumeAsync(String purchaseToken)
	{
		for (Purchase purchase : owned) {
			if (purchase.getPurchaseToken().equals(purchaseToken)) {
				owned.remove(purchase);
				consumeListener.onConsumeSuccess(purchaseToken);
				return;
			}
		}
		consumeListener.onConsumeFail(ITEM_NOT_OWNED, purchaseToken);
	}
}
