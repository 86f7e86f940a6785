/*
 * Reacts to incoming SMS broadcasts only when the sender matches a number configured in
 * ManagerData. onReceive joins the multi-part body, puts the configured number into +62 form, and
 * compares it with the sender. A matching reply containing either fixed phrase gives a
 * notification at once. Any other matching reply is forwarded with the saved NOPOL through
 * Request.sendInfoJabar, and the DO_SEND_JABAR answer in onHttpResponse then gives the success
 * notification. The context saved in onReceive is what showNotif uses in that later callback.
 */
package com.meltazo.pajakmobilmotor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.util.Log;

import com.meltazo.pajakmobilmotor.BaseActivity;
import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.NewMainActivity;
import com.meltazo.pajakmobilmotor.R;
import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

public class mySMSreceiver extends BroadcastReceiver implements HttpListener {
    /**
     * Set on each received broadcast before any notification is built. showNotif dereferences it,
     * so calling showNotif on an instance that never received a broadcast throws
     * NullPointerException.
     */
    Context mcontext;
    private String TAG = mySMSreceiver.class.getSimpleName();

    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    public mySMSreceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ACTION)) {
            Bundle extras = intent.getExtras();
            Log.d(TAG, "onREceive");

            if (extras == null) {
                return;
            } else {
                mcontext = context;
                Object[] smsextras = (Object[]) extras.get("pdus");
                // the first PDU gives the sender; the parts of a long reply follow in the others
                int i = 0;
                if (i < smsextras.length) {

                    SmsMessage smsmsg = SmsMessage.createFromPdu((byte[]) smsextras[i]);

                    String strMsgBody = smsmsg.getMessageBody().toString();
                    // Starts at 1 because the first part's body is already in strMsgBody; for a
                    // single-PDU message the loop body never runs.
                    for (int k = 1; k < smsextras.length; k++)
                        strMsgBody += SmsMessage.createFromPdu((byte[]) smsextras[k]).getMessageBody();
                    String strMsgSrc = smsmsg.getOriginatingAddress();
                    int srcLen = strMsgSrc.length();
                    boolean fromSmsCenter = false;

                    String scNum = ManagerData.instance().SMSCENTER_JABAR;
                    try {
                        // A value starting with 0 and longer than 9 characters has that 0 replaced
                        // by +62. For example, an 11-character 0... value becomes a 13-character
                        // +62... value, which can be compared with the sender address. Shorter
                        // values are left as they are.
                        if (scNum.substring(0, 1).equalsIgnoreCase("0") && scNum.length() > 9) {
                            String back = scNum.substring(1);
                            scNum = "+62" + back;
                        }
                    } catch (Exception e) {
                        scNum = ManagerData.instance().SMSCENTER_JABAR;
                    }

                    try {
                        // When the sender is shorter than the configured number, only that many
                        // leading characters are compared. An exception here leaves fromSmsCenter
                        // false.
                        if (scNum.length() > 0) //check msg from service
                            if (srcLen > scNum.length())
                                fromSmsCenter = strMsgSrc.equalsIgnoreCase(scNum.substring(0, scNum.length()));
                            else
                                fromSmsCenter = strMsgSrc.equalsIgnoreCase(scNum.substring(0, srcLen));
                    } catch (Exception e) {

                    }

                    try {
                        // A configured number of exactly "0" is never handled, even when the
                        // sender comparison succeeded.
                        if (fromSmsCenter && !scNum.contentEquals("0")) {


                            Log.d(TAG, "SMS from " + strMsgSrc + " : " + strMsgBody);

                            // Upper-casing makes both phrase checks case-insensitive. The else
                            // branch passes this receiver as the listener, so the result of the
                            // forward arrives in onHttpResponse or onError.
                            if ((strMsgBody.toUpperCase().contains("TIDAK DI TEMUKAN")) ||
                                    (strMsgBody.toUpperCase().contains("CEK KEMBALI SMS ANDA"))) {
                                showNotif(1); //no
                            } else {
                                Request.instance().sendInfoJabar(BaseActivity.dialog, this, strMsgBody, MyUtil.instance().get_pref_NOPOL(context));
                            }
                            // Runs for a matching sender after either branch, so lower-priority
                            // receivers of an ordered broadcast don't get this message. If the
                            // call before it throws, the catch skips this step.
                            this.abortBroadcast();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Mode 1 ends the text with notif_sms_no. Any other value, including the 0 used after a
     * successful send, ends it with notif_sms2. Both forms put the saved NOPOL between notif_sms1
     * and the ending, with single spaces between the parts.
     */
    void showNotif(int notifMd) {

        String NotificationTitle = "Info - OTOJak";

        String msg;

        if (notifMd == 1)
            msg = mcontext.getString(R.string.notif_sms1) +
                    " " +
                    MyUtil.instance().get_pref_NOPOL(mcontext) +
                    " " +
                    mcontext.getString(R.string.notif_sms_no);
        else
            msg = mcontext.getString(R.string.notif_sms1) +
                    " " +
                    MyUtil.instance().get_pref_NOPOL(mcontext) +
                    " " +
                    mcontext.getString(R.string.notif_sms2);


        //show notif
        NotificationManager mNotificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = NotificationTitle;

        // Define the notification settings.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mcontext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg);

        // Bring an existing activity instance to the front
        Intent notificationIntent = new Intent(mcontext, NewMainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("Notif", 1);
        // Create the PendingIntent

        PendingIntent intent = PendingIntent.getActivity(mcontext, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 for this
        // activity intent, so a tap always delivers the freshly built extras.
        mBuilder.setContentIntent(intent);


        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;  // close after pressed
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Id 2 keeps these apart from the reminder notifications posted under
        // notification.NOTIFICATION_ID, while a newer SMS result replaces an older one still
        // showing.
        mNotificationManager.notify(2, notification);

        try {
            // Also shows the text inside the app. Any exception from this call is only printed, so
            // the system notification above stays.
            BaseActivity.instance().showMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onHttpImage(Bitmap bitmap, Object cookie) {

    }

    @Override
    public int onHttpResponse(int code, Handler handler) {
        // Only the sendJabar answer gives a success notification. All other codes are ignored.
        if (code == Request.DO_SEND_JABAR) {
            showNotif(0);
        }
        return 0;
    }

    /**
     * Request errors are ignored, so a failed forward produces neither a notification nor an
     * in-app message.
     */
    @Override
    public void onError(int nCode, Handler handler) {

    }

    @Override
    public int onHttpAuthorized(int code) {
        return 0;
    }
}
