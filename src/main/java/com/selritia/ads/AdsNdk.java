/*
 * Bridges native game code to ad SDKs. Static entry points take a short type code and play Unity
 * Ads ("u") or Vungle ("v") rewarded video. AdMob banners and interstitials are created once by
 * initAdmob and later moved, hidden or shown. Rewarded-ad endings from both SDKs are reported to
 * native code through adLookOver as a JSON message. Banner and interstitial calls are posted as
 * Messages to a static Handler, so the view work runs on that handler's thread. setContext and
 * setActivity must precede initAdmob, and initAdmob must precede any banner call, because the
 * static views start null.
 */
package com.selritia.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixberia.pets.ggplay.AppActivity;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsNdk  implements IUnityAdsListener, EventListener  {

    private static AdsNdk instance;  
    /**
     * Supplies window metrics and is the parent that initAdmob adds the banner layouts to.
     */
    private AppActivity mActivity;
    private Context m_Context;

    
    // Init Vungle
	final VunglePub vunglePub = VunglePub.getInstance();

	private AdsNdk() {
		// Registers this object for Vungle events once, when the singleton is constructed.
		vunglePub.setEventListeners(this);
	}

    /**
     * 获取单实例
     */
    public synchronized static AdsNdk getInstance() {
        if (instance == null) {
            instance = new AdsNdk();
        }
        return instance;
    }
    
    
	public void setContext(Context con){
    	m_Context = con;
    }
    
    public void setActivity(AppActivity acy){
    	mActivity = acy;
        WindowManager wm = mActivity.getWindowManager();
    	// s_width feeds the banner centering in setBannerPos; it stays 0 until this method runs.
    	s_width = wm.getDefaultDisplay().getWidth();
    	s_height = wm.getDefaultDisplay().getHeight();
    }
    /**
     * 调用广告入口
     */ 
    public static void showAd(String advertType){
    	// Any code other than "u" or "v" does nothing; a null code throws NullPointerException.
    	if(advertType.equals("u"))
    		AdsNdk.getInstance().onUnityAd();
    	else if(advertType.equals("v"))
			AdsNdk.getInstance().onPlayVungleAd();
    }
    /**
     * Returns false for any code other than "u" or "v".
     */
    public static boolean isAdOk(String advertType){
    	boolean ret = false;
    	if(advertType.equals("u"))
    		ret = AdsNdk.getInstance().isUnityAdOK();
    	else if(advertType.equals("v"))			
			ret = AdsNdk.getInstance().isVungleAdOK();
		
		return ret;
    }

    private void onPlayVungleAd(){    	
    	vunglePub.playAd();
	}
	
	public boolean isVungleAdOK(){    	
		return vunglePub.isAdPlayable();
	}
    
    private void onUnityAd(){
    	// show is attempted only when canShow reports a ready ad, so calls made with nothing
    	// loaded are ignored.
    	if(UnityAds.canShow())
      	{
      		UnityAds.show();
      	}
	}
    
	public boolean isUnityAdOK(){
		return 	UnityAds.canShow();
	}
	
	
	

	/**
	 * Set by onVideoCompleted, read in onHide and then cleared for the next ad.
	 */
	boolean isSkipped = false;
	
	/**
	 * adLook广告状态
	 * @param ret 状态
	 */    
	public void adLookOver(boolean ret){
		
	    // Sends "Y" when ret is true and leaves the value empty otherwise, under the message name
	    // adLookOver.
	    JSONObject status = new JSONObject();
		String isSkippedStr = "";
		if(ret)
			isSkippedStr = "Y";
		
		try {
			status.put("isSkipped", isSkippedStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters("adLookOver", status); 
	}
	
	// Unity Ad callback
	@Override
	public void onShow() {}

	@Override
	public void onHide() {
			// Reports the flag left by the last onVideoCompleted, then clears it, so a Unity ad
			// hidden without a completion callback reports as not skipped.
			if(isSkipped){
				adLookOver(true);		
			}else{	
				adLookOver(false);		
			}
			isSkipped = false;
	}

	@Override
	public void onVideoStarted() {}
	
	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		isSkipped = skipped;
	}

	@Override
	public void onFetchCompleted() {}
	
	@Override
	public void onFetchFailed() {}
	
	
	
	// Vungle Ad callback
	@Override
	public void onAdEnd(boolean wasSuccessfulView) {
		// Every Vungle ad end reports as not skipped; wasSuccessfulView is not consulted.
		adLookOver(false);		
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {}
	@Override
	public void onAdStart() {}
	
	@Override
	public void onAdUnavailable(String reason) {}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis,
			int totalMillis) {}
	
	// ------------------------------------------------------------
	// ------------------------------------------------------------	
	
	
	
	private static AdView bannerView;
	private static AdView fightAdvertView;
	static int s_width = 0;
	static int bannerHeight = 0;
	int s_height = 0;
	
	// Update banner position
	// 设置banner位置，type:0-顶部广告条，1-底部广告条
	public static void setBannerPos(int type, int x, int y){		
		// The x argument is replaced by a centered value and y is used as given; for example,
		// width 1080 and ad width 728 give x = 176.
		if(type == 0){
			int adWidth = WidgetController.getWidth(bannerView);	//根据宽度设置中心位置	
			x = ( s_width - adWidth ) / 2;
			WidgetController.setLayout(bannerView, x, y);	
		}
		else if(type == 1){
			int adWidth = WidgetController.getWidth(fightAdvertView);	//根据宽度设置中心位置	
			x = ( s_width - adWidth ) / 2;
			WidgetController.setLayout(fightAdvertView, x, y);	
		}		
	}   
		
	// 隐藏显示banner，type:0-顶部广告条，1-底部广告条
	public static void hideAdsView(int type, boolean hide){
		if(type == 0){
			if(hide){
				// INVISIBLE keeps the view's layout space. initAdmob leaves both banners GONE, so
				// they stay hidden until the first call with hide false.
				bannerView.setVisibility(View.INVISIBLE);
			}else{
				bannerView.setVisibility(View.VISIBLE);
			}
		}else if(type == 1){			
			if(hide){
				fightAdvertView.setVisibility(View.INVISIBLE);
			}else{
				fightAdvertView.setVisibility(View.VISIBLE);
			}
		}
	}
	
 	private static InterstitialAd interstitialTownAdvert;
 	private static InterstitialAd interstitialBackTown;
 	private static InterstitialAd interstitialClearing;
	
 	public static void interstitialTownShow(){
		// The null check covers calls made before initAdmob; an ad that has not finished loading
		// is simply not shown.
		if (interstitialTownAdvert != null && interstitialTownAdvert.isLoaded()) {
			interstitialTownAdvert.show();
		}
 	}
 	public static void interstitialBackTownShow(){
		if (interstitialBackTown != null && interstitialBackTown.isLoaded()) {
			interstitialBackTown.show();
		}
 	}
 	public static void interstitialClearingShow(){
		if (interstitialClearing != null && interstitialClearing.isLoaded()) {
			interstitialClearing.show();
		}
 	}
	
	/**
	 * 底部广告条高度
	 */
	public static String adsBannerHeight(){
		// Returns the height of the bottom banner's FULL_BANNER size as a decimal string, or "0"
		// before initAdmob has run.
		return bannerHeight + "";
    } 
	
	/**
	 * 创建广告
	 */
	public void initAdmob(){
		// -----------------顶部banner-----------------
		bannerView = new AdView(m_Context);
		bannerView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");//设置ID
		bannerView.setAdSize(AdSize.BANNER);//设置广告大小
		
        RelativeLayout bannerLayout = new RelativeLayout(m_Context);
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerLayout.addView(bannerView, relLayoutParams);//加入广告

        // addContentView layers each banner's RelativeLayout over the activity's existing content.
        mActivity.addContentView(bannerLayout, relLayoutParams);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		bannerView.loadAd(bannerRequest);
		// The banner is loaded at once but kept GONE until hideAds shows it.
		bannerView.setVisibility(View.GONE);
		
		// -----------------底部banner-----------------
		fightAdvertView = new AdView(m_Context);
		fightAdvertView.setAdUnitId("YOUR_ADMOB_FIGHT_BANNER_UNIT_ID");//设置ID
		fightAdvertView.setAdSize(AdSize.FULL_BANNER);//设置广告大小
		
        RelativeLayout fightLayout = new RelativeLayout(m_Context);
		RelativeLayout.LayoutParams relLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		fightLayout.addView(fightAdvertView, relLayoutParams2);//加入广告

		mActivity.addContentView(fightLayout, relLayoutParams2);
		AdRequest fightRequest = new AdRequest.Builder().build();
		fightAdvertView.loadAd(fightRequest);
		fightAdvertView.setVisibility(View.GONE);
		
		// Taken from the AdSize constant rather than the loaded view, so the value is known before
		// any ad arrives.
		bannerHeight = AdSize.FULL_BANNER.getHeight();		
		
		
		// -----------------插页广告-----------------
		interstitialTownAdvert = new InterstitialAd(m_Context);
		interstitialTownAdvert.setAdUnitId("YOUR_ADMOB_TOWN_INTERSTITIAL_UNIT_ID");
		// Each interstitial requests a new ad when closed, so the next show has one ready; the
		// first load is requested right after the listener is set.
		interstitialTownAdvert.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		    	AdsNdk.this.reqInterstitialAds(interstitialTownAdvert);	   
		    }	     
		});
		reqInterstitialAds(interstitialTownAdvert);
		//------------------------------------
		interstitialBackTown = new InterstitialAd(m_Context);
		interstitialBackTown.setAdUnitId("YOUR_ADMOB_BACK_TOWN_INTERSTITIAL_UNIT_ID");
		interstitialBackTown.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		    	AdsNdk.this.reqInterstitialAds(interstitialBackTown);	   
		    }	     
		});
		reqInterstitialAds(interstitialBackTown);
		//------------------------------------
		interstitialClearing = new InterstitialAd(m_Context);
		interstitialClearing.setAdUnitId("YOUR_ADMOB_CLEARING_INTERSTITIAL_UNIT_ID");
		interstitialClearing.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		    	AdsNdk.this.reqInterstitialAds(interstitialClearing);	   
		    }	     
		});
		reqInterstitialAds(interstitialClearing);		
	}
	
	/**
	 * 加载插页广告
	 * @param interstitialAd
	 */
	public void reqInterstitialAds(InterstitialAd interstitialAd){
		// Builds a new default request for every load.
		AdRequest adsRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adsRequest);		
	}    
    
	/**
	 * Message codes for mHandler; interstitialShow passes its type straight through as the code,
	 * so callers must use 3, 4 or 5.
	 */
	private static final int BANNERVIEW = 1;
	private static final int HIDEADSVIEW = 2;	
	private static final int INTERSTITIALSHOWTOWN = 3;
	private static final int INTERSTITIALSHOWBACKTOWN = 4;
	private static final int INTERSTITIALSHOWCLEARING = 5;
	// -----------------------	
	public static void setBannerView(int type, int x, int y){
		Message msg = new Message();
		// type goes into obj because arg1 and arg2 carry the coordinates.
		msg.obj = type;
		msg.arg1 = x;
		msg.arg2 = y;
		msg.what = BANNERVIEW;
		mHandler.sendMessage(msg);
	}
	public static void hideAds(int type, boolean hide){
		Message msg = new Message();
		msg.obj = type;
		// hide is encoded as arg1 = 1 or 0 and decoded back in handleMessage.
		if(hide)
			msg.arg1 = 1;
		else
			msg.arg1 = 0;
		msg.what = HIDEADSVIEW;
		mHandler.sendMessage(msg);
	}
	public static void interstitialShow(int type){
		Message msg = new Message();
		msg.what = type;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Created when the class is initialized, using that thread's looper, so every posted message
	 * runs on that thread; Handler() requires that thread to have a looper.
	 */
	static Handler      mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what == BANNERVIEW){
            	// Unboxes the Integer stored by setBannerView or hideAds.
            	int type = (Integer) msg.obj;
            	AdsNdk.setBannerPos(type, msg.arg1, msg.arg2);
            } else if (msg.what == HIDEADSVIEW) {
            	int type = (Integer) msg.obj;
            	boolean hide = false;
            	if(msg.arg1 == 1){
            		hide = true;
            	}
            	AdsNdk.hideAdsView(type, hide);
            } else if (msg.what == INTERSTITIALSHOWTOWN) {
            	AdsNdk.interstitialTownShow();
            } else if (msg.what == INTERSTITIALSHOWBACKTOWN) {
            	AdsNdk.interstitialBackTownShow();
            }else if (msg.what == INTERSTITIALSHOWCLEARING) {
            	AdsNdk.interstitialClearingShow();
            }
        }
	};
}
