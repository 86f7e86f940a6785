/*
 * Checks the nearest-office tab from start to finish. A fixed last known GPS position is planted
 * in the shadow LocationManager before launch, then tab index 2 is opened. The test waits until
 * the list has an adapter, because the list is filled from the info server's answer rather than at
 * once. It then asserts the office order, the first row's distance label, the detail dialog a row
 * click opens, and the map intent from its navigation button.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.meltazo.pajakmobilmotor.data.model.samsatData;

import org.junit.Test;

public class NearestOfficeTest extends AppCase {

    @Test
    public void officesNearestFirstWithDetailAndNavigation() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8167);
        // Set before launch(), and the navigation URL checked at the end carries these same
        // coordinates as its source address.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        launch();
        activity.mTabHost.setCurrentTab(2);
        waitFor(() -> view(R.id.listSamsat) != null && ((ListView) view(R.id.listSamsat)).getAdapter() != null);
        ListView list = (ListView) view(R.id.listSamsat);

        String[] order = {"SAMSAT JAKARTA SELATAN", "SAMSAT JAKARTA PUSAT", "SAMSAT KOTA TANGERANG", "SAMSAT BANDUNG I PAJAJARAN",
                "SAMSAT SURABAYA TIMUR"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((samsatData) list.getAdapter().getItem(i)).getUnit_name());
        }
        View nearest = list.getAdapter().getView(0, null, list);
        // The server formats each distance to two decimals in InfoServer.nearest, and the row
        // shows that figure with " KM" appended.
        assertEquals("3.92 KM", FavoritesTest.label(nearest, R.id.txtSdistance));

        list.performItemClick(nearest, 0, 0);
        Dialog detail = dialogWith(R.id.txtdAddress);
        assertEquals("Jl. Gatot Subroto Kav. 52, Jakarta Selatan", text(detail, R.id.txtdAddress));
        assertEquals("021-5201240", text(detail, R.id.txtdTelp));
        assertEquals("-6.2350, 106.8210", text(detail, R.id.txtdPosition));
        assertEquals("-", text(detail, R.id.txtdInfo));
        detail.findViewById(R.id.btndNavigation).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=-6.2,106.8167&daddr=-6.2350,106.8210", maps.getDataString());
    }
}
