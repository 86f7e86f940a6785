/*
 * Saves a JSON reply's url field as the new captcha address in ManagerData.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.json.JSONObject;

public class parseCaptcha extends Handler {

    @Override
    public void parse(int reqCode, JSONObject result) {
        try {
            String uri = "";
            if (result != null) {
                uri = result.getString("url");
            }
            // A null reply leaves uri empty, so the previous captcha address is kept; a missing
            // url key throws and is only printed.
            if (!uri.isEmpty())
                ManagerData.instance().urlNewCaptcha = uri;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void parseHTML(int reqCode, String result) {

    }
}
