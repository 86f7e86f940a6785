/*
 * Sends one HTTP request per instance on its own thread: openUrl stores the request and starts
 * run, which sends it as POST or GET and passes the reply text, request code and listener to the
 * Parser singleton. Errors become a JSON message routed through Parser as code 404. The stop flag
 * and thread group are static, so disconnect affects every running request until the next connect
 * clears stop.
 */
package com.meltazo.pajakmobilmotor.agent;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Agent implements Runnable {
	/**
	 * Holds one pending request: the listener to notify, the full URL, the body as a String or
	 * byte[], and the request code Parser uses to pick a handler.
	 */
	class QueueUrl {
		HttpListener listener;
		String url;
		Object object;
		int codeReq;

		public QueueUrl(HttpListener listen, String url, Object data, int code) {
			this.listener = listen;
			this.url = url;
			this.object = data;
			this.codeReq = code;
		}
	}
	private QueueUrl queue;
	/**
	 * Lets a reply code of -1 start one more attempt on a new thread with the same queue; a second
	 * -1 reports the error instead.
	 */
	private boolean retried = false;
	private static boolean stop = false;
	private static final ThreadGroup threads = new ThreadGroup("Agent");
	public void connect() {
		stop = false;
		new Thread(threads, this).start();
	}

	public static void disconnect() {
		if (Thread.currentThread() != null) {
			threads.interrupt();
			stop = true;
		}
	}
	/**
	 * Absolute http or https URLs are used unchanged; any other string is treated as a path and
	 * prefixed with the current Request host.
	 */
	public void openUrl(HttpListener listener, String url, Object data, int code) {
		if(url.startsWith("http://") || url.startsWith("https://")) {
			this.queue = new QueueUrl(listener, url, data, code);
		}
		else {
			this.queue = new QueueUrl(listener, Request.instance().getHOST() + url, data, code);
		}
		
		connect();
	}

	@Override
	public void run() {
		HttpURLConnection http = null;
		InputStream input = null;
		DataOutputStream output = null;
		int responseCode = 0;
		byte[] dataOutput = null;
		try {
			if (queue.object instanceof String) {
				dataOutput = ((String) queue.object).getBytes();
			}
			else if(queue.object instanceof byte[]) {
				dataOutput = (byte[]) queue.object;
			}
			int sizeDataPost = dataOutput.length;
			URL urls = new URL(queue.url);
			http = (HttpURLConnection) urls.openConnection(Proxy.NO_PROXY);
			http.setAllowUserInteraction(true);
			http.setReadTimeout(40000);
			http.setConnectTimeout(40000);
			http.setDoInput(true);
			http.setDoOutput(true);

			// More than one body byte selects a form-encoded POST, e.g. "a=1" with 3 bytes; an
			// empty body gives GET with nothing written.
			if (sizeDataPost > 1) {
				http.setRequestMethod("POST");
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				http.setRequestProperty("Content-Length",
						String.valueOf(sizeDataPost));
			} else {
				http.setRequestMethod("GET");
				http.setRequestProperty("Content-Type", "text/plain");
				http.setRequestProperty("Content-Length",
						String.valueOf(sizeDataPost));
			}

			if (sizeDataPost > 0) {
				output = new DataOutputStream(http.getOutputStream());
				output.write(dataOutput);
				output.flush();
				output.close();
				output = null;
			}
			// A 200 reply is read from the normal stream and any other real status from the error
			// stream, so error pages still reach Parser under the original request code.
			responseCode = http.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				input = http.getInputStream();
				parseResponse(input, queue);
			}
			else if(responseCode != -1) {
				input = http.getErrorStream();
				parseResponse(input, queue);
			}
		} catch (Exception e) {
			// Any exception while building, sending or reading, including an IOException thrown
			// out of parseResponse, becomes this generic message.
			if (queue.listener != null) {
				responseError(queue, "Unable to connect. Please review your network setting.");
			}
		} finally {
			try {
				if (input != null) {
					input.close();
				}

				if (output != null) {
					output.close();
				}

				if (http != null) {
					http.disconnect();
				}

			} catch (IOException e) {
			}
			try {
				http.disconnect();
			} catch (Exception e) {
			}
			// -1 means no valid HTTP response; retry the request once, then report the error
			if (responseCode == -1 && !retried) {
				retried = true;
				connect();
			} else if (responseCode == -1) {
				responseError(queue, "Unable to connect. Please review your network setting.");
			}
		}
	}
	/**
	 * Reads the whole body into memory and decodes it as UTF-8, but only when the thread is not
	 * interrupted and stop is not set. Parser exceptions are printed here, so they never reach
	 * run's catch.
	 */
	private void parseResponse(InputStream inputstream,QueueUrl q) throws IOException {
		if (!Thread.currentThread().isInterrupted()) {
			if (!stop) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				int nextByte;
				while ((nextByte = inputstream.read()) != -1) {
					buf.write(nextByte);
				}
				try {
					Parser.instance().parse(q.codeReq, buf.toString("UTF-8"), q.listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Wraps msg as {"msg": msg} under code 404, which Parser maps to DefaultHandler; a null
	 * message or one of two characters or fewer is dropped with no callback.
	 */
	private void responseError(QueueUrl q,String msg) {
		if (msg != null && msg.length() > 2) {
			JSONObject json;
			try {
				json = new JSONObject();
				json.put("msg", msg);
				Parser.instance().parse(404, json.toString(), q.listener);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
