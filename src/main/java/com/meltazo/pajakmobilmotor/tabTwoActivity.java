/*
 * Fragment that shows the favourites list read from DatabaseHandler and, for non-premium users, a
 * banner that tries MoPub first and switches to AdMob if MoPub fails. The ad views and the list
 * adapter are stored in fields of BaseActivity.instance(), so the banner callbacks and onDestroy
 * act on whatever views that shared object holds at the time. onAttach must run before
 * onCreateView, because the typefaces and the adapter are built from mAct.
 */
package com.meltazo.pajakmobilmotor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.handlerClass.DatabaseHandler;
import com.meltazo.pajakmobilmotor.data.listFavoriteAdapter;
import com.meltazo.pajakmobilmotor.data.model.favListdata;

import java.util.ArrayList;

public class tabTwoActivity extends Fragment implements MoPubView.BannerAdListener {
    Activity mAct = null;
    Typeface bebasBold, bebasRegular;
    Dialog dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for asset and application-context access in onCreateView and fragment_favorit.
        mAct = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // With no container nothing is inflated and null is returned.
        if (container != null) {

            bebasBold = Typeface.createFromAsset(mAct.getApplicationContext().getAssets(), "BebasNeueBold.otf");
            bebasRegular = Typeface.createFromAsset(mAct.getApplicationContext().getAssets(), "BebasNeueRegular.otf");

            try {

                rootView = inflater.inflate(R.layout.tab_two_activity, null);
                // Premium users get the standard layout inflated first and then replaced by the
                // premium one.
                if (ManagerData.instance().mIsPremium){
                    rootView = inflater.inflate(R.layout.tab_two_activity_pre, null);
                }
                fragment_favorit(rootView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // If inflation threw before rootView was assigned, the parent fragment's onStart
                // is invoked instead of setting up ads.
                if (mAct == null || rootView == null) {
                    getParentFragment().onStart();
                } else {
                    if (!ManagerData.instance().mIsPremium) {
                        BaseActivity.instance().mAdView = (AdView) rootView.findViewById(R.id.adView);
                        BaseActivity.instance().moPubView = (MoPubView) rootView.findViewById(R.id.mopubAdView);
                        // Both banners stay hidden until a MoPub load result decides which one is
                        // shown.
                        BaseActivity.instance().mAdView.setVisibility(View.INVISIBLE);
                        BaseActivity.instance().moPubView.setVisibility(View.INVISIBLE);
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                        BaseActivity.instance().moPubView.setAdUnitId(getString(R.string.mopub_banner_ad_unit_id));
                        BaseActivity.instance().moPubView.loadAd();
                        // The listener is attached after loadAd, so the result callbacks land in
                        // onBannerLoaded or onBannerFailed below.
                        BaseActivity.instance().moPubView.setBannerAdListener(this);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * A database failure leaves favData null, and it is still handed to the adapter; adapter
     * exceptions are only printed. The method returns true on every path that completes.
     */
    public boolean fragment_favorit(View rootView) {
        ArrayList<favListdata> favData = null;
        try {
            DatabaseHandler db = new DatabaseHandler(rootView.getContext());
            favData = db.getListFavorite();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TextView txFavHome = (TextView) rootView.findViewById(R.id.txFavHome);
        txFavHome.setTypeface(bebasBold);

        ListView listsFav = (ListView) rootView.findViewById(R.id.listFavorite);
        try {
            BaseActivity.instance().favAdapter = new listFavoriteAdapter(mAct.getApplicationContext(), favData);

            listsFav.setAdapter(BaseActivity.instance().favAdapter);
            BaseActivity.instance().favAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //Tell the ListView to use the specified view to show when the list is empty.
        listsFav.setEmptyView(rootView.findViewById(R.id.empty));
        listsFav.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // Destroys whatever MoPub and AdMob views BaseActivity currently holds; any exception,
            // including when none was set, is only printed.
            BaseActivity.instance().moPubView.destroy();
            BaseActivity.instance().mAdView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        // MoPub succeeded, so its view is shown and the AdMob view is kept hidden.
        BaseActivity.instance().mAdView.setVisibility(View.INVISIBLE);
        BaseActivity.instance().moPubView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

        try {
            // MoPub failed, so an AdMob ad is requested and its view is shown in place of the
            // MoPub one.
            AdRequest adRequest = new AdRequest.Builder().build();
            BaseActivity.instance().mAdView.loadAd(adRequest);

            //visible on admob
            BaseActivity.instance().mAdView.setVisibility(View.VISIBLE);
            BaseActivity.instance().moPubView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
