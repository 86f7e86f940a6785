package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class AdsTest extends AppCase {

    @Test
    public void freeUserAdsNeverLoadAndTheFallbacksRun() {
        launch();
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
        // No ad network answers here, so neither interstitial ever loads.
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertFalse(activity.mopubInterstitial.isReady());
        assertNotNull(activity.mTracker);

        // a result is shown although no interstitial could be
        enterPlate("AB 1234 CD");
        assertTrue(resultRows().length() > 0);

        // the favorites tab falls back from the MoPub banner to the AdMob one
        activity.mTabHost.setCurrentTab(1);
        // The MoPub banner fails later, on its own, so this waits for the switch to the AdMob
        // banner.
        waitFor(() -> activity.moPubView != null && activity.moPubView.getVisibility() == View.INVISIBLE
                && activity.mAdView.getVisibility() == View.VISIBLE);
        // The fallback banner is the same view object as the one in the activity layout.
        assertTrue(activity.mAdView == view(R.id.adView));
    }
}
