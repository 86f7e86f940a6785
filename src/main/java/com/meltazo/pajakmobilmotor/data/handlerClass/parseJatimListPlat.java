/*
 * Reads a JSON status reply and, when status is 0, copies three optional parts into ManagerData:
 * the "data" string array into listPlatJatim, the "info" string array into infoSupported, and the
 * "lib_urinfo" string into uri_dklib. Each part has its own try/catch, so a missing or malformed
 * key keeps that field's earlier value without stopping the others. parseHTML does nothing for
 * this request.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class parseJatimListPlat extends Handler {
    @Override
    public void parse(int req, JSONObject json) {
        if (json != null) {
            try {
                int status = json.getInt("status");
                // The status is set to 0 whenever "status" can be read, whatever its value; a
                // missing "status" key throws and skips all three parts.
                setStatus(0);

                if (status == 0) {
                    JSONArray jarrList;

                    try {
                        jarrList = json.getJSONArray("data");
                        if(jarrList!=null) {
                            int len = jarrList.length();
                            String[] arrList = new String[len];
                            for (int i = 0; i < len; i++) {
                                // A non-string element, such as a number, fails the cast and
                                // throws, so the whole array is dropped through the catch.
                                arrList[i] = (String) jarrList.get(i);
                            }
                            // An empty array keeps the earlier listPlatJatim rather than clearing
                            // it.
                            if (arrList != null && arrList.length > 0) {
                                ManagerData.instance().listPlatJatim = arrList;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        jarrList = json.getJSONArray("info");
                        if(jarrList!=null) {
                            int len = jarrList.length();
                            String[] arrList = new String[len];
                            for (int i = 0; i < len; i++) {
                                arrList[i] = (String) jarrList.get(i);
                            }
                            if (arrList != null && arrList.length > 0) {
                                // Same rules as for "data": non-string elements drop the whole
                                // array and an empty one changes nothing.
                                ManagerData.instance().infoSupported = arrList;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String URI_DKI = json.getString("lib_urinfo");
                        ManagerData.instance().uri_dklib = URI_DKI;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void parseHTML(int req, String value) {

    }
}
