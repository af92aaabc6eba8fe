/*
 * Sells a fixed set of Google Play in-app products through a billing helper library and reports
 * each outcome to Unity through the static UnityPlayerActivity.paySuccess and payFailed calls.
 * initSDK builds the helper once and registers this object and an inner listener for setup, query,
 * purchase, consume and history events. startPay stores the requested SKU in currentPaurchseSKU,
 * then either launches the purchase flow or consumes an owned copy. The callbacks report against
 * that stored SKU, so only one payment is tracked at a time, and success reaches Unity only after
 * a consume succeeds.
 */
package com.dorderio.shooting.archery.free;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.services.core.misc.Utilities;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;

public class PurchaseActivity  implements GoogleBillingUtil.OnStartSetupFinishedListener, GoogleBillingUtil.OnQueryFinishedListener,
		GoogleBillingUtil.OnConsumeFinishedListener, GoogleBillingUtil.OnQueryUnConsumeOrderListener, 
		VerifyPurchaseUtil.OnVerifyPurchaseListener, GoogleBillingUtil.OnQueryHistoryQurchaseListener {
	
	static final String TAG = "IAP";
	UnityPlayerActivity mainActivity;
	
	private List<Purchase> inappPurchaseList;
	/**
	 * Product IDs registered with the helper as in-app SKUs; no subscription SKUs are set.
	 */
	private String[] inAppSKUS = {"com.dorderio.shooting.archery.free.199", "com.dorderio.shooting.archery.free.499",
			"com.dorderio.shooting.archery.free.999", "com.dorderio.shooting.archery.free.1999",
			"com.dorderio.shooting.archery.free.4999", "com.dorderio.shooting.archery.free.9999"};
	boolean debugAble = true;
	boolean mAutoConsumeEnabled = true;
	/**
	 * While false, the verifier is built but not attached to the helper, and the verify calls in
	 * the purchase listener are skipped.
	 */
	boolean autoVerifyAble = false;
	GoogleBillingUtil googleBillingUtil = null;
	VerifyPurchaseUtil verifyPurchaseUtil = null;
	
	/**
	 * SKU of the payment in progress, set by startPay and read by the callbacks that report to
	 * Unity. A second startPay before the first one's callbacks arrive makes them report the new
	 * SKU.
	 */
	private String currentPaurchseSKU = "";

	/**
	 * Must run before startPay, since until then googleBillingUtil is null and startPay does
	 * nothing. The verifier is built first because the helper's builder refers to it.
	 */
	public void initSDK(UnityPlayerActivity activity)
	{
		this.mainActivity = activity;
		verifyPurchaseUtil = VerifyPurchaseUtil.getInstance().setMaxVerifyTime(15).setOnVerifyPurchaseListener(this).build(mainActivity);
		googleBillingUtil = GoogleBillingUtil.getInstance().setDebugAble(debugAble).setAutoConsumeAsync(mAutoConsumeEnabled).
				setAutoVerifyPurchase(autoVerifyAble ? verifyPurchaseUtil : null).setInAppSKUS(inAppSKUS).
				setSubsSKUS(null).
				setOnStartSetupFinishedListener(this).
				setOnQueryFinishedListener(this).
				setOnQueryUnConsumeOrderListener(this).
				setOnPurchaseFinishedListener(onPurchaseFinishedListener).
				setOnConsumeFinishedListener(this).
				setOnQueryHistoryQurchaseListener(this).build(mainActivity);
	}

	public void startPay(String sku)
	{        
        Log.d(TAG, "Launching purchase flow .");

        currentPaurchseSKU = sku;
        
        try {
        	//billing helper not set up, return
            if (googleBillingUtil == null) {
                // No payFailed is sent here, so Unity gets no answer for this request.
                return;
            }

            //ConsumeAsync the OwendItem before it can be repurchased.

            Purchase purchase = hasBuyInApp(sku);
            // An owned copy of the SKU is consumed instead of bought again. onConsumeSuccess then
            // reports it to Unity as a successful payment without a new purchase flow.
            if (purchase != null) {
            	googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
            } else {
            	//purchaseInApp
            	googleBillingUtil.purchaseInApp(mainActivity, sku);
            }

        }
        catch (Exception e) {
        }
	}
	/**
	 * Asks the helper for owned in-app purchases, keeps the list in inappPurchaseList and returns
	 * the first purchase whose SKU equals the argument. Returns null when the list is null, empty
	 * or has no match.
	 */
	private Purchase hasBuyInApp(String sku) {
		
		inappPurchaseList = googleBillingUtil.queryPurchasesInApp();
		
		if (inappPurchaseList != null && inappPurchaseList.size() > 0) {

			for (Purchase purchase :inappPurchaseList) {
				
				if (sku.equals(purchase.getSku())) {
				
					return purchase;
				}
			}
		}
		
		return null;
	}

	/**
	 * Receives purchase-flow results from the helper. Every outcome except a completed purchase
	 * with code 0, a pending purchase, or code 7 in onPurchaseFailed is reported to Unity as a
	 * failure for currentPaurchseSKU.
	 */
	GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseCompleted(int responseCode, Purchase purchase) {
            log("[onPurchaseSuccess] 购买成功 responseCode: " + responseCode);

            if (autoVerifyAble)
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase, "拓展字段测试----");

            String sku = purchase.getSku();
            log("[onPurchaseSuccess] purchase sku: " + sku);
            // A completed purchase with code 0 sends nothing to Unity here; the success report
            // comes only from onConsumeSuccess.
            if(responseCode != 0)
            {
            	UnityPlayerActivity.payFailed(currentPaurchseSKU);
            }

        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            // Pending purchases send no result to Unity.
            log("[onPurchaseCanceled] Purchase on Pending，等待用户完成购买");

            if (autoVerifyAble)
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase);

        }

        @Override
        public void onPurchaseCanceled() {
            log("[onPurchaseCanceled] 取消购买");
            UnityPlayerActivity.payFailed(currentPaurchseSKU);
        }

        @Override
        public void onPurchaseFailed(final int responseCode) {
            log("[onPurchaseFailed] 购买失败 responseCode: " + responseCode);
            // For code 7, the owned purchase of the current SKU is consumed on the UI thread
            // instead of reporting failure. The result then reaches Unity through onConsumeSuccess
            // or onConsumeFail, and if no owned purchase matches, Unity gets no result.
            if (responseCode == 7) {
                Utilities.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						 Purchase purchase = hasBuyInApp(currentPaurchseSKU);
						 if (purchase != null) {
				                googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
						 }
						 
					}
				});

            } else {
            	UnityPlayerActivity.payFailed(currentPaurchseSKU);
            }
        }

        @Override
        public void onPurchaseError(String message) {
            log("[onPurchaseError] 购买出现异常:" + message);
            UnityPlayerActivity.payFailed(currentPaurchseSKU);
        }


    };
	@Override
	public void onSetupSuccess() {
		log("[onSetupSuccess] sdk初始化成功");
		
	}

	@Override
	public void onSetupFail(int responseCode) {
		log("[onSetupFail] sdk 初始化失败 responseCode：" + responseCode);
	}

	@Override
	public void onSetupError() {
		log("[onSetupError] sdk初始化error");
	}

	@Override
	public void onQuerySuccess(String skuType, List<SkuDetails> list) {
		log("[onQuerySuccess] 查询商品详情成功 skuType: " + skuType);
        if (list != null) {
            for (SkuDetails sku: list) {
            	log("[onQuerySuccess] sku: " + sku.getTitle() + " - " + sku.getSku() + " - " + sku.getPrice());
            }
        }
		
	}

	@Override
	public void onQueryFail(int responseCode, String skuType, List<SkuDetails> list) {
		log("[onQueryFail] 查询商品详情失败 skuType: " + skuType + "; responseCode: " + responseCode);
	}

	@Override
	public void onQueryError() {
		log("[onQueryError] 查询商品详情error");
	}

	/**
	 * The only place a payment success reaches Unity. It reports currentPaurchseSKU, and the token
	 * is only logged.
	 */
	@Override
	public void onConsumeSuccess(String purchaseToken) {
		log("[onConsumeSuccess] inapp消耗成功 purchaseToken：" + purchaseToken);
    	UnityPlayerActivity.paySuccess(currentPaurchseSKU);
	}

	@Override
	public void onConsumeFail(int responseCode, String purchaseToken) {
		log("[onConsumeFail] inapp消耗失败 responseCode："+responseCode + "; purchaseToken："+ purchaseToken);
		//支付失败
		UnityPlayerActivity.payFailed(currentPaurchseSKU);
	}

	/**
	 * A repeat consume is reported to Unity as a failed payment.
	 */
	@Override
	public void onRepeatConsume(String purchaseToken) {
		log("[onRepeatConsume] inap重复消耗");
		//支付失败
		UnityPlayerActivity.payFailed(currentPaurchseSKU);
	}

	/**
	 * This and the query, history and verification callbacks below only log; none of them reports
	 * to Unity.
	 */
	@Override
	public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchases) {
		log("[onQueryUnConsumeSuccess] 从our server中查询未消耗的商品，成功 responseCode："+ responseCode);
	}

	@Override
	public void onQueryUnConsumeFail(int responseCode, String msg) {
		log("[onQueryUnConsumeFail] 从our server中查询未消耗的商品，失败 responseCode："+ responseCode +"; msg："+ msg );
	}

	@Override
	public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases) {
		log("[onPurchaseHistoryResponse] 从google play server查询历史购买记录 responseCode："+ responseCode +"; skuType: " + skuType);
	}

	@Override
	public void onVerifyFinish(GooglePurchase purchase) {
		log("[onVerifyFinish] 订单验证完成 sku: " + purchase.getProductId());
	       // 返回码：验证状态, 具体含义如下：
	        // -1 还未验证
	        // 0订单有效
	        // 2超时时伪验证
	        // 其他 订单无效
	        if (purchase.getPurchaseState() == -1) {
	        	log("[onVerifyFinish] 还未验证");
	        } else if (purchase.getPurchaseState() == 0) {
	        	log("[onVerifyFinish] 订单有效");
	        } else if (purchase.getPurchaseState() == 2) {
	        	log("[onVerifyFinish] 超时时伪验证");
	        } else {
	        	log("[onVerifyFinish] 订单无效");
	        }

	}

	@Override
	public void onVerifyError(int responseCode, GooglePurchase purchase) {
		log("[onVerifyError] 订单验证出错 sku: " + purchase.getProductId() +"; responseCode: "+responseCode);
	}


    /**
     * Library events are logged under this fixed tag, while startPay logs under TAG.
     */
    void log(String msg) {
        Log.i("YiFans_PurchaseActivity", msg);
    }
}
