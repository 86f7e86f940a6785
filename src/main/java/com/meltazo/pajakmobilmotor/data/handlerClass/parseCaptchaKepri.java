/*
 * Scans an HTML page for the captcha image and stores its src in a fresh jatimData held by
 * ManagerData as stKepri.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.jatimData;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class parseCaptchaKepri extends Handler {

	@Override
	public void parse(int reqCode, JSONObject result) {

	}

	@Override
	public void parseHTML(int reqCode, String result) {
		// Replaced on every call, so a page without a matching image leaves stKepri with no image
		// set.
		ManagerData.instance().stKepri = new jatimData();
		try {
			Document htmlResult = Jsoup.parse(result);
			Elements imgElement = htmlResult.getElementsByTag("img");

			int counter = 0;
			for (Element e : imgElement) {
				if (e.attr("alt").equals("") || e.attr("alt") == null) {
					counter++;
				}

				System.out.println("image tag: " + e.attr("src") + " Alt: "
						+ e.attr("alt"));
				// The first img whose src contains randompic.php?tm wins, and the empty-alt count
				// covers only the tags up to and including it.
				if (e.attr("src").contains("randompic.php?tm")) {
					ManagerData.instance().stKepri.setImg(e.attr("src"));
					break;
				}
			}
			System.out.println("Number of unset alt: " + counter);
		} catch (Exception e) {

		}

	}
}
