/*
 * Drives a captcha-protected plate lookup through several WebViews that share the WebView cookie
 * store. wpAUTO_Jatim clears session cookies and loads the form page, and wpDownloadCaptcha or
 * wpRefreshCaptcha fetch the captcha. wpSubmitPlat posts the plate, the captcha and the token and
 * submit values held in ManagerData.stJatim, and wpShowResult shows a result page or the
 * notFoundMsg text. Views that carry the HTMLOUT bridge send their markup to MyJavaScript_Jatim,
 * which picks a request type from text markers and hands the page to Parser for the HttpListener.
 * Each later step copies the UrlHome cookies back into the store before loading, so it stays in
 * the session the first page opened.
 */
package com.meltazo.pajakmobilmotor.clientside;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Parser;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.ManagerData;

import org.apache.http.util.EncodingUtils;

public class pajakJatim {

	Activity loAct;
	HttpListener httpl; 
	
	/**
	 * This is the cookie domain each later step uses to read and re-set the session cookies.
	 */
	public static String  UrlHome = "http://www.dipendajatim.go.id";
	private String UrlPajak = "http://www.dipendajatim.go.id/page-info-pajak-kendaraan";		
	private String urlRefresh = "http://www.dipendajatim.go.id/site/captcha?refresh=1";	
	
	public pajakJatim(Activity mact, HttpListener hl) {
		loAct = mact;
		httpl = hl;
	}
	
	@SuppressWarnings("deprecation")
	public void wpAUTO_Jatim(){

		// Buat Secara dinamis
		final WebView wbView = new WebView(loAct);

		WebSettings webSettings = wbView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);  
		wbView.setWebChromeClient(new WebChromeClient());
		
		final MyJavaScript_Jatim js = new MyJavaScript_Jatim();
		wbView.addJavascriptInterface(js, "HTMLOUT");
		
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
				String ht = "javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                wbView.loadUrl(ht);														
			}
		});
		
		// Dropping session cookies first makes the form load start a new session, so a token and
		// captcha from an earlier lookup are not carried over.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		 
		wbView.loadUrl(UrlPajak);
	}
	
	
	
	
	@SuppressWarnings("deprecation")
	public void wpDownloadCaptcha(String uriDw, WebView wbViewCaptcha){
		// This loads into the caller's view with no bridge, so nothing here is parsed. Images are
		// unblocked so the captcha can render.
		final WebView wbView = wbViewCaptcha;
		
		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.getSettings().setDomStorageEnabled(true);
		wbView.setWebChromeClient(new WebChromeClient());
		wbView.getSettings().setDomStorageEnabled(true);
		wbView.getSettings().setBlockNetworkImage(false);
		
		wbView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("meltazo", url);
				view.loadUrl(url);
				return true;
			}			
		});
		
		String domain = UrlHome; 
		String stcookie = "";
		
        // Reads the cookie string for UrlHome, then writes it back after enabling cookies and
        // syncs, so the captcha request carries the same session as the form page. An empty string
        // means nothing was stored, so it is not written.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.getCookie(domain) != null) {
          stcookie = cookieManager.getCookie(domain); 
        }
        
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(loAct);
        cookieManager = CookieManager.getInstance(); 
        cookieManager.setAcceptCookie(true); 
        if(stcookie.length()>0) cookieManager.setCookie(domain, stcookie); 
        cookieSyncManager.sync();
		
		wbView.loadUrl(uriDw);
	}
	
	
	
	@SuppressWarnings("deprecation")
	public void wpRefreshCaptcha(String uriDw){
		// Buat Secara dinamis
		final WebView wbView = new WebView(loAct);
		
		WebSettings webSettings = wbView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);  
		wbView.setWebChromeClient(new WebChromeClient());
		
		final MyJavaScript_Jatim js = new MyJavaScript_Jatim();
		wbView.addJavascriptInterface(js, "HTMLOUT");
		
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
				// Unlike the other steps, this sends only the body markup, unwrapped. The bridge
				// then chooses a branch from the markers in that text.
				String ht = "javascript:window.HTMLOUT.showHTML(document.body.innerHTML);";
                wbView.loadUrl(ht);														
			}
		});

		String domain = UrlHome; 
		String stcookie = "";
		
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.getCookie(domain) != null) stcookie = cookieManager.getCookie(domain);
        
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(loAct);
        cookieManager = CookieManager.getInstance(); 
        cookieManager.setAcceptCookie(true); 
        if(stcookie.length()>0) 
        	cookieManager.setCookie(domain, stcookie); 
        cookieSyncManager.sync();
		
		wbView.loadUrl(uriDw);
	}


	/**
	 * Needs ManagerData.instance().stJatim to hold the YII_CSRF_TOKEN and submit values from the
	 * form page, because both are posted along with the plate and captcha.
	 */
	@SuppressWarnings("deprecation")
	public void wpSubmitPlat(String platNum, String captcha){
		// Buat Secara dinamis
		final WebView wbView = new WebView(loAct);

		WebSettings webSettings = wbView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);  
		wbView.setWebChromeClient(new WebChromeClient());
		
		final MyJavaScript_Jatim js = new MyJavaScript_Jatim();
		wbView.addJavascriptInterface(js, "HTMLOUT");
		
		wbView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("meltazo", url);
				view.loadUrl(url);
				return true;
			}			
		});
		
		String domain = UrlHome; 
		String stcookie = "";
		
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.getCookie(domain) != null) {
          stcookie = cookieManager.getCookie(domain); 
        }
        
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(loAct);
        cookieManager = CookieManager.getInstance(); 
        cookieManager.setAcceptCookie(true); 
        if(stcookie.length()>0) cookieManager.setCookie(domain, stcookie); 
        cookieSyncManager.sync();		
		
        
		// Replaces the client set above. This one injects the bridge script after each finished
		// page, so the post response reaches MyJavaScript_Jatim.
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
				String ht = "javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                wbView.loadUrl(ht);														
			}
		});
		
		try {	
			// Every value goes through Uri.encode while the bracketed field names stay literal;
			// for plate L 1234 AB the body holds InfoPajak[nopola]=L%201234%20AB. A failure here,
			// such as a null stJatim, is printed and nothing is posted.
			String postData = "YII_CSRF_TOKEN="+Uri.encode(ManagerData.instance().stJatim.getYII_CSRF_TOKEN())+"&InfoPajak[nopola]="+Uri.encode(platNum)+"&InfoPajak[verifyCode]="+Uri.encode(captcha)+"&yt0="+Uri.encode(ManagerData.instance().stJatim.getSubmit());

			wbView.postUrl(UrlPajak, EncodingUtils.getBytes(postData, "UTF-8"));		
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
		
	
	/**
	 * A non-empty ManagerData notFoundMsg is shown as local centered text instead of loading
	 * uriDw. notFoundMsg must not be null, because its length is read.
	 */
	@SuppressWarnings("deprecation")
	public void wpShowResult(String uriDw, WebView wbResult){
		final WebView wbView = wbResult;
		
		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.getSettings().setDomStorageEnabled(true);
		
		wbView.setWebChromeClient(new WebChromeClient());
		wbView.getSettings().setLoadWithOverviewMode(true);
		wbView.getSettings().setUseWideViewPort(true);				
		
		if (ManagerData.instance().notFoundMsg.length()>0) {
			String html = "<br /><br /><div style='text-align: center;' ><font color='#3a7505' size='20'><strong>"+ManagerData.instance().notFoundMsg+"</strong></font></div>";
			wbView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);	
			
		}else {
			wbView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("meltazo", url);
					view.loadUrl(url);
					return true;
				}
			});
				
			String domain = UrlHome; 
			String stcookie = "";
				
	        CookieManager cookieManager = CookieManager.getInstance();
	        if (cookieManager.getCookie(domain) != null) {
	          stcookie = cookieManager.getCookie(domain); 
	        }
	        
	        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(loAct);
	        cookieManager = CookieManager.getInstance(); 
	        cookieManager.setAcceptCookie(true); 
	        if(stcookie.length()>0) cookieManager.setCookie(domain, stcookie); 
	        
			// This client replaces the link-following one above. Its empty onPageFinished adds no
			// bridge, so the result page is only displayed, not parsed.
			wbView.setWebViewClient(new WebViewClient() {
				    @Override
				    public void onPageFinished(WebView view, String url) {
				    	

				    }
				});		        
			// Syncing after the cookie is re-set and before loadUrl lets the result request reuse
			// the lookup session.
			cookieSyncManager.sync();
			wbView.loadUrl(uriDw);		
		} 
		
		
	}	
	

	
	// Load JavaScript Pajak Jatim
	public class MyJavaScript_Jatim	{
		/**
		 * Checks run in order and the first match wins. A page with isidalam and neither not-found
		 * marker goes to GET_REQUEST_JATIM; otherwise one containing url goes to
		 * GET_REQUEST_CAPTCHA; otherwise a page with info/info_pajak.png or Data tidak ditemukan
		 * goes to GET_REQUEST_RESULT_JATIM. For example, a page holding both isidalam and url is
		 * parsed as JATIM, and a page with none of these strings is dropped without a call.
		 */
		@JavascriptInterface
		public void showHTML(String html) {

			if (html.contains("isidalam")  && !html.contains("info/info_pajak.png") && !html.contains("Data tidak ditemukan")) {
				try {
					Parser.instance().parse(Request.GET_REQUEST_JATIM, html, httpl);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			} else if (html.contains("url") && !html.contains("info/info_pajak.png") && !html.contains("Data tidak ditemukan")) {// parsing validation captcha  
				try {
					Parser.instance().parse(Request.GET_REQUEST_CAPTCHA, html, httpl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (html.contains("info/info_pajak.png") || html.contains("Data tidak ditemukan")) {// parsing nofound
				try {
					Parser.instance().parse(Request.GET_REQUEST_RESULT_JATIM, html, httpl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}
	}	
}
