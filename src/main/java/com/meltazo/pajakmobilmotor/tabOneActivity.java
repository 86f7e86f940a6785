/*
 * A tab that takes a vehicle plate typed by the user, works out its region from the plate's prefix
 * code, and starts the matching lookup. The lookup is either a captcha flow run by pajakJatim or
 * pajakKepri, a multi-step flow run by pajakDKI, or a direct request through Request. Every
 * network answer comes back through onHttpResponse as an integer code, which closes the shared
 * progress dialog, swaps one of four prebuilt layers into the mainFrame container and fills in the
 * results. State is shared through singletons: ManagerData holds parsed answers, messages and the
 * premium flag, MyUtil preferences hold the plate and region, and BaseActivity holds the dialog,
 * tracker and ads.
 */
package com.meltazo.pajakmobilmotor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.clientside.pajakDKI;
import com.meltazo.pajakmobilmotor.clientside.pajakJatim;
import com.meltazo.pajakmobilmotor.clientside.pajakKepri;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.handlerClass.DatabaseHandler;
import com.meltazo.pajakmobilmotor.data.listMenuAdapter;
import com.meltazo.pajakmobilmotor.data.model.listData;
import com.meltazo.pajakmobilmotor.data.model.pajakData;

import java.util.ArrayList;

import org.json.JSONObject;

public class tabOneActivity extends Fragment implements HttpListener, MoPubInterstitial.InterstitialAdListener {

    /**
     * Host activity, captured in onAttach. It is the context for fonts, region helpers, ads and
     * the database. Views are looked up through it rather than the root view, because layers added
     * to mainLayer later are only reachable from the activity's hierarchy.
     */
    Activity mAct;
    /**
     * Loaded from assets in onCreateView, before fragment_cekPajak applies them to the plate field
     * and title.
     */
    Typeface bebasRegular, bebasBold;
    /**
     * Cleaned plate text, set when Enter is pressed in the plate field. Captcha submits and the
     * DKI submit reuse it later, so it must stay unchanged for the whole lookup.
     */
    String strNoPLAT;
    /**
     * Container that holds one layer at a time; each showLayer method empties it and adds its own
     * layer.
     */
    FrameLayout mainLayer;
    /**
     * Info, result list, captcha input and captcha result layers. They are inflated once without a
     * parent and reused, so their views only become findable after a showLayer method adds them.
     */
    View layer_info, layer_result, layer_cap, layer_capres;

    /**
     * Region helpers built in onCreateView with this fragment as listener, so their answers arrive
     * in onHttpResponse.
     */
    pajakJatim jatimClass;
    pajakKepri kepriClass;

    /**
     * Runs before onCreateView, which needs mAct for asset loading and helper construction.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mAct = activity;
    }

    /**
     * Reads the premium flag first, because it picks the layout and decides whether any ads are
     * set up. It then builds the plate field, helpers and layers before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fonts must exist before fragment_cekPajak runs below, since it sets them on the plate
        // field and title.
        bebasBold = Typeface.createFromAsset(mAct.getApplicationContext().getAssets(), "BebasNeueBold.otf");
        bebasRegular = Typeface.createFromAsset(mAct.getApplicationContext().getAssets(), "BebasNeueRegular.otf");

        // Any failure reading the premium preference falls back to a free user. A premium user
        // gets a favorite limit of 1000.
        try {
            ManagerData.instance().mIsPremium = MyUtil.instance().get_pref_PremiumUser(getContext());

            if (ManagerData.instance().mIsPremium == true) {
                ManagerData.instance().MAX_FREE_ADDFAVORITE = 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ManagerData.instance().mIsPremium = false;

        }
        // The premium layout replaces the free one. The first inflation is simply discarded for
        // premium users.
        View rootView = inflater.inflate(R.layout.tab_one_activity, null);
        if (ManagerData.instance().mIsPremium == true) {
            rootView = inflater.inflate(R.layout.tab_one_activity_pre, null);
        }


        // Also fires the supported-plate list request; its answer, GET_REQUEST_LISTPLAT_JATIM,
        // fills the info layer.
        fragment_cekPajak(rootView);

        // The DKI helper is kept in ManagerData rather than a field, so onHttpResponse and other
        // code reach the same instance.
        jatimClass = new pajakJatim(mAct, this);
        kepriClass = new pajakKepri(mAct, this);
        ManagerData.instance().dkiClass = new pajakDKI(mAct, this);

        mainLayer = (FrameLayout) rootView.findViewById(R.id.mainFrame);

        // Layers are inflated with no parent so they can be attached to mainLayer later by the
        // showLayer methods.
        LayoutInflater Frameinflat = getLayoutInflater(savedInstanceState);
        layer_info = Frameinflat.inflate(R.layout.info_layout, null);
        layer_result = Frameinflat.inflate(R.layout.result_layout, null);
        layer_cap = Frameinflat.inflate(R.layout.capctha_layout, null);
        layer_capres = Frameinflat.inflate(R.layout.capctharesult_layout, null);

        // Ads are only set up when an activity is attached and the user is not premium. Exceptions
        // here are printed and the view is still returned.
        try {
            if (mAct != null) {
                if (ManagerData.instance().mIsPremium == false) {
                    //ADMOB
                    {
                        // The banner view comes from the root view and is made visible only in
                        // this free-user branch.
                        BaseActivity.instance().mAdView = (AdView) rootView.findViewById(R.id.adView);
                        BaseActivity.instance().mAdView.setVisibility(View.VISIBLE);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        BaseActivity.instance().mAdView.loadAd(adRequest);
                    }

                    //ADMOB Interstitial Ads
                    {

                        // The AdMob interstitial reloads itself after each close, so a later
                        // result screen has one ready to show.
                        BaseActivity.instance().mInterstitialAd = new InterstitialAd(mAct);
                        BaseActivity.instance().mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                        // Set the AdListener.
                        BaseActivity.instance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                            }
                        });
                    }
                    //Mopub Interstitial Ads
                    {
                        // The MoPub interstitial reports to this fragment. A failed load makes
                        // onInterstitialFailed request an AdMob interstitial as the fallback.
                        BaseActivity.instance().mopubInterstitial = new MoPubInterstitial(mAct, getString(R.string.mopub_interstitial_ad_unit_id));
                        BaseActivity.instance().mopubInterstitial.setInterstitialAdListener(this);

                        BaseActivity.instance().mopubInterstitial.load();
                    }
                }
            } else this.getParentFragment().onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Builds a request with a test-device entry and loads it into BaseActivity's AdMob
     * interstitial. It is called after that ad closes and when MoPub fails to load.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        BaseActivity.instance().mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the plate info screen. It is called from the back and reset buttons and when the
     * supported-plate list arrives; exceptions are printed and ignored.
     */
    void showLayerInfo() {

        try {
            mainLayer.removeAllViewsInLayout();
            mainLayer.addView(layer_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the result list screen. onHttpResponse then finds listResult and the buttons through
     * mAct, which only works once this layer is attached.
     */
    void showLayerResult() {

        try {
            mainLayer.removeAllViewsInLayout();
            mainLayer.addView(layer_result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in the captcha layer, then wires its views. The region preference is read again at
     * each click, so buttons act on the area stored by the latest getNOPOL. Listeners are set
     * again every time the layer is shown, replacing the earlier ones.
     */
    public void showLayerCaptcha() {

        try {
            mainLayer.removeAllViewsInLayout();
            mainLayer.addView(layer_cap);

            // Looked up through mAct after addView, because the layer is only now part of the
            // activity's hierarchy.
            TextView txtTitleCapctha = (TextView) mAct.findViewById(R.id.txtTitleCapctha);
            txtTitleCapctha.setTypeface(bebasRegular);

            Button btnCRefresh = (Button) mAct.findViewById(R.id.btnCRefresh);
            // Refresh asks Jatim for a new captcha at UrlHome plus the refresh link from stJatim,
            // but restarts the whole Kepri flow. Any other area only opens the dialog. The dialog
            // is closed later by onHttpResponse, onHttpImage or onError.
            btnCRefresh.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    try {


                        switch (MyUtil.instance().get_pref_NopolArea(getActivity().getApplicationContext())) {
                            case ManagerData.ISJATIM: {
                                // PAJAK JATIM
                                String ref = pajakJatim.UrlHome + ManagerData.instance().stJatim.getRefreshLink();
                                jatimClass.wpRefreshCaptcha(ref);
                                break;
                            }
                            case ManagerData.ISKEPRI: {
                                // PAJAK KEPRI
                                kepriClass.wpAUTO_Kepri();

                                break;
                            }
                        }

                        BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                        BaseActivity.instance().dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

            // Declared final because the anonymous listeners below read it.
            final EditText etCap = (EditText) mAct.findViewById(R.id.eTextCaptcha);

			// setFilters replaces earlier filters, so a field reused after a region change takes
			// the new limit. Areas other than Jatim and Kepri keep whatever limit was set last.
			switch (MyUtil.instance().get_pref_NopolArea(getActivity().getApplicationContext())) {
			case ManagerData.ISJATIM: {
				// jatim - length 3 char
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(3);
				etCap.setFilters(FilterArray);
				break;
			}

			case ManagerData.ISKEPRI: {
				// kepri - length 5 char
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(5);
				etCap.setFilters(FilterArray);
				break;
			}
			}

            Button btnCSubmit = (Button) mAct.findViewById(R.id.btnCSubmit);
            // Sends the stored plate and the typed captcha to the region helper. The answer
            // arrives as GET_REQUEST_RESULT_JATIM or GET_REQUEST_RESULT_KEPRI.
            btnCSubmit.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    try {

                        switch (MyUtil.instance().get_pref_NopolArea(getActivity().getApplicationContext())) {
                            case ManagerData.ISJATIM: {
                                String strCaptcha = etCap.getText().toString();
                                jatimClass.wpSubmitPlat(strNoPLAT, strCaptcha);
                                break;
                            }
                            case ManagerData.ISKEPRI: {
                                String strCaptcha = etCap.getText().toString();
                                kepriClass.wpSubmitPlat(strNoPLAT, strCaptcha);
                                break;
                            }
                        }

                        BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                        BaseActivity.instance().dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Enter does the same as the submit button. Only the key-down of Enter is consumed;
            // every other key event returns false and keeps its normal handling.
            etCap.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {

                        switch (MyUtil.instance().get_pref_NopolArea(getActivity().getApplicationContext())) {
                            case ManagerData.ISJATIM: {
                                String strCaptcha = etCap.getText().toString();
                                jatimClass.wpSubmitPlat(strNoPLAT, strCaptcha);
                                break;
                            }

                            case ManagerData.ISKEPRI: {
                                String strCaptcha = etCap.getText().toString();
                                kepriClass.wpSubmitPlat(strNoPLAT, strCaptcha);
                                break;
                            }

                        }
                        BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                        BaseActivity.instance().dialog.show();

                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the captcha result layer; its back button returns to the info layer without clearing
     * the plate field.
     */
    public void showLayerCaptchaResult() {

        try {
            mainLayer.removeAllViewsInLayout();
            mainLayer.addView(layer_capres);

            Button btnCSBack = (Button) mAct.findViewById(R.id.btnCSBack);
            btnCSBack.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    showLayerInfo();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the plate list request first, then styles the plate field and wires Enter to start a
     * lookup. It always returns true.
     */
    private boolean fragment_cekPajak(View rootView) {

        Request.instance().getRequestListPlatJatim(this);

        EditText etxtNum = (EditText) rootView.findViewById(R.id.eTextPlat);
        etxtNum.setTypeface(bebasRegular);

        TextView t2 = (TextView) rootView.findViewById(R.id.txtHomePlatTitle);
        t2.setTypeface(bebasBold);

        etxtNum.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {


                    // Non-alphanumeric characters are stripped before the plate is stored and
                    // split, so getNOPOL works on the cleaned form.
                    strNoPLAT = etxtNum.getText().toString();
                    strNoPLAT = MyUtil.instance().cleanAlphaNumeric(strNoPLAT);
                    getNOPOL();
                    return true;
                }
                return false;
            }
        });

        return true;
    }

    /**
     * Saves the plate, splits it with MyUtil into prefix code, number and suffix, and validates
     * the parts. It then sets the region from the plate lists and starts that region's flow. It
     * returns false only for an invalid plate.
     */
    boolean getNOPOL() {

        MyUtil.instance().set_pref_NOPOL(getActivity().getApplicationContext(), strNoPLAT);
        String pCode = MyUtil.instance().getPlatCode(strNoPLAT);
        String pNumber = MyUtil.instance().getPlatNumber(strNoPLAT);
        String pendNumber = MyUtil.instance().getEndPlatCode(strNoPLAT);

        // The prefix code must be 1 to 2 characters, the number non-empty and the suffix at most 3
        // characters; an empty suffix passes. For example, parts "AB", "1234", "XYZ" pass, while a
        // prefix "ABC" fails and shows errNoPolnotvalid.
        if ((pCode.length() <= 0 || pCode.length() > 2) || (pNumber.length() <= 0 || pendNumber.length() > 3)) {
            BaseActivity.instance().showMessage(getString(R.string.errNoPolnotvalid));
            return false;
        }

        // Reset to 0 so a region from the previous plate does not carry over when no list matches.
        MyUtil.instance().set_pref_NopolArea(getActivity().getApplicationContext(), 0);
        // Display form joined with single spaces; parts "L", "1234" and "AB" give "L 1234 AB".
        ManagerData.instance().noPlat = pCode + " " + pNumber + " " + pendNumber;

        // The three lookups run in sequence and are not exclusive, so a code found in more than
        // one list ends with the last match: Jabar over Kepri over Jatim. A code found
        // in none keeps area 0 and takes the default branch.
        if (ManagerData.instance().listPlatJatim != null) {
            // compareTo equal to 0 means an exact, case-sensitive match with a list entry; a null
            // list skips that region entirely.
            String[] platarr = ManagerData.instance().listPlatJatim;
            for (String value : platarr) {
                if (pCode.compareTo(value) == 0) {
                    // plat JATIM
                    MyUtil.instance().set_pref_NopolArea(getActivity().getApplicationContext(), ManagerData.ISJATIM);
                    break;
                }
            }
        }

        if (ManagerData.instance().listPlatKepri != null) {
            String[] platarr = ManagerData.instance().listPlatKepri;
            for (String value : platarr) {
                if (pCode.compareTo(value) == 0) {
                    // plat KEPRI
                    MyUtil.instance().set_pref_NopolArea(getActivity().getApplicationContext(), ManagerData.ISKEPRI);
                    break;
                }
            }
        }

        if (ManagerData.instance().listPlatJabar != null) {
            String[] platarr = ManagerData.instance().listPlatJabar;
            for (String value : platarr) {
                if (pCode.compareTo(value) == 0) {
                    // plat JABAR
                    MyUtil.instance().set_pref_NopolArea(getActivity().getApplicationContext(), ManagerData.ISJABAR);
                    break;
                }
            }
        }

        // Cleared so that onHttpResponse, which treats a non-null list as a found result, only
        // sees data from this new lookup.
        ManagerData.instance().respListPjk = null;
        switch (MyUtil.instance().get_pref_NopolArea(getActivity().getApplicationContext())) {
            case ManagerData.ISJATIM: {
                // JATIM
                ManagerData.instance().notFoundMsg = "";
                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Submit").setAction("PlatJatim - " + pCode).build());

                BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                BaseActivity.instance().dialog.show();

                // The captcha layer is shown before the page is fetched so its views exist when
                // the captcha image arrives.
                showLayerCaptcha();
                // Its answer, GET_REQUEST_JATIM, downloads the captcha image into the captcha
                // layer shown just above.
                jatimClass.wpAUTO_Jatim();
                break;
            }
            case ManagerData.ISKEPRI: {
                // KEPRI
                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Submit").setAction("PlatKepri - " + pCode).build());

                BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                BaseActivity.instance().dialog.show();

                // Shown before the request for the same reason as Jatim; the GET_REQUEST_KEPRI
                // answer shows it again and loads the image.
                showLayerCaptcha();
                kepriClass.wpAUTO_Kepri();
                break;
            }
            case ManagerData.ISJABAR: {
                // JABAR
                BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                BaseActivity.instance().dialog.show();

                // Jabar skips the captcha and passes the dialog into the request. The answer
                // arrives in onHttpResponse under the plate or Jabar codes.
                Request.instance().getRequestPlat(BaseActivity.instance().dialog, this, strNoPLAT, "JABAR");
                break;
            }
            default: {
                // ALL PLAT NOT JATIM
                if (pCode.toUpperCase().contentEquals("B")) {
                    BaseActivity.instance().showChoosePlatB(null, getActivity().getApplicationContext(), this);
                    break;
                }

                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Submit").setAction("Plat " + pCode).build());

                BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                BaseActivity.instance().dialog.show();

                // Every other region sends the raw plate with an empty region tag.
                Request.instance().getRequestPlat(BaseActivity.instance().dialog, this, strNoPLAT, "");
            }
        }

        // True for every valid plate, including the "B" branch that only opens the chooser.
        return true;
    }

    /**
     * Routes each network answer by its code; every path returns 0. Most branches swap a layer
     * first and then look up its views through mAct, so that order must be kept.
     */
    @Override
    public int onHttpResponse(int code, Handler data) {

        // the first two DKI pages keep the progress dialog open for the follow-up request
        if (code != Request.GET_REQUEST_DKI && code != Request.GET_REQUEST_DKI_SUBMIT) {
            try {
                // Nulling the dialog marks it as closed for later handlers. A missing dialog makes
                // dismiss throw, and that is silently ignored.
                BaseActivity.instance().dialog.dismiss();
                BaseActivity.instance().dialog = null;
            } catch (Exception e) {
            }
        }

        // The captcha image URL is UrlHome plus stJatim's image path. It is loaded into the
        // WebView of the captcha layer, which getNOPOL already attached, and the layer is shown
        // again to rewire its controls.
        if (code == Request.GET_REQUEST_JATIM) {
            try {

                WebView wbView = (WebView) mAct.findViewById(R.id.wbCaptcha);
                jatimClass.wpDownloadCaptcha(pajakJatim.UrlHome + ManagerData.instance().stJatim.getImg(), wbView);

                showLayerCaptcha();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == Request.GET_REQUEST_CAPTCHA) {
            try {

                WebView wbView = (WebView) mAct.findViewById(R.id.wbCaptcha);
                jatimClass.wpDownloadCaptcha(pajakJatim.UrlHome + ManagerData.instance().urlNewCaptcha, wbView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == Request.GET_REQUEST_RESULT_JATIM) {
            // Shown first so wbResult can be found through the activity.
            showLayerCaptchaResult();

            WebView wbView = (WebView) mAct.findViewById(R.id.wbResult);
            // Empty notFoundMsg means found: UrlHome + "/" + the result image path is loaded.
            // Otherwise UrlHome alone is loaded into the result view.
            if (ManagerData.instance().notFoundMsg.length() == 0) {
                try {
                    BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("TabONE").setAction("NopolJatimFound").build());

                    jatimClass.wpShowResult(pajakJatim.UrlHome + "/"
                            + ManagerData.instance().stJatim.getImageResult(), wbView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("TabONE").setAction("NopolJatimNotFound").build());
                    jatimClass.wpShowResult(pajakJatim.UrlHome, wbView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (code == Request.GET_REQUEST_KEPRI) {
            try {
                // Unlike Jatim, the layer is shown before the WebView lookup, because this is the
                // first point where Kepri needs the captcha views after a refresh.
                showLayerCaptcha();
                WebView wbView = (WebView) mAct.findViewById(R.id.wbCaptcha);
                kepriClass.wpDownloadCaptcha(pajakKepri.UrlPajakInfo + ManagerData.instance().stKepri.getImg(), wbView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (code == Request.GET_REQUEST_RESULT_KEPRI) {
            try {
                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("TabONE").setAction("NopolKepriFound").build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the AdMob interstitial is tried for Kepri results, and only when it has
            // finished loading.
            if (ManagerData.instance().mIsPremium == false) {
                if (BaseActivity.instance().mInterstitialAd.isLoaded()) {
                    BaseActivity.instance().mInterstitialAd.show();
                }
            }

            try {
                showLayerCaptchaResult();

                WebView wbView = (WebView) mAct.findViewById(R.id.wbResult);
                // Result image URL is UrlPajakInfo plus stKepri's result path.
                kepriClass.wpShowResult(pajakKepri.UrlPajakInfo
                        + ManagerData.instance().stKepri.getImageResult(), wbView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 404) {
            try {
                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Error").setAction("Internet Connection timeout..").build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseActivity.instance().showMessage("Internet Connection timeout..");
            return 0;
        } else if (code == Request.GET_REQUEST_LISTPLAT_JATIM) {
            // The info views are appended to layInfo each time the list answer arrives; nothing
            // here removes earlier entries.
            if (ManagerData.instance().infoSupported != null) {
                // The info layer is attached first so layInfo exists. An empty array still shows
                // the layer but adds no text.
                showLayerInfo();

                LinearLayout layInfo = (LinearLayout) mAct.findViewById(R.id.layInfo);

                // A local copy of the regular font, loaded again from assets; it shadows the field
                // of the same name inside this branch.
                Typeface bebasRegular = Typeface.createFromAsset(mAct.getApplicationContext().getAssets(), "BebasNeueRegular.otf");
                int len = ManagerData.instance().infoSupported.length;
                // One bold header line is added, then one line per supported entry; an array of 3
                // entries adds 4 TextViews.
                if (len > 0) {

                    TextView infoText = new TextView(mAct);
                    try {
                        infoText.setText(getActivity().getString(R.string.homeinfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    infoText.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    infoText.setTypeface(bebasRegular, Typeface.BOLD);
                    infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    infoText.setGravity(Gravity.CENTER);
                    try {
                        infoText.setTextColor(getActivity().getResources().getColor(R.color.darkgreen2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        infoText.setPadding(5, 5, 5, 5);
                        layInfo.addView(infoText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int k = 0; k < len; k++) {

                            TextView infoText1 = new TextView(mAct);
                            infoText1.setText(ManagerData.instance().infoSupported[k]);

                            infoText1.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                            infoText1.setTypeface(bebasRegular, Typeface.NORMAL);
                            infoText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            infoText1.setGravity(Gravity.CENTER);
                            infoText1.setPadding(5, 5, 5, 5);
                            layInfo.addView(infoText1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (code == Request.GET_REQUEST_PLAT || code == Request.DO_SEND_JABAR || code == Request.GET_REQUEST_JATENG) {
            // A non-null list means results for the plate, Jabar and Jateng answers alike; only
            // without a list do the codes split into message or follow-up handling.
            if (ManagerData.instance().respListPjk != null) {

                // MoPub is preferred when it is ready; otherwise the AdMob interstitial is shown
                // if it has loaded.
                if (ManagerData.instance().mIsPremium == false) {
                    try {
                        if (BaseActivity.instance().mopubInterstitial.isReady()) {
                            BaseActivity.instance().mopubInterstitial.show();
                        } else {
                            if (BaseActivity.instance().mInterstitialAd.isLoaded()) {
                                BaseActivity.instance().mInterstitialAd.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The shared list is handed to listMenuAdapter directly, so the adapter shows
                // whatever ManagerData holds.
                ArrayList<listData> newsData = ManagerData.instance().respListPjk;

                try {
                    BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("TabONE").setAction("NopolFound").build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shown before the ListView and buttons are looked up, since they live in the
                // result layer.
                showLayerResult();
                try {
                    ListView listsMenu = (ListView) mAct.findViewById(R.id.listResult);
                    listMenuAdapter adapter = new listMenuAdapter(mAct, newsData);
                    listsMenu.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

                Button btnReset = (Button) mAct.findViewById(R.id.btnReset);
                // Reset returns to the info layer and empties the plate field. strNoPLAT and the
                // stored preferences are left as they are.
                btnReset.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            showLayerInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            EditText etxt = (EditText) mAct.findViewById(R.id.eTextPlat);
                            etxt.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button btnFav = (Button) mAct.findViewById(R.id.btnFavorite);
                // Saves the current result as a favorite if the stored count is under
                // MAX_FREE_ADDFAVORITE. With the premium limit of 1000, 999 stored rows still
                // allow a save, while 1000 shows the premium message instead. The database handle
                // is closed on every path through the handler.
                btnFav.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {

                        DatabaseHandler db = new DatabaseHandler(mAct.getApplicationContext());
                        // The first row of the result list is used as the plate key for the
                        // favorite entry; it starts empty so a missing or empty result list does
                        // not stop the favorite lookup.
                        String Nopol = "";
                        try {
                            // The first result row's data is the key looked up in the favorites;
                            // any failure leaves the empty string.
                            Nopol = ManagerData.instance().respListPjk.get(0).getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int totDataOnDB = db.getTotalOnFavorite();

                        // The premium limit is applied again here, in case the flag changed after
                        // onCreateView.
                        if (ManagerData.instance().mIsPremium == true) {
                            ManagerData.instance().MAX_FREE_ADDFAVORITE = 1000;
                            Log.i("OTOJak", "isPremium User");
                        }

                        if (totDataOnDB < ManagerData.instance().MAX_FREE_ADDFAVORITE) {
                            // add to favorite
                            BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("TabONE").setAction("AddtoFavorite").build());

                            // A positive id means the plate is already stored, so that row is
                            // updated; otherwise AddtoFavorite, which gets no plate argument, adds
                            // a new row.
                            int idOnDB = db.isOnTheFavorite(Nopol);

                            if (idOnDB > 0) {
                                int id = db.updateTheFavorite(idOnDB);
                                // Return values 0 and -1 show no toast, so only other ids report
                                // success.
                                if (id != 0 && id != -1)
                                    Toast.makeText(mAct.getApplicationContext(),
                                            "Updated!", Toast.LENGTH_SHORT).show();
                            } else {
                                int id = db.AddtoFavorite();
                                if (id != 0 && id != -1)
                                    Toast.makeText(mAct.getApplicationContext(),
                                            "Saved!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            try {
                                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("AddFavorite").setAction("You have to reach the Maximum data Add to Favorite").build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BaseActivity.instance().showPremiumMessage();
                        }
                        db.close();
                    }
                });
            } else if (code == Request.DO_SEND_JABAR) {
                // Messages of one character or less are ignored here, unlike the DKI result which shows
                // any non-empty message.
                if (ManagerData.instance().Message.length() > 1) {
                    // Shown to the user and also sent to the tracker, with the message text as the
                    // event action.
                    try {
                        BaseActivity.instance().showMessage(ManagerData.instance().Message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Error").setAction(ManagerData.instance().Message).build());
                }
            } else {
                // Without a result list, the plate and Jateng codes fall back to the stored region
                // to decide what to show.
                switch (MyUtil.instance().get_pref_NopolArea(getActivity().getApplicationContext())) {
                    case ManagerData.ISJABAR: {
                        try {
                            //JABAR
                            BaseActivity.instance().showConfirm2SMS(null, getActivity().getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // The DKI area is set by the region dialog, not in getNOPOL. A Message equal to "-4" starts the automatic
                    // DKI flow and reopens the progress dialog; any other Message is ignored in
                    // this case.
                    case ManagerData.ISDKI: {
                        // Compared as exact text with contentEquals; a Message of "-4" restarts
                        // the DKI sequence with the progress dialog open.
                        String tmpOK = "-4";
                        if (ManagerData.instance().Message.contentEquals(tmpOK)) {
                            ManagerData.instance().dkiClass.wpAUTO_DKI();
                            BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
                            BaseActivity.instance().dialog.show();
                        }
                        break;
                    }
                    default: {
                        // Messages longer than one character are shown and tracked. For example,
                        // "-4" in a non-DKI area has length 2 and is shown as text.
                        if (ManagerData.instance().Message.length() > 1) {
                            try {
                                BaseActivity.instance().showMessage(ManagerData.instance().Message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Error").setAction(ManagerData.instance().Message).build());
                        }
                    }
                }
            }
        } else if (code == Request.GET_REQUEST_DKI) {
            // The first two DKI pages continue the sequence, which is why the dialog was kept open
            // for them.
            ManagerData.instance().dkiClass.wpAUTO_DKI();
        } else if (code == Request.GET_REQUEST_DKI_SUBMIT) {

            // The DKI submit uses the plate stored when the lookup began; no captcha is passed on
            // this path.
            ManagerData.instance().dkiClass.wpSubmitPlat(strNoPLAT);

        } else if (code == Request.GET_REQUEST_DKI_RESULT) {
            // For the DKI result a non-empty Message takes priority over any result list, so an error is
            // shown even if respListPjk still holds data.
            if (ManagerData.instance().Message.length() > 0) {

                try {
                    // The error text also becomes the tracker action, so each distinct message is
                    // logged as its own event.
                    BaseActivity.instance().showMessage(ManagerData.instance().Message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Error").setAction(ManagerData.instance().Message).build());
            } else if (ManagerData.instance().respListPjk != null) {

                // Same ad rule as the plate results: MoPub when ready, otherwise a loaded AdMob
                // interstitial.
                if (ManagerData.instance().mIsPremium == false) {
                    try {
                        if (BaseActivity.instance().mopubInterstitial.isReady()) {
                            BaseActivity.instance().mopubInterstitial.show();
                        } else {
                            if (BaseActivity.instance().mInterstitialAd.isLoaded()) {
                                BaseActivity.instance().mInterstitialAd.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                ArrayList<listData> newsData = ManagerData.instance().respListPjk;

                try {
                    BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("TabONE").setAction("NopolFound").build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The result layer is attached before its list and buttons are looked up.
                showLayerResult();

                try {
                    ListView listsMenu = (ListView) mAct.findViewById(R.id.listResult);
                    listMenuAdapter adapter = new listMenuAdapter(mAct, newsData);
                    listsMenu.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

                Button btnReset = (Button) mAct.findViewById(R.id.btnReset);
                // Same reset behavior as the plate result screen: info layer and an empty plate
                // field.
                btnReset.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {

                        try {
                            showLayerInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            EditText etxt = (EditText) mAct.findViewById(R.id.eTextPlat);
                            etxt.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button btnFav = (Button) mAct.findViewById(R.id.btnFavorite);
                // Same favorite rule as the plate result screen: count against the limit, then
                // update an existing row or add a new one.
                btnFav.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {

                        DatabaseHandler db = new DatabaseHandler(mAct.getApplicationContext());
                        String Nopol = "";
                        try {
                            Nopol = ManagerData.instance().respListPjk.get(0).getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int totDataOnDB = db.getTotalOnFavorite();

                        if (ManagerData.instance().mIsPremium == true) {
                            ManagerData.instance().MAX_FREE_ADDFAVORITE = 1000;
                            Log.i("OTOJak", "isPremium User");
                        }

                        if (totDataOnDB < ManagerData.instance().MAX_FREE_ADDFAVORITE) {
                            // add to favorite
                            BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("TabONE").setAction("AddtoFavorite").build());

                            int idOnDB = db.isOnTheFavorite(Nopol);

                            if (idOnDB > 0) {
                                int id = db.updateTheFavorite(idOnDB);
                                if (id != 0 && id != -1)
                                    Toast.makeText(mAct.getApplicationContext(),
                                            "Updated!", Toast.LENGTH_SHORT).show();
                            } else {
                                int id = db.AddtoFavorite();
                                if (id != 0 && id != -1)
                                    Toast.makeText(mAct.getApplicationContext(),
                                            "Saved!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            try {
                                BaseActivity.instance().mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("AddFavorite").setAction("You have to reach the Maximum data Add to Favorite").build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BaseActivity.instance().showPremiumMessage();
                        }
                        db.close();
                    }
                });

                try {

                    // The parsed DKI data is copied field by field under fixed keys into a JSON
                    // object and sent with the plate through doSubmitDKI. Any failure here, such
                    // as missing data, is printed and the results already shown stay visible.
                    pajakData SVRdata = ManagerData.instance().respPjkData;

                    JSONObject obj = new JSONObject();

                    obj.put("NoPol", SVRdata.getNoPol());
                    obj.put("Merek", SVRdata.getMerek());
                    obj.put("MerekTipe", SVRdata.getMerekTipe());
                    obj.put("Jenis", SVRdata.getJenis());
                    obj.put("Tahun", SVRdata.getTahun());
                    obj.put("NilaiJual", SVRdata.getNilaiJual());
                    obj.put("Bobot", SVRdata.getBobot());
                    obj.put("Warna", SVRdata.getColor());
                    obj.put("Pajak", SVRdata.getPajak());
                    obj.put("SWDKLLJ", SVRdata.getSWDKLLJ());
                    obj.put("TglPajak", SVRdata.getTglPajak());
                    obj.put("TglSWDKLLJ", SVRdata.getTglSWDKLLJ());
                    obj.put("TglSTNK", SVRdata.getTglSTNK());
                    obj.put("Progressif", SVRdata.getProgressif());
                    obj.put("DendaPajak", SVRdata.getDendaPajak());
                    obj.put("DendaSWDKLLJ", SVRdata.getDendaSWDKLLJ());

                    // send to server
                    Request.instance().doSubmitDKI(this, strNoPLAT, obj.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The return value is always 0, whatever the code.
        return 0;
    }

    /**
     * An image arrived, so the progress dialog opened for the captcha or result is closed; the
     * bitmap itself is not handled here.
     */
    @Override
    public void onHttpImage(Bitmap img, Object obj) {
        try {
            BaseActivity.instance().dialog.dismiss();
            BaseActivity.instance().dialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * On error the dialog is closed with no message to the user, so the current layer stays as it
     * was.
     */
    @Override
    public void onError(int code, Handler data) {
        try {
            BaseActivity.instance().dialog.dismiss();
            BaseActivity.instance().dialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Only closes the shared dialog and returns 0.
     */
    @Override
    public int onHttpAuthorized(int code) {
        try {
            BaseActivity.instance().dialog.dismiss();
            BaseActivity.instance().dialog = null;
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * Destroys the MoPub interstitial before the fragment goes away. For premium users this
     * fragment never created one, and the resulting exception is printed and ignored.
     */
    @Override
    public void onDestroy() {
        try {
            BaseActivity.instance().mopubInterstitial.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    //MoPub
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    /**
     * A failed MoPub load triggers an AdMob interstitial request, so the result screens still have
     * an ad to fall back to.
     */
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        requestNewInterstitial();
    }

    /**
     * Nothing is done when the MoPub ad is shown.
     */
    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    /**
     * Clicks on the MoPub ad are not handled.
     */
    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    /**
     * Unlike the AdMob close handler, dismissing the MoPub ad does not load a new one.
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }
}
