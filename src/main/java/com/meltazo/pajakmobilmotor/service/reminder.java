/*
 * Runs a daily timer that looks up a reminder entry in the database and sets a one-shot alarm for
 * the notification receiver. onCreate calls _startService, which picks the first run from
 * preferences shared with notification. It starts tomorrow at 09:00 if a reminder was already
 * shown today, and otherwise at a saved or freshly computed start time. Each run calls
 * scheduleAlarm, which sets the alarm for a random minute between 09:00 and 18:59 today.
 */
package com.meltazo.pajakmobilmotor.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.handlerClass.DatabaseHandler;
import com.meltazo.pajakmobilmotor.data.model.favListdata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class reminder extends Service {
    /**
     * Static, so it outlives a single service instance; _startService cancels the previous timer
     * before creating a new one, leaving only one scheduled task.
     */
    private static Timer timer = new Timer();
    private final IBinder mBinder = new LocalBinder();
    private static final long ONCE_PER_DAY = 1000 * 60 * 60 * 24;
    private static final int NINE_AM = 9;
    private static final int ZERO_MINUTES = 0;
    Date dailyReminder = new Date();


    public reminder() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //  START_STICKY is used for services that are explicitly started and stopped as needed.
        return START_STICKY;
    }

    // Binder giving bound clients access to this service
    public class LocalBinder extends Binder {
        reminder getService() {
            return reminder.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        dailyReminder = new Date();
        _startService();
    }


    private void _startService() {
        Log.d("reminder", "_startService");
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        //apakah notif utk tgl ini sudah di tampilkan?


        Date today = new Date();
        // Comparing yyyyMMdd strings compares calendar days in the default time zone, so a
        // reminder shown at 23:59 no longer counts a minute later.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");

        Long NotifLastShow = MyUtil.instance().get_prefNotifDate(this);
        Date NotifLastShowDate = new Date(NotifLastShow);
        Date timingStart;
        if ((NotifLastShowDate != null && fmt.format(NotifLastShowDate).equals(fmt.format(today))) &&
                (MyUtil.instance().get_pref_SHOWNNOTIF(this) == 1)) {
            //jgn kemana"
            // Today's reminder was already shown, so the daily schedule starts tomorrow at 09:00.
            timingStart = new Date(getTodayNineAM().getTime() + ONCE_PER_DAY);
        } else {
            // Clears the shown-date and flag, so the check above fails until notification records
            // a new showing.
            MyUtil.instance().reset_prefNotifDate(this);
            MyUtil.instance().set_pref_SHOWNNOTIF(this, 0);


            Long tlongPref = MyUtil.instance().get_prefTimingStart(this);
            // A saved nonzero start time is reused; otherwise today's 09:00 is computed and saved
            // for the next service start.
            if (tlongPref != 0) {
                timingStart = new Date(tlongPref);
            } else {
                timingStart = getTodayNineAM();
                MyUtil.instance().set_prefTimingStart(this,timingStart);
            }

        }
        // Timer.schedule with a Date runs at once when that time has passed. For example, a
        // service created at 15:00 with today's 09:00 start runs immediately. Later runs use fixed
        // delay, about 24 hours after each previous run began.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("reminder", "timer.schedule");
                scheduleAlarm();
            }
        }, timingStart, ONCE_PER_DAY);

    }

    /**
     * Uses the Date setters, which work in the default time zone. Called at 14:37:12.345, it
     * returns today at 09:00:12.345. The object returned is the dailyReminder field itself.
     */
    private Date getTodayNineAM() {
        dailyReminder = new Date();
        // Seconds and milliseconds are kept from now.
        dailyReminder.setDate(dailyReminder.getDate());
        dailyReminder.setHours(NINE_AM);
        dailyReminder.setMinutes(ZERO_MINUTES);
        return dailyReminder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        stopSelf();
    }



    public void scheduleAlarm() {
        Log.d("reminder", "scheduleAlarm");

        favListdata totDataOnDB = null;

        boolean needSend = false;
        try {
            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            totDataOnDB = db.getReminderList(this);
            db.close();
            needSend = true;
        } catch (Exception e) {
            e.printStackTrace();
            needSend = false;
        }


        // Nothing is scheduled when the database read threw or returned no entry;
        // Reset_prefTimingStart runs only after an entry was found.
        if (needSend && totDataOnDB != null) {

            MyUtil.instance().Reset_prefTimingStart(getApplicationContext());
            // Set the alarm here.
            Date sched = new Date();

            int Hmin = 9;
            Random r = new Random();
            // nextInt(10) gives 0 to 9, so the hour is 9 to 18. With a draw of 4 and a minute of
            // 30, the alarm is set for 13:30 today. If that time has already passed, the alarm
            // fires at once.
            int i1 = r.nextInt(10) + Hmin;

            int Mmin = 0;
            Random r1 = new Random();
            int i2 = r1.nextInt(60) + Mmin;

            sched.setHours(i1);
            sched.setMinutes(i2);

//            DEBUG untuk testing real
            if(ManagerData.DEBUGMODE)
            sched.setDate(sched.getDate() - 1);

            long time = sched.getTime();

            Log.d("Set Alarm Notif", sched.toString());
            Intent intentAlarm = new Intent(this, notification.class);
            if (totDataOnDB != null) {
                intentAlarm.putExtra("PLAT", totDataOnDB.getTitle());


                String strShowpjk = totDataOnDB.getDatePajak();
                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    strShowpjk = myFormat.format(fromUser.parse(strShowpjk));
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                intentAlarm.putExtra("DATE", strShowpjk);


            }


            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // The same receiver and request code 1 give an equal PendingIntent each time.
            // FLAG_UPDATE_CURRENT therefore refreshes its extras, and the new alarm replaces any
            // still pending.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(this, 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));

        }
    }

}
