/*
 * Holds a response's message, code and DataInfoBean payload, which can only be read through
 * getters.
 */
package com.dravevel.android.hainan.bean;

public class IntroduceAllInfoBean {
	private String message;
	private String code;
	private DataInfoBean data;
	public String getMessage() {
		return message;
	}
	public String getCode() {
		return code;
	}
	public DataInfoBean getData() {
		return data;
	}
}
