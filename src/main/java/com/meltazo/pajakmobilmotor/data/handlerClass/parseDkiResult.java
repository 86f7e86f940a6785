/*
 * Turns the HTML page of a vehicle tax lookup into one pajakData record plus an ordered list of
 * title/value listData rows, and publishes both on the ManagerData singleton. Known error phrases
 * in the page leave a message on ManagerData instead. When there is no such phrase, the rows of
 * the first table are read by fixed position: row index picks the field group and column index
 * picks the cell. Each field is read inside its own try, so one unreadable cell drops only that
 * field. The plate number is rebuilt from ManagerData.noPlat rather than from the page.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.listData;
import com.meltazo.pajakmobilmotor.data.model.pajakData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Handler for the lookup result page; all output goes to ManagerData fields rather than a return
 * value.
 */
public class parseDkiResult extends Handler {
    /**
     * The JSON entry point has no body; this handler does its work only through parseHTML.
     */
    @Override
    public void parse(int req, JSONObject resp) {

    }

    /**
     * Callers read Message, respPjkData and respListPjk after this returns: an empty Message with
     * a set respPjkData means the table path ran.
     */
    @Override
    public void parseHTML(int req, String value) {
        // Message and respPjkData are cleared before any check, so an error page never leaves a
        // record from an earlier call in respPjkData.
        ManagerData.instance().Message = "";
        ManagerData.instance().respPjkData =  null;
        // Either phrase means the lookup found nothing; it goes to the "Data tidak ditemukan"
        // branch at the bottom.
        if (!value.contains("Jenis Error!") && !value.contains("tidak ada!")) {
            // Server-side failure phrases are told apart from not-found so the user gets a
            // different message.
            if (!value.contains("Internal Server error") && !value.contains("Unavailable") && !value.contains("not available"))
            {
                // list keeps the display rows in the order they are added, which follows row then
                // column order; dt holds the same values as typed fields.
                ArrayList<listData> list = new ArrayList<>();
                pajakData dt = new pajakData();
                // This first listData is used for the plate row; every later field makes its own
                // new instance.
                listData dta = new listData();

                try {
                    Document doc = Jsoup.parse(value);
                    // A page with no table throws here; the outer catch then skips all fields, and
                    // the empty dt and list are still published below.
                    Element table = doc.select("table").get(0); //select the first table.
                    Elements rows = table.select("tr");
                    // Only indexes 0 to 7 are handled; any further rows are walked but ignored.
                    for (int i = 0; i < rows.size(); i++) {
                        Element row = rows.get(i);
                        // Only td cells are counted, so a th cell in a row does not shift the
                        // column indexes used below.
                        Elements cols = row.select("td");
                        //nopol
                        if (i == 0)
                        {
                            // Row 0 only has to contain at least one td; that cell's content is
                            // never read.
                            for (int j = 0; j < cols.size(); j++)
                            {
                               if (j == 0)
                               {
                                   try {
                                       dta.setTitle("Nomor Polisi");
                                       // The plate is split by MyUtil into its leading code,
                                       // number and trailing code, taken from the number the user
                                       // entered.
                                       String nopol = ManagerData.instance().noPlat;
                                       String cd = MyUtil.instance().getPlatCode(nopol);
                                       String no = MyUtil.instance().getPlatNumber(nopol);
                                       String bcd = MyUtil.instance().getEndPlatCode(nopol);

                                       // Parsing and re-printing the number drops leading zeros,
                                       // e.g. "0123" becomes "123"; a non-numeric part throws
                                       // before anything is added, so the plate row and both plate
                                       // fields stay unset.
                                       int intNopol = Integer.parseInt(no);
                                       no = String.valueOf(intNopol);

                                       dta.setData(cd + " " + no + " " + bcd);
                                       list.add(dta);

                                       // Both forms are kept, e.g. parts "B", "123", "XY" give
                                       // "B123XY" here and "B 123 XY" on the next line.
                                       dt.setNoPolNoSpace(cd + no + bcd);
                                       dt.setNoPol(cd + " " + no + " " + bcd);
                                   }catch (Exception e){
                                       e.printStackTrace();
                                   }
                               }
                            }
                        }

                        //merek /Tipe
                        if (i == 1)
                        {
                            for (int j = 0; j < cols.size(); j++)
                            {
                                if (j == 1)
                                {
                                    try {
                                        // A fresh listData is needed for every field because list
                                        // holds references; reusing dta would overwrite the row
                                        // already added.
                                        dta = new listData();
                                        dta.setTitle("Merek");
                                        String merek = cols.get(j).html();
                                        // The cell is split on the literal "&nbsp;" entity in the
                                        // raw HTML: the part before it is the brand, the part
                                        // after is brand/type; with no entity, split[1] throws and
                                        // brand/type is skipped after brand was already added.
                                        String[] split = merek.split("&nbsp;");
                                        // Parsing the fragment and taking text() strips tags and
                                        // entities from the brand part.
                                        merek = Jsoup.parse(split[0]).text();
                                        // Runs of whitespace are collapsed to one space and the
                                        // ends trimmed before the value is shown and stored.
                                        dta.setData(merek.replaceAll("\\s+", " ").trim());
                                        list.add(dta);
                                        dt.setMerek(merek.replaceAll("\\s+", " ").trim());

                                        // The part after the entity is used as raw HTML, not
                                        // passed through Jsoup like the brand part.
                                        String MT = split[1];
                                        String[] aMerek = MT.split(" ");
                                        String MerekTipe = "";
                                        for (int kj = 0; kj < aMerek.length; kj++) {
                                            if (aMerek[kj] != "" && aMerek[kj] != " ") {
                                                // Every kept token is prefixed with a space, so the
                                                // result starts with a space until the trim below.
                                                MerekTipe+= " " + aMerek[kj];
                                            }
                                        }

                                        dta = new listData();
                                        dta.setTitle("Merek / Tipe");
                                        // The collapse and trim give the final single-spaced text,
                                        // e.g. " HONDA  BEAT" becomes "HONDA BEAT".
                                        dta.setData(MerekTipe.replaceAll("\\s+", " ").trim());
                                        list.add(dta);
                                        dt.setMerekTipe(MerekTipe.replaceAll("\\s+", " ").trim());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Column 3 holds both the vehicle kind and the year; two separate
                                // try blocks read it, so a failure in one keeps the other.
                                if (j == 3)
                                {
                                    try {
                                        String jenis = cols.get(j).html();
                                        // The kind is the first space-separated token of the raw
                                        // cell HTML, e.g. "MINIBUS 2015" gives "MINIBUS".
                                        jenis = jenis.split(" ")[0];
                                        jenis = Jsoup.parse(jenis).text();
                                        dta = new listData();
                                        dta.setTitle("Jenis");
                                        dta.setData(jenis.replaceAll("\\s+", " ").trim());
                                        list.add(dta);
                                        dt.setJenis(jenis.replaceAll("\\s+", " ").trim());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The year is the last space-separated token of the raw
                                        // HTML, e.g. "MINIBUS 2015" gives "2015"; it is stored
                                        // without tag stripping or trimming.
                                        String tahun = cols.get(j).html();
                                        String[] atahun = tahun.split(" ");
                                        int last = atahun.length;
                                        if (last > 0) {
                                            tahun = atahun[last - 1];
                                        }
                                        dta = new listData();
                                        dta.setTitle("Tahun");
                                        dta.setData(tahun);
                                        list.add(dta);
                                        dt.setTahun(tahun);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        //warna
                        if (i == 2)
                        {
                            for (int j = 0; j < cols.size(); j++)
                            {
                                if (j == 1)
                                {
                                    try {
                                        // text() already gives the cell's visible text; the
                                        // collapse below still normalises the stored value.
                                        String warna = cols.get(j).text();
                                        dta = new listData();
                                        dta.setTitle("Warna");
                                        dta.setData(warna.replaceAll("\\s+", " ").trim());
                                        list.add(dta);
                                        dt.setColor(warna.replaceAll("\\s+", " ").trim());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        //cc mesin, tgl stnk
                        if (i == 3)
                        {
                            for (int j = 0; j < cols.size(); j++)
                            {
                                if (j == 1) {
                                    // a cell with fewer than three words skips only this row
                                    String CCMesin = cols.get(j).text();

                                    try {
                                        // The third space-separated word is taken, e.g. "a b 150
                                        // c" yields "150".
                                        CCMesin = CCMesin.split(" ")[2];
                                        dta = new listData();
                                        dta.setTitle("CCMesin");
                                        dta.setData(CCMesin.replaceAll("\\s+", " ").trim());
                                        dt.setCCMesin(CCMesin.replaceAll("\\s+", " ").trim());
                                        list.add(dta);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                if (j == 3) {
                                    String TglSTNK = cols.get(j).text();
                                    // All spaces are removed first so the value matches the
                                    // dd-MM-yyyy pattern.
                                    TglSTNK = TglSTNK.replace(" ", "");

                                    try {
                                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                        // On a parse failure the catch keeps the spaceless text as
                                        // it was, and that text is still stored by the next block.
                                        Date result = df.parse(TglSTNK);
                                        TglSTNK = new SimpleDateFormat("yyyy-MM-dd").format(result);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        dta = new listData();
                                        dta.setTitle("Tgl STNK");
                                        // The display row gets MyUtil.convertDate of the
                                        // yyyy-MM-dd text, while dt keeps the yyyy-MM-dd text
                                        // itself; if convertDate throws, neither is stored.
                                        dta.setData(MyUtil.instance().convertDate(TglSTNK));
                                        dt.setTglSTNK(TglSTNK);
                                        list.add(dta);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        //nilai jual, tgl pajak
                        if (i == 4)
                        {
                            for (int j = 0; j < cols.size(); j++)
                            {
                                // One try covers both columns, so a failure in one column skips
                                // only the rest of that column's work; the ascending loop reaches
                                // column 2 before column 4.
                                try {
                                    if (j == 4) {
                                        // The tax date goes through the same dd-MM-yyyy to
                                        // yyyy-MM-dd conversion as the registration date, with the
                                        // same fallback to the raw text.
                                        String tglpajak = cols.get(j).text();
                                        tglpajak = tglpajak.replace(" ", "");
                                        try {
                                            DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                            Date result = df.parse(tglpajak);
                                            tglpajak = new SimpleDateFormat("yyyy-MM-dd").format(result);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        try {
                                            dta = new listData();
                                            dta.setTitle("Tgl Pajak");
                                            dta.setData(MyUtil.instance().convertDate(tglpajak));
                                            dt.setTglPajak(tglpajak);
                                            list.add(dta);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    if (j == 2)
                                    {
                                        String nilaiJual = cols.get(j).text();
                                        nilaiJual = nilaiJual.replace(" ", "");
                                        // The text value is added to the list and to dt before the
                                        // number is parsed, so an unparsable value keeps the text
                                        // and leaves only the numeric field unset.
                                        dta = new listData();
                                        dta.setTitle("Nilai Jual");
                                        dta.setData(nilaiJual);
                                        dt.setNilaiJual(nilaiJual);
                                        list.add(dta);

                                        // The thousand-separator dots are removed before parsing,
                                        // e.g. "150.000.000" gives 150000000.
                                        long intNilaiJual = Long.parseLong(nilaiJual.replace(".",""));
                                        dt.setIntNilaiJual(intNilaiJual);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (i == 5) {
                            for (int j = 0; j < cols.size(); j++) {
                                if (j == 1) {
                                    try {
                                        // Spaces, line feeds and carriage returns are all removed,
                                        // so a value split over several lines in the cell is
                                        // joined into one token.
                                        String progressif = cols.get(j).text();
                                        progressif = progressif.replace(" ", "");
                                        progressif = progressif.replace("\n", "");
                                        progressif = progressif.replace("\r", "");
                                        progressif = progressif.replace("\r\n", "");
                                        dta = new listData();
                                        dta.setTitle("Progressif");
                                        dta.setData(progressif);
                                        dt.setProgressif(progressif);
                                        list.add(dta);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        if (i == 6)
                        {
                            for (int j = 0; j < cols.size(); j++)
                            {
                                if (j == 2)
                                {
                                    try {
                                        String pajak = cols.get(j).text();
                                        pajak = pajak.replace(" ", "");
                                        dta = new listData();
                                        dta.setTitle("Pajak");
                                        dta.setData(pajak);
                                        list.add(dta);
                                        dt.setPajak(pajak);

                                        // Dots are removed before parsing, e.g. "1.250.000"
                                        // becomes 1250000; an int is used here, so a value above
                                        // 2147483647 throws and only the numeric field stays
                                        // unset.
                                        int intPajak = Integer.parseInt(pajak.replace(".",""));
                                        dt.setIntPajak(intPajak);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                if (j == 5) {
                                    try {
                                        String swdklj = cols.get(j).text();
                                        swdklj = swdklj.replace(" ", "");
                                        dta = new listData();
                                        dta.setTitle("SWDKLLJ");
                                        dta.setData(swdklj);
                                        list.add(dta);
                                        dt.setSWDKLLJ(swdklj);
                                        // Same scheme as the tax amount: text is stored first,
                                        // then the dot-free value is parsed into an int.
                                        int intSwdklj = Integer.parseInt(swdklj.replace(".",""));
                                        dt.setIntSWDKLLJ(intSwdklj);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        if (i == 7)
                        {
                            for (int j = 0; j < cols.size(); j++)
                            {
                                if (j == 2)
                                {
                                    try {
                                        String denda = cols.get(j).text();
                                        denda = denda.replace(" ", "");
                                        dta = new listData();
                                        dta.setTitle("Denda Pajak");
                                        dta.setData(denda);
                                        list.add(dta);

                                        // The fine amounts are kept only as text; no numeric field
                                        // is set for either of them.
                                        dt.setDendaPajak(denda);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                if (j == 5) {
                                    try {
                                        String dendaswdklj = cols.get(j).text();
                                        dendaswdklj = dendaswdklj.replace(" ", "");
                                        dta = new listData();
                                        dta.setTitle("Denda SWDKLLJ");
                                        dta.setData(dendaswdklj);
                                        list.add(dta);

                                        dt.setDendaSWDKLLJ(dendaswdklj);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // Any failure not caught per field, such as a missing table, ends the row
                    // loop; fields read before it stay in dt and list.
                    e.printStackTrace();
                }

                // dt and list are set at the top of this branch and never reassigned, so whatever
                // was gathered, even nothing, is published here.
                if (dt != null && list != null)
                {
                    ManagerData.instance().respPjkData = dt;
                    ManagerData.instance().respListPjk = list;
                }

            }
            else
            {
                // On this path respPjkData stays null from the reset at the top.
                ManagerData.instance().Message = "Something wrong with the Source.";
            }
        }
        else         {
            // Not-found also leaves respPjkData null, which tells callers there is no record to
            // show.
            ManagerData.instance().Message = "Data tidak ditemukan";
        }
    }
}
