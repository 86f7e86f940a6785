/*
 * Reads a form page and keeps four values needed to submit it: the YII_CSRF_TOKEN input value, the
 * src of image yw1, the value of submit input yt0 and the href of link yw1_button. They are stored
 * on a new jatimData in ManagerData.stJatim.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.jatimData;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class parseJatim extends Handler {

    @Override
    public void parse(int req, JSONObject value) {
    }

    @Override
    public void parseHTML(int req, String value) {
        // The object is replaced before parsing, so a failed parse leaves an empty jatimData
        // rather than the previous values.
        ManagerData.instance().stJatim = new jatimData();
        try {
            Document doc = Jsoup.parse(value);

            // first() gives null when nothing matches, so attr throws and the catch skips every
            // setter below; if one element is missing, none of the four fields is set.
            String csrf = doc.select("input[name=YII_CSRF_TOKEN]").first().attr("value");
            String srcLink = doc.select("img[id=yw1]").first().attr("src");
            String submit = doc.select("input[name=yt0]").first().attr("value");
            String refreshLink = doc.select("a[id=yw1_button]").first().attr("href");

            ManagerData.instance().stJatim.setYII_CSRF_TOKEN(csrf);
            ManagerData.instance().stJatim.setImg(srcLink);
            ManagerData.instance().stJatim.setSubmit(submit);
            ManagerData.instance().stJatim.setRefreshLink(refreshLink);


        } catch (Exception e) {

        }
    }
}
