/*
 * Builds form-encoded request bodies for each server method and starts one Agent per call, all
 * aimed at the same host plus PATH. Each public method joins a "method=" name with app fields from
 * ManagerData and, for most, device fields from android.os.Build. It then passes the body and an
 * int request code to request. Agent sends the body, and Parser later uses the code to decide how
 * to read the reply. The host is static and can be changed through setHOST.
 */
package com.meltazo.pajakmobilmotor.agent;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;

import com.meltazo.pajakmobilmotor.data.ManagerData;

public class Request {
    /**
     * Static, so setHOST changes the target for every request built afterwards, including relative
     * paths resolved in Agent.openUrl.
     */
    private static String HOST = "https://app.samsat-info.example";
	public static final String PATH = "/public/index.php?";
	private static Request instance = new Request();
	/**
	 * Sent as the first form field, method=..., of the matching request body.
	 */
	public static final String METHODE_CHK_URL = "urlCheck";
	public static final String METHODE_DO_SEND_DKIINSERT = "insBnew";
	public static final String METHODE_GET_LICENCE_KEY = "licenceKEY";
	public static final String METHODE_PREMIUM_RECORD = "premiumRecord";
	public static final String METHODE_CHECK_PREMIUM = "premiumCheck";
	public static final String METHODE_REQUEST_PLAT = "reqPlat";
	public static final String METHODE_REQUEST_NEAREST_SAMSAT = "reqNearest";
	public static final String METHODE_REQUEST_LISTPLAT_JATIM = "reqListPlatJatim";
	public static final String METHODE_SEND_JABAR = "sendJabar";


	/**
	 * Request codes carried through Agent to Parser. Values must stay distinct because Parser
	 * compares against them in a switch and in its raw-text list. Codes 3, 5, 8, 9, 15, 16, 17, 18
	 * and 20 are read as raw text, and the rest as JSON.
	 */
	public static final int GET_CHECK_URL 				= 1;
	public static final int GET_REQUEST_KTP 			= 2;

    public static final int GET_REQUEST_JATIM 			= 3;
    public static final int GET_REQUEST_LISTPLAT_JATIM  = 6;

	public static final int GET_REQUEST_RESULT_JATIM 	= 5;
	public static final int GET_REQUEST_RESULT_KEPRI 	= 9;

	public static final int GET_REQUEST_KEPRI 			= 8;


	public static final int GET_REQUEST_DKI 			= 16;
	public static final int GET_REQUEST_DKI_SUBMIT	 	= 17;
    public static final int GET_REQUEST_DKI_RESULT	 	= 18;
    public static final int GET_REQUEST_DKI_NEW         = 20;
    public static final int DO_SEND_DKI_INSERTNEW       = 19;
	public static final int GET_REQUEST_JATENG			= 15;
	public static final int GET_REQUEST_CAPTCHA 		= 4;

	public static final int GET_REQUEST_PLAT 			= 7;
	public static final int DO_SEND_JABAR 				= 11;

	public static final int GET_REQUEST_NEAREST_SAMSAT	= 10;


	public static final int GET_PAYMENT_PREMIUM 		= 13;
	public static final int DO_PAYMENT_PREMIUM 			= 12;
	public static final int GET_IAP_LICENCEKEY 			= 14;

	/**
	 * Eagerly created singleton; it holds no per-request state, because every call builds a fresh
	 * Agent.
	 */
	public static Request instance() {
		return instance;
	}
	/**
	 * Shows the optional progress dialog if it is not already showing, then returns at once. The
	 * new Agent gives each request its own queue entry and retry flag, and the reply arrives later
	 * through the listener.
	 */
	private void request(Dialog progress, HttpListener listen, String url, Object data, int code) {
		if(progress!=null && !progress.isShowing()) {
			progress.show();
		}
		Agent a = new Agent();
		a.openUrl(listen, url, data, code);
	}
	public void getURLLink(HttpListener listen)
    {
        // Thirteen fields: method, three from ManagerData and nine from android.os.Build. They are
        // joined without encoding, unlike the plate values in later methods.
        String param = "method=" + METHODE_CHK_URL +
                "&appname=" + ManagerData.instance().AppName +
                "&appversion=" + ManagerData.instance().AppVersionName +
                "&device_imei=" + ManagerData.instance().IMEID +
                "&device_name=" + android.os.Build.DEVICE +
                "&device_model=" + android.os.Build.MODEL +
                "&device_manufacturer=" + android.os.Build.MANUFACTURER +
                "&device_hardware=" + android.os.Build.HARDWARE +
                "&device_product=" + android.os.Build.PRODUCT +
                "&device_os=" + android.os.Build.VERSION.SDK_INT +
                "&device_os_release=" + android.os.Build.VERSION.RELEASE +
                "&device_brand=" + android.os.Build.BRAND +
                "&device_build_id=" + android.os.Build.ID;
        // A full URL is passed, so Agent.openUrl uses it unchanged instead of prepending the host
        // again.
        String urls = getHOST() + PATH;
        request(null, listen, urls, param, GET_CHECK_URL);
    }
    /**
     * Same body layout as getURLLink with only the method name changed; no progress dialog is
     * shown.
     */
    public void getRequestListPlatJatim(HttpListener listen)
    {
        String param = "method=" + METHODE_REQUEST_LISTPLAT_JATIM +
                "&appname=" + ManagerData.instance().AppName +
                "&appversion=" + ManagerData.instance().AppVersionName +
                "&device_imei=" + ManagerData.instance().IMEID +
                "&device_name=" + android.os.Build.DEVICE +
                "&device_model=" + android.os.Build.MODEL +
                "&device_manufacturer=" + android.os.Build.MANUFACTURER +
                "&device_hardware=" + android.os.Build.HARDWARE +
                "&device_product=" + android.os.Build.PRODUCT +
                "&device_os=" + android.os.Build.VERSION.SDK_INT +
                "&device_os_release=" + android.os.Build.VERSION.RELEASE +
                "&device_brand=" + android.os.Build.BRAND +
                "&device_build_id=" + android.os.Build.ID;
        String urls = getHOST() + PATH;
        request(null, listen, urls, param, GET_REQUEST_LISTPLAT_JATIM);
    }
    /**
     * The plate goes through Uri.encode, so spaces and reserved characters are percent-encoded,
     * e.g. "B 1234 XY" is sent as "B%201234%20XY"; type is appended as given.
     */
    public void getRequestPlat(Dialog progress, HttpListener listen, String NoPlat,String type)
    {
        String param = "method=" + METHODE_REQUEST_PLAT +
                "&appname=" + ManagerData.instance().AppName +
                "&appversion=" + ManagerData.instance().AppVersionName +
                "&device_imei=" + ManagerData.instance().IMEID +
                "&device_name=" + android.os.Build.DEVICE +
                "&device_model=" + android.os.Build.MODEL +
                "&device_manufacturer=" + android.os.Build.MANUFACTURER +
                "&device_hardware=" + android.os.Build.HARDWARE +
                "&device_product=" + android.os.Build.PRODUCT +
                "&device_os=" + android.os.Build.VERSION.SDK_INT +
                "&device_os_release=" + android.os.Build.VERSION.RELEASE +
                "&device_brand=" + android.os.Build.BRAND +
                "&device_build_id=" + android.os.Build.ID +
        		"&plat=" + Uri.encode(NoPlat) +
                "&wilType=" + type;
        String urls = getHOST() + PATH;
        request(progress, listen, urls,param, GET_REQUEST_PLAT);
    }
    /**
     * Sends the plate and the jsonArr text, both percent-encoded, under request code
     * DO_SEND_DKI_INSERTNEW (19), with no progress dialog.
     */
    public void doSubmitDKI(HttpListener listen, String NoPlat, String jsonArr)
    {
        String param = "method=" + METHODE_DO_SEND_DKIINSERT +
                "&appname=" + ManagerData.instance().AppName +
                "&appversion=" + ManagerData.instance().AppVersionName +
                "&device_imei=" + ManagerData.instance().IMEID +
                "&device_name=" + android.os.Build.DEVICE +
                "&device_model=" + android.os.Build.MODEL +
                "&device_manufacturer=" + android.os.Build.MANUFACTURER +
                "&device_hardware=" + android.os.Build.HARDWARE +
                "&device_product=" + android.os.Build.PRODUCT +
                "&device_os=" + android.os.Build.VERSION.SDK_INT +
                "&device_os_release=" + android.os.Build.VERSION.RELEASE +
                "&device_brand=" + android.os.Build.BRAND +
                "&device_build_id=" + android.os.Build.ID +
                "&plat=" + Uri.encode(NoPlat) +
                "&pfill=" + Uri.encode(jsonArr);
        String urls = getHOST() + PATH;
        request(null, listen, urls,param, DO_SEND_DKI_INSERTNEW);
    }
    /**
     * Shorter body with no device details: method, app fields, IMEI, then the coordinates appended
     * exactly as the caller passes them.
     */
    public void getNearestSamsat(Dialog progress, HttpListener listen, String Long, String Lat)
    {
        String param = "method=" + METHODE_REQUEST_NEAREST_SAMSAT +
                "&appname=" + ManagerData.instance().AppName +
                "&appversion=" + ManagerData.instance().AppVersionName +
                "&device_imei=" + ManagerData.instance().IMEID +
                "&long=" + Long +
                "&lat=" + Lat;
        String urls = getHOST() + PATH;
        request(progress, listen, urls,param, GET_REQUEST_NEAREST_SAMSAT);
    }
	/**
	 * Both the message text and the plate are percent-encoded; Parser reads the DO_SEND_JABAR
	 * reply with the same handler as GET_REQUEST_PLAT.
	 */
	public void sendInfoJabar(Dialog progress, HttpListener listen, String isiSMS,String NoPlat) {
		String param = "method=" + METHODE_SEND_JABAR +
				"&appname=" + ManagerData.instance().AppName +
				"&appversion=" + ManagerData.instance().AppVersionName +
				"&device_imei=" + ManagerData.instance().IMEID +
				"&isiSMS=" + Uri.encode(isiSMS) +
				"&plat=" + Uri.encode(NoPlat);
		String urls = getHOST() + PATH;
		request(progress, listen, urls ,param, DO_SEND_JABAR);
	}
	/**
	 * The literal 12 equals DO_PAYMENT_PREMIUM, so Parser reads the reply with
	 * parsePremiumResponse. The body adds the IMSI, and payLoad is appended without encoding.
	 */
	public void sendInfoPayment(Dialog progress, HttpListener listen, String payLoad) {
		String methode = new String();

		methode = METHODE_PREMIUM_RECORD;

		String param = "method=" + methode +
				"&appname=" + ManagerData.instance().AppName +
				"&appversion=" + ManagerData.instance().AppVersionName +
				"&device_imei=" + ManagerData.instance().IMEID +
				"&imsi=" + ManagerData.instance().IMSI +
				"&payLoad=" + payLoad;
		String urls = Request.instance().getHOST() + PATH;
		Request.instance().request(progress, listen, urls , param, 12);
	}

	/**
	 * Same body as sendInfoPayment but with the check method and the literal 13, equal to
	 * GET_PAYMENT_PREMIUM, which Parser maps to the same handler.
	 */
	public void checkInfoPayment(Dialog progress, HttpListener listen, String payLoad) {
		String methode = new String();
		methode = METHODE_CHECK_PREMIUM;

		String param = "method=" + methode +
				"&appname=" + ManagerData.instance().AppName +
				"&appversion=" + ManagerData.instance().AppVersionName +
				"&device_imei=" + ManagerData.instance().IMEID +
				"&imsi=" + ManagerData.instance().IMSI+
				"&payLoad=" + payLoad;
		String urls = Request.instance().getHOST() + PATH;
		Request.instance().request(progress, listen, urls ,param, 13);
	}
    /**
     * The literal 14 equals GET_IAP_LICENCEKEY, which Parser routes to parseIAPKey; the body
     * carries the IMSI but no payload.
     */
    public void getLicenceKey(Dialog progress, HttpListener listen)
    {
        String methode = new String();
        methode = METHODE_GET_LICENCE_KEY;
        String param = "method=" + methode +
                "&appname=" + ManagerData.instance().AppName +
                "&appversion=" + ManagerData.instance().AppVersionName +
                "&device_imei=" + ManagerData.instance().IMEID +
                "&imsi=" + ManagerData.instance().IMSI;
        String urls = Request.instance().getHOST() + PATH;
        Request.instance().request(progress, listen, urls,param, 14);
    }
	public String getHOST() {
		return HOST;
	}

	/**
	 * Replaces the host for all later requests from any caller, because HOST is static; a request
	 * already started keeps the URL it was built with.
	 */
	public void setHOST(String hOST) {
		HOST = hOST;
	}
}
