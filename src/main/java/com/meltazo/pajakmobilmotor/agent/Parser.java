/*
 * Turns a raw reply body into a Handler chosen by request code and delivers it to the listener on
 * the main thread. Nine codes keep the body as text and go through parseHTML; every other code
 * must parse as JSON, after which a switch picks the handler and calls parse. A handler status of
 * 0 leads to onHttpResponse and any other status to onError. Unreadable JSON produces onError with
 * request code -1, and a code with no matching handler produces no callback.
 */
package com.meltazo.pajakmobilmotor.agent;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.handlerClass.DefaultHandler;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseCaptcha;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseCaptchaKepri;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseDkiCode;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseDkiResult;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseDkiSubmit;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseIAPKey;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseJatengResult;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseJatim;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseJatimDKINewResult;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseJatimListPlat;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseJatimResult;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseKepriResult;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseNearestSamsat;
import com.meltazo.pajakmobilmotor.data.handlerClass.parsePlatResponse;
import com.meltazo.pajakmobilmotor.data.handlerClass.parsePremiumResponse;
import com.meltazo.pajakmobilmotor.data.handlerClass.uriParseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
	private Handler handler = null;
	private android.os.Handler handlerOs = null;

	private static Parser instance;
	/**
	 * Created lazily on first call; every Agent thread shares this one instance.
	 */
	public static Parser instance() {
		if(instance==null) {
			instance = new Parser();
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public synchronized void parse(final int req, String value, final HttpListener listen) {
		JSONObject json = null;
		// These codes skip JSON parsing because their bodies are read as raw text further down;
		// e.g. GET_REQUEST_JATENG (15) leaves json null.
		if(req!=Request.GET_REQUEST_DKI_NEW && req!=Request.GET_REQUEST_DKI && req!=Request.GET_REQUEST_DKI_SUBMIT && req!=Request.GET_REQUEST_DKI_RESULT
				&& req!=Request.GET_REQUEST_JATIM && req!=Request.GET_REQUEST_RESULT_JATIM && req!=Request.GET_REQUEST_JATENG
				&& req!=Request.GET_REQUEST_KEPRI && req!=Request.GET_REQUEST_RESULT_KEPRI)
		{
			try{
				 json = new JSONObject(value);
			}
			catch(JSONException e) {
				// The empty Handler carries status -1 and the exception text. json stays null, and
				// because this code is not a raw-text code the else branch finds no handler, so
				// onError(-1, ...) is the only callback.
				Handler h = new Handler(){
					@Override
					public void parse(int req, JSONObject json) {
					}
					@Override
					public void parseHTML(int req, String value) {
					}
				};
				h.setStatus(-1);
				h.setMsg(e.getMessage());
				new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listen.onError(-1, h);
					}
				});
			}
		}
		// Cleared first so a handler from an earlier call is never posted for a code that matches
		// nothing.
		this.handler = null;
		if(json!=null) {
			switch (req) {
			case (Request.GET_CHECK_URL):
				this.handler = new uriParseHandler();
				break;
			case(Request.GET_REQUEST_CAPTCHA):
				this.handler = new parseCaptcha();
				break;
			case(Request.GET_REQUEST_LISTPLAT_JATIM):
				this.handler = new parseJatimListPlat();
				break;
			case(Request.GET_REQUEST_PLAT):
			case(Request.DO_SEND_JABAR):
				this.handler = new parsePlatResponse();
				break;
			case(Request.GET_REQUEST_NEAREST_SAMSAT):
				this.handler = new parseNearestSamsat();
				break;
			case(Request.GET_PAYMENT_PREMIUM):
			case(Request.DO_PAYMENT_PREMIUM):
				this.handler = new parsePremiumResponse();
				break;
			case(Request.GET_IAP_LICENCEKEY):
				this.handler = new parseIAPKey();
				break;
			// 404 is the code Agent.responseError uses, so network failures arrive here as {"msg":
			// ...} and get DefaultHandler.
			case(404):
				this.handler = new DefaultHandler();
				break;
			}
		}
		else {
			if(req==Request.GET_REQUEST_JATIM) {
				this.handler = new parseJatim();
			}
			else if(req==Request.GET_REQUEST_RESULT_JATIM) {
				this.handler = new parseJatimResult();
			}
			else if(req==Request.GET_REQUEST_KEPRI) {
				this.handler = new parseCaptchaKepri();
			}
			else if(req==Request.GET_REQUEST_RESULT_KEPRI) {
				this.handler = new parseKepriResult();
			}
			else if(req==Request.GET_REQUEST_JATENG) {
				this.handler = new parseJatengResult();
			}
			else if(req==Request.GET_REQUEST_DKI) {
				this.handler = new parseDkiCode();
			}
			else if(req==Request.GET_REQUEST_DKI_SUBMIT) {
				this.handler = new parseDkiSubmit();
			}
			else if(req==Request.GET_REQUEST_DKI_RESULT) {
				this.handler = new parseDkiResult();
			}
			else if(req==Request.GET_REQUEST_DKI_NEW) {
				this.handler = new parseJatimDKINewResult();
			}
		}
		// Same nine codes as the first check: they get the untouched body text, and all others get
		// the parsed JSON object.
		if(req==Request.GET_REQUEST_DKI_NEW || req==Request.GET_REQUEST_JATIM || req==Request.GET_REQUEST_RESULT_JATIM || req==Request.GET_REQUEST_KEPRI ||
                req==Request.GET_REQUEST_RESULT_KEPRI || req==Request.GET_REQUEST_JATENG || req==Request.GET_REQUEST_DKI || req==Request.GET_REQUEST_DKI_SUBMIT ||
                req==Request.GET_REQUEST_DKI_RESULT) {
			if(this.handler!=null) {
				this.handler.parseHTML(req, value);
			}
		}else {
			if(this.handler!=null) {
				this.handler.parse(req, json);
			}
		}
		
		try {
			if(this.handler!=null) {
				// Copied into a final local so the posted Runnable keeps this call's handler even
				// if a later parse replaces the field before the main thread runs it.
				final Handler handler = this.handler;
				handlerOs = new android.os.Handler(Looper.getMainLooper());
				handlerOs.post(new Runnable() {
					
					@Override
					public void run() {
						// Status is read after parse has run; 0 goes to onHttpResponse, and any
						// other value goes to onError.
						if(handler.getStatus()==0) {
							listen.onHttpResponse(req, handler);
						}
						else {
							listen.onError(req, handler);
						}
						
					}
				});
				
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
