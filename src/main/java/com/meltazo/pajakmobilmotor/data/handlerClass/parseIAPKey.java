/*
 * Reads a JSON reply holding a status and a nested JSON string in "data"; when status is 0 it
 * stores that object's "key" in ManagerData.base64EncodedPublicKey.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.json.JSONException;
import org.json.JSONObject;

public class parseIAPKey extends Handler {

    @Override
    public void parse(int req, JSONObject resp) {
		try {
			if (resp != null)
			{
				int status = resp.getInt("status");
				// setStatus(0) runs before "data" is read, whatever value status holds.
				setStatus(0);
				// A missing "data" throws JSONException, caught at the end, so the stored key is
				// left unchanged.
				String strData = resp.getString("data");
				if (status == 0)
				{
					String msgSts = "";
					JSONObject obj = new JSONObject(strData);
					if (obj != null) {
						try {
							// If "key" is missing the error is swallowed and an empty string is
							// stored below, replacing any earlier key.
							msgSts = obj.getString("key");
						} catch (Exception e) {
						}
					}

					ManagerData.instance().base64EncodedPublicKey = msgSts;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void parseHTML(int req, String value) {

    }
}
