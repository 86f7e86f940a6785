/*
 * Reads a response whose nested "data" object carries "id" and "stat". When the top-level status
 * is 0, it stores them in ManagerData as premium_data and Message. Any other status leaves both
 * unchanged.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.json.JSONException;
import org.json.JSONObject;

public class parsePremiumResponse extends Handler {
	
	@Override
	public void parse(int id,JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				int status = jsonObject.getInt("status");
				setStatus(0);
				
				String strData = jsonObject.getString("data");
				if (status == 0) {
					String msgSts = ""; String msg = "";
					JSONObject obj = new JSONObject(strData);
					if(obj!=null)
					{
						try {
							// "id" is read first, so a missing "stat" keeps the id with an empty
							// message. A missing "id" stores empty strings for both.
							msgSts = obj.getString("id"); msg = obj.getString("stat");
						} catch (Exception e) {
							
						}
					}
					ManagerData.instance().premium_data = msgSts;
					ManagerData.instance().Message = msg;
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void parseHTML(int id, String htmlString) {
		
		
	}

}
