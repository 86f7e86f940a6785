package com.meltazo.pajakmobilmotor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.service.reminder;

/**
 * The launcher: the plate, favorites and nearest-office tabs under the about, setting and premium
 * buttons. It asks the info server for its address and the billing key, and starts the reminder.
 */
public class NewMainActivity extends BaseActivity implements HttpListener {
    FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_activity);

        mTracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        // The device ids go into ManagerData before either start-up request is sent.
        ManagerData.instance().IMEID = MyUtil.instance().getIMEIDevice(this);
        ManagerData.instance().IMSI = MyUtil.instance().getIMSI(this);

        // Both requests answer to this activity. The key request gets no progress dialog.
        Request.instance().getURLLink(this);
        Request.instance().getLicenceKey(null, this);

        // The reminder service starts only when the saved switch is 1.
        if (MyUtil.instance().get_pref_SVCRUN(this) == 1) {
            startService(new Intent(this, reminder.class));
        }

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.addTab(mTabHost.newTabSpec("plat").setIndicator("Cek Pajak"), tabOneActivity.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("favorit").setIndicator("Favorit"), tabTwoActivity.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("samsat").setIndicator("Samsat"), tabThreeActivity.class, null);

        // Both notifications open the app with "Notif" = 1 to show the saved plates.
        if (getIntent().getIntExtra("Notif", 0) == 1) {
            // Index 1 is the second tab added, "favorit".
            mTabHost.setCurrentTab(1);
        }
    }

    @Override
    public int onHttpResponse(int code, Handler m) {
        // Billing is set up once the key request has answered, with whatever key it left.
        if (code != Request.GET_CHECK_URL && bp == null) {
            setupIAP_by();
        }
        return 0;
    }

    @Override
    public void onError(int code, Handler m) {
        // A failed request takes the same path, so billing is still set up when the key request
        // fails.
        onHttpResponse(code, m);
    }

    @Override
    public int onHttpAuthorized(int code) {
        return 0;
    }

    @Override
    public void onHttpImage(Bitmap bmp, Object obj) {
    }
}
