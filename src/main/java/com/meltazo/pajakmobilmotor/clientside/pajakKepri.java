/*
 * Runs a captcha-protected plate lookup in several WebViews that share the WebView cookie store,
 * showing the shared BaseActivity progress dialog while pages load. wpAUTO_Kepri clears session
 * cookies and loads the lookup page, and wpDownloadCaptcha shows the captcha image in the caller's
 * view. wpSubmitPlat posts the plate and captcha, and wpShowResult loads the result page into the
 * caller's view. Views loaded with the HTMLOUT bridge send their markup to MyJavaScript_Kepri,
 * which picks a request type from the links the page contains and passes it to Parser for the
 * HttpListener. The dialog is dismissed and cleared in the captcha and result views'
 * onPageFinished.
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

import com.meltazo.pajakmobilmotor.BaseActivity;
import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Parser;
import com.meltazo.pajakmobilmotor.agent.Request;

import org.apache.http.util.EncodingUtils;

public class pajakKepri {

	Activity loAct;
	HttpListener httpl;

	/**
	 * This is the cookie domain each later step reads and writes back, so its requests stay in the
	 * session the first page opened.
	 */
	public static String UrlHome = "http://dispenda.kepriprov.go.id";
	public static String UrlPajak = "http://dispenda.kepriprov.go.id/info/index.php";
	public static String UrlPajakInfo = "http://dispenda.kepriprov.go.id/info/"; 
	
	public pajakKepri(Activity mact, HttpListener hl) {
		loAct = mact;
		httpl = hl;
	}
	
	public void wpAUTO_Kepri(){
		try {
			// show() acts on whatever dialog BaseActivity holds after onCreateDialog. Any
			// exception, a null dialog included, is only printed and the lookup goes on.
			BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
			BaseActivity.dialog.show();			
		} catch (Exception e) {
			e.printStackTrace();
		}			
		
		final WebView wbView = new WebView(loAct);
        wbView.getSettings().setJavaScriptEnabled(true);        
        wbView.getSettings().setDomStorageEnabled(true);
        wbView.setWebChromeClient(new WebChromeClient());
		final MyJavaScript_Kepri js = new MyJavaScript_Kepri();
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
		
		CookieManager cookieManager = CookieManager.getInstance();
		// Clearing session cookies before the first load starts a fresh session, so the captcha
		// and post that follow belong to it.
		cookieManager.removeSessionCookie();
		wbView.loadUrl(UrlPajak);
	}
	
	
	@SuppressWarnings("deprecation")
	public void wpDownloadCaptcha(String uriDw, WebView wbViewCaptcha){
		
		try {
			BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
			BaseActivity.dialog.show();			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		
		final WebView wbView = wbViewCaptcha;
		
		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.getSettings().setDomStorageEnabled(true);
		wbView.setWebChromeClient(new WebChromeClient());
		wbView.getSettings().setBlockNetworkImage(false);
		// Turning off overview mode and the wide viewport lays the page out at the view's own
		// width rather than a desktop-wide viewport.
		wbView.getSettings().setLoadWithOverviewMode(false);
		wbView.getSettings().setUseWideViewPort(false);
		
		wbView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("meltazo", url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is static and shared. Setting it to null after dismiss lets the next
				// step create a fresh one, and the empty catch covers a dialog already cleared
				// elsewhere.
				super.onPageFinished(view, url);
				try {
					BaseActivity.dialog.dismiss();	
					BaseActivity.dialog = null;
						
				} catch (Exception e) {
				}
			}	
		});
		
		String domain = UrlHome; 
		String stcookie = "";
		
        // Copies the UrlHome cookies back into the store and syncs before the image loads, so the
        // image request carries the session cookies from the lookup page. An empty string means
        // nothing was stored, so it is not written.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.getCookie(domain) != null) {
          stcookie = cookieManager.getCookie(domain); 
        }
        
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(loAct);
        cookieManager = CookieManager.getInstance(); 
        cookieManager.setAcceptCookie(true); 
        if(stcookie.length()>0) cookieManager.setCookie(domain, stcookie); 
        cookieSyncManager.sync();
		
		// The captcha image is wrapped in a local page instead of being loaded directly. With a
		// null base URL, uriDw has to be an absolute address for the img to load.
		String html = "<html><body><img src=\""+ uriDw +"\" width=\"70%\" height=\"70%\"\"/></body></html>";
		wbView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}		
	

	public void wpSubmitPlat(String platNum, String captcha){
		try {
			BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
			BaseActivity.dialog.show();			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		// Buat Secara dinamis
		final WebView wbView = new WebView(loAct);

		WebSettings webSettings = wbView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		wbView.setWebChromeClient(new WebChromeClient());
		final MyJavaScript_Kepri js2 = new MyJavaScript_Kepri();
		wbView.addJavascriptInterface(js2, "HTMLOUT");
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
		
		// agar dalam satu Webview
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
	
			// The body fields are nopol, code and a fixed Submit=Cari, with the plate and captcha
			// passed through Uri.encode. The POST goes to UrlPajak with a trailing question mark.
			String postData = "nopol="+Uri.encode(platNum) +"&code="+Uri.encode(captcha)+"&Submit=Cari";
			wbView.postUrl(UrlPajak+"?", EncodingUtils.getBytes(postData, "UTF-8"));	
	}	
	
	@SuppressWarnings("deprecation")
	public void wpShowResult(String uriDw, WebView wbResult){
		try {
			BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
			BaseActivity.dialog.show();			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		// This loads into the caller's view, which has no bridge, so the result page is shown but
		// not parsed.
		final WebView wbView = wbResult;
		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.getSettings().setDomStorageEnabled(true);				
		wbView.setWebChromeClient(new WebChromeClient());	
		wbView.getSettings().setLoadWithOverviewMode(true); //load html web using screen size default
		wbView.getSettings().setUseWideViewPort(true); //load html web using screen size default				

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
        
		// This client replaces the link-following one above. Its only job is to dismiss the shared
		// dialog once the result page finishes.
		wbView.setWebViewClient(new WebViewClient() {
			@Override
		    public void onPageFinished(WebView view, String url) {
				try {
					BaseActivity.dialog.dismiss();	
					BaseActivity.dialog = null;
						
				} catch (Exception e) {
				}		    	

		    }
 			});		        
		cookieSyncManager.sync();
		wbView.loadUrl(uriDw);			
	}		
	
	
	// Load JavaScript Pajak Kepri
	public class MyJavaScript_Kepri	{
		/**
		 * Called from page script once per finished load. A page with randompic.php? but no
		 * infopkb.php? is parsed as GET_REQUEST_KEPRI, and any page with infopkb.php? as
		 * GET_REQUEST_RESULT_KEPRI, so a page holding both goes to the result branch. Other pages
		 * are ignored. Each branch opens the progress dialog again before parsing, and a failure
		 * in either step is only printed.
		 */
		@JavascriptInterface
		public void showHTML(String html) {

			if (html.contains("randompic.php?") && !html.contains("infopkb.php?")) { // parsing request captcha 
				try {
					BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
					BaseActivity.dialog.show();
					
					Parser.instance().parse(Request.GET_REQUEST_KEPRI, html, httpl);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			} else if (html.contains("infopkb.php?")) {// parsing validation captcha  
				try {
					BaseActivity.instance().onCreateDialog(BaseActivity.PROGRESS_DIALOG);
					BaseActivity.dialog.show();
					
					Parser.instance().parse(Request.GET_REQUEST_RESULT_KEPRI, html, httpl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}	
}
