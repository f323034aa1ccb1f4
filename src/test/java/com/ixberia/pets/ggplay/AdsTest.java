/*
 * Robolectric tests of the ad bridge AdsNdk on a 640 by 360 dp screen. They cover which rewarded
 * videos play and report to the game, how a skipped video is reported, where the top banner sits
 * and when it shows, and the order in which interstitials load and show. Each test starts the game
 * first, then reads what reached the game or the log through Game.
 */
package com.ixberia.pets.ggplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selritia.ads.AdsNdk;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-mdpi")
public class AdsTest {
    /**
     * The message sent after a rewarded video that was not skipped; compare the Y sent for a
     * skipped one below.
     */
    private static final String NOT_SKIPPED = "adLookOver {\"isSkipped\":\"\"}";
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    @Test
    public void rewardedVideosPlayToTheEnd() {
        assertTrue(AdsNdk.isAdOk("u"));
        assertTrue(AdsNdk.isAdOk("v"));
        assertFalse(AdsNdk.isAdOk("x"));
        AdsNdk.showAd("u");
        AdsNdk.showAd("v");
        // Only u and v pass isAdOk, so exactly two messages arrive and x adds none.
        AdsNdk.showAd("x");
        assertEquals(List.of(NOT_SKIPPED, NOT_SKIPPED), Game.sent());
    }

    @Test
    public void skippedUnityVideoIsToldAsSkipped() {
        AdsNdk.getInstance().onVideoCompleted("", true);
        // The completion callback passes skipped as true, and after onHide a single message
        // reports it as Y.
        AdsNdk.getInstance().onHide();
        assertEquals(List.of("adLookOver {\"isSkipped\":\"Y\"}"), Game.sent());
    }

    @Test
    public void topBannerIsCentredAtYAndShownOrHidden() {
        // The top banner is the first child of the first container added to the content view.
        View top = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        AdsNdk.setBannerView(0, 5, 100);
        AdsNdk.hideAds(0, false);
        // The layout and visibility changes land only after the main looper runs.
        Game.idle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top.getLayoutParams();
        // At mdpi one dp is one pixel, so a 320-wide banner centred on the 640-wide screen gets a
        // left margin of (640 - 320) / 2 = 160, and the top margin is the y given to
        // setBannerView.
        assertEquals((640 - 320) / 2, params.leftMargin);
        assertEquals(100, params.topMargin);
        assertEquals(View.VISIBLE, top.getVisibility());
        AdsNdk.hideAds(0, true);
        Game.idle();
        assertEquals(View.INVISIBLE, top.getVisibility());
    }

    @Test
    public void townInterstitialShowsAndLoadsAgain() {
        AdsNdk.interstitialShow(6);
        AdsNdk.interstitialShow(3);
        Game.idle();
        String town = "YOUR_ADMOB_TOWN_INTERSTITIAL_UNIT_ID";
        // Startup loads all three units first; of the two show calls only one shows, for the town
        // unit, which is then loaded again for its next showing.
        assertEquals(List.of("load " + town, "load YOUR_ADMOB_BACK_TOWN_INTERSTITIAL_UNIT_ID",
                "load YOUR_ADMOB_CLEARING_INTERSTITIAL_UNIT_ID", "show " + town, "load " + town),
                Game.logged("InterstitialAd"));
    }
}
