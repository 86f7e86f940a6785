/*
 * Finds the result image in an HTML page by scanning img tags in document order and passing the
 * src of the first one containing "info/info_pajak.png" to stJatim.setImageResult. A page
 * containing the not-found text only sets notFoundMsg and is not scanned. Every visited image is
 * logged with its alt text, along with a count of those without alt. Any exception is swallowed,
 * so a page without a match leaves the image result untouched.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class parseJatimResult extends Handler {
    @Override
    public void parse(int req, JSONObject json) {

    }

    @Override
    public void parseHTML(int req, String value) {
        // notFoundMsg is only ever set here, never cleared on the other path.
        if (value.contains("Data tidak ditemukan")) {
            ManagerData.instance().notFoundMsg =  "Data tidak ditemukan";
        } else {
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

                    if(el.attr("src").contains("info/info_pajak.png")) {
                        ManagerData.instance().stJatim.setImageResult(el.attr("src"));
                        // Stopping at the first match means later images are neither logged nor
                        // counted, so the printed count covers only images up to the match.
                        break;
                    }

                }
                System.out.println("Number of unset alt: " + counter);

            } catch (Exception e) {
            }
        }
    }
}
