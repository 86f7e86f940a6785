/*
 * Drives plate lookups through the plate tab against the local info server. It covers a found
 * vehicle's rows, the server's own not-found message, a malformed plate refused before any
 * request, and a stopped server shown as a timeout.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.junit.Test;

public class PlateLookupTest extends AppCase {

    @Test
    public void plateOfNoListedRegionIsLookedUpOnTheServer() {
        launch();
        enterPlate("AB 1234 CD");
        String rows = resultRows();
        assertTrue(rows, rows.startsWith("Nomor Polisi: AB 1234 CD\nMerek: HONDA\nMerek / Tipe: VARIO 125\nWarna: HITAM\n"));
        assertTrue(rows, rows.contains("Pajak: 256.000\n"));
        assertTrue(rows, rows.contains("Tgl Pajak: 05-01-2027\n"));
    }

    @Test
    public void unknownPlateShowsTheServersMessage() {
        launch();
        enterPlate("AB 9999 ZZ");
        assertEquals("Data tidak ditemukan", warning());
    }

    @Test
    public void malformedPlateIsRefusedWithoutAsking() {
        launch();
        enterPlate("1234");
        assertEquals(app.getString(R.string.errNoPolnotvalid), warning());
        // Together, the empty noPlat and the absent reqPlat call show that the format check
        // rejects "1234" before anything is sent.
        assertEquals("", ManagerData.instance().noPlat);
        assertFalse(server.calls.contains("reqPlat"));
    }

    @Test
    public void unreachableServerIsReportedAsATimeout() {
        launch();
        server.stop();
        enterPlate("AB 1234 CD");
        assertEquals("Internet Connection timeout..", warning());
    }
}
