/*
 * Callback contract for handing parsed replies and errors back to the caller, with the request
 * code identifying each call.
 */
package com.meltazo.pajakmobilmotor.agent;

import android.graphics.Bitmap;

import com.meltazo.pajakmobilmotor.data.Handler;

public interface HttpListener {

	public int onHttpResponse(int code, Handler m);
	public int onHttpAuthorized(int code);
	public void onHttpImage(Bitmap bmp,Object obj);
	public void onError(int req, Handler m);

}
