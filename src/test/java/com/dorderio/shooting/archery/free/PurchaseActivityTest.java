/*
 * Robolectric tests of the in-app payment path. Each test launches UnityPlayerActivity, calls its
 * static pay, and reads the answers that reached Unity by filtering the "Unity" log for OnPay
 * messages. The billing stub's static playAvailable flag picks the path: billing unavailable, or
 * purchases owned until consumed. The @After hook resets that flag between tests.
 */
package com.dorderio.shooting.archery.free;

import static com.dorderio.shooting.archery.free.UnityPlayerActivityTest.logs;
import static org.junit.Assert.*;

import com.android.billingclient.api.Purchase;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest
{
	static final String SKU = "com.dorderio.shooting.archery.free.199";

	UnityPlayerActivity launch()
	{
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	List<String> answers()
	{
		// Only OnPay messages count, so lifecycle and input lines logged under the same tag leave
		// the counts below unchanged.
		return logs("Unity").stream().filter(m -> m.contains("OnPay")).toList();
	}

	@After public void unpaid()
	{
		// playAvailable is static in the billing stub, so without this reset a test that turns it
		// on would carry it into the next test.
		GoogleBillingUtil.setPlayAvailable(false);
	}

	@Test public void payFailsWithoutGooglePlay()
	{
		launch();
		UnityPlayerActivity.pay(SKU);
		// Billing is unavailable by default, so the stub's purchaseInApp answers
		// onPurchaseFailed(3), and the test expects exactly one failure naming the SKU.
		assertEquals(List.of("UnitySendMessage sdkmanager OnPayFailed " + SKU), answers());
	}

	@Test public void paySucceedsAndConsumesAnOwnedItemFirst()
	{
		GoogleBillingUtil.setPlayAvailable(true);
		UnityPlayerActivity activity = launch();
		UnityPlayerActivity.pay(SKU);
		assertEquals(List.of("UnitySendMessage sdkmanager OnPaySuccess " + SKU), answers());
		// With auto-consume off, the stub's next purchase stays in its owned list instead of being
		// consumed right after completion.
		activity.googleplay.googleBillingUtil.setAutoConsumeAsync(false);
		UnityPlayerActivity.pay(SKU);
		// The test expects the purchase that is left owned to send no new answer to Unity.
		assertEquals(1, answers().size());
		UnityPlayerActivity.pay(SKU);
		// The next pay must get past the owned item and give exactly one more answer, and the
		// owned list must end up empty.
		assertEquals(2, answers().size());
		assertTrue(activity.googleplay.googleBillingUtil.queryPurchasesInApp().isEmpty());
	}

	@Test public void purchaseAndConsumeErrorsFailThePay()
	{
		PurchaseActivity googleplay = launch().googleplay;
		UnityPlayerActivity.pay(SKU);
		// Response code 6 is not the stub's OK (0), so even a completed purchase is expected to
		// count as a failure.
		googleplay.onPurchaseFinishedListener.onPurchaseCompleted(6, new Purchase(SKU, "t"));
		googleplay.onPurchaseFinishedListener.onPurchaseCanceled();
		googleplay.onPurchaseFinishedListener.onPurchaseError("error");
		// No owned purchase carries this token, so the stub answers onConsumeFail with
		// ITEM_NOT_OWNED (8).
		googleplay.googleBillingUtil.consumeAsync("unknown");
		googleplay.onRepeatConsume("t");
		// Six answers are expected: the unavailable-billing pay plus the five injected callbacks,
		// including the consume ones that carry only a token.
		assertEquals(6, answers().size());
		assertTrue(answers().stream().allMatch(m -> m.equals("UnitySendMessage sdkmanager OnPayFailed " + SKU)));
	}
}
