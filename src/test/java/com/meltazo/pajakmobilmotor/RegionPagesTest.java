/*
 * Walks the Jatim, Kepri and Jateng flows by feeding hand-written HTML straight to each page
 * interface's showHTML, then idling so posted UI work has run before the WebViews are checked.
 * Jatim and Kepri go from a captcha page to a result image. Jateng turns a result table into
 * display rows and numeric amounts.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.meltazo.pajakmobilmotor.clientside.pajakJateng;
import com.meltazo.pajakmobilmotor.clientside.pajakJatim;
import com.meltazo.pajakmobilmotor.clientside.pajakKepri;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.junit.Test;

/** The regional tax pages, played through the page interface the app registers. */
public class RegionPagesTest extends AppCase {
    /**
     * A Jatim form with a token input, a captcha image whose src is relative and a refresh link;
     * the tests expect that src to be loaded against pajakJatim.UrlHome.
     */
    static final String JATIM_FORM = "<div class='isidalam'><form><input name='YII_CSRF_TOKEN' value='tok1'>"
            + "<img id='yw1' src='/site/captcha?v=5f1'><a id='yw1_button' href='/site/captcha?refresh=1'>Ganti</a>"
            + "<input name='yt0' value='Cek'></form></div>";

    @Test
    public void jatimPlateGoesFromCaptchaToTheResultImage() {
        launch();
        enterPlate("L 1234 AB");
        pajakJatim jatim = plateTab().jatimClass;
        // Each showHTML call uses a fresh inner instance, but every one is bound to the same jatim
        // object held by the plate tab.
        jatim.new MyJavaScript_Jatim().showHTML(JATIM_FORM);
        idle();
        WebView captcha = (WebView) view(R.id.wbCaptcha);
        assertEquals(pajakJatim.UrlHome + "/site/captcha?v=5f1", shadowOf(captcha).getLastLoadedUrl());

        view(R.id.btnCRefresh).performClick();
        // A refresh answer is JSON, and only its relative url is used, joined to UrlHome just like
        // the form's image src.
        jatim.new MyJavaScript_Jatim().showHTML("{\"hash1\":752,\"url\":\"/site/captcha?v=77a\"}");
        idle();
        assertEquals(pajakJatim.UrlHome + "/site/captcha?v=77a", shadowOf(captcha).getLastLoadedUrl());

        EditText code = (EditText) view(R.id.eTextCaptcha);
        code.setText("k3xyz");
        // The Jatim captcha field keeps at most three characters: five are typed and "k3x"
        // remains.
        assertEquals("k3x", code.getText().toString());
        view(R.id.btnCSubmit).performClick();
        // The result page's relative image path is joined to UrlHome and loaded by URL in the
        // result WebView.
        jatim.new MyJavaScript_Jatim().showHTML("<div><img src='info/info_pajak.png?nopol=L1234AB'></div>");
        idle();
        assertEquals(pajakJatim.UrlHome + "/info/info_pajak.png?nopol=L1234AB", shadowOf((WebView) view(R.id.wbResult)).getLastLoadedUrl());
    }

    @Test
    public void jatimPageWithoutTheVehicleSaysSo() {
        launch();
        enterPlate("W 1 XY");
        plateTab().jatimClass.new MyJavaScript_Jatim().showHTML(JATIM_FORM);
        idle();
        view(R.id.btnCSubmit).performClick();
        plateTab().jatimClass.new MyJavaScript_Jatim().showHTML("<div class='isidalam'>Data tidak ditemukan</div>");
        idle();
        // With no result image on the page, its text is shown through loadDataWithBaseURL instead
        // of a URL load.
        assertTrue(shadowOf((WebView) view(R.id.wbResult)).getLastLoadDataWithBaseURL().data.contains("Data tidak ditemukan"));
    }

    @Test
    public void kepriPlateGoesFromCaptchaToTheResultImage() {
        launch();
        enterPlate("BP 1234 AB");
        pajakKepri kepri = plateTab().kepriClass;
        kepri.new MyJavaScript_Kepri().showHTML("<form><img src='randompic.php?tm=123'></form>");
        idle();
        WebView captcha = (WebView) view(R.id.wbCaptcha);
        // Kepri's captcha is not loaded by URL; it is wrapped in HTML given to
        // loadDataWithBaseURL, with the src prefixed by UrlPajakInfo.
        assertTrue(shadowOf(captcha).getLastLoadDataWithBaseURL().data.contains(pajakKepri.UrlPajakInfo + "randompic.php?tm=123"));

        EditText code = (EditText) view(R.id.eTextCaptcha);
        code.setText("a1b2c3d4");
        // The Kepri cap is five characters: "a1b2c3d4" is typed and "a1b2c" remains.
        assertEquals("a1b2c", code.getText().toString());
        view(R.id.btnCSubmit).performClick();
        kepri.new MyJavaScript_Kepri().showHTML("<div><img src='infopkb.php?nopol=BP1234AB'></div>");
        idle();
        assertEquals(pajakKepri.UrlPajakInfo + "infopkb.php?nopol=BP1234AB", shadowOf((WebView) view(R.id.wbResult)).getLastLoadedUrl());
    }

    @Test
    public void jatengPageGivesTheResultList() {
        launch();
        // Jateng is built here from the activity and the plate tab, while Jatim and Kepri are
        // taken from the tab after enterPlate.
        pajakJateng jateng = new pajakJateng(activity, plateTab());
        jateng.wpSubmitPlat("H 1234 AB");
        jateng.new MyJavaScript_Jateng().showHTML("<table class='infohasil'><tr><th>Info Pajak</th></tr>"
                + "<tr><td>Nomor Kendaraan</td><td>:</td><td>H 1234 AB</td></tr>"
                + "<tr><td>Merk Kendaraan</td><td>:</td><td>HONDA</td></tr>"
                + "<tr><td>Tipe Kendaraan</td><td>:</td><td>SUPRA X 125</td></tr>"
                + "<tr><td>Tahun Rakit</td><td>:</td><td>2012</td></tr>"
                + "<tr><td>Warna Kendaraan</td><td>:</td><td>HITAM</td></tr>"
                + "<tr><td>Tanggal Jatuh Tempo</td><td>:</td><td>14-08-2027</td></tr>"
                + "<tr><td>Pajak Kendaraan Bermotor</td><td>:</td><td>Rp. 150.000</td></tr>"
                + "<tr><td>Biaya Jasa Raharja</td><td>:</td><td>Rp. 35.000</td></tr>"
                + "<tr><td>Kendaraan Wilayah</td><td>:</td><td>KOTA SEMARANG</td></tr></table>");
        // Page labels are mapped to the app's row titles, and the single due date fills both Tgl
        // Pajak and Tgl SWDKLLJ.
        assertEquals("Nomor Polisi: H 1234 AB\nMerek: HONDA\nMerek / Tipe: SUPRA X 125\nTahun: 2012\nWarna: HITAM\n"
                + "Tgl Pajak: 14-08-2027\nTgl SWDKLLJ: 14-08-2027\nPajak: Rp. 150.000\nSWDKLLJ: Rp. 35.000\n"
                + "Wilayah: KOTA SEMARANG\n", resultRows());
        // The "Rp." amounts become numbers with the thousands dots dropped: "Rp. 150.000" gives
        // 150000 and "Rp. 35.000" gives 35000.
        assertEquals(150000, ManagerData.instance().respPjkData.getIntPajak(), 0);
        assertEquals(35000, ManagerData.instance().respPjkData.getIntSWDKLLJ(), 0);
    }
}
