/*
 * Reads a configuration response: it sets the handler status and message, then takes two URIs from
 * the nested "data" object. "URI" becomes the Request host and "URI_DKI" goes to
 * ManagerData.uri_dklib. Failures are swallowed, so partial updates can remain.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.json.JSONException;
import org.json.JSONObject;

public class uriParseHandler extends Handler {
	
	@Override
	public void parse(int id,JSONObject jsonObject) {
		try {
			// Status 0 or 1 both map to handler status 0, and any other value stores the request
			// id instead. jsonObject must be non-null, since a NullPointerException is not caught
			// by the JSONException handler.
			int sts = jsonObject.getInt("status");
			if(sts == 1 || sts == 0)
				setStatus(0);
			else
				setStatus(id);
			
			setMsg(jsonObject.getString("msg"));
			
			JSONObject obj = new JSONObject(jsonObject.getString("data"));
			if(obj!=null)
			{
				try {
					{
						// Both reads share one try. A missing "URI" skips both updates, while a
						// missing "URI_DKI" leaves the new host set.
						String uri = obj.getString("URI");
						Request.instance().setHOST(uri);
					}
					{
						String uridki = obj.getString("URI_DKI");
						
						ManagerData.instance().uri_dklib = uridki;
					}
				} catch (Exception e) {
				}
			}
			
		} catch (JSONException ex) {
		}
	}

	@Override
	public void parseHTML(int id, String htmlString) {

	}

}
