/*
 * Scans the img tags of an HTML page in document order and passes the src of the first one
 * containing "infopkb.php?" to stKepri.setImageResult, logging each visited image and the count of
 * those without alt. There is no not-found check, so every page is scanned, and any exception is
 * swallowed.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class parseKepriResult extends Handler {
    @Override
    public void parse(int req, JSONObject json) {

    }

    @Override
    public void parseHTML(int req, String value) {
        try {
            Document doc = Jsoup.parse(value);

            Elements img = doc.getElementsByTag("img");

            int counter = 0;

            for (Element el : img) {
                // For each image, try to find out if an alt
                // attribute is set; if not, count this as a "miss"

                if (el.attr("alt").equals("") || (el.attr("alt")==null)) {
                    counter++;

                }
                System.out.println("image tag: " + el.attr("src") +" Alt: " + el.attr("alt"));

                // attr returns the src exactly as written in the page, so a relative path is
                // stored unresolved.
                if(el.attr("src").contains("infopkb.php?")) {
                    ManagerData.instance().stKepri.setImageResult(el.attr("src"));
                    // Images after the match are not logged or counted.
                    break;
                }

            }
            System.out.println("Number of unset alt: " + counter);

        } catch (Exception e) {
        }
    }
}
