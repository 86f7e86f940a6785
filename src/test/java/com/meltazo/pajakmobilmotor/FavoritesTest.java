/*
 * Checks favorites end to end. The first test saves a looked-up plate, then saves it again as an
 * update. It checks that a click with no result list saves nothing, and that the free limit of
 * five, set in AppCase, stops further saves with the premium dialog. The second test stores two
 * plates before launch and checks the favorites tab rows, the detail dialog and a confirmed
 * delete. The save helper fills ManagerData.respListPjk and calls DatabaseHandler.AddtoFavorite.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.handlerClass.DatabaseHandler;
import com.meltazo.pajakmobilmotor.data.model.listData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FavoritesTest extends AppCase {

    @Test
    public void favoriteIsSavedThenUpdatedAndFreeUsersStopAtFive() {
        launch();
        enterPlate("AB 1234 CD");
        resultRows();
        view(R.id.btnFavorite).performClick();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        view(R.id.btnFavorite).performClick();
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
        // The second click changed the stored row rather than adding one.
        assertEquals(1, new DatabaseHandler(app).getTotalOnFavorite());

        ArrayList<listData> shown = ManagerData.instance().respListPjk;
        // a new lookup cleared the result list
        ManagerData.instance().respListPjk = null;
        view(R.id.btnFavorite).performClick();
        assertEquals(1, new DatabaseHandler(app).getTotalOnFavorite());
        // Four more plates bring the total to 1 + 4 = 5, which is the limit.
        for (int i = 1; i <= 4; i++) save("L " + i + " AB", 10, "KOTA SURABAYA");
        // Putting the shown list back gives the button a result again, now with the store full.
        ManagerData.instance().respListPjk = shown;
        view(R.id.btnFavorite).performClick();
        assertNotNull(dialogWith(R.id.btnUpgradePremium));
        // The premium dialog appears instead of a save, so the count stays at five.
        assertEquals(5, new DatabaseHandler(app).getTotalOnFavorite());
    }

    @Test
    public void favoritesTabCountsDownOpensDetailsAndDeletes() {
        // Saved before launch so the tab lists both plates when it opens.
        save("B 1 SOON", 10, "KOTA BEKASI");
        save("B 2 LATER", 200, "KOTA DEPOK");
        launch();
        activity.mTabHost.setCurrentTab(1);
        idle();
        ListView list = (ListView) view(R.id.listFavorite);
        assertEquals(2, list.getAdapter().getCount());

        View soon = list.getAdapter().getView(0, null, list);
        assertEquals("B 1 SOON", label(soon, R.id.txtTitleFavorite));
        assertEquals("10", label(soon, R.id.txtRemindDay));
        assertEquals(app.getString(R.string.infoDay), label(soon, R.id.txtInfoDayFav));
        // Ten days away shows as 10 days in red.
        assertEquals(app.getResources().getColor(R.color.red), ((TextView) soon.findViewById(R.id.txtRemindDay)).getCurrentTextColor());
        // The stored tax 150.000 is shown as Rp.150.000,-.
        assertEquals("Rp.150.000,-", label(soon, R.id.txtRpPajakFav));
        assertEquals("KOTA BEKASI", label(soon, R.id.txtFavWilayah));
        View later = list.getAdapter().getView(1, null, list);
        // 200 days away shows as 7 with the month label, in dark green.
        assertEquals("7", label(later, R.id.txtRemindDay));
        assertEquals(app.getString(R.string.infoMonth), label(later, R.id.txtInfoDayFav));
        assertEquals(app.getResources().getColor(R.color.darkgreen2), ((TextView) later.findViewById(R.id.txtRemindDay)).getCurrentTextColor());

        soon.findViewById(R.id.txtTitleFavorite).performClick();
        Dialog detail = dialogWith(R.id.listDetailFav);
        assertEquals("B 1 SOON", text(detail, R.id.txtdetailFavTitle));
        // The detail rows include the due date in the same dd-MM-yyyy form the helper saved.
        assertTrue(rows((ListView) detail.findViewById(R.id.listDetailFav)).contains("Tgl Pajak: " + day(10) + "\n"));
        detail.findViewById(R.id.btnDetailFavOK).performClick();

        soon.findViewById(R.id.imgDeleteFavorite).performClick();
        Dialog confirm = dialogWith(R.id.btnCD_OK);
        assertEquals(app.getString(R.string.confirmDelete), text(confirm, R.id.txtConfirm));
        confirm.findViewById(R.id.btnCD_OK).performClick();
        // After OK, the list and the database both drop to one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new DatabaseHandler(app).getTotalOnFavorite());
    }

    /** Saves a favorite the way the result screen does, with its tax due in the given days. */
    static void save(String plate, int days, String region) {
        ArrayList<listData> rows = new ArrayList<>();
        rows.add(row("Nomor Polisi", plate));
        rows.add(row("Wilayah", region));
        rows.add(row("Pajak", "150.000"));
        rows.add(row("Tgl Pajak", day(days)));
        ManagerData.instance().respListPjk = rows;
        // A static helper, so it takes the application from RuntimeEnvironment rather than from
        // the app field.
        new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication()).AddtoFavorite();
    }

    static listData row(String title, String data) {
        listData row = new listData();
        row.setTitle(title);
        row.setData(data);
        return row;
    }

    static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        // Calendar.add rolls into the next month or year as needed, and the format matches the Tgl
        // Pajak rows.
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
