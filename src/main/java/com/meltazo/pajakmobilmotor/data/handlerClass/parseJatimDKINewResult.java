/*
 * Turns an HTML vehicle-tax result page into a pajakData record plus a parallel list of title/data
 * rows for display, and stores both on the ManagerData singleton. parseHTML first clears Message
 * and respPjkData, then sorts the page by plain substring checks: an error marker gives a
 * not-found message, outage phrases give a source error, and anything else is read from the first
 * table on the page. Fields are picked by fixed row and column positions, and each field has its
 * own try/catch, so one unreadable cell is skipped while the others still load. The plate number
 * is rebuilt from ManagerData.noPlat rather than read from the page.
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
 * Only the HTML path is used for this source; parse(JSON) is left empty.
 */
public class parseJatimDKINewResult extends Handler {
    @Override
    public void parse(int req, JSONObject json) {

    }

    @Override
    public void parseHTML(int req, String value) {
        // Clearing these first means both early branches leave respPjkData null with only Message
        // set; respListPjk is not reset here and is only replaced on the parse path.
        ManagerData.instance().Message = "";
        ManagerData.instance().respPjkData = null;

        // Checked in this order, so a page holding both the error marker and an outage phrase is
        // reported as not found.
        if (value.contains("Jenis Error!")) {
            ManagerData.instance().Message = "Data tidak ditemukan";
        } else if (value.contains("Internal Server error")
                || value.contains("Unavailable")
                || value.contains("not available")) {
            ManagerData.instance().Message =  "Something wrong with the Source.";

        } else {
            // list gets display rows in the order cells are visited, while dt gets the same values
            // in named fields, some also as numbers.
            ArrayList<listData> list = new ArrayList<listData>();
            pajakData dt = new pajakData();
            Document doc;

            try {
                doc = Jsoup.parse(value);
                // A page with no table makes get(0) throw; the outer catch swallows it and the
                // empty dt and list are still stored at the end.
                Element table = doc.select("table").get(0);
                Elements rows = table.select("tr");

                // Rows are addressed by position only: rows 2 and any past 6 are ignored, and a
                // layout shift would put values under the wrong titles without any error.
                for (int i = 0; i < rows.size(); i++) {
                    Element row = rows.get(i);
                    Elements cols = row.select("td");
                    listData temp = new listData();

                    // In row 0, columns 0 to 3 give plate, brand and type, kind, and year; any
                    // further columns are ignored.
                    if (i == 0) {
                        for (int j=0;j <cols.size(); j++) {
                            if(j==0) {
                                // Nomor Polisi
                                try {
                                    temp = new listData();
                                    temp.setTitle("Nomor Polisi");
                                    // The plate is split with MyUtil helpers into a leading code,
                                    // a number and a trailing code, taken from the plate the user
                                    // entered.
                                    String nopol = ManagerData.instance().noPlat;
                                    String cd=MyUtil.instance().getPlatCode(nopol);
                                    String no=MyUtil.instance().getPlatNumber(nopol);
                                    String bcd=MyUtil.instance().getEndPlatCode(nopol);
                                    // Parsing to int and back drops leading zeros, so a number
                                    // part "0123" is shown as "123"; a non-numeric part throws,
                                    // and no plate row or plate fields are set.
                                    int intNopol = Integer.parseInt(no);
                                    no = String.valueOf(intNopol);
                                    temp.setData(cd+" "+no+" "+bcd);
                                    list.add(temp);
                                    // Two forms are kept: one without spaces and one spaced for
                                    // display.
                                    dt.setNoPolNoSpace(cd+no+bcd);
                                    dt.setNoPol(cd+" "+no+" "+bcd);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(j==1) {
                                // merek & tipe
                                String content="";

                                try {
                                    temp = new listData();
                                    temp.setTitle("Merek");

                                    content = cols.get(j).html();
                                    // The cell HTML is split on the literal "<br>" and only the
                                    // text after the first break is used; a cell without that
                                    // exact tag makes w[1] throw, so neither Merek nor Tipe is
                                    // added.
                                    String[] w = content.split("<br>");
                                    content=w[1];
                                    // Re-parsing the fragment strips any remaining tags and
                                    // decodes entities before the text is split into words.
                                    content = Jsoup.parse(content).text();
                                    // The brand is the first space-separated word, e.g. "HONDA
                                    // VARIO 125" gives Merek "HONDA".
                                    String[] aMerek = content.split(" ");
                                    content = aMerek[0];
                                    temp.setData(content.replaceAll("\\s+", " ").trim());
                                    dt.setMerek(content.replaceAll("\\s+", " ").trim());
                                    list.add(temp);

                                    // tipe
                                    content = aMerek[1];
                                    // The type starts at the second word and appends the rest, so
                                    // the example gives "VARIO 125"; a one-word cell throws on
                                    // aMerek[1] after Merek was already added, leaving Tipe
                                    // missing.
                                    int lenMrk = aMerek.length;
                                    for (int kj = 2; kj<lenMrk; kj++) {
                                        if (aMerek[kj] != "" && aMerek[kj] != " ") {
                                            content = content + " " + aMerek[kj];
                                        }
                                    }

                                    temp = new listData();
                                    temp.setTitle("Merek / Tipe");
                                    // Collapsing whitespace here tidies any double gaps left by
                                    // empty split pieces.
                                    temp.setData(content.replaceAll("\\s+", " ").trim());
                                    dt.setMerekTipe(content.replaceAll("\\s+", " ").trim());
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(j==2) {
                                // jenis
                                try {
                                    temp = new listData();
                                    temp.setTitle("Jenis");

                                    // Same "<br>" split as the brand cell: the text after the
                                    // first break is the kind.
                                    String content = cols.get(j).html();
                                    String[] w = content.split("<br>");
                                    content=w[1];
                                    content = Jsoup.parse(content).text();

                                    temp.setData(content.replaceAll("\\s+", " ").trim());
                                    dt.setJenis(content.replaceAll("\\s+", " ").trim());
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(j==3) {
                                // Tahun
                                try {
                                    // The year is the last space-separated token, e.g. "Tahun
                                    // 2015" gives "2015".
                                    String tahun = cols.get(j).text();
                                    String[] atahun = tahun.split(" ");
                                    int last=atahun.length;
                                    // A cell of only spaces splits into an empty array, so this
                                    // guard keeps the raw cell text instead of indexing past the
                                    // end.
                                    if (last>0) {
                                        tahun = atahun[last-1];
                                    }
                                    temp = new listData();
                                    temp.setTitle("Tahun");
                                    temp.setData(tahun);
                                    dt.setTahun(tahun);
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (i == 1) {
                        for (int j=0;j <cols.size(); j++) {
                            // Only column 1 of row 1 is used, holding the colour.
                            if(j==1) {
                                // Warna
                                try {
                                    String content = cols.get(j).text().replaceAll("\\s+", " ").trim();

                                    temp = new listData();
                                    temp.setTitle("Warna");
                                    temp.setData(content);
                                    dt.setColor(content);
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (i == 3) {
                        for (int j=0;j <cols.size(); j++) {
                            if(j==3) {
                                // Nilai Jual
                                try {
                                    String content = cols.get(j).text();
                                    // Spaces are removed and dots are treated as thousands
                                    // separators for the integer, e.g. "150.000.000" gives
                                    // 150000000; values with other characters throw after the
                                    // text row was already added.
                                    content = content.replace(" ", "");
                                    temp = new listData();
                                    temp.setTitle("Nilai Jual");
                                    temp.setData(content);
                                    dt.setNilaiJual(content);
                                    list.add(temp);
                                    // The numeric value is parsed as a long after the text row was
                                    // added, so a bad number still leaves the text visible.
                                    dt.setIntNilaiJual(Long.parseLong(content.replace(".", "")));
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (i == 4) {
                        for (int j=0;j <cols.size(); j++){
                            // Only column 4 of row 4 is read; the weight is stored as text only,
                            // with no numeric field.
                            if (j==4) {
                                // Bobot
                                try {
                                    String content = cols.get(j).text();
                                    content = content.replace(" ", "");
                                    temp = new listData();
                                    temp.setTitle("Bobot");
                                    temp.setData(content.replaceAll("\\s+", " ").trim());
                                    dt.setBobot(content.replaceAll("\\s+", " ").trim());
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (i == 5) {
                        // pajak / SWDKLLJ
                        for (int j=0;j <cols.size(); j++){
                            // Column 2 is the tax and column 5 the SWDKLLJ amount, both with dots
                            // removed before parsing.
                            if (j==2){
                                try {
                                    String content = cols.get(j).text();
                                    content = content.replace(" ", "");

                                    temp = new listData();
                                    temp.setTitle("Pajak");
                                    temp.setData(content);
                                    list.add(temp);
                                    dt.setPajak(content);
                                    // Integer.parseInt is used here, unlike the long used for
                                    // Nilai Jual, so an amount above 2147483647 after removing
                                    // dots throws after the text row and text field were already
                                    // set.
                                    dt.setIntPajak(Integer.parseInt(content.replace(".", "")));
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if (j==5) {
                                try {
                                    String content = cols.get(j).text();
                                    content = content.replace(" ", "");

                                    temp = new listData();
                                    temp.setTitle("SWDKLLJ");
                                    temp.setData(content);
                                    list.add(temp);
                                    dt.setSWDKLLJ(content);
                                    dt.setIntSWDKLLJ(Integer.parseInt(content.replace(".", "")));
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (i == 6) {
                        // Tgl Pajak / Tgl SWDKLLJ / Tgl STNK
                        for (int j=0;j <cols.size(); j++){
                            // Columns 1 to 3 of row 6 each hold "label : date"; the part after the
                            // first colon is taken and its spaces removed.
                            if (j==1){
                                String content = cols.get(j).text();
                                String[] w = content.split(":");
                                // These lines sit outside the try blocks, so a cell without a
                                // colon throws to the outer catch and ends the loop, dropping the
                                // remaining date columns; fields from earlier rows are kept.
                                content=w[1];
                                content = content.replace(" ", "");

                                try {
                                    // Converts dd-MM-yyyy to yyyy-MM-dd; if parsing fails, content
                                    // keeps the original text and is still stored below.
                                    // SimpleDateFormat is lenient by default, so an out-of-range
                                    // day rolls into the next month instead of failing.
                                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                    Date result =  df.parse(content);
                                    content = (new SimpleDateFormat("yyyy-MM-dd")).format(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    temp = new listData();
                                    temp.setTitle("Tgl Pajak");
                                    // The display row uses the MyUtil conversion, while dt keeps
                                    // the yyyy-MM-dd form.
                                    temp.setData(MyUtil.instance().convertDate(content));
                                    dt.setTglPajak(content);
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if (j==2){
                                String content = cols.get(j).text();
                                String[] w = content.split(":");
                                content=w[1];
                                content = content.replace(" ", "");

                                try {
                                    // Same conversion as for the tax date, for the SWDKLLJ date.
                                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                    Date result =  df.parse(content);
                                    content = (new SimpleDateFormat("yyyy-MM-dd")).format(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    temp = new listData();
                                    temp.setTitle("Tgl SWDKLLJ");
                                    temp.setData(MyUtil.instance().convertDate(content));
                                    dt.setTglSWDKLLJ(content);
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if (j==3){
                                String content = cols.get(j).text();
                                String[] w = content.split(":");
                                content=w[1];
                                content = content.replace(" ", "");

                                try {
                                    // Same conversion again, for the STNK date.
                                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                    Date result =  df.parse(content);
                                    content = (new SimpleDateFormat("yyyy-MM-dd")).format(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    temp = new listData();
                                    temp.setTitle("Tgl STNK");
                                    temp.setData(MyUtil.instance().convertDate(content));
                                    dt.setTglSTNK(content);
                                    list.add(temp);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // keep whatever was parsed before the failure
            }

            if (dt == null || list == null) {
                // nothing to do
            } else {
                // Reached after every parse outcome, including a missing table or a failure
                // partway through, so respPjkData can hold a record with only some fields set.
                ManagerData.instance().respPjkData = dt;
                ManagerData.instance().respListPjk = list;
            }
        }

    }
}
