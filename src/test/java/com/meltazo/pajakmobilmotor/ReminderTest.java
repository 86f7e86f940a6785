/*
 * Follows a due favorite through the reminder chain. With a seven-day window, the created reminder
 * service's scheduleAlarm sets no alarm for a favorite due in eight days. It does set one for a
 * favorite due in seven, with the plate and date as extras. Broadcasting that intent posts
 * notification 1, an intent without extras posts the default text, and the notification's tap
 * intent opens tab 1.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meltazo.pajakmobilmotor.service.notification;
import com.meltazo.pajakmobilmotor.service.reminder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

public class ReminderTest extends AppCase {

    @Test
    public void dueFavoriteSetsAnAlarmWhoseBroadcastPostsTheReminder() {
        // the daily timer is kept from firing on its own during the test
        MyUtil.instance().set_prefTimingStart(app, new Date(System.currentTimeMillis() + 86400000L));
        MyUtil.instance().set_pref_REMINDDAY(app, 7);
        FavoritesTest.save("B 77 DUE", 8, "KOTA BEKASI");
        ServiceController<reminder> service = Robolectric.buildService(reminder.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        service.get().scheduleAlarm();
        // Eight days out is past the seven-day window set above, so nothing is scheduled yet.
        assertNull(alarms.getNextScheduledAlarm());
        FavoritesTest.save("B 78 DUE", 7, "KOTA BEKASI");
        service.get().scheduleAlarm();
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("B 78 DUE", alarm.getStringExtra("PLAT"));
        assertEquals(FavoritesTest.day(7), alarm.getStringExtra("DATE"));
        service.destroy();

        // The saved alarm intent is sent as a broadcast, reaching the receiver as the alarm would
        // when it fires.
        app.sendBroadcast(alarm);
        idle();
        assertEquals(app.getString(R.string.reminder1) + "B 78 DUE" + app.getString(R.string.reminder2) + FavoritesTest.day(7),
                reminderText());
        // With no PLAT or DATE extras the default text is posted, and it replaces the earlier text
        // because both are read from notification id 1.
        new notification().onReceive(app, new Intent());
        assertEquals(app.getString(R.string.reminderDef), reminderText());

        // tapping it opens the app on the favorites
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        launch(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals(1, activity.mTabHost.getCurrentTab());
    }

    /**
     * Both reminder checks read notification id 1, so a post under any other id would fail here
     * with a null notification.
     */
    private String reminderText() {
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
