/*
 * Drives the DKI tax site through a hidden WebView, creating a new view for each step, with every
 * step aimed at ManagerData's uri_dklib. wpAUTO_DKI loads the first page with fresh session
 * cookies when stDKI_1 is null, and otherwise posts that state's fields back. wpSubmitPlat posts
 * the plate together with stDKI_2's fields and clears stDKI_1. Each page, once loaded, runs
 * injected JavaScript that hands its HTML to the HTMLOUT bridge, which passes it with that step's
 * request code to Parser and on to the HttpListener given at construction.
 */
package com.meltazo.pajakmobilmotor.clientside;

import android.app.Activity;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Parser;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.dkiDataCode;
import com.meltazo.pajakmobilmotor.data.model.dkiSubmitDataCode;

import org.apache.http.util.EncodingUtils;

public class pajakDKI {

	Activity loAct;
	HttpListener httpl;
	WebView wbView;

	public pajakDKI(Activity mact, HttpListener hl) {
		loAct = mact;
		httpl = hl;
	}

	// First page (code 16), then its code form posted back (code 17).
	public void wpAUTO_DKI(){
		dkiDataCode st = ManagerData.instance().stDKI_1;
		if (st == null) {
			// Old session cookies are dropped so the first page opens a new session.
			CookieManager.getInstance().removeSessionCookie();
			newPage(Request.GET_REQUEST_DKI).loadUrl(ManagerData.instance().uri_dklib);
		} else {
			String postData = "kodel="+st.getKodel()+"&kodei="+st.getKodei()+"&tombol="+st.getTombol()+"&flag="+st.getFlag()
					+"&cflag="+st.getCflag()+"&PESAN="+st.getPESAN();
			newPage(Request.GET_REQUEST_DKI_SUBMIT).postUrl(ManagerData.instance().uri_dklib, EncodingUtils.getBytes(postData, "UTF-8"));
		}
	}

	// Plate form (code 18); every DKI plate starts with B, so only its number and end letters go.
	public void wpSubmitPlat(String platNum){
		// stDKI_2 must be set before this call, because its getters are called without a null
		// check.
		dkiSubmitDataCode st = ManagerData.instance().stDKI_2;
		String postData = "tombol="+st.getTombol()+"&flag="+st.getFlag()+"&PESAN="+st.getPESAN()
				+"&pola="+MyUtil.instance().getPlatNumber(platNum)+"&polh="+MyUtil.instance().getEndPlatCode(platNum);
		// Clearing stDKI_1 makes the next wpAUTO_DKI start again from the first page.
		ManagerData.instance().stDKI_1 = null;
		newPage(Request.GET_REQUEST_DKI_RESULT).postUrl(ManagerData.instance().uri_dklib, EncodingUtils.getBytes(postData, "UTF-8"));
	}

	private WebView newPage(int code) {
		// Each step replaces wbView with a new view, so only the latest page is held here.
		wbView = new WebView(loAct);
		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.getSettings().setDomStorageEnabled(true);
		wbView.setWebChromeClient(new WebChromeClient());
		// The bridge carries this step's code, which tells Parser which page the HTML belongs to.
		wbView.addJavascriptInterface(new MyJavaScript_DKI(code), "HTMLOUT");
		wbView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("meltazo", url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("meltazo", "onPageFinished Load JScript : " + url);
				String ht = "javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
				view.loadUrl(ht);
			}
		});
		// the site's session cookie carries the form from one page to the next
		CookieManager.getInstance().setAcceptCookie(true);
		return wbView;
	}

	// Load JavaScript Pajak DKI
	public class MyJavaScript_DKI {
		int code;

		public MyJavaScript_DKI(int code) {
			this.code = code;
		}

		@JavascriptInterface
		public void showHTML(String html) {
			// Exceptions from parsing are printed and go no further, so the listener gets no call
			// for that page.
			try {
				Parser.instance().parse(code, html, httpl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
