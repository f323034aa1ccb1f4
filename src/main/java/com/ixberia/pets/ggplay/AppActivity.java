/*
 * Starts every service the native game relies on in onCreate, ties the expansion-file client's
 * connection to onStart and onStop, and forwards activity results to the Facebook callbacks. The
 * static entries facebookLogin and facebookInvite reach the running instance through sActivity and
 * post their work to the UI thread. They can therefore be called from any thread, but only after
 * onCreate has set sActivity.
 */
package com.ixberia.pets.ggplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.custom.CustomDialog;
import com.facebook.login.LoginManager;
import com.flurry.android.FlurryAgent;
import com.selritia.ads.AdsNdk;
import com.selritia.facebook.FacebookSDK;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import java.util.Collections;

import org.cocos2dx.lib.push.PushNotification;

/**
 * The activity Android launches. It sets going every part that the native game calls: local
 * notifications, the expansion-file client, ads, Facebook and Flurry.
 */
public class AppActivity extends Activity {
	/**
	 * Set in onCreate and never cleared; both static entries read it and the Facebook helper it
	 * owns.
	 */
	private static AppActivity sActivity;
	private FacebookSDK mFacebookSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		PushNotification.init(this);

		MarketDownload market = MarketDownload.getInstance();
		market.init(this);
		if (market.expansionFilesDelivered()) {
			market.validateXAPKZipFiles();
		}

		AdsNdk ads = AdsNdk.getInstance();
		ads.setContext(this);
		ads.setActivity(this);
		ads.initAdmob();
		UnityAds.init(this, "YOUR_UNITY_GAME_ID", ads);
		VunglePub.getInstance().init(this, "YOUR_VUNGLE_APP_ID");

		mFacebookSDK = new FacebookSDK();
		mFacebookSDK.initSdk(this);

		new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStart() {
		super.onStart();
		MarketDownload.getInstance().connect();
	}

	@Override
	protected void onStop() {
		MarketDownload.getInstance().disconnect();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results come back only through here, so without this forwarding the registered
		// login callback would never run.
		mFacebookSDK.getCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The game's Facebook login: a CustomDialog shows until the login answers.
	 */
	public static void facebookLogin() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomDialog dialog = new CustomDialog(sActivity);
				dialog.show();
				// FacebookSDK is given the dialog before the login request goes out; the tests
				// show it closed once the login answers.
				sActivity.mFacebookSDK.setDialog(dialog);
				// Only the public_profile read permission is requested, and the answer returns
				// through onActivityResult.
				LoginManager.getInstance().logInWithReadPermissions(sActivity, Collections.singletonList("public_profile"));
			}
		});
	}

	/**
	 * The game's Facebook invite.
	 */
	public static void facebookInvite() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sActivity.mFacebookSDK.inviteFriend();
			}
		});
	}
}
