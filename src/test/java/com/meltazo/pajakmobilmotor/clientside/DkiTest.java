/*
 * Runs an unknown Jakarta plate through the DKI pages. After the first page loads, each page's
 * HTML is passed to the interface registered as HTMLOUT, and the code page, plate page and result
 * table move the flow on in turn. The parsed rows go to the server, and a second lookup of the
 * same plate is then answered without loading any DKI page.
 */
package com.meltazo.pajakmobilmotor.clientside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.meltazo.pajakmobilmotor.AppCase;
import com.meltazo.pajakmobilmotor.R;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.junit.Test;

public class DkiTest extends AppCase {
    /**
     * The code page: kodei carries the code the flow copies into stDKI_1's kodel, next to the
     * form's other named fields.
     */
    static final String CODE_PAGE = "<form><input name='kodei' value='X7K2'><input name='kodel'><input name='tombol' value='Lanjut'>"
            + "<input name='a'><input name='b'><input name='flag' value='1'><input name='cflag' value='2'><input name='PESAN' value='P1'></form>";
    static final String PLATE_PAGE = "<form><input name='tombol' value='Cari'><input name='flag' value='3'><input name='PESAN' value='P2'>"
            + "<input name='pola'><input name='polh'></form>";
    /**
     * Result cells are split on spaces and &nbsp;: "HONDA&nbsp;BEAT FI" gives brand HONDA and type
     * BEAT FI, "SPD MOTOR 2015" gives kind SPD and year 2015, and "ISI SILINDER 110" gives 110.
     */
    static final String RESULT_PAGE = "<table>"
            + "<tr><td>B 1234 XYZ</td></tr>"
            + "<tr><td>Merek</td><td>HONDA&nbsp;BEAT FI</td><td>Jenis</td><td>SPD MOTOR 2015</td></tr>"
            + "<tr><td>Warna</td><td>MERAH</td></tr>"
            + "<tr><td>Mesin</td><td>ISI SILINDER 110</td><td>STNK</td><td>05-01-2027</td></tr>"
            + "<tr><td>NJKB</td><td>:</td><td>15.000.000</td><td>Tgl</td><td>05-01-2027</td></tr>"
            + "<tr><td>Progresif</td><td>1</td></tr>"
            + "<tr><td>PKB</td><td>:</td><td>250.000</td><td>SW</td><td>:</td><td>35.000</td></tr>"
            + "<tr><td>Denda</td><td>:</td><td>0</td><td>Denda SW</td><td>:</td><td>0</td></tr></table>";

    @Test
    public void unknownJakartaPlateIsReadFromTheDkiPagesAndSentToTheServer() {
        launch();
        chooseJakartaFor("B 1234 XYZ");

        // the server answers "-4": the first DKI page is loaded
        pajakDKI dki = ManagerData.instance().dkiClass;
        waitFor(() -> dki.wbView != null);
        assertEquals(ManagerData.instance().uri_dklib, shadowOf(dki.wbView).getLastLoadedUrl());
        WebView first = dki.wbView;
        page(dki, CODE_PAGE);
        // Each page step swaps in a new WebView, so page() must look up the interface on the
        // current one each time.
        assertTrue(dki.wbView != first);
        assertEquals("X7K2", ManagerData.instance().stDKI_1.getKodel());
        WebView second = dki.wbView;
        page(dki, PLATE_PAGE);
        assertTrue(dki.wbView != second);
        // stDKI_1 is cleared once the plate page has been handled.
        assertEquals(null, ManagerData.instance().stDKI_1);
        page(dki, RESULT_PAGE);

        assertEquals("Nomor Polisi: B 1234 XYZ\nMerek: HONDA\nMerek / Tipe: BEAT FI\nJenis: SPD\nTahun: 2015\nWarna: MERAH\n"
                + "CCMesin: 110\nTgl STNK: 05-01-2027\nNilai Jual: 15.000.000\nTgl Pajak: 05-01-2027\nProgressif: 1\n"
                + "Pajak: 250.000\nSWDKLLJ: 35.000\nDenda Pajak: 0\nDenda SWDKLLJ: 0\n", resultRows());

        // the result goes back to the server, which answers the next lookup itself
        waitFor(() -> server.calls.contains("insBnew"));
        WebView last = dki.wbView;
        view(R.id.btnReset).performClick();
        chooseJakartaFor("B 1234 XYZ");
        String rows = resultRows();
        assertTrue(rows, rows.startsWith("Nomor Polisi: B 1234 XYZ\nMerek: HONDA\nMerek / Tipe: BEAT FI\nWarna: MERAH\n"));
        assertTrue(rows, rows.contains("Tgl Pajak: 05-01-2027\n"));
        // Reusing the same WebView shows no DKI page was loaded for the second lookup.
        assertTrue(dki.wbView == last);
    }

    /**
     * The region dialog appears for this plate, and choosing Jakarta sends the lookup with the DKI
     * region; for an unknown plate the server answers -4 only in that case.
     */
    private void chooseJakartaFor(String plate) {
        enterPlate(plate);
        Dialog region = dialogWith(R.id.rGroupPilih);
        region.findViewById(R.id.rBtnJkt).performClick();
        region.findViewById(R.id.btnPilSubmit).performClick();
    }

    private static void page(pajakDKI dki, String html) {
        ((pajakDKI.MyJavaScript_DKI) shadowOf(dki.wbView).getJavascriptInterface("HTMLOUT")).showHTML(html);
        idle();
    }
}
