/*
 * Converts a JSON reply listing Samsat offices into samsatData objects in ManagerData.nearestData,
 * keeping the order received. Message and nearestData are cleared first; status 0 fills the list
 * from "data", status -1 copies "msg" into Message, and any other status leaves both empty.
 * parseHTML does nothing for this request.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.samsatData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class parseNearestSamsat extends Handler {
    @Override
    public void parse(int req, JSONObject json) {
        try {
            if (json != null) {
                int status = json.getInt("status");
                // The status is set to 0 once "status" is read, whatever its value.
                setStatus(0);
                ManagerData.instance().Message = "";
                ManagerData.instance().nearestData = null;

                if (status == 0) {
                    // "data" holds the array as JSON text, which is parsed here; malformed text
                    // throws to the outer catch, leaving nearestData null.
                    String strData = json.getString("data");
                    JSONArray jarr = new JSONArray(strData);

                    if (jarr != null) {
                        try {
                            ManagerData.instance().nearestData = new ArrayList<samsatData>();
                            for (int i=0; i<jarr.length(); i++) {
                                JSONObject obj = jarr.getJSONObject(i);
                                samsatData dt = new samsatData();
                                // Keys are case-sensitive, and "Info" and "Provinsi" are
                                // capitalised, unlike the rest; all eight values, distance
                                // included, are kept as strings.
                                dt.setAddress(obj.getString("address"));
                                dt.setInfo(obj.getString("Info"));
                                dt.setLatitude(obj.getString("latitude"));
                                dt.setLongitude(obj.getString("longitude"));
                                dt.setProvinsi(obj.getString("Provinsi"));
                                dt.setTelp(obj.getString("telp"));
                                dt.setUnit_name(obj.getString("unit_name"));
                                dt.setDistance(obj.getString("distance"));

                                ManagerData.instance().nearestData.add(dt);
                            }
                        } catch (Exception e) {
                            // One bad element discards the whole list, including entries already
                            // added, rather than keeping a partial list.
                            ManagerData.instance().nearestData = null;
                        }
                    }
                } else if(status == -1) {
                    // A status -1 reply without "msg" throws, and Message stays empty.
                    String strMsg =  json.getString("msg");
                    ManagerData.instance().Message = strMsg;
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
