/*
 * Launches the app against the local info server and checks the start state. This covers the home
 * tab, the portrait lock, the four info lines, the host swap done by urlCheck, an empty licence
 * key with billing still created, and the start of the reminder service.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.service.reminder;

import org.junit.Test;

public class StartTest extends AppCase {

    @Test
    public void startShowsServerInfoAndSetsUpBillingAndReminder() {
        // The host is given as localhost, so the later equality with server.url() holds only if
        // urlCheck's URI answer replaced it.
        Request.instance().setHOST(server.url().replace("127.0.0.1", "localhost"));
        launch();

        assertEquals(0, activity.mTabHost.getCurrentTab());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        LinearLayout info = (LinearLayout) view(R.id.layInfo);
        assertEquals(4, info.getChildCount());
        assertEquals(app.getString(R.string.homeinfo), ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals("Jabar lewat SMS ke layanan Samsat Jabar", ((TextView) info.getChildAt(3)).getText().toString());
        // urlCheck gave the server's own address
        assertEquals(server.url(), Request.instance().getHOST());
        // the licence key is refused, billing is set up all the same
        assertEquals("", ManagerData.instance().base64EncodedPublicKey);
        assertNotNull(activity.bp);
        assertEquals(reminder.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
