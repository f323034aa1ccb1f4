/*
 * Checks that one start of the activity sets up each part the game calls: two banner containers in
 * the content view, each holding an AdView that starts gone, a banner height of 60, an active
 * Flurry session and one client Messenger sent to the download service.
 */
package com.ixberia.pets.ggplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.selritia.ads.AdsNdk;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsEveryPartGoing() {
        // The collector must be bound before start so that the client connection made in onStart
        // reaches it.
        List<Messenger> clients = Game.bindClientCollector();
        AppActivity activity = Game.start();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        for (int i = 0; i < 2; i++) {
            View banner = ((ViewGroup) content.getChildAt(i)).getChildAt(0);
            assertTrue(banner instanceof AdView);
            assertEquals(View.GONE, banner.getVisibility());
        }
        assertEquals("60", AdsNdk.adsBannerHeight());
        assertTrue(FlurryAgent.isSessionActive());
        assertEquals(1, clients.size());
        assertNotNull(clients.get(0));
    }
}
