/*
 * Looks up one plate number by posting its three parts from a WebView built on each call. When a
 * page finishes loading, injected script returns the page markup through the HTMLOUT bridge. The
 * bridge passes that markup to Parser under GET_REQUEST_JATENG, and the parser reports to the
 * HttpListener given at construction.
 */
package com.meltazo.pajakmobilmotor.clientside;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Parser;
import com.meltazo.pajakmobilmotor.agent.Request;

import org.apache.http.util.EncodingUtils;

public class pajakJateng {

	Activity loAct;
	/**
	 * Handed to Parser from the bridge callback, which can run after wpSubmitPlat has returned, so
	 * it must stay usable while a lookup is in flight.
	 */
	HttpListener httpl; 
	
	private String UrlPajak = "http://dppad.jatengprov.go.id/info-pajak-kendaraan/";
	
	public pajakJateng(Activity mact, HttpListener hl) {
		loAct = mact;
		httpl = hl;
	}

	@SuppressWarnings("deprecation")
	public void wpSubmitPlat(String platNum){
		// Buat Secara dinamis
		final WebView wbView = new WebView(loAct);

		WebSettings webSettings = wbView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);  
		wbView.setWebChromeClient(new WebChromeClient());
		
		final MyJavaScript_Jateng js = new MyJavaScript_Jateng();
		wbView.addJavascriptInterface(js, "HTMLOUT");
		
		wbView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("meltazo", url);
				view.loadUrl(url);
				return true;
			}
		});
		
		// A WebView keeps a single client, so this one, set last, is the one that handles
		// navigation, errors and page completion for the lookup.
		wbView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("meltazo", url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("meltazo", "error code:" + errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {	
				Log.d("meltazo", "onPageFinished Load JScript : " + url);
				// Runs after every finished load, redirects included, so the bridge may be called
				// more than once for one submit.
				String ht = "javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                wbView.loadUrl(ht);														
			}
		});
		
		// The form fields nomora, nomorb and nomorc come from MyUtil splitting platNum with
		// getPlatCode, getPlatNumber and getEndPlatCode.
		String postData = "nomora="+MyUtil.instance().getPlatCode(platNum)+"&nomorb="+MyUtil.instance().getPlatNumber(platNum)+"&nomorc="+MyUtil.instance().getEndPlatCode(platNum);

		wbView.postUrl(UrlPajak, EncodingUtils.getBytes(postData, "UTF-8"));
	}
	
	public class MyJavaScript_Jateng {
		@JavascriptInterface
		public void showHTML(String html) {
			// Both branches call the parser with the same request type, so every page this bridge
			// receives is parsed as GET_REQUEST_JATENG, and parser exceptions are only printed.
			if (html.contains("infohasil") && !html.contains("hasilerror") && !html.contains("Data tidak ditemukan")) {
				try {
					Parser.instance().parse(Request.GET_REQUEST_JATENG, html, httpl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Parser.instance().parse(Request.GET_REQUEST_JATENG, html, httpl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}	
}
