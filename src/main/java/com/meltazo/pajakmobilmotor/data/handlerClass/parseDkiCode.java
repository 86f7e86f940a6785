/*
 * Pulls form values out of an HTML page by the position of its input tags, and stores them in a
 * fresh dkiDataCode held by ManagerData as stDKI_1.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.dkiDataCode;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class parseDkiCode extends Handler {

	@Override
	public void parse(int reqCode, JSONObject result) {
		
	}

	@Override
	public void parseHTML(int reqCode, String result) {
		// Created before parsing, so a failed parse leaves stDKI_1 as a new, unfilled object.
		ManagerData.instance().stDKI_1 = new dkiDataCode();
		try {
			Document doc = Jsoup.parse(result);
			Elements inputElements = doc.select("input");

			String kodei = "";
			String tombol = "";
			String flag = "";
			String cflag = "";
			String pesan = "";
			
			// form fields are picked by their position among the input tags
			int i = 0;
			for (Element inputElement : inputElements) {
				String nilai = inputElement.attr("value");
				// Inputs 0, 2, 5, 6 and 7 are kept and the rest are skipped; with only four
				// inputs, flag, cflag and pesan stay empty strings.
				if (i == 0)
					kodei = nilai;
				else if (i == 2)
					tombol = nilai;
				else if (i == 5)
					flag = nilai;
				else if (i == 6)
					cflag = nilai;
				else if (i == 7)
					pesan = nilai;
				
					i++;
				}
			ManagerData.instance().stDKI_1.setCflag(cflag);
			ManagerData.instance().stDKI_1.setFlag(flag);
			ManagerData.instance().stDKI_1.setKodei(kodei);
			// The first input's value fills both kodei and kodel.
			ManagerData.instance().stDKI_1.setKodel(kodei);
			ManagerData.instance().stDKI_1.setPESAN(pesan);
			ManagerData.instance().stDKI_1.setTombol(tombol);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
