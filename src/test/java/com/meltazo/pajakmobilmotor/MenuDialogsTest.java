/*
 * Each test launches, clicks one of the header buttons and waits for its dialog through
 * dialogWith. The settings test checks that the reminder switch and days are saved and that the
 * reminder service is stopped or started. The about test checks the version and the intent each
 * link button starts. The billing tests check that, without a store, no purchase or restore marks
 * the user premium. They also check that a premium flag set before launch removes the ads, raises
 * the favorite limit and changes the premium dialog.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.service.reminder;

import org.junit.Test;

import java.util.List;

/** The about, setting and premium buttons above the tabs. */
public class MenuDialogsTest extends AppCase {

    @Test
    public void settingsSwitchTheReminderAndKeepTheOldDaysOnBadInput() {
        launch();
        view(R.id.btnMainSetting).performClick();
        Dialog settings = dialogWith(R.id.cBSvcRun);
        // Defaults before any save are reminder on and 30 days.
        assertTrue(((CheckBox) settings.findViewById(R.id.cBSvcRun)).isChecked());
        assertEquals("30", text(settings, R.id.eTextRemDays));
        ((CheckBox) settings.findViewById(R.id.cBSvcRun)).setChecked(false);
        ((EditText) settings.findViewById(R.id.eTextRemDays)).setText("7");
        settings.findViewById(R.id.btnMnSave).performClick();
        assertEquals(0, MyUtil.instance().get_pref_SVCRUN(app));
        assertEquals(7, MyUtil.instance().get_pref_REMINDDAY(app));
        // Unchecking stops the reminder service.
        assertEquals(reminder.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        view(R.id.btnMainSetting).performClick();
        settings = dialogWith(R.id.cBSvcRun);
        assertFalse(((CheckBox) settings.findViewById(R.id.cBSvcRun)).isChecked());
        ((CheckBox) settings.findViewById(R.id.cBSvcRun)).setChecked(true);
        ((EditText) settings.findViewById(R.id.eTextRemDays)).setText("1O");
        settings.findViewById(R.id.btnMnSave).performClick();
        assertEquals(1, MyUtil.instance().get_pref_SVCRUN(app));
        assertEquals(7, MyUtil.instance().get_pref_REMINDDAY(app));
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last started service is the reminder again.
        assertEquals(reminder.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        launch();
        String privacy = app.getString(R.string.link_privacy_policy);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // A browser is registered for the privacy link's VIEW intent so that the intent has an
        // activity to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(privacy)), browser);

        view(R.id.btnMainAbout).performClick();
        Dialog about = dialogWith(R.id.btnPrivacyPolicy);
        assertEquals("1.0", text(about, R.id.txtVersion));
        about.findViewById(R.id.btnPrivacyPolicy).performClick();
        // getNextStartedActivity takes intents in start order, so each click is checked right
        // after it.
        assertEquals(privacy, shadowOf(activity).getNextStartedActivity().getDataString());
        about.findViewById(R.id.btnOtherApps).performClick();
        assertEquals("market://search?q=pub:ExampleApps", shadowOf(activity).getNextStartedActivity().getDataString());
        about.findViewById(R.id.btnShareFB).performClick();
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http://play.google.com/store/apps/details?id=com.meltazo.pajakmobilmotor",
                shadowOf(activity).getNextStartedActivity().getDataString());
        about.findViewById(R.id.btnLikeFB).performClick();
        assertEquals("https://www.facebook.com/example.page", shadowOf(activity).getNextStartedActivity().getDataString());
        about.findViewById(R.id.btnClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void billingSellsNothingAndRestoreFindsNoPurchase() {
        launch();
        view(R.id.btnMainPremium).performClick();
        Dialog premium = dialogWith(R.id.btnRestore);
        assertEquals(View.VISIBLE, premium.findViewById(R.id.btnUpgradePremium).getVisibility());
        premium.findViewById(R.id.btnUpgradePremium).performClick();
        idle();
        // no store answers the billing library here
        assertFalse(activity.bp.isInitialized());
        view(R.id.btnMainPremium).performClick();
        dialogWith(R.id.btnRestore).findViewById(R.id.btnRestore).performClick();
        idle();
        // Called directly to reach its own upgrade button.
        activity.showPremiumMessage();
        dialogWith(R.id.btnUpgradePremium).findViewById(R.id.btnUpgradePremium).performClick();
        idle();
        // None of the three premium flags was set by the purchase or the restore.
        assertFalse(activity.mIsPremium || ManagerData.instance().mIsPremium || MyUtil.instance().get_pref_PremiumUser(app));
    }

    @Test
    public void premiumUserGetsThePremiumLayoutsWithoutAdsAndTheLargeLimit() {
        // Set before launch so the activity starts as a premium user.
        MyUtil.instance().set_pref_PremiumUser(app, true);
        launch();
        assertNull(view(R.id.adView));
        assertNull(activity.mInterstitialAd);
        assertNull(activity.mopubInterstitial);
        // 1000 replaces the free limit of five, and AppCase resets it for later tests.
        assertEquals(1000, ManagerData.MAX_FREE_ADDFAVORITE);
        activity.mTabHost.setCurrentTab(1);
        waitFor(() -> view(R.id.listFavorite) != null);
        // The favorites tab has no mopubAdView either.
        assertNull(view(R.id.mopubAdView));

        view(R.id.btnMainPremium).performClick();
        Dialog premium = dialogWith(R.id.btnRestore);
        assertEquals(View.GONE, premium.findViewById(R.id.btnUpgradePremium).getVisibility());
        // Once premium, restore is disabled as well as upgrade hidden.
        assertFalse(premium.findViewById(R.id.btnRestore).isEnabled());
        assertEquals(app.getString(R.string.premium_user), text(premium, R.id.txtDescPremium));
    }
}
