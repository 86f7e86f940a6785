package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdsTest extends AppCase {

    @Test
    public void freeUserAdsNeverLoadTheFallbacksRunAndEventsReachTheTracker() {
        launch();
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertFalse(activity.mopubInterstitial.isReady());

        List<Map<String, String>> events = new ArrayList<>();
        activity.mTracker = new Tracker() {
            @Override
            public void send(Map<String, String> params) {
                events.add(params);
            }
        };
        // a result is shown although no interstitial could be
        enterPlate("AB 1234 CD");
        resultRows();
        assertEquals("Plat AB", events.get(0).get("action"));
        assertEquals("NopolFound", events.get(1).get("action"));

        // the favorites tab falls back from the MoPub banner to the AdMob one
        activity.mTabHost.setCurrentTab(1);
        waitFor(() -> activity.moPubView != null && activity.moPubView.getVisibility() == View.INVISIBLE
                && activity.mAdView.getVisibility() == View.VISIBLE);
        assertTrue(activity.mAdView == view(R.id.adView));
    }
}
