/*
 * Abstract base for response parsers: subclasses get a request code with either a JSON object or
 * raw HTML text and record the outcome in the shared status and msg fields, which callers read
 * back through the getters once parsing returns. The string constants are JSON key names available
 * to subclasses.
 */
package com.meltazo.pajakmobilmotor.data;

import org.json.JSONObject;

public abstract class Handler {

	final String RESULT = "result";
	final String ID = "id";
	final String STATUS = "status";
	final String DATA = "data";
	int status;
	public static final String MSG = "msg";
	public static final String XSMS = "xsms";
	String msg;

	public int getStatus() {
		return status;
	}
	
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getMsg() {
		return msg;
	}
	
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public abstract void parse(int requestCode, JSONObject jsonObject);
	public abstract void parseHTML(int requestCode, String htmlresponse);
	
	/**
	 * Returns true only when the key exists and holds a non-null value, because JSONObject.isNull
	 * is true both for a missing key and for JSON null.
	 */
	protected boolean hasvalue(JSONObject jObjResult, String name)
	{
		if(!jObjResult.isNull(name))
			return true;
		else
			return false;
	}
}
