/*
 * Base for Robolectric tests that run the whole app against a local InfoServer. Before each test
 * it starts the server, points Request at its URL, resets the static state that survives between
 * tests and gives the telephony shadow device and subscriber IDs. After each test it stops the
 * server. Tests call launch, then drive views through the helpers. waitFor polls because server
 * replies arrive after the calls that asked for them have returned.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.listData;

import infoserver.InfoServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Runs the app as the host would: the info server replacement on this machine, then NewMainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppCase.RealTabHost.class, AppCase.RealTabSpec.class})
public abstract class AppCase {
    /** Lets TabHost run as it is, with the tab indicators that Robolectric's own shadow leaves out. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Empty like RealTabHost, so the framework's own TabSpec code runs too.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    protected InfoServer server;
    protected NewMainActivity activity;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = InfoServer.start();
        // Set before any launch so every request in the test reaches the local server.
        Request.instance().setHOST(server.url());
        // the app keeps these in statics, which outlive one test
        ManagerData.instance().close();
        // Five is the free limit that FavoritesTest counts to; a premium launch raises it to 1000,
        // so it is reset here.
        ManagerData.MAX_FREE_ADDFAVORITE = 5;
        // A dialog left over from an earlier test would let dialogWith return too early.
        BaseActivity.dialog = null;
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSubscriberId("510109876543210");
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so no server is left running.
        server.stop();
    }

    protected NewMainActivity launch() {
        return launch(new Intent(app, NewMainActivity.class));
    }

    /** Starts the app and waits for its start-up answers: the billing set-up and, on the plate tab, the info lines. */
    protected NewMainActivity launch(Intent intent) {
        activity = Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
        // bp is set once the billing key request has answered. The info view is only awaited when
        // the plate tab is current, since a launch from a notification opens tab 1.
        waitFor(() -> activity.bp != null && (activity.mTabHost.getCurrentTab() != 0 || view(R.id.layInfo) != null));
        return activity;
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds with an AssertionError from fail.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Running queued main-thread tasks before each check lets posted replies reach the
            // views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // The 20 ms pause gives background work time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected tabOneActivity plateTab() {
        return (tabOneActivity) activity.getSupportFragmentManager().findFragmentByTag("plat");
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected void enterPlate(String plate) {
        EditText field = (EditText) view(R.id.eTextPlat);
        field.setText(plate);
        // Only an ENTER key-down is sent; no key-up follows.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits for the result layer and gives its rows as "title: data". */
    protected String resultRows() {
        waitFor(() -> view(R.id.listResult) != null && ((ListView) view(R.id.listResult)).getAdapter() != null);
        return rows((ListView) view(R.id.listResult));
    }

    protected static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be a listData, or the cast fails.
            listData row = (listData) list.getAdapter().getItem(i);
            out.append(row.getTitle()).append(": ").append(row.getData()).append('\n');
        }
        return out.toString();
    }

    /** The dialog on screen once it holds the given view. */
    protected static Dialog dialogWith(int id) {
        // BaseActivity.dialog is shared by all dialogs, so requiring the view id tells which one
        // is showing.
        waitFor(() -> BaseActivity.dialog != null && BaseActivity.dialog.isShowing() && BaseActivity.dialog.findViewById(id) != null);
        return BaseActivity.dialog;
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String warning() {
        return text(dialogWith(R.id.txtWarning), R.id.txtWarning);
    }
}
