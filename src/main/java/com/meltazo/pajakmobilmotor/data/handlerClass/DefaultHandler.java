/*
 * Copies the status and msg fields of a JSON reply into the handler state.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHandler extends Handler {

    @Override
    public void parse(int reqCode, JSONObject result) {
        try {
        	int sts = result.getInt("status");
        	// Status 0 and 1 both count as 0. Any other status stores the request code instead, so
        	// status 3 on request 7 gives 7.
        	if (sts == 1|| sts ==0) {
        		this.setStatus(0);
			}else {
				this.setStatus(reqCode);
			}
        	this.setMsg(result.getString("msg"));
		} catch (JSONException e) {
			// malformed response is ignored
		}
	}

	@Override
	public void parseHTML(int reqCode, String result) {

	}

}
