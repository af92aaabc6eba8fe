/*
 * Hosts the Unity player as the only content view and forwards lifecycle, memory, configuration,
 * focus and input events to it. It also starts the billing wrapper and the ad and analytics SDKs.
 * Its public static methods form a bridge the Unity side calls. Those that use the static self
 * field need onCreate to have run. Results go back to Unity by UnitySendMessage to the object
 * named sdkmanager.
 */
package com.dorderio.shooting.archery.free;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.gameone.one.AdListener;
import com.gameone.one.ExitListener;
import com.gameone.one.SDKAgent;
import com.gameone.one.TaskActiveListener;
import com.gameone.one.ads.model.AdBase;
import com.general.utils.MarketUtils;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
	
	/**
	 * Set in onCreate and not cleared in onDestroy, so the static bridge methods keep using the
	 * last created instance.
	 */
	public static UnityPlayerActivity self;
	/*****google play*******/
	public PurchaseActivity googleplay;

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Set first so that initSDK below and the static bridge methods see this instance.
		self = this;
		
		// Android requires window features to be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		googleplay = new PurchaseActivity();
		// Billing is set up before the ad SDK. Its callbacks report purchases back through the
		// static paySuccess and payFailed.
		googleplay.initSDK(UnityPlayerActivity.self);

		// 设置测试模式
		SDKAgent.setDebug(false);
		// 更新版本
		SDKAgent.setVersionCheckEnable(false);
		// 是否同意隐私政策
		SDKAgent.setPolicyResult(true);
		////设置游戏币兑换比例
		SDKAgent.setCoinCurrency(1f);  
		//广告监听器
		SDKAgent.setAdListener(new AdListener() {
			@Override
			public void onAdLoadSucceeded(AdBase ad) {
				Log.d("SDKAgent","onAdLoadSucceeded");
			}
			@Override
			public void onAdNoFound(AdBase ad) {
				Log.d("SDKAgent","onAdNoFound");
			}
			@Override
			public void onAdError(AdBase ad, String message, Exception e) {
				Log.d("SDKAgent","onAdError："+message);
			}

		});
		//监听领取任务
		SDKAgent.setTaskActivedListener(new TaskActiveListener(){
			@Override
			public void onReward(Context context, int value) {
			}});
		
		///初始化
		SDKAgent.onCreate(this);
		//读取广告配置
		SDKAgent.onLoadAds(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so later getIntent calls return it rather than the one that
		// started the activity.
		setIntent(intent);
	}
	@Override protected void onDestroy ()
	{
		// The ad SDK is torn down before the Unity player quits.
		SDKAgent.onDestroy(this);
		mUnityPlayer.quit();
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override protected void onPause()
	{
		// Pause order is ad SDK, framework, then Unity; onResume runs the reverse, resuming Unity
		// before SDKAgent.
		SDKAgent.onPause(this);
		super.onPause();
		mUnityPlayer.pause();
	}
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		SDKAgent.onResume(this);
	}
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level is passed to the player as low memory; other trim levels
		// are not forwarded.
		if(level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
	  // Multi-key events go straight to Unity. Other key events take normal dispatch, which
	  // reaches onKeyDown and onKeyUp below, and those inject them.
	  if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
	    return mUnityPlayer.injectEvent(event);
	  return super.dispatchKeyEvent(event);
	}
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	public static void commentApp()
	{
		MarketUtils.launchAppDetail(self);
	}

	public static void openQuitAlert()
	{
		// On confirm the SDK exits the app; declining does nothing here.
		SDKAgent.showExit(self,new ExitListener() {
			@Override
			public void onExit() {
					SDKAgent.exit(self);
			}
			@Override
			public void onNo() {
			}
		});
	}
	public static void ShowFullScreenAd(int aid)
	{
		// Maps the Unity ad id to a placement: 0 shows "main", 9 shows "home", and any other id
		// shows nothing.
		if(aid == 0){
			SDKAgent.showInterstitial("main");
		}else if(aid == 9){
			SDKAgent.showInterstitial("home");
		}
	}
	public static void ShowFullScreenAdPause()
	{
		SDKAgent.showInterstitial("pause");
	}
	public static void ShowFullScreenAdWin()
	{
		SDKAgent.showInterstitial("success");
	}
	public static void ShowFullScreenAdFail()
	{
		SDKAgent.showInterstitial("failed");
	}
	public static void ShowFullScreenAdHome()
	{
		SDKAgent.showInterstitial("home");
	}
	
	// Banner
	public static void showBanner()
	{
		SDKAgent.showBanner(self,Gravity.BOTTOM);
	}
	public static void hideBanner()
	{
		SDKAgent.hideBanner(self);
	}
	
	// video
	public static int canPlayVideo()
	{
		Log.d("VVVVVVVVVVVVVVVV", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		// Returns 1 or 0 instead of a boolean to the Unity caller, based on whether the "main"
		// video placement is ready.
		if(SDKAgent.hasVideo("main")){
			Log.d("VVVVVVVVVVVVVVVV", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			return 1;
		}else{
			return 0;
		}
	}
	public static void playVideo()
	{
		SDKAgent.showVideo("main");
		// The callback is sent right after showVideo is requested, not from an ad event.
		UnityPlayer.UnitySendMessage("sdkmanager", "PlayVedioCallBack", "");
	}
	
	public static int isGiftAdAvailable()
	{
		// Always reports no gift ad; showGiftAd below does nothing.
		return 0;
	}
	public static void showGiftAd()
	{
	}
	
	public static int canPlayNativeAd() {
		if(SDKAgent.hasNative("main")){
			return 1;
		}else{
			return 0;
		}
	}
	
	public static void playNativeAd(int x,int y,int w,int h) {
		// Shows the "main" native ad in the rectangle Unity passes as x, y, width and height.
		SDKAgent.showNative(self, x, y,w,h, "main");
	}
	
	
	
	public static void hideNative() {
		SDKAgent.hideNative(self);
	}
	
	public static int hasIcon() {
		if(SDKAgent.hasIcon()){
			return 1;
		}else{
			return 0;
		}
	}
	
	public static void iconClick() {
		SDKAgent.iconClick();
	}
	
	public static void pay(String sku){
		// Routes a Unity purchase request to the billing wrapper created in onCreate.
		self.googleplay.startPay(sku);
	}
	
	/// 支付成功回调
	public static void paySuccess(String sku){
		// Calls the OnPaySuccess method of the Unity object sdkmanager with the SKU as its string
		// argument.
		UnityPlayer.UnitySendMessage("sdkmanager", "OnPaySuccess", sku);
	}
	
	public static void payFailed(String sku){
		UnityPlayer.UnitySendMessage("sdkmanager", "OnPayFailed", sku);
	}
	
	
	/// umeng stat
	public static void UmengStartLevel(String level){
		Log.d("TTTT","UmengStartLevel:"+level);
        UMGameAgent.startLevel(level);
	}
	
	public static void UmengFinishLevel(String level){
		Log.d("TTTT","UmengFinishLevel:"+level);
        UMGameAgent.finishLevel(level);
	}	
	
	public static void UmengFailLevel(String level){
		Log.d("TTTT","UmengFailLevel:"+level);
        UMGameAgent.failLevel(level);
	}	
	
	public static void LevelStar(String star,String name){
		Log.d("TTTT","LevelStar:"+star);
		  // Sends one LevelStar event whose single parameter uses the star value as key and the
		  // name as value.
		  HashMap<String, String> map = new HashMap<String, String>();  
		  map.put(star, name);  
		  UMGameAgent.onEvent(self, "LevelStar", map); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
