/*
 * Reads the value attributes of the inputs named tombol, flag and PESAN from an HTML page into a
 * new dkiSubmitDataCode and publishes it on ManagerData as stDKI_2. Each input is read in its own
 * try, so a missing one leaves only that field unset.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.dkiSubmitDataCode;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class parseDkiSubmit extends Handler {
    /**
     * The JSON entry point has no body; only parseHTML is used.
     */
    @Override
    public void parse(int req, JSONObject resp) {

    }

    @Override
    public void parseHTML(int req, String value) {
        dkiSubmitDataCode data = new dkiSubmitDataCode();
        try {
            Document doc = Jsoup.parse(value);

            try {
                // first() gives null when no matching input exists, so attr throws; the catch
                // leaves tombol unset and the next field is still read.
                String tombol = doc.select("input[name=tombol]").first().attr("value");
                data.setTombol(tombol);
            } catch (Exception e){
                e.printStackTrace();
            }

            try {
                String flag = doc.select("input[name=flag]").first().attr("value");
                data.setFlag(flag);
            } catch (Exception e){
                e.printStackTrace();
            }

            try {
                String pesan = doc.select("input[name=PESAN]").first().attr("value");
                data.setPESAN(pesan);
            } catch (Exception e){
                e.printStackTrace();
            }
            // The object is published even when some or all inputs were missing, replacing any
            // earlier stDKI_2.
            ManagerData.instance().stDKI_2 = data;
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
