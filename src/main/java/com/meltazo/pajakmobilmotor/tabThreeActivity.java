/*
 * Picks a position when its view is created: the BaseActivity values, replaced by the last GPS fix
 * or, failing that, the last network fix. It then shows the shared progress dialog and asks for
 * the nearest offices at that position. Every reply first closes and clears that dialog through
 * onError. On the nearest-office code it binds ManagerData.nearestData to the list, or shows
 * ManagerData.Message when that data is null.
 */
package com.meltazo.pajakmobilmotor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.listSamsatAdapter;

/**
 * Nearest tax offices tab: sends the last known position to the server and lists the offices it
 * returns; a row opens the office's detail dialog.
 */
public class tabThreeActivity extends Fragment implements HttpListener {
    Activity mAct;
    ListView listSamsat;
    String Latitude;
    String Longitude;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here because onCreateView, which runs after onAttach, needs the activity for
        // location and for the adapter.
        mAct = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_three_activity, null);
        listSamsat = (ListView) rootView.findViewById(R.id.listSamsat);

        // Without a known position the BaseActivity defaults ("0") are sent.
        Latitude = BaseActivity.instance().Latitude;
        Longitude = BaseActivity.instance().Longitude;
        // Failures here, such as a SecurityException without location permission, leave the
        // BaseActivity values in place.
        try {
            LocationManager lm = (LocationManager) mAct.getSystemService(Context.LOCATION_SERVICE);
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                Latitude = String.valueOf(loc.getLatitude());
                Longitude = String.valueOf(loc.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
        // Longitude goes before latitude in this call.
        Request.instance().getNearestSamsat(BaseActivity.dialog, this, Longitude, Latitude);
        return rootView;
    }

    @Override
    public int onHttpResponse(int code, Handler data) {
        // Runs for every code, so the dialog closes even on replies this tab does not handle.
        onError(code, data);
        if (code == Request.GET_REQUEST_NEAREST_SAMSAT) {
            if (ManagerData.instance().nearestData != null) {
                listSamsat.setAdapter(new listSamsatAdapter(mAct, ManagerData.instance().nearestData));
                listSamsat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position sent with the request is passed on, so the detail dialog
                        // uses the same origin as the list.
                        BaseActivity.instance().showDetailSamsat(view, position, Latitude, Longitude, mAct);
                    }
                });
            } else {
                BaseActivity.instance().showMessage(ManagerData.instance().Message);
            }
        }
        return 0;
    }

    @Override
    public void onError(int code, Handler data) {
        // Errors here, such as a NullPointerException when an earlier reply already cleared the
        // dialog, are ignored.
        try {
            BaseActivity.instance().dialog.dismiss();
            BaseActivity.instance().dialog = null;
        } catch (Exception e) {
        }
    }

    @Override
    public int onHttpAuthorized(int code) {
        return 0;
    }

    @Override
    public void onHttpImage(Bitmap img, Object obj) {
    }
}
