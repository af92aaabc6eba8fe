/*
 * Robolectric tests that launch UnityPlayerActivity before each case. They check that window
 * setup, lifecycle, input, store, quit dialog, ad and statistics calls reach the right stub, by
 * reading the lines those stubs log under "Unity", "SDKAgent", "UMGameAgent" and the billing tag.
 * Most methods under test are static, so each test checks their effects against the one launched
 * activity. PurchaseActivityTest reuses the logs helper.
 */
package com.dorderio.shooting.archery.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * Kept so that a test can drive later lifecycle steps such as pause, configuration change and
	 * destroy.
	 */
	ActivityController<UnityPlayerActivity> controller;
	UnityPlayerActivity activity;

	@Before public void launch()
	{
		// setup() runs create, start, resume and makes the activity visible. That is why every
		// test begins after onCreate and after a first "resume" reached the player.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Returns the messages logged under one tag, in the order they were logged, without their log
	 * levels.
	 */
	static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	@Test public void launchSetsUpPlayerBillingAndAds()
	{
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The player view is expected to be the first child of the content frame, and to hold
		// focus.
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertTrue(activity.mUnityPlayer.isFocused());
		assertSame(activity, activity.googleplay.mainActivity);
		// Billing setup is expected to fail with code 3, the stub's BILLING_UNAVAILABLE, because
		// playAvailable is false unless a test sets it.
		assertTrue(logs("YiFans_PurchaseActivity").contains("[onSetupFail] sdk 初始化失败 responseCode：3"));
		// The stub echoes the flags it received before onCreate, so this checks the settings the
		// activity passes to the ad SDK.
		assertTrue(logs("SDKAgent").contains("onCreate debug=false versionCheck=false policy=true coin=1.0"));
		// Five matches the five KINDS that the stub's onLoadAds loads, one listener call for each.
		assertEquals(5, logs("SDKAgent").stream().filter("onAdLoadSucceeded"::equals).count());
	}

	@Test public void lifecycleReachesPlayer()
	{
		controller.pause().resume();
		activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_LOW);
		activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_CRITICAL);
		activity.onLowMemory();
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		controller.windowFocusChanged(false);
		Intent intent = new Intent("next");
		controller.newIntent(intent);
		// The activity is expected to replace its intent with the new one.
		assertSame(intent, activity.getIntent());
		controller.pause().stop().destroy();
		// The first "resume" comes from setup. Three memory calls give only two lowMemory lines,
		// so one of them is expected not to reach the player. "2" is
		// Configuration.ORIENTATION_LANDSCAPE. The closing pause gives "pause", stop gives
		// nothing, and destroy gives "quit".
		assertEquals(List.of("resume", "pause", "resume", "lowMemory", "lowMemory",
				"configurationChanged 2", "windowFocusChanged false", "pause", "quit"), logs("Unity"));
		assertTrue(logs("SDKAgent").containsAll(List.of("onPause", "onResume", "onDestroy")));
	}

	@Test public void inputReachesPlayer()
	{
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// A repeat event with a count of 3 still counts as one injection.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
		assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
		hover.setSource(InputDevice.SOURCE_MOUSE);
		assertTrue(activity.dispatchGenericMotionEvent(hover));
		// Five lines, one for each event dispatched above: key down, key up, repeat, touch and
		// mouse hover.
		assertEquals(5, logs("Unity").stream().filter(m -> m.startsWith("injectEvent")).count());
	}

	@Test public void commentAppOpensOwnStorePage()
	{
		UnityPlayerActivity.commentApp();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The URI is built by the MarketUtils stub from the activity's own package name.
		assertEquals("market://details?id=com.dorderio.shooting.archery.free", intent.getDataString());
	}

	@Test public void quitAlertNoKeepsRunningYesFinishes()
	{
		UnityPlayerActivity.openQuitAlert();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks reach their listeners through a message on the main looper, so the
		// looper must run before the activity state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		UnityPlayerActivity.openQuitAlert();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test public void interstitialsShowTheirPlacement()
	{
		UnityPlayerActivity.ShowFullScreenAd(0);
		UnityPlayerActivity.ShowFullScreenAd(9);
		UnityPlayerActivity.ShowFullScreenAd(5);
		UnityPlayerActivity.ShowFullScreenAdPause();
		UnityPlayerActivity.ShowFullScreenAdWin();
		UnityPlayerActivity.ShowFullScreenAdFail();
		UnityPlayerActivity.ShowFullScreenAdHome();
		// Seven calls give six lines, so one of the two numeric placements, 9 or 5, is expected to
		// show nothing.
		assertEquals(List.of("showInterstitial main", "showInterstitial home", "showInterstitial pause",
				"showInterstitial success", "showInterstitial failed", "showInterstitial home"),
				logs("SDKAgent").stream().filter(m -> m.startsWith("showInterstitial")).toList());
	}

	@Test public void bannerShownAtBottomThenHidden()
	{
		UnityPlayerActivity.showBanner();
		UnityPlayerActivity.hideBanner();
		List<String> sdk = logs("SDKAgent");
		// Only the last two SDKAgent lines are checked, because setup has already logged under the
		// same tag. Gravity 80 is Gravity.BOTTOM.
		assertEquals(List.of("showBanner gravity=80", "hideBanner"), sdk.subList(sdk.size() - 2, sdk.size()));
	}

	@Test public void videoPlaysOnceThenCallsBack()
	{
		assertEquals(1, UnityPlayerActivity.canPlayVideo());
		UnityPlayerActivity.playVideo();
		assertTrue(logs("SDKAgent").contains("showVideo main"));
		// The callback goes to Unity with an empty argument.
		assertTrue(logs("Unity").contains("UnitySendMessage sdkmanager PlayVedioCallBack "));
		// The stub's showVideo removes "video" from its loaded set, so a second play is not
		// possible until ads load again.
		assertEquals(0, UnityPlayerActivity.canPlayVideo());
	}

	@Test public void nativeAdShownInRectThenHidden()
	{
		assertEquals(1, UnityPlayerActivity.canPlayNativeAd());
		UnityPlayerActivity.playNativeAd(1, 2, 300, 200);
		UnityPlayerActivity.hideNative();
		// The rectangle is expected to reach the SDK as x, y, width and height, in that order,
		// with the main placement.
		assertTrue(logs("SDKAgent").containsAll(List.of("showNative main 1,2 300x200", "hideNative")));
	}

	@Test public void iconClickHandedToSdk()
	{
		assertEquals(1, UnityPlayerActivity.hasIcon());
		UnityPlayerActivity.iconClick();
		assertTrue(logs("SDKAgent").contains("iconClick"));
	}

	@Test public void giftAdIsNeverAvailable()
	{
		assertEquals(0, UnityPlayerActivity.isGiftAdAvailable());
		int before = ShadowLog.getLogs().size();
		UnityPlayerActivity.showGiftAd();
		// Comparing the log count across all tags shows that showGiftAd logs nothing anywhere.
		assertEquals(before, ShadowLog.getLogs().size());
	}

	@Test public void levelStatisticsReachUmeng()
	{
		UnityPlayerActivity.UmengStartLevel("3");
		UnityPlayerActivity.UmengFinishLevel("3");
		UnityPlayerActivity.UmengFailLevel("4");
		UnityPlayerActivity.LevelStar("2", "level3");
		// LevelStar is expected to send its first argument as the map key and its second as the
		// value, giving {2=level3}.
		assertEquals(List.of("startLevel 3", "finishLevel 3", "failLevel 4", "onEvent LevelStar {2=level3}"), logs("UMGameAgent"));
	}
}
