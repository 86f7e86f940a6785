/*
 * Turns an HTML vehicle-tax result page into data held in ManagerData. parseHTML either records a
 * not-found message when the page contains "hasilerror", or walks every table row, matches the
 * label in the first cell and reads the value from the third cell. Each recognised label adds a
 * titled listData entry for display, in row order, and sets the matching field on a single
 * pajakData. Money rows also get an integer amount. When the loop finishes, both results are
 * written to ManagerData.respPjkData and respListPjk.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.listData;
import com.meltazo.pajakmobilmotor.data.model.pajakData;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class parseJatengResult extends Handler {



    /**
     * JSON responses do nothing in this handler; all the work is in parseHTML.
     */
    @Override
    public void parse(int req, JSONObject value) {
    }

    @Override
    public void parseHTML(int req, String value) {

        // This check runs outside the try, so a null value throws out of the method. On the error
        // page only notFoundMsg is set, and respPjkData and respListPjk are not written.
        if(value.contains("hasilerror")) {
            ManagerData.instance().notFoundMsg = "Data tidak ditemukan";
        }else{
            try {
            Document doc = Jsoup.parse(value);
            // Collects every tr in the whole document, including nested tables, so rows from any
            // table whose first cell matches a label below are read.
            Elements rows = doc.getElementsByTag("tr");


            // Display entries in the order their rows appear in the page; a label that is not
            // listed below adds nothing.
            ArrayList<listData> list = new ArrayList<listData>();

            // Gathers every recognised field for the same response; fields whose rows are missing
            // or fail stay at whatever pajakData starts with.
            pajakData dt = new pajakData();
                listData temp = new listData();
            // Starts at 1 to skip the first table row; each matched row reads its value from the
            // third cell, so rows with fewer than three cells are skipped.
            for (int i = 1; i<rows.size(); i++){
                Element row = rows.get(i);
                Elements cols = row.select("td");
                if (cols.size() < 3) continue;
                // Labels are compared with equals on the cell's jsoup text, so a label with
                // different wording or capitalisation falls through every branch.
                if (cols.get(0).text().equals("Nomor Kendaraan")) {
                    // temp is the instance made before the loop, so if this row came after another
                    // field it would overwrite and re-add that entry.
                    try {
                        // reuses the current entry instead of creating a new one
                        temp.setTitle("Nomor Polisi");

                        String nopol = cols.get(2).text();
                        // MyUtil splits the plate text into a leading code, a number and an ending
                        // code, which are rebuilt below with single spaces.
                        String cd = MyUtil.instance().getPlatCode(nopol);
                        String no = MyUtil.instance().getPlatNumber(nopol);
                        String bcd = MyUtil.instance().getEndPlatCode(nopol);
                        // The round trip through int drops leading zeros, e.g. "0123" becomes
                        // "123". A non-numeric number throws here, so neither the list nor dt gets
                        // the plate.
                        int intNopol = Integer.parseInt(no);
                        no = String.valueOf(intNopol);
                        temp.setData(cd+" "+no+" "+bcd);
                        list.add(temp);

                        // Keeps two forms of the plate, e.g. "AB123CD" and "AB 123 CD".
                        dt.setNoPolNoSpace(cd+no+bcd);
                        dt.setNoPol(cd+" "+no+" "+bcd);

                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }

                else if (cols.get(0).text().equals("Jenis Kendaraan")) {
                    try {
                        String jenis = cols.get(2).text();
                        temp = new listData();
                        temp.setTitle("Jenis");
                        // Collapses any run of whitespace, newlines included, to one space and
                        // trims the ends, so the display text and dt hold the same single-line
                        // value.
                        temp.setData(jenis.replaceAll("\\s+"," ").trim());
                        list.add(temp);

                        dt.setJenis(jenis.replaceAll("\\s+"," ").trim());


                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if (cols.get(0).text().equals("Merk Kendaraan")) {
                    String merk = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("Merek");
                        temp.setData(merk.replaceAll("\\s+"," ").trim());
                        list.add(temp);

                        dt.setMerek(merk.replaceAll("\\s+"," ").trim());

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (cols.get(0).text().equals("Tipe Kendaraan")) {
                    String MerekTipe = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("Merek / Tipe");
                        temp.setData(MerekTipe.replaceAll("\\s+"," ").trim());
                        list.add(temp);

                        dt.setMerekTipe(MerekTipe.replaceAll("\\s+"," ").trim());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (cols.get(0).text().equals("Tahun Rakit")) {
                    String Tahun = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("Tahun");
                        // Stored as the cell text without whitespace normalisation, unlike most
                        // other fields.
                        temp.setData(Tahun);
                        list.add(temp);

                        dt.setTahun(Tahun);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (cols.get(0).text().equals("Warna Kendaraan")) {
                    String color = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("Warna");
                        temp.setData(color.replaceAll("\\s+"," ").trim());
                        list.add(temp);

                        dt.setColor(color.replaceAll("\\s+"," ").trim());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (cols.get(0).text().equals("Tanggal Jatuh Tempo")) {
                    String tglPajak = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("Tgl Pajak");
                        temp.setData(tglPajak);
                        list.add(temp);

                        dt.setTglPajak(tglPajak);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // The same due-date text is added a second time under the SWDKLLJ date title
                    // and is also stored as the SWDKLLJ date in dt.
                    try {
                        temp = new listData();
                        temp.setTitle("Tgl SWDKLLJ");
                        temp.setData(tglPajak);
                        list.add(temp);

                        dt.setTglSWDKLLJ(tglPajak);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (cols.get(0).text().equals("Pajak Kendaraan Bermotor")) {
                    String pajak = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("Pajak");
                        temp.setData(pajak.replaceAll("\\s+"," ").trim());
                        list.add(temp);

                        dt.setPajak(pajak.replaceAll("\\s+"," ").trim());
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Removes "Rp", the thousands dots, any dash, the decimal part after the comma
                    // and the spaces before parsing, e.g. "Rp 1.250.000,-" gives 1250000; on
                    // failure only intPajak stays unset.
                    try {
                        pajak = pajak.replace("Rp","");
                        pajak = pajak.replace(".","");
                        // The dash is removed before splitting, so "-" alone leaves an empty
                        // string and parseInt throws.
                        int intPajak = Integer.parseInt(pajak.replace("-","").split(",")[0].trim());
                        dt.setIntPajak(intPajak);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (cols.get(0).text().equals("Biaya Balik Nama")) {
                    // ignored
                }
                else if (cols.get(0).text().equals("Biaya Jasa Raharja")) {
                    String SWDKLLJ = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("SWDKLLJ");
                        temp.setData(SWDKLLJ.replaceAll("\\s+"," ").trim());
                        list.add(temp);

                        dt.setSWDKLLJ(SWDKLLJ.replaceAll("\\s+"," ").trim());
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // Applies the same stripping as the tax amount. If parsing fails,
                        // intSWDKLLJ stays unset, but the text entry added above remains in the
                        // list.
                        SWDKLLJ = SWDKLLJ.replace("Rp","");
                        SWDKLLJ = SWDKLLJ.replace(".","");
                        int intSWDKLLJ  = Integer.parseInt(SWDKLLJ.replace("-","").split(",")[0].trim());
                        dt.setIntSWDKLLJ(intSWDKLLJ);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (cols.get(0).text().equals("Kendaraan Wilayah")) {
                    String wilayah = cols.get(2).text();
                    try {
                        temp = new listData();
                        temp.setTitle("Wilayah");
                        temp.setData(wilayah.replaceAll("\\s+"," ").trim());
                        list.add(temp);

                        dt.setWilayah(wilayah.replaceAll("\\s+"," ").trim());

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }



            // Both objects are created before the loop, so this check passes whenever the loop
            // completes. Only an exception thrown earlier in the try skips the publish.
            if(dt != null  && list != null) {
                ManagerData.instance().respPjkData = dt;
                ManagerData.instance().respListPjk = list;
            }

        } catch (Exception e) {

        }
    }

    }
}
