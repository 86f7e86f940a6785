/*
 * Turns an alarm broadcast into a reminder notification. onReceive builds the text from the PLAT
 * and DATE extras, or falls back to a default string. openNotification then posts the notification
 * and records that a reminder was shown today; reminder._startService later reads that record to
 * decide when its daily timer starts.
 */
package com.meltazo.pajakmobilmotor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.NewMainActivity;
import com.meltazo.pajakmobilmotor.R;

import java.util.Date;

public class notification extends WakefulBroadcastReceiver  {

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    String NotificationTitle = "Reminder - OTOJak";
    /**
     * Every reminder is posted under this same id, so a new reminder replaces one still on screen
     * without touching the SMS results posted under id 2.
     */
    public static int NOTIFICATION_ID = 1;


    private void openNotification(Context ctx,String msg) {


        //show notif
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = NotificationTitle;

        // Define the notification settings.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                        .setContentText(msg);

        // Bring an existing activity instance to the front
        Intent notificationIntent = new Intent(ctx, NewMainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("Notif", 1);
        // Create the PendingIntent

        PendingIntent intent = PendingIntent.getActivity(ctx, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(intent);


        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;  // close after pressed
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        mNotificationManager.notify(NOTIFICATION_ID, notification);

        Date showDate = new Date();

        // The saved date together with the flag value 1 tells reminder._startService that today's
        // reminder is done, so its timer waits until 09:00 the next day.
        MyUtil.instance().set_prefNotifDate(ctx, showDate);
        MyUtil.instance().set_pref_SHOWNNOTIF(ctx,1);


    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String shMsg = context.getResources().getString(R.string.reminderDef);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            String plat = extras.getString("PLAT");
            String tgl = extras.getString("DATE");

            // Both extras are required; if either is missing, the default reminderDef text stays.
            if (plat != null && tgl != null) {
                String r1 = context.getResources().getString(R.string.reminder1);
                String r2 = context.getResources().getString(R.string.reminder2);
                // The pieces are joined with no added spaces, so any spacing must come from the
                // reminder1 and reminder2 strings.
                shMsg = r1 + plat + r2 + tgl;
            }

        }

        openNotification(context, shMsg);
    }

}
